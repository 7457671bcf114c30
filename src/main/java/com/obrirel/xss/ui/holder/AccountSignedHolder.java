/*
 * Renders one signed-up account row with the avatar, the nickname followed by sex, and the
 * original class, and reports taps on the destroy control through ISignAccountsCallback. setData
 * stores the bean that onViewClick later passes on, so a destroy tap needs setData to have run
 * first.
 */
package com.obrirel.xss.ui.holder;

import android.content.Context;
import android.text.TextUtils;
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
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.AccountsBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

public class AccountSignedHolder extends PullToLoadViewHolder {

    @BindView(R.id.item_album)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_org_class)
    TextView tvOrgClass;

    private AccountsBean mAccountsBean;
    private Context mContext;

    public AccountSignedHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public static AccountSignedHolder build(ViewGroup viewGroup) {
        View view = inflate(viewGroup, R.layout.holder_account_signed);
        return new AccountSignedHolder(view);
    }

    public void setData(AccountsBean bean) {
        try {
            this.mAccountsBean = bean;
            if (null != bean) {
                String avatar = bean.getIcon();
                if (!TextUtils.isEmpty(avatar)) {
                    // Avatar handling matches the other account row: relative paths get the upload
                    // server prefix and forward slashes, and an empty icon falls back to the
                    // rounded default image.
                    if (!avatar.startsWith("http")) {
                        avatar = AppConfig.getUploadServer() + avatar.replace("\\", "/");
                    }
                    ImageLoader.LoadImage(itemView.getContext(), avatar, ivAvatar);
                } else {
                    RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.icon_default).priority(Priority.HIGH)
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
                    options = options.transform(new GlideRoundTransform(80));
                    ImageLoader.LoadImage(itemView.getContext(),
                            ContextCompat.getDrawable(itemView.getContext(), R.mipmap.icon_default), ivAvatar, options);
                }
                // Sex 0 shows 男, and every other value, including unexpected ones, shows 女.
                String sex = bean.getSex() == 0 ? "男" : "女";
                tvNickName.setText(bean.getNickname() + "  " + sex);
                tvOrgClass.setText("原班级：" + bean.getStu_org_class());
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so one bad bean leaves only its own row
            // incomplete.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_account, R.id.tv_destroy})
    public void onViewClick(View v) {
        // Only tv_destroy has an action; a tap on the row container is bound but does nothing.
        switch (v.getId()) {
            case R.id.tv_destroy:
                NotificationCenter.INSTANCE.getObserver(IMyCallback.ISignAccountsCallback.class).onDestroy(mAccountsBean);
                break;
            case R.id.rl_account:
                break;
            default:
                break;
        }
    }
}
