/*
 * Queries read statistics for a single article: its summary, a first page of readers or
 * non-readers, and later pages of either list. Unlike the class-level variant, requests carry only
 * the article id, with the stored appToken as a header, and post to the article endpoints. Replies
 * go to IArticleCallback observers through NotificationCenter; the boolean passed with each reader
 * page is true for a first page and false for a later one. isMore holds only when is_more equals
 * 1.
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

public class StatisticLogic extends BaseLogic {

    @Override
    public void init() {

    }

    /**
     * 统计数据
     */
    public void queryStatCount(int id) {
        // If the body is present, the reply's StatBean goes to IArticleStatistic.onStatistic.
        OkGo.<BaseCodeJson<StatBean>>post(getUrl("article/statistic"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("id", id)
                .execute(new JsonCallback<BaseCodeJson<StatBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StatBean>> response) {
                        final BaseCodeJson<StatBean> res = response.body();
                        if (null == res) return;
                        StatBean item = res.getResult();
                        NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatistic.class).onStatistic(item);
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StatBean>> response) {
                        super.onError(response);
                        // Errors are reported to IndexCallback with code 100, not to the statistic
                        // observer, so failure listeners must register for IndexCallback.
                        NotificationCenter.INSTANCE.getObserver(IndexCallback.class).onGetIndexDataFail(100);
                    }
                });
    }

    /**
     * 统计已阅列表
     */
    public void queryStatReader(int id, int isRead, int pageIdx, int pageSize) {
        // isRead travels as "type"; pageIdx and pageSize pass through unchanged, so the caller
        // tracks paging.
        OkGo.<BaseCodeJson<StatReaderBean>>post(getUrl("article/statistic_user"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("id", id)
                .params("type", isRead)
                .params("page_index", pageIdx)
                .params("page_size", pageSize)
                .execute(new JsonCallback<BaseCodeJson<StatReaderBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StatReaderBean>> response) {
                        final BaseCodeJson<StatReaderBean> res = response.body();
                        // No body means no observer call at all, for either list.
                        if (null == res) return;
                        StatReaderBean item = res.getResult();
                        boolean isMore = 1 == item.getIs_more();
                        // Only 1 and 0 are handled; for example isRead 2 sends the request, yet no
                        // observer method runs, on success or on error.
                        if (1 == isRead) {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatReaders(item.getList(), true, isMore);
                        } else if (0 == isRead) {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatUnReaders(item.getList(), true, isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StatReaderBean>> response) {
                        super.onError(response);
                        // 100 marks a reader-list failure and 101 a non-reader failure.
                        if (1 == isRead) {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatReaderError(100);
                        } else if (0 == isRead) {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatReaderError(101);
                        }
                    }
                });
    }

    /**
     * Fetches a follow-on page. The reply goes with false to onStatUnReaders when isRead is 0, and
     * to onStatReaders otherwise. The caller supplies pageIdx and moves it forward itself.
     */
    public void queryMoreStatReader(int id, int isRead, int pageIdx, int pageSize) {
        // Same endpoint and fields as queryStatReader; only the routing of the reply differs.
        OkGo.<BaseCodeJson<StatReaderBean>>post(getUrl("article/statistic_user"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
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
                        // An is_more of 1 makes isMore true; any other value, including 0, makes
                        // it false.
                        boolean isMore = 1 == item.getIs_more();
                        // Any non-zero isRead, not just 1, lands in the readers branch, with the
                        // first-page flag false.
                        if (0 == isRead) {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatUnReaders(item.getList(), false, isMore);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatReaders(item.getList(), false, isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StatReaderBean>> response) {
                        super.onError(response);
                        // isRead 0 gives 101; every other value gives 100, matching the codes of
                        // the first-page query.
                        NotificationCenter.INSTANCE.getObserver(IArticleCallback.IArticleStatReaders.class).onStatReaderError(0 == isRead ? 101 : 100);
                    }
                });
    }
}
