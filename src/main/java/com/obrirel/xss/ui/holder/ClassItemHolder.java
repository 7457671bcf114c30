/*
 * Shows one class in a pull-to-load list. setData stores the bean and the class type, puts the
 * class name and a prefixed class id into the text views, and loads the album image. A value
 * starting with "http" is loaded directly. Any other non-empty value has its backslashes turned
 * into slashes and is prefixed with the upload server address. An empty or null value falls back
 * to the bundled ic_classes drawable. Any exception while binding is only logged.
 */
package com.obrirel.xss.ui.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class ClassItemHolder
    extends PullToLoadViewHolder
{
    @BindView(R.id.item_album)
    ImageView ivClassAlbum;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_classes_no)
    TextView tvClassNo;

    /**
     * Class type from the last setData; it is 0 before the first bind.
     */
    private int mClassType = 0;
    private ClassBean mClassBean;

    public ClassItemHolder(View view)
    {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static ClassItemHolder build(ViewGroup parent)
    {
        View view = inflate(parent, R.layout.holder_class_layout);
        return new ClassItemHolder(view);
    }

    @SuppressLint("CheckResult")
    public void setData(ClassBean classsBean, int classType)
    {
        try {
            mClassType = classType;

            mClassBean = classsBean;

            tvClassName.setText(mClassBean.getClass_name());
            // The class id is shown after a fixed label prefix in the same text view.
            tvClassNo.setText("班级号：" + mClassBean.getClass_id());

            String image = mClassBean.getImage();
            if (!TextUtils.isEmpty(image)) {
                // The same round transform, centre crop and error placeholder apply to both remote
                // and upload-server images.
                RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.ic_img_load_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(5));

                if (image.startsWith("http")) {
                    ImageLoader.LoadImage(
                        itemView.getContext(),
                        image,
                        ivClassAlbum,
                        options);
                }
                else {
                    // For example, img\cls.png becomes img/cls.png, and
                    // AppConfig.getUploadServer() is then put in front of it.
                    String strImage = image.replace("\\", "/");

                    ImageLoader.LoadImage(itemView.getContext(),
                                          AppConfig.getUploadServer() + strImage,
                                          ivClassAlbum,
                                          options);
                }
            }
            else {
                // An empty or null image path loads the bundled ic_classes drawable through the
                // same ImageLoader, so a class without an album still gets a picture.
                ImageLoader.LoadImage(itemView.getContext(), ContextCompat.getDrawable(itemView.getContext(), R.mipmap.ic_classes), ivClassAlbum);
            }
        }
        catch (Exception e) {
            Log.d("ClassItemHolder", e.getMessage());
        }
    }

    @OnClick ({R.id.rl_enter, R.id.rl_delete})
    public void onViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_enter:
                break;

            case R.id.rl_delete:
                break;
        }
    }
}
