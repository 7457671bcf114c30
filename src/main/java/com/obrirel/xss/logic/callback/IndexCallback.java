/*
 * Reports home data either as one IndexDataBean or as a failure int apiCode. Each nested interface
 * handles one list, of notices, info or acts. Its success method gets the list and two paging
 * flags, its failure method gets an int apiCode, and onClickItem gets one item.
 */
package com.obrirel.xss.logic.callback;

import com.obrirel.xss.model.ActsBean;
import com.obrirel.xss.model.IndexDataBean;
import com.obrirel.xss.model.InfoBean;
import com.obrirel.xss.model.NoticeBean;

import java.util.List;

/**
 * 首页回调
 */
public interface IndexCallback {

    /**
     * 获取首页数据回调
     *
     * @param indexBean
     */
    void onGetIndexDataSuccess(IndexDataBean indexBean);


    /**
     * 请求失败的回调
     *
     * @param apiCode
     */
    void onGetIndexDataFail(int apiCode);

    /**
     * A class implementing more than one of these gets overloaded onClickItem methods, told apart
     * by parameter type: NoticeBean, InfoBean or ActsBean.
     */
    public interface onNoticeListCallback {
        void onNoticeListSuccess(List<NoticeBean> list, boolean isRefresh, boolean isCanLoadMore);

        void onNoticeListFail(int apiCode);

        void onClickItem(NoticeBean noticeBean);
    }

    public interface onInfoListCallback {
        void onInfoListSuccess(List<InfoBean> list, boolean isRefresh, boolean isCanLoadMore);

        void onInfoListFail(int apiCode);

        void onClickItem(InfoBean infoBean);
    }

    public interface onActListCallback {
        void onActListSuccess(List<ActsBean> list, boolean isRefresh, boolean isCanLoadMore);

        void onActListFail(int apiCode);

        void onClickItem(ActsBean actsBean);
    }
}
