/*
 * Static helpers that start the app's screens through explicit Intents, plus an app-update dialog
 * flow and a one-shot hand-off map for fragments. Most helpers target RootActivity and put the
 * chosen fragment's class name under FRAGMENT_CLASS, next to model objects stored under the string
 * keys declared at the top or under inline literals; the started screen reads them back by the
 * same keys. Helpers that call startActivityForResult tie each screen to a numeric request code,
 * which arrives in the calling Activity's onActivityResult. The update flow chains
 * NewVersionDialog, a storage permission request, an install-permission check on Android O and
 * later, and DownloadService. The only shared mutable state is example_map, which the helpers
 * guard by locking the map itself.
 */
package com.obrirel.xss.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.XssApplication;
import com.obrirel.xss.dialog.ConfirmDialog;
import com.obrirel.xss.dialog.NewVersionDialog;
import com.obrirel.xss.im.main.ui.ConversationsActivity;
import com.obrirel.xss.im.main.utils.Compatibility;
import com.obrirel.xss.model.AccountsBean;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ClassDailyBean;
import com.obrirel.xss.model.ClassRoomShowBean;
import com.obrirel.xss.model.ClassSingUpBean;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.model.DailyDetailBean;
import com.obrirel.xss.model.HomeworkBean;
import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.model.HomeworkStuBean;
import com.obrirel.xss.model.NoticeBean;
import com.obrirel.xss.model.NoticeTplBean;
import com.obrirel.xss.model.SettingBean;
import com.obrirel.xss.model.StuReplyDailyBean;
import com.obrirel.xss.service.DownloadService;
import com.obrirel.xss.ui.audio.AudioRecordActivity;
import com.obrirel.xss.ui.classes.AddStuInfoFragment;
import com.obrirel.xss.ui.classes.AddTeacherFragment;
import com.obrirel.xss.ui.classes.ClassQRCodeFragment;
import com.obrirel.xss.ui.classes.ClassSettingFragment;
import com.obrirel.xss.ui.classes.CreateClassFragment;
import com.obrirel.xss.ui.classes.DailyTemplateFragment;
import com.obrirel.xss.ui.classes.DetailDailyFragment;
import com.obrirel.xss.ui.classes.DetailHomeworkFragment;
import com.obrirel.xss.ui.classes.DetailNoticeFragment;
import com.obrirel.xss.ui.classes.EditDailyFragment;
import com.obrirel.xss.ui.classes.EditHomeworkFragment;
import com.obrirel.xss.ui.classes.EditHomeworkStuFragment;
import com.obrirel.xss.ui.classes.EditNoticeFragment;
import com.obrirel.xss.ui.classes.JoinClassFragment;
import com.obrirel.xss.ui.classes.MainClassActivity;
import com.obrirel.xss.ui.classes.MarkingStuHwFragment;
import com.obrirel.xss.ui.classes.MyAllClassStuActivity;
import com.obrirel.xss.ui.classes.MyClockOnFragment;
import com.obrirel.xss.ui.classes.PublishCoursewareFragment;
import com.obrirel.xss.ui.classes.PublishDailyFragment;
import com.obrirel.xss.ui.classes.PublishHomeworkFragment;
import com.obrirel.xss.ui.classes.PublishNoticeFragment;
import com.obrirel.xss.ui.classes.PublishScheduleFragment;
import com.obrirel.xss.ui.classes.ReSubmitHomeworkFragment;
import com.obrirel.xss.ui.classes.SubmitClockOnFragment;
import com.obrirel.xss.ui.classes.SubmitHomeworkFragment;
import com.obrirel.xss.ui.classes.TemplateNoticeFragment;
import com.obrirel.xss.ui.classroom.ClassRoomStuShowActivity;
import com.obrirel.xss.ui.classroom.EditShowFragment;
import com.obrirel.xss.ui.classroom.MainClassRoomActivity;
import com.obrirel.xss.ui.classroom.MainClassRoomStuActivity;
import com.obrirel.xss.ui.classroom.PublishShowFragment;
import com.obrirel.xss.ui.details.ArticleDetailsFragment;
import com.obrirel.xss.ui.index.ActListFragment;
import com.obrirel.xss.ui.index.InfoListFragment;
import com.obrirel.xss.ui.index.NoticeListFragment;
import com.obrirel.xss.ui.login.ForgetPwdActivity;
import com.obrirel.xss.ui.login.LoginActivity;
import com.obrirel.xss.ui.login.LoginByPwdActivity;
import com.obrirel.xss.ui.login.LoginPwdActivity;
import com.obrirel.xss.ui.login.ResetPasswordActivity;
import com.obrirel.xss.ui.my.AccountsFragment;
import com.obrirel.xss.ui.my.AddAccountFragment;
import com.obrirel.xss.ui.my.AddInterestClassesFragment;
import com.obrirel.xss.ui.my.MainMyActivity;
import com.obrirel.xss.ui.my.MyCollectedFragment;
import com.obrirel.xss.ui.my.MyFeedbackFragment;
import com.obrirel.xss.ui.my.MyProfileFragment;
import com.obrirel.xss.ui.my.MySignupClassesFragment;
import com.obrirel.xss.ui.my.SignUpAccountsFragment;
import com.obrirel.xss.ui.my.SignupClassesFragment;
import com.obrirel.xss.ui.my.SysNoticeFragment;
import com.obrirel.xss.ui.my.SysQuestionFragment;
import com.obrirel.xss.ui.my.SysSettingFragment;
import com.obrirel.xss.ui.video.PlayVideoActivity;
import com.obrirel.xss.utils.ToastHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and the class holds no per-instance state.
 */
