/*
 * Loads the home screen data and three paged article lists (info, activities and notices) through
 * OkGo with the shared sign, app-type and token headers. All six list methods post type,
 * page_index and page_size to the same article/list endpoint. They differ only in the bean the
 * JSON is parsed into, the IndexCallback observer they notify, and a boolean that is true in each
 * plain method and false in its More counterpart. Each success reads is_more from the parsed page
 * and passes it on as a flag, and each error sends the fixed code 100 to the matching failure
 * method. No state is kept between calls, so the caller tracks the page through page_index.
 */
package com.obrirel.xss.logic;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.IndexCallback;
import com.obrirel.xss.model.ActsListBean;
import com.obrirel.xss.model.IndexDataBean;
import com.obrirel.xss.model.InfoListBean;
import com.obrirel.xss.model.NoticeListBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.PreferenceUtils;

public class IndexLogic extends BaseLogic {
    /**
     * A GET with no parameters; the parsed IndexDataBean goes to IndexCallback only when the body
     * is non-null.
     */
    public void getIndexData()
    {
        GetRequest request = OkGo.<BaseCodeJson<IndexDataBean>>get(getUrl("index"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""));
        request.execute(new JsonCallback<BaseCodeJson<IndexDataBean>>() {
            @Override
            public void onSuccess(Response<BaseCodeJson<IndexDataBean>> response) {
                BaseCodeJson<IndexDataBean> data = response.body();

                if (data!=null){
                    IndexDataBean indexData = data.getResult();
                    NotificationCenter.INSTANCE.getObserver(IndexCallback.class).onGetIndexDataSuccess(indexData);
                }

            }

            @Override
            public void onError(Response<BaseCodeJson<IndexDataBean>> response) {
                // After JsonCallback's own error handling, the observer gets the fixed code 100
                // rather than anything from the response.
                super.onError(response);

                NotificationCenter.INSTANCE.getObserver(IndexCallback.class).onGetIndexDataFail(100);
            }
        });
    }

