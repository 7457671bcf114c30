/*
 * Queries class-level read statistics for an item: a summary count, a first page of readers or
 * non-readers, and later pages of either list. Each request posts the class id and item id with
 * the stored appToken and reports results to IArticleCallback observers through
 * NotificationCenter. The reader queries send isRead as the "type" field and pass true to the
 * observer for a first page and false for a later one. isMore is true only when the reply's
 * is_more is exactly 1.
 */
package com.obrirel.xss.logic;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.IArticleCallback;
import com.obrirel.xss.logic.callback.IndexCallback;
import com.obrirel.xss.model.StatBean;
import com.obrirel.xss.model.StatReaderBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.PreferenceUtils;

public class StatisticClassLogic extends BaseLogic {

    @Override
    public void init() {

    }

    /**
     * 统计数据
     */
    public void queryStatCount(int classId, int id) {
        // Posts class_id and id to classes/statistic; the reply's StatBean goes to
        // IArticleStatistic.onStatistic.
        OkGo.<BaseCodeJson<StatBean>>post(getUrl("classes/statistic"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("class_id", classId)
                .params("id", id)
                .execute(new JsonCallback<BaseCodeJson<StatBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StatBean>> response) {
                        final BaseCodeJson<StatBean> res = response.body();
                        // A missing body ends the callback without any observer call.
                        if (null == res) return;
                        StatBean item = res.getResult();
                        NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatistic.class).onStatistic(item);
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StatBean>> response) {
                        super.onError(response);
                        // Failure goes to IndexCallback with code 100 rather than to
                        // IArticleStatistic, so a screen that needs to learn of this failure must
                        // observe IndexCallback as well.
                        NotificationCenter.INSTANCE.getObserver(IndexCallback.class).onGetIndexDataFail(100);
                    }
                });
    }

    /**
     * 统计已阅列表
     */
    public void queryStatReader(int classId, int id, int isRead, int pageIdx, int pageSize) {
        // isRead is sent as "type"; only 1 and 0 are routed below, so any other value sends the
        // request but triggers no observer call on success or on error.
        OkGo.<BaseCodeJson<StatReaderBean>>post(getUrl("classes/statistic_user"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("class_id", classId)
                .params("id", id)
                .params("type", isRead)
                .params("page_index", pageIdx)
                .params("page_size", pageSize)
                .execute(new JsonCallback<BaseCodeJson<StatReaderBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StatReaderBean>> response) {
                        final BaseCodeJson<StatReaderBean> res = response.body();
                        if (null == res) return;
                        StatReaderBean item = res.getResult();
                        // For example an is_more of 1 gives isMore true; 0 or any other value
                        // gives false.
                        boolean isMore = 1 == item.getIs_more();
                        if (1 == isRead) {
                            // true marks this reply as the first page of the list.
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatReaders(item.getList(), true, isMore);
                        } else if (0 == isRead) {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatUnReaders(item.getList(), true, isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StatReaderBean>> response) {
                        super.onError(response);
                        // The error codes tell the two lists apart: 100 for readers, 101 for
                        // non-readers.
                        if (1 == isRead) {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatReaderError(100);
                        } else if (0 == isRead) {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatReaderError(101);
                        }
                    }
                });
    }

    /**
     * Fetches a later page of a reader list. The reply goes with false to onStatUnReaders when
     * isRead is 0, and to onStatReaders otherwise. pageIdx is not advanced here; the caller
     * supplies the next index.
     */
    public void queryMoreStatReader(int classId, int id, int isRead, int pageIdx, int pageSize) {
        // Sends exactly the same request as queryStatReader; only the handling of the reply
        // differs.
        OkGo.<BaseCodeJson<StatReaderBean>>post(getUrl("classes/statistic_user"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("class_id", classId)
                .params("id", id)
                .params("type", isRead)
                .params("page_index", pageIdx)
                .params("page_size", pageSize)
                .execute(new JsonCallback<BaseCodeJson<StatReaderBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StatReaderBean>> response) {
                        final BaseCodeJson<StatReaderBean> res = response.body();
                        if (null == res) return;
                        StatReaderBean item = res.getResult();
                        boolean isMore = 1 == item.getIs_more();
                        // Unlike queryStatReader, every non-zero isRead falls to the readers
                        // branch, so isRead 2 is reported as readers here.
                        if (0 == isRead) {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatUnReaders(item.getList(), false, isMore);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatReaders(item.getList(), false, isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StatReaderBean>> response) {
                        super.onError(response);
                        // Uses the codes of queryStatReader: isRead 0 gives 101, any other value
                        // gives 100.
                        NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatReaderError(0 == isRead ? 101 : 100);
                    }
                });
    }
}