public class UIHelper {


    /**
     * Extra keys shared with the screens that read them back, so sender and receiver must use the
     * identical string. These constants are lower case, while several inline keys below, such as
     * "STU_ID" or "HOMEWORK", are upper case, so the two sets of keys are not interchangeable.
     */
    public static final String HAS_OPTOPN_MENU = "has_option_menu";//是否有菜单
    public static final String URL = "url";//网页链接
    public static final String URL_TITLE = "url_title";//网页标题
    public static final String URL_CONTENT = "url_content";//网页分享简介
    public static final String INTENT_VALUE = "intent";//内部传递对象
    public static final String CLASS_INFO = "class_info";//班级
    public static final String COURSE_INFO = "course_info";//课程
    public static final String CLASS_CLOCK = "class_clock";//班级打卡
    public static final String SETTING_INFO = "setting_info";
    public static final String HOMEWORK = "homework";
    public static final String NOTICE = "notice";
    public static final String COURSEWARE = "courseware";
    public static final String ACTS = "acts";
    public static final String INFO = "info";

    /**
     * Opens an in-app web page: it routes RootActivity to WebBrowserFragment and passes the URL,
     * its title and its share summary as extras. Unlike the other helpers, the whole launch is
     * wrapped in try/catch, and any exception from building or starting the Intent is only
     * printed, so the caller gets no signal that the page did not open.
     */
    public static void startWebBrowser(Context context, String url, String urlTitle, String urlContent) {
        try {
            // TAG is declared at the end of the class, but as a static final field it is set when
            // the class initialises, so it already holds "UIHelper" when this runs.
            Log.d(TAG, "===open url===" + url);

                Intent intent = new Intent(context, RootActivity.class);
                intent.putExtra(FRAGMENT_CLASS, WebBrowserFragment.class.getName());
                intent.putExtra(URL, url);
                intent.putExtra(URL_TITLE, urlTitle);
                intent.putExtra(URL_CONTENT, urlContent);
                // Always false for pages opened through this helper; a caller that needs the flag
                // true must build its own Intent.
                intent.putExtra(HAS_OPTOPN_MENU, false);
                context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The login-related screens are started as plain explicit Intents with no extras, and none of
     * them is started for a result.
     */
    public static void startLoginByPwdActivity(Context context) {
        Intent intent = new Intent(context, LoginByPwdActivity.class);
        context.startActivity(intent);
    }

    public static void startLoginPwdActivity(Context context) {
        Intent intent = new Intent(context, LoginPwdActivity.class);
        context.startActivity(intent);
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startResetPasswordActivity(Context context) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        context.startActivity(intent);
    }

    public static void startForgetPwdActivity(Context context) {
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }

    public static void startMainClassActivity(Context context) {
        Intent intent = new Intent(context, MainClassActivity.class);
        context.startActivity(intent);
    }

    public static void startMainMyActivity(Context context) {
        Intent intent = new Intent(context, MainMyActivity.class);
        context.startActivity(intent);
    }

    /**
     * The two beans travel under CLASS_INFO and COURSE_INFO, the same keys the RootActivity
     * helpers use for class and course data.
     */
    public static void startMainClassRoomActivity(Context context, ClassBean classBean, CourseBean courseBean) {
        Intent intent = new Intent(context, MainClassRoomActivity.class);
        intent.putExtra(CLASS_INFO, classBean);
        intent.putExtra(COURSE_INFO, courseBean);
        context.startActivity(intent);
    }

    /**
     * The student id travels as an int under the literal key "STU_ID", which
     * startClassRoomStuShowActivity also uses.
     */
    public static void startMainClassRoomStuActivity(Context context, int stuId) {
        Intent intent = new Intent(context, MainClassRoomStuActivity.class);
        intent.putExtra("STU_ID", stuId);
        context.startActivity(intent);
    }

    public static void startClassRoomStuShowActivity(Context context, int stuId) {
        Intent intent = new Intent(context, ClassRoomStuShowActivity.class);
        intent.putExtra("STU_ID", stuId);
        context.startActivity(intent);
    }

    public static void startConversationActivity(Context context) {
        Intent intent = new Intent(context, ConversationsActivity.class);
        context.startActivity(intent);
    }

    /**
     * List screens are opened by naming the fragment class under FRAGMENT_CLASS, with no other
     * extras.
     */
    public static void startNoticeListFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, NoticeListFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startInfoListFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, InfoListFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startActListFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ActListFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Four extras are passed. The literal keys "article_id" and "article_type" are reused by the
     * notice, homework and daily helpers below, so a fragment reading "article_type" gets whatever
     * int its own launcher passed.
     */
    public static void startArticleDetailsFragment(Context context, int articdeId, int type, String articleTitle, String articletBarTitle) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ArticleDetailsFragment.class.getName());
        intent.putExtra("article_id", articdeId);
        intent.putExtra("article_type", type);
        intent.putExtra("article_title", articleTitle);
        intent.putExtra("article_bar_title", articletBarTitle);
        context.startActivity(intent);
    }

