/*
 * Drives the homework screens under Robolectric, against the backend that Backends starts,
 * switching between a teacher and one or more parents by logging out and back in with stored phone
 * numbers. The fields carry state between helpers: teacherTab sets the teacher's phone, class and
 * tab; publishedAndJoined adds a parent's phone and tab; detailAs logs either user back in and
 * replaces mTab. So a later helper reads the tab of whoever logged in last. Replies are reached
 * through the detail's RecyclerView, where position 0 is the homework header and replies start at
 * 1.
 */
package com.obrirel.xss.ui.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.imageedit.IMGEditActivity;
import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.HomeworkDetailBean;
import com.obrirel.xss.ui.RootActivity;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Homework as a teacher and the parents of a class made through the screens would do it: publish,
 * edit, delete, confirm, submit, mark, correct, delete a reply and submit again.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {
    /**
     * Phone of the teacher who made mClass; teacherDetail logs back in with it.
     */
    private String mTeacher;
    /**
     * Phone of the latest parent from publishedAndJoined; parentAgain logs back in with it.
     */
    private String mParent;
    private ClassBean mClass;
    /**
     * Class tab of the user who logged in last, set by teacherTab, publishedAndJoined, detailAs
     * and the paging loop.
     */
    private Activity mTab;

    @Before
    public void setUp() {
        Screens.fresh();
    }

    /** Lets the calls in flight answer now, not into a screen opened next or the next test. */
    @After
    public void settle() {
        Screens.settle();
    }

    // ---- jobs --------------------------------------------------------------------------------

    @Test
    public void aTeacherPublishesHomeworkWithAPictureAndItShowsAtTheTop() {
        Activity tab = teacherTab();
        Activity publish = openPublish(tab);
        // Both the submit box and the share box start checked on a new publish form.
        assertTrue(((CheckBox) publish.findViewById(R.id.cb_submit)).isChecked());
        assertTrue(((CheckBox) publish.findViewById(R.id.cb_share)).isChecked());
        String text = publishFrom(tab, publish, true);

        // The new homework is the first row of the tab's list.
        assertEquals(text, ((TextView) rows(tab).getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        Activity detail = openRow(tab, text);
        Screens.waitFor(detail, text);
        // The one picture picked on the form shows in the detail's header grid.
        assertEquals(1, headerGrid(detail).getDataList().size());
    }

    @Test
    public void theTeacherEditsHomeworkThenDeletesIt() {
        Activity tab = teacherTab();
        String text = publishFrom(tab, openPublish(tab), true);
        Activity edit = rowMenu(tab, text, "编辑");
        EditText body = edit.findViewById(R.id.edt_homework);
        // The edit form loads the homework from the backend, so its text is awaited before the
        // checks.
        Backends.idleUntil(() -> text.equals(body.getText().toString()));
        assertTrue(((CheckBox) edit.findViewById(R.id.cb_submit)).isChecked());
        assertEquals("语文", ((TextView) edit.findViewById(R.id.tv_course)).getText().toString());
        body.setText(text + "改");
        Screens.click(edit.findViewById(R.id.btn_summit));
        Backends.idleUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        Activity detail = openRow(tab, text);
        Screens.waitFor(detail, text + "改");
        // Editing the text keeps the header's single picture.
        assertEquals(1, headerGrid(detail).getDataList().size());
        // The tab is pulled to refresh before the new text is awaited there.
        pull(homeworkList(tab));
        Screens.waitFor(tab, text + "改");

        rowMenu(tab, text + "改", "删除");
        Screens.click(tab, "删除");
        Screens.waitForToast("删除成功");
        Backends.idleUntil(() -> !Driver.visibleTexts(tab).contains(text + "改"));
    }

    @Test
    public void theChosenReminderTimeIsSentWhenPublishingAndWhenEditing() throws Exception {
        Activity tab = teacherTab();
        Activity publish = openPublish(tab);
        // 18:30 is picked before publishing without a picture; the bean the detail loads must
        // carry today at 18:30 in epoch seconds.
        remind(publish, 18, 30);
        String text = publishFrom(tab, publish, false);
        assertEquals(todayAt(18, 30), reminderOf(openRow(tab, text), text));

        Activity edit = rowMenu(tab, text, "编辑");
        EditText body = edit.findViewById(R.id.edt_homework);
        Backends.idleUntil(() -> text.equals(body.getText().toString()));
        // Editing moves the reminder to 07:05, which is checked the same way.
        remind(edit, 7, 5);
        Screens.click(edit.findViewById(R.id.btn_summit));
        Backends.idleUntil(edit::isFinishing);
        assertEquals(todayAt(7, 5), reminderOf(openRow(tab, text), text));
    }

    @Test
    public void aParentConfirmsTheHomework() {
        Activity detail = parentDetail(publishedAndJoined("小红"));
        // Confirming turns the button into 去提交作业 and shows a toast.
        Screens.click(detail, "确认作业");
        Screens.waitFor(detail, "去提交作业");
        assertEquals("成功确认收到作业", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aParentSubmitsAndTheDetailAndTheRowChange() {
        String hw = publishedAndJoined("小刚");
        Activity detail = parentDetail(hw);
        submit(detail, "小刚的作业");

        // After submitting, the reply shows the text and the submit button is gone. The reply
        // holds its one picture, and the header keeps the homework's picture.
        waitForReply(detail, R.id.tv_content, "小刚的作业");
        assertFalse(Driver.visibleTexts(detail).contains("去提交作业"));
        assertEquals(1, replyGrid(detail, 1).getDataList().size());
        assertEquals(1, headerGrid(detail).getDataList().size());
        // The row's tv_submit on the tab hides once this parent has submitted.
        Backends.idleUntil(() -> !Screens.listRowShowing(mTab, hw).findViewById(R.id.tv_submit).isShown());
    }

    @Test
    public void aParentChangesAReplyBeforeItIsMarked() {
        String hw = submittedBy("小芳");
        Activity detail = parentAgain(hw);
        // tv_modify on an unmarked reply opens the edit screen, where one more picture is added to
        // the reply.
        Screens.click(reply(detail, 1).findViewById(R.id.tv_modify));
        Activity edit = Screens.next(detail);
        ((EditText) edit.findViewById(R.id.edt_homework)).setText("小芳改过的作业");
        pickPicture(edit, R.id.iv_selected_photo, edit.findViewById(R.id.nine_grid_submit));
        Screens.click(edit.findViewById(R.id.btn_summit));
        Backends.idleUntil(edit::isFinishing);
        waitForReply(detail, R.id.tv_content, "小芳改过的作业");
        // The reply now holds its first picture plus the added one.
        assertEquals(2, replyGrid(detail, 1).getDataList().size());
    }

    @Test
    public void theTeacherSeesWhoHasSubmittedAndMarksWithADrawnPicture() {
        String hw = submittedBy("小军");
        Activity detail = teacherDetail(hw);
        Screens.waitFor(detail, "已提交（1)");
        // URL of the submitted picture before marking.
        String original = replyGrid(detail, 1).getDataList().get(0).getOriginUrl();
        // Grade B, a comment and cb_is_top are given, and mark draws on the first picture.
        mark(detail, R.id.rb_b, "字写得好", true);

        Activity parent = parentAgain(hw);
        waitForReply(parent, R.id.tv_content_comment, "字写得好");
        waitForReply(parent, R.id.tv_grade, "B");
        // The parent's reply shows the drawn picture under a new URL in place of the original.
        assertNotEquals(original, replyGrid(parent, 1).getDataList().get(0).getOriginUrl());
    }

    @Test
    public void theParentCorrectsAfterMarkingThenDeletesTheReplyAndSubmitsAgain() {
        String hw = submittedBy("小兰");
        // Grade A with a comment asking for another try, not pinned to the top.
        mark(teacherDetail(hw), R.id.rb_a, "再改改", false);
        Activity detail = parentAgain(hw);
        waitForReply(detail, R.id.tv_content_comment, "再改改");
        // tv_resubmit opens the correction screen, and the correction shows in tv_content_correct.
        Screens.click(reply(detail, 1).findViewById(R.id.tv_resubmit));
        Activity correct = Screens.next(detail);
        ((EditText) correct.findViewById(R.id.edt_homework)).setText("订正好了");
        pickPicture(correct, R.id.iv_selected_photo, correct.findViewById(R.id.nine_grid_submit));
        Screens.click(correct.findViewById(R.id.btn_summit));
        Backends.idleUntil(correct::isFinishing);
        waitForReply(detail, R.id.tv_content_correct, "订正好了");

        Screens.click(reply(detail, 1).findViewById(R.id.tv_delete));
        Screens.click(detail, "删除");
        // A count of one item is the header alone, so the reply is gone and submitting is offered
        // again.
        Backends.idleUntil(() -> list(detail).getAdapter().getItemCount() == 1);
        Screens.waitFor(detail, "去提交作业");
        submit(detail, "小兰重交");
        waitForReply(detail, R.id.tv_content, "小兰重交");
        assertFalse(Driver.visibleTexts(detail).contains("去提交作业"));
    }

    // ---- rules -------------------------------------------------------------------------------

    @Test
    public void anEmptyHomeworkIsRefusedByTheScreen() {
        Activity publish = openPublish(teacherTab());
        // A course is chosen, but with empty text and no picture the form shows a toast and stays
        // open.
        fillPublish(publish, "", false);
        Screens.click(publish.findViewById(R.id.btn_summit));
        assertEquals("请输入作业内容或作业照片", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void theTeacherSeesHowManyChildrenHaveSubmittedAndHowManyHaveNot() {
        String hw = submittedBy("甲");
        // A second parent joins after 甲 has submitted, so one child has submitted and one has not:
        // 1 of 2.
        Classes.logout();
        Classes.joinAsParent(Classes.loginAsNewUser(), mClass.getClass_id(), "乙");
        Activity detail = teacherDetail(hw);
        Screens.waitFor(detail, "已提交（1)");
        List<String> texts = Driver.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("未提交（1)") && texts.contains("(1/2)"));
    }

    @Test
    public void aGradeIsKeptAndShownWhenTheReplyIsMarkedAgain() {
        String hw = submittedBy("小丽");
        // Grade C with an empty comment.
        mark(teacherDetail(hw), R.id.rb_c, "", false);
        Activity detail = teacherDetail(hw);
        waitForReply(detail, R.id.tv_grade, "C");
        // A reply that has been marked shows its marking button as 二次批阅.
        waitForReply(detail, R.id.tv_marking, "二次批阅");
        Screens.click(reply(detail, 1).findViewById(R.id.tv_marking));
        Activity marking = Screens.next(detail);
        // Marking again starts with the earlier grade checked, so mark, which asserts that no
        // grade is checked, is not used here.
        assertTrue(((RadioButton) marking.findViewById(R.id.rb_c)).isChecked());
        // Submitted unchanged; the grade is then read from a freshly opened detail.
        Screens.click(marking.findViewById(R.id.tv_marking));
        Backends.idleUntil(marking::isFinishing);
        // Lets pending calls answer before the detail is reopened from the teacher's tab held in
        // mTab.
        settle();
        Activity again = openRow(mTab, hw);
        Backends.idleUntil(() -> Driver.visibleTexts(again).stream().anyMatch(t -> t.startsWith("未提交")));
        waitForReply(again, R.id.tv_grade, "C");
    }

    @Test
    public void markingReplacesOnlyTheDrawnPictureInItsPlace() {
        String hw = publishedAndJoined("小东");
        Activity detail = parentDetail(hw);
        // Two pictures this time, and mark draws on the first cell only.
        submit(detail, "两张图", 2);
        waitForReply(detail, R.id.tv_content, "两张图");
        List<NineGridBean> before = new ArrayList<>(replyGrid(detail, 1).getDataList());
        mark(teacherDetail(hw), R.id.rb_a, "", false);

        List<NineGridBean> after = replyGrid(parentAgain(hw), 1).getDataList();
        assertEquals(2, after.size());
        int changed = 0;
        for (int i = 0; i < 2; i++) {
            changed += before.get(i).getOriginUrl().equals(after.get(i).getOriginUrl()) ? 0 : 1;
        }
        assertEquals("the one drawn on, in its place; the other kept", 1, changed);
    }

    @Test
    public void theRepliesComeTenAPageAndLoadMoreBringsTheRest() {
        String hw = submittedBy("子0");
        // Ten more parents each log in, join as 子1 to 子10 and submit text with no picture, giving
        // 11 replies in all.
        for (int i = 1; i <= 10; i++) {
            Classes.logout();
            NaviActivity navi = Classes.loginAsNewUser();
            Classes.joinAsParent(navi, mClass.getClass_id(), "子" + i);
            mTab = homeworkTab(navi);
            Screens.waitFor(mTab, hw);
            Activity detail = parentDetail(hw);
            submit(detail, "子" + i + "的作业", 0);
            // The submit button hides once the reply is in.
            Backends.idleUntil(() -> !detail.findViewById(R.id.btn_summit).isShown());
        }
        Activity detail = teacherDetail(hw);
        RecyclerView list = list(detail);
        // The 11 items are the header and the first ten replies.
        Backends.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // Scrolling to the last loaded item lets the list ask for the next page; the main looper
        // advances 200 ms at a time until the twelfth item arrives.
        list.scrollToPosition(10);
        Backends.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return list.getAdapter().getItemCount() == 12;
        });
        // The reply at position 11 is 子0's, the earliest one, so replies are listed newest first.
        waitForReplyAt(detail, 11, "子0的作业");
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A new teacher's new class, its homework tab shown. */
    private Activity teacherTab() {
        // A new phone logs in by code and creates the class; the phone and the class are kept for
        // later logins and joins.
        mTeacher = Classes.newPhone();
        NaviActivity navi = Screens.loginByCode(mTeacher);
        mClass = Classes.createClass(navi, Classes.unique("作业班"), "王老师");
        return mTab = homeworkTab(navi);
    }

    private static Activity homeworkTab(NaviActivity navi) {
        MainClassActivity main = Classes.classTab(navi);
        // Tapping 班级作业 shows the homework list inside the class screen.
        Classes.tap(main, "班级作业");
        return main;
    }

    private static Activity openPublish(Activity tab) {
        // mv_publish opens the publish choices, and 作业 leads to the homework form.
        Screens.click(tab.findViewById(R.id.mv_publish));
        Classes.tap(tab, "作业");
        return Driver.follow(tab, RootActivity.class, 0);
    }

    /** Picks the reminder time in the publish or edit form. */
    private static void remind(Activity form, int hour, int minute) {
        Screens.click(form.findViewById(R.id.ll_reminder_time));
        Dialog d = ShadowDialog.getLatestDialog();
        // timePickerSelected takes the hour in 24-hour form.
        TimePicker picker = d.findViewById(R.id.timePickerSelected);
        picker.setHour(hour);
        picker.setMinute(minute);
        Screens.click(d.findViewById(R.id.submitBtn));
    }

    private static long todayAt(int hour, int minute) {
        // Epoch seconds for today at that time in the system zone, the unit in which
        // getReminder_time is compared; 18:30 gives today's local 18:30 in seconds.
        return LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The reminder time of the homework detail that the detail screen has loaded. */
    private static long reminderOf(Activity detail, String text) throws ReflectiveOperationException {
        // Waiting for the text means the fragment's bean has loaded before reflection reads it.
        Screens.waitFor(detail, text);
        Field bean = DetailHomeworkFragment.class.getDeclaredField("mHomeworkDetailBean");
        bean.setAccessible(true);
        return ((HomeworkDetailBean) bean.get(Screens.fragment(detail, DetailHomeworkFragment.class))).getReminder_time();
    }

    /** Publishes a homework of a new text (with a picture or not) and waits for the tab to show it. */
    private static String publishFrom(Activity tab, Activity publish, boolean picture) {
        // A unique text tells this homework's row apart from any other.
        String text = Classes.unique("背课文");
        fillPublish(publish, text, picture);
        Screens.click(publish.findViewById(R.id.btn_summit));
        Backends.idleUntil(publish::isFinishing);
        Screens.waitFor(tab, text);
        return text;
    }

    private static void fillPublish(Activity publish, String text, boolean picture) {
        // 语文 is also the course that the edit test reads back.
        Classes.choose(publish, R.id.rl_select_course, "语文");
        ((EditText) publish.findViewById(R.id.edt_homework)).setText(text);
        if (picture) {
            pickPicture(publish, R.id.iv_selected_photo, publish.findViewById(R.id.nine_grid_view));
        }
    }

    /** A picture through the gallery stand-in, until the grid shows it. */
    private static void pickPicture(Activity activity, int button, NineGridView grid) {
        int before = grid.getDataList().size();
        Classes.pickPictures(activity, activity.findViewById(button), 1);
        // Any growth of the grid ends the wait.
        Backends.idleUntil(() -> grid.getDataList().size() > before);
    }

    /** The teacher's new homework (no picture), and a new parent who has joined for child. */
    private String publishedAndJoined(String child) {
        // The homework is published with one picture (the true passed here), which later
        // header-grid checks expect.
        Activity tab = teacherTab();
        String hw = publishFrom(tab, openPublish(tab), true);
        // The teacher logs out. A new parent phone logs in, joins mClass for the child and shows
        // the homework tab, which becomes mTab.
        Classes.logout();
        mParent = Classes.newPhone();
        NaviActivity navi = Screens.loginByCode(mParent);
        Classes.joinAsParent(navi, mClass.getClass_id(), child);
        mTab = homeworkTab(navi);
        Screens.waitFor(mTab, hw);
        return hw;
    }

    /** As publishedAndJoined, the parent having submitted "<child>的作业" with a picture. */
    private String submittedBy(String child) {
        String hw = publishedAndJoined(child);
        Activity detail = parentDetail(hw);
        submit(detail, child + "的作业");
        waitForReply(detail, R.id.tv_content, child + "的作业");
        return hw;
    }

    private Activity parentDetail(String hw) {
        Activity detail = openRow(mTab, hw);
        // The parent's btn_summit showing is taken as the sign that the parent's detail has
        // loaded.
        Backends.idleUntil(() -> detail.findViewById(R.id.btn_summit).isShown());
        return detail;
    }

    /** The teacher back in, on the homework's detail with its replies. */
    private Activity teacherDetail(String hw) {
        return detailAs(mTeacher, hw);
    }

    private Activity parentAgain(String hw) {
        return detailAs(mParent, hw);
    }

    private Activity detailAs(String phone, String hw) {
        Classes.logout();
        // Logging in again replaces mTab, and the detail counts as loaded once a 未提交 count shows.
        mTab = homeworkTab(Classes.loginAgain(phone));
        Screens.waitFor(mTab, hw);
        Activity detail = openRow(mTab, hw);
        Backends.idleUntil(() -> Driver.visibleTexts(detail).stream().anyMatch(t -> t.startsWith("未提交")));
        return detail;
    }

    /** From the detail: confirm if not yet, then 去提交作业 with the text and a picture. */
    private static void submit(Activity detail, String text) {
        submit(detail, text, 1);
    }

    private static void submit(Activity detail, String text, int pictures) {
        // An unconfirmed homework offers 确认作业 first, and 去提交作业 appears only after that, so
        // confirmation is done when needed.
        if (Driver.visibleTexts(detail).contains("确认作业")) {
            Screens.click(detail, "确认作业");
            Screens.waitFor(detail, "去提交作业");
        }
        Screens.click(detail, "去提交作业");
        Activity submit = Screens.next(detail);
        ((EditText) submit.findViewById(R.id.edt_homework)).setText(text);
        for (int i = 0; i < pictures; i++) {
            pickPicture(submit, R.id.iv_selected_photo, submit.findViewById(R.id.nine_grid_submit));
        }
        Screens.click(submit.findViewById(R.id.btn_summit));
        Backends.idleUntil(submit::isFinishing);
    }

    /** The teacher marks the first reply: its picture drawn on in IMGEditActivity, a grade, a comment. */
    private static void mark(Activity detail, int grade, String comment, boolean top) {
        // Acts on the first reply only.
        Screens.click(reply(detail, 1).findViewById(R.id.tv_marking));
        Activity marking = Screens.next(detail);
        NineGridView grid = marking.findViewById(R.id.nine_grid_view);
        int pictures = replyGrid(detail, 1).getDataList().size();
        // The marking grid loads the reply's pictures; waiting for the same count keeps the click
        // on cell 0 from landing on an empty grid.
        Backends.idleUntil(() -> grid.getDataList().size() == pictures);
        // No grade is checked yet, so this helper suits only a reply that has not been marked.
        assertEquals(-1, ((RadioGroup) marking.findViewById(R.id.rg_grade)).getCheckedRadioButtonId());
        Screens.click(grid.getChildAt(0));
        // Clicking the first cell starts IMGEditActivity for a result; Robolectric does not launch
        // it, so it is built here from that intent.
        Intent edit = shadowOf(marking).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(IMGEditActivity.class, edit).setup().get();
        draw(editor.findViewById(R.id.doodle_view));
        Screens.click(editor.findViewById(R.id.tv_img_edit_done));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The OK result goes back to the marking screen with no data intent.
        shadowOf(marking).receiveResult(edit, Activity.RESULT_OK, null);
        // performClick checks the grade button and toggles cb_is_top; an empty comment leaves
        // edt_marked empty.
        marking.findViewById(grade).performClick();
        ((EditText) marking.findViewById(R.id.edt_marked)).setText(comment);
        if (top) {
            marking.findViewById(R.id.cb_is_top).performClick();
        }
        Screens.click(marking.findViewById(R.id.tv_marking));
        Backends.idleUntil(marking::isFinishing);
        assertEquals("批阅成功", ShadowToast.getTextOfLatestToast());
    }

    private static void draw(View view) {
        long t = SystemClock.uptimeMillis();
        // One stroke from (10,10) to (60,60) over 20 ms: down, move, up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 60, 0));
    }

    /** A pull down on the list, far enough to refresh. */
    private static void pull(PullToLoadView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves at y = 200, 700 and 1200 follow the down at 10, then comes the up at 1200, with
        // event times rising in step.
        for (int y = 200; y <= 1200; y += 500) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, 1200, 0));
        // Idles the main looper so that the refresh's queued work runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The detail screen of the row that shows that text. */
    private static Activity openRow(Activity tab, String text) {
        Classes.tap(tab, text);
        return Driver.follow(tab, RootActivity.class, 0);
    }

    /** Opens the row's edit menu and picks 编辑 (giving the edit screen) or 删除 (its confirm dialog shown). */
    private static Activity rowMenu(Activity tab, String text, String choice) {
        Screens.click(Screens.listRowShowing(tab, text).findViewById(R.id.rl_edit));
        Classes.tap(tab, choice);
        // 删除 leaves only its confirm dialog on the tab, so null is returned.
        return "编辑".equals(choice) ? Driver.follow(tab, RootActivity.class, 0) : null;
    }

    private static PullToLoadView homeworkList(Activity tab) {
        // The tab's list is reached through ClassHomeworkFragment's view.
        return Screens.fragment(tab, ClassHomeworkFragment.class).getView().findViewById(R.id.pullToLoadView);
    }

    private static RecyclerView rows(Activity tab) {
        return homeworkList(tab).getRecyclerView();
    }

    /** The picture grid of the detail's header. */
    private static NineGridView headerGrid(Activity detail) {
        // The header is the list's first child.
        return list(detail).getChildAt(0).findViewById(R.id.nine_grid_view);
    }

    /** The picture grid of the detail's reply at that position (1 = the first). */
    private static NineGridView replyGrid(Activity detail, int position) {
        return reply(detail, position).findViewById(R.id.nine_grid_view);
    }

    /** Waits until the detail's first reply shows that text in that view. */
    private static void waitForReply(Activity detail, int id, String text) {
        // Checking the count first keeps reply() from being called before any reply exists, when
        // it would find no view holder.
        Backends.idleUntil(() -> list(detail).getAdapter().getItemCount() > 1 && reply(detail, 1).findViewById(id).isShown()
                && text.contentEquals(((TextView) reply(detail, 1).findViewById(id)).getText()));
    }

    private static void waitForReplyAt(Activity detail, int position, String text) {
        // Relies on reply() to scroll the position into view on each try.
        Backends.idleUntil(() -> text.contentEquals(((TextView) reply(detail, position).findViewById(R.id.tv_content)).getText()));
    }

    /** The detail's reply at that position (1 = the first), scrolled into view. */
    private static View reply(Activity detail, int position) {
        RecyclerView list = list(detail);
        // Scrolling and idling lay the position out, since findViewHolderForAdapterPosition finds
        // only holders that are laid out and returns null otherwise.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView list(Activity detail) {
        return ((PullToLoadView) detail.findViewById(R.id.pullToLoadView)).getRecyclerView();
    }
}
