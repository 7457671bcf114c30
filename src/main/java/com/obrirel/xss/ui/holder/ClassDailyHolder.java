/*
 * Renders one class-daily entry in a pull-to-load list. setData copies the bean's title, content,
 * source, publisher and formatted update time into the bound views. It then picks which controls
 * to show from the current class's user type, the current user's id and the bean's completion
 * flag, fills the read-status line, and loads or clears the publisher avatar. The bean is kept so
 * that clicks on the row or on the edit area can be passed to the IClassClockCallback observer
 * from NotificationCenter. Any exception while binding is logged, which leaves the row partly
 * filled.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassDailyBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.HtmlUtil;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class ClassDailyHolder
    extends PullToLoadViewHolder
{
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_nick_name)
    TextView tvWho;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.tv_clock_on)
    TextView tvClockOn;

    private ClassDailyBean mClassDailyBean;
    /**
     * Taken from the item view in the constructor and used only to format the read-status string
     * resource.
     */
    private Context mContext;


    public ClassDailyHolder(View view)
    {
        super(view);

        mContext = view.getContext();

        ButterKnife.bind(this, view);
    }

    public static ClassDailyHolder build(ViewGroup parent)
    {
        View view = inflate(parent, R.layout.holder_class_daily);
        return new ClassDailyHolder(view);
    }

    @SuppressLint("CheckResult")
    public void setData(ClassDailyBean classDailyBean)
    {
        try {
            mClassDailyBean = classDailyBean;

            tvTitle.setText(mClassDailyBean.getTitle());
            tvContent.setText(mClassDailyBean.getContent());
            tvFrom.setText(mClassDailyBean.getPub_from());
            tvWho.setText(mClassDailyBean.getPub_name());
            tvDate.setText(TimeUtil.getTimeShowString(mClassDailyBean.getUpdate_time(), false));

            // User type 1 never sees the clock-on label, and sees the edit area only when the
            // current user's id equals the entry's publisher id. Any other user type never sees
            // the edit area, and sees the clock-on label only while is_complete is not 1.
            if (AppUtils.getCurrentClass().getUser_type() == 1) {
                tvClockOn.setVisibility(View.GONE);
                if (AppUtils.getCurrentUser().getId() == mClassDailyBean.getPub_id()) {
                    rlEdit.setVisibility(View.VISIBLE);
                }
                else {
                    rlEdit.setVisibility(View.GONE);
                }
            }
            else {
                rlEdit.setVisibility(View.GONE);

                if (1 == classDailyBean.getIs_complete()) {
                    tvClockOn.setVisibility(View.GONE);
                }
                else {
                    tvClockOn.setVisibility(View.VISIBLE);
                }
            }

            // A completed entry (is_complete == 1) shows the bean's status text as it is.
            // Otherwise the daily_read_stat resource is filled with the clocked-in and
            // not-clocked-in counts and parsed as HTML, so its markup is rendered rather than
            // shown literally.
            if (1 == classDailyBean.getIs_complete()) {
                tvRead.setText(classDailyBean.getToday_daily_status());
            }
            else if (mContext != null) {
                Spanned parentStr = HtmlUtil.fromHtml(mContext.getString(R.string.daily_read_stat,
                                                                         mClassDailyBean.getToday_clock_in_num(),
                                                                         mClassDailyBean.getToday_un_clock_in_num()));
                tvRead.setText(parentStr);
            }

            String image = classDailyBean.getPub_image();
            if (!TextUtils.isEmpty(image)) {
                RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.ic_img_load_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(50));

                // A value starting with "http" is loaded as given. Any other value is treated as a
                // path on the upload server with backslashes turned into slashes: for example,
                // a\b.png becomes the upload server address followed by a/b.png.
                if (image.startsWith("http")) {
                    ImageLoader.LoadImage(
                        itemView.getContext(),
                        image,
                        ivAvatar,
                        options);
                }
                else {
                    String strImage = AppConfig.getUploadServer() + image.replace("\\", "/");

                    ImageLoader.LoadImage(itemView.getContext(),
                                          strImage,
                                          ivAvatar,
                                          options);
                }
            } else {
                // Holders are reused, so the pending Glide request and the drawable are cleared
                // here. Without this, a recycled row with no image could keep the previous entry's
                // avatar, or receive it when an earlier load finishes.
                Glide.with(itemView.getContext()).clear(ivAvatar);
                ivAvatar.setImageDrawable(null);
            }
        }
        catch (Exception e)
        {
            // Logging with the throwable keeps the stack trace while still letting the list
            // continue to render.
            Log.e("ClassDailyHolder", "Failed to bind class daily row", e);
        }
    }

    /**
     * Both ids go to the same observer with the bean from the last setData: the row passes 1 and
     * the edit area passes 0 as the second argument.
     */
    @OnClick ({R.id.ll_daily, R.id.rl_edit})
    public void onClickView(View view)
    {
        switch (view.getId()) {
            case R.id.ll_daily:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockCallback.class).onClickItem(mClassDailyBean, 1);
                break;

            case R.id.rl_edit:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockCallback.class).onClickItem(mClassDailyBean, 0);
                break;
        }
    }
}
