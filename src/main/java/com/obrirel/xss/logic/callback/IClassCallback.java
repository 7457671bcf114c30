/*
 * Callback contracts for class features: membership and search, courseware, homework, notices,
 * daily clock-ons, schedules and the class circle. Most request-style interfaces pair a success
 * method with a failure method that takes an error message. The success method usually carries the
 * affected id as a String or the loaded bean. List interfaces use the paged form, and several add
 * an onClickItem carrying the tapped bean and its position. The no-argument interfaces, such as
 * IClassChangeCallback or IStuChangeCallback, carry no data, only the event itself.
 */
package com.obrirel.xss.logic.callback;

import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassCoursewareBean;
import com.obrirel.xss.model.ClassDailyBean;
import com.obrirel.xss.model.ClassRoomShowBean;
import com.obrirel.xss.model.ClassScheduleBean;
import com.obrirel.xss.model.DailyDetailBean;
import com.obrirel.xss.model.HomeworkBean;
import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.model.HomeworkDetailStuBean;
import com.obrirel.xss.model.HomeworkStuBean;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.model.NoticeTplBean;
import com.obrirel.xss.model.SetReadBean;
import com.obrirel.xss.model.StatAllClockOnBean;
import com.obrirel.xss.model.StatUserBean;
import com.obrirel.xss.model.StuReplyDailyBean;

import java.util.List;

public interface IClassCallback
{
    interface IGetClassResult
    {
        void onGetClassSuccess(ClassBean classBean);
        void onGetClassFailed(String errorMsg);
    }

    /**
     * On success the joined class comes back with its list position, the role as a String, and a
     * student id and name.
     */
    interface IJoinClassesResult {
        void onJoinClassesSuccess(ClassBean classBean, int position, String role, String studentId, String studentName);
        void onJoinClassesFailed(String errorMsg);
    }
    /**
     * Mixes a UI event, onClickItem for a tapped result, with the search outcome. The result list
     * arrives whole, not paged.
     */
    interface ISearchClassResult
    {
        void onClickItem(ClassBean item);
        void onSearchClassSuccess(List<ClassBean> list);
        void onSearchClassFailed(String errorMsg);
    }

    interface INameModifyCallback {
        void onNameModify(String name);
    }

    interface IModifyClassCallback {
        void onModifyClassSuccess(String classId);
        void onModifyClassFailed(String errorMsg);
    }

    /**
     * Success returns the removed class together with a course id as a String.
     */
    interface IDeleteClassResult
    {
        void onDeleteClassSuccess(ClassBean classBean, String courseId);
        void onDeleteClassFailed(String errorMsg);
    }

    interface ICreateClassCallback
    {
        void onCreateClassSuccess(ClassBean classBean);
        void onCreateClassFailed(String errorMsg);
    }

    interface IFirstCallback
    {
        void onFirstSuccess(List<ClassBean> list);
        void onFirstFailed(String errorMsg);
    }

    interface IClassStuListCallback
    {
        void onClassStuListSuccess(List<ClassBean> list);
        void onClassStuListFailed(String errorMsg);
    }

    /**
     * Unlike most id callbacks here, this one takes the class id as an int.
     */
    interface IClassCreatedCallback
    {
        void onClassCreated(int classId);
    }

    /**
     * Passes an int opt together with the class it concerns.
     */
    interface IClassSwitchCallback
    {
        void onClassSwitch(int opt, ClassBean classBean);
    }

    interface IClassSwitchIMCallback {
        void onClassSwitchIM();
    }

    /**
     * Here role is an int, while IJoinClassesResult passes it as a String. type is a further int
     * code.
     */
    interface IClassJoinSuccessCallback {
        void onClassJoinSuccess(ClassBean classBean, int type, int role);
    }

    interface IClassModifyCallback  {
        void onClassModify();
    }

    interface IClassDestroyCallback {
        void onClassDestroy(ClassBean classBean);
    }

    interface IClassChangeCallback
    {
        void onClassChange();
    }

    interface IStuChangeCallback {
        void onStuChange();
    }

    interface IUserInfoChangeCallback {
        void onUserInfoChange();
    }

    interface IClassCoursewareCallback {
        /**
         * List callbacks in this file follow one paging form: the page items, whether the list was
         * refreshed, and whether another page exists.
         */
        void onClassCoursewareSuccess(List<ClassCoursewareBean> classCoursewareBeans, boolean isRefresh, boolean hasNextPage);
        void onClassCoursewareFail(String errorMsg);
        //下载
        void onDownloadFile(int id, String fileName, String url);
    }

    interface IBindStuInfoCallback {
        void onBindStuInfoSuccess(String classId);
        void onBindStuInfoFailed(String errorMsg);
    }

    interface IDeleteTimetableCallback {
        void onDeleteTimetableSuccess(String scheduleId);
        void onDeleteTimetableFailed(String errorMsg);
    }

    interface IJoinContactCallback {
        void onJoinContact(String contactNum);
    }

