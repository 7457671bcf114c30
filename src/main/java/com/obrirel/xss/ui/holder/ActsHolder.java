/*
 * Renders one activity item: title, description, optional thumbnail, publisher source and name,
 * and a formatted update time. build inflates the item layout, and the constructor binds the views
 * and makes the whole item clickable with the holder as its listener. setData stores the bean and
 * fills every view in one pass.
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
import com.obrirel.xss.model.ActsBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class ActsHolder extends PullToLoadViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_act_title)
    TextView tvTitle;
    @BindView(R.id.tv_act_desc)
    TextView tvDesc;
    @BindView(R.id.item_album)
    ImageView ivAlbum;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_who)
    TextView tvWho;
    @BindView(R.id.tv_date)
    TextView tvDate;

    private ActsBean mActsBean;

    public ActsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    public static ActsHolder build(ViewGroup viewGroup) {
        View view = inflate(viewGroup, R.layout.holder_layout_act);
        return new ActsHolder(view);
    }

    public void setData(ActsBean bean) {
        try {
            this.mActsBean = bean;
            // A null bean throws here; the empty catch swallows it, and the views keep whatever
            // the recycled holder showed before.
            tvTitle.setText(bean.getTitle());
            tvDesc.setText(this.mActsBean.getDescription());
            String imgPath = this.mActsBean.getImage();
            // With an empty image path ivAlbum is cleared.
            if (!TextUtils.isEmpty(imgPath)) {
                // Thumbnail options: centre crop, a corner rounding of 5, an error image and full
                // disk caching.
                RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.ic_img_load_error).priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                options = options.transform(new GlideRoundTransform(5));
                if (imgPath.startsWith("http")) {
                    ImageLoader.LoadImage(itemView.getContext(), imgPath, ivAlbum, options);
                } else {
                    // Relative paths are joined to the upload server, with backslashes turned into
                    // slashes.
                    String path = AppConfig.getUploadServer() + imgPath.replace("\\", "/");
                    ImageLoader.LoadImage(itemView.getContext(), path, ivAlbum, options);
                }
            } else {
                // Clearing cancels any load still pending for this recycled view, so an older
                // image cannot appear after the null drawable is set.
                Glide.with(itemView.getContext()).clear(ivAlbum);
                ivAlbum.setImageDrawable(null);
            }
            tvFrom.setText(this.mActsBean.getPub_from());
            tvWho.setText(this.mActsBean.getPub_name());
            tvDate.setText(TimeUtil.getTimeShowString(this.mActsBean.getUpdate_time(), false));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
    }
}
