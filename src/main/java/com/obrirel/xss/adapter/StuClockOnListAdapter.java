/*
 * A ListView adapter for StuReplyDailyBean entries, each shown with avatar, name, formatted time,
 * text, an image grid and an audio grid. getView inflates holder_stu_clock_on only for new views
 * and configures both grids then; on every bind it refills them, turning relative upload paths
 * into full URLs via AppConfig.getUploadServer(). Tapping an image opens ImagePreviewActivity on
 * that grid's list. Tapping an audio item plays it through one MediaPlayer shared by all rows,
 * created lazily and freed by releaseMediaPlayer. The edit area shows, and reports taps through
 * Callback, only on entries whose user_id equals the current user's id.
 */
package com.obrirel.xss.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.model.AudioBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.StuReplyDailyBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.ninegridvideo.NineGirdAudioContainer;
import com.obrirel.xss.widget.ninegridvideo.NineGridAudio;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.ninegridview.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe：宝贝打卡记录adapter
 */
public class StuClockOnListAdapter extends BaseAdapter {

    private static final String TAG = "StuClockOnListAdapter";

    private Context mContext;

    private List<StuReplyDailyBean> mList=new ArrayList<>();

    private Callback mCallBack;

    /**
     * One player shared by every row. It is created on the first audio tap and reset before each
     * new source, so tapping another clip stops the one playing.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Set true once a prepared clip starts, and false on completion or in releaseMediaPlayer.
     */
    private boolean mIsPlaying = false;

    /**
     * The list starts empty, so getCount returns 0 until setDataSource or addDataSource supplies
     * rows.
     */
    public StuClockOnListAdapter(Context context) {
        this.mContext= context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StuReplyDailyBean entity= mList.get(position);
        ViewHold hold;
        // The grid setup and its click listeners are attached only here, once per inflated view.
        // This works across recycling because the listeners read from the grid's own current data
        // instead of a bound position.
        if (convertView==null){
            convertView= View.inflate(mContext, R.layout.holder_stu_clock_on,null);
            hold=new ViewHold();
            hold.ivAvatar=convertView.findViewById(R.id.iv_avatar);
            hold.tvName=convertView.findViewById(R.id.tv_nick_name);
            hold.tvDateTime=convertView.findViewById(R.id.tv_date);
            hold.rlEdit=convertView.findViewById(R.id.rl_edit);
            hold.tvContent=convertView.findViewById(R.id.tv_content);
            hold.nineGridView=convertView.findViewById(R.id.nine_grid_view);
            hold.ngvAudio=convertView.findViewById(R.id.ngv_audio_list);
            initNineGridView(hold);
            initNineGridAudio(hold);
            convertView.setTag(hold);
        }else {
            hold= (ViewHold) convertView.getTag();
        }

        String icon=entity.getUser_image();
        if (!TextUtils.isEmpty(icon)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.ic_img_load_error)//图片加载出错时显示的图片
                    .priority(Priority.HIGH)//加载的优先级
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到硬盘
                    .transform(new GlideRoundTransform(50));
            // Full URLs load directly. Other paths get slashes normalised and the upload server
            // prefixed, e.g. "img\\a.jpg" becomes getUploadServer() + "img/a.jpg".
            if (icon.startsWith("http")) {
                ImageLoader.LoadImage(mContext, icon, hold.ivAvatar, options);
            } else {
                icon = AppConfig.getUploadServer()+ icon.replace("\\", "/");
                ImageLoader.LoadImage(mContext, icon, hold.ivAvatar, options);
            }
        }

        hold.tvName.setText(entity.getUsername());
        hold.tvDateTime.setText(TimeUtil.getTimeShowString(entity.getCreate_time(),false));
        hold.tvContent.setText(entity.getContent());
        // 图片
        List<ImageBean> imageBeans = entity.getImage_list();

        List<NineGridBean> imageList = new ArrayList<>();
        for (ImageBean image : imageBeans) {
           String bigImg = image.getImage();
           if(!TextUtils.isEmpty(bigImg) && !bigImg.startsWith("http")){
               bigImg = AppConfig.getUploadServer() + bigImg.replace("\\","/");
           }
            imageList.add(new NineGridBean(image.getId(),bigImg));
        }

        // Setting the list on every bind replaces whatever the recycled view showed for its
        // previous entry.
        hold.nineGridView.setDataList(imageList);
        // 录音
        hold.ngvAudio.setDataList(entity.getAudio_list());

