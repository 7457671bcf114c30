/*
 * Sends article requests to the API through OkGo and reports each outcome to observers fetched
 * from NotificationCenter, instead of returning values: article detail, read status and collect
 * status. Every request is a POST to a path built by BaseLogic.getUrl. Each carries the same sign,
 * app-type and token headers, with the token read from the "appToken" preference and an empty
 * default. Requests are tagged with this instance, so OkGo can cancel them by that tag. Results
 * arrive asynchronously in JsonCallback's onSuccess and onError, so callers only see them through
 * the observer interfaces.
 */
package com.obrirel.xss.logic;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.IArticleCallback;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.ArticleDetailBean;
import com.obrirel.xss.model.SetReadBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.PreferenceUtils;

public class ArticleLogic extends BaseLogic {
    private static final String TAG = "ArticleLogic";


    /**
     * No setup is needed here; AppLogic.getLogic calls this right after constructing the instance.
     */
    @Override
    public void init() {

    }

    //文章详情
    public void getArticleDetail(int id, int stuId, int type) {
        // Sends id, stu_id and type as parameters. The token header is read when the call is made,
        // so a token saved later is used by the next request.
        OkGo.<BaseCodeJson<ArticleDetailBean>>post(getUrl("article/detail"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("id", id)
                .params("stu_id", stuId)
                .params("type", type)
                .execute(new JsonCallback<BaseCodeJson<ArticleDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ArticleDetailBean>> response) {
                        final BaseCodeJson<ArticleDetailBean> detailBean = response.body();
                        // A null body makes getResult throw inside this try, and the empty catch
                        // drops it. In that case no observer is told anything, not even the error
                        // callback.
                        try {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleDetail.class)
                                    .onArticleDetail(detailBean.getResult());
                        } catch (Exception ec) {
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ArticleDetailBean>> response) {
                        super.onError(response);
                        // Failure is reported as the fixed code 100 rather than as anything taken
                        // from the response.
                        NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleDetail.class)
                                .onArticleError(100);
                    }
                });
    }

    //设置阅读状态
    public void setArticleRead(int id, int classId, int stuId, int status) {
        // Posts id, class_id, stu_id and status to article/set_read; a successful result goes to
        // the IArticleSetRead observer.
        OkGo.<BaseCodeJson<SetReadBean>>post(getUrl("article/set_read"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("id", id)
                .params("class_id", classId)
                .params("stu_id", stuId)
                .params("status", status)
                .execute(new JsonCallback<BaseCodeJson<SetReadBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<SetReadBean>> response) {
                        final BaseCodeJson<SetReadBean> readBean = response.body();
                        try {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleSetRead.class)
                                    .onSetRead(readBean.getResult());
                        } catch (Exception ec) {
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<SetReadBean>> response) {
                        super.onError(response);
                        // Errors from this request are reported through
                        // IArticleDetail.onArticleError with code 100, the same path
                        // getArticleDetail uses for its failures.
                        NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleDetail.class)
                                .onArticleError(100);
                    }
                });
    }

    //设置取消收藏
    public void addMyCollected(int id, int status) {
        // Sends id and status unchanged to my/set_collect and forwards the result string to
        // ISetCollectedCallback.
        OkGo.<BaseCodeJson<String>>post(getUrl("my/set_collect"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("id", id)
                .params("status", status)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        final BaseCodeJson<String> report = response.body();
                        // A success response with a null body triggers neither the success nor the
                        // failure callback.
                        if (report != null) {
                            String myCollected = report.getResult();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ISetCollectedCallback.class).onSetCollectedSuccess(myCollected);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // On error the body may still hold a parsed result. Its string is used as
                        // the failure message, and the fixed text is used only when there is no
                        // body.
                        BaseCodeJson<String> report = response.body();
                        if (report != null) {
                            String myCollected = report.getResult();
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ISetCollectedCallback.class).onSetCollectedFail(myCollected);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IMyCallback.ISetCollectedCallback.class).onSetCollectedFail("收藏失败");
                        }
                    }
                });
    }

}
