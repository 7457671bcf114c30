/*
 * Shows AudioRecBean items in a pull-to-load RecyclerView, binding each AudioRecHolder with both
 * its position and its item. setAudioRecList stores the passed list itself, so the caller's list
 * and this adapter share one object, which the add methods change and getAudioRecList returns.
 */
package com.obrirel.xss.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.model.AudioRecBean;
import com.obrirel.xss.ui.holder.AudioRecHolder;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadAdapter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AudioRecAdapter extends PullToLoadAdapter<Object> {

    private static final String TAG = "AudioRecAdapter";

    private List<AudioRecBean> mAudioRecList = new ArrayList<>();

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return AudioRecHolder.build(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AudioRecHolder holder = (AudioRecHolder) viewHolder;
        holder.setData(position, getAudioRecItem(position));
    }

    private AudioRecBean getAudioRecItem(int position) {
        if (mAudioRecList != null) {
            return mAudioRecList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so setAudioRecList must not be given null or counting the
        // rows throws.
        return mAudioRecList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mAudioRecList.size();
    }

    public List<AudioRecBean> getAudioRecList() {
        return mAudioRecList;
    }

    public void setAudioRecList(List<AudioRecBean> audioRecList) {
        synchronized (this) {
            mAudioRecList = audioRecList;
        }
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored; an empty one still triggers a refresh.
     */
    public void addAudioRecList(List<AudioRecBean> audioRecList) {
        if (audioRecList == null) {
            return;
        }
        mAudioRecList.addAll(audioRecList);
        notifyDataSetChanged();
    }

    /**
     * Appends one item and refreshes the whole list; null is ignored.
     */
    public void addAudioRec(AudioRecBean audioRecBean) {
        if (audioRecBean == null) {
            return;
        }
        mAudioRecList.add(audioRecBean);
        notifyDataSetChanged();
    }

}
