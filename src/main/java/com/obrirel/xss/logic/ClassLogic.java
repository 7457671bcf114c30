/*
 * Client-side requests for a class and everything hung off it: membership, homework, notices,
 * courseware, timetable, daily check-in tasks and classroom show posts. Each request method builds
 * its form or multipart parameters, posts them with OkGo to an endpoint path passed through the
 * inherited getUrl, and returns at once with no value. The outcome arrives later on the response
 * callback, which unwraps BaseCodeJson.getResult() and hands it to the observer for the matching
 * IClassCallback interface, fetched from NotificationCenter.INSTANCE. Failures go to the same
 * interface's failed method, carrying either the server's result string or a fixed Chinese
 * message. The class declares no fields of its own, so its methods need no particular call order.
 * Several list methods come in first-load and load-more pairs that post the same parameters.
 */
package com.obrirel.xss.logic;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.http.callback.JsonDialogCallback;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassCoursewareListBean;
import com.obrirel.xss.model.ClassDailyListBean;
import com.obrirel.xss.model.ClassRoomShowBean;
import com.obrirel.xss.model.ClassRoomShowListBean;
import com.obrirel.xss.model.ClassScheduleBean;
import com.obrirel.xss.model.DailyDetailBean;
import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.model.HomeworkDetailStuBean;
import com.obrirel.xss.model.HomeworkListBean;
import com.obrirel.xss.model.HomeworkStuListBean;
import com.obrirel.xss.model.NoticeListBean;
import com.obrirel.xss.model.NoticeTplListBean;
import com.obrirel.xss.model.SetReadBean;
import com.obrirel.xss.model.StatAllClockOnBean;
import com.obrirel.xss.model.StatClockOnBean;
import com.obrirel.xss.model.StatHwSubmitBean;
import com.obrirel.xss.model.StuClockOnListBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every request method works the same way: it returns before the server answers, and callers learn
 * the result only through the IClassCallback observer it notifies. Each request is tagged with
 * this instance, so OkGo can cancel all of one ClassLogic's pending calls by that tag.
 */
public class ClassLogic extends BaseLogic {

    /**
     * There is nothing to prepare, because each request method builds its parameters and headers
     * from its own arguments at call time.
     */
    @Override
    public void init() {

    }

