/*
 * Carries the three home lists in one object: notices, news as InfoBean and activity as ActsBean.
 * IndexCallback.onGetIndexDataSuccess receives it, and each list stays null until set.
 */
package com.obrirel.xss.model;

import java.util.List;

public class IndexDataBean {

    private List<NoticeBean> notices;
    private List<InfoBean> news;
    private List<ActsBean> activity;

    public List<NoticeBean> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeBean> notices) {
        this.notices = notices;
    }

    public List<InfoBean> getNews() {
        return news;
    }

    public void setNews(List<InfoBean> news) {
        this.news = news;
    }

    public List<ActsBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ActsBean> activity) {
        this.activity = activity;
    }
}
