/*
 * Shows one class notice. The screen is filled first from the NoticeBean in the intent.
 * ArticleLogic is then asked for the full detail, and onArticleDetail replaces the content and
 * images when it arrives. User type 1 in the current class sees read/unread counts from
 * StatisticLogic and a child list of unread students. Anyone else sees a confirm button while the
 * notice is unread. A successful setArticleRead hides the button and notifies
 * IHadReadNoticeCallback observers through NotificationCenter.
 */
package com.obrirel.xss.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.logic.ArticleLogic;
import com.obrirel.xss.logic.StatisticLogic;
import com.obrirel.xss.logic.callback.IArticleCallback;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ArticleDetailBean;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.model.SetReadBean;
import com.obrirel.xss.model.StatBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.details.StatisticUnReadFragment;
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
 * 班级通知详情：老师看已读/未读统计和未读名单，家长确认收到通知。
 */
public class DetailNoticeFragment extends BaseFragment implements IArticleCallback.IArticleDetail,
        IArticleCallback.IArticleSetRead, IArticleCallback.IArticleStatistic {

    private View mRootView;
    private TextView mTvTitle;
    private TextView mTvClassName;
    private TextView mTvNickName;
    private TextView mTvDate;
    private TextView mTvContent;
    private TextView mTvRead;
    private NineGridView mNineGridView;
    private LinearLayout mLlStat;
    private Button mBtnSummit;

    private ArticleLogic mArticleLogic;
    private StatisticLogic mStatisticLogic;
    private NoticeBean mNoticeBean;
    private ClassBean mClassBean;
    private int mArticleType;
    /**
     * Stays 0 when the current class has no student info, and is sent as the student id in the
     * detail and read requests.
     */
    private int mStuId = 0;
    /**
     * Set once a non-null detail arrives. onArticleError uses it to tell which request failed.
     */
    private boolean mDetailLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_detail_notice, container, false);
        Intent intent = getActivity().getIntent();
        mNoticeBean = (NoticeBean) intent.getSerializableExtra("notice");
        // Defaults to 2 when the intent has no article_type.
        mArticleType = intent.getIntExtra("article_type", 2);
        mClassBean = AppUtils.getCurrentClass();

        ((TextView) mRootView.findViewById(R.id.tv_bar_title)).setText("通知详情");
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvClassName = mRootView.findViewById(R.id.tv_class_name);
        mTvNickName = mRootView.findViewById(R.id.tv_nick_name);
        mTvDate = mRootView.findViewById(R.id.tv_date);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mTvRead = mRootView.findViewById(R.id.tv_read);
        mNineGridView = mRootView.findViewById(R.id.nine_grid_view);
        mLlStat = mRootView.findViewById(R.id.ll_stat);
        mBtnSummit = mRootView.findViewById(R.id.btn_summit);
        mRootView.findViewById(R.id.rl_back).setOnClickListener(v -> getActivity().finish());
        mBtnSummit.setOnClickListener(v -> confirmRead());

        mArticleLogic = getLogic(ArticleLogic.class);
        mStatisticLogic = getLogic(StatisticLogic.class);
        initNineGridView();
        initView();
        return mRootView;
    }

    private void initView() {
        // With no notice in the intent, only the bar is shown and no request is sent.
        if (mNoticeBean == null) {
            ToastHelper.toastShortMessage("通知不存在");
            return;
        }
        // 先用列表里的数据显示，详情返回后再补全内容和图片
        mTvTitle.setText(mNoticeBean.getTitle());
        mTvContent.setText(mNoticeBean.getContent());
        mTvClassName.setText(mNoticeBean.getPub_from());
        mTvNickName.setText(mNoticeBean.getPub_name());
        mTvDate.setText(TimeUtil.getTimeShowString(mNoticeBean.getUpdate_time(), false));
        setReadStat(mNoticeBean.getRead_count(), mNoticeBean.getUnread_count());

        if (mClassBean != null && mClassBean.getStudent_info() != null) {
            mStuId = mClassBean.getStudent_info().getId();
        }
        // Any user type other than 1, including the case with no current class, gets the
        // confirm-button view.
        if (mClassBean != null && mClassBean.getUser_type() == 1) {
            // 老师：统计和未读名单（type 0 为未读）
            mLlStat.setVisibility(View.VISIBLE);
            mBtnSummit.setVisibility(View.GONE);
            // The counts arrive in onStatistic and overwrite the list values shown just above.
            mStatisticLogic.queryStatCount(mNoticeBean.getId());
            // replace, not add, keeps a single unread list in fl_unread each time the view is
            // created again.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_unread, StatisticUnReadFragment.newInstance(mNoticeBean.getId(), 0))
                    .commit();
        } else {
            // 家长：未确认时显示确认按钮
            mLlStat.setVisibility(View.GONE);
            // is_read 1 means this user has already confirmed the notice, so the button is hidden.
            mBtnSummit.setVisibility(mNoticeBean.getIs_read() == 1 ? View.GONE : View.VISIBLE);
        }
        // Requested for every user type. The reply comes back through onArticleDetail or
        // onArticleError.
        mArticleLogic.getArticleDetail(mNoticeBean.getId(), mStuId, mArticleType);
    }

    private void setReadStat(int readCount, int unreadCount) {
        // The formatted string is parsed as HTML, so any markup in the resource is rendered.
        mTvRead.setText(HtmlUtil.fromHtml(getString(R.string.notice_read_stat, readCount, unreadCount)));
    }

    private void confirmRead() {
        // Without a class or a notice the tap does nothing and the button stays enabled.
        if (mClassBean == null || mNoticeBean == null) {
            return;
        }
        // Disabled until the server answers, so repeated taps send a single request. Both failure
        // paths enable it again.
        mBtnSummit.setEnabled(false);
        mArticleLogic.setArticleRead(mNoticeBean.getId(), mClassBean.getClass_id(), mStuId, 1);
    }

    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        // A read-only grid of up to nine images in three columns, with no add or delete controls.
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
                // The preview opens at the tapped index over the grid's full current list.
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

    @Override
    public void onArticleDetail(ArticleDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        mDetailLoaded = true;
        if (!TextUtils.isEmpty(detailBean.getTitle())) {
            mTvTitle.setText(detailBean.getTitle());
        }
        String content = detailBean.getContent();
        // The detail content is HTML. An empty or null value clears the text from the list rather
        // than keeping it.
        mTvContent.setText(TextUtils.isEmpty(content) ? "" : HtmlUtil.fromHtml(content));
        List<NineGridBean> images = new ArrayList<>();
        if (detailBean.getImage() != null) {
            for (ImageBean entity : detailBean.getImage()) {
                String url = entity.getImage();
                // Relative paths are made absolute against the upload server, with backslashes
                // turned into slashes. For example, "a\b.jpg" becomes the server prefix plus
                // "a/b.jpg". Any url starting with "http", including https, is kept as it is.
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = AppConfig.getUploadServer() + url.replace("\\", "/");
                }
                images.add(new NineGridBean(url));
            }
        }
        mNineGridView.setDataList(images);
        // The grid is hidden when the detail has no images.
        mNineGridView.setVisibility(images.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onArticleError(int articleId) {
        // 确认收到失败也会走这里
        if (!mDetailLoaded) {
            ToastHelper.toastShortMessage("获取通知详情失败");
        } else {
            mBtnSummit.setEnabled(true);
            ToastHelper.toastShortMessage("确认收到通知失败");
        }
    }

    @Override
    public void onSetRead(SetReadBean setReadBean) {
        ToastHelper.toastShortMessage("已确认收到通知");
        // Updating the in-memory bean keeps the button hidden if initView runs again on the same
        // bean.
        mNoticeBean.setIs_read(1);
        mBtnSummit.setVisibility(View.GONE);
        // Each registered IHadReadNoticeCallback observer is called on this thread. With none
        // registered the call does nothing.
        NotificationCenter.INSTANCE.getObserver(IClassCallback.IHadReadNoticeCallback.class).onHadRead();
    }

    @Override
    public void onSetReadError(int articleId) {
        // Only the button is restored here, and no message is shown.
        mBtnSummit.setEnabled(true);
    }

    @Override
    public void onStatistic(StatBean statBean) {
        // A null result leaves the counts from the list in place.
        if (statBean != null) {
            setReadStat(statBean.getRead_count(), statBean.getUnread_count());
        }
    }

    @Override
    public void onStatisticError(int articleId) {
    }

    private void galleryImages(int position, List<NineGridBean> imageInfos) {
        try {
            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            // The cast requires the grid's data list to be Serializable, for example an ArrayList.
            bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfos);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            // Zero animations make the preview appear without a transition.
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            // A failure is only printed, and the tap then does nothing visible.
            e.printStackTrace();
        }
    }
}
