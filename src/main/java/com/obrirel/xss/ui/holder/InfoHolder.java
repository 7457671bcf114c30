/*
 * Shows one information article in a list row: setData copies an InfoBean's title, description,
 * image, source, publisher name and update time into the bound views. A tap anywhere on the row
 * opens the article's detail screen. The bean stored by setData is what the click handler reads,
 * so the two share that one field.
 */
package com.obrirel.xss.ui.holder;

import android.text.TextUtils;
import android.util.Log;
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
import com.obrirel.xss.model.InfoBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class InfoHolder extends PullToLoadViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_info_title)
    TextView tvTitle;

    @BindView(R.id.tv_info_desc)
    TextView tvDesc;

    @BindView(R.id.item_album)
    ImageView ivAlbum;

    @BindView(R.id.tv_from)
    TextView tvFrom;

    @BindView(R.id.tv_who)
    TextView tvWho;

    @BindView(R.id.tv_date)
    TextView tvDate;


    /**
     * Null until setData runs; onClick does nothing while it is null.
     */
    private InfoBean mInfoBean;

    public static InfoHolder build(ViewGroup parent) {
        View itemView = inflate(parent, R.layout.holder_layout_info);
        return new InfoHolder(itemView);
    }

    public InfoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The whole row is the click target, and this holder is its listener.
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    public void setData(InfoBean infoBean){
        try {
            mInfoBean = infoBean;
            // Any exception during binding is caught and logged, leaving the remaining views with
            // a previous row's values.
            tvTitle.setText(mInfoBean.getTitle());
            tvDesc.setText(mInfoBean.getDescription());

            String imageUrl = mInfoBean.getImage();
            // An empty image path loads nothing, and ivAlbum is cleared of its previous image.
            if(!TextUtils.isEmpty(imageUrl)){
                RequestOptions options = new RequestOptions().centerCrop()
                        .error(R.mipmap.ic_img_load_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(5));
                // Absolute http or https URLs are loaded directly; relative paths get the upload
                // server prefix and forward slashes. The image is centre-cropped, rounded and
                // cached on disk.
                if (imageUrl.startsWith("http")) {
                    ImageLoader.LoadImage(itemView.getContext(), imageUrl, ivAlbum, options);
                } else {
                    String url = AppConfig.getUploadServer() + imageUrl.replace("\\", "/");
                    ImageLoader.LoadImage(itemView.getContext(), url, ivAlbum, options);
                }
            } else {
                Glide.with(itemView.getContext()).clear(ivAlbum);
                ivAlbum.setImageDrawable(null);
            }

            tvFrom.setText(mInfoBean.getPub_from());
            tvWho.setText(mInfoBean.getPub_name());
            tvDate.setText(TimeUtil.getTimeShowString(mInfoBean.getUpdate_time(), false));
        } catch(Exception ignored){
            Log.d("InfoHolder", ignored.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        if(mInfoBean != null) {
            // The title is passed in both text arguments, and the id identifies the article to
            // open.
            UIHelper.startArticleDetailsFragment(view.getContext(), mInfoBean.getId(), 1,
                    mInfoBean.getTitle(),
                    mInfoBean.getTitle());
        }
    }
}
