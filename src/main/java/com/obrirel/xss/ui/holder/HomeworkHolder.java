/*
 * Binds one homework list row to a HomeworkBean, filling its text, a read and unread summary, a
 * rounded avatar and the action controls that fit the current user. setData stores the bean and
 * decides visibility from the current class's user type, the current user's id and the bean's
 * reply flag. Clicks on the edit area, the whole row or the submit button are sent to the
 * IClassHomeworkCallback observer found through NotificationCenter, with the stored bean and an
 * action code. setData must run before any click, or the callback receives null.
 */
package com.obrirel.xss.ui.holder;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.obrirel.xss.model.HomeworkBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.HtmlUtil;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

/**
 * 作业
 */
public class HomeworkHolder extends PullToLoadViewHolder {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_nick_name)
    TextView tvWho;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_to_marking)
    TextView tvToMarking;
    @BindView(R.id.tv_read)
    TextView tvRead;
    /**
     * The bean from the latest setData call; it stays null until the first call and is the object
     * handed to the callback on click.
     */
    private HomeworkBean mHomewrokBean;
    /**
     * Taken from the item view once and used to resolve string resources in setData.
     */
    private Context mContext;

    public HomeworkHolder(View itemView) {
        super(itemView);
        // The context must be read before binding, and binding must finish before setData runs,
        // because every annotated view field is null until ButterKnife.bind assigns it.
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public static HomeworkHolder build(ViewGroup parent) {
        // The row layout is inflated against the parent through the inherited inflate helper, so
        // layout params come from the list.
        return new HomeworkHolder(inflate(parent, R.layout.holder_class_homework));
    }

    public void setData(HomeworkBean bean) {
        // Everything below runs inside one try, so an exception at any step silently ends binding
        // there, and later views keep what the previous row put in them.
        try {
            mHomewrokBean = bean;
            tvTitle.setText(mHomewrokBean.getTitle());
            tvContent.setText(mHomewrokBean.getContent());
            tvFrom.setText(mHomewrokBean.getPub_from());
            tvWho.setText(mHomewrokBean.getPub_name());
            tvDate.setText(TimeUtil.getTimeShowString(mHomewrokBean.getUpdate_time(), false));
            if (null != mContext) {
                // The format resource gets the read count first and the unread count second, and
                // it is parsed as HTML so the resource text can carry styling.
                Spanned spanned = HtmlUtil.fromHtml(mContext.getString(R.string.hw_read_stat, mHomewrokBean.getRead_count(), mHomewrokBean.getUnread_count()));
                tvRead.setText(spanned);
            }

            String avatar = mHomewrokBean.getPub_image();
            if (!TextUtils.isEmpty(avatar)) {
                // Avatars are center-cropped, rounded by GlideRoundTransform(50), loaded at high
                // priority with all disk caching, and show the error image if loading fails.
                RequestOptions requestOptions = new RequestOptions().centerCrop()
                        .error(R.mipmap.ic_img_load_error)
                        .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(50));

                // Any value starting with "http" (https included) is used as it is; otherwise
                // backslashes become slashes and the upload server is prefixed, so "img\a.png"
                // becomes the upload server followed by "img/a.png".
                if (!avatar.startsWith("http")) {
                    avatar = AppConfig.getUploadServer() + avatar.replace("\\", "/");
                }
                ImageLoader.LoadImage(itemView.getContext(), avatar, ivAvatar, requestOptions);

            } else {
                // Rows are recycled, so with no avatar the pending request is cleared and the
                // drawable removed; otherwise the previous row's image could show here.
                Glide.with(itemView.getContext()).clear(ivAvatar);
                ivAvatar.setImageDrawable(null);
            }

            // For user type 1 all three controls are hidden first, and edit and marking come back
            // only when the current user's id equals the publisher id; submit is never shown in
            // this branch.
            if (AppUtils.getCurrentClass().getUser_type() == 1) {
                rlEdit.setVisibility(View.GONE);
                tvSubmit.setVisibility(View.GONE);
                tvToMarking.setVisibility(View.GONE);
                if (AppUtils.getCurrentUser().getId() == bean.getPub_id()) {
                    rlEdit.setVisibility(View.VISIBLE);
                    tvToMarking.setVisibility(View.VISIBLE);
                }
            } else {
                // For any other user type, edit and marking stay hidden, and submit appears only
                // when is_reply is 0.
                rlEdit.setVisibility(View.GONE);
                tvToMarking.setVisibility(View.GONE);
                if (mHomewrokBean.getIs_reply() == 0) {
                    tvSubmit.setVisibility(View.VISIBLE);
                } else {
                    tvSubmit.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
        }
    }

    /**
     * Action codes sent to the observer are 0 for the edit area, 1 for the whole row and 2 for
     * submit; the observer is looked up again on each click.
     */
    @OnClick({R.id.rl_edit, R.id.ll_homework_item, R.id.tv_submit})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_edit:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassHomeworkCallback.class).onClickItem(mHomewrokBean, 0);
                break;
            case R.id.ll_homework_item:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassHomeworkCallback.class).onClickItem(mHomewrokBean, 1);
                break;
            case R.id.tv_submit:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassHomeworkCallback.class).onClickItem(mHomewrokBean, 2);
                break;
        }
    }
}
