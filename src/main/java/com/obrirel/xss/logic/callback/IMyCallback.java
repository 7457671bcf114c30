/*
 * Declares no methods of its own; it only groups the listener interfaces that hand back results
 * for profile, collection, notice, question, setting, feedback, sign-up, interest-class, account
 * and password requests. Most nested interfaces pair a failure method taking a message String with
 * a success method. List results arrive as a List plus two booleans, isRefresh and isCanLoadMore.
 * Some interfaces also carry per-item events such as onClickHolder, onDelete or onSignUp next to
 * their result methods. Nested interfaces are implicitly static, so a class can implement any one
 * of them without implementing IMyCallback.
 */
package com.obrirel.xss.logic.callback;

import com.obrirel.xss.model.AccountsBean;
import com.obrirel.xss.model.ClassSingUpBean;
import com.obrirel.xss.model.CollectBean;
import com.obrirel.xss.model.FeedbackTypeBean;
import com.obrirel.xss.model.MyFeedbackBean;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.model.SettingBean;
import com.obrirel.xss.model.SysQuestionBean;
import com.obrirel.xss.model.XssUserInfo;

import java.util.List;

public interface IMyCallback {
    public interface IModifyUserInfoCallback {

        void onModifyUserInfoFailed(String msg);

        void onModifyUserInfoSuccess(String msg);
    }

    public interface IGetUserInfoResult {

        void onGetUserInfoFailed(String msg);

        void onGetUserInfoSuccess(XssUserInfo info);
    }


    public interface IMyCollectedCallback {

        void onCollectedListFail(String msg);

        /**
         * The shape used here, a List plus isRefresh plus isCanLoadMore, recurs in
         * ISysNoticeCallback, IQuestionCallback, IFeedbackListCallback, ISignUpCallback,
         * IMyInterestClassCallback and ISignAccountsCallback.
         */
        void onCollectedListSuccess(List<CollectBean> list, boolean isRefresh, boolean isCanLoadMore);
    }

    public interface ISysNoticeCallback {
        void onSysNoticeListFail(String msg);

        void onSysNoticeListSuccess(List<NoticeBean> list, boolean isRefresh, boolean isCanLoadMore);
    }


    public interface IQuestionCallback {

        void onQuestionListFail(String msg);

        void onQuestionListSuccess(List<SysQuestionBean> list,
                                   boolean isRefresh, boolean isCanLoadMore);
    }


    public interface ISetCollectedCallback {

        void onSetCollectedFail(String msg);

        void onSetCollectedSuccess(String msg);
    }


    public interface ISettingCallback {

        void onGetSettingFail(String msg);

        void onGetSettingSuccess(SettingBean settingBean);
    }


    public interface IModifySettingCallback {

        void onModifySettingFail(String msg);

        void onModifySettingSuccess(String msg);
    }

    public interface IFeedbackListCallback {

        void onGetFeedbackListFail(String msg);

        void onGetFeedbackListSuccess(List<MyFeedbackBean> list, boolean isRefresh, boolean isCanLoadMore);
    }

    public interface IAddFeedbackCallback {

        void onAddFeedbackFail(String msg);

        void onAddFeedbackSuccess(String msg);
    }

    public interface IFeedbackTypeCallback {

        void onGetFeedbackTypeFail(String msg);

        /**
         * The element type is the FeedbackType class nested in FeedbackTypeBean, not
         * FeedbackTypeBean itself.
         */
        void onGetFeedbackTypeSuccess(List<FeedbackTypeBean.FeedbackType> dataBeans);
    }

    public interface ISignUpCallback{
        void onSignUpListSuccess(List<ClassSingUpBean> list, boolean isRefresh, boolean isCanLoadMore);
        void onSignUpListFail(String msg);
        /**
         * IMyInterestClassCallback declares this same signature, an int position and a
         * ClassSingUpBean, so a class implementing both interfaces has one onClickHolder that
         * serves the two.
         */
        void onClickHolder(int position, ClassSingUpBean bean);
        void onSignUpSuccess(String msg);
    }

    public interface IMyInterestClassCallback{
        void onInterestListSuccess(List<ClassSingUpBean> list, boolean isRefresh, boolean isCanLoadMore);
        void onInterestListFail(String msg);
        void onClickHolder(int position, ClassSingUpBean classSingUpBean);
        void onDelete(String message);
    }

    public interface ICreateInterestCallback{
        void onCreateSuccess(String msg);
    }

    public interface IAccountsCallback{
        /**
         * Unlike ISignAccountsCallback, this success method gets the list with no paging flags.
         */
        void onAccountsSuccess(List<AccountsBean> data);
        void onAccountsFail(String msg);
        void onDeleteAccount(AccountsBean accountsBean);
        void onSignUp(AccountsBean accountsBean);
        void onCancelSignUp(AccountsBean accountsBean);
        void onManageSignUp(AccountsBean accountsBean);
        void onNoticeChange();
    }

    public interface ISignAccountsCallback{
        void onSignAccountsSuccess(List<AccountsBean> list, boolean isRefresh, boolean isCanLoadMore);
        void onSignAccountsFail(String message);
        void onDestroy(AccountsBean accountsBean);
    }

    public interface ICreateAccountCallback{
        /**
         * Success carries the new id as a String, where the other create and modify successes here
         * carry a message.
         */
        void onCreateAccountSuccess(String id);
        void onCreateAccountFail(String message);
    }

    public interface IResetPassword {

        void onResetFail(String msg);

        void onResetSuccess(String msg);
    }
}
