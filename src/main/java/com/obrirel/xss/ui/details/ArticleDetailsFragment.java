/*
 * Fragment that reads the article id, type and titles from the hosting Activity's Intent and asks
 * ArticleLogic for the detail. When onArticleDetail arrives, it fills title, source, date, HTML
 * content and a read-only image grid. Results arrive through the three callback interfaces it
 * implements. The collect button requests the opposite of mCollectStatus, and the local status
 * flips only in onSetCollectedSuccess. A retry label appears when loading fails before any detail
 * has been shown.
 */
package com.obrirel.xss.ui.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.logic.ArticleLogic;
import com.obrirel.xss.logic.callback.IArticleCallback;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.ArticleDetailBean;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.SetReadBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.HtmlUtil;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.ninegridview.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情（资讯 type 1 / 学校通知 type 2），可收藏；通知打开后标记为已读。
 */
public class ArticleDetailsFragment extends BaseFragment implements IArticleCallback.IArticleDetail,
        IArticleCallback.IArticleSetRead, IMyCallback.ISetCollectedCallback {

    private View mRootView;
    private TextView mTvTitle;
    private TextView mTvFrom;
    private TextView mTvDate;
    private TextView mTvContent;
    private TextView mTvCollect;
    private TextView mTvReget;
    private NineGridView mNineGridView;

    private ArticleLogic mArticleLogic;
    /**
     * Stays null until the first non-null detail arrives. It gates the collect button and decides
     * whether onArticleError shows the retry label.
     */
    private ArticleDetailBean mDetailBean;
    private int mArticleId;
    private int mArticleType;
    /**
     * Both stay 0 when there is no current class or the class has no student info, and those zeros
     * are still sent in the detail and read requests.
     */
    private int mStuId = 0;
    private int mClassId = 0;
    // 1 已收藏，0 未收藏
    private int mCollectStatus = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_article_details, container, false);
        Intent intent = getActivity().getIntent();
        // A missing article_id falls back to 0 and a missing article_type to 1.
        mArticleId = intent.getIntExtra("article_id", 0);
        mArticleType = intent.getIntExtra("article_type", 1);
        String title = intent.getStringExtra("article_title");
        String barTitle = intent.getStringExtra("article_bar_title");

        ((TextView) mRootView.findViewById(R.id.tv_bar_title)).setText(TextUtils.isEmpty(barTitle) ? "详情" : barTitle);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvFrom = mRootView.findViewById(R.id.tv_from);
        mTvDate = mRootView.findViewById(R.id.tv_date);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mTvCollect = mRootView.findViewById(R.id.tv_collect);
        mTvReget = mRootView.findViewById(R.id.tv_reget);
        mNineGridView = mRootView.findViewById(R.id.nine_grid_view);
        // The Intent title is shown at once; onArticleDetail replaces it only when the server
        // title is non-empty.
        mTvTitle.setText(title);

        mRootView.findViewById(R.id.rl_back).setOnClickListener(v -> getActivity().finish());
        mTvCollect.setOnClickListener(v -> {
            // Taps before the detail has loaded are ignored. Otherwise the toggled status is
            // requested (current 1 sends 0, current 0 sends 1), and mCollectStatus stays unchanged
            // until a result callback arrives.
            if (mDetailBean != null) {
                mArticleLogic.addMyCollected(mArticleId, mCollectStatus == 1 ? 0 : 1);
            }
        });
        mTvReget.setOnClickListener(v -> queryDetail());

        initNineGridView();
        // 当前班级的学生（家长）用于阅读状态，没有则为 0
        ClassBean classBean = AppUtils.getCurrentClass();
        if (classBean != null) {
            mClassId = classBean.getClass_id();
            if (classBean.getStudent_info() != null) {
                mStuId = classBean.getStudent_info().getId();
            }
        }
        // The logic must exist before queryDetail calls it; the click listeners above also use it,
        // but they can only fire later.
        mArticleLogic = getLogic(ArticleLogic.class);
        queryDetail();
        return mRootView;
    }

    private void queryDetail() {
        // Each attempt hides the retry label, and onArticleError shows it again if the request
        // fails while nothing is displayed.
        mTvReget.setVisibility(View.GONE);
        mArticleLogic.getArticleDetail(mArticleId, mStuId, mArticleType);
    }

    /**
     * Read-only grid with 3 columns and at most 9 images, no edit mode and no add tile; only an
     * item tap does anything, and it opens the preview.
     */
    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(3);
        mNineGridView.setIsEditMode(false);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(150);
        mNineGridView.setSingleImageRatio(1f);
        mNineGridView.setMaxNum(9);
        mNineGridView.setSpcaeSize(4);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int itemCount) {

            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Passes the grid's current list, the one set in onArticleDetail, so position
                // indexes the same images the user sees.
                galleryImages(position, mNineGridView.getDataList());
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {

            }
        });
    }

    private void setCollectText() {
        mTvCollect.setText(mCollectStatus == 1 ? "已收藏" : "收藏");
    }

    @Override
    public void onArticleDetail(ArticleDetailBean detailBean) {
        // A null detail is ignored, leaving the screen and mDetailBean unchanged.
        if (detailBean == null) {
            return;
        }
        mDetailBean = detailBean;
        if (!TextUtils.isEmpty(detailBean.getTitle())) {
            mTvTitle.setText(detailBean.getTitle());
        }
        mTvFrom.setText(detailBean.getPub_from());
        mTvDate.setText(TimeUtil.getTimeShowString(detailBean.getUpdate_time(), false));
        String content = detailBean.getContent();
        // Content is parsed as HTML; null or empty content clears the view instead.
        mTvContent.setText(TextUtils.isEmpty(content) ? "" : HtmlUtil.fromHtml(content));

        List<NineGridBean> images = new ArrayList<>();
        if (detailBean.getImage() != null) {
            // Relative paths get the upload server prefix and backslashes become slashes, e.g.
            // img\a.jpg becomes the server address followed by img/a.jpg. Paths starting with
            // http, https included, and empty ones pass through unchanged.
            for (ImageBean entity : detailBean.getImage()) {
                String url = entity.getImage();
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = AppConfig.getUploadServer() + url.replace("\\", "/");
                }
                images.add(new NineGridBean(url));
            }
        }
        mNineGridView.setDataList(images);
        // The grid is hidden when the article has no images.
        mNineGridView.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);

        mCollectStatus = detailBean.getCollect_status();
        setCollectText();
        // The collect label only becomes visible once a detail has arrived.
        mTvCollect.setVisibility(View.VISIBLE);

        // 通知打开即为已读
        if (mArticleType == 2) {
            // Reports read status 1 with the class and student chosen in onCreateView. It is sent
            // again each time a detail arrives.
            mArticleLogic.setArticleRead(mArticleId, mClassId, mStuId, 1);
        }
    }

    @Override
    public void onArticleError(int articleId) {
        // 设为已读失败也走这里：详情已显示时不提示
        if (mDetailBean == null) {
            ToastHelper.toastShortMessage("获取详情失败");
            // The retry label lets the user call queryDetail again.
            mTvReget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read results need no UI reaction here.
     */
    @Override
    public void onSetRead(SetReadBean setReadBean) {
    }

    @Override
    public void onSetReadError(int articleId) {
    }

    @Override
    public void onSetCollectedSuccess(String msg) {
        // Flips the local status instead of reading it from the server, e.g. 0 becomes 1, and the
        // toast falls back to 收藏成功 when msg is empty. A failure leaves the status as it was.
        mCollectStatus = mCollectStatus == 1 ? 0 : 1;
        setCollectText();
        ToastHelper.toastShortMessage(TextUtils.isEmpty(msg) ? (mCollectStatus == 1 ? "收藏成功" : "已取消收藏") : msg);
    }

    @Override
    public void onSetCollectedFail(String msg) {
        ToastHelper.toastShortMessage(msg);
    }

    private void galleryImages(int position, List<NineGridBean> imageInfos) {
        try {
            // Hands the list under IMAGE_INFO and the tapped index under CURRENT_ITEM to the
            // preview screen. The cast throws if the list is not Serializable, and that, like any
            // other failure here, is only logged. overridePendingTransition(0, 0) turns off the
            // opening animation.
            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfos);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
