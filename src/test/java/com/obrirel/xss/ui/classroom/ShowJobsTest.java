package com.obrirel.xss.ui.classroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrirel.momentslib.FlowCameraView;
import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.ui.RootActivity;
import com.obrirel.xss.ui.classroom.widgets.ijkplayer.SampleCoverVideo;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class-show tab: shows with photos or a video, likes and comments, editing and deleting, the
 * seat plan and student remarks, as a teacher and parents of a class made through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowJobsTest {

    @Before
    public void setUp() {
        Screens.fresh();
        Classes.grantMediaPermissions();
    }

    @Test
    public void aTeacherPublishesPhotosAndTheFeedShowsThemUnderTheDatedTitle() {
        NaviActivity navi = Classes.loginAsNewUser();
        Classes.createClass(navi, Classes.unique("风采班"), "王老师");
        Activity room = room(navi);

        // Two picture files go into the picker result, which is why the row's nine-grid below must
        // hold exactly two entries.
        Activity publish = pickPhotos(room, Classes.picture(), Classes.picture());
        ((EditText) publish.findViewById(R.id.edt_show_text)).setText("春游的照片");
        Screens.click(publish.findViewById(R.id.tv_right));
        // Waiting for the publish screen to finish means the upload and publish calls have
        // returned before the feed is searched.
        Backends.idleUntil(publish::isFinishing);

        // The dated header is built with the same TimeUtil call on the current time plus the fixed
        // suffix, so the expected text matches the one the feed renders.
        String title = TimeUtil.getTitleTime(System.currentTimeMillis()) + "的课堂风采";
        Screens.waitFor(room, "春游的照片");
        View row = Screens.listRowShowing(room, "春游的照片");
        assertTrue(Driver.visibleTexts(room).contains(title));
        List<NineGridBean> photos = ((NineGridView) row.findViewById(R.id.nine_grid_view)).getDataList();
        assertEquals(2, photos.size());
        // A photo URL under the server's uploads/ path shows the picture was uploaded rather than
        // kept as a local file URI; the message argument prints the actual URL on failure.
        assertTrue(photos.get(0).getOriginUrl(), photos.get(0).getOriginUrl().startsWith(Backends.start().baseUrl() + "uploads/"));
    }

    @Test
    public void aTeacherPublishesAVideoFromTheCameraWithItsPreviewAndCover() throws Exception {
        NaviActivity navi = Classes.loginAsNewUser();
        ClassBean c = Classes.createClass(navi, Classes.unique("风采班"), "王老师");
        Activity room = room(navi);
        // A 4096-byte file of zeros is enough here: its content is never decoded, because the
        // shadow retriever below answers for its path.
        File video = File.createTempFile("clip", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(video.toPath(), new byte[4096]);
        // Registering a 32x24 frame at time 1 for this path lets the app take a cover image from
        // the clip instead of getting no frame.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));

        Screens.click(room.findViewById(R.id.tv_right));
        // The 发布 menu opened by tv_right offers 拍摄, which starts the camera screen followed next.
        Classes.tap(room, "拍摄");
        Activity camera = Driver.follow(room, FlowCameraActivity.class, 0);
        ((FlowCameraView) camera.findViewById(R.id.flow_camera)).setSuppliedFile(video);
        Screens.click(camera.findViewById(R.id.tv_flow_camera_capture));
        Activity publish = Driver.follow(camera, RootActivity.class, 0);

        SampleCoverVideo preview = publish.findViewById(R.id.video_view);
        assertTrue(preview.isShown());
        // Clicks the preview's last child and then checks that the VideoView at child 0 was given
        // the captured file's path.
        Screens.click(preview.getChildAt(preview.getChildCount() - 1));
        assertEquals(video.getPath(), shadowOf((VideoView) preview.getChildAt(0)).getVideoPath());

        ((EditText) publish.findViewById(R.id.edt_title)).setText("运动会");
        Screens.click(publish.findViewById(R.id.tv_right));
        Backends.idleUntil(publish::isFinishing);
        Screens.waitFor(room, "运动会");
        Screens.click(Screens.listRowShowing(room, "运动会").findViewById(R.id.rl_video));
        // Tapping the row's video area starts a screen whose PLAY_URL extra must be an uploaded
        // .mp4, not the local temp file.
        String played = shadowOf(room).getNextStartedActivity().getStringExtra("PLAY_URL");
        assertTrue(played, played.startsWith(Backends.start().baseUrl() + "uploads/") && played.endsWith(".mp4"));
        JsonObject show = shows(c, 0).get(0).getAsJsonObject();
        // The server stores this show with type 1, unlike the type "0" used by the API-only tests
        // below, and keeps a .jpg cover URL for it.
        assertEquals(1, show.get("type").getAsInt());
        assertTrue(show.toString(), show.get("cover_url").getAsString().endsWith(".jpg"));
    }

    @Test
    public void theTeacherAndAParentLikeCommentReplyAndDeleteTheirComment() {
        NaviActivity navi = Classes.loginAsNewUser();
        ClassBean c = Classes.createClass(navi, Classes.unique("风采班"), "王老师");
        Activity room = room(navi);
        Activity publish = pickPhotos(room, Classes.picture());
        ((EditText) publish.findViewById(R.id.edt_show_text)).setText("升旗仪式");
        Screens.click(publish.findViewById(R.id.tv_right));
        Screens.waitFor(room, "升旗仪式");

        Screens.click(Screens.listRowShowing(room, "升旗仪式").findViewById(R.id.tv_favor));
        Screens.waitFor(room, "1人点赞");
        assertTrue(Driver.visibleTexts(room).contains("已赞"));
        // A second tap on the same control takes the like back.
        Screens.click(Screens.listRowShowing(room, "升旗仪式").findViewById(R.id.tv_favor));
        // Both conditions are needed: the count label must vanish and the plain 点赞 label must
        // return, so a half-updated row does not pass.
        Backends.idleUntil(() -> !Driver.visibleTexts(room).contains("1人点赞") && Driver.visibleTexts(room).contains("点赞"));
        comment(room, Screens.listRowShowing(room, "升旗仪式").findViewById(R.id.tv_comment), "真精神👍");
        // Comments render as the author's class name, a full-width colon and the text.
        Screens.waitFor(room, "王老师：真精神👍");
        Classes.logout();

        NaviActivity parent = Classes.loginAsNewUser();
        Classes.joinAsParent(parent, c.getClass_id(), "小明");
        Activity stuRoom = room(parent);
        // A parent lands on the student variant of the room, not the teacher's.
        assertTrue(stuRoom instanceof MainClassRoomStuActivity);
        Screens.waitFor(stuRoom, "王老师：真精神👍");
        Screens.click(Screens.listRowShowing(stuRoom, "升旗仪式").findViewById(R.id.tv_favor));
        Screens.waitFor(stuRoom, "1人点赞");
        // Tapping the teacher's comment makes the parent's text a reply to it.
        comment(stuRoom, Screens.find(stuRoom, "王老师：真精神👍"), "谢谢老师");
        // The reply is prefixed with the parent's display name, which the test never sets, so it
        // matches on the suffix and reads the full text back.
        Backends.idleUntil(() -> Driver.visibleTexts(stuRoom).stream().anyMatch(t -> t.endsWith(" 回复 王老师：谢谢老师")));
        String reply = Driver.visibleTexts(stuRoom).stream().filter(t -> t.endsWith("谢谢老师")).findFirst().get();

        Screens.click(Screens.find(stuRoom, reply));
        // 删除 is clicked twice, as two screens in a row each offer it; the waits below then check
        // that only the reply went away.
        Screens.click(stuRoom, "删除");
        Screens.click(stuRoom, "删除");
        Backends.idleUntil(() -> !Driver.visibleTexts(stuRoom).contains(reply));
        assertTrue(Driver.visibleTexts(stuRoom).contains("王老师：真精神👍"));
        // After the teacher's like was taken back, the one remaining like belongs to the parent,
        // so is_up_vote is 1 for the parent's child.
        assertEquals(1, shows(c, AppUtils.getCurrentClass().getStudent_info().getId()).get(0).getAsJsonObject().get("is_up_vote").getAsInt());
    }

    @Test
    public void thePublisherEditsTextAndPhotosOfTheShowThenDeletesIt() {
        NaviActivity navi = Classes.loginAsNewUser();
        Classes.createClass(navi, Classes.unique("风采班"), "王老师");
        Activity room = room(navi);
        Activity publish = pickPhotos(room, Classes.picture(), Classes.picture());
        ((EditText) publish.findViewById(R.id.edt_show_text)).setText("第一稿");
        Screens.click(publish.findViewById(R.id.tv_right));
        Screens.waitFor(room, "第一稿");
        // Both URLs are taken before editing so that the saved show can be checked for the right
        // photo kept and the right one dropped.
        String removed = photos(Screens.listRowShowing(room, "第一稿")).get(0).getOriginUrl();
        String kept = photos(Screens.listRowShowing(room, "第一稿")).get(1).getOriginUrl();

        Screens.click(Screens.listRowShowing(room, "第一稿").findViewById(R.id.tv_edit));
        Activity edit = Driver.follow(room, RootActivity.class, 0);
        ((EditText) edit.findViewById(R.id.edt_show_text)).setText("第二稿");
        NineGridView grid = edit.findViewById(R.id.nine_grid_view);
        // The third child of the first grid cell removes that photo; adding one picture below
        // brings the count back to two.
        Screens.click(((ViewGroup) grid.getChildAt(0)).getChildAt(2));
        Screens.click(edit.findViewById(R.id.iv_selected_photo));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The picker is answered with a single picture URI in the data field, not in clip data as
        // pickPhotos does.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Classes.picture())));
        assertEquals(2, grid.getDataList().size());
        Screens.click(edit.findViewById(R.id.btn_summit));
        Backends.idleUntil(edit::isFinishing);

        Screens.waitFor(room, "第二稿");
        List<String> urls = photos(Screens.listRowShowing(room, "第二稿")).stream().map(NineGridBean::getOriginUrl).toList();
        assertEquals(2, urls.size());
        // Worked through: the show held the photos removed and kept; one was removed and a new one
        // added, so two URLs remain, kept among them and removed not.
        assertTrue(urls.contains(kept) && !urls.contains(removed));

        Screens.click(Screens.listRowShowing(room, "第二稿").findViewById(R.id.tv_delete));
        // The delete control asks for confirmation, answered by 删除.
        Screens.click(room, "删除");
        Backends.idleUntil(() -> !Driver.visibleTexts(room).contains("第二稿"));
    }

    @Test
    public void theCreatorSwapsTwoSeatsAndTwoGroupsAndTheNewOrderShowsOnReopening() {
        // Index 0 of the returned phones is the teacher who made the class.
        NaviActivity navi = Screens.loginByCode(classWithChildren("小一", "小二")[0]);
        Activity room = room(navi);
        GridView seats = seatPlan(room);
        // The two children first sit in cells 6 and 7, in the reverse of their join order.
        assertEquals(List.of("小二", "小一"), List.of(seat(seats, 6), seat(seats, 7)));

        // Dragging cell 7 onto 6 swaps them, and the save confirms it before the group grid is
        // touched.
        drag(seats, 7, 6);
        save(room);
        // The menu grid holds the groups; swapping groups 2 and 3 moves the pair of children into
        // cells 4 and 5.
        drag(room.findViewById(R.id.drag_gv_menu), 3, 2);
        save(room);
        // Leaving the room and reopening it makes the plan load from the server again, so the
        // asserted order is the saved one.
        Screens.click(room.findViewById(R.id.rl_back));

        GridView again = seatPlan(room(navi));
        // Expected after both swaps: 小一 and 小二 in cells 4 and 5, and cells 6 and 7 now empty.
        assertEquals(List.of("小一", "小二", "", ""), List.of(seat(again, 4), seat(again, 5), seat(again, 6), seat(again, 7)));
    }

    @Test
    public void theTeacherRemarksOnAChildTheParentReadsItAndTheTeacherDeletesIt() {
        String[] phones = classWithChildren("小红");
        Activity room = room(Screens.loginByCode(phones[0]));
        seatPlan(room);
        Classes.tap(room, "小红");
        Classes.tap(room, "评价学生表现");
        Dialog remark = ShadowDialog.getLatestDialog();
        // The fifth and the second star of the two ratings show in the list as 非常好 and 差.
        Screens.click(((ViewGroup) remark.findViewById(R.id.sv_skbx)).getChildAt(4));
        Screens.click(((ViewGroup) remark.findViewById(R.id.sv_xxtd)).getChildAt(1));
        ((EditText) remark.findViewById(R.id.et_remark_text)).setText("上课认真，作业要更细心");
        Screens.click(remark.findViewById(R.id.btn_sure));
        // The dialog closing marks that the remark was sent.
        Backends.idleUntil(() -> !remark.isShowing());
        Classes.tap(room, "小红");
        Classes.tap(room, "查看学生表现");
        Activity list = Driver.follow(room, ClassRoomStuShowActivity.class, 0);
        Screens.waitFor(list, "上课认真，作业要更细心");
        assertTrue(Driver.visibleTexts(list).containsAll(List.of("非常好", "差")));
        Classes.logout();

        Activity stuRoom = room(Screens.loginByCode(phones[1]));
        secondTab(stuRoom);
        Screens.waitFor(stuRoom, "上课认真，作业要更细心");
        // The parent reads the remark on the same tab but is not offered its delete control.
        assertTrue(!stuRoom.findViewById(R.id.rl_delete).isShown());
        Classes.logout();

        room = room(Screens.loginByCode(phones[0]));
        seatPlan(room);
        Classes.tap(room, "小红");
        Classes.tap(room, "查看学生表现");
        Activity again = Driver.follow(room, ClassRoomStuShowActivity.class, 0);
        Screens.waitFor(again, "上课认真，作业要更细心");
        Screens.click(again.findViewById(R.id.rl_delete));
        Screens.click(again, "删除");
        Backends.idleUntil(() -> !Driver.visibleTexts(again).contains("上课认真，作业要更细心"));
    }

    @Test
    public void aLikeIsOnePerUserAndChildAndTakenBackOnce() {
        ClassBean c = Classes.createClass(Classes.loginAsNewUser(), Classes.unique("点赞班"), "王老师");
        // Ids go into the form as strings, so the class id is concatenated to an empty string.
        String cls = "" + c.getClass_id();
        assertEquals(0, code(api("classes/publish_classroom_show_vod", "class_id", cls, "title", "t", "content", "合唱", "type", "0")));
        String show = shows(c, 0).get(0).getAsJsonObject().get("id").getAsString();
        // The teacher likes with stu_id 0, the value the tests use for a teacher with no child.
        assertEquals(0, code(api("classes/vote_classroom_show", "class_id", cls, "show_id", show, "stu_id", "0", "vote_type", "1")));
        Classes.logout();

        int child = Classes.joinAsParent(Classes.loginAsNewUser(), c.getClass_id(), "小刚").getStudent_info().getId();
        String[] vote = {"class_id", cls, "show_id", show, "stu_id", "" + child, "vote_type", "1"};
        assertEquals(0, shows(c, child).get(0).getAsJsonObject().get("is_up_vote").getAsInt());
        assertEquals(0, code(api("classes/vote_classroom_show", vote)));
        // A second identical like is refused with code 1, so a like counts once per user and
        // child.
        assertEquals(1, code(api("classes/vote_classroom_show", vote)));
        JsonObject mine = shows(c, child).get(0).getAsJsonObject();
        assertEquals(1, mine.get("is_up_vote").getAsInt());
        // Two likes: the teacher's from earlier and this child's.
        assertEquals(2, mine.getAsJsonArray("up_vote_list").size());
        // is_up_vote is per viewer: the parent asking with stu_id 0 sees no like of its own,
        // though the teacher liked with stu_id 0.
        assertEquals(0, shows(c, 0).get(0).getAsJsonObject().get("is_up_vote").getAsInt());
        // Index 7 is the vote_type value; 0 takes the like back, and taking it back a second time
        // is refused with 1.
        vote[7] = "0";
        assertEquals(0, code(api("classes/vote_classroom_show", vote)));
        assertEquals(1, code(api("classes/vote_classroom_show", vote)));
        // Index 5 is stu_id; a child id that is not the parent's own is refused with 403.
        vote[5] = "" + (child + 1000);
        assertEquals(403, code(api("classes/vote_classroom_show", vote)));
        // Only the teacher's like remains after the child's was taken back.
        assertEquals(1, shows(c, child).get(0).getAsJsonObject().getAsJsonArray("up_vote_list").size());
    }

    @Test
    public void theSeatOrderSentIsTheOrderReadBackAndOnlyATeacherSetsIt() {
        String[] phones = classWithChildren("甲", "乙");
        Classes.loginAgain(phones[0]);
        int cls = AppUtils.getCurrentClass().getClass_id();
        JsonArray seats = api("classes/get_stu_seat_info", "class_id", "" + cls).getAsJsonObject("result").getAsJsonArray("list");
        // Seats start with sort values 1 and 2 in join order.
        assertEquals("[甲 1, 乙 2]", seatsOf(seats));
        int a = seats.get(0).getAsJsonObject().get("id").getAsInt();
        int b = seats.get(1).getAsJsonObject().get("id").getAsInt();

        String order = "[{\"id\":" + a + ",\"stu_seat_sort\":9},{\"id\":" + b + ",\"stu_seat_sort\":3}]";
        assertEquals(0, code(api("classes/set_stu_seat_info", "class_id", "" + cls, "stu_seat", order)));
        // The list is read back in ascending sort order, so values 9 and 3 put 乙 first.
        assertEquals("[乙 3, 甲 9]", seatsOf(api("classes/get_stu_seat_info", "class_id", "" + cls).getAsJsonObject("result").getAsJsonArray("list")));
        String twice = "[{\"id\":" + a + ",\"stu_seat_sort\":3}]";
        // Giving 甲 sort 3, which 乙 already holds, is refused with 400.
        assertEquals(400, code(api("classes/set_stu_seat_info", "class_id", "" + cls, "stu_seat", twice)));
        Classes.logout();

        Screens.loginByCode(phones[1]);
        // The parent sending the same valid order is refused with 403.
        assertEquals(403, code(api("classes/set_stu_seat_info", "class_id", "" + cls, "stu_seat", order)));
    }

    @Test
    public void onlyOnesOwnShowCommentAndRemarkCanBeDeleted() {
        String teacher = Classes.newPhone();
        ClassBean c = Classes.createClass(Screens.loginByCode(teacher), Classes.unique("删除班"), "王老师");
        String cls = "" + c.getClass_id();
        api("classes/publish_classroom_show_vod", "class_id", cls, "title", "t", "content", "画展", "type", "0");
        String show = shows(c, 0).get(0).getAsJsonObject().get("id").getAsString();
        Classes.logout();

        int child = Classes.joinAsParent(Classes.loginAsNewUser(), c.getClass_id(), "小丽").getStudent_info().getId();
        // The parent cannot delete a show the teacher published.
        assertEquals(403, code(api("classes/delete_classroom_show_vod", "class_id", cls, "show_id", show)));
        api("classes/comment_classroom_show", "class_id", cls, "show_id", show, "pub_stu_id", "" + child, "content", "\\u597d");
        String comment = shows(c, child).get(0).getAsJsonObject().getAsJsonArray("comment_list").get(0).getAsJsonObject().get("id").getAsString();
        Classes.logout();

        Classes.joinAsTeacher(Classes.loginAsNewUser(), c.getClass_id(), "李老师");
        // A second teacher of the class still cannot delete a parent's comment.
        assertEquals(403, code(api("classes/del_comment_classroom_show", "class_id", cls, "show_id", show, "stu_id", "0", "comment_id", comment)));
        assertEquals(0, code(api("classes/set_stu_remark", "class_id", cls, "course_id", "2", "id", "" + child,
                "star_on_course", "4", "star_on_study", "5", "remark", "很好")));
        String remark = api("classes/get_stu_remark", "id", "" + child, "page_index", "1", "page_size", "10")
                .getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        Classes.logout();

        Screens.loginByCode(teacher);
        // The class creator cannot delete a remark another teacher wrote, yet can delete its own
        // show.
        assertEquals(403, code(api("classes/del_stu_remark", "class_id", cls, "stu_id", "" + child, "stu_remark_id", remark)));
        assertEquals(0, code(api("classes/delete_classroom_show_vod", "class_id", cls, "show_id", show)));
        assertEquals(0, shows(c, 0).size());
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The class-show tab of navi's current class (navi started again, as when the screens above it closed). */
    private static Activity room(NaviActivity navi) {
        // The current class arrives asynchronously after login or creation, so nothing is clicked
        // before it is set.
        Backends.idleUntil(() -> AppUtils.getCurrentClass() != null);
        Screens.settle(); // the home's course list, which the room takes with it
        // Running onStart again makes navi refresh as it does when a screen above it closes,
        // before the room entry is clicked.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(navi);
        Screens.click(navi.findViewById(R.id.rl_to_focus));
        return Screens.next(navi);
    }

    /** 发布+ → 从相册选择, the gallery answering with the files → the publish screen. */
    private static Activity pickPhotos(Activity room, File... files) {
        Screens.click(room.findViewById(R.id.tv_right));
        Screens.click(room, "从相册选择");
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        // The first file seeds the ClipData and the rest are added as items, so at least one file
        // must be given or files[0] throws.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, result);
        return Driver.follow(room, RootActivity.class, 0);
    }

    /** Taps what opens the comment bar, types the text and sends it. */
    private static void comment(Activity room, View opener, String text) {
        Screens.click(opener);
        ((EditText) room.findViewById(R.id.edt_comment)).setText(text);
        Screens.click(room.findViewById(R.id.send_comment));
    }

    private static List<NineGridBean> photos(View row) {
        return ((NineGridView) row.findViewById(R.id.nine_grid_view)).getDataList();
    }

    /** Phones of a new teacher who made a class and of a new parent for each child joined; all logged out. */
    private static String[] classWithChildren(String... children) {
        // Index 0 is the teacher's phone and index i+1 is the phone of the parent of children[i].
        String[] phones = new String[children.length + 1];
        phones[0] = Classes.newPhone();
        ClassBean c = Classes.createClass(Screens.loginByCode(phones[0]), Classes.unique("座位班"), "王老师");
        // Each user logs out before the next logs in, so the caller starts with nobody logged in.
        Classes.logout();
        for (int i = 0; i < children.length; i++) {
            phones[i + 1] = Classes.newPhone();
            Classes.joinAsParent(Screens.loginByCode(phones[i + 1]), c.getClass_id(), children[i]);
            Classes.logout();
        }
        return phones;
    }

    /** The tab 课堂表现 of the class-show screen. */
    private static void secondTab(Activity room) {
        View tab = Screens.find(room, "课堂表现");
        // Climbs from the label to the cell that is a direct child of the tab GridView, which is
        // the view that takes the click.
        while (!(tab.getParent() instanceof GridView)) {
            tab = (View) tab.getParent();
        }
        Screens.click(tab);
    }

    /** The seat plan tab (课堂表现) once its seats have come. */
    private static GridView seatPlan(Activity room) {
        secondTab(room);
        GridView seats = room.findViewById(R.id.drag_grid_view);
        // Waits for a non-empty adapter, then idles 100 ms more so the cells are laid out and
        // getChildAt finds them.
        Backends.idleUntil(() -> seats.getAdapter() != null && seats.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return seats;
    }

    private static String seat(GridView seats, int position) {
        // getChildAt counts visible children, so position equals the adapter position only while
        // the grid is scrolled to the top.
        return ((TextView) seats.getChildAt(position).findViewById(R.id.student_name)).getText().toString();
    }

    /** A long press on one cell of the grid, let go over another. */
    private static void drag(GridView grid, int from, int to) {
        // Both events share this down time, which makes them one gesture.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, grid.getChildAt(from)));
        // Holding for 1000 ms of looper time lets the long press start the drag before the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        grid.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, grid.getChildAt(to)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(long downTime, int action, View cell) {
        // Coordinates are each cell's centre in the grid's own frame, which is what
        // dispatchTouchEvent on the grid expects.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
    }

    /** 是 on "是否保存调座位？", until the stand-in's answer is toasted. */
    private static void save(Activity room) {
        // The count is taken before the click so that an earlier toast cannot end the wait.
        int toasts = ShadowToast.shownToastCount();
        Screens.click(room, "是");
        Backends.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The latest toast must carry the success text, so a refused save fails here.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** The shows of the class as the stand-in lists them to the logged-in user and child stuId. */
    private static JsonArray shows(ClassBean c, int stuId) {
        // Only page 1 with up to 10 shows is read, enough for the single-show classes these tests
        // make.
        return api("classes/get_classroom_show_vod", "class_id", "" + c.getClass_id(), "stu_id", "" + stuId,
                "page_index", "1", "page_size", "10").getAsJsonObject("result").getAsJsonArray("list");
    }

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    /** "name sort" of each seat, in the stand-in's order. */
    private static String seatsOf(JsonArray seats) {
        List<String> out = new ArrayList<>();
        // Each entry becomes the name, a space and the sort value, such as 甲 1.
        seats.forEach(e -> out.add(e.getAsJsonObject().get("stu_name").getAsString() + " " + e.getAsJsonObject().get("stu_seat_sort").getAsInt()));
        return out.toString();
    }

    /** The stand-in's answer to a path, with the app's token. */
    private static JsonObject api(String path, String... form) {
        return JsonParser.parseString(Backends.api(path, form)).getAsJsonObject();
    }
}
