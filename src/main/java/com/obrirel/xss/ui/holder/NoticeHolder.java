/*
 * Renders one NoticeBean as a list row: title, content, read and unread counts through a formatted
 * HTML string, source, publisher name, update time and a round avatar. It then uses the current
 * class's user type and the current user id to decide whether the edit area and the submit button
 * show. Taps on the row, the edit area and the submit button go to the observer registered for
 * IClassCallback.IClassNoticeCallback with the stored bean and an action code, so setData must run
 * before any tap.
 */
package com.obrirel.xss.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.HtmlUtil;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class NoticeHolder extends PullToLoadViewHolder {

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

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private NoticeBean mNoticeBean;
    private Context mContext;

    public NoticeHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    @SuppressLint("InflateParams")
    public static NoticeHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.holder_class_notice);
        return new NoticeHolder(view);
    }

    public void setData(NoticeBean itemBean) {
        try {
            this.mNoticeBean = itemBean;

            tvTitle.setText(mNoticeBean.getTitle());
            tvContent.setText(mNoticeBean.getContent());
            // The read line is skipped without a context; the string resource takes read_count
            // then unread_count as format arguments, and HtmlUtil turns the result into styled
            // text.
            if (mContext != null) {
                Spanned spanned = HtmlUtil.fromHtml(
                        mContext.getString(R.string.notice_read_stat,
                                mNoticeBean.getRead_count(), mNoticeBean.getUnread_count()));
                tvRead.setText(spanned);
            }

            tvFrom.setText(mNoticeBean.getPub_from());
            tvWho.setText(mNoticeBean.getPub_name());

            String updatetimeStr = TimeUtil.getTimeShowString(mNoticeBean.getUpdate_time(), false);
            tvDate.setText(updatetimeStr);

            String image = mNoticeBean.getPub_image();
            // With an empty image, the avatar view is cleared.
            if (!TextUtils.isEmpty(image)) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.ic_img_load_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(50));

                // Non-http paths become relative to the upload server after backslashes are turned
                // into slashes.
                if (image.startsWith("http")) {
                    ImageLoader.LoadImage(itemView.getContext(), image, ivAvatar, options);
                } else {
                    image = image.replace("\\","/");
                    image = AppConfig.getUploadServer() + image;
                    ImageLoader.LoadImage(itemView.getContext(), image, ivAvatar, options);
                }
            } else {
                // Clearing the pending Glide request first stops a load started for an earlier
                // notice from filling this reused view later.
                Glide.with(itemView.getContext()).clear(ivAvatar);
                ivAvatar.setImageDrawable(null);
            }

            // User type 1: submit is hidden and the edit area shows only when the current user
            // published this notice. Any other type: edit is hidden and submit shows only while
            // is_read is not 1.
            if (AppUtils.getCurrentClass().getUser_type() == 1) {
                rlEdit.setVisibility(View.GONE);
                tvSubmit.setVisibility(View.GONE);
                if (AppUtils.getCurrentUser().getId() == itemBean.getPub_id()) {
                    rlEdit.setVisibility(View.VISIBLE);
                }
            } else {
                rlEdit.setVisibility(View.GONE);
                if (1 == mNoticeBean.getIs_read()) {
                    tvSubmit.setVisibility(View.GONE);
                } else {
                    tvSubmit.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("NoticeHolder", "setData failed", e);
            // On failure both action controls are hidden, so a partly bound row offers no edit or
            // submit; a null current class or current user also ends up here.
            rlEdit.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.GONE);
        }
    }

    // Action codes: 0 = edit, 1 = open notice, 2 = submit
    @OnClick({R.id.rl_edit, R.id.tv_submit, R.id.ll_notice})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_notice:
                // ll_notice is bound only as a click target and has no field in this holder.
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeCallback.class).onClickItem(mNoticeBean, 1);
                break;
            case R.id.rl_edit:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeCallback.class).onClickItem(mNoticeBean, 0);
                break;
            case R.id.tv_submit:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeCallback.class).onClickItem(mNoticeBean, 2);
                break;
            default:
                break;
        }
    }
}
