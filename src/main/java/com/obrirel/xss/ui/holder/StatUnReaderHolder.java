/*
 * Displays one student in a statistics list. setData writes the name and loads a rounded icon the
 * same way StatReaderHolder does. The iv_msg and iv_call icons in the row both reach onClickView
 * through the binding class, which passes the tapped view, and onClickView branches on its id.
 * Only iv_call triggers an action.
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
import com.obrirel.xss.model.StatUserBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class StatUnReaderHolder extends PullToLoadViewHolder {

    @BindView(R.id.item_album)
    ImageView ivAlbum;
    @BindView(R.id.tv_name)
    TextView tvName;

    private StatUserBean mUserInfo;


    public StatUnReaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static StatUnReaderHolder build(ViewGroup parent) {
        View rootView = inflate(parent, R.layout.item_stat_unreader);
        StatUnReaderHolder holder = new StatUnReaderHolder(rootView);
        return holder;
    }

    /**
     * Exceptions are swallowed. With an empty icon url, ivAlbum is cleared.
     */
    public void setData(StatUserBean byCourseBean) {
        try {
            mUserInfo = byCourseBean;
            tvName.setText(mUserInfo.getStu_name());
            String url = mUserInfo.getStu_icon();

            if (!TextUtils.isEmpty(url)) {
                // Same options as the other statistics row: center crop, an error image, high
                // priority, full disk caching and a GlideRoundTransform of 5.
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.ic_img_load_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(5));
                // A url beginning with "http" is loaded unchanged. Other values are treated as
                // paths on the upload server.
                if (url.startsWith("http")) {
                    ImageLoader.LoadImage(itemView.getContext(), url, ivAlbum, requestOptions);
                } else {
                    // For example, "img\\a.jpg" becomes the upload server string followed by
                    // "img/a.jpg".
                    String path = AppConfig.getUploadServer() + url.replace("\\", "/");
                    ImageLoader.LoadImage(itemView.getContext(), path, ivAlbum, requestOptions);
                }
            } else {
                // Clearing stops a pending request for this recycled view, so an icon from an
                // earlier bind cannot arrive later.
                Glide.with(itemView.getContext()).clear(ivAlbum);
                ivAlbum.setImageDrawable(null);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Both ids share this one handler, so the view id decides what happens.
     */
    @OnClick({R.id.iv_msg, R.id.iv_call})
    public void onClickView(View view) {
        // A tap on iv_msg matches no branch and returns without further effect.
        if (view.getId() == R.id.iv_call) {
            // The dialled number is a fixed constant and does not depend on the bound bean.
            AppUtils.callPhone("10000");
        }
    }
}
