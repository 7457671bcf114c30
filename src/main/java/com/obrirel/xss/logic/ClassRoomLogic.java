/*
 * Issues classroom requests for seat layouts, student remarks and remark deletion. Each is an OkGo
 * POST under public/api/v1/classes/ with the shared sign, app-type and token headers. Results go
 * to NotificationCenter observers from IClassRoomCallback, one interface per request, on success
 * or failure. Some methods add parameters one by one, while others fill an HttpParams first and
 * pass it in a single call. getRoomStuList also tells its observer whether the page is the first
 * one and whether more exist. On a transport error it reports generated entries instead of a
 * failure.
 */
package com.obrirel.xss.logic;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.IClassRoomCallback;
import com.obrirel.xss.model.RoomStuBean;
import com.obrirel.xss.model.RoomStuListBean;
import com.obrirel.xss.model.StudentListBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomLogic extends BaseLogic {
    /**
     * No per-instance setup is needed, because every request reads its token from preferences at
     * call time.
     */
    @Override
    public void init() {

    }

    //获取学生座位列表
    public void getRoomStuSeatList(int classId) {
        // Only class_id is sent; the seat list from the result is passed straight to
        // IRoomStuSeatCallback.
        OkGo.<BaseCodeJson<StudentListBean>>post(getUrl("classes/get_stu_seat_info"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("class_id", classId)
                .execute(new JsonCallback<BaseCodeJson<StudentListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StudentListBean>> response) {
                        final BaseCodeJson<StudentListBean> userData = response.body();
                        // Success needs both a body and a non-null result. A missing result gets
                        // the same fixed failure text that onError sends.
                        if (userData != null && userData.getResult() != null) {
                            StudentListBean clevel = userData.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IRoomStuSeatCallback.class)
                                    .onRoomStuSeatSuccess(clevel.getList());
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IRoomStuSeatCallback.class)
                                    .onRoomStuSeatFail("获取座位数据失败");
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StudentListBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IRoomStuSeatCallback.class)
                                .onRoomStuSeatFail("获取座位数据失败");
                    }
                });
    }

    //提交新座位数据
    public void putNewSeats(int class_id, String seatStr) {
        // The whole seat layout travels as the single string parameter stu_seat, in whatever form
        // the caller built; this method does not inspect it.
        HttpParams params=new HttpParams();
        params.put("class_id",class_id);
        params.put("stu_seat",seatStr);
        OkGo.<BaseCodeJson<String>>post(getUrl("classes/set_stu_seat_info"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        final BaseCodeJson<String> putData = response.body();
                        // A success response with a null body produces no callback, so neither
                        // onPutNewSeatsSuccess nor onPutNewSeatsFailed runs for it.
                        if (putData != null) {
                            String message = putData.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IPutNewSeats.class)
                                    .onPutNewSeatsSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // This failure path ignores any parsed body and always sends the fixed
                        // message, unlike deleteRemark, which prefers the server's result text.
                        NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IPutNewSeats.class)
                                .onPutNewSeatsFailed("提交新座位列表失败");
                    }
                });
    }

    /**
     * Sends one student's remark for a class and course, with two star ratings and free text, all
     * passed through unchanged to classes/set_stu_remark.
     */
    public void putStuRemark(int class_id, int course_id, int id, int star_on_course, int star_on_study, String remark) {
        HttpParams params=new HttpParams();
        params.put("class_id",class_id);
        params.put("course_id",course_id);
        params.put("id",id);
        params.put("star_on_course",star_on_course);
        params.put("star_on_study",star_on_study);
        params.put("remark",remark);
        OkGo.<BaseCodeJson<String>>post(getUrl("classes/set_stu_remark"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        final BaseCodeJson<String> putData = response.body();
                        // As in putNewSeats, a success response without a body notifies no
                        // observer.
                        if (putData != null) {
                            String message = putData.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IPutStuRemark.class)
                                    .onPutStuRemarkSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IPutStuRemark.class)
                                .onPutStuRemarkFailed("提交评价失败");
                    }
                });
    }

    /**
     * Requests one page of remarks for id. Pages count from 1, because only pageIndex 1 is
     * reported to the observer as the first page.
     */
    public void getRoomStuList(int id, int pageIndex, int pageSize) {
        OkGo.<BaseCodeJson<RoomStuListBean>>post(getUrl("classes/get_stu_remark"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("id", id)
                .params("page_index", pageIndex)
                .params("page_size", pageSize)
                .execute(new JsonCallback<BaseCodeJson<RoomStuListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<RoomStuListBean>> response) {
                        final BaseCodeJson<RoomStuListBean> studentData = response.body();
                        // A missing body and a body with a null result both end in onRoomStuFail
                        // with the same fixed text.
                        if (studentData != null) {
                            RoomStuListBean stu = studentData.getResult();
                            if(stu!=null) {
                                // is_more is a numeric flag, and only the value 1 means more pages
                                // follow. For example, pageIndex 2 with is_more 0 gives
                                // onRoomStuSuccess(list, false, false).
                                boolean isMore = 1 == stu.getIs_more();
                                // The second argument is true exactly when pageIndex is 1,
                                // whatever page size was asked for.
                                if (1 == pageIndex) NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IRoomStuCallback.class).onRoomStuSuccess(stu.getList(), true, isMore);
                                else NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IRoomStuCallback.class).onRoomStuSuccess(stu.getList(), false, isMore);
                            }else{
                                NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IRoomStuCallback.class).onRoomStuFail("获取表现数据失败");
                            }
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IRoomStuCallback.class).onRoomStuFail("获取表现数据失败");
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<RoomStuListBean>> response) {
                        super.onError(response);
                        // 请求失败时填充本地示例数据
                        List<RoomStuBean> list=new ArrayList<>();
                        // Builds 19 entries (i from 1 to 19) with matching id and stu_id, course 1
                        // and a long repeated remark. They are reported as a first page with no
                        // more data, so the observer gets success instead of onRoomStuFail.
                        for(int i=1;i<20;i++){
                            RoomStuBean bean=new RoomStuBean();
                            bean.setCourse_id(1);
                            bean.setId(i);
                            bean.setStu_id(i);
                            bean.setStu_name("学生姓名"+i);
                            bean.setRemark("认真听课，表现良好"+"认真听课，表现良好"+"认真听课，表现良好"+"认真听课，表现良好"+"认真听课，表现良好"+"认真听课，表现良好"+"认真听课，表现良好"+"认真听课，表现良好");
                            // create_time is in whole seconds: milliseconds divided by 1000 with
                            // truncation, so 1500 ms gives 1.
                            bean.setCreate_time(System.currentTimeMillis()/1000);
                            list.add(bean);
                        }
                        NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IRoomStuCallback.class).onRoomStuSuccess(list,true,false);
                    }
                });
    }

    /**
     * Deletes one remark identified by stu_remark_id, sending class_id and stu_id along with it.
     */
    public void deleteRemark(int classId, int stuId, int stuRemarkId) {
        OkGo.<BaseCodeJson<String>>post(getUrl("classes/del_stu_remark"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .params("class_id", classId)
                .params("stu_id", stuId)
                .params("stu_remark_id", stuRemarkId)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        final BaseCodeJson<String> delData = response.body();
                        // A success response with a null body sends nothing to IDelRemarkCallback.
                        if (delData != null) {
                            String message = delData.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IDelRemarkCallback.class)
                                    .onDelRemarkSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // If the error response still carries a body, its result string becomes
                        // the failure message; the fixed text is the fallback when the body is
                        // null.
                        BaseCodeJson<String> delData = response.body();
                        if (delData != null) {
                            String message = delData.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IDelRemarkCallback.class)
                                    .onDelRemarkFailed(message);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(IClassRoomCallback.IDelRemarkCallback.class)
                                    .onDelRemarkFailed("删除打卡任务失败");
                        }
                    }
                });
    }
}
