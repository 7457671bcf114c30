/*
 * Sends the user-area requests (profile, notices, FAQ, favorites, feedback, settings, password and
 * interest-class enrollment) through OkGo and hands each outcome to observers fetched from
 * NotificationCenter by callback interface, instead of returning it. Every request is built the
 * same way: a URL from getUrl, the tag set to this instance, fixed sign and app-type headers, and
 * the token read from preferences under appToken at the moment of the call. Each request method
 * returns at once, and its result arrives later in the JsonCallback's onSuccess or onError. Paged
 * queries tell the observer whether the page is the first one and whether more pages exist, so the
 * caller can choose between replacing and appending. Several enrollment mutations report failure
 * only by toast, not through an observer.
 */
package com.obrirel.xss.logic;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.AccountsBean;
import com.obrirel.xss.model.AccountsListBean;
import com.obrirel.xss.model.ClassSingUpBean;
import com.obrirel.xss.model.CollectListBean;
import com.obrirel.xss.model.FeedbackTypeBean;
import com.obrirel.xss.model.MyFeedbackBean;
import com.obrirel.xss.model.MyFeedbackListBean;
import com.obrirel.xss.model.NoticeListBean;
import com.obrirel.xss.model.SettingBean;
import com.obrirel.xss.model.SysQuestionBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的模块逻辑
 */
public class MyLogic extends BaseLogic {

    /**
     * Nothing needs preparing, because no fields are kept. Each request reads the token from
     * preferences when it is sent, so a token stored after login is used without calling init
     * again.
     */
    @Override
    public void init() {

    }

