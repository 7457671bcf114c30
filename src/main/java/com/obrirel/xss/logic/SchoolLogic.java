/*
 * Fetches one page of the school list with the stored appToken and passes the list inside the
 * reply to the ISchoolListCallback observer, or a fixed error message on failure.
 */
package com.obrirel.xss.logic;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.ISchoolCallback;
import com.obrirel.xss.model.SchoolListBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.PreferenceUtils;

public class SchoolLogic extends BaseLogic {

    @Override
    public void init() {

    }

    /**
     * pageIndex and pageSize go to the server unchanged; this class keeps no paging position, so
     * callers track which page comes next.
     */
    public void querySchoolData(int pageIndex, int pageSize) {
        OkGo.<BaseCodeJson<SchoolListBean>>post(getUrl("school/school_list"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("page_index", pageIndex)
                .params("page_size", pageSize)
                .execute(new JsonCallback<BaseCodeJson<SchoolListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<SchoolListBean>> response) {
                        final BaseCodeJson<SchoolListBean> res = response.body();
                        // A reply without a body is dropped and neither observer method is called.
                        if (null == res) return;
                        SchoolListBean item = res.getResult();
                        NotificationCenter.INSTANCE.getObserver(ISchoolCallback.ISchoolListCallback.class).onSchoolListSuccess(item.getList());
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<SchoolListBean>> response) {
                        super.onError(response);
                        // The parent error handling runs before the observer hears the fixed
                        // message, which is the same for every failure.
                        NotificationCenter.INSTANCE.getObserver(ISchoolCallback.ISchoolListCallback.class).onSchoolListFailed("获取数据错误");
                    }
                });
    }
}