    /**
     * 获取infor数据
     * @param type
     * @param page_index
     * @param page_size
     */
    public void queryInfoList(int type , int page_index,int page_size)
    {
        // type is sent as given, and whatever comes back from the shared endpoint is parsed as
        // InfoListBean.
        PostRequest request = OkGo.<BaseCodeJson<InfoListBean>>post(getUrl("article/list"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("type",type)
                .params("page_index",page_index)
                .params("page_size",page_size);
        // execute returns at once; the observer is notified later, when OkGo delivers the
        // response.
        request.execute(new JsonCallback<BaseCodeJson<InfoListBean>>() {
            @Override
            public void onSuccess(Response<BaseCodeJson<InfoListBean>> response) {
                BaseCodeJson<InfoListBean> data = response.body();
                if (data!=null){
                    InfoListBean infolist = data.getResult();
                    // is_more is compared with 1, so only 1 means more pages. Any other value,
                    // such as 0 or 2, gives false.
                    boolean isMore = 1 == infolist.getIs_more();

                    // true is the only thing that separates this notification from the one in
                    // queryMoreInfoList.
                    NotificationCenter.INSTANCE.getObserver(IndexCallback.onInfoListCallback.class).onInfoListSuccess(infolist.getList(),true,isMore);
                }

            }

            @Override
            public void onError(Response<BaseCodeJson<InfoListBean>> response) {
                super.onError(response);

                NotificationCenter.INSTANCE.getObserver(IndexCallback.onInfoListCallback.class).onInfoListFail(100);
            }
        });
    }

    /**
     * Sends the same request as queryInfoList. Nothing here advances page_index; for example, the
     * caller passes 2 after loading page 1.
     */
    public void queryMoreInfoList(int type , int page_index,int page_size)
    {
        PostRequest request = OkGo.<BaseCodeJson<InfoListBean>>post(getUrl("article/list"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("type",type)
                .params("page_index",page_index)
                .params("page_size",page_size);
        request.execute(new JsonCallback<BaseCodeJson<InfoListBean>>() {
            @Override
            public void onSuccess(Response<BaseCodeJson<InfoListBean>> response) {
                BaseCodeJson<InfoListBean> data = response.body();
                if (data!=null){
                    InfoListBean infolist = data.getResult();
                    boolean isMore = 1 == infolist.getIs_more();

                    // false here, where queryInfoList passes true.
                    NotificationCenter.INSTANCE.getObserver(IndexCallback.onInfoListCallback.class).onInfoListSuccess(infolist.getList(),false,isMore);
                }

            }

            @Override
            public void onError(Response<BaseCodeJson<InfoListBean>> response) {
                super.onError(response);

                NotificationCenter.INSTANCE.getObserver(IndexCallback.onInfoListCallback.class).onInfoListFail(100);
            }
        });
    }

    /**
     * 获取活动数据
     * @param type
     * @param page_index
     * @param page_size
     */
    public void queryActsList(int type , int page_index,int page_size)
    {
        // Same endpoint and parameters as the info queries, but the body is parsed as ActsListBean
        // and sent to onActListCallback.
        PostRequest request = OkGo.<BaseCodeJson<ActsListBean>>post(getUrl("article/list"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("type",type)
                .params("page_index",page_index)
                .params("page_size",page_size);
        request.execute(new JsonCallback<BaseCodeJson<ActsListBean>>() {
            @Override
            public void onSuccess(Response<BaseCodeJson<ActsListBean>> response) {
                BaseCodeJson<ActsListBean> data = response.body();
                if (data!=null){
                    ActsListBean acts = data.getResult();
                    // Same rule as the info list: only an is_more of exactly 1 reports that more
                    // pages exist.
                    boolean isMore = 1 == acts.getIs_more();

                    NotificationCenter.INSTANCE.getObserver(IndexCallback.onActListCallback.class).onActListSuccess(acts.getList(),true,isMore);
                }

            }

            @Override
            public void onError(Response<BaseCodeJson<ActsListBean>> response) {
                // Runs the shared JsonCallback error handling before the fixed-code notification
                // below.
                super.onError(response);

                NotificationCenter.INSTANCE.getObserver(IndexCallback.onActListCallback.class).onActListFail(100);
            }
        });
    }

    /**
     * Same request as queryActsList, passing false as the second flag. The caller picks the page
     * through page_index.
     */
    public void queryMoreActsList(int type , int page_index,int page_size)
    {
        PostRequest request = OkGo.<BaseCodeJson<ActsListBean>>post(getUrl("article/list"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("type",type)
                .params("page_index",page_index)
                .params("page_size",page_size);
        request.execute(new JsonCallback<BaseCodeJson<ActsListBean>>() {
            @Override
            public void onSuccess(Response<BaseCodeJson<ActsListBean>> response) {
                BaseCodeJson<ActsListBean> data = response.body();
                if (data!=null){
                    ActsListBean acts = data.getResult();
                    boolean isMore = 1 == acts.getIs_more();

                    // false is what separates this from queryActsList, which sends an otherwise
                    // identical notification.
                    NotificationCenter.INSTANCE.getObserver(IndexCallback.onActListCallback.class).onActListSuccess(acts.getList(),false,isMore);
                }

            }

            @Override
            public void onError(Response<BaseCodeJson<ActsListBean>> response) {
                super.onError(response);

                NotificationCenter.INSTANCE.getObserver(IndexCallback.onActListCallback.class).onActListFail(100);
            }
        });
    }

    /**
     * 获取通知数据
     * @param type
     * @param page_index
     * @param page_size
     */
    public void queryNoticeList(int type , int page_index,int page_size)
    {
        // Parsed as NoticeListBean and delivered to onNoticeListCallback. The local variable acts
        // holds the notice page here.
        PostRequest request = OkGo.<BaseCodeJson<NoticeListBean>>post(getUrl("article/list"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("type",type)
                .params("page_index",page_index)
                .params("page_size",page_size);
        request.execute(new JsonCallback<BaseCodeJson<NoticeListBean>>() {
            @Override
            public void onSuccess(Response<BaseCodeJson<NoticeListBean>> response) {
                BaseCodeJson<NoticeListBean> data = response.body();
                if (data!=null){
                    NoticeListBean acts = data.getResult();
                    // getList and getIs_more are both read from the same page object, and an
                    // is_more of 1 becomes true.
                    boolean isMore = 1 == acts.getIs_more();

                    NotificationCenter.INSTANCE.getObserver(IndexCallback.onNoticeListCallback.class).onNoticeListSuccess(acts.getList(),true,isMore);
                }

            }

            @Override
            public void onError(Response<BaseCodeJson<NoticeListBean>> response) {
                super.onError(response);

                // Sends the fixed code 100, the value every failure method in this class receives.
                NotificationCenter.INSTANCE.getObserver(IndexCallback.onNoticeListCallback.class).onNoticeListFail(100);
            }
        });
    }

    /**
     * Same request as queryNoticeList, passing false as the second flag; the caller passes the
     * next page_index.
     */
    public void queryMoreNoticeList(int type , int page_index,int page_size)
    {
        // An identical request to queryNoticeList; the caller chooses page_index.
        PostRequest request = OkGo.<BaseCodeJson<NoticeListBean>>post(getUrl("article/list"))
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("type",type)
                .params("page_index",page_index)
                .params("page_size",page_size);
        request.execute(new JsonCallback<BaseCodeJson<NoticeListBean>>() {
            @Override
            public void onSuccess(Response<BaseCodeJson<NoticeListBean>> response) {
                BaseCodeJson<NoticeListBean> data = response.body();
                if (data!=null){
                    NoticeListBean acts = data.getResult();
                    boolean isMore = 1 == acts.getIs_more();

                    // false marks the More variant, as in queryMoreInfoList and queryMoreActsList.
                    NotificationCenter.INSTANCE.getObserver(IndexCallback.onNoticeListCallback.class).onNoticeListSuccess(acts.getList(),false,isMore);
                }

            }

            @Override
            public void onError(Response<BaseCodeJson<NoticeListBean>> response) {
                super.onError(response);

                NotificationCenter.INSTANCE.getObserver(IndexCallback.onNoticeListCallback.class).onNoticeListFail(100);
            }
        });
    }

    /**
     * Empty; the query methods need no setup before they are called.
     */
    @Override
    public void init() {

    }
}