    interface IClassPublishCoursewareCallback {
        void onPublishCoursewareSuccess(String classId);
        void onPublishCoursewareFailed(String errorMsg);
    }

    /**
     * onDeleteFile carries the courseware item picked for deletion. The outcome then arrives
     * through onDelCoursewareSuccess with the class id, or through onDelCoursewareFailed.
     */
    interface IDeleteCoursewareCallback {
        void onDeleteFile(ClassCoursewareBean classCoursewareBean);
        void onDelCoursewareSuccess(String classId);
        void onDelCoursewareFailed(String errorMsg);
    }

    interface IClassHomeworkCallback {
        void onClassHomeworkSuccess(List<HomeworkBean> homeworkBeans, boolean isRefresh, boolean hasNextPage);
        void onClassHomeworkFailed(String errorMsg);
        void onClickItem(HomeworkBean homeworkBean, int position);
    }

    interface IPublishCallback {
        void onPublishComplete(int type);
    }

    interface IClassPublishHomeworkCallback {
        void onPublishHomeworkSuccess(String classId);
        void onPublishHomeworkFailed(String errorMsg);
    }

    interface IModifyHomeworkCallback {
        void onModifyHomeworkSuccess(String classId);
        void onModifyHomeworkFailed(String errorMsg);
    }

    interface IDeleteHomeworkCallback {
        void onDeleteHomeworkSuccess(String classId);
        void onDeleteHomeworkFailed(String errorMsg);
    }

    interface IHadSubmitHwCallback {
        void onHadSubmit();
    }

    interface IDetailHomeworkCallback {
        void onDetailHomeworkSuccess(HomeworkDetailBean homeworkDetailBean);
        void onDetailHomeworkFailed(String errorMsg);
    }

    interface IDetailHomeworkStuCallback {
        void onDetailHomeworkStuSuccess(HomeworkDetailStuBean homeworkDetailBean);
        void onDetailHomeworkStuFailed(String errorMsg);
    }

    /**
     * Receiving homework reports a SetReadBean rather than an id.
     */
    interface IRecvHomeworkCallback {
        void onRecvHomeworkSuccess(SetReadBean setReadBean);
        void onRecvHomeworkFailed(String errorMsg);
    }

    interface IClassReplyHomeworkCallback {
        void onReplyHomeworkSuccess(String classId);
        void onReplyHomeworkFailed(String errorMsg);
    }

    interface IStuModifyHomeworkCallback {
        void onStuModifyHomeworkSuccess(String classId);
        void onStuModifyHomeworkFailed(String errorMsg);
    }

    interface IStuDelHomeworkCallback {
        void onStuDelHomeworkSuccess(String classId);
        void onStuDelHomeworkFailed(String errorMsg);
    }

    interface IStuHomeworkCallback {
        void onStuHomeworkSuccess(List<HomeworkStuBean> homeworkBeans, boolean isRefresh, boolean hasNextPage);
        void onStuHomeworkFailed(String errorMsg);
        void onClickStuItem(HomeworkStuBean homeworkStuBean, int position);
    }

    /**
     * Along with each page of students, success carries hwCount and had_read_count as separate
     * ints.
     */
    interface IStuHwStatCallback {
        void onStuHwStatSuccess(int hwCount, List<StatUserBean> statUserBeans, int had_read_count, boolean isRefresh, boolean hasNextPage);
        void onStuHwStatFailed(String errorMsg);
    }

    interface IClassPublishNoticeCallback {
        void onPublishNoticeSuccess(String classId);
        void onPublishNoticeFailed(String errorMsg);
    }

    interface IDeleteNoticeCallback {
        void onDeleteNoticeSuccess(String classId);
        void onDeleteNoticeFailed(String errorMsg);
    }

    interface IModifyNoticeCallback {
        void onModifyNoticeSuccess(String classId);
        void onModifyNoticeFailed(String errorMsg);
    }

    interface IHadReadNoticeCallback {
        void onHadRead();
    }

    interface IClassPublishShowCallback {
        void onPublishShowSuccess(String classId);
        void onPublishShowFailed(String errorMsg);
    }

    interface IClassPublishClockCallback {
        void onPublishClockSuccess(String classId);
        void onPublishClockFailed(String errorMsg);
    }

    interface IClassPublishScheduleCallback {
        void onPublishScheduleSuccess(String classId);
        void onPublishScheduleFailed(String errorMsg);
    }

    /**
     * The clock-on and daily callbacks from here on report success with the daily item's id
     * instead of a class id.
     */
    interface IDeleteClockOnCallback {
        void onDeleteClockOnSuccess(String dailyId);
        void onDeleteClockOnFailed(String errorMsg);
    }

    interface IStopDailyCallback {
        void onStopDailySuccess(String dailyId);
        void onStopDailyFailed(String errorMsg);
    }

    interface IModifyDailyCallback {
        void onModifyDailySuccess(String dailyId);
        void onModifyDailyFailed(String errorMsg);
    }

    interface IModifyClockOnCallback {
        void onModifyClockOnSuccess(String dailyId);
        void onModifyClockOnFailed(String errorMsg);
    }

