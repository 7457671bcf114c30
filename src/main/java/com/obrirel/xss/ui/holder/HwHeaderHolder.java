/*
 * Fills the header of a homework detail screen: title, content, class name, deadline, a submission
 * progress bar with its count, and a read-only image grid. Two student lists, submitted and not
 * submitted, arrive through separate setters and each gets its own grid with a fresh adapter.
 * Tapping a tab label switches which grid, highlight color and marker show. Tapping an image opens
 * ImagePreviewActivity with the grid's whole list and the tapped index. The constructor sets up
 * the grid and shows the submitted list first; after that, setData and the two list setters can be
 * called in any order.
 */
package com.obrirel.xss.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.StatUserAdapter;
import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.StatUserBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.widget.MyGridView;
import com.obrirel.xss.widget.datepicker.DateFormatUtils;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.ninegridview.preview.ImagePreviewActivity;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HwHeaderHolder extends PullToLoadViewHolder {
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.gv_read_item)
    MyGridView mGvReader;
    @BindView(R.id.gv_unread_item)
    MyGridView mGvUnReader;
    @BindView(R.id.tv_read)
    TextView mTvRead;
    @BindView(R.id.v_read_flag)
    View mReadFlag;
    @BindView(R.id.tv_unread)
    TextView mTvUnRead;
    @BindView(R.id.v_unread_flag)
    View mUnReadFlag;
    @BindView(R.id.progress_bar_h)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_rate)
    TextView mTvRate;

    /**
     * The bean from the latest non-null setData call; it is kept only as state, and clicks do not
     * use it.
     */
    private HomeworkDetailBean mHomeworkDetailBean;
    private Context mContext;
    /**
     * Both adapters are replaced on every call to their setter rather than updated in place.
     */
    private StatUserAdapter mReadStatUserAdapter, mUnReadStatUserAdapter;

    public HwHeaderHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // The holder starts with the submitted grid shown and the unsubmitted grid hidden, the
        // same grid state that tapping tv_read sets.
        mGvReader.setVisibility(View.VISIBLE);
        mGvUnReader.setVisibility(View.GONE);
        initNineGridView();
    }


    public void setData(HomeworkDetailBean bean) {
        // A null bean is ignored, and the views keep whatever they showed before.
        if (bean == null)
            return;
        try {
            mHomeworkDetailBean = bean;
            mTvTitle.setText(mHomeworkDetailBean.getTitle());
            mTvContent.setText(mHomeworkDetailBean.getContent());
            // Empty or null content hides the content view.
            if (TextUtils.isEmpty(mHomeworkDetailBean.getContent()))
                mTvContent.setVisibility(View.GONE);
            mTvClassName.setText(mHomeworkDetailBean.getPub_from());
            // The deadline is read as seconds and turned into milliseconds; the 1000L literal
            // makes the product a long, so values above about 2,147,483 seconds do not overflow
            // int.
            mTvEndTime.setText(DateFormatUtils.long2Str(mHomeworkDetailBean.getDeadline() * 1000L, true));

            int total = mHomeworkDetailBean.getReply_count() + mHomeworkDetailBean.getUn_reply_count();
            // The rate is an integer percentage that is truncated, so 3 replied with 7 not gives
            // total 10 and 3*100/10 = 30, and 2 of 3 gives 66; a total of 0 yields 0 and avoids
            // dividing by zero.
            int reate = total == 0 ? 0 : mHomeworkDetailBean.getReply_count() * 100 / total;
            mProgressBar.setProgress(reate);
            // The count text beside the bar shows replied over total, so the example above reads
            // "(3/10)".
            mTvRate.setText("(" + mHomeworkDetailBean.getReply_count() + "/" + total + ")");

            List<ImageBean> imageList = mHomeworkDetailBean.getImage();
            // A missing image list counts as empty, so the grid is cleared rather than keeping old
            // images.
            if (imageList == null)
                imageList = new ArrayList<>();
            List<NineGridBean> mImgList = new ArrayList<>();
            for (ImageBean item : imageList) {
                String imgUrl = item.getImage();
                // Relative paths get slashes normalized and the upload server prefixed, as for
                // avatars; empty paths pass through unchanged and still get a grid entry.
                if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http"))
                    imgUrl = AppConfig.getUploadServer() + imgUrl.replace("\\", "/");
                mImgList.add(new NineGridBean(imgUrl));
            }
            mNineGridView.setDataList(mImgList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dataList must not be null, since its size is read for the tab label before the adapter is
     * built.
     */
    public void setStudentSubmit(List<StatUserBean> dataList, int errno) {
        mTvRead.setText("已提交（" + dataList.size() + ")");
        mReadStatUserAdapter = new StatUserAdapter(mContext, dataList);
        mGvReader.setAdapter(mReadStatUserAdapter);
    }

    /**
     * Mirrors setStudentSubmit for the unsubmitted grid and its tab label.
     */
    public void setStudentUnsubmit(List<StatUserBean> dataList, int errno) {
        mTvUnRead.setText("未提交（" + dataList.size() + ")");
        mUnReadStatUserAdapter = new StatUserAdapter(mContext, dataList);
        mGvUnReader.setAdapter(mUnReadStatUserAdapter);
    }

    @OnClick({R.id.tv_read, R.id.tv_unread})
    public void onViewClick(View view) {
        // The tapped tab gets the primary color and its marker, the other tab turns gray and loses
        // its marker, and only the matching grid stays visible.
        switch (view.getId()) {
            case R.id.tv_read:
                mTvRead.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                mReadFlag.setVisibility(View.VISIBLE);
                mTvUnRead.setTextColor(ContextCompat.getColor(mContext, R.color.gray_dark));
                mUnReadFlag.setVisibility(View.GONE);
                mGvUnReader.setVisibility(View.GONE);
                mGvReader.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_unread:
                mTvRead.setTextColor(ContextCompat.getColor(mContext, R.color.gray_dark));
                mReadFlag.setVisibility(View.GONE);
                mTvUnRead.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                mUnReadFlag.setVisibility(View.VISIBLE);
                mGvUnReader.setVisibility(View.VISIBLE);
                mGvReader.setVisibility(View.GONE);
                break;
        }
    }

    private void initNineGridView() {
        // The grid is read-only with four columns, at most eight images, no add button and small
        // spacing; only item taps are handled, and the delete, add-more and marking callbacks do
        // nothing.
        mNineGridView.setImageLoader(new GlideImageLoader()); // 设置图片加载器
        mNineGridView.setColumnCount(4);  //4列
        mNineGridView.setIsEditMode(false); // 是否编辑模式
        mNineGridView.setIsShowAddMore(false); // 是否显示增加更多
        mNineGridView.setSingleImageSize(80); //单个宫格图片尺寸
        mNineGridView.setSingleImageRatio(1.0f); //设置单个图片的宽高比
        mNineGridView.setMaxNum(8); // 最大图片个数
        mNineGridView.setSpcaeSize(2);  // 图片间距
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageView) {
                // The grid's current data list is passed, so the preview shows exactly what
                // setData last supplied, starting at the tapped position.
                galleryImages(position, mNineGridView.getDataList());
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageView) {
            }

            @Override
            public void onNineGirdAddMoreClick(int int1) {
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageView) {

            }

        });
    }

    /**
     * 大图预览
     */
    private void galleryImages(int picIndex, List<NineGridBean> imgList) {
        // Any failure here, such as a bad cast or an activity that cannot start, is caught and
        // only printed, so a tap then does nothing visible.
        try {
            Intent intent = new Intent(mContext, ImagePreviewActivity.class);

            Bundle bundle = new Bundle();
            // The cast succeeds only if the list's runtime class is Serializable; the keys must
            // match those the preview activity reads.
            bundle.putSerializable("IMAGE_INFO", (Serializable) imgList);
            bundle.putInt("CURRENT_ITEM", picIndex);
            intent.putExtras(bundle);
            // The holder's context must be an Activity for the cast on the next line, which then
            // turns off the open transition with zero animations.
            mContext.startActivity(intent);
            ((Activity)mContext).overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