    /**
     * 获取个人信息
     */
    public void getUserInfo(int id) {
        // Looks the profile up by numeric id. Tagging the request with this instance lets OkGo
        // cancel all of this object's pending calls by tag. The same IGetUserInfoResult observer
        // also serves getUserInfoByAccount, so it cannot tell which lookup answered.
        OkGo.<BaseCodeJson<XssUserInfo>>post(getUrl("user/user_info"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("id",id)
                .execute(new JsonCallback<BaseCodeJson<XssUserInfo>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<XssUserInfo>> response) {
                        // body() holds the parsed BaseCodeJson. When it is null, nothing is
                        // dispatched at all, so the observer receives neither a success nor a
                        // failure call.
                        BaseCodeJson<XssUserInfo> json = response.body();
                        if(json != null){
                            // The result is forwarded without a null check, so whatever getResult
                            // returns, null included, reaches onGetUserInfoSuccess.
                            XssUserInfo userInfo = json.getResult();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IGetUserInfoResult.class).onGetUserInfoSuccess(userInfo);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<XssUserInfo>> response) {
                        // super.onError runs before the observer is told, so the base JsonCallback
                        // handling always happens first.
                        super.onError(response);
                        // The failure text is fixed. Whatever the server or the network reported
                        // is not passed on.
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IGetUserInfoResult.class).onGetUserInfoFailed("获取个人信息错误");
                    }
                });
    }
    
    /**
     * 按账号获取个人信息
     */
    public void getUserInfoByAccount(String account) {
        // Hits the same user/user_info endpoint as getUserInfo but sends only an account key
        // instead of id. Results go to the same IGetUserInfoResult observer.
        OkGo.<BaseCodeJson<XssUserInfo>>post(getUrl("user/user_info"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("account",account)
                .execute(new JsonCallback<BaseCodeJson<XssUserInfo>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<XssUserInfo>> response) {
                        BaseCodeJson<XssUserInfo> json = response.body();
                        if(json != null){
                            XssUserInfo userInfo = json.getResult();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IGetUserInfoResult.class).onGetUserInfoSuccess(userInfo);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<XssUserInfo>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IGetUserInfoResult.class).onGetUserInfoFailed("获取个人信息错误");
                    }
                });
    }

    /**
     * 修改个人信息
     */
    public void modifyUserInfoInfo(String userName, int sex,int userType,File file) {
        // The form is built up front so that the optional avatar file can be added only when one
        // is given.
        HttpParams params = new HttpParams();
        // Both branches put the same three fields; the only difference is the file part. For
        // example, with file null the request carries just username, sex and user_type.
        if (file != null) {
            params.put("username", userName);
            params.put("sex", sex);
            params.put("user_type",userType);
            params.put("file", file);
        } else {
            params.put("username", userName);
            params.put("sex", sex);
            params.put("user_type",userType);
        }
        // isMultipart(true) forces multipart encoding even when no file was added, so the server
        // always receives form parts, not a URL-encoded body.
        OkGo.<BaseCodeJson<String>>post(getUrl("user/modify_user_info"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        // A null body sends nothing to IModifyUserInfoCallback, so a screen
                        // waiting on this call would not be released.
                        BaseCodeJson<String> json = response.body();
                        if (json != null) {
                            String result = json.getResult();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifyUserInfoCallback.class).onModifyUserInfoSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // Unlike the other error paths, this one checks the body first. If a body
                        // was parsed, its result string is passed as the failure message;
                        // otherwise the fixed fallback text is used.
                        BaseCodeJson<String> json = response.body();
                        if (json != null) {
                            String result =json.getResult();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifyUserInfoCallback.class).onModifyUserInfoFailed(result);
                        }else {
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifyUserInfoCallback.class).onModifyUserInfoFailed("修改个人信息失败");
                        }
                    }
                });
    }

    /**
     * 查询系统通知列表
     */
    public void querySysNoticeList(int pageIndex, int pageSize) {
        // Fetches notices with caller-supplied paging. The true flag sent on success marks this as
        // a first-page load, which lets the observer replace rather than extend its list.
        OkGo.<BaseCodeJson<NoticeListBean>>post(getUrl("my/sys_notice"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<NoticeListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<NoticeListBean>> response) {
                        BaseCodeJson<NoticeListBean> json = response.body();
                        if (json != null) {
                            NoticeListBean result = json.getResult();
                            // Only an is_more of exactly 1 means more pages. For example, 1 gives
                            // true, and 0 or 2 gives false.
                            boolean isMore = 1 == result.getIs_more();
                            // The second argument, true, tells the observer that this is the first
                            // page.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ISysNoticeCallback.class).onSysNoticeListSuccess(result.getList(), true, isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<NoticeListBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.ISysNoticeCallback.class).onSysNoticeListFail("获取系统通知失败");
                    }
                });
    }

    /**
     * 加载更多系统通知
     */
    public void queryMoreSysNoticeList(int pageIndex, int pageSize) {
        // Sends a request identical to querySysNoticeList. The only difference is the false
        // first-page flag passed to the same observer on success.
        OkGo.<BaseCodeJson<NoticeListBean>>post(getUrl("my/sys_notice"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<NoticeListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<NoticeListBean>> response) {
                        BaseCodeJson<NoticeListBean> json = response.body();
                        if (json != null) {
                            NoticeListBean result = json.getResult();
                            boolean isMore = 1 == result.getIs_more();
                            // false tells the observer to append this page to what it already
                            // shows.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ISysNoticeCallback.class).onSysNoticeListSuccess(result.getList(), false, isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<NoticeListBean>> response) {
                        super.onError(response);
                        // Failures of first-page and later loads reach the same
                        // onSysNoticeListFail, so the observer cannot tell which kind of load
                        // failed.
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.ISysNoticeCallback.class).onSysNoticeListFail("获取系统通知失败");
                    }
                });
    }

    /**
     * 查询常见问题列表
     */
    public void queryQuestionList(int pageIndex, int pageSize) {
        // Loads the first page of FAQ entries, following the same pattern as notices but reporting
        // to IQuestionCallback.
        OkGo.<BaseCodeJson<SysQuestionBean>>post(getUrl("my/sys_question"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<SysQuestionBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<SysQuestionBean>> response) {
                        BaseCodeJson<SysQuestionBean> json = response.body();
                        if (json != null) {
                            SysQuestionBean result = json.getResult();
                            // The same rule applies: is_more must equal 1 for more pages to be
                            // reported.
                            boolean isMore = 1 == result.getIs_more();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IQuestionCallback.class).onQuestionListSuccess(result.getList(), true, isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<SysQuestionBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IQuestionCallback.class).onQuestionListFail("获取常见问题失败");
                    }
                });
    }

    /**
     * 加载更多常见问题
     */
    public void queryMoreQuestionList(int pageIndex, int pageSize) {
        // Sends a request identical to queryQuestionList; only the false flag on success differs.
        OkGo.<BaseCodeJson<SysQuestionBean>>post(getUrl("my/sys_question"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<SysQuestionBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<SysQuestionBean>> response) {
                        BaseCodeJson<SysQuestionBean> json = response.body();
                        if (json != null) {
                            SysQuestionBean result = json.getResult();
                            boolean isMore = 1 == result.getIs_more();
                            // false marks an appended page.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IQuestionCallback.class).onQuestionListSuccess(result.getList(), false, isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<SysQuestionBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IQuestionCallback.class).onQuestionListFail("获取常见问题失败");
                    }
                });
    }

    /**
     * 我的收藏
     */
    public void getMyCollectedData(final boolean isFirst,int pageIndex) {
        // The page size is fixed at 10 here. Unlike notices and FAQ, one method serves both first
        // and later pages, with the caller passing isFirst.
        OkGo.<BaseCodeJson<CollectListBean>>post(getUrl("my/collect"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("page_index",pageIndex)
                .params("page_size",10)
                .execute(new JsonCallback<BaseCodeJson<CollectListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<CollectListBean>> response) {
                        BaseCodeJson<CollectListBean> json = response.body();
                        if(json != null){
                            CollectListBean collectListBean = json.getResult();
                            // For example, with 25 favorites and page size 10, a server that sets
                            // is_more to 1 on pages 1 and 2 and 0 on page 3 yields true, true,
                            // false.
                            boolean isMore = 1 == collectListBean.getIs_more();
                            // isFirst is declared final so the anonymous callback can capture it
                            // and hand the caller's value to the observer unchanged.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IMyCollectedCallback.class).onCollectedListSuccess(collectListBean.getList(),isFirst,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<CollectListBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IMyCollectedCallback.class).onCollectedListFail("获取失败");
                    }
                });
    }

    /**
     * 获取意见反馈类型
     * */
    public void getFeedbackType() {
        // A GET with no parameters; only the headers identify the user.
        OkGo.<BaseCodeJson<FeedbackTypeBean>>get(getUrl("my/get_feedback_type"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .execute(new JsonCallback<BaseCodeJson<FeedbackTypeBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<FeedbackTypeBean>> response) {
                        BaseCodeJson<FeedbackTypeBean> json = response.body();
                        if(json != null){
                            // getResult() is dereferenced directly to reach the type list.
                            List<FeedbackTypeBean.FeedbackType> list = json.getResult().getList();
                            // A null list becomes an empty ArrayList, so onGetFeedbackTypeSuccess
                            // always receives a list it can iterate.
                            List<FeedbackTypeBean.FeedbackType> typeList = list == null ? new ArrayList<FeedbackTypeBean.FeedbackType>() : list;
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IFeedbackTypeCallback.class).onGetFeedbackTypeSuccess(typeList);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<FeedbackTypeBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IFeedbackTypeCallback.class).onGetFeedbackTypeFail("获取失败");
                    }
                });
    }

    /**
     * 添加意见反馈
     * */
    public void addMyFeedback(int questionType,String question) {
        // Posts one feedback entry made of a type id and free text. On success the server's result
        // string goes to IAddFeedbackCallback.
        OkGo.<BaseCodeJson<String>>post(getUrl("my/feedback"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("question_type",questionType)
                .params("question",question)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if(json != null){
                            String message = json.getResult();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IAddFeedbackCallback.class).onAddFeedbackSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // This failure reuses the same fixed text as the fetch methods.
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IAddFeedbackCallback.class).onAddFeedbackFail("获取失败");
                    }
                });
    }

    /**
     * 获取意见反馈列表
     * */
    public void getFeedbackList(final boolean isFirst,int pageIndex) {
        // Pages through the user's feedback 10 at a time. isFirst is passed straight through to
        // the observer, as in getMyCollectedData.
        OkGo.<BaseCodeJson<MyFeedbackListBean>>post(getUrl("my/get_feedback"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("page_index",pageIndex)
                .params("page_size",10)
                .execute(new JsonCallback<BaseCodeJson<MyFeedbackListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<MyFeedbackListBean>> response) {
                        BaseCodeJson<MyFeedbackListBean> json = response.body();
                        if(json != null){
                            MyFeedbackListBean feedbackListBean = json.getResult();
                            // is_more equal to 1 means more pages remain; any other value ends
                            // paging.
                            boolean isMore = 1 == feedbackListBean.getIs_more();
                            List<MyFeedbackBean> resultList = feedbackListBean.getList();
                            // A null list is swapped for an empty one, so the observer is never
                            // given null even when the server omits the list.
                            List<MyFeedbackBean> list = resultList == null ? new ArrayList<MyFeedbackBean>() : resultList;
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IFeedbackListCallback.class).onGetFeedbackListSuccess(list,isFirst,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<MyFeedbackListBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IFeedbackListCallback.class).onGetFeedbackListFail("获取失败");
                    }
                });
    }

    /**
     * 获取系统设置
     * */
    public void getSysSetting() {
        // A GET with no parameters. The whole SettingBean is forwarded as returned.
        OkGo.<BaseCodeJson<SettingBean>>get(getUrl("sys/setting"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .execute(new JsonCallback<BaseCodeJson<SettingBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<SettingBean>> response) {
                        BaseCodeJson<SettingBean> json = response.body();
                        if (null != json) {
                            SettingBean settingBean = json.getResult();
                            // getResult is passed without a check, so a response with no result
                            // hands null to onGetSettingSuccess.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ISettingCallback.class).onGetSettingSuccess(settingBean);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<SettingBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.ISettingCallback.class).onGetSettingFail("获取失败");
                    }
                });
    }

    /**
     * 设置新消息显示
     * */
    public void setNewMsgSwitch(int newMessageNotify) {
        // The four switch methods all post to sys/modify_setting, each sending exactly one
        // parameter. This call sends only new_msg.
        OkGo.<BaseCodeJson<String>>post(getUrl("sys/modify_setting"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("new_msg",newMessageNotify)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if (null != json) {
                            String message = json.getResult();
                            // All four switch methods report through IModifySettingCallback with
                            // the same method names, so the observer cannot tell which switch a
                            // result belongs to.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifySettingCallback.class).onModifySettingSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifySettingCallback.class).onModifySettingFail("设置失败");
                    }
                });
    }

    /**
     * 设置声音提醒
     * */
    public void setIsVoiceSwitch(int isVoice) {
        // Same shape as setNewMsgSwitch; the only parameter sent is is_voice.
        OkGo.<BaseCodeJson<String>>post(getUrl("sys/modify_setting"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("is_voice",isVoice)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if (null != json) {
                            String message = json.getResult();
                            // As with the other switches, the server's result string is passed as
                            // the success message.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifySettingCallback.class).onModifySettingSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifySettingCallback.class).onModifySettingFail("设置失败");
                    }
                });
    }

    /**
     * 设置震动提醒
     * */
    public void setIsVibrateSwitch(int isVibrate) {
        // Same shape as setNewMsgSwitch; the only parameter sent is is_vibrate.
        OkGo.<BaseCodeJson<String>>post(getUrl("sys/modify_setting"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("is_vibrate",isVibrate)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if (null != json) {
                            String message = json.getResult();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifySettingCallback.class).onModifySettingSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifySettingCallback.class).onModifySettingFail("设置失败");
                    }
                });
    }

    /**
     * 设置推送消息
     * */
    public void setIsPushSwitch(int isPush) {
        // Same shape as setNewMsgSwitch; the only parameter sent is is_push.
        OkGo.<BaseCodeJson<String>>post(getUrl("sys/modify_setting"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("is_push",isPush)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if (null != json) {
                            String message = json.getResult();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifySettingCallback.class).onModifySettingSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // Failures of all four switches share one fixed message.
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IModifySettingCallback.class).onModifySettingFail("设置失败");
                    }
                });
    }

    /**
     * 修改密码
     * */
    public void resetPassword(int id,String newPassword,String oldPassword) {
         // Maps the arguments by position: newPassword is sent as password and oldPassword as
         // old_password. Swapping them at a call site would compile without complaint.
         OkGo.<BaseCodeJson<String>>post(getUrl("user/set_password"))
                 .tag(this)
                 .headers("sign","1")
                 .headers("app-type","android")
                 .headers("token",PreferenceUtils.getString("appToken",""))
                 .params("id",id)
                 .params("password",newPassword)
                 .params("old_password",oldPassword)
                 .execute(new JsonCallback<BaseCodeJson<String>>() {
                     @Override
                     public void onSuccess(Response<BaseCodeJson<String>> response) {
                         BaseCodeJson<String> json = response.body();
                         if (null != json) {
                             String message = json.getResult();
                             // The server's result string goes to IResetPassword as the success
                             // message.
                             NotificationCenter.INSTANCE.getObserver(IMyCallback.IResetPassword.class).onResetSuccess(message);
                         }
                     }

                     @Override
                     public void onError(Response<BaseCodeJson<String>> response) {
                         super.onError(response);
                         // A failure yields a fixed message; any server explanation is dropped.
                         NotificationCenter.INSTANCE.getObserver(IMyCallback.IResetPassword.class).onResetFail("修改失败");
                     }
                 });
    }

    /**
     * 查询可报名的兴趣班课程
     * */
    public void querySignUpList(int schoolId,int pageIndex,int pageSize) {
        // Requests the interest classes for a school with caller-supplied paging. The true flag on
        // success marks a first-page load for ISignUpCallback.
        OkGo.<BaseCodeJson<List<ClassSingUpBean>>>post(getUrl("enroll/get_interest_class_list"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("school_id",schoolId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<List<ClassSingUpBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<List<ClassSingUpBean>>> response) {
                        BaseCodeJson<List<ClassSingUpBean>> json = response.body();
                        if (null != json) {
                            List<ClassSingUpBean> list = json.getResult();
                            // hasMore is set to false here, so the observer is always told that no
                            // further page exists, whatever the page size or list length.
                            boolean hasMore = false;
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ISignUpCallback.class).onSignUpListSuccess(list, true, hasMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<List<ClassSingUpBean>>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.ISignUpCallback.class).onSignUpListFail("获取报名课程失败");
                    }
                });
    }

    /**
     * 加载更多可报名的兴趣班课程
     * */
    public void queryMoreSignUpList(int schoolId,int pageIndex,int pageSize) {
        // Sends the same request as querySignUpList; only the false first-page flag differs on
        // success.
        OkGo.<BaseCodeJson<List<ClassSingUpBean>>>post(getUrl("enroll/get_interest_class_list"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("school_id",schoolId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<List<ClassSingUpBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<List<ClassSingUpBean>>> response) {
                        BaseCodeJson<List<ClassSingUpBean>> json = response.body();
                        if (null != json) {
                            List<ClassSingUpBean> list = json.getResult();
                            // As in querySignUpList, hasMore is always false.
                            boolean hasMore = false;
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ISignUpCallback.class).onSignUpListSuccess(list, false, hasMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<List<ClassSingUpBean>>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.ISignUpCallback.class).onSignUpListFail("获取报名课程失败");
                    }
                });
    }

    /**
     * 查询我的报名课程
     * */
    public void queryMySignUpList(int schoolId,int pageIndex,int pageSize) {
        // Posts to the same endpoint with the same three parameters as querySignUpList. The only
        // difference is that results go to IMyInterestClassCallback.
        OkGo.<BaseCodeJson<List<ClassSingUpBean>>>post(getUrl("enroll/get_interest_class_list"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("school_id",schoolId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<List<ClassSingUpBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<List<ClassSingUpBean>>> response) {
                        BaseCodeJson<List<ClassSingUpBean>> json = response.body();
                        if (null != json) {
                            List<ClassSingUpBean> list = json.getResult();
                            // hasMore is always false here as well, and the true flag marks the
                            // page as the first.
                            boolean hasMore = false;
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IMyInterestClassCallback.class).onInterestListSuccess(list, true, hasMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<List<ClassSingUpBean>>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IMyInterestClassCallback.class).onInterestListFail("获取报名课程失败");
                    }
                });
    }

    /**
     * 查询报名账号
     */
    public void queryAccountsList() {
        // Sends no body parameters, so the accounts listed depend only on the request headers,
        // such as the token.
        OkGo.<BaseCodeJson<List<AccountsBean>>>post(getUrl("enroll/get_enroll_interest_class_account"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .execute(new JsonCallback<BaseCodeJson<List<AccountsBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<List<AccountsBean>>> response) {
                        BaseCodeJson<List<AccountsBean>> json = response.body();
                        if (null != json) {
                            List<AccountsBean> result = json.getResult();
                            // The list is forwarded as returned, without replacing null with an
                            // empty list, unlike the feedback methods.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IAccountsCallback.class).onAccountsSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<List<AccountsBean>>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.IAccountsCallback.class).onAccountsFail("获取数据失败");
                    }
                });
    }

    /**
     * 创建报名账号
     */
    public void createAccount(String nickname, int type, int sex, int schoolId,int courseId,String orgClass, String seatNum,int relation, File file) {
        // The form is assembled step by step because which fields are sent depends on type and on
        // whether a file is given.
        HttpParams params = new HttpParams();
        params.put("nickname",nickname);
        params.put("user_type",type);
        params.put("sex",sex);
        params.put("school_id",schoolId);
        // The file part is added only when a file is given; the request is multipart either way.
        if (null != file) {
            params.put("file",file);
        }
        // 类型 1 提交课程，其余类型提交学生班级信息
        if (1 == type){
            params.put("course_id",courseId);
        }else{
            // For any type other than 1, courseId is not sent. For example, type 2 sends
            // stu_org_class, stu_seat_num and stu_relation, while type 1 ignores orgClass, seatNum
            // and relation.
            params.put("stu_org_class",orgClass);
            params.put("stu_seat_num",seatNum);
            params.put("stu_relation",relation);
        }

        // Multipart encoding is required here because the form may carry a file.
        OkGo.<BaseCodeJson<String>>post(getUrl("enroll/add_enroll_interest_class_account"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if (null != json) {
                            String msg = json.getResult();
                            // Success goes only to ICreateAccountCallback. The account list is not
                            // told to refresh here, unlike after a delete or a sign-up.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ICreateAccountCallback.class).onCreateAccountSuccess(msg);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.ICreateAccountCallback.class).onCreateAccountFail("创建用户失败");
                    }
                });
    }

    /**
     * 删除报名账号
     */
    public void deleteSignAccount(int account, int schoolId) {
        // The account argument is sent under the key id, next to school_id.
        HttpParams params = new HttpParams();
        params.put("id",account);
        params.put("school_id",schoolId);
        OkGo.<BaseCodeJson<String>>post(getUrl("enroll/del_enroll_interest_class_account"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if (null != json) {
                            // The server's result string is shown directly as the toast text.
                            // After that, the account list observer is asked to reload.
                            ToastHelper.toastShortMessage(json.getResult());
                            //通知账号列表更新数据
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IAccountsCallback.class).onNoticeChange();
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // A failure is shown only as a toast. No observer is called, so screens
                        // waiting on IAccountsCallback get no failure signal.
                        ToastHelper.toastShortMessage("删除报名账号失败");
                    }
                });
    }

    /**
     * 报名
     * */
    public void signUpInterest(int accountId,int interestClassId) {
        // Links one account to one interest class, with both ids sent as form fields.
        HttpParams params = new HttpParams();
        params.put("account_id",accountId);
        params.put("interest_class_id",interestClassId);
        OkGo.<BaseCodeJson<String>>post(getUrl("enroll/enroll_interest_class"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if (null != json) {
                            String message = json.getResult();
                            // The account list is told to refresh before the sign-up observer
                            // receives the success message, so list observers react first.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IAccountsCallback.class).onNoticeChange();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ISignUpCallback.class).onSignUpSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // As with the other enrollment mutations, a failure produces only a toast.
                        ToastHelper.toastShortMessage("报名失败");
                    }
                });
    }

    /**
     * 取消报名
     * */
    public void cancelSignUp(int accountId,int interestClassId) {
        // Sends the same two ids as signUpInterest but to the quit endpoint.
        HttpParams params = new HttpParams();
        params.put("account_id",accountId);
        params.put("interest_class_id",interestClassId);
        OkGo.<BaseCodeJson<String>>post(getUrl("enroll/quit_interest_class"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if (null != json) {
                            // The server's text is shown as a toast, and then the account list is
                            // asked to reload, the same as after a delete.
                            ToastHelper.toastShortMessage(json.getResult());
                            //通知账号列表更新数据
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IAccountsCallback.class).onNoticeChange();
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // A failure produces only a toast, with no observer call.
                        ToastHelper.toastShortMessage("取消报名失败");
                    }
                });
    }

    /**
     * 创建兴趣班
     * */
    public void createInterestClass(int schoolId, int accountId, String className, String classContent, String classYear, String classSeason) {
        // Sends six form fields. Year and season go as strings, exactly as given, with no checks
        // made here.
        HttpParams params = new HttpParams();
        params.put("school_id",schoolId);
        params.put("account_id",accountId);
        params.put("interest_class_name",className);
        params.put("content",classContent);
        params.put("year",classYear);
        params.put("season",classSeason);
        OkGo.<BaseCodeJson<String>>post(getUrl("enroll/create_interest_class"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if (null != json) {
                            // The server's result string is handed to
                            // ICreateInterestCallback.onCreateSuccess.
                            String message = json.getResult();
                            //创建成功
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ICreateInterestCallback.class).onCreateSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // A failure produces only a toast; ICreateInterestCallback gets no failure
                        // call.
                        ToastHelper.toastShortMessage("创建兴趣班失败");
                    }
                });
    }

    /**
     * 删除兴趣班
     * */
    public void destroyInterestClass(int accountId,int schoolId,int interestClassId) {
        // All three ids must be given; the class is identified together with the account and the
        // school.
        HttpParams params = new HttpParams();
        params.put("account_id",accountId);
        params.put("school_id",schoolId);
        params.put("interest_class_id",interestClassId);
        OkGo.<BaseCodeJson<String>>post(getUrl("enroll/destroy_interest_class"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> json = response.body();
                        if (null != json) {
                            // Success goes to IMyInterestClassCallback.onDelete, the same observer
                            // that queryMySignUpList fills, so that screen can react to the
                            // removal.
                            String message = json.getResult();
                            //删除成功
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.IMyInterestClassCallback.class).onDelete(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // A failure produces only a toast.
                        ToastHelper.toastShortMessage("删除兴趣班失败");
                    }
                });
    }

    /**
     * 查询已报名的学生（兴趣班）
     */
    public void querySignUpStuList(int interestClassId, int pageIndex, int pageSize, final boolean isFirstPage) {
        // Lists the students enrolled in one interest class. The caller supplies the paging and
        // the isFirstPage flag together.
        OkGo.<BaseCodeJson<AccountsListBean>>post(getUrl("enroll/get_enroll_interest_class_stu_info"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token",PreferenceUtils.getString("appToken",""))
                .params("interest_class_id",interestClassId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<AccountsListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<AccountsListBean>> response) {
                        BaseCodeJson<AccountsListBean> json = response.body();
                        if (null != json) {
                            AccountsListBean bean = json.getResult();
                            // Here hasMore comes from the server, unlike the class-list queries:
                            // is_more equal to 1 gives true, and any other value gives false.
                            boolean hasMore = 1 == bean.getIs_more();
                            // isFirstPage is captured as final and passed through, so the observer
                            // decides between replacing and appending from the caller's flag.
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ISignAccountsCallback.class).onSignAccountsSuccess(bean.getList(), isFirstPage, hasMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<AccountsListBean>> response) {
                        super.onError(response);
                        // Both first-page and later loads fail with the same fixed message.
                        NotificationCenter.INSTANCE.getObserver(IMyCallback.ISignAccountsCallback.class).onSignAccountsFail("获取报名学生失败");
                    }
                });

    }
}