    interface IClassClockOnCallback {
        void onClockOnSuccess(String dailyId);
        void onClockOnFailed(String errorMsg);
    }

    interface IStuClockOnCallback {
        void onStuClockOn();
    }

    interface IClassClockCallback {
        void onClassClockSuccess(List<ClassDailyBean> classDailyBeans, boolean isRefresh, boolean hasNextPage);
        void onClassClockFail(String errorMsg);
        void onClickItem(ClassDailyBean classDailyBean, int position);
    }

    interface IDeleteDailyCallback {
        void onDeleteDailySuccess(String dailyId);
        void onDeleteDailyFailed(String errorMsg);
    }

    interface IDetailDailyCallback {
        void onDetailDailySuccess(DailyDetailBean dailyDetailBean);
        void onDetailDailyFailed(String errorMsg);
    }

    /**
     * Daily templates and notice templates both page over NoticeTplBean.
     */
    interface IClassDailyTempCallback {
        void onClassDailyTempSuccess(List<NoticeTplBean> list, boolean isRefresh, boolean hasNextPage);
        void onClassDailyTempFail(String errorMsg);
    }

    interface IClassNoticeCallback {
        void onClassNoticeSuccess(List<NoticeBean> noticeBeans, boolean isRefresh, boolean hasNextPage);
        void onClassNoticeFail(String errorMsg);
        void onClickItem(NoticeBean noticeBean, int position);
    }

    interface IClassRoomShowCallback {
        void onClassRoomShowSuccess(List<ClassRoomShowBean> classRoomShowBeans, boolean isRefresh, boolean hasNextPage);
        void onClassRoomShowFail(String errorMsg);
        void onClickItem(ClassRoomShowBean classRoomShowBean, int position);
    }

    interface IPublishCircleCallback {
        void onPublishCircleSuccess(String classId);
        void onPublishCircleFailed(String errorMsg);
    }

    /**
     * Show deletion and modification report the circle id as a String.
     */
    interface IDeleteShowCallback {
        void onDeleteShowSuccess(String circleId);
        void onDeleteShowFailed(String errorMsg);
    }

    interface IModifyShowCallback {
        void onModifyShowSuccess(String circleId);
        void onModifyShowFailed(String errorMsg);
    }

    interface IClassNoticeTempCallback {
        void onClassNoticeTempSuccess(List<NoticeTplBean> list, boolean isRefresh, boolean hasNextPage);
        void onClassNoticeTempFail(String errorMsg);
    }

    /**
     * A schedule comes back as one bean, not a page.
     */
    interface IClassScheduleCallback {
        void onGetScheduleSuccess(ClassScheduleBean classScheduleBean);
        void onGetScheduleFailed(String errorMsg);
    }

    interface IClassCircleCallback {
        void onGetCircleSuccess(List<ClassRoomShowBean> list, boolean isRefresh, boolean hasNextPage);
        void onGetCircleComment(ClassRoomShowBean bean);
        void onGetCircleFail(String errorMsg);
        void onGetCircleCommentFail(String errorMsg);

        /**
         * The onPost methods report a user's delete, favor or comment action on a show, with its
         * list position. onPostComment adds an int type, a subPosition and a replyType. The
         * outcomes of these actions come later through the methods below.
         */
        void onPostDelete(ClassRoomShowBean bean);
        void onPostFavor(ClassRoomShowBean bean, int position);
        void onPostComment(ClassRoomShowBean bean, int position, int type, int subPosition, int replyType);

        /**
         * The comment, favor and delete outcomes share one shape: the server's message, then the
         * class, show and student ids that reload the show's comments.
         */
        void onDelCommentSuccess(String message, int classId, int showId, int stuId);
        void onDelCommentFail(String errorMsg);

        void onFavorSuccess(String message, int classId, int showId, int stuId);
        void onFavorFail(String errorMsg);

        void onCommentSuccess(String message, int classId, int showId, int stuId);
        void onCommentFail(String errorMsg);
    }

    interface IStuClockOnListCallback {
        void onStuClockOnListSuccess(List<StuReplyDailyBean> list, boolean isRefresh, boolean hasNextPage);
        void onStuClockOnListFail(String errorMsg);
    }

    /**
     * Success returns the overall statistics bean along with a dailyId.
     */
    interface IAllClockOnStatCallback {
        void onAllClockOnListSuccess(StatAllClockOnBean statAllClockOnBean, String dailyId);
        void onAllClockOnListFail(String errorMsg);
    }

    /**
     * Clocked-on and not-clocked-on lists page separately, each carrying the dailyId, but they
     * share one failure method.
     */
    interface IClassClockOnStatCallback {
        void onClockOnListSuccess(List<StatUserBean> list, String dailyId, boolean isRefresh, boolean hasNextPage);
        void onUnClockOnListSuccess(List<StatUserBean> list, String dailyId, boolean isRefresh, boolean hasNextPage);
        void onClockOnListFail(String errorMsg);
    }
}
