/*
 * Backs a ListView-style list of AudioBean items, showing each file's name after the last slash of
 * its audio path plus a delete icon. Row and delete-icon taps go to an optional Callback with the
 * row position and item. The owner edits the list through setDataSource, addDataSource,
 * removeDataSource and clear, which refresh the view when they change it.
 */
package com.obrirel.xss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.model.AudioBean;

import java.util.ArrayList;
import java.util.List;

public class AudioRecFileListAdapter extends BaseAdapter {

    private static final String TAG = "AudioRecFileListAdapter";

    private List<AudioBean> mList = new ArrayList<>();

    private boolean mIsDelete = true;

    private Context mContext;

    public AudioRecFileListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final AudioBean audioBean = mList.get(position);
        ViewHold hold;
        // Inflates a row and caches its views in a ViewHold tag the first time; recycled rows
        // reuse the cached views.
        if (view == null) {
            view = View.inflate(mContext, R.layout.holder_audio_rec_file, null);
            hold = new ViewHold();
            hold.tvAudioName = view.findViewById(R.id.tv_audio_name);
            hold.ivDelete = view.findViewById(R.id.iv_delete);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        // Keeps the text after the last slash: "rec/a/voice.amr" gives "voice.amr", while a path
        // with no slash gives lastIndexOf -1, plus 1 is 0, so the whole path.
        hold.tvAudioName.setText(audioBean.getAudio().substring(audioBean.getAudio().lastIndexOf("/") + 1));
        // Only hides the icon, never shows it; disableDelete is the only writer and only ever sets
        // false.
        if (!mIsDelete) {
            hold.ivDelete.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind so a recycled row reports its current position and
        // item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(position, audioBean);
                }
            }
        });
        hold.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onDeleteClick(position, audioBean);
                }
            }
        });
        return view;
    }

    static private class ViewHold {
        private TextView tvAudioName;
        private ImageView ivDelete;
    }

    /**
     * Keeps the passed list itself, so later add, remove and clear calls change the caller's list;
     * null is ignored.
     */
    public void setDataSource(List<AudioBean> list) {
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }

    public void addDataSource(List<AudioBean> list) {
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeDataSource(int position) {
        try {
            // Positions at or past the end are skipped; a negative one throws and the exception is
            // dropped.
            if (mList != null && mList.size() > position) {
                mList.remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<AudioBean> getDataSource() {
        return mList;
    }

    public void disableDelete() {
        mIsDelete = false;
    }

    public interface Callback {
        void onDeleteClick(int position, AudioBean audioBean);

        void onItemClick(int position, AudioBean audioBean);
    }

    private Callback mCallBack;

    public void setCallBack(Callback callBack) {
        mCallBack = callBack;
    }
}
