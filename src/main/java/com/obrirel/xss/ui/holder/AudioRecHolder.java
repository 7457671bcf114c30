/*
 * Binds one recorded-audio row in a pull-to-load list. setData keeps the bean and its adapter
 * position, shows the file name taken from the bean's path, and mirrors the bean's selected flag
 * onto the checkbox. Clicks on the row or its delete label pass that kept position and bean to the
 * IAudioCtrlCallback observer that NotificationCenter returns, so setData must run before any
 * click for the callback to get real data.
 */
package com.obrirel.xss.ui.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.ICommonCallback;
import com.obrirel.xss.model.AudioRecBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class AudioRecHolder
    extends PullToLoadViewHolder
{
    @BindView(R.id.cb_selected)
    CheckBox cbSelected;
    @BindView(R.id.tv_audio_name)
    TextView tvAudioName;
    @BindView(R.id.tv_del)
    TextView tvDelete;

    /**
     * Position and bean from the last setData, so the click handler can report which row was
     * tapped.
     */
    private int mPos;
    private String mPath;

    private AudioRecBean mAudioRecBean;

    public AudioRecHolder(View view)
    {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static AudioRecHolder build(ViewGroup parent)
    {
        View view = inflate(parent, R.layout.holder_audio_rec);
        return new AudioRecHolder(view);
    }

    @SuppressLint("CheckResult")
    public void setData(int position, AudioRecBean audioRecBean)
    {
        if (audioRecBean != null) {
            try {
                mAudioRecBean = audioRecBean;
                mPos = position;
                mPath = audioRecBean.getFilePath();

                // Only the text after the last slash is shown. For "rec/a.amr", lastIndexOf gives
                // 3 and substring(4) yields "a.amr"; a path with no slash gives -1, so
                // substring(0) shows the whole path.
                int startPos = mPath.lastIndexOf("/");
                tvAudioName.setText(mPath.substring(startPos + 1));

                if (mAudioRecBean.isSelected()) {
                    cbSelected.setChecked(true);
                }
                else {
                    cbSelected.setChecked(false);
                }
            }
            catch (Exception e) {

            }
        }
    }

    @OnClick({R.id.rl_audio_item, R.id.tv_del})
    public void onClickView(View view)
    {
        switch (view.getId()) {
            case R.id.rl_audio_item:
                NotificationCenter.INSTANCE.getObserver(ICommonCallback.IAudioCtrlCallback.class).onSelected(mPos, mAudioRecBean);
                break;

            case R.id.tv_del:
                NotificationCenter.INSTANCE.getObserver(ICommonCallback.IAudioCtrlCallback.class).onDelete(mPos, mAudioRecBean);
                break;
        }
    }
}