        // The edit area is shown only for the signed-in user's own entries. Its listener is set on
        // each bind, so the callback gets this row's position and entity.
        if (AppUtils.getCurrentUser().getId() == entity.getUser_id()) {
            hold.rlEdit.setVisibility(View.VISIBLE);
            hold.rlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onItemClick(position,entity);
                    }
                }
            });
        } else {
            hold.rlEdit.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the caller's list is kept by
     * reference, so addDataSource and clearData later change that same list.
     */
    public void setDataSource(List<StuReplyDailyBean> dataSource) {
        if (dataSource != null) {
            this.mList = dataSource;
            notifyDataSetChanged();
        }
    }

    public void addDataSource(List<StuReplyDailyBean> moreData) {
        if (moreData != null) {
            this.mList.addAll(moreData);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties whichever list is current, which after setDataSource is the caller's own list.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Stops playback and releases the player; the next audio tap creates a new one. Any exception
     * from a player in an invalid state is swallowed.
     */
    public void releaseMediaPlayer() {
        try{
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }catch (Exception e){
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mIsPlaying = false;
        }
    }

    public void setCallBack(Callback callBack) {
        this.mCallBack = callBack;
    }

    private static class ViewHold{
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvDateTime;
        private RelativeLayout rlEdit;
        private TextView tvContent;
        private NineGridView nineGridView;
        private NineGridAudio ngvAudio;
    }

    /**
     * Only onItemClick is called by this adapter, from the edit area; onItemLongClick is never
     * invoked here.
     */
    public interface Callback{
        void onItemClick(int position, StuReplyDailyBean entity);
        boolean onItemLongClick(int position, StuReplyDailyBean entity);

    }

    /**
     * Four columns and at most 8 images. Edit mode and the add-more tile are off, so only item
     * clicks do anything.
     */
    private void initNineGridView(final ViewHold viewHold) {
        viewHold.nineGridView.setImageLoader(new GlideImageLoader());
        viewHold.nineGridView.setColumnCount(4);
        viewHold.nineGridView.setIsEditMode(false);
        viewHold.nineGridView.setIsShowAddMore(false);
        viewHold.nineGridView.setSingleImageSize(80);
        viewHold.nineGridView.setSingleImageRatio(1.0f);
        viewHold.nineGridView.setMaxNum(8);
        viewHold.nineGridView.setSpcaeSize(2);
        viewHold.nineGridView.setRatioOfDeleteIcon(0.2f);
        viewHold.nineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Passes the grid's current data rather than a list captured at inflation, so the
                // preview matches the entry the recycled view shows now.
                galleryImages(position,viewHold.nineGridView.getDataList());
            }

            @Override
            public void onNineGirdAddMoreClick(int itemCounts) {
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
            }
        });
    }

    /**
     * 查看大图
     */
    private void galleryImages(int position, List<NineGridBean> list) {
        // The list is cast to Serializable and stored with the tapped index under "IMAGE_INFO" and
        // "CURRENT_ITEM". Any exception while building or starting the intent, such as a list type
        // that is not Serializable, is caught and printed.
        try{
            Intent intent = new Intent(mContext, ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) list);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same layout limits as the image grid but with 60-unit tiles; the tap and delete callbacks
     * drive the shared player.
     */
    private void initNineGridAudio(final ViewHold hold) {
        hold.ngvAudio.setColumnCount(4);
        hold.ngvAudio.setIsEditMode(false);
        hold.ngvAudio.setSingleImageSize(60);
        hold.ngvAudio.setSingleImageRatio(1.0f);
        hold.ngvAudio.setMaxNum(8);
        hold.ngvAudio.setSpcaeSize(2);
        hold.ngvAudio.setRatioOfDeleteIcon(0.2f);
        hold.ngvAudio.setOnItemClickListener(new NineGridAudio.onItemClickListener() {
            @Override
            public void onNineGirdItemClick(int position, AudioBean audioBean, NineGirdAudioContainer audioContainer) {
                Log.d(TAG,"onNineGirdItemDeleted");
                try {
                    // Relative audio paths get the same slash normalisation and upload-server
                    // prefix as images; "http" paths are used unchanged.
                    String audioPath = audioBean.getAudio();
                    if (!TextUtils.isEmpty(audioPath) && !audioPath.startsWith("http")) {
                        audioPath = AppConfig.getUploadServer() + audioPath.replace("\\", "/");
                    }

                    if (mMediaPlayer == null) {
                        mMediaPlayer = new MediaPlayer();
                    }
                    // reset returns the player to its idle state, which setDataSource needs when
                    // the player was already used. It also stops any clip still playing.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(audioPath);
                    // prepareAsync returns before the clip is ready, so start is left to the
                    // prepared listener instead of being called here.
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            mIsPlaying = true;
                        }
                    });
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer media) {
                            mIsPlaying = false;
                        }
                    });
                }catch (Exception e){

                }
            }

            @Override
            public void onNineGirdItemDeleted(int position, AudioBean gridBean, NineGirdAudioContainer audioContainer) {
                Log.d(TAG,"onNineGirdItemDeleted");
                // Stops the shared player only if it is playing; the player is kept for the next
                // tap rather than released.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            }

        });
    }
}