    /**
     * Passes the whole NoticeBean under NOTICE rather than an id, plus the int type under
     * "article_type".
     */
    public static void startNoticeDetailsFragment(Context context, NoticeBean noticeBean,int type) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, DetailNoticeFragment.class.getName());
        intent.putExtra(NOTICE, noticeBean);
        intent.putExtra("article_type", type);
        context.startActivity(intent);
    }

    /**
     * Started for result with request code 103. The show editor, notice publishing, the notice
     * template picker, the homework editor and the daily editor use the same code, so a caller
     * that launches more than one of them cannot tell their results apart by code alone.
     */
    public static void startEditNoticeFragment(Activity activity, ClassBean classBean, int articleId,int type) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, EditNoticeFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        intent.putExtra("article_id", articleId);
        intent.putExtra("article_type", type);
        activity.startActivityForResult(intent, 103);
    }

    /**
     * The show bean goes under a key spelled exactly "ClassRoomShowBean", with that
     * capitalisation; the result comes back under request code 103.
     */
    public static void startEditClassroomShowFragment(Activity activity, ClassBean classBean, ClassRoomShowBean showBean) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, EditShowFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        intent.putExtra("ClassRoomShowBean",showBean);
        activity.startActivityForResult(intent, 103);
    }

    /**
     * Request code 102 is used only by this helper, so its result can be identified in
     * onActivityResult by the code alone.
     */
    public static void startMyAllClassStuActivity(Activity activity) {
        Intent intent = new Intent(activity, MyAllClassStuActivity.class);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * The schoolName argument is stored under the key "class_name", the same key
     * startClassSettinFragment uses for its school name.
     */
    public static void startClassQRFragment(Context context, ClassBean classBean, String schoolName) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ClassQRCodeFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        intent.putExtra("class_name", schoolName);
        context.startActivity(intent);
    }

    public static void startJoinClassFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, JoinClassFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startCreateClassFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, CreateClassFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * Although an Activity is required, the screen is started with startActivity, not for a
     * result, so nothing comes back. IS_MODIFY carries the caller's flag to the fragment.
     */
    public static void startBindStuInfoFragment(Activity context, ClassBean classBean, boolean isModify) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, AddStuInfoFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        intent.putExtra("IS_MODIFY", isModify);
        context.startActivity(intent);
    }

    /**
     * Same shape as startBindStuInfoFragment, with the same "IS_MODIFY" key, but it routes to
     * AddTeacherFragment.
     */
    public static void startTeacherJoinFragment(Activity context, ClassBean classBean, boolean isModify) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, AddTeacherFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        intent.putExtra("IS_MODIFY", isModify);
        context.startActivity(intent);
    }

    /**
     * Request code 101 is unique to this helper among the ones here.
     */
    public static void startClassSettinFragment(Activity activity, ClassBean classBean, String schoolName) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ClassSettingFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        intent.putExtra("class_name", schoolName);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * 发布班级通知
     *
     * @param activity
     * @param classBean
     * @param noticeTplBean
     */
    public static void startPublishNoticeFragment(Activity activity, ClassBean classBean, NoticeTplBean noticeTplBean) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, PublishNoticeFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        // The template is added only when it is non-null, so without a template the receiving
        // fragment finds the "NOTICE_TEMP" key absent.
        if (noticeTplBean != null) {
            intent.putExtra("NOTICE_TEMP", noticeTplBean);
        }
        activity.startActivityForResult(intent, 103);
    }

    /**
     * @param context
     * @param classBean
     * @param files
     * @param mediaType
     */
    public static void startPublishShowFragment(Context context, ClassBean classBean, List<String> files,int mediaType) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, PublishShowFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        // The cast selects the Serializable putExtra overload. It throws ClassCastException at
        // runtime if the List implementation is not Serializable; a java.util.ArrayList passes,
        // but an ArrayList.subList view does not.
        intent.putExtra("FILE_CHOOSE", (Serializable) files);
        // mediaType is passed through unchanged under "MEDIA_TYPE".
        intent.putExtra("MEDIA_TYPE",mediaType);
        context.startActivity(intent);
    }

    /**
     * 班级通知模版
     *
     * @param activity
     * @param classBean
     */
    public static void startNoticeTempFragment(Activity activity, ClassBean classBean) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, TemplateNoticeFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        activity.startActivityForResult(intent, 103);
    }

    /**
     * 发布作业
     *
     * @param activity
     * @param classBean
     */
    public static void startPublishHomeworkFragment(Activity activity, ClassBean classBean) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, PublishHomeworkFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        // Homework publishing uses request code 104, which no other helper here uses.
        activity.startActivityForResult(intent, 104);
    }

    /**
     * 提交作业
     */
    public static void startSubmitHomeworkFragment(Context context, HomeworkDetailBean homeworkBean) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SubmitHomeworkFragment.class.getName());
        intent.putExtra(HOMEWORK, homeworkBean);
        context.startActivity(intent);
    }

    /**
     * Shares ReSubmitHomeworkFragment with startResubmitHwStuFragment. This variant sends only the
     * homework, without "STU_HOMEWORK", so the fragment has to handle that key being absent.
     */
    public static void startReSubmitHomeworkFragment(Context context,HomeworkDetailBean homeworkBean) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ReSubmitHomeworkFragment.class.getName());
        intent.putExtra(HOMEWORK, homeworkBean);
        context.startActivity(intent);
    }

    /**
     * Here the HOMEWORK key carries a HomeworkBean, while the submit, resubmit and edit helpers
     * put a HomeworkDetailBean under the same key, so the receiving fragment must expect the type
     * its own launcher sends.
     */
    public static void startHomeworkDetailsFragment(Context context,HomeworkBean homeworkBean, int type) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, DetailHomeworkFragment.class.getName());
        intent.putExtra(HOMEWORK, homeworkBean);
        intent.putExtra("article_type",type);
        context.startActivity(intent);
    }

    public static void startEditHomeworkFragment(Activity activity, ClassBean classBean, int articleId,int type) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, EditHomeworkFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        intent.putExtra("article_id", articleId);
        intent.putExtra("article_type", type);
        activity.startActivityForResult(intent, 103);
    }

    public static void startMarkingStuHwFragment(Context context,HomeworkStuBean stuHomeworkBean) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MarkingStuHwFragment.class.getName());
        // The key is the upper-case literal "HOMEWORK", a different string from the HOMEWORK
        // constant, whose value is "homework". MarkingStuHwFragment therefore has to read this
        // literal to find the HomeworkStuBean.
        intent.putExtra("HOMEWORK", stuHomeworkBean);
        context.startActivity(intent);
    }

    public static void startEditHomeworkStuFragment(Context context, HomeworkDetailBean homeworkBean, HomeworkStuBean stuHomeworkBean) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, EditHomeworkStuFragment.class.getName());
        intent.putExtra(HOMEWORK, homeworkBean);
        intent.putExtra("STU_HOMEWORK", stuHomeworkBean);
        context.startActivity(intent);
    }

    /**
     * Sends the homework under HOMEWORK and the student's submission under "STU_HOMEWORK", the
     * same pair as startEditHomeworkStuFragment, but routed to ReSubmitHomeworkFragment.
     */
    public static void startResubmitHwStuFragment(Context context, HomeworkDetailBean homeworkBean, HomeworkStuBean stuHomeworkBean) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, ReSubmitHomeworkFragment.class.getName());
        intent.putExtra(HOMEWORK, homeworkBean);
        intent.putExtra("STU_HOMEWORK", stuHomeworkBean);
        context.startActivity(intent);
    }

    /**
     * isSetMissed and clockInDate travel as a boolean and a String under the mixed-case keys
     * "isSetMissed" and "ClockInDate". The date string is passed as given, with no format check
     * here.
     */
    public static void startSubmitClockOnFragment(Context context, DailyDetailBean dailyDetailBean, boolean isSetMissed, String  clockInDate) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SubmitClockOnFragment.class.getName());
        intent.putExtra(CLASS_CLOCK, dailyDetailBean);
        intent.putExtra("isSetMissed", isSetMissed);
        intent.putExtra("ClockInDate", clockInDate);
        context.startActivity(intent);
    }

    public static void startMyClockOnFragment(Context context, DailyDetailBean dailyDetailBean, StuReplyDailyBean stuClockOn) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MyClockOnFragment.class.getName());
        intent.putExtra(CLASS_CLOCK, dailyDetailBean);
        intent.putExtra("STU_CLOCK_ON", stuClockOn);
        context.startActivity(intent);
    }

    /**
     * The daily edit and detail screens put a ClassDailyBean under CLASS_CLOCK, while the clock-on
     * helpers put a DailyDetailBean under the same key, so the bean type behind CLASS_CLOCK
     * depends on which helper started the screen.
     */
    public static void startEditDailyFragment(Activity activity, ClassDailyBean dailyBean, int type) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, EditDailyFragment.class.getName());
        intent.putExtra(CLASS_CLOCK, dailyBean);
        intent.putExtra("article_type", type);
        activity.startActivityForResult(intent, 103);
    }

    public static void startDetailDailyFragment(Context context, ClassDailyBean dailyBean, int type) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, DetailDailyFragment.class.getName());
        intent.putExtra(CLASS_CLOCK, dailyBean);
        intent.putExtra("article_type", type);
        context.startActivity(intent);
    }

    /**
     * 发布班级打卡
     *
     * @param activity
     * @param classBean
     */
    public static void startPublishDailyFragment(Activity activity, ClassBean classBean, NoticeTplBean dailyTplBean) {
        // As in startPublishNoticeFragment, the optional template is attached only when it is
        // non-null, here under "DAILY_TEMP". It is typed NoticeTplBean, so notice and daily
        // templates share one model. Publishing and the daily template picker both use request
        // code 105.
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, PublishDailyFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        if (dailyTplBean != null) {
            intent.putExtra("DAILY_TEMP", dailyTplBean);
        }
        activity.startActivityForResult(intent, 105);
    }

    /**
     * 班级打卡模版
     *
     * @param activity
     * @param classBean
     */
    public static void startDailyTempFragment(Activity activity, ClassBean classBean) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, DailyTemplateFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        activity.startActivityForResult(intent, 105);
    }

    /**
     * Not started for a result even though an Activity is required, so no onActivityResult
     * callback follows for courseware.
     */
    public static void startPublishCoursewareFragment(Activity activity, ClassBean classBean) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, PublishCoursewareFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        activity.startActivity(intent);
    }


    public static void startPublishScheduleFragment(Activity activity, ClassBean classBean) {
        Intent intent = new Intent(activity, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, PublishScheduleFragment.class.getName());
        intent.putExtra(CLASS_INFO, classBean);
        // Request code 106 is unique to schedule publishing.
        activity.startActivityForResult(intent, 106);
    }

    public static void startMyProfileFragment(Context context, String schoolName) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MyProfileFragment.class.getName());
        intent.putExtra("SCHOOL_NAME", schoolName);
        context.startActivity(intent);
    }

    public static void startMyCollectedFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MyCollectedFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startSysNoticeFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SysNoticeFragment.class.getName());
        context.startActivity(intent);
    }

    /**
     * The account goes under "ACCOUNT_BEAN", the key also used by startMySignupFragment,
     * startSignAccountsFragment and startAddClassFragment.
     */
    public static void startSignupFragment(Context context, AccountsBean accountsBean) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SignupClassesFragment.class.getName());
        intent.putExtra("ACCOUNT_BEAN",accountsBean);
        context.startActivity(intent);
    }

    public static void startMySignupFragment(Context context, AccountsBean accountsBean) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MySignupClassesFragment.class.getName());
        intent.putExtra("ACCOUNT_BEAN",accountsBean);
        context.startActivity(intent);
    }

    /**
     * Carries two beans: the account under "ACCOUNT_BEAN" and the chosen class under
     * "INTEREST_CLASS_BEAN".
     */
    public static void startSignAccountsFragment(Context context, AccountsBean accountsBean, ClassSingUpBean classSingUpBean) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SignUpAccountsFragment.class.getName());
        intent.putExtra("ACCOUNT_BEAN",accountsBean);
        intent.putExtra("INTEREST_CLASS_BEAN",classSingUpBean);
        context.startActivity(intent);
    }

    public static void startAccountFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, AccountsFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startAddAccountFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, AddAccountFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startAddClassFragment(Context context, AccountsBean accountsBean) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, AddInterestClassesFragment.class.getName());
        intent.putExtra("ACCOUNT_BEAN",accountsBean);
        context.startActivity(intent);
    }

    public static void startSysQuestionFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SysQuestionFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startFeedbackoFragment(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, MyFeedbackFragment.class.getName());
        context.startActivity(intent);
    }

    public static void startContactFragment(Context context) {
    }

    /**
     * The settings travel as a whole SettingBean under SETTING_INFO.
     */
    public static void startSysSettinFragment(Context context, SettingBean settingBean) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(FRAGMENT_CLASS, SysSettingFragment.class.getName());
        intent.putExtra(SETTING_INFO, settingBean);
        context.startActivity(intent);
    }

    /**
     * The URL is passed as given under "PLAY_URL"; nothing here checks that it is non-null or well
     * formed.
     */
    public static void startPlayActivity(Context context, String playUrl){
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("PLAY_URL", playUrl);
        context.startActivity(intent);
    }

    /**
     * REQUEST_CODE_REC_AUDIO is declared after this method. Because it is a compile-time constant,
     * its value is inlined, so the order of declarations has no effect.
     */
    public static void startRecordAudioActivity(Activity activity){
        Intent intent = new Intent(activity, AudioRecordActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_REC_AUDIO);
    }

    /**
     * 0x0101 is 257 in decimal, so it does not collide with the decimal request codes 101 to 106
     * used by the other helpers.
     */
    public static final int REQUEST_CODE_REC_AUDIO = 0x0101;

    /**
     * Shows a NewVersionDialog with the update description and the download URL. Pressing update
     * requests storage permission, checks install permission on Android O and later, and only then
     * starts DownloadService; if either check fails, nothing is downloaded.
     */
    public static void startUpdateDialog(FragmentActivity activity, String filePath, String desc, boolean isNoCancel){
        NewVersionDialog.Builder builder = new NewVersionDialog.Builder();
        builder.setTitle("发现新版本")
                .setMessage(desc).setUrl(filePath)
                .setCancelable(false)
                .setPositiveText("更新").setDialogListener(new NewVersionDialog.NewVersionDialogListener() {
            @Override
            public void onPositiveButtonClicked(NewVersionDialog fragment, int id) {
                // requestEachCombined emits one combined Permission result. granted is true only
                // when the permission is granted, and shouldShowRequestPermissionRationale
                // separates a plain denial from one the user asked not to be shown again.
                new RxPermissions(activity).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                    if (permission.granted) {
                        // The SDK check comes first, so short-circuit evaluation keeps older
                        // systems from reaching isHasInstallPermissionWithO, which calls an API 26
                        // method.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                && !isHasInstallPermissionWithO(activity)) {
                            // When the app may not install packages, a confirm dialog sends the
                            // user to system settings. The return below means no download starts
                            // on this press, so the user has to tap update again after granting
                            // the permission.
                            new ConfirmDialog.Builder()
                                    .setTitle("允许应用安装")
                                    .setMessage(activity.getString(R.string.allow_install_app_msg))
                                    .setPositiveText(R.string.permission_go_setting)
                                    .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
                                        @Override
                                        public void onPositiveButtonClicked(int id) {
                                            startInstallPermissionSettingActivity(activity);
                                        }

                                        @Override
                                        public void onNegativeButtonClicked(int id) {}
                                    }).build().show(activity);
                            return;
                        }

                        //start download task
                        Intent downloadIntent = new Intent(XssApplication.instance(), DownloadService.class);
                        downloadIntent.putExtra(URL, filePath);
                        // The toast and the dialog's mode switch follow straight after the service
                        // is started, before any download progress is known.
                        Compatibility.startService(activity,downloadIntent);

                        ToastHelper.toastShortMessage("开始下载");

                        fragment.changProgressMode();

                        //permission is granted (authorized or already granted)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //required permission was denied
                        ToastHelper.toastLongMessage("未授权，无法更新！");
                    } else {
                        // Both denial branches show the same toast, so a one-time denial and a
                        // permanent denial look identical to the user.
                        ToastHelper.toastLongMessage("未授权，无法更新！");
                    }
                });
            }

            @Override
            public void onNegativeButtonClicked(NewVersionDialog fragment, int id) {
                //cancel;
            }
        });

        // With isNoCancel true no negative button is added, which leaves update as the only button
        // in the dialog.
        if(!isNoCancel){
            builder.setNegativeText("取消");
        }

        builder.build().show(activity);
    }

    /**
     * 8.0系统安装未知应用权限
     * @param context
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    static boolean isHasInstallPermissionWithO(Context context) {
        // A null context counts as lacking the permission. Otherwise the answer comes from
        // PackageManager.canRequestPackageInstalls, which exists from API 26; that is why the
        // method is annotated for Android O.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    static void startInstallPermissionSettingActivity(Context context) {
        // A null context does nothing. The context is then cast to Activity, so any other Context,
        // such as an application context, throws ClassCastException; the caller in
        // startUpdateDialog passes its FragmentActivity.
        if (context == null) {
            return;
        }
        // Opens the system screen for allowing installs from unknown sources; the Intent carries
        // no package URI.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivity(intent);
    }

    //fragment class field name
    public static final String FRAGMENT_CLASS = "fragment";

    //examle fragment key and value
    public static final String FRAGMENT_EXAMPLE = "fragment_example";
    /**
     * Holds fragments handed between screens by key. Each entry stays referenced until getExample
     * removes it, so a fragment that is added and never fetched stays in memory as long as the
     * class is loaded. The helpers lock the map for every access, and direct use of this public
     * field has to take the same lock to stay consistent with them.
     */
    public static final Map<String, Fragment> example_map = new HashMap<String, Fragment>();

    /**
     * put replaces any fragment already stored under the same key, so only the latest one can be
     * fetched.
     */
    public static void addExample(String key, Fragment value) {
        synchronized (example_map) {
            example_map.put(key, value);
        }
    }

    /**
     * A one-shot fetch: the entry is removed while the lock is held, so if two threads ask for the
     * same key, only one gets the fragment. Example: after addExample("k", f), getExample("k")
     * returns f and a second getExample("k") returns null, the same as for a key never added. A
     * null value stored under a key also comes back as null.
     */
    public static Fragment getExample(String key) {
        Fragment ret = null;
        synchronized (example_map) {
            if (example_map.containsKey(key)) {
                ret = example_map.get(key);
                example_map.remove(key);
            }
        }
        return ret;
    }


    /**
     * Log tag used by startWebBrowser; its value is the simple class name "UIHelper".
     */
    private static final String TAG = UIHelper.class.getSimpleName();

}
