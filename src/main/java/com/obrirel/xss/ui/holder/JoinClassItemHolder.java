/*
 * Binds one ClassBean into a list row showing the class name, class number, a rounded album image
 * and a join label, and turns taps on that label into either a short toast or a call to the
 * observer registered for IClassCallback.ISearchClassResult. setData must run before a tap,
 * because onClickView reads the bean stored there. Both methods compare the bean's class id with
 * AppUtils.getCurrentClass(), so the label and the tap outcome always agree for the same bound
 * bean.
 */
package com.obrirel.xss.ui.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class JoinClassItemHolder extends PullToLoadViewHolder {

    @BindView(R.id.item_album)
    ImageView ivClassAlbum;

    @BindView(R.id.tv_class_name)
    TextView tvClassName;

    @BindView(R.id.tv_classes_no)
    TextView tvClassNo;

    @BindView(R.id.tv_join)
    TextView tvJoined;

    /**
     * Bean from the latest setData call, read again by onClickView; null until the first bind.
     */
    private ClassBean mClassBean;

    public JoinClassItemHolder(@NonNull View itemView) {
        super(itemView);
        // Fills the @BindView fields and wires the tv_join click to onClickView; without this call
        // every view field stays null.
        ButterKnife.bind(this, itemView);
    }


    @SuppressLint("InflateParams")
    public static JoinClassItemHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.item_join_class_layout);
        return new JoinClassItemHolder(view);
    }

    /**
     * Any exception, such as a null bean, is only logged. The bind then stops
     * where it failed, and later views keep what they showed before.
     */
    public void setData(ClassBean itemBean) {
        try {
            this.mClassBean = itemBean;
            tvClassName.setText(itemBean.getClass_name());
            tvClassNo.setText("班级号："+itemBean.getClass_id());

            String albulm=itemBean.getImage();
            // A null or empty image path falls back to the local class icon in the else branch.
            if (!TextUtils.isEmpty(albulm)) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.ic_img_load_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(5));

                // Paths starting with http load as given; any other path is treated as relative to
                // the upload server with backslashes turned into slashes, so "img\a.png" becomes
                // getUploadServer() + "img/a.png".
                if (albulm.startsWith("http")) {
                    ImageLoader.LoadImage(itemView.getContext(), albulm, ivClassAlbum, options);
                } else {
                    String imgUrl = AppConfig.getUploadServer() + albulm.replace("\\", "/");

                    ImageLoader.LoadImage(itemView.getContext(), imgUrl, ivClassAlbum, options);
                }
            } else {
                Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.ic_classes);
                ImageLoader.LoadImage(itemView.getContext(),drawable, ivClassAlbum);
            }

            // With no current class the row always shows the not-joined label; the null check also
            // guards the second getCurrentClass() call.
            if (AppUtils.getCurrentClass() != null && mClassBean.getClass_id() == AppUtils.getCurrentClass().getClass_id()) {
                tvJoined.setText("已加入");
            } else {
                tvJoined.setText("加入");
            }
        } catch (Exception e) {
            Log.d("ClassItemHolder", e.getMessage());
        }
    }

    @OnClick(R.id.tv_join)
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_join:
                // Same test as in setData: a tap on a class the user is already in only shows a
                // toast, otherwise the bean is handed to the search-result observer.
                if (AppUtils.getCurrentClass() != null && mClassBean.getClass_id() == AppUtils.getCurrentClass().getClass_id()) {
                    ToastHelper.toastShortMessage("您已经在该班级");
                } else {
                    NotificationCenter.INSTANCE.getObserver(IClassCallback.ISearchClassResult.class).onClickItem(mClassBean);
                }
                break;
            default:
                break;
        }
    }

}
