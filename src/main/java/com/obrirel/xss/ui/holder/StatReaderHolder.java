/*
 * Displays one reader in a statistics list. setData writes the student name and loads a rounded
 * icon, taken either from an absolute http url or from a path resolved against the upload server.
 * The constructor registers the holder as the item view's click listener, and onClick has an empty
 * body, so taps change nothing.
 */
package com.obrirel.xss.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.model.StatUserBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class StatReaderHolder extends PullToLoadViewHolder implements View.OnClickListener {

    @BindView(R.id.item_album)
    ImageView ivAlbum;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * Holds the bean from the most recent setData call.
     */
    private StatUserBean mUserInfo;


    public StatReaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setClickable(true);
        // The holder itself is the listener, so each row keeps one listener for its lifetime
        // instead of getting a new one per bind.
        itemView.setOnClickListener(this);
    }

    public static StatReaderHolder build(ViewGroup parent) {
        View rootView = inflate(parent, R.layout.item_stat_reader);
        StatReaderHolder holder = new StatReaderHolder(rootView);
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
                // Same request options as the school notice avatar, but with a GlideRoundTransform
                // of 5.
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.ic_img_load_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(5));
                // Anything starting with "http", https included, goes to ImageLoader unchanged.
                if (url.startsWith("http")) {
                    ImageLoader.LoadImage(itemView.getContext(), url, ivAlbum, requestOptions);
                } else {
                    // Backslashes are turned into slashes and the result is appended to the upload
                    // server. For example, "img\\a.jpg" becomes that server string followed by
                    // "img/a.jpg".
                    String path = AppConfig.getUploadServer() + url.replace("\\", "/");
                    ImageLoader.LoadImage(itemView.getContext(), path, ivAlbum, requestOptions);
                }
            } else {
                // Clearing stops a pending load started for this recycled view during an earlier
                // bind, so that icon cannot arrive after the reset.
                Glide.with(itemView.getContext()).clear(ivAlbum);
                ivAlbum.setImageDrawable(null);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
    }
}
