package com.obrirel.xss.logic.callback;

import com.obrirel.xss.model.HomeworkStuBean;

import java.util.List;

/**
 * Holds only the homework statistics callback, which uses the paged list form with isRefresh and
 * hasNextPage.
 */
public interface IHomeworkCallback {
    interface IHomeworkStat
    {
        void onGetHomeworkStatSuccess(List<HomeworkStuBean> list, boolean isRefresh, boolean hasNextPage);
        void onGetHomeworkStatFailed(String errorMsg);
    }
}
