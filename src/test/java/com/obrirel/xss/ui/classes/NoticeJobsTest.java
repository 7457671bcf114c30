/*
 * Robolectric tests that drive the class page through its real screens, as a teacher and parents
 * would: a teacher logged in by code creates a class, publishes and edits notices, a timetable and
 * courseware, and new users join as parents to read them. Each test starts from Screens.fresh and
 * ends with Screens.settle. teacherWithClass sets mTeacher and mClass, and it must run before
 * parentsJoin, teacherAgain or newParent, which read those fields. publishMenu opens an entry of
 * 发布, and noticeForm and coursewareForm go one step further. row and titles read a tab's
 * RecyclerView by scrolling each position into view, and edit, remove and save work on the edit
 * form.
 */
package com.obrirel.xss.ui.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.ui.RootActivity;
import com.obrirel.xss.ui.video.SimplePlayer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Class notices (templates, publishing, the detail with its read counts, editing, deleting), the
 * timetable and courseware, from the class page, as a teacher and the parents of the class would.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
    /**
     * Phone number the teacher logged in with, kept so that teacherAgain can log the same teacher
     * back in after parents have used the app.
     */
    private String mTeacher;
    /**
     * Class made by teacherWithClass: parents join it by its id, and notice rows show its name as
     * their origin.
     */
    private ClassBean mClass;

    @Before
    public void setUp() {
        Screens.fresh();
    }

    /** Lets the calls in flight answer now, not into the next test's start. */
    @After
    public void settle() {
        Screens.settle();
    }

    /** A new teacher's class (named 王老师 in it); the teacher stays logged in on the returned home. */
    private NaviActivity teacherWithClass() {
        // The assignment inside the argument stores the new phone in mTeacher while logging in
        // with it.
        NaviActivity navi = Screens.loginByCode(mTeacher = Classes.newPhone());
        mClass = Classes.createClass(navi, Classes.unique("班"), "王老师");
        return navi;
    }

    /** The teacher logs out, each child's new parent joins the class, then the teacher is back. */
    private NaviActivity parentsJoin(String... children) {
        // Each child gets its own new user, so n children give n parents; with no children the
        // loop does nothing and the teacher is only logged out and in again.
        for (String child : children) {
            Classes.logout();
            Classes.joinAsParent(Classes.loginAsNewUser(), mClass.getClass_id(), child);
        }
        return teacherAgain();
    }

    /** The teacher logged in again, on a home that has its class as the current one. */
    private NaviActivity teacherAgain() {
        Classes.logout();
        return Classes.loginAgain(mTeacher);
    }

    /** A new parent of the class, on the class page. */
    private Activity newParent(String child) {
        // Whoever is logged in, teacher or parent, is logged out first, so that the newly made
        // user is the one who joins.
        Classes.logout();
        NaviActivity navi = Classes.loginAsNewUser();
        Classes.joinAsParent(navi, mClass.getClass_id(), child);
        return Classes.classTab(navi);
    }

    /** 发布 on the class page, then the entry of that text: the screen it opens. */
    private static Activity publishMenu(Activity main, String entry) {
        Screens.click(main.findViewById(R.id.mv_publish));
        Classes.tap(main, entry);
        // Screens reached from main are taken with Driver.follow(main, RootActivity.class, 0), as
        // in open and edit.
        return Driver.follow(main, RootActivity.class, 0);
    }

    /** The publish form of a notice, reached through 发布 → 通知 → 自定义. */
    private static Activity noticeForm(Activity main) {
        Activity templates = publishMenu(main, "通知");
        Screens.click(templates.findViewById(R.id.btn_custom));
        // The form is followed from the template screen, not from main, with the same arguments
        // the template test uses.
        return Driver.follow(templates, null, 300);
    }

    /** Publishes a notice through the form with that many pictures, timed yearsAhead from now (null: now). */
    private static void publish(Activity main, String title, String text, int pictures, Integer yearsAhead) {
        // thenNow is false here, so a timed notice stays timed.
        publish(main, title, text, pictures, yearsAhead, false);
    }

    /** As above; thenNow: after timing it, the sender chooses 立即发送 again. */
    private static void publish(Activity main, String title, String text, int pictures, Integer yearsAhead, boolean thenNow) {
        Activity form = noticeForm(main);
        ((EditText) form.findViewById(R.id.edt_title)).setText(title);
        ((EditText) form.findViewById(R.id.edt_notice_text)).setText(text);
        // A count of zero or less skips the picker, and the notice goes out without pictures.
        if (pictures > 0) {
            pick(form, R.id.iv_selected_photo, pictures);
        }
        // null keeps the default immediate send, while any other value, 0 and negatives included,
        // opens the fixed-time dialog; for example -1 sets the year picker one below the current
        // year.
        if (yearsAhead != null) {
            Screens.click(form.findViewById(R.id.rl_is_now));
            Classes.tap(form, "定时");
            Screens.click(form.findViewById(R.id.ll_fixed_time));
            // The picker is taken as the latest shown dialog, so it has to be the one opened by
            // the ll_fixed_time click just before.
            Dialog picker = ShadowDialog.getLatestDialog();
            NumberPicker year = picker.findViewById(R.id.np_year);
            // Only the year is changed; the other fields keep what the picker shows.
            year.setValue(Calendar.getInstance().get(Calendar.YEAR) + yearsAhead);
            Screens.click(picker.findViewById(R.id.tv_confirm));
        }
        // Reopens the same choice after timing and picks immediate sending, so the form ends
        // untimed although a time was set.
        if (thenNow) {
            Screens.click(form.findViewById(R.id.rl_is_now));
            Classes.tap(form, "不定时，立即发送");
        }
        Screens.click(form.findViewById(R.id.btn_summit));
        // Passes form::isFinishing, so the caller reads the list only after the form has closed on
        // a successful send.
        Backends.idleUntil(form::isFinishing);
    }

    /** Taps the trigger and answers the gallery stand-in's pick with that many PNG files. */
    private static void pick(Activity activity, int trigger, int pictures) {
        Classes.pickPictures(activity, activity.findViewById(trigger), pictures);
        // A short idle lets the picked files reach the form before the next step reads or submits
        // it.
        Screens.idleFor(100);
    }

    /** The screen a tap on the list row of that text opens. */
    private static Activity open(Activity main, String text) {
        // The click goes to the row's ll_notice view, not to the row itself.
        Screens.click(row(main, text).findViewById(R.id.ll_notice));
        return Driver.follow(main, RootActivity.class, 0);
    }

    /** The list row that shows the text, the shown list scrolled to it (once the list has it). */
    private static View row(Activity main, String text) {
        return row(main, ClassNoticeFragment.class, text);
    }

    /**
     * Shared by the notice tab and the courseware tab, which is why the fragment class is a
     * parameter.
     */
    private static View row(Activity main, Class<? extends Fragment> tab, String text) {
        RecyclerView list = Screens.pullToLoadView(Screens.fragment(main, tab).getView()).getRecyclerView();
        // The adapter count is read again on each pass, so rows that arrive later are covered.
        // Each position is scrolled into view first because a RecyclerView holds views only for
        // laid-out rows, and only those can be searched for the text.
        Backends.idleUntil(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                Screens.idleFor(20);
                if (Screens.find(list, text) != null) {
                    return true;
                }
            }
            return false;
        });
        // After the wait the list is still scrolled to the matching position, so find returns its
        // view again, and listRowHolding goes from that view to its row.
        return Screens.listRowHolding(Screens.find(list, text));
    }

    /** The titles of the shown list's rows, in order. */
    private static List<String> titles(Activity main) {
        return titles(main, ClassNoticeFragment.class, R.id.tv_notice_title);
    }

    /**
     * Unlike row, this does not wait: it returns the rows present at the call, so callers that
     * need the loaded list put it inside Backends.idleUntil.
     */
    private static List<String> titles(Activity main, Class<? extends Fragment> tab, int title) {
        RecyclerView list = Screens.pullToLoadView(Screens.fragment(main, tab).getView()).getRecyclerView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.idleFor(20);
            // findViewByPosition gives a view only for laid-out positions, hence the scroll and
            // idle before it.
            titles.add(Screens.textOf(list.getLayoutManager().findViewByPosition(i), title));
        }
        return titles;
    }

    /** Clicks the grid item that shows the text. */
    private static void clickItem(Activity activity, String text) {
        View v = Screens.find(activity, text);
        // Climbs from the text up to the view whose parent is an AdapterView, which is the grid
        // item that takes the click, so the text has to sit inside an AdapterView.
        while (!(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        Screens.click(v);
    }

    private static NineGridView grid(Activity activity) {
        // Nine-picture grid of the detail and edit screens; the tests count and compare its data
        // list.
        return activity.findViewById(R.id.nine_grid_view);
    }

    // ---- jobs --------------------------------------------------------------------------------

    @Test
    public void choosingATemplateFillsThePublishForm() {
        Activity main = Classes.classTab(teacherWithClass());
        Activity templates = publishMenu(main, "通知");
        // Waits for one template to show before checking for another, since the list fills after
        // the screen opens.
        Screens.waitFor(templates, "家长会通知");
        assertTrue(Driver.visibleTexts(templates).contains("放假通知"));

        clickItem(templates, "放假通知");
        // The form comes from the template screen, the same way noticeForm reaches it.
        Activity form = Driver.follow(templates, null, 300);
        assertEquals("放假通知", ((EditText) form.findViewById(R.id.edt_title)).getText().toString());
        assertTrue(((EditText) form.findViewById(R.id.edt_notice_text)).getText().toString().startsWith("各位家长：学校将于下周一起放假"));
    }

    @Test
    public void aPublishedNoticeShowsAtTheTopWithItsPublisher() {
        Activity main = Classes.classTab(teacherWithClass());
        // The first notice is waited for before the second is sent, so the expected order of the
        // two is fixed.
        publish(main, "第一条", "早", 0, null);
        Screens.waitFor(main, "第一条");
        publish(main, "运动会通知", "周五开运动会", 2, null);

        // The newest notice comes first in the list.
        Backends.idleUntil(() -> titles(main).equals(List.of("运动会通知", "第一条")));
        View row = row(main, "运动会通知");
        assertEquals("王老师", Screens.textOf(row, R.id.tv_nick_name));
        assertEquals(mClass.getClass_name(), Screens.textOf(row, R.id.tv_from));
        // No parent has joined yet, so both counts are zero.
        assertEquals("0人已读，0人未读", Screens.textOf(row, R.id.tv_read));
    }

    @Test
    public void aParentConfirmsANoticeAndThePublisherSeesTheCountsAndWhoHasNotRead() {
        NaviActivity navi = teacherWithClass();
        // One picture, so that the parent's detail can be checked for a grid of size 1.
        publish(Classes.classTab(navi), "春游通知", "下周三春游", 1, null);
        // 小红 joins but never reads. parentsJoin ends with the teacher logged in, and newParent
        // then logs the teacher out again.
        parentsJoin("小红");
        // 小明 is the second parent and the one who confirms: two parents and one confirmation give
        // 1 read and 1 unread.
        Activity main = newParent("小明");

        Activity detail = open(main, "春游通知");
        Screens.waitFor(detail, "下周三春游");
        Backends.idleUntil(() -> grid(detail).getDataList().size() == 1);
        Classes.tap(detail, "确认收到");
        Screens.waitForToast("已确认收到通知");
        // The confirm button is hidden once the notice is confirmed.
        assertFalse(detail.findViewById(R.id.btn_summit).isShown());
        // The row is looked up again on each pass, since the list can rebuild its rows after the
        // confirmation.
        Backends.idleUntil(() -> !row(main, "春游通知").findViewById(R.id.tv_submit).isShown());

        Activity teacherMain = Classes.classTab(teacherAgain());
        Backends.idleUntil(() -> Screens.textOf(row(teacherMain, "春游通知"), R.id.tv_read).equals("1人已读，1人未读"));
        Activity stats = open(teacherMain, "春游通知");
        Backends.idleUntil(() -> ((TextView) stats.findViewById(R.id.tv_read)).getText().toString().equals("1人已读，1人未读"));
        Screens.waitFor(stats, "小红");
        // The unread list names only the parent who has not confirmed.
        assertFalse(Driver.visibleTexts(stats).contains("小明"));
    }

    @Test
    public void aFurtherPageOfUnreadParentsThatCannotBeFetchedEndsItsLoading() {
        NaviActivity navi = teacherWithClass();
        publish(Classes.classTab(navi), "家长会通知", "周五开家长会", 0, null);
        // Eleven children so that the unread list needs more than one page: the first page is
        // expected at 10 rows, which leaves 1 row for a further page.
        String[] children = new String[11];
        Arrays.setAll(children, i -> "孩子" + i);
        Activity stats = open(Classes.classTab(parentsJoin(children)), "家长会通知");
        Backends.idleUntil(() -> Screens.pullToLoadView(stats.findViewById(R.id.fl_unread)) != null);
        PullToLoadView unread = Screens.pullToLoadView(stats.findViewById(R.id.fl_unread));
        RecyclerView list = unread.getRecyclerView();
        Backends.idleUntil(() -> list.getAdapter().getItemCount() == 10 && !unread.isLoading());

        // From here on the API cannot be reached, so the page request caused by scrolling to the
        // end fails.
        Backends.apiUnreachable();
        Screens.scrollToEnd(list);
        Backends.idleUntil(() -> !unread.isLoading());
        // Once the failed load has ended, the list keeps only the first page.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void thePublisherEditsANoticeAndDeletesOneThePullToRefreshShowsEach() {
        Activity main = Classes.classTab(teacherWithClass());
        publish(main, "值日安排", "周一小明", 2, null);
        publish(main, "旧通知", "要删的", 0, null);

        Activity edit = edit(main, "值日安排", 2);
        // The second picture's URL is kept, because the first one is removed below.
        String kept = grid(edit).getDataList().get(1).getOriginUrl();
        ((EditText) edit.findViewById(R.id.edt_notice_text)).setText("周一小红");
        // Removing the first picture and adding a new one leaves two pictures, with the kept one
        // now first.
        remove(edit, 0);
        pick(edit, R.id.iv_selected_photo, 1);
        save(edit);

        Screens.click(row(main, "旧通知").findViewById(R.id.rl_edit));
        Classes.tap(main, "删除");
        Classes.tap(main, "删除");
        Screens.waitForToast("删除成功");
        // Before a refresh the list still shows the old text, and the deleted row is still there
        // (next check), so the pull-to-refresh is what fetches both changes.
        assertEquals("周一小明", Screens.textOf(row(main, "值日安排"), R.id.tv_content));
        assertEquals(List.of("旧通知", "值日安排"), titles(main));

        Screens.pullToRefresh(main);
        Backends.idleUntil(() -> Screens.textOf(row(main, "值日安排"), R.id.tv_content).equals("周一小红"));
        assertEquals(List.of("值日安排"), titles(main));
        Activity detail = open(main, "值日安排");
        Backends.idleUntil(() -> grid(detail).getDataList().size() == 2);
        // The kept picture is at index 0 now: the old first picture was removed and the new one
        // comes after it.
        assertEquals(kept, grid(detail).getDataList().get(0).getOriginUrl());
    }

    @Test
    public void theCreatorPublishesATimetableSavesItSharesItAndDeletesIt() {
        Activity main = Classes.classTab(teacherWithClass());
        // The 课程表 grid item switches the class page to the schedule tab.
        clickItem(main, "课程表");
        View tab = Screens.fragment(main, ClassScheduleFragment.class).getView();
        // tv_tips shows while the class has no timetable, and it is the way into the publish
        // screen.
        Backends.idleUntil(() -> tab.findViewById(R.id.tv_tips).isShown());
        Screens.click(tab.findViewById(R.id.tv_tips));
        Activity publish = Driver.follow(main, RootActivity.class, 0);
        // The picture is picked through rl_schedule, the trigger of this screen.
        pick(publish, R.id.rl_schedule, 1);
        Screens.click(publish.findViewById(R.id.btn_summit));
        Backends.idleUntil(publish::isFinishing);

        ImageView image = tab.findViewById(R.id.iv_schedule);
        // Waits for all three: the image shown, its drawable loaded, and the delete link shown to
        // the creator.
        Backends.idleUntil(() -> image.isShown() && image.getDrawable() != null && tab.findViewById(R.id.tv_delete).isShown());
        Screens.click(tab.findViewById(R.id.btn_save));
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        Screens.click(tab.findViewById(R.id.btn_share));
        // Sharing starts a chooser, whose EXTRA_INTENT carries the ACTION_SEND intent checked
        // below.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);

        Screens.click(tab.findViewById(R.id.tv_delete));
        // tv_tips coming back shows that the timetable is gone.
        Backends.idleUntil(() -> tab.findViewById(R.id.tv_tips).isShown());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(image.isShown());
    }

    @Test
    public void coursewareOfEachKindShowsWithItsTypeOpensFromTheStandInAndIsDeleted() throws Exception {
        Activity main = Classes.classTab(teacherWithClass());
        // Kept in a variable so its bytes can be compared with the copy opened later.
        File pdf = file("jiangyi.pdf", "%PDF-1.4 讲义");
        // One file of each kind: video, picture and pdf. Only the name decides the kind here,
        // since the mp4 holds plain text.
        publishCourseware(main, file("luxiang.mp4", "video"));
        // A picture from Classes.picture, copied under a new name.
        publishCourseware(main, copy(Classes.picture(), "banshu.png"));
        publishCourseware(main, pdf);

        clickItem(main, "班级课件");
        Class<? extends Fragment> tab = ClassCoursewareFragment.class;
        Backends.idleUntil(() -> titles(main, tab, R.id.tv_title).size() == 3);
        // Newest first: the pdf, published last, leads the list.
        assertEquals(List.of("jiangyi.pdf", "banshu.png", "luxiang.mp4"), titles(main, tab, R.id.tv_title));
        // The action text depends on the kind: 播放 for video, 查看 for a picture, 浏览 for a pdf.
        assertEquals("播放", Screens.textOf(row(main, tab, "luxiang.mp4"), R.id.tv_play));
        assertEquals("查看", Screens.textOf(row(main, tab, "banshu.png"), R.id.tv_play));
        assertEquals("浏览", Screens.textOf(row(main, tab, "jiangyi.pdf"), R.id.tv_play));
        // The download link shows for the video and not for the pdf.
        assertTrue(row(main, tab, "luxiang.mp4").findViewById(R.id.rl_download).isShown());
        assertFalse(row(main, tab, "jiangyi.pdf").findViewById(R.id.rl_download).isShown());

        Screens.click(row(main, tab, "jiangyi.pdf").findViewById(R.id.rl_play));
        // The pdf is cached first; the view intent then points at the cached file, whose bytes
        // must equal the original's.
        Screens.waitForToast("缓存完成");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(new File(view.getData().getPath()).toPath()));

        Screens.click(row(main, tab, "luxiang.mp4").findViewById(R.id.rl_play));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        // The play URL must be a local HTTP upload ending in .mp4, and the assertion message shows
        // the actual URL when it fails.
        assertTrue(play.getStringExtra("PLAY_URL"), play.getStringExtra("PLAY_URL").matches("http://127\\.0\\.0\\.1:\\d+/uploads/.*\\.mp4"));

        Screens.click(row(main, tab, "jiangyi.pdf").findViewById(R.id.rl_delete));
        Classes.tap(main, "删除");
        // Waits until the deleted row has left the list, leaving two rows.
        Backends.idleUntil(() -> titles(main, tab, R.id.tv_title).size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- rules -------------------------------------------------------------------------------

    @Test
    public void coursewareThatTheServerRefusesIsNotShownAsUploaded() throws Exception {
        // A file is picked, so the form is otherwise filled.
        Activity form = coursewareForm(Classes.classTab(teacherWithClass()), file("kongbai.pdf", "%PDF-1.4"));
        ((EditText) form.findViewById(R.id.edt_title)).setText("   ");
        Screens.click(form.findViewById(R.id.btn_publish));
        Screens.waitForToast("上传失败");
        // The form stays open after the refused upload.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aNoticeTimedForLaterShowsToParentsOnlyFromItsTimeAndTheListGoesByTime() {
        Activity main = Classes.classTab(teacherWithClass());
        // Expected order for the teacher, by time with the latest first: next year's, the one
        // changed back to immediate, the immediate one, then last year's.
        publish(main, "现在的", "a", 0, null);
        publish(main, "明年的", "b", 0, 1);
        publish(main, "去年的", "c", 0, -1);
        publish(main, "改回立即的", "d", 0, 1, true);
        Backends.idleUntil(() -> titles(main).equals(List.of("明年的", "改回立即的", "现在的", "去年的")));

        Activity parent = newParent("小刚");
        // The parent's list has the same order without the notice timed for next year.
        Backends.idleUntil(() -> titles(parent).equals(List.of("改回立即的", "现在的", "去年的")));
    }

    @Test
    public void aTimedNoticeEditedBackToNowShowsToParentsAtOnce() {
        Activity main = Classes.classTab(teacherWithClass());
        publish(main, "改期的", "e", 0, 1);
        Activity edit = edit(main, "改期的", 0);
        // Waits until the form has been filled from the notice, so the changes are not overwritten
        // by it.
        Backends.idleUntil(() -> ((EditText) edit.findViewById(R.id.edt_notice_text)).getText().toString().equals("e"));
        Screens.click(edit.findViewById(R.id.rl_is_now));
        Classes.tap(edit, "不定时，立即发送");
        save(edit);

        Activity parent = newParent("小刚");
        // The parent sees the notice at once, with no wait for its former time.
        Backends.idleUntil(() -> titles(parent).equals(List.of("改期的")));
    }

    @Test
    public void theFormRefusesANoticeWithoutTextOrPictureAndTitlesOneWithoutATitle() {
        Activity main = Classes.classTab(teacherWithClass());
        Activity form = noticeForm(main);
        // Sent with neither text nor picture.
        Screens.click(form.findViewById(R.id.btn_summit));
        assertEquals("请输入通知内容或者通知照片", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.edt_notice_text)).setText("明天降温");
        Screens.click(form.findViewById(R.id.btn_summit));
        Backends.idleUntil(form::isFinishing);
        Backends.idleUntil(() -> titles(main).size() == 1);
        // With text only, the saved title is one made up that ends in 的通知; the assertion message
        // shows the actual title.
        assertTrue(titles(main).get(0), titles(main).get(0).endsWith("的通知"));
    }

    @Test
    public void aPictureAddedAndRemovedInTheEditIsNotSentAndThePublishedOnesStay() {
        Activity main = Classes.classTab(teacherWithClass());
        publish(main, "带图的", "图", 1, null);
        Activity edit = edit(main, "带图的", 1);
        String kept = grid(edit).getDataList().get(0).getOriginUrl();
        // The picture added here, at index 1, is removed again before saving.
        pick(edit, R.id.iv_selected_photo, 1);
        remove(edit, 1);
        save(edit);

        Activity detail = open(main, "带图的");
        Backends.idleUntil(() -> grid(detail).getDataList().size() == 1);
        // An extra idle, so that a second picture arriving late would be seen before the
        // assertion.
        Screens.idleFor(300);
        assertEquals(List.of(kept), grid(detail).getDataList().stream().map(NineGridBean::getOriginUrl).toList());
    }

    // ---- helpers of the notice forms ---------------------------------------------------------

    /** The edit form of the row's notice (编辑 from the row), once its pictures have come. */
    private static Activity edit(Activity main, String title, int pictures) {
        Screens.click(row(main, title).findViewById(R.id.rl_edit));
        Classes.tap(main, "编辑");
        Activity edit = Driver.follow(main, RootActivity.class, 0);
        // pictures must be the count the notice was published with; the wait ends when the grid
        // holds that many.
        Backends.idleUntil(() -> grid(edit).getDataList().size() == pictures);
        return edit;
    }

    /** Taps the delete mark of the form's picture at that place. */
    private static void remove(Activity form, int index) {
        // Each grid child is a ViewGroup whose last child is the delete mark.
        ViewGroup picture = (ViewGroup) grid(form).getChildAt(index);
        Screens.click(picture.getChildAt(picture.getChildCount() - 1));
    }

    private static void save(Activity edit) {
        Screens.click(edit.findViewById(R.id.btn_summit));
        Backends.idleUntil(edit::isFinishing);
        // The toast is read after the form has finished, once the save has answered.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers of the list -----------------------------------------------------------------

    /** Publishes the file as courseware: 发布 → 课件, the file picked through PictureSelector, its name the title. */
    private static void publishCourseware(Activity main, File file) throws InterruptedException {
        Activity form = coursewareForm(main, file);
        Screens.click(form.findViewById(R.id.btn_publish));
        Backends.idleUntil(form::isFinishing);
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
    }

    /** The courseware form with the file picked, its name the title. */
    private static Activity coursewareForm(Activity main, File file) throws InterruptedException {
        Activity form = publishMenu(main, "课件");
        Thread.sleep(900); // PictureSelector opens only 800 ms after its last opening, as a person would come back
        // pickerRequest gives the intent started by tapping ll_photo_publish, and the result below
        // is delivered against it.
        Intent request = Classes.pickerRequest(form, form.findViewById(R.id.ll_photo_publish));
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        ArrayList<LocalMedia> chosen = new ArrayList<>(List.of(media));
        // The result carries one LocalMedia under "extra_result_media", with its path and real
        // path both set to the file.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", chosen));
        Screens.idleFor(100);
        // The form fills the title from the picked file's name.
        assertEquals(file.getName(), ((EditText) form.findViewById(R.id.edt_title)).getText().toString());
        return form;
    }

    private static File file(String name, String content) throws IOException {
        // Each file gets a new temporary directory under the cache, so the same name can be used
        // again without a clash.
        File dir = Files.createTempDirectory(RuntimeEnvironment.getApplication().getCacheDir().toPath(), "pick").toFile();
        File f = new File(dir, name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static File copy(File from, String name) throws IOException {
        // Makes an empty file of that name, then overwrites it with the source's bytes.
        File f = file(name, "");
        Files.copy(from.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }
}
