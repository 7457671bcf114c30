/*
 * Shows a school notice in a list row and opens its detail page on tap. setData writes the title,
 * the content (falling back to the description), the read count, the publisher and the date. It
 * also loads a rounded avatar through ImageLoader and keeps the bean in mNoticeBean. onClickView,
 * wired to ll_notice by the binding class, reads that same field, so a tap opens the notice last
 * passed to setData.
 */
package com.obrirel.xss.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class SchoolNoticeHolder extends PullToLoadViewHolder {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_notice_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_nick_name)
    TextView tvWho;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_read)
    TextView tvRead;

    /**
     * Null until setData first runs. onClickView reads it to build the detail page arguments.
     */
    private NoticeBean mNoticeBean;

    public SchoolNoticeHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static SchoolNoticeHolder build(ViewGroup parent) {
        View rootView = inflate(parent, R.layout.holder_school_notice);
        SchoolNoticeHolder holder = new SchoolNoticeHolder(rootView);
        return holder;
    }

    public void setData(NoticeBean noticeBean) {
        try {
            mNoticeBean = noticeBean;
            tvTitle.setText(mNoticeBean.getTitle());
            tvContent.setText(mNoticeBean.getContent());
            // TextUtils.isEmpty already returns true for null, so both null and "" content lead to
            // the description being shown instead.
            if(TextUtils.isEmpty(mNoticeBean.getContent())||mNoticeBean.getContent()==null){
                tvContent.setText(mNoticeBean.getDescription());
            }
            // The read count is placed directly before a fixed suffix. For example, 12 produces
            // "12" followed by that suffix.
            tvRead.setText(mNoticeBean.getRead_count() + "人已确认阅读");
            tvFrom.setText(mNoticeBean.getPub_from());
            tvWho.setText(mNoticeBean.getPub_name());
            // The raw update_time is passed here, while onClickView multiplies the same value by
            // 1000L before calling getTitleTime.
            tvDate.setText(TimeUtil.getTimeShowString(mNoticeBean.getUpdate_time(), false));

            String url = mNoticeBean.getPub_image();

            // With an empty url, any pending load is cleared and ivAvatar is emptied.
            if (!TextUtils.isEmpty(url)) {
                // Both url branches share these options: center crop, an error image on failure,
                // high priority, full disk caching and a GlideRoundTransform of 50.
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.ic_img_load_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(50));
                // Any url beginning with "http", https included, is loaded unchanged.
                if (url.startsWith("http")) {
                    ImageLoader.LoadImage(itemView.getContext(), url, ivAvatar, requestOptions);
                } else {
                    // Relative paths are resolved against the upload server
                    String path = AppConfig.getUploadServer() + url.replace("\\", "/");
                    ImageLoader.LoadImage(itemView.getContext(), path, ivAvatar, requestOptions);
                }
            } else {
                // The clear stops a request started for this view during an earlier bind, so that
                // image cannot appear after the reset.
                Glide.with(ivAvatar).clear(ivAvatar);
                ivAvatar.setImageDrawable(null);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Reached through the debouncing listener that the binding class sets on ll_notice.
     */
    @OnClick(R.id.ll_notice)
    public void onClickView(View view) {
        // Passes the notice id, the constant 2, the title, and a heading built from update_time in
        // milliseconds plus a fixed suffix.
        UIHelper.startArticleDetailsFragment(view.getContext(), mNoticeBean.getId(), 2, mNoticeBean.getTitle(),
                TimeUtil.getTitleTime(mNoticeBean.getUpdate_time() * 1000L) + "的通知");
    }
}
