/*
 * Binds one student homework reply into a list row: setData copies a HomeworkStuBean into the
 * bound views, chooses which action buttons the current user sees, and fills two read-only image
 * grids, one for the reply and one for its correction. The constructor binds views through Butter
 * Knife, configures both grids once and caches the current user, so setData must only run after
 * construction. Clicks on the four action buttons are forwarded with the bean from the last
 * setData call and an action code. Tapping a grid image opens a full-screen preview of that grid's
 * list.
 */
package com.obrirel.xss.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.HomeworkStuBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.StuCorrectBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.ninegridview.preview.ImagePreviewActivity;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HwStuHolder extends PullToLoadViewHolder {

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.tv_level)
    TextView tvIsTop;

    @BindView(R.id.tv_grade)
    TextView tvGrade;

    @BindView(R.id.tv_nick_name)
    TextView    tvWho;

    @BindView(R.id.tv_date)
    TextView    tvDate;

    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;

    @BindView(R.id.tv_modify)
    TextView tvModify;

    @BindView(R.id.tv_resubmit)
    TextView tvResubmit;

    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindView(R.id.tv_marking)
    TextView tvMarking;
    
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.tv_marking_flag)
    TextView tvMarkingFlag;

    @BindView(R.id.ll_homework_correct)
    LinearLayout llHwCorrect;

    @BindView(R.id.tv_content_correct)
    TextView tvCorrect;

    @BindView(R.id.ngv_correct)
    NineGridView mNgvCorrect;
    
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    
    @BindView(R.id.tv_content_comment)
    TextView    tvComment;

    private Context mContext;
    /**
     * Last bean passed to setData and read by onClickView; it is null until setData runs, so a
     * button clicked before that sends null.
     */
    private HomeworkStuBean mHomeworkStuBean;
    /**
     * Read once in the constructor, so a holder keeps the user that was current when it was
     * created; setData hides every action button when this is null.
     */
    private XssUserInfo     mUserInfo;

    /**
     * Inflates the reply row layout into parent and wraps it; the layout must contain every id
     * bound by the binding class, or binding fails.
     */
    public static HwStuHolder build(ViewGroup parent) {
        View itemView = inflate(parent, R.layout.holder_hw_stu_reply);
        return new HwStuHolder(itemView);
    }

    public HwStuHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        // Binding must come before the two init calls, because they dereference the grid fields it
        // assigns.
        ButterKnife.bind(this, itemView);

        initNineGridView();
        initNgvCorrect();

        mUserInfo = AppUtils.getCurrentUser();
    }

    /**
     * user_id matters only when the current class reports user type 1: the marking button then
     * appears only if it equals the current user's id. Any exception thrown while binding is
     * swallowed, so views after the failing step keep whatever a previous row put there.
     */
    public void setData(HomeworkStuBean data, int user_id) {
        try {
            mHomeworkStuBean = data;
            
            // Each branch sets every view it touches to visible or gone, because recycled holders
            // still show the previous row's state. With is_comment equal to 1 the flag shows, the
            // marking button takes its second label, and the comment box appears only for
            // non-empty comment text.
            if (1 == mHomeworkStuBean.getIs_comment()) {
                tvMarkingFlag.setVisibility(View.VISIBLE);
                tvMarking.setText("二次批阅");
                if(!TextUtils.isEmpty(mHomeworkStuBean.getComment())) {
                    llComment.setVisibility(View.VISIBLE);
                    tvComment.setText(mHomeworkStuBean.getComment());
                } else {
                    llComment.setVisibility(View.GONE);
                }
            } else {
                tvMarkingFlag.setVisibility(View.GONE);
                tvMarking.setText("批阅");
                llComment.setVisibility(View.GONE);
            }
            
            // Only the value 1 shows the top marker; any other value hides it.
            if (1 == mHomeworkStuBean.getIs_top()) {
                tvIsTop.setVisibility(View.VISIBLE);
            } else {
                tvIsTop.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(mHomeworkStuBean.getGrade())){
                tvGrade.setText(mHomeworkStuBean.getGrade());
                tvGrade.setVisibility(View.VISIBLE);
            } else {
                tvGrade.setVisibility(View.GONE);
            }
            tvContent.setText(mHomeworkStuBean.getContent());

            tvWho.setText(mHomeworkStuBean.getUsername());
            
            tvDate.setText(TimeUtil.getTimeShowString(mHomeworkStuBean.getUpdate_time(), false));

            String imageUrl = mHomeworkStuBean.getUser_image();
            // With an empty avatar path nothing is loaded and ivAvatar is cleared.
            if(!TextUtils.isEmpty(imageUrl)){
                RequestOptions options = new RequestOptions().centerCrop()
                        .error(R.mipmap.ic_img_load_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(50));
                // Paths starting with http, which includes https, are used as they are. Others are
                // relative to the upload server, with backslashes turned into slashes: img\a\b.jpg
                // becomes the upload server prefix followed by img/a/b.jpg.
                if (imageUrl.startsWith("http")) {
                    ImageLoader.LoadImage(itemView.getContext(), imageUrl, ivAvatar, options);
                } else {
                    String url = AppConfig.getUploadServer() + imageUrl.replace("\\", "/");
                    ImageLoader.LoadImage(itemView.getContext(), url, ivAvatar, options);
                }
            } else {
                Glide.with(itemView.getContext()).clear(ivAvatar);
            }

            List<ImageBean> list = mHomeworkStuBean.getImage_list();
            // A null image list is treated as empty, so the grid is cleared rather than left with
            // the previous row's images.
            if (list == null) list = new ArrayList<>();
            List<NineGridBean> imageList = new ArrayList<>();
            for (ImageBean image : list) {
                String imageurl = image.getImage();
                // Empty paths are passed through unchanged, so each source image yields exactly
                // one grid entry, in the same order.
                if (!TextUtils.isEmpty(imageurl) && !imageurl.startsWith("http")) {
                    imageurl = AppConfig.getUploadServer() + imageurl.replace("\\", "/");
                }
                NineGridBean bean = new NineGridBean(imageurl);
                imageList.add(bean);
            }
            mNineGridView.setDataList(imageList);

            // All four action buttons are set to gone in every branch and then selectively shown,
            // which keeps recycled rows from showing stale buttons; without a current class or
            // user, none is shown.
            if(AppUtils.getCurrentClass() == null || mUserInfo == null){
                tvMarking.setVisibility(View.GONE);
                tvModify.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                tvResubmit.setVisibility(View.GONE);
            } else if(AppUtils.getCurrentClass().getUser_type() == 1){
                tvMarking.setVisibility(View.GONE);
                tvModify.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                tvResubmit.setVisibility(View.GONE);
                // In this branch only the marking button can appear, and only for a matching
                // user_id.
                if(mUserInfo.getId() == user_id) {
                    tvMarking.setVisibility(View.VISIBLE);
                }
            } else {
                tvMarking.setVisibility(View.GONE);
                tvResubmit.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                tvModify.setVisibility(View.GONE);
                // Otherwise the author of the reply, whose user_id equals the current user's id,
                // gets modify, delete and resubmit.
                if(mUserInfo.getId() == data.getUser_id()){
                    tvModify.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.VISIBLE);
                    tvResubmit.setVisibility(View.VISIBLE);
                }

                // Once a comment exists, modify is withdrawn even from the author, while delete
                // and resubmit stay.
                if(1 == data.getIs_comment()){
                    tvModify.setVisibility(View.GONE);
                }
            }

            StuCorrectBean correctBean = data.getCorrect();
            if(correctBean != null) {
                // The correction block shows only for a non-null correction whose homework_id is
                // above 0; a correction with id 0 is hidden just like a missing one. While hidden,
                // the correction text and grid keep their old contents.
                if(correctBean.getHomework_id() > 0) {
                    tvCorrect.setText(correctBean.getContent());
                    List<ImageBean> images = correctBean.getImage_list();
                    if (images == null) images = new ArrayList<>();
                    List<NineGridBean> ngimages = new ArrayList<>();
                    for (ImageBean image : images) {
                        String url = image.getImage();
                        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                            url = AppConfig.getUploadServer() + url.replace("\\", "/");
                        }
                        NineGridBean bean = new NineGridBean(url);
                        ngimages.add(bean);
                    }
                    mNgvCorrect.setDataList(ngimages);
                    llHwCorrect.setVisibility(View.VISIBLE);
                } else {
                    llHwCorrect.setVisibility(View.GONE);
                }
            } else {
                llHwCorrect.setVisibility(View.GONE);
            }
        } catch (Exception ignored){
        }
    }

    /**
     * Each button sends the current bean with its own code: marking 0, modify 1, delete 2,
     * resubmit 3. The binding class routes all four clicks here through a debouncing listener.
     */
    @OnClick({R.id.tv_modify, R.id.tv_resubmit, R.id.tv_marking, R.id.tv_delete})
    public void onClickView(View view){
        switch (view.getId()){
            case R.id.tv_delete:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuHomeworkCallback.class)
                    .onClickStuItem(mHomeworkStuBean, 2);
                break;
            case R.id.tv_marking:
			    NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuHomeworkCallback.class)
                    .onClickStuItem(mHomeworkStuBean, 0);
                break;
            case R.id.tv_modify:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuHomeworkCallback.class)
                        .onClickStuItem(mHomeworkStuBean, 1);
                break;
            case R.id.tv_resubmit:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuHomeworkCallback.class)
                        .onClickStuItem(mHomeworkStuBean, 3);
        }
    }

    /**
     * Configures the reply grid as display-only: four columns, at most eight images, no add-more
     * tile and no edit mode. Tapping an image previews the grid's whole current list, starting at
     * the tapped position; the add, delete and marking callbacks do nothing.
     */
    private void initNineGridView(){
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(4);
        mNineGridView.setIsEditMode(false);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(80);
        mNineGridView.setSingleImageRatio(1.0f);
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(2);
        mNineGridView.setRatioOfDeleteIcon(0.2f);

        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int i) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                galleryImages(position, mNineGridView.getDataList());
            }

            @Override
            public void onNineGirdItemDeleted(int i, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
            }
        });
    }

    /**
     * Applies the same settings and tap behaviour as initNineGridView to the correction grid, so
     * its images are previewed separately from the reply images.
     */
    private void initNgvCorrect() {
        mNgvCorrect.setImageLoader(new GlideImageLoader());
        mNgvCorrect.setColumnCount(4);
        mNgvCorrect.setIsEditMode(false);
        mNgvCorrect.setIsShowAddMore(false);
        mNgvCorrect.setSingleImageSize(80);
        mNgvCorrect.setSingleImageRatio(1.0f);
        mNgvCorrect.setMaxNum(8);
        mNgvCorrect.setSpcaeSize(2);
        mNgvCorrect.setRatioOfDeleteIcon(0.2f);

        mNgvCorrect.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int i) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                galleryImages(position, mNgvCorrect.getDataList());
            }

            @Override
            public void onNineGirdItemDeleted(int i, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemMarking(int i, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    /**
     * Passes the list and start index to the preview screen in a Bundle under the keys IMAGE_INFO
     * and CURRENT_ITEM; the cast requires the list to be Serializable.
     * overridePendingTransition(0, 0) suppresses the switch animation and needs mContext to be an
     * Activity. Any exception is caught and its stack trace printed.
     */
    private void galleryImages(int position, List<NineGridBean> images){
        try{
            Intent intent = new Intent(mContext, ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) images);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(0, 0);
        } catch(Exception ignored){
            ignored.printStackTrace();
        }
    }
}