    /**
     * Posts the account id under the key "id" to classes/get_account_classes_info and reports the
     * resulting ClassBean list to IClassStuListCallback. getFirstList posts the same endpoint with
     * the same parameter; the only difference is that it reports to IFirstCallback.
     */
    public void getAccountClassesList(int account_id){
        String key = getUrl("classes/get_account_classes_info");
        int id = account_id;
        // The three headers repeat on every request in this class: a fixed sign value, the
        // platform name and the stored appToken. The token is read from preferences each time the
        // method runs, so a token saved later is picked up by the next call without rebuilding
        // this object.
        OkGo.<BaseCodeJson<List<ClassBean>>>post(key)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("id",id)
                .execute(new JsonCallback<BaseCodeJson<List<ClassBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<List<ClassBean>>> response) {
                        // The try covers both reading the result and calling the observer. Any
                        // exception thrown by either step, including one thrown by the observer
                        // itself, becomes onClassStuListFailed instead of escaping the callback.
                        try{
                            BaseCodeJson<List<ClassBean>> baseCodeJson = response.body();
                            // A null body is reported with the same fixed message as a network
                            // error, so the observer cannot tell the two cases apart.
                            if(baseCodeJson !=null){
                                List<ClassBean> data = baseCodeJson.getResult();
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassStuListCallback.class).onClassStuListSuccess(data);
                            }else{
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassStuListCallback.class).onClassStuListFailed("获取数据错误");
                            }
                        }catch (Exception e){
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassStuListCallback.class).onClassStuListFailed("获取数据错误");
                        }

                    }

                    @Override
                    public void onError(Response<BaseCodeJson<List<ClassBean>>> response) {
                        // super.onError runs before the observer is told, so the base
                        // JsonCallback's own error handling comes first. The message is fixed, and
                        // any body the server sent is not read.
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassStuListCallback.class).onClassStuListFailed("获取数据错误");
                    }
                });
    }

    /**
     * This is the same request as getAccountClassesList, same endpoint and same "id" parameter,
     * but the list goes to IFirstCallback, so whichever observer is registered for that interface
     * receives it.
     */
    public void getFirstList(int account_id){
        String key = getUrl("classes/get_account_classes_info");
        int id = account_id;
        OkGo.<BaseCodeJson<List<ClassBean>>>post(key)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("id",id)
                .execute(new JsonCallback<BaseCodeJson<List<ClassBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<List<ClassBean>>> response) {
                        // As in getAccountClassesList, anything thrown while reading the result or
                        // inside onFirstSuccess is caught and turned into onFirstFailed with the
                        // fixed message.
                        try{
                            BaseCodeJson<List<ClassBean>> baseCodeJson = response.body();
                            // A response without a body counts as a failure, not as an empty list.
                            if(baseCodeJson !=null){
                                List<ClassBean> data = baseCodeJson.getResult();
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IFirstCallback.class).onFirstSuccess(data);
                            }else{
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IFirstCallback.class).onFirstFailed("获取数据错误");
                            }
                        }catch (Exception e){
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IFirstCallback.class).onFirstFailed("获取数据错误");
                        }

                    }

                    @Override
                    public void onError(Response<BaseCodeJson<List<ClassBean>>> response) {
                        super.onError(response);
                        // Transport or parsing errors use the same fixed text as the null-body and
                        // exception paths above, so all three failure paths look identical to the
                        // observer.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IFirstCallback.class).onFirstFailed("获取数据错误");
                    }
                });

    }
    /**
     * 创建班级
     * @param class_name 班级名
     * @param course_id 课程id
     * @param school_id 学校id
     * @param interest_class 兴趣班标识
     * @param nickname 昵称
     * @param logo 班级logo
     */
    public void createClass(String class_name, int course_id,
                            int school_id, int interest_class,
                            String nickname,File logo){
        // Builds one HttpParams for classes/create. Both branches put the same six form fields.
        // The logo branch adds a single "file" part, so a null logo just leaves the image out and
        // the class is still created.
        String url = getUrl("classes/create");
        HttpParams params = new HttpParams();
        if(logo!=null){
            params.put("class_name", class_name);
            params.put("course_id", course_id);
            params.put("school_id", school_id);
            // head_teacher is sent as 0 on both paths and does not come from any argument.
            params.put("head_teacher", 0);
            params.put("interest_class", interest_class);
            params.put("nickname", nickname);
            params.put("file",logo);
        }else{
            params.put("class_name", class_name);
            params.put("course_id", course_id);
            params.put("school_id", school_id);
            params.put("head_teacher", 0);
            params.put("interest_class", interest_class);
            params.put("nickname", nickname);
        }
        // isMultipart(true) forces a multipart body even when no logo part exists, so the server
        // gets the same encoding with or without an image.
        OkGo.<BaseCodeJson<ClassBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<ClassBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassBean>> response) {
                        // On success the created ClassBean from getResult() goes to
                        // ICreateClassCallback, letting the observer use whatever the server
                        // filled in after creation.
                        BaseCodeJson<ClassBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            ClassBean data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.ICreateClassCallback.class).onCreateClassSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassBean>> response) {
                        super.onError(response);
                        // On error only the fixed failure message is sent. Unlike modifyClassInfo,
                        // any body the server returned with the error is not read here.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.ICreateClassCallback.class).onCreateClassFailed("创建班级失败");
                    }
                });
    }

    /**
     * Dissolves a class through classes/destroy, identified by classBean.getClass_id(). classBean
     * must be non-null because getClass_id() is called while the request is built. The same
     * ClassBean object is captured by the callback and passed back with the server's result
     * string, so the observer knows which class was removed without the server echoing it.
     */
    public void deleteMyClass(ClassBean classBean){
        String url = getUrl("classes/destroy");

        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id", classBean.getClass_id())
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // The ClassBean handed to the observer is the caller's own instance,
                            // not a copy rebuilt from the response.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteClassResult.class).onDeleteClassSuccess(classBean,data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The fixed failure text is used whatever the server said; the error body
                        // is not consulted.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteClassResult.class).onDeleteClassFailed("解散班级出错");
                    }
                });
    }


    /**
     * Looks up a class by the integer key on classes/search and reports the match to
     * ISearchClassResult.
     */
    public void searchClassData( final int key){
        String url = getUrl("classes/search");

        OkGo.<BaseCodeJson<ClassBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("key", key)
                .execute(new JsonCallback<BaseCodeJson<ClassBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassBean>> response) {
                        BaseCodeJson<ClassBean> baseCodeJson = response.body();
                        // The endpoint returns a single ClassBean, but onSearchClassSuccess takes
                        // a list, so the result is wrapped in a new ArrayList. The list passed on
                        // always has exactly one element.
                        if(baseCodeJson !=null){
                            ClassBean classBean = baseCodeJson.getResult();
                            List<ClassBean> data = new ArrayList<>();
                            data.add(classBean);
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.ISearchClassResult.class).onSearchClassSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassBean>> response) {
                        super.onError(response);
                        // Any error, including a transport failure, is reported with the fixed
                        // "class not found" text, so callers cannot distinguish a missing class
                        // from a network problem.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.ISearchClassResult.class).onSearchClassFailed("查找不到该班级");
                    }
                });
    }

    /**
     * Fetches one class's data on classes/get_class for a given class and student id, and reports
     * the ClassBean to IGetClassResult. Both ids are sent as given; nothing is checked locally.
     */
    public void getClassData(int classId, int stuId){
        String url = getUrl("classes/get_class");

        OkGo.<BaseCodeJson<ClassBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id", classId)
                .params("stu_id", stuId)
                .execute(new JsonCallback<BaseCodeJson<ClassBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassBean>> response) {
                        BaseCodeJson<ClassBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            ClassBean classBean = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IGetClassResult.class).onGetClassSuccess(classBean);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassBean>> response) {
                        super.onError(response);
                        // The error path uses a fixed message; the server's error body is ignored.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IGetClassResult.class).onGetClassFailed("获取班级错误");
                    }
                });
    }

    /**
     * Sends a request to join a class to classes/join_classes, carrying the class, user, user
     * type, course, nickname, student info and message. classBean and groupId are never sent to
     * the server. They are only captured so the success callback can return them alongside the
     * server's result.
     */
    public void joinClasses(final ClassBean classBean, final int classId, final String groupId,
                            int userId, final int userType, int courseId, String nickname,
                            String studentInfo, String msg){
        String url = getUrl("classes/join_classes");

        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id", classId)
                .params("user_id", userId)
                .params("user_type", userType)
                .params("course_id", courseId)
                .params("nickname", nickname)
                .params("student_info", studentInfo)
                .params("msg", msg)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String strData = baseCodeJson.getResult();
                            // The observer receives the caller's classBean, the userType it sent,
                            // the server's result string, classId turned into text and the
                            // untouched groupId. For example, classId 42 arrives as "42".
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IJoinClassesResult.class).onJoinClassesSuccess(classBean,userType,strData,String.valueOf(classId),groupId);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // Failures always carry the fixed join-failed message and none of the
                        // captured values, so the observer must keep its own context if it needs
                        // to know which join failed.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IJoinClassesResult.class).onJoinClassesFailed("加入班级失败");
                    }
                });
    }


    /**
     * Updates class_id's name, course and nickname through classes/modify. Both branches put the
     * same four fields, and the logo branch adds one "file" part, so a null logo keeps the
     * existing image untouched from the client's side.
     */
    public void modifyClassInfo(int class_id,int course_id, String class_name, String nickname, File logo){
        String url = getUrl("classes/modify");
        HttpParams params = new HttpParams();
        if(logo!=null){
            params.put("class_id", class_id);
            params.put("class_name", class_name);
            params.put("course_id", course_id);
            params.put("nickname", nickname);
            params.put("file",logo);
        }else{
            params.put("class_id", class_id);
            params.put("class_name", class_name);
            params.put("course_id", course_id);
            params.put("nickname", nickname);
        }
        // This is sent as multipart regardless of whether a logo part was added, matching
        // createClass.
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String strData = baseCodeJson.getResult();
                            // The success result is the server's plain result string, passed on
                            // unchanged.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyClassCallback.class).onModifyClassSuccess(strData);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // On error the body is read. When the server sent a BaseCodeJson, its
                        // result string becomes the failure reason; only when there is no body
                        // does the fixed "modify class failed" text apply. Many write methods
                        // below use this same fallback.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String strData = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyClassCallback.class).onModifyClassFailed(strData);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyClassCallback.class).onModifyClassFailed("修改班级失败");
                        }
                    }
                });
    }


    /**
     * Fetches the timetable of class_id from classes/get_timetable and hands the ClassScheduleBean
     * to IClassScheduleCallback. The request is multipart even though it carries only the class
     * id.
     */
    public void getSchedule( int class_id){
        String url = getUrl("classes/get_timetable");

        OkGo.<BaseCodeJson<ClassScheduleBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params("class_id", class_id)
                .execute(new JsonCallback<BaseCodeJson<ClassScheduleBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassScheduleBean>> response) {
                        BaseCodeJson<ClassScheduleBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            ClassScheduleBean data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassScheduleCallback.class).onGetScheduleSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassScheduleBean>> response) {
                        super.onError(response);
                        // Failures always use the fixed timetable message; no server text is
                        // passed through.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassScheduleCallback.class).onGetScheduleFailed("获取课程表失败");
                    }
                });
    }

    /**
     * 获取班级通知
     */
    public void getClassNoticeList(int classId, int pageIndex, int pageSize){
        // Loads one page of class notices from classes/get_notice. page_index and page_size go out
        // exactly as given, so the server decides how out-of-range pages behave.
        String url = getUrl("classes/get_notice");
        OkGo.<BaseCodeJson<NoticeListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<NoticeListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<NoticeListBean>> response) {
                        BaseCodeJson<NoticeListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            NoticeListBean data = baseCodeJson.getResult();
                            // A response whose result is null is reported as a failure rather than
                            // as an empty page, so the observer never receives a null list from
                            // this path.
                            if(data != null){
                                // is_more is an int flag: 1 becomes true and 0 or any other value
                                // becomes false. For example, is_more 2 is treated as no more
                                // pages.
                                boolean isMore = 1 == data.getIs_more();
                                // The second argument is true here and false in
                                // getMoreClassNoticeList. That flag is the only difference in what
                                // the two methods report for the same data.
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeCallback.class).onClassNoticeSuccess(data.getList(),true,isMore);
                            }else{
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeCallback.class).onClassNoticeFail("获取通知失败");
                            }
                        }else{
                            // A missing body is reported with the same fixed text as a null result
                            // and as a network error.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeCallback.class).onClassNoticeFail("获取通知失败");
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<NoticeListBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeCallback.class).onClassNoticeFail("获取通知失败");
                    }
                });
    }

    /**
     * 加载更多班级通知
     */
    public void getMoreClassNoticeList(int classId, int pageIndex, int pageSize){
        // This is the load-more twin of getClassNoticeList. It posts the same three fields to the
        // same endpoint and reports to the same IClassNoticeCallback, but with false as the second
        // argument.
        String url = getUrl("classes/get_notice");
        OkGo.<BaseCodeJson<NoticeListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<NoticeListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<NoticeListBean>> response) {
                        BaseCodeJson<NoticeListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            NoticeListBean data = baseCodeJson.getResult();
                            // A null result becomes a failure with the fixed notice message, as on
                            // the first-page path.
                            if(data != null){
                                boolean isMore = 1 == data.getIs_more();
                                // Passing false rather than true is what separates this page from
                                // a first load for the observer.
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeCallback.class).onClassNoticeSuccess(data.getList(),false,isMore);
                            }else{
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeCallback.class).onClassNoticeFail("获取通知失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<NoticeListBean>> response) {
                        super.onError(response);
                        // An error on a later page is reported as a plain failure; unlike
                        // getMoreClassHomeworkList, there is no special case for pages after the
                        // first.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeCallback.class).onClassNoticeFail("获取通知失败");
                    }
                });
    }

    /**
     * Loads the first page of a class's homework list from classes/get_homework and reports it
     * with true as the second argument.
     */
    public void getClassHomeworkList(final int classId, final int pageIndex, final int pageSize){
        String url = getUrl("classes/get_homework");
        OkGo.<BaseCodeJson<HomeworkListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<HomeworkListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<HomeworkListBean>> response) {
                        BaseCodeJson<HomeworkListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            HomeworkListBean data = baseCodeJson.getResult();
                            // is_more of 1 means true; any other value means false.
                            boolean isMore = 1 == data.getIs_more();
                            // true marks this as the first-page load. getMoreClassHomeworkList
                            // sends false for the same endpoint and observer.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassHomeworkCallback.class).onClassHomeworkSuccess(data.getList(),true,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<HomeworkListBean>> response) {
                        super.onError(response);
                        // Every failure on this path uses the fixed homework-list message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassHomeworkCallback.class).onClassHomeworkFailed("获取班级作业失败");
                    }
                });
    }

    /**
     * 加载更多班级作业
     */
    public void getMoreClassHomeworkList(final int classId, final int pageIndex, final int pageSize){
        // Loads a further page of homework with the same parameters as getClassHomeworkList, but
        // it treats errors differently depending on the page number.
        String url = getUrl("classes/get_homework");
        OkGo.<BaseCodeJson<HomeworkListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<HomeworkListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<HomeworkListBean>> response) {
                        BaseCodeJson<HomeworkListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            HomeworkListBean data = baseCodeJson.getResult();
                            boolean isMore = 1 == data.getIs_more();
                            // false is passed as the second argument so the observer treats this
                            // page as a continuation.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassHomeworkCallback.class).onClassHomeworkSuccess(data.getList(),false,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<HomeworkListBean>> response) {
                        super.onError(response);
                        // When a later page fails (pageIndex above 1), the error is reported as a
                        // successful end of list: a null list with isMore false, so paging stops
                        // without an error message. A failing page 1 or lower still goes to
                        // onClassHomeworkFailed. For example, pageIndex 3 gives
                        // onClassHomeworkSuccess(null,false,false), while pageIndex 1 gives the
                        // failure text.
                        if(pageIndex>1){
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassHomeworkCallback.class).onClassHomeworkSuccess(null,false,false);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassHomeworkCallback.class).onClassHomeworkFailed("获取班级作业失败");
                        }

                    }
                });
    }

    /**
     * 发布作业
     * @param classId 班级id
     * @param title 作业的标题
     * @param content 作业内容
     * @param files 作业的附件
     * deadline、pub_timer 为时间戳
     */
    public void publishHomework(int classId, String title, String content,
                                List<File> files, int courseId, int
                                        isFeedback, long deadline,
                                int reminderTime, int isShare, long pubTimer){
        // files must be non-null because files.size() is read first. An empty list sends only the
        // nine text fields. deadline and pubTimer are longs sent as timestamps, and isFeedback,
        // reminderTime and isShare are ints forwarded as given.
        String url = getUrl("classes/publish_homework");
        HttpParams params = new HttpParams();
        // Both branches put the same nine fields. The files branch only adds one multipart part
        // per file after them.
        if (files.size() > 0) {
            params.put("class_id", classId);
            params.put("title", title);
            params.put("content", content);
            params.put("course_id", courseId);
            params.put("is_feedback", isFeedback);
            params.put("deadline", deadline);
            params.put("reminder_time", reminderTime);
            params.put("is_share", isShare);
            params.put("pub_timer", pubTimer);
            // Each file gets its own indexed key in list order, so three files become file[0],
            // file[1] and file[2]. Reordering the list changes which file gets which index.
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {
            params.put("class_id", classId);
            params.put("title", title);
            params.put("content", content);
            params.put("course_id", courseId);
            params.put("is_feedback", isFeedback);
            params.put("deadline", deadline);
            params.put("reminder_time", reminderTime);
            params.put("is_share", isShare);
            params.put("pub_timer", pubTimer);

        }

        // The body is multipart on both branches, so the server sees the same encoding with or
        // without attachments.
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // The server's result string is forwarded unchanged to
                            // IClassPublishHomeworkCallback.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishHomeworkCallback.class).onPublishHomeworkSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // On error the server's result string, if a body exists, becomes the
                        // failure reason; otherwise the fixed publish-failed message is used.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishHomeworkCallback.class).onPublishHomeworkFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishHomeworkCallback.class).onPublishHomeworkFailed("发布作业失败");
                        }

                    }
                });
    }

    /**
     * Deletes homeworkId within classId through classes/delete_homework. It reports the server's
     * result string on success, and on error either the server's string or the fixed delete
     * message.
     */
    public void deleteHomework(int classId, int homeworkId){
        String url = getUrl("classes/delete_homework");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id", classId)
                .params("homework_id", homeworkId)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteHomeworkCallback.class).onDeleteHomeworkSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The error body is checked first so that a server-side reason, when
                        // present, reaches the observer instead of the generic text.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteHomeworkCallback.class).onDeleteHomeworkFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteHomeworkCallback.class).onDeleteHomeworkFailed("删除作业失败");
                        }
                    }
                });
    }
    /**
     * 教师修改班级作业
     * @param classId 班级id
     * @param homeworkId 作业id
     * @param delImageId 要删除的图片id
     * @param title 作业的标题
     * @param content 作业内容
     * @param files 作业的附件
     * deadline 截止时间时间戳
     */
    public void modifyHomework(int classId, int homeworkId, String delImageId, String title, String content, List<File> files, int couserId, int isFeedback, long deadline, int remindTime, int isShare, long pubTimer){
        // Builds the edit request for an existing homework. files must be non-null because its
        // size is read. delImageId is sent as a single string and is not parsed here, so its
        // format is whatever the server accepts.
        String url = getUrl("classes/modify_homework");
        HttpParams params = new HttpParams();
        // The files branch adds the same eleven fields as the empty branch plus file[i] parts. New
        // images are added this way, and old ones are removed only through del_image_id.
        if (files.size() > 0) {
            params.put("class_id", classId);
            params.put("homework_id", homeworkId);
            params.put("del_image_id", delImageId);
            params.put("title", title);
            params.put("content", content);
            params.put("course_id", couserId);
            params.put("is_feedback", isFeedback);
            params.put("deadline", deadline);
            params.put("reminder_time", remindTime);
            params.put("is_share", isShare);
            params.put("pub_timer", pubTimer);
            // New attachments are numbered from file[0] regardless of how many images the homework
            // already has, so the index is local to this request.
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {
            params.put("class_id", classId);
            params.put("homework_id", homeworkId);
            params.put("homework_id", homeworkId);
            params.put("del_image_id", delImageId);
            params.put("title", title);
            params.put("content", content);
            params.put("course_id", couserId);
            params.put("is_feedback", isFeedback);
            params.put("deadline", deadline);
            params.put("reminder_time", remindTime);
            params.put("is_share", isShare);
            params.put("pub_timer", pubTimer);
        }
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonDialogCallback<BaseCodeJson<String>>(mContext,"修改中...") {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // The server's result string goes to IModifyHomeworkCallback on
                            // success.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyHomeworkCallback.class).onModifyHomeworkSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // On error, a body's result string is preferred as the reason, and the
                        // fixed modify-failed text is used only when there is no body.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyHomeworkCallback.class).onModifyHomeworkFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyHomeworkCallback.class).onModifyHomeworkFailed("修改作业失败");
                        }
                    }
                });
    }

    /**
     * A teacher's marking of one student's homework, sent to classes/correct_homework_teacher with
     * ids, del_image_id, is_top, grade, comment and two separate image lists. Both lists must be
     * non-null: the condition reads files.size(), and the files branch also iterates correctFiles.
     */
    public void correctHomeworkTeacher(int classId, int
            homeworkId, int userId, int stu_id, String del_image_id, int is_top,
                                       String grade, String comment,
                                       List<File> files, List<File>
                                               correctFiles){
        String url = getUrl("classes/correct_homework_teacher");
        HttpParams params = new HttpParams();
        // Attachments are added when either list has entries. With both lists empty, only the
        // eight text fields are sent.
        if (files.size() > 0 || correctFiles.size() > 0) {
            params.put("class_id", classId);
            params.put("user_id", userId);
            params.put("homework_id", homeworkId);
            params.put("del_image_id", del_image_id);
            params.put("is_top", is_top);
            params.put("grade", grade);
            params.put("stu_id", stu_id);
            params.put("comment", comment);
            // Images from files go under file[i], starting at 0.
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);

                params.put("file[" + i + "]", f);
            }
            // Correction images use their own key family, file_correct[i], numbered from 0
            // independently of file[i]. With two files and one correction image, the parts are
            // file[0], file[1] and file_correct[0].
            for (int i = 0; i < correctFiles.size(); i++) {
                File f = correctFiles.get(i);
                params.put("file_correct[" + i + "]", f);
            }
        } else {
            params.put("class_id", classId);
            params.put("user_id", userId);
            params.put("homework_id", homeworkId);
            params.put("del_image_id", del_image_id);
            params.put("is_top", is_top);
            params.put("grade", grade);
            params.put("stu_id", stu_id);
            params.put("comment", comment);
        }
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonDialogCallback<BaseCodeJson<String>>(mContext,"批阅提交中...") {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // The result is reported through IStuModifyHomeworkCallback, the same
                            // interface modifyHomeworkStudent uses, so an observer of it receives
                            // both kinds of outcome and cannot tell them apart by the callback
                            // alone.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuModifyHomeworkCallback.class).onStuModifyHomeworkSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // The failure reason is the server's result string when a body exists,
                            // and otherwise the fixed marking-failed text.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuModifyHomeworkCallback.class).onStuModifyHomeworkFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuModifyHomeworkCallback.class).onStuModifyHomeworkFailed("批阅提交失败");
                        }
                    }
                });
    }

    /**
     * 获取班级作业详情
     * @param id 班级作业id
     * @param stu_id 学生id
     * @param isClass 作为 type 参数提交
     */
    public void getHomeworkDetail(int id, int stu_id, int isClass){
        // Uses the shared article/detail endpoint. getDailyDetail posts the same three fields
        // there, and only the response type and the observer differ. The isClass argument is sent
        // under the key "type".
        String url = getUrl("article/detail");
        OkGo.<BaseCodeJson<HomeworkDetailBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("id",id)
                .params("stu_id",stu_id)
                .params("type",isClass)
                .execute(new JsonCallback<BaseCodeJson<HomeworkDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<HomeworkDetailBean>> response) {
                        BaseCodeJson<HomeworkDetailBean> baseCodeJson = response.body();
                        try{
                            // The success path passes getResult() straight through without a null
                            // check of its own.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDetailHomeworkCallback.class).onDetailHomeworkSuccess(baseCodeJson.getResult());
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<HomeworkDetailBean>> response) {
                        super.onError(response);
                        // Transport and parsing errors give the fixed homework-fetch failure
                        // message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IDetailHomeworkCallback.class).onDetailHomeworkFailed("获取作业失败");
                    }
                });
    }

    /**
     * Posts a received or read status for item id in class_id on behalf of stu_id to
     * article/set_read. status is an int forwarded as given, and the server's SetReadBean is
     * passed to IRecvHomeworkCallback. setDailyRecv reports through the same interface and uses
     * the same fixed failure text.
     */
    public void setHomeworkRecv(int id, int class_id, int stu_id, int status){
        String url = getUrl("article/set_read");
        OkGo.<BaseCodeJson<SetReadBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("id",id)
                .params("class_id",class_id)
                .params("stu_id",stu_id)
                .params("status",status)
                .execute(new JsonCallback<BaseCodeJson<SetReadBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<SetReadBean>> response) {
                        BaseCodeJson<SetReadBean> baseCodeJson = response.body();
                        try{
                            // The observer receives the SetReadBean result, not a string, unlike
                            // most write calls in this class.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IRecvHomeworkCallback.class).onRecvHomeworkSuccess(baseCodeJson.getResult());
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<SetReadBean>> response) {
                        super.onError(response);
                        // The error path always uses the fixed confirmation-failed message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IRecvHomeworkCallback.class).onRecvHomeworkFailed("确认收到作业失败");
                    }
                });


    }

    /**
     * 学生回复作业
     * @param class_id 班级ID
     * @param stu_id 学生ID
     * @param homework_id 作业ID
     * @param content 作业内容
     * @param files 学生作业图片
     */
    public void replyHomework(int class_id, int stu_id, int homework_id,
                              String content, List<File> files){
        // A student's answer to homework_id, sent to classes/reply_homework_student. files must be
        // non-null because its size is read; an empty list sends just the four text fields.
        String url = getUrl("classes/reply_homework_student");
        HttpParams params = new HttpParams();
        if (files.size() > 0) {
            params.put("class_id", class_id);
            params.put("stu_id", stu_id);
            params.put("homework_id", homework_id);
            params.put("content", content);
            // Answer images are added as file[0], file[1] and so on, in the order of the list.
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {
            params.put("class_id", class_id);
            params.put("stu_id", stu_id);
            params.put("homework_id", homework_id);
            params.put("content", content);
        }

        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonDialogCallback<BaseCodeJson<String>>(mContext,"作业提交中...") {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Success reports the server's result string to
                            // IClassReplyHomeworkCallback. correctHomeworkStudent reports to the
                            // same interface.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassReplyHomeworkCallback.class).onReplyHomeworkSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The server's result string is used as the failure reason when a body
                        // exists; otherwise the fixed submission-failed message is used.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassReplyHomeworkCallback.class).onReplyHomeworkFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassReplyHomeworkCallback.class).onReplyHomeworkFailed("作业提交失败");
                        }
                    }
                });
    }

    /**
     * 学生修改作业
     * @param class_id 班级ID
     * @param stu_id 学生ID
     * @param reply_homework_id 作业ID
     * @param del_image_id 要删除的作业图片ID
     * @param content 作业内容
     * @param files 学生作业图片
     */
    public void modifyHomeworkStudent(int class_id, int stu_id, int reply_homework_id, String del_image_id, String content, List<File> files){
        // Edits a student's existing submission. It is identified by reply_homework_id, not by
        // homework id, and old images are removed through the del_image_id string. files must be
        // non-null; new images go under file[i] from 0.
        String url = getUrl("classes/modify_homework_student");
        HttpParams params = new HttpParams();
        if (files.size() > 0) {
            params.put("class_id", class_id);
            params.put("stu_id", stu_id);
            params.put("reply_homework_id", reply_homework_id);
            params.put("del_image_id", del_image_id);
            params.put("content", content);
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {
            params.put("class_id", class_id);
            params.put("stu_id", stu_id);
            params.put("reply_homework_id", reply_homework_id);
            params.put("del_image_id", del_image_id);
            params.put("content", content);
        }
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonDialogCallback<BaseCodeJson<String>>(mContext,"作业修改中...") {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Success and failure both go to IStuModifyHomeworkCallback, the
                            // interface correctHomeworkTeacher also reports to.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuModifyHomeworkCallback.class).onStuModifyHomeworkSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // If the server sent a body, its result string is the reason;
                            // otherwise the fixed modify-failed text is used.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuModifyHomeworkCallback.class).onStuModifyHomeworkFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuModifyHomeworkCallback.class).onStuModifyHomeworkFailed("作业修改失败");
                        }
                    }
                });
    }

    /**
     * Deletes a student's submission, identified by reply_homework_id within class_id for stu_id,
     * through classes/delete_homework_student. The outcome goes to IStuDelHomeworkCallback.
     */
    public void deleteHomeworkStu(int class_id, int stu_id, int reply_homework_id){
        String url = getUrl("classes/delete_homework_student");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("stu_id",stu_id)
                .params("reply_homework_id",reply_homework_id)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuDelHomeworkCallback.class).onStuDelHomeworkSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // Error handling prefers the server's result string over the fixed
                        // delete-failed text, as in the other delete calls.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuDelHomeworkCallback.class).onStuDelHomeworkFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuDelHomeworkCallback.class).onStuDelHomeworkFailed("删除作业失败");
                        }
                    }
                });
    }

    /**
     * Loads the first page of student submissions for one homework from
     * classes/list_homework_student and reports them with true as the second argument.
     */
    public void getStuHomeworkList(int class_id, int homework_id, final int pageIndex, final int pageSize){
        String url = getUrl("classes/list_homework_student");
        OkGo.<BaseCodeJson<HomeworkStuListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("homework_id",homework_id)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<HomeworkStuListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<HomeworkStuListBean>> response) {
                        BaseCodeJson<HomeworkStuListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            HomeworkStuListBean data = baseCodeJson.getResult();
                            // is_more equal to 1 yields true; any other value yields false.
                            boolean isMore = 1 == data.getIs_more();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuHomeworkCallback.class).onStuHomeworkSuccess(data.getList(),true,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<HomeworkStuListBean>> response) {
                        super.onError(response);
                        // All failures give the fixed student-homework message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuHomeworkCallback.class).onStuHomeworkFailed("获取学生作业失败");
                    }
                });
    }

    /**
     * 加载更多学生作业
     */
    public void getMoreStuHomeworkList(int class_id, int homework_id, final int pageIndex, final int pageSize){
        // The load-more counterpart of getStuHomeworkList posts the same four fields and differs
        // only in passing false to onStuHomeworkSuccess.
        String url = getUrl("classes/list_homework_student");
        OkGo.<BaseCodeJson<HomeworkStuListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("homework_id",homework_id)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<HomeworkStuListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<HomeworkStuListBean>> response) {
                        BaseCodeJson<HomeworkStuListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            HomeworkStuListBean data = baseCodeJson.getResult();
                            // The same is_more rule applies: only 1 means more pages.
                            boolean isMore = 1 == data.getIs_more();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuHomeworkCallback.class).onStuHomeworkSuccess(data.getList(),false,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<HomeworkStuListBean>> response) {
                        super.onError(response);
                        // Unlike getMoreClassHomeworkList, a failure on a later page is reported
                        // as an error, not as an empty success.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuHomeworkCallback.class).onStuHomeworkFailed("获取学生作业失败");
                    }
                });
    }

    /**
     * Fetches one user's submission for homework_id in class_id and hands the
     * HomeworkDetailStuBean to IDetailHomeworkStuCallback. The endpoint path is used exactly as
     * written in the call.
     */
    public void getHomeworkStuDetail(int class_id, int homework_id, int user_id){
        String url = getUrl("classes/detial_homework_student");
        OkGo.<BaseCodeJson<HomeworkDetailStuBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("homework_id",homework_id)
                .params("user_id",user_id)
                .execute(new JsonCallback<BaseCodeJson<HomeworkDetailStuBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<HomeworkDetailStuBean>> response) {
                        BaseCodeJson<HomeworkDetailStuBean> baseCodeJson = response.body();
                        try{
                            // The bean from getResult() goes to the observer as it is.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDetailHomeworkStuCallback.class).onDetailHomeworkStuSuccess(baseCodeJson.getResult());
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<HomeworkDetailStuBean>> response) {
                        super.onError(response);
                        // A transport or parsing failure always gives the fixed homework-fetch
                        // message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IDetailHomeworkStuCallback.class).onDetailHomeworkStuFailed("获取作业失败");
                    }
                });
    }

    /**
     * 班级家长订正作业
     * @param class_id 班级id
     * @param stu_id 订正作业的学生id
     * @param homework_id 订正作业的id
     * @param user_id 用户id
     * @param del_image_id 要删除的图片id
     * @param content 要回复的内容
     * @param files 图片文件
     */
    public void correctHomeworkStudent(int class_id, int stu_id, int
            homework_id, int user_id, String del_image_id, String content,
                                       List<File> files){
        // A correction submitted for a student, sent to classes/correct_homework_student with
        // class, student, homework and user ids, del_image_id and content. files must be non-null;
        // an empty list sends only the six text fields.
        String url = getUrl("classes/correct_homework_student");
        HttpParams params = new HttpParams();
        if (files.size() > 0) {
            params.put("class_id", class_id);
            params.put("stu_id", stu_id);
            params.put("homework_id", homework_id);
            params.put("user_id", user_id);
            params.put("del_image_id", del_image_id);
            params.put("content", content);
            // Correction images are numbered file[0] upward in list order.
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {
            params.put("class_id", class_id);
            params.put("stu_id", stu_id);
            params.put("homework_id", homework_id);
            params.put("user_id", user_id);
            params.put("del_image_id", del_image_id);
            params.put("content", content);
        }
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonDialogCallback<BaseCodeJson<String>>(mContext,"作业订正中...") {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // The outcome is reported through IClassReplyHomeworkCallback, shared
                            // with replyHomework, so the same observer handles both replies and
                            // corrections.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassReplyHomeworkCallback.class).onReplyHomeworkSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // The failure reason is the server's result string when a body exists,
                            // and otherwise the fixed correction-failed text.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassReplyHomeworkCallback.class).onReplyHomeworkFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassReplyHomeworkCallback.class).onReplyHomeworkFailed("作业订正失败");
                        }
                    }
                });
    }

    /**
     * Fetches one page of submission statistics for homework_id from
     * classes/homework_statistic_student. type is both sent to the server and returned to the
     * observer, so the observer can tell which statistics list a response belongs to.
     */
    public void getStuHomeworkStatList(int homework_id, final int
            type,final int pageIndex, final int pageSize){
        String url = getUrl("classes/homework_statistic_student");
        OkGo.<BaseCodeJson<StatHwSubmitBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("homework_id",homework_id)
                .params("type",type)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<StatHwSubmitBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StatHwSubmitBean>> response) {
                        BaseCodeJson<StatHwSubmitBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            StatHwSubmitBean data = baseCodeJson.getResult();
                            // is_more of 1 means true; anything else means false.
                            boolean isMore = 1 == data.getIs_more();
                            // isClear is true for page 1 or below and false after that. For
                            // example, pageIndex 0 gives true, 1 gives true and 2 gives false.
                            // This is looser than the 1 == pageIndex check used by the check-in
                            // list methods.
                            boolean isClear = pageIndex <= 1;
                            // The observer gets the total from the response, the page's list, the
                            // original type, and the two derived flags.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuHwStatCallback.class).onStuHwStatSuccess(data.getTotal(),data.getList(),type,isClear,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StatHwSubmitBean>> response) {
                        super.onError(response);
                        // Every error gives the fixed statistics message; type is not passed on
                        // the failure path.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuHwStatCallback.class).onStuHwStatFailed("获取作业统计失败");
                    }
                });
    }

    /**
     * 获取班级课件列表
     */
    public void getClassCoursewareList(int classId, int pageIndex, int pageSize){
        // Loads the first page of class courseware from classes/get_courseware. page_index and
        // page_size are sent unchanged.
        String url = getUrl("classes/get_courseware");
        OkGo.<BaseCodeJson<ClassCoursewareListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<ClassCoursewareListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassCoursewareListBean>> response) {
                        BaseCodeJson<ClassCoursewareListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            ClassCoursewareListBean data = baseCodeJson.getResult();
                            // is_more maps 1 to true and any other value to false.
                            boolean isMore = 1 == data.getIs_more();
                            // true marks a first-page load; getMoreClassCoursewareList sends false
                            // for the same data.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCoursewareCallback.class).onClassCoursewareSuccess(data.getList(),true,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassCoursewareListBean>> response) {
                        super.onError(response);
                        // Failures always use the fixed courseware message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCoursewareCallback.class).onClassCoursewareFail("获取课件失败");
                    }
                });
    }
    /**
     * 加载更多班级课件列表
     */
    public void getMoreClassCoursewareList(int classId, int pageIndex, int pageSize){
        // The load-more twin of getClassCoursewareList posts identical parameters and differs only
        // in the false flag.
        String url = getUrl("classes/get_courseware");
        OkGo.<BaseCodeJson<ClassCoursewareListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<ClassCoursewareListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassCoursewareListBean>> response) {
                        BaseCodeJson<ClassCoursewareListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            ClassCoursewareListBean data = baseCodeJson.getResult();
                            boolean isMore = 1 == data.getIs_more();
                            // false tells the observer this page continues the previous ones.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCoursewareCallback.class).onClassCoursewareSuccess(data.getList(),false,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassCoursewareListBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCoursewareCallback.class).onClassCoursewareFail("获取课件失败");
                    }
                });
    }

    /**
     * Deletes courseware_id from classId through classes/delete_courseware and reports the
     * server's result string to IDeleteCoursewareCallback.
     */
    public void deleteCourseware(int classId, int courseware_id){
        String url = getUrl("classes/delete_courseware");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("courseware_id",courseware_id)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data  = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteCoursewareCallback.class).onDelCoursewareSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // Unlike most other delete calls here, the error path does not read the
                        // body and always uses the fixed message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteCoursewareCallback.class).onDelCoursewareFailed("删除课件失败");
                    }
                });
    }

    /**
     * 班级通知
     * @param class_id 班级ID
     * @param title 通知标题
     * @param content 通知内容
     * @param files 图片文件
     * pub_timer 发布时间的时间戳
     */
    public void publishNotice(int class_id, String title, String content, List<File> files, long pubTimer){
        // Builds the class-notice publish request. files must be non-null. The publish time goes
        // out under the key pub_timer, and attachments, when present, follow as file[i].
        String url = getUrl("classes/publish_notice");
        HttpParams params = new HttpParams();
        // Both branches put the same four fields; only the files branch adds image parts.
        if (files.size() > 0) {
            params.put("class_id", class_id);
            params.put("title", title);
            params.put("content", content);
            params.put("pub_timer", pubTimer);
            // Images are numbered from file[0] in the order of the list.
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {
            params.put("class_id", class_id);
            params.put("title", title);
            params.put("content", content);
            params.put("pub_timer", pubTimer);
        }
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonDialogCallback<BaseCodeJson<String>>(mContext,"发布中...") {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishNoticeCallback.class).onPublishNoticeSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // A server-provided result string is preferred as the failure reason,
                        // falling back to the fixed publish-notice message when there is no body.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String reason = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishNoticeCallback.class).onPublishNoticeFailed(reason);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishNoticeCallback.class).onPublishNoticeFailed("发布通知失败");
                        }
                    }
                });
    }


    /**
     * Deletes noticeId from classId through classes/delete_notice, reporting to
     * IDeleteNoticeCallback.
     */
    public void deleteNotice(int classId, int noticeId){
        String url = getUrl("classes/delete_notice");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("notice_id",noticeId)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteNoticeCallback.class).onDeleteNoticeSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The server's result string is used as the reason when a body exists;
                        // otherwise the fixed delete-notice text is used.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteNoticeCallback.class).onDeleteNoticeFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteNoticeCallback.class).onDeleteNoticeFailed("删除通知失败");
                        }

                    }
                });
    }

    /**
     * Edits an existing notice through classes/modify_notice. files must be non-null. The time is
     * sent under the key pub_time, not the pub_timer key used by publishNotice, and old images are
     * removed through del_image_id.
     */
    public void modifyNotice(int class_id, int notice_id, String del_image_id, String title, String content, List<File> files, long pubTime){
        String url = getUrl("classes/modify_notice");
        HttpParams params = new HttpParams();
        if (files.size() > 0) {
            params.put("class_id", class_id);
            params.put("notice_id", notice_id);
            params.put("del_image_id", del_image_id);
            params.put("title", title);
            params.put("content", content);
            params.put("pub_time", pubTime);
            // New images are indexed file[0] upward, independent of images the notice already has.
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {
            params.put("class_id", class_id);
            params.put("notice_id", notice_id);
            params.put("del_image_id", del_image_id);
            params.put("title", title);
            params.put("content", content);
            params.put("pub_time", pubTime);
        }
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonDialogCallback<BaseCodeJson<String>>(mContext,"修改中...") {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyNoticeCallback.class).onModifyNoticeSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        BaseCodeJson<String> baseCodeJson = response.body();
                        // Failure prefers the server's result string and falls back to the fixed
                        // modify-notice message.
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyNoticeCallback.class).onModifyNoticeFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyNoticeCallback.class).onModifyNoticeFailed("修改通知失败");
                        }

                    }
                });
    }

    /**
     * Loads a page of notice templates from classes/get_notice_tpl. isFirst is not used in the
     * request; it is captured and handed back to the observer unchanged, so the caller decides
     * whether a page counts as the first.
     */
    public void getNoticeTempList(int class_id, int pageIndex, int pageSize, final Boolean isFirst) {
        String url = getUrl("classes/get_notice_tpl");
        OkGo.<BaseCodeJson<NoticeTplListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<NoticeTplListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<NoticeTplListBean>> response) {
                        BaseCodeJson<NoticeTplListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            NoticeTplListBean data = baseCodeJson.getResult();
                            // is_more of 1 is the only value that yields true.
                            boolean isMore = 1 == data.getIs_more();
                            // isFirst is a boxed Boolean passed through as it is.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeTempCallback.class).onClassNoticeTempSuccess(data.getList(),isFirst,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<NoticeTplListBean>> response) {
                        super.onError(response);
                        // Every failure gives the fixed template message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassNoticeTempCallback.class).onClassNoticeTempFail("获取模板失败");
                    }
                });
    }


    /**
     * 上传课程表
     */
    public void publishSchedule(int class_id, File file){
        // Uploads a timetable file for class_id to classes/publish_timetable as a multipart "file"
        // part. There is no local null check on file, and the request is built with whatever is
        // passed.
        String key = getUrl("classes/publish_timetable");
        OkGo.<BaseCodeJson<String>>post(key)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params("class_id",class_id)
                .params("file",file)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Success forwards the server's result string to
                            // IClassPublishScheduleCallback.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishScheduleCallback.class).onPublishScheduleSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // On error the body's result string, when present, is the reason;
                        // otherwise the fixed publish-timetable message is used.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishScheduleCallback.class).onPublishScheduleFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishScheduleCallback.class).onPublishScheduleFailed("发布课程表失败");
                        }

                    }
                });
    }

    /**
     * Publishes a daily check-in task to classes/publish_daily. time_start and time_end are longs
     * and clock_in_freq, clock_in_time and correct_clock_in are strings, all forwarded without
     * local checks. files must be non-null because its size is read.
     */
    public void publishDaily(int class_id,String title, String content, List<File> files,
                             long time_start,
                             long time_end,
                             String clock_in_freq,
                             String clock_in_time,
                             String correct_clock_in,
                             int is_share){
        String url = getUrl("classes/publish_daily");
        HttpParams params = new HttpParams();
        // Both branches put the same nine fields; the files branch adds file[i] image parts after
        // them.
        if(files.size()>0){
            params.put("class_id", class_id);
            params.put("title", title);
            params.put("content", content);
            params.put("time_start", time_start);
            params.put("time_end", time_end);
            params.put("clock_in_freq", clock_in_freq);
            params.put("clock_in_time", clock_in_time);
            params.put("correct_clock_in", correct_clock_in);
            params.put("is_share", is_share);
            // Images are numbered from file[0] in list order.
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        }else {
            params.put("class_id", class_id);
            params.put("title", title);
            params.put("content", content);
            params.put("time_start", time_start);
            params.put("time_end", time_end);
            params.put("clock_in_freq", clock_in_freq);
            params.put("clock_in_time", clock_in_time);
            params.put("correct_clock_in", correct_clock_in);
            params.put("is_share", is_share);
        }
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Success reports through IClassPublishClockCallback with the server's
                            // result string.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishClockCallback.class).onPublishClockSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The failure reason comes from the body when one exists, and otherwise is
                        // the fixed publish-check-in message.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishClockCallback.class).onPublishClockFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishClockCallback.class).onPublishClockFailed("发布打卡失败");
                        }

                    }
                });
    }


    /**
     * Loads the first page of a class's check-in tasks from classes/get_daily and reports them
     * with true as the second argument.
     */
    public void getClassClockList(int classId, int pageIndex, int pageSize){
        String url = getUrl("classes/get_daily");
        OkGo.<BaseCodeJson<ClassDailyListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<ClassDailyListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassDailyListBean>> response) {
                        BaseCodeJson<ClassDailyListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            ClassDailyListBean data = baseCodeJson.getResult();
                            // is_more 1 maps to true; 0 or anything else maps to false.
                            boolean isMore = 1 == data.getIs_more();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockCallback.class).onClassClockSuccess(data.getList(),true,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassDailyListBean>> response) {
                        super.onError(response);
                        // All failures use the fixed check-in-list message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockCallback.class).onClassClockFail("获取班级打卡失败");
                    }
                });
    }

    /**
     * The load-more twin of getClassClockList posts the same fields and passes false to
     * onClassClockSuccess.
     */
    public void getMoreClassClockList(int classId, int pageIndex, int pageSize){
        String url = getUrl("classes/get_daily");
        OkGo.<BaseCodeJson<ClassDailyListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<ClassDailyListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassDailyListBean>> response) {
                        BaseCodeJson<ClassDailyListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            ClassDailyListBean data = baseCodeJson.getResult();
                            boolean isMore = 1 == data.getIs_more();
                            // false marks this as a continuation page.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockCallback.class).onClassClockSuccess(data.getList(),false,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassDailyListBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockCallback.class).onClassClockFail("获取班级打卡失败");
                    }
                });
    }

    /**
     * Lists the users for one check-in task on a given date from classes/get_daily_user. task_id
     * goes out under the key daily_id, and the fixed type 1 is the only request difference from
     * getUnClockOnList.
     */
    public void getClockOnList(int task_id, String clock_in_date, int pageIndex, int pageSize){
        String url = getUrl("classes/get_daily_user");
        OkGo.<BaseCodeJson<StatClockOnBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("daily_id",task_id)
                .params("type",1)
                .params("clock_in_date",clock_in_date)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<StatClockOnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StatClockOnBean>> response) {
                        BaseCodeJson<StatClockOnBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            StatClockOnBean data = baseCodeJson.getResult();
                            // is_more of 1 means more pages.
                            boolean isMore = 1 == data.getIs_more();
                            // Only pageIndex exactly 1 counts as a first page. For example,
                            // pageIndex 0 or 2 gives false, unlike the pageIndex <= 1 rule in
                            // getStuHomeworkStatList.
                            if(1 == pageIndex){
                                // clock_in_date is handed back with the list so the observer can
                                // tie the page to the date it asked for.
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnStatCallback.class).onClockOnListSuccess(data.getList(),clock_in_date,true,isMore);
                            }else{
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnStatCallback.class).onClockOnListSuccess(data.getList(),clock_in_date,false,isMore);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StatClockOnBean>> response) {
                        super.onError(response);
                        // Failures go to onClockOnListFail with the fixed statistics message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnStatCallback.class).onClockOnListFail("获取班级打卡统计失败");
                    }
                });
    }

    /**
     * Same endpoint and fields as getClockOnList, but with type 0, and results are reported
     * through onUnClockOnListSuccess.
     */
    public void getUnClockOnList(int task_id, String clock_in_date, int pageIndex, int pageSize){
        String url = getUrl("classes/get_daily_user");
        OkGo.<BaseCodeJson<StatClockOnBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("daily_id",task_id)
                .params("type",0)
                .params("clock_in_date",clock_in_date)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<StatClockOnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StatClockOnBean>> response) {
                        BaseCodeJson<StatClockOnBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            StatClockOnBean data = baseCodeJson.getResult();
                            boolean isMore = 1 == data.getIs_more();
                            // The first-page flag is true only when pageIndex equals 1.
                            if(1 == pageIndex){
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnStatCallback.class).onUnClockOnListSuccess(data.getList(),clock_in_date,true,isMore);
                            }else{
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnStatCallback.class).onUnClockOnListSuccess(data.getList(),clock_in_date,false,isMore);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StatClockOnBean>> response) {
                        super.onError(response);
                        // Failures use onClockOnListFail, the same method getClockOnList uses, so
                        // one failure callback serves both lists.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnStatCallback.class).onClockOnListFail("获取班级打卡统计失败");
                    }
                });
    }

    /**
     * Fetches all check-in records of one student for a task and date from
     * classes/get_daily_user_all. uid is sent under the key stu_id, and clock_in_date is echoed
     * back to the observer.
     */
    public void getAllClockOnList(int uid, int daily_id, final String clock_in_date){
        String url = getUrl("classes/get_daily_user_all");
        OkGo.<BaseCodeJson<StatAllClockOnBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("daily_id",daily_id)
                .params("stu_id",uid)
                .params("clock_in_date",clock_in_date)
                .execute(new JsonCallback<BaseCodeJson<StatAllClockOnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StatAllClockOnBean>> response) {
                        BaseCodeJson<StatAllClockOnBean> baseCodeJson = response.body();
                        // A missing body is reported as a failure here, so the observer receives
                        // either a result or a failure message.
                        if(baseCodeJson !=null){
                            StatAllClockOnBean data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IAllClockOnStatCallback.class).onAllClockOnListSuccess(data,clock_in_date);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IAllClockOnStatCallback.class).onAllClockOnListFail("获取班级打卡统计失败");
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StatAllClockOnBean>> response) {
                        super.onError(response);
                        // Errors give the same fixed statistics text as the null-body path.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IAllClockOnStatCallback.class).onAllClockOnListFail("获取班级打卡统计失败");
                    }
                });
    }

    /**
     * Posts a status for daily_id to classes/set_daily. The SetReadBean result is reported through
     * IRecvHomeworkCallback, the interface setHomeworkRecv also uses, and the failure uses the
     * same fixed homework-confirmation text, so observers see no difference between the two
     * sources.
     */
    public void setDailyRecv(int daily_id, int status){
        String url = getUrl("classes/set_daily");
        OkGo.<BaseCodeJson<SetReadBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("daily_id",daily_id)
                .params("status",status)
                .execute(new JsonCallback<BaseCodeJson<SetReadBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<SetReadBean>> response) {
                        BaseCodeJson<SetReadBean> baseCodeJson = response.body();
                        try{
                            // The result goes to onRecvHomeworkSuccess exactly as it does for
                            // homework receipts.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IRecvHomeworkCallback.class).onRecvHomeworkSuccess(baseCodeJson.getResult());
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<SetReadBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IRecvHomeworkCallback.class).onRecvHomeworkFailed("确认收到作业失败");
                    }
                });
    }
    /**
     * Deletes daily_id from class_id through classes/delete_daily, reporting to
     * IDeleteDailyCallback.
     */
    public void deleteDaily(int class_id, int daily_id){
        String url = getUrl("classes/delete_daily");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("daily_id",daily_id)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteDailyCallback.class).onDeleteDailySuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The body's result string is the failure reason when present, and
                        // otherwise the fixed delete-task message.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String reason = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteDailyCallback.class).onDeleteDailyFailed(reason);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteDailyCallback.class).onDeleteDailyFailed("删除打卡任务失败");
                        }
                    }
                });
    }

    /**
     * Ends a check-in task early through classes/end_daily. It posts the same two ids as
     * deleteDaily but reports to IStopDailyCallback.
     */
    public void stopDaily(int class_id, int daily_id){
        String url = getUrl("classes/end_daily");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("daily_id",daily_id)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStopDailyCallback.class).onStopDailySuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // Falls back to the fixed stop-task message only when the error response
                        // has no body.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String reason = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStopDailyCallback.class).onStopDailyFailed(reason);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IStopDailyCallback.class).onStopDailyFailed("终止打卡任务失败");
                        }
                    }
                });
    }

    public void modifyDaily(int class_id, int daily_id, String title,
                            String content, List<File> files,
                            String del_image_id,long time_start,
                             long time_end,
                             String clock_in_freq,
                             String clock_in_time,
                             String correct_clock_in,
                             int is_share){
        // Edits a check-in task through classes/modify_daily with the same schedule fields as
        // publishDaily, plus daily_id and del_image_id for removing existing images. files must be
        // non-null.
        String url = getUrl("classes/modify_daily");
        HttpParams params = new HttpParams();
        // Both branches put the same eleven fields; only the files branch adds images.
        if (files.size() > 0) {
            params.put("class_id", class_id);
            params.put("daily_id", daily_id);
            params.put("del_image_id", del_image_id);
            params.put("title", title);
            params.put("content", content);
            params.put("time_start", time_start);
            params.put("time_end", time_end);
            params.put("clock_in_freq", clock_in_freq);
            params.put("clock_in_time", clock_in_time);
            params.put("correct_clock_in", correct_clock_in);
            params.put("is_share", is_share);
            // New images are numbered from file[0] on every call.
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {

            params.put("class_id", class_id);
            params.put("daily_id", daily_id);
            params.put("del_image_id", del_image_id);
            params.put("title", title);
            params.put("content", content);
            params.put("time_start", time_start);
            params.put("time_end", time_end);
            params.put("clock_in_freq", clock_in_freq);
            params.put("clock_in_time", clock_in_time);
            params.put("correct_clock_in", correct_clock_in);
            params.put("is_share", is_share);
        }
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonDialogCallback<BaseCodeJson<String>>(mContext,"修改中...") {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyDailyCallback.class).onModifyDailySuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        BaseCodeJson<String> baseCodeJson = response.body();
                        // The failure reason is the body's result string when available, and
                        // otherwise the fixed modify-task text.
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyDailyCallback.class).onModifyDailyFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyDailyCallback.class).onModifyDailyFailed("修改打卡任务失败");
                        }
                    }
                });
    }



    /**
     * Loads a page of check-in templates from classes/get_daily_tpl. The response is parsed as
     * NoticeTplListBean, the same type as notice templates, but it is reported to
     * IClassDailyTempCallback. isFirst is passed back unchanged.
     */
    public void getDailyTempList(int class_id, int pageIndex, int pageSize, Boolean isFirst) {
        String url = getUrl("classes/get_daily_tpl");
        OkGo.<BaseCodeJson<NoticeTplListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<NoticeTplListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<NoticeTplListBean>> response) {
                        BaseCodeJson<NoticeTplListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            NoticeTplListBean data = baseCodeJson.getResult();
                            // is_more 1 gives true; any other value gives false.
                            boolean isMore = 1 == data.getIs_more();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassDailyTempCallback.class).onClassDailyTempSuccess(data.getList(),isFirst,isMore);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<NoticeTplListBean>> response) {
                        super.onError(response);
                        // Every failure uses the fixed template message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassDailyTempCallback.class).onClassDailyTempFail("获取模板失败");
                    }
                });
    }
    /**
     * 获取班级打卡详情
     * @param id 班级打卡任务id
     * @param stu_id 学生id
     * @param isClass 作为 type 参数提交
     */
    public void getDailyDetail(int id, int stu_id, int isClass){
        // Posts to the same article/detail endpoint as getHomeworkDetail with the same three
        // fields. The body is parsed as DailyDetailBean and sent to IDetailDailyCallback.
        String url = getUrl("article/detail");
        OkGo.<BaseCodeJson<DailyDetailBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("id",id)
                .params("stu_id",stu_id)
                .params("type",isClass)
                .execute(new JsonCallback<BaseCodeJson<DailyDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<DailyDetailBean>> response) {
                        BaseCodeJson<DailyDetailBean> baseCodeJson = response.body();
                        try{
                            // getResult() goes to the observer with no check of its own.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDetailDailyCallback.class).onDetailDailySuccess(baseCodeJson.getResult());
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<DailyDetailBean>> response) {
                        super.onError(response);
                        // Errors give the fixed check-in-fetch message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IDetailDailyCallback.class).onDetailDailyFailed("获取打卡任务失败");
                    }
                });
    }

    /**
     * Submits a student's check-in with text, images and audio to classes/set_daily_student.
     * audios may be null or empty and is then skipped, while files must be non-null because its
     * size is read.
     */
    public void clockOn(int class_id, int stu_id, int daily_id, String content, List<File> files, List<File> audios){
        String url = getUrl("classes/set_daily_student");
        HttpParams params = new HttpParams();
        // Audio parts are added before anything else, as audio[0], audio[1] and so on, independent
        // of the file[i] numbering.
        if(audios !=null && audios.size()>0){
            for(int i=0;i<audios.size(); i++){
                File f = audios.get(i);
                params.put("audio[" + i + "]", f);
            }
        }
        // Both branches put the same four text fields; the files branch adds file[i] image parts.
        if (files.size() > 0) {
            params.put("class_id", class_id);
            params.put("stu_id", stu_id);
            params.put("daily_id", daily_id);
            params.put("content", content);
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {
            params.put("class_id", class_id);
            params.put("stu_id", stu_id);
            params.put("daily_id", daily_id);
            params.put("content", content);
        }
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Success reports to IClassClockOnCallback, which
                            // setMissedDailyStudent also uses.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnCallback.class).onClockOnSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        BaseCodeJson<String> baseCodeJson = response.body();
                        // The server's result string is the failure reason when a body exists;
                        // otherwise the fixed submission-failed message is used.
                        if(baseCodeJson !=null){
                            String reason = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnCallback.class).onClockOnFailed(reason);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnCallback.class).onClockOnFailed("打卡内容提交失败");
                        }
                    }
                });
    }

    /**
     * Submits a check-in for a past date (clock_in_date) to classes/set_missed_daily_student.
     * audios may be null; files must be non-null.
     */
    public void setMissedDailyStudent(int class_id, int stu_id, int daily_id, String clock_in_date, String content, List<File> files, List<File> audios){
        String url = getUrl("classes/set_missed_daily_student");
        HttpParams params = new HttpParams();
        // Audio parts come first as audio[i], then image parts as file[i], each numbered from 0.
        // For example, one audio and two images give audio[0], file[0] and file[1].
        if(audios !=null && audios.size()>0){
            for(int i=0;i<audios.size(); i++){
                File f = audios.get(i);
                params.put("audio[" + i + "]", f);
            }
        }
        if(files.size()>0){
            for(int i=0;i<files.size();i++){
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        }
        // The five text fields are added after the media on a single path, so they are sent
        // whether or not any media exists.
        params.put("class_id", class_id);
        params.put("stu_id", stu_id);
        params.put("daily_id", daily_id);
        params.put("clock_in_date", clock_in_date);
        params.put("content", content);
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Reports through the same IClassClockOnCallback as clockOn, so a
                            // regular and a late check-in look the same to the observer.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnCallback.class).onClockOnSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The error body's result string, when present, is the reason; otherwise
                        // the same fixed message as clockOn is used.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String reason = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnCallback.class).onClockOnFailed(reason);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassClockOnCallback.class).onClockOnFailed("打卡内容提交失败");
                        }
                    }
                });
    }

    /**
     * Edits an existing check-in submission, identified by reply_daily_id, through
     * classes/modify_daily_student. del_image_id and del_audio_id remove old media as strings
     * passed unchanged. audios may be null; files must be non-null.
     */
    public void modifyClockOn(int class_id, int reply_daily_id, int stu_id, String del_image_id, String del_audio_id, String content, List<File> files, List<File> audios){
        String url = getUrl("classes/modify_daily_student");
        HttpParams params = new HttpParams();
        // New audio parts are numbered from audio[0] in list order, independent of any existing
        // audio.
        if(audios !=null && audios.size()>0){
            for(int i=0;i<audios.size(); i++){
                File f = audios.get(i);
                params.put("audio[" + i + "]", f);
            }
        }
        // Both branches put the same six fields; the files branch adds file[i] images.
        if (files.size() > 0) {
            params.put("class_id", class_id);
            params.put("reply_daily_id", reply_daily_id);
            params.put("stu_id", stu_id);
            params.put("del_image_id", del_image_id);
            params.put("del_audio_id", del_audio_id);
            params.put("content", content);
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {
            params.put("class_id", class_id);
            params.put("reply_daily_id", reply_daily_id);
            params.put("stu_id", stu_id);
            params.put("del_image_id", del_image_id);
            params.put("del_audio_id", del_audio_id);
            params.put("content", content);
        }
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Success is reported to IModifyClockOnCallback.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyClockOnCallback.class).onModifyClockOnSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The failure reason is the server's result string when a body exists, and
                        // otherwise the fixed correction-failed text.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String reason = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyClockOnCallback.class).onModifyClockOnFailed(reason);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyClockOnCallback.class).onModifyClockOnFailed("打卡内容修正失败");
                        }
                    }
                });
    }

    /**
     * Deletes one check-in submission through classes/delete_daily_student, identified by class,
     * reply and student ids.
     */
    public void deleteClockOn(int class_id, int reply_daily_id, int stu_id){
        String url = getUrl("classes/delete_daily_student");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("reply_daily_id",reply_daily_id)
                .params("stu_id",stu_id)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteClockOnCallback.class).onDeleteClockOnSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // Prefers the server's reason and falls back to the fixed delete message
                        // when there is no body.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String reason = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteClockOnCallback.class).onDeleteClockOnFailed(reason);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteClockOnCallback.class).onDeleteClockOnFailed("删除打卡信息失败");
                        }
                    }
                });
    }

    /**
     * Lists student check-in submissions for a task and date from classes/list_daily_student. type
     * is fixed at 1 for every call.
     */
    public void getStuClockOnList(int class_id, int daily_id, String clock_in_date, int pageIndex, int pageSize){
        String url = getUrl("classes/list_daily_student");
        OkGo.<BaseCodeJson<StuClockOnListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("daily_id",daily_id)
                .params("type",1)
                .params("clock_in_date",clock_in_date)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<StuClockOnListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<StuClockOnListBean>> response) {
                        BaseCodeJson<StuClockOnListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            StuClockOnListBean data = baseCodeJson.getResult();
                            // is_more 1 yields true; any other value yields false.
                            boolean isMore = 1 == data.getIs_more();
                            // The first-page flag is true only for pageIndex exactly 1.
                            if(1 == pageIndex){
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuClockOnListCallback.class).onStuClockOnListSuccess(data.getList(),true,isMore);
                            }else{
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuClockOnListCallback.class).onStuClockOnListSuccess(data.getList(),false,isMore);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<StuClockOnListBean>> response) {
                        super.onError(response);
                        // Every error uses the fixed check-in-data message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IStuClockOnListCallback.class).onStuClockOnListFail("获取班级打卡数据失败");
                    }
                });
    }


    /**
     * Sends a student's details and relation for binding to classes/set_stu_info. All nine fields
     * are always put, with no files.
     */
    public void bindStuInfo(int id, int class_id, String org_class,
                            String stu_num, String stu_name, String stu_phone,
                            String stu_sex, int stu_relation, String nickname){
        String url = getUrl("classes/set_stu_info");
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("class_id", class_id);
        params.put("org_class", org_class);
        params.put("stu_num", stu_num);
        params.put("stu_name", stu_name);
        params.put("stu_phone", stu_phone);
        params.put("stu_sex", stu_sex);
        params.put("stu_relation", stu_relation);
        params.put("nickname", nickname);

        // No isMultipart call is made here, so OkGo chooses the body encoding from the parameters,
        // which contain no files.
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Success forwards the server's result string to IBindStuInfoCallback.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IBindStuInfoCallback.class).onBindStuInfoSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The error path always uses the fixed bind-failed text.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IBindStuInfoCallback.class).onBindStuInfoFailed("绑定失败");
                    }
                });
    }

    /**
     * Publishes a classroom show post to classes/publish_classroom_show. The five text fields are
     * always sent, and type chooses which media is attached.
     */
    public void publishClassroomShow(int classId, String title,
                                     String content, List<File> files,
                                     long pubTimer, int type, File videoFile){
        String url = getUrl("classes/publish_classroom_show");
        HttpParams params = new HttpParams();
        params.put("type",type);
        params.put("class_id",classId);
        params.put("title",title);
        params.put("content",content);
        params.put("pub_timer",pubTimer);
        // With type 0, images are attached as file[i], and files must then be non-null. For other
        // types files is never read, so it may be null.
        if(type == 0){
            if(files.size() >0){
                for(int i=0;i<files.size(); i++){
                    File file = files.get(i);
                    params.put("file["+i +"]",file);
                }
            }
        }
        // With type 1 a non-null videoFile is attached as video_file. Any type other than 0 or 1
        // sends the post without media.
        if(1 == type){
            if(videoFile != null){
                params.put("video_file",videoFile);
            }
        }

        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Success reports the server's result string to
                            // IClassroomPublishShowCallback.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishShowCallback.class).onPublishShowSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // Failure prefers the server's result string and falls back to the fixed
                        // publish-show message.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishShowCallback.class).onPublishShowFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassPublishShowCallback.class).onPublishShowFailed("发布课堂风采失败");
                        }
                    }
                });
    }


    /**
     * Publishes a post whose media is given as strings rather than files, to
     * classes/publish_classroom_show_vod. With type 0 each entry of images becomes image_info[i];
     * with type 1 videoInfo becomes video_info; other types send neither.
     */
    public void publishCircle(final int classId, String title, String content, String videoInfo, List<String> images, long pubTime, int type){
        String url = getUrl("classes/publish_classroom_show_vod");
        HttpParams params = new HttpParams();
        params.put("class_id",classId);
        params.put("title",title);
        params.put("content",content);
        params.put("pub_timer",pubTime);
        params.put("type", type);
        if(0 == type){
            // images must be non-null when type is 0. For example, two entries give image_info[0]
            // and image_info[1].
            for(int i=0;i<images.size();i++){
                String data  = images.get(i);
                params.put("image_info["+i+"]",data);
            }
        }else if(1 == type){
            params.put("video_info",videoInfo);
        }

        // The body is multipart even though no File parts are added here.
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCircleCallback.class).onPublishCircleSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // The failure reason is the server's result string when a body exists,
                            // otherwise the fixed publish text.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCircleCallback.class).onPublishCircleFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCircleCallback.class).onPublishCircleFailed("发布课堂风采失败");
                        }
                    }
                });
    }

    /**
     * Loads a page of classroom show posts for a class and student from
     * classes/get_classroom_show. isFirst is captured and passed back unchanged instead of being
     * derived from pageIndex.
     */
    public void getClassroomShowList(int class_id, int stu_id, int pageIndex, int pageSize, final boolean isFirst){
        String url = getUrl("classes/get_classroom_show");
        OkGo.<BaseCodeJson<ClassRoomShowListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("stu_id",stu_id)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<ClassRoomShowListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassRoomShowListBean>> response) {
                        BaseCodeJson<ClassRoomShowListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            ClassRoomShowListBean data = baseCodeJson.getResult();
                            // A null result is reported as a failure, so the observer never gets a
                            // null list on the success path.
                            if(data != null){
                                // is_more 1 is the only value that yields true.
                                boolean isMore = 1 == data.getIs_more();
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassRoomShowCallback.class).onClassRoomShowSuccess(data.getList(),isFirst,isMore);
                            }else{
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassRoomShowCallback.class).onClassRoomShowFail("获取课堂风采失败");
                            }
                        }else{
                            // A missing body is reported with the same fixed message as a null
                            // result and as a transport error.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassRoomShowCallback.class).onClassRoomShowFail("获取课堂风采失败");
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassRoomShowListBean>> response) {
                        super.onError(response);
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassRoomShowCallback.class).onClassRoomShowFail("获取课堂风采失败");
                    }
                });
    }

    /**
     * Same request shape as getClassroomShowList, but against classes/get_classroom_show_vod, with
     * results going to IClassCircleCallback.
     */
    public void getCircleList(int class_id, int stu_id, int pageIndex, int pageSize, final boolean isFirst){
        String url = getUrl("classes/get_classroom_show_vod");
        OkGo.<BaseCodeJson<ClassRoomShowListBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("stu_id",stu_id)
                .params("page_index",pageIndex)
                .params("page_size",pageSize)
                .execute(new JsonCallback<BaseCodeJson<ClassRoomShowListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassRoomShowListBean>> response) {
                        BaseCodeJson<ClassRoomShowListBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            ClassRoomShowListBean data = baseCodeJson.getResult();
                            // A null result becomes onGetCircleFail rather than an empty page.
                            if(data != null){
                                boolean isMore = 1 == data.getIs_more();
                                // isFirst comes from the caller, so the observer's clearing
                                // behaviour depends on what the caller passed.
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onGetCircleSuccess(data.getList(),isFirst,isMore);
                            }else{
                                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onGetCircleFail("获取课堂风采失败");
                            }
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onGetCircleFail("获取课堂风采失败");
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassRoomShowListBean>> response) {
                        super.onError(response);
                        // Every failure path uses the same fixed message.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onGetCircleFail("获取课堂风采失败");
                    }
                });
    }

    /**
     * Deletes show_id from class_id through classes/delete_classroom_show, reporting to
     * IDeleteShowCallback.
     */
    public void deleteClassroomShow(int class_id, int show_id){
        String url = getUrl("classes/delete_classroom_show");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("show_id",show_id)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteShowCallback.class).onDeleteShowSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The server's reason is used when a body exists; otherwise the fixed
                        // delete-show text is used.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteShowCallback.class).onDeleteShowFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteShowCallback.class).onDeleteShowFailed("删除课堂风采失败");
                        }
                    }
                });
    }


    /**
     * Deletes a post through classes/delete_classroom_show_vod. The outcome goes to
     * IDeleteShowCallback, the same interface deleteClassroomShow uses, so one observer handles
     * both.
     */
    public void deleteClassCircle(int class_id, int show_id){
        String url = getUrl("classes/delete_classroom_show_vod");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .params("show_id",show_id)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteShowCallback.class).onDeleteShowSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // Same fallback as deleteClassroomShow: the server's result string first,
                        // then the fixed message.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteShowCallback.class).onDeleteShowFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteShowCallback.class).onDeleteShowFailed("删除课堂风采失败");
                        }
                    }
                });
    }
    /**
     * 课堂风采点赞接口
     */
    public void favorCircle(final int classId,
                            final int showId,
                            final int stuId,
                            final int voteType){
        // Posts a vote of voteType on showId for stuId to classes/vote_classroom_show. voteType is
        // forwarded as given.
        String url = getUrl("classes/vote_classroom_show");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("show_id",showId)
                .params("stu_id",stuId)
                .params("vote_type",voteType)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // classId, showId and stuId are captured and returned with the result,
                            // so the observer knows which post the vote applied to. voteType
                            // itself is not passed back.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onFavorSuccess(data,classId,showId,stuId);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // On failure the server's result string is preferred; the fixed
                        // like-failed text is used only when there is no body.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onFavorFail(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onFavorFail("点赞失败");
                        }
                    }
                });
    }

    public void commentCircle(final int classId,
                              final int showId,
                              final int pubStuId,
                              int toUserId,
                              int toStuId,
                              String content){
        // Adds a comment to showId through classes/comment_classroom_show. toUserId and toStuId
        // name the target of a reply and are only sent; pubStuId is also captured for the
        // callback.
        String url = getUrl("classes/comment_classroom_show");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("show_id",showId)
                .params("pub_stu_id",pubStuId)
                .params("to_user_id",toUserId)
                .params("to_stu_id",toStuId)
                .params("content",content)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // The observer gets the result string with classId, showId and
                            // pubStuId, not the reply-target ids.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onCommentSuccess(data,classId,showId,pubStuId);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The failure reason is the body's result string when present, otherwise
                        // the fixed comment-failed text.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onCommentFail(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onCommentFail("评论失败");
                        }
                    }
                });
    }

    public void deleteComment(final int classId, final int showId, final int stuId, int commentId){
        // Removes commentId from showId through classes/del_comment_classroom_show. The class,
        // show and student ids are echoed to onDelCommentSuccess, but commentId is not.
        String url = getUrl("classes/del_comment_classroom_show");
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("show_id",showId)
                .params("stu_id",stuId)
                .params("comment_id",commentId)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // The echoed ids let the observer find the affected post without
                            // parsing the result string.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onDelCommentSuccess(data,classId,showId,stuId);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // Uses the server's result string when there is a body, and the fixed
                        // delete-comment message otherwise.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onDelCommentFail(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onDelCommentFail("删除评论失败");
                        }
                    }
                });
    }

    public void getCircleComment(int classId, int showId, int stuId){
        // Fetches the current comment state of one post from classes/get_classroom_show_comment.
        // The ClassRoomShowBean is passed to onGetCircleComment on IClassCircleCallback.
        String url = getUrl("classes/get_classroom_show_comment");
        OkGo.<BaseCodeJson<ClassRoomShowBean>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",classId)
                .params("show_id",showId)
                .params("stu_id",stuId)
                .execute(new JsonCallback<BaseCodeJson<ClassRoomShowBean>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<ClassRoomShowBean>> response) {
                        BaseCodeJson<ClassRoomShowBean> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            ClassRoomShowBean data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onGetCircleComment(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<ClassRoomShowBean>> response) {
                        super.onError(response);
                        // Failures give the fixed update-failed text through
                        // onGetCircleCommentFail.
                        NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onGetCircleCommentFail("更新失败");
                    }
                });
    }
    /**
     * 修改课堂风采
     * @param classId 班级id
     * @param showId 课堂风采id
     * @param delImageId 要删除的图片id
     * @param title 标题
     * @param content 内容
     * @param files 图片文件
     * pub_time 发布时间时间戳
     */
    public void modifyClassroomShow(int classId, int showId, String delImageId, String title, String content, List<File> files, long pubTime){
        // Edits a classroom show post through classes/modify_classroom_show. files must be
        // non-null, the time is sent under the key pub_time, and old images are removed through
        // delImageId.
        String url = getUrl("classes/modify_classroom_show");
        HttpParams params = new HttpParams();
        // Both branches put the same six fields; the files branch adds file[i] image parts
        // numbered from 0.
        if (files.size() > 0) {
            params.put("class_id", classId);
            params.put("show_id", showId);
            params.put("del_image_id", delImageId);
            params.put("title", title);
            params.put("content", content);
            params.put("pub_time", pubTime);
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                params.put("file[" + i + "]", f);
            }
        } else {
            params.put("class_id", classId);
            params.put("show_id", showId);
            params.put("del_image_id", delImageId);
            params.put("title", title);
            params.put("content", content);
            params.put("pub_time", pubTime);
        }
        // The request is multipart on both branches and uses the plain JsonCallback, not the
        // dialog variant used by modifyNotice.
        OkGo.<BaseCodeJson<String>>post(url)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .isMultipart(true)
                .params(params)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Success forwards the server's result string to IModifyShowCallback.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyShowCallback.class).onModifyShowSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // The failure reason is the server's result string when a body exists, and
                        // otherwise the fixed modify-show message.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyShowCallback.class).onModifyShowFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IModifyShowCallback.class).onModifyShowFailed("修改课堂风采失败");
                        }

                    }
                });
    }

    /**
     * Removes the timetable of class_id through classes/delete_timetable. Unlike getSchedule and
     * publishSchedule, the request is not forced to multipart.
     */
    public void deleteTimetable(int class_id){
        String key = getUrl("classes/delete_timetable");
        OkGo.<BaseCodeJson<String>>post(key)
                .tag(this)
                .headers("sign","1")
                .headers("app-type","android")
                .headers("token", PreferenceUtils.getString("appToken",""))
                .params("class_id",class_id)
                .execute(new JsonCallback<BaseCodeJson<String>>() {
                    @Override
                    public void onSuccess(Response<BaseCodeJson<String>> response) {
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            // Success forwards the server's result string to
                            // IDeleteTimetableCallback.
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteTimetableCallback.class).onDeleteTimetableSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Response<BaseCodeJson<String>> response) {
                        super.onError(response);
                        // On error the body's result string, when present, is the reason; the
                        // fixed delete-timetable message covers the no-body case.
                        BaseCodeJson<String> baseCodeJson = response.body();
                        if(baseCodeJson !=null){
                            String data = baseCodeJson.getResult();
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteTimetableCallback.class).onDeleteTimetableFailed(data);
                        }else{
                            NotificationCenter.INSTANCE.getObserver(IClassCallback.IDeleteTimetableCallback.class).onDeleteTimetableFailed("删除课程表失败");
                        }

                    }
                });
    }

}
