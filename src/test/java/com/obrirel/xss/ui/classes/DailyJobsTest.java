/*
 * Drives the daily clock-on screens under Robolectric, against the backend that Backends starts,
 * with new users logged in through Classes for each test. A class and a task are built through the
 * publish form before anything is acted on: openTemplates leads to openForm, and publish fills
 * that form with pickDate, pickWeekdays and setMakeUps. family then switches users so that a
 * parent ends up on the task's detail, where openSubmit, makeUp, showDate and openOwn work. Waits
 * go through Backends.idleUntil and Screens.waitFor until the screens show the expected state.
 * Dates are compared as dateRow texts built from LocalDate.now().
 */
package com.obrirel.xss.ui.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.model.ClassDailyBean;
import com.obrirel.xss.ui.RootActivity;
import com.obrirel.xss.ui.audio.AudioRecordActivity;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.widget.ninegridview.NineGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Daily clock-on tasks, from the class tab of a class made through the screens: a teacher
 * publishes, edits, stops and deletes; a parent clocks on (text, picture, recording), makes up a
 * missed date, edits and deletes the clock-on; both read the task's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyJobsTest {
    /**
     * Weekday names indexed by DayOfWeek value minus one, so Monday (value 1) is index 0 and
     * Sunday (value 7) is index 6; dateRow uses them to rebuild the text of the detail's date
     * rows.
     */
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    @Before
    public void setUp() {
        // Runs before every test: Screens.fresh() first, then the media permissions are granted
        // before any screen is opened.
        Screens.fresh();
        Classes.grantMediaPermissions();
    }

    /** Lets the screens finish what they have queued while this test's user is still logged in. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the jobs -------------------------------------------------------------------------------

    @Test
    public void aTemplateFillsThePublishForm() {
        // Tapping a template's title on the template list opens the publish form with that
        // template's title and text already filled in.
        Activity templates = openTemplates(Classes.classTab(newTeacher()));
        tap(templates, "英语朗读打卡");
        Activity form = Screens.next(templates);

        assertEquals("英语朗读打卡", text(form, R.id.edt_title));
        assertEquals("每天朗读课文一遍，录音上传。", text(form, R.id.edt_clock_on_text));
    }

    @Test
    public void aTeacherPublishesATaskWithAPictureAndItShowsFirstWithTodaysCounts() {
        MainClassActivity main = Classes.classTab(newTeacher());
        String older = Classes.unique("口算");
        // An earlier task is published first, so position 0 below shows the new task placed ahead
        // of an existing one rather than simply being alone.
        publish(main, older, 0, null, 0);
        Activity form = openForm(main);
        String title = Classes.unique("阅读");
        ((EditText) form.findViewById(R.id.edt_title)).setText(title);
        pickPicture(form);
        // The range runs from two days ago to a week ahead, so today falls inside it and counts
        // toward today's figures.
        pickDate(form, R.id.rl_begin_time, LocalDate.now().minusDays(2));
        pickDate(form, R.id.rl_end_time, LocalDate.now().plusDays(7));
        // Indexes 0, 2 and 4 of the weekday dialog give Monday, Wednesday and Friday, which the
        // label lists with a trailing comma.
        pickWeekdays(form, 0, 2, 4);
        pickTimeRange(form, 7, 30, 20, 0);
        setMakeUps(form, 2);
        Screens.click(form.findViewById(R.id.cb_is_public));
        assertEquals("周一,周三,周五,", text(form, R.id.tv_every_day));
        assertEquals("07:30-20:00", text(form, R.id.tv_time_range));
        assertEquals("每周可补打卡2次", text(form, R.id.tv_set));
        Screens.click(form.findViewById(R.id.btn_publish));
        // Waiting for the form to finish before looking at the tab puts the tab's check after the
        // publish call.
        Backends.idleUntil(form::isFinishing);

        Screens.waitFor(main, title);
        View row = Screens.find(main, title);
        // Climbs from the text view to the RecyclerView's direct child, because
        // getChildAdapterPosition takes an item's root view and the text sits deeper in the row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(0, ((RecyclerView) row.getParent()).getChildAdapterPosition(row));
        // No parent has joined the class, so both of today's counts are zero.
        assertTrue(Driver.visibleTexts(main).contains("今日0人已打卡，0人未打卡"));
    }

    @Test
    public void aTeacherEditsStopsAndDeletesATask() {
        MainClassActivity main = Classes.classTab(newTeacher());
        String title = Classes.unique("跳绳");
        // Three make-ups a week are set so that the edit screen's own wording of the rule can be
        // checked once the screen loads.
        publish(main, title, 0, null, 3);

        Activity edit = editMenu(main, title, "编辑");
        Screens.waitFor(edit, title);
        assertEquals("每周可以补打卡 3 次", text(edit, R.id.tv_set));
        String renamed = Classes.unique("跑步");
        ((EditText) edit.findViewById(R.id.edt_title)).setText(renamed);
        Screens.click(edit.findViewById(R.id.btn_publish));
        Backends.idleUntil(edit::isFinishing);
        Screens.waitFor(main, renamed);
        // The old title is gone, so the edit renamed the row rather than adding a second task.
        assertFalse(Driver.visibleTexts(main).contains(title));

        // 结束打卡 asks for confirmation; after 确定 the row shows the task as ended.
        editMenu(main, renamed, "结束打卡");
        Screens.click(main, "确定");
        Screens.waitFor(main, "打卡任务已终止");

        // The delete choice is confirmed by the dialog's own 删除 button, and the test waits until
        // the renamed row is gone.
        editMenu(main, renamed, "删除");
        Screens.click(main, "删除");
        Backends.idleUntil(() -> !Driver.visibleTexts(main).contains(renamed));
    }

    @Test
    public void theDetailShowsTheDatesWithCountsAndWhoClockedOnADate() {
        // The task runs every day from two days ago with no make-ups, and the second parent is on
        // its detail.
        Family f = family(2, -1, 0);
        Activity submit = openSubmit(f.detail);
        ((EditText) submit.findViewById(R.id.edt_clock_on_text)).setText("读完第三章");
        Screens.click(submit.findViewById(R.id.btn_summit));
        Backends.idleUntil(submit::isFinishing);
        Screens.waitFor(f.detail, "读完第三章");

        LocalDate today = LocalDate.now();
        List<String> texts = Driver.visibleTexts(f.detail);
        // Every date from the start up to today has a row: three rows for a start two days back.
        for (LocalDate d : new LocalDate[]{today.minusDays(2), today.minusDays(1), today}) {
            assertTrue(texts.toString(), texts.contains(dateRow(d)));
        }
        // Only today has a clock-on, so exactly one count reads 1, and it is the last of the three
        // counts shown.
        assertEquals(texts.toString(), Arrays.asList("0人已打卡", "0人已打卡", "1人已打卡"),
                texts.stream().filter(t -> t.endsWith("人已打卡")).collect(Collectors.toList()));
        // One of the two children has clocked on today: 二宝 is listed as clocked on, and the ratio
        // reads 1 of 2.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已打卡（1)", "未打卡（1)", "(1/2)", "二宝")));
        // tv_unread switches the list to the children who have not clocked on, where 大宝 appears.
        Screens.click(f.detail.findViewById(R.id.tv_unread));
        assertTrue(Driver.visibleTexts(f.detail).contains("大宝"));

        // Yesterday's statistics show nobody and no longer list today's text.
        showDate(f.detail, dateRow(today.minusDays(1)));
        Screens.waitFor(f.detail, "已打卡（0)");
        assertFalse(Driver.visibleTexts(f.detail).contains("读完第三章"));
    }

    @Test
    public void aParentClocksOnWithTextAPictureAndARecordingAndTheCountsChange() throws Exception {
        // The trailing true publishes the task with a picture, so the detail's header grid holds
        // one picture before the parent adds one of their own.
        Family f = family(0, -1, 0, true);
        NineGridView taskPictures = f.detail.findViewById(R.id.nine_grid_view);
        Backends.idleUntil(() -> taskPictures.getDataList().size() == 1);
        Activity submit = openSubmit(f.detail);
        ((EditText) submit.findViewById(R.id.edt_clock_on_text)).setText("今天读了二十分钟");
        pickPicture(submit);
        byte[] sound = record(submit);
        AdapterView<?> audios = submit.findViewById(R.id.gv_audio_list);
        // The recording appears in the submit screen's audio list under a name ending in .amr.
        assertTrue(Screens.textOf(audios.getAdapter().getView(0, null, audios), R.id.tv_audio_name).endsWith(".amr"));
        Screens.click(submit.findViewById(R.id.btn_summit));
        Backends.idleUntil(submit::isFinishing);

        Screens.waitFor(f.detail, "今天读了二十分钟");
        Screens.settle();
        // After the detail reloads, the task's own grid still holds one picture, so the clock-on
        // picture has not been added to it.
        assertEquals(1, taskPictures.getDataList().size());
        assertTrue(Driver.visibleTexts(f.detail).contains("已打卡（1)"));
        // Once the parent has clocked on for today, the clock-on button is no longer shown.
        assertFalse(f.detail.findViewById(R.id.btn_summit).isShown());
        // The backend's upload folder holds a .amr file with exactly the bytes written for this
        // recording, which record made unique with nanoTime.
        assertTrue(uploaded(".amr").anyMatch(p -> Arrays.equals(sound, read(p))));
        Screens.click(f.detail.findViewById(R.id.rl_back));
        // Back on the tab, today's summary counts one of the two children as clocked on.
        Screens.waitFor(f.main, "今日1人已打卡，1人未打卡");
    }

    @Test
    public void aParentMakesUpAMissedDateWhereTheRuleAllows() {
        // Monday of last week. previousOrSame gives this week's Monday, 0 to 6 days back, and
        // minusWeeks(1) moves it to 7 to 13 days back. On a Sunday it is 13 days back, the task's
        // first date, so family's 13-day start always covers it, and the day after it is still
        // before today.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(1);
        // The task starts 13 days back, runs every day and allows one make-up per week.
        Family f = family(13, -1, 1);
        Activity submit = makeUp(f.detail, dateRow(monday), "补上周一的");
        Backends.idleUntil(submit::isFinishing);
        // The made-up date's count turns to 1 only after the detail reloads.
        Backends.idleUntil(() -> Driver.visibleTexts(f.detail).contains("1人已打卡"));
        showDate(f.detail, dateRow(monday));
        Screens.waitFor(f.detail, "补上周一的");

        // A second make-up in the same week as the first is refused under the one-per-week rule,
        // and the submit screen stays open.
        Activity again = makeUp(f.detail, dateRow(monday.plusDays(1)), "再补周二的");
        Screens.waitForToast("补打卡次数已用完");
        assertFalse(again.isFinishing());
    }

    @Test
    public void aParentEditsAndDeletesTheirOwnClockOn() throws Exception {
        Family f = family(0, -1, 0);
        Activity submit = openSubmit(f.detail);
        ((EditText) submit.findViewById(R.id.edt_clock_on_text)).setText("第一次");
        pickPicture(submit);
        // The first clock-on carries text, a picture and a recording.
        record(submit);
        Screens.click(submit.findViewById(R.id.btn_summit));
        Backends.idleUntil(submit::isFinishing);
        Screens.waitFor(f.detail, "第一次");

        Activity mine = openOwn(f.detail);
        NineGridView pictures = mine.findViewById(R.id.ngv_clock_on);
        Backends.idleUntil(() -> pictures.getDataList().size() == 1);
        // Kept so that the new picture can be told apart from the old one after the edit.
        String oldPicture = pictures.getDataList().get(0).getOriginUrl();
        // The first cell's child at index 2, then iv_delete and the 删除 confirmation, take the old
        // picture off before a new one is picked.
        Screens.click(((ViewGroup) pictures.getChildAt(0)).getChildAt(2));
        Screens.click(mine.findViewById(R.id.iv_delete));
        Screens.click(mine, "删除");
        pickPicture(mine);
        ((EditText) mine.findViewById(R.id.edt_clock_on_text)).setText("改过了");
        Screens.click(mine.findViewById(R.id.btn_summit));
        Backends.idleUntil(mine::isFinishing);
        Screens.waitFor(f.detail, "改过了");

        Activity again = openOwn(f.detail);
        NineGridView now = again.findViewById(R.id.ngv_clock_on);
        // The edited clock-on holds one picture under a new URL, and its audio list is empty.
        assertEquals(1, now.getDataList().size());
        assertFalse(oldPicture.equals(now.getDataList().get(0).getOriginUrl()));
        assertEquals(0, ((AdapterView<?>) again.findViewById(R.id.gv_audio_list)).getAdapter().getCount());
        // Deleting the clock-on brings the detail's count back to zero and removes its text.
        Screens.click(again.findViewById(R.id.btn_delete));
        Screens.click(again, "删除");
        Backends.idleUntil(again::isFinishing);
        Backends.idleUntil(() -> Driver.visibleTexts(f.detail).contains("已打卡（0)")
                && !Driver.visibleTexts(f.detail).contains("改过了"));
    }

    // ---- the rules --------------------------------------------------------------------------------

    @Test
    public void thePublishScreenRefusesNoTitleAndNoText() {
        Activity form = openForm(Classes.classTab(newTeacher()));
        // Each rule shows a toast and keeps the form open: first the missing title, then a title
        // with neither text nor picture.
        Screens.click(form.findViewById(R.id.btn_publish));
        assertEquals("请输入打卡标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_title)).setText("无内容");
        Screens.click(form.findViewById(R.id.btn_publish));
        assertEquals("请输入打卡内容或打卡照片", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void anEmptyMakeUpCountKeepsTheDialogsCount() {
        Activity form = openForm(Classes.classTab(newTeacher()));
        Screens.click(form.findViewById(R.id.rl_fill_up));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_week)).setText("");
        Screens.click(d.findViewById(R.id.button_ok));
        assertEquals("每周可补打卡1次", text(form, R.id.tv_set));
    }

    @Test
    public void theDatesRunFromTheStartToTodayOnTheChosenWeekdaysOnly() {
        LocalDate today = LocalDate.now();
        // The task runs only on today's weekday, starting 13 days back. The index is getValue()
        // minus one, which matches the dialog's Monday-first order. Its dates in range are today
        // and today minus 7; today minus 14 falls before the start, so there are exactly two rows.
        Family f = family(13, today.getDayOfWeek().getValue() - 1, 0);
        // Only the date rows contain the '|' that dateRow puts between the date and the weekday.
        List<String> dates = Driver.visibleTexts(f.detail).stream().filter(t -> t.contains("|")).collect(Collectors.toList());
        assertEquals(Arrays.asList(dateRow(today.minusDays(7)), dateRow(today)), dates);
    }

    @Test
    public void aMissedDateIsNotMadeUpWhereTheRuleForbids() {
        // The task started yesterday and runs every day; a makeUps of -1 makes publish skip the
        // make-up dialog, and making up yesterday is refused with a toast.
        Family f = family(1, -1, -1);
        Activity submit = makeUp(f.detail, dateRow(LocalDate.now().minusDays(1)), "补昨天的");
        Screens.waitForToast("该打卡任务不允许补打卡");
        assertFalse(submit.isFinishing());
    }

    @Test
    public void aStoppedTaskShowsAsEndedAndTakesNoClockOn() throws Exception {
        Family f = family(0, -1, 0);
        Activity submit = openSubmit(f.detail);
        ((EditText) submit.findViewById(R.id.edt_clock_on_text)).setText("晚了一步");
        // meanwhile the teacher stops the task from another phone
        ClassDailyBean task = (ClassDailyBean) f.detail.getIntent().getSerializableExtra("class_clock");
        // The task id comes from the ClassDailyBean in the detail's 'class_clock' intent extra.
        // The end call goes out under the teacher's saved token while the parent's screens stay
        // open.
        post(f.teacherToken, "classes/end_daily", "class_id=" + f.classId + "&daily_id=" + task.getId());

        // The submit screen was opened before the task ended, so the refusal comes back as a toast
        // and the screen stays open.
        Screens.click(submit.findViewById(R.id.btn_summit));
        Screens.waitForToast("打卡任务已结束");
        assertFalse(submit.isFinishing());

        // A class tab opened fresh from the parent's navigation reloads the task list, which now
        // shows the ended state and no 去打卡.
        MainClassActivity main = openDailyTab(Classes.classTab(f.parent), f.title);
        assertTrue(Driver.visibleTexts(main).contains("打卡任务已终止"));
        assertFalse(Driver.visibleTexts(main).contains("去打卡"));
        Activity detail = openDetail(main, f.title);
        assertFalse(detail.findViewById(R.id.btn_summit).isShown());
    }

    // ---- helpers ------------------------------------------------------------------------------------

    /** A class of a new teacher with one task; then the parents of 大宝 and of 二宝 join, and 二宝's is at the task's detail. */
    private static final class Family {
        /**
         * Read right after the teacher logs in, before the logout replaces the stored token; post
         * uses it later to act as the teacher.
         */
        String teacherToken;
        int classId;
        /**
         * The second parent's navigation, still logged in when family returns.
         */
        NaviActivity parent;
        String title;
        MainClassActivity main;
        Activity detail;
    }

    private static NaviActivity newTeacher() {
        NaviActivity navi = Classes.loginAsNewUser();
        Classes.createClass(navi, Classes.unique("班"), "王老师");
        return navi;
    }

    private static Family family(int daysBack, int weekday, int makeUps) {
        return family(daysBack, weekday, makeUps, false);
    }

    /** daysBack: the start before today; weekday: the one day of the task (-1 every day); makeUps: per week (-1 none); picture: the task has one. */
    private static Family family(int daysBack, int weekday, int makeUps, boolean picture) {
        Family f = new Family();
        // Order matters here. The teacher's token and class are read while the teacher is logged
        // in. Then a first new user joins for 大宝 and logs out, and a second user stays logged in
        // for 二宝. So every task has two children, and the session ends as 二宝's parent.
        NaviActivity teacher = newTeacher();
        f.teacherToken = PreferenceUtils.getString("appToken", "");
        f.classId = AppUtils.getCurrentClass().getClass_id();
        f.title = Classes.unique("阅读");
        // A weekday of -1 means no weekday dialog, which leaves the form's own choice; any other
        // value is passed as a single dialog index.
        publish(Classes.classTab(teacher), f.title, daysBack, weekday < 0 ? null : new int[]{weekday}, makeUps, picture);
        Classes.logout();
        Classes.joinAsParent(Classes.loginAsNewUser(), f.classId, "大宝");
        Classes.logout();
        NaviActivity parent = f.parent = Classes.loginAsNewUser();
        Classes.joinAsParent(parent, f.classId, "二宝");
        f.main = openDailyTab(Classes.classTab(parent), f.title);
        f.detail = openDetail(f.main, f.title);
        return f;
    }

    /** An API call as the app makes it, from another device of the token's user. */
    private static void post(String token, String path, String form) throws Exception {
        // The URL is the started backend's base, then public/api/v1/, then the path. The token
        // goes in a 'token' header and the body is a urlencoded form.
        HttpURLConnection c = (HttpURLConnection) new URL(Backends.start().baseUrl() + "public/api/v1/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // HttpURLConnection throws when reading the body of an HTTP error status, and an answer
        // without "code":0 fails the test with its text.
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"code\":0"));
    }

    private static MainClassActivity openDailyTab(MainClassActivity main, String title) {
        tap(main, "打卡");
        // Waits until the task's title shows, so that the list has loaded from the backend.
        Screens.waitFor(main, title);
        return main;
    }

    private static Activity openDetail(MainClassActivity main, String title) {
        tap(main, title);
        Activity detail = Driver.follow(main, RootActivity.class, 0);
        // The detail counts as loaded once a text starting with 已打卡（ shows, which is part of the
        // selected date's statistics.
        Backends.idleUntil(() -> Driver.visibleTexts(detail).stream().anyMatch(t -> t.startsWith("已打卡（")));
        return detail;
    }

    private static Activity openSubmit(Activity detail) {
        Screens.click(detail.findViewById(R.id.btn_summit));
        return Screens.next(detail);
    }

    /** Picks the date in the detail, then 去打卡 with that text and submits. */
    private static Activity makeUp(Activity detail, String dateRow, String text) {
        showDate(detail, dateRow);
        // the loading closes on the last answer of the earlier date too: wait for this date's statistics
        Object fragment = Screens.fragment(detail, DetailDailyFragment.class);
        // dateRow begins with LocalDate's ISO text, so the wait ends only when mClockInDate holds
        // that same text before the '|'.
        Backends.idleUntil(() -> dateRow.startsWith((String) field(fragment, "mClockInDate") + "|"));
        Activity submit = openSubmit(detail);
        ((EditText) submit.findViewById(R.id.edt_clock_on_text)).setText(text);
        Screens.click(submit.findViewById(R.id.btn_summit));
        return submit;
    }

    /** Taps the date in the detail once it has loaded, and waits for the date's statistics. */
    private static void showDate(Activity detail, String dateRow) {
        // The dialog is read once, and both waits watch that same object. The first wait keeps the
        // tap from landing while an earlier load is still open; the second waits for the tapped
        // date's load.
        Dialog loading = (Dialog) field(Screens.fragment(detail, DetailDailyFragment.class), "loadProgressDialog");
        Backends.idleUntil(() -> !loading.isShowing());
        tap(detail, dateRow);
        Backends.idleUntil(() -> !loading.isShowing());
    }

    private static Object field(Object o, String name) {
        try {
            // Only fields declared on the object's own class are found; a missing or inaccessible
            // field fails the test as an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The own clock-on's edit button in the detail's list. */
    private static Activity openOwn(Activity detail) {
        ViewGroup list = detail.findViewById(R.id.gv_clock_on_list);
        // Only the list's first row is used; in the tests that call this, the parent's own
        // clock-on is the only row.
        Screens.click(list.getChildAt(0).findViewById(R.id.rl_edit));
        return Screens.next(detail);
    }

    private static Activity openTemplates(MainClassActivity main) {
        // mv_publish opens the publish choices, and 打卡 leads from there to the template list; a
        // known template title shows once the list has loaded.
        Screens.click(main.findViewById(R.id.mv_publish));
        tap(main, "打卡");
        Activity templates = Driver.follow(main, RootActivity.class, 0);
        Screens.waitFor(templates, "每日阅读打卡");
        return templates;
    }

    private static Activity openForm(MainClassActivity main) {
        Activity templates = openTemplates(main);
        // btn_custom opens a blank form instead of a template.
        Screens.click(templates.findViewById(R.id.btn_custom));
        return Screens.next(templates);
    }

    /** Publishes a task with text, from daysBack days ago to a week ahead, on those weekdays (null: every day). */
    private static void publish(MainClassActivity main, String title, int daysBack, int[] weekdays, int makeUps) {
        publish(main, title, daysBack, weekdays, makeUps, false);
    }

    private static void publish(MainClassActivity main, String title, int daysBack, int[] weekdays, int makeUps, boolean picture) {
        Activity form = openForm(main);
        ((EditText) form.findViewById(R.id.edt_title)).setText(title);
        ((EditText) form.findViewById(R.id.edt_clock_on_text)).setText("每天阅读二十分钟");
        if (picture) {
            pickPicture(form);
        }
        // The start is daysBack days before today and the end is always a week ahead, so today is
        // always inside the range.
        pickDate(form, R.id.rl_begin_time, LocalDate.now().minusDays(daysBack));
        pickDate(form, R.id.rl_end_time, LocalDate.now().plusDays(7));
        if (weekdays != null) {
            pickWeekdays(form, weekdays);
        }
        // A negative makeUps skips the dialog and keeps the form's own rule; zero or more is typed
        // into the dialog.
        if (makeUps >= 0) {
            setMakeUps(form, makeUps);
        }
        Screens.click(form.findViewById(R.id.btn_publish));
        Backends.idleUntil(form::isFinishing);
        Screens.waitFor(main, title);
    }

    private static void pickDate(Activity form, int row, LocalDate date) {
        // The date dialog's three pickers take the year, the month as 1 to 12, and the day of the
        // month.
        Screens.click(form.findViewById(row));
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np_year)).setValue(date.getYear());
        ((NumberPicker) d.findViewById(R.id.np_month)).setValue(date.getMonthValue());
        ((NumberPicker) d.findViewById(R.id.np_day)).setValue(date.getDayOfMonth());
        Screens.click(d.findViewById(R.id.tv_confirm));
    }

    private static void pickWeekdays(Activity form, int... days) {
        Screens.click(form.findViewById(R.id.rl_every_day));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        for (int day : days) {
            // Each index is clicked once, as both position and id, and toggles that weekday; index
            // 0 is Monday, in the same order as WEEK.
            list.performItemClick(list.getChildAt(day), day, day);
        }
        Screens.click(d.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static void pickTimeRange(Activity form, int h1, int m1, int h2, int m2) {
        Screens.click(form.findViewById(R.id.rl_clock_on_time));
        Dialog d = ShadowDialog.getLatestDialog();
        TimePicker start = d.findViewById(R.id.timePickerStart);
        TimePicker end = d.findViewById(R.id.timePickerEnd);
        // Hours are in 24-hour form, so 20 and 0 give 20:00 in the label.
        start.setHour(h1);
        start.setMinute(m1);
        end.setHour(h2);
        end.setMinute(m2);
        Screens.click(d.findViewById(R.id.submitBtn));
    }

    /** The make-up rule: per week, that many times (the week row is checked already), or none with -1. */
    private static void setMakeUps(Activity form, int times) {
        Screens.click(form.findViewById(R.id.rl_fill_up));
        Dialog d = ShadowDialog.getLatestDialog();
        // -1 picks rb_reject; any other value is typed into edt_week.
        if (times < 0) {
            Screens.click(d.findViewById(R.id.rb_reject));
        } else {
            ((EditText) d.findViewById(R.id.edt_week)).setText(String.valueOf(times));
        }
        Screens.click(d.findViewById(R.id.button_ok));
    }

    /** The row's 编辑 / 结束打卡 / 删除 of a task in the class tab. */
    private static Activity editMenu(MainClassActivity main, String title, String choice) {
        Screens.click(Screens.listRowShowing(main, title).findViewById(R.id.rl_edit));
        Screens.click(main, choice);
        // Only 编辑 opens another screen; 结束打卡 and 删除 leave a dialog on the tab, so the tab itself
        // is returned.
        return "编辑".equals(choice) ? Driver.follow(main, RootActivity.class, 0) : main;
    }

    /** A picture through the gallery stand-in, from the screen's iv_selected_photo. */
    private static void pickPicture(Activity screen) {
        // The clock-on submit and edit screens have ngv_clock_on, while the publish form has
        // nine_grid_view instead.
        NineGridView grid = screen.findViewById(R.id.ngv_clock_on) != null
                ? screen.findViewById(R.id.ngv_clock_on) : screen.findViewById(R.id.nine_grid_view);
        int before = grid.getDataList().size();
        Classes.pickPictures(screen, screen.findViewById(R.id.iv_selected_photo), 1);
        // The wait ends only when exactly one more picture shows.
        Backends.idleUntil(() -> grid.getDataList().size() == before + 1);
    }

    /** Records in AudioRecordActivity: the recorder (Robolectric's shadow) leaves the bytes that a microphone would. */
    private static byte[] record(Activity screen) throws Exception {
        AdapterView<?> audios = screen.findViewById(R.id.gv_audio_list);
        int before = audios.getAdapter().getCount();
        Screens.click(screen.findViewById(R.id.ll_take_audio));
        Activity recorder = Driver.follow(screen, AudioRecordActivity.class, 0);
        Screens.click(recorder.findViewById(R.id.btn_audio_record));
        // The AMR header followed by System.nanoTime() gives each recording different bytes, so
        // the upload check can tell this file from earlier ones.
        byte[] sound = ("#!AMR\n" + System.nanoTime()).getBytes();
        // The bytes are written to the shadow recorder's output path between start and stop, so
        // the file exists when recording stops.
        Files.write(new File(shadowOf((MediaRecorder) field(recorder, "mRecorder")).getOutputPath()).toPath(), sound);
        Screens.click(recorder.findViewById(R.id.btn_audio_record));
        Screens.click(recorder.findViewById(R.id.tv_audio_done));
        assertTrue(recorder.isFinishing());
        // The result of a separately driven activity is not delivered back on its own, so the
        // recorder's result code and intent are handed to the screen here.
        shadowOf(screen).receiveResult(new Intent(screen, AudioRecordActivity.class),
                shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Backends.idleUntil(() -> audios.getAdapter().getCount() == before + 1);
        return sound;
    }

    /** Clicks the nearest clickable holder of what shows the text (rows here take their own clicks). */
    private static void tap(Activity activity, String text) {
        Screens.clickHolder(Screens.find(activity, text));
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    private static String dateRow(LocalDate d) {
        // For a Wednesday, getValue() is 3, so WEEK[2] follows the ISO date after the '|'.
        return d + "|" + WEEK[d.getDayOfWeek().getValue() - 1];
    }

    private static Stream<Path> uploaded(String suffix) throws Exception {
        // Files.list reads the backend's upload folder, and only names ending in the suffix pass.
        return Files.list(Backends.start().uploadDir()).filter(p -> p.toString().endsWith(suffix));
    }

    private static byte[] read(Path p) {
        try {
            // Checked I/O errors are rethrown as AssertionError so that the call fits inside a
            // lambda.
            return Files.readAllBytes(p);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
