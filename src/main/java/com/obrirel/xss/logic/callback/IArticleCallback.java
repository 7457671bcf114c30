package com.obrirel.xss.logic.callback;

import com.obrirel.xss.model.ArticleDetailBean;
import com.obrirel.xss.model.SetReadBean;
import com.obrirel.xss.model.StatBean;
import com.obrirel.xss.model.StatUserBean;

import java.util.List;

/**
 * Groups the article callbacks. The error methods receive the article id rather than a message.
 */
public interface IArticleCallback {

    interface IArticleDetail {
        void onArticleDetail(ArticleDetailBean detailBean);
        void onArticleError(int articleId);
    }

    interface IArticleStatistic {
        void onStatistic(StatBean statBean);
        void onStatisticError(int articleId);
    }

    interface IArticleStatReaders {
        /**
         * Each page of readers or unreaders comes with isRefresh and hasNext flags. A failure on
         * either list reports through onStatReaderError with an int type.
         */
        void onStatReaders(List<StatUserBean> statUserBeans, boolean isRefresh, boolean hasNext);
        void onStatUnReaders(List<StatUserBean> statUserBeans, boolean isRefresh, boolean hasNext);
        void onStatReaderError(int type);
    }

    interface IArticleSetRead {
        void onSetRead(SetReadBean setReadBean);
        void onSetReadError(int articleId);
    }

}
