/*
 * Renders one account row and turns taps into IAccountsCallback notifications sent through
 * NotificationCenter. setData stores the bean and fills the avatar, school and name views. It
 * picks the sign-up button text by the same three-way rule that onViewClick later uses to choose
 * the callback, so label and action stay in step. onViewClick reads the stored bean, so setData
 * must have run with a non-null bean before any tap.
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

public class AccountHolder extends PullToLoadViewHolder {

    @BindView(R.id.item_album)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;

    private AccountsBean mAccountsBean;
    private Context mContext;

    public AccountHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public static AccountHolder build(ViewGroup viewGroup) {
        View view = inflate(viewGroup, R.layout.holder_account);
        return new AccountHolder(view);
    }

    public void setData(AccountsBean bean) {
        try {
            this.mAccountsBean = bean;
            if (null != bean) {
                String avatar = bean.getIcon();
                if (!TextUtils.isEmpty(avatar)) {
                    // Relative icon paths are joined to the upload server with backslashes turned
                    // into slashes, so img\a.png becomes the server prefix followed by img/a.png;
                    // paths starting with http are used as they are.
                    if (!avatar.startsWith("http")) {
                        avatar = AppConfig.getUploadServer() + avatar.replace("\\", "/");
                    }
                    ImageLoader.LoadImage(itemView.getContext(), avatar, ivAvatar);
                } else {
                    // With no icon, the default drawable is loaded with a round transform of 80
                    // and no animation, and the same default serves as the error image.
                    RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.icon_default).priority(Priority.HIGH)
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
                    options = options.transform(new GlideRoundTransform(80));
                    ImageLoader.LoadImage(itemView.getContext(),
                            ContextCompat.getDrawable(itemView.getContext(), R.mipmap.icon_default), ivAvatar, options);
                }
                tvSchoolName.setText("学校：" + bean.getSchool_name());
                int interestClassId = bean.getInterest_class_id();
                // user_type 1 is checked before the class id, so such a row shows the class name
                // and the manage label even when interest_class_id is 0. Otherwise a positive
                // class id shows the class and the cancel label, and anything else shows only the
                // nickname and the sign-up label.
                if (1 == bean.getUser_type()) {
                    tvNickName.setText(bean.getNickname() + "  " + bean.getInterest_class_name());
                    tvSignUp.setText("管理报名");
                } else if (interestClassId > 0) {
                    tvNickName.setText(bean.getNickname() + "  " + bean.getInterest_class_name());
                    tvSignUp.setText("取消报名");
                } else {
                    tvNickName.setText(bean.getNickname());
                    tvSignUp.setText("进入报名");
                }
            }
        } catch (Exception e) {
            // Any failure while binding is printed and swallowed, which can leave the views partly
            // filled.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_account, R.id.tv_sign_up})
    public void onViewClick(View v) {
        // The branch order matches setData: user_type 1 goes to onManageSignUp, then a positive
        // class id goes to onCancelSignUp, and anything else goes to onSignUp. A tap on the row
        // container reports onDeleteAccount.
        switch (v.getId()) {
            case R.id.tv_sign_up:
                if (1 == mAccountsBean.getUser_type()) {
                    NotificationCenter.INSTANCE.getObserver(IMyCallback.IAccountsCallback.class).onManageSignUp(mAccountsBean);
                } else if (mAccountsBean.getInterest_class_id() > 0) {
                    NotificationCenter.INSTANCE.getObserver(IMyCallback.IAccountsCallback.class).onCancelSignUp(mAccountsBean);
                } else {
                    NotificationCenter.INSTANCE.getObserver(IMyCallback.IAccountsCallback.class).onSignUp(mAccountsBean);
                }
                break;
            case R.id.rl_account:
                NotificationCenter.INSTANCE.getObserver(IMyCallback.IAccountsCallback.class).onDeleteAccount(mAccountsBean);
                break;
            default:
                break;
        }
    }
}
