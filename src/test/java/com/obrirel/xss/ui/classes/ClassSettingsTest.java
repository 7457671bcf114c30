/*
 * Runs the class settings flows end to end. A QR code drawn on one user's screen is fed to another
 * user's scanner, and a switcher choice changes the current class. Each role edits its own fields,
 * and dismissing a class leaves the app on the next class or in the no-class state. Several tests
 * log out and back in by phone number, so the Classes.logout and loginAgain calls decide which
 * user acts. Backends.api queries the server directly to check what a member may change and what
 * it stores.
 */
package com.obrirel.xss.ui.classes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.ui.ScanActivity;
import com.obrirel.xss.im.main.xmpp.Jid;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.ui.RootActivity;
import com.obrirel.xss.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining by the class's QR code, switching class or child, the class settings of the creator, a
 * joined teacher and a parent, and dismissing a class, each from the class tab or the switcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassSettingsTest {

    @Before
    public void setUp() {
        Screens.fresh();
    }

    /** 班级设置 of the class tab: the screen it opens for the user's role. */
    private static Activity settings(MainClassActivity cls) {
        // For every role the settings screen is a RootActivity. Its fields differ by role: the
        // tests use rl_class_name and tv_right for the creator, btn_join for a joined teacher and
        // btn_bind for a parent.
        Screens.click(cls.findViewById(R.id.rl_edit_class));
        return Driver.follow(cls, RootActivity.class, 0);
    }

    /** Types the text into the name dialog that the row opens, and confirms it. */
    private static void editName(Activity activity, int row, String text) {
        Screens.click(activity.findViewById(row));
        // Takes the latest dialog shown, the one the row click opened, fills its field and
        // confirms with btn_sure.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name_text)).setText(text);
        Screens.click(dialog.findViewById(R.id.btn_sure));
    }

    /** The switcher (My → 切换) once it has listed the memberships, and My, for going back. */
    private static Activity[] switcher(NaviActivity navi) {
        Activity my = Screens.myPage(navi);
        Activity switcher = Classes.switcher(my);
        // Index 0 is the switcher and index 1 is My. The caller can click back on both, the
        // switcher first.
        return new Activity[]{switcher, my};
    }

    private static void dismiss(MainClassActivity cls) {
        Activity setting = settings(cls);
        Screens.click(setting.findViewById(R.id.rl_dismiss));
        // Confirms with the dialog's 解散 button, then waits until both the settings screen and the
        // class tab are finishing.
        Screens.click(setting, "解散");
        Backends.idleUntil(() -> setting.isFinishing() && cls.isFinishing());
    }

    /** The display name of the app's chat account with that address ("" while it has none). */
    private static String chatName(Jid jid) {
        Account account = Driver.service().findAccountByJid(jid);
        // A missing account or a missing display name both give "", so callers can poll with
        // equals.
        return account == null || account.getDisplayName() == null ? "" : account.getDisplayName();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aParentScansTheClassQrCodeAndTheClassIsFound() throws Exception {
        NaviActivity teacher = Classes.loginAsNewUser();
        ClassBean c = Classes.createClass(teacher, Classes.unique("班"), "张老师");
        Activity setting = settings(Classes.classTab(teacher));
        Screens.click(setting.findViewById(R.id.rl_qr_code));
        Activity qr = Driver.follow(setting, null, 300);
        Screens.fragment(qr, ClassQRCodeFragment.class);
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        Backends.idleUntil(() -> code.getDrawable() != null);
        // After the drawable arrives, paints the view onto a white ARGB bitmap of the view's own
        // size.
        Bitmap picture = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffffffff);
        code.draw(new Canvas(picture));
        Classes.logout();

        Activity join = Classes.openFromSwitcher(Classes.loginAsNewUser(), "加入班级");
        Screens.click(join.findViewById(R.id.rl_scan));
        // Taken before follow, so the intent that started the scanner for a result is at hand when
        // the result is handed back.
        ShadowActivity.IntentForResult toScan = shadowOf(join).getNextStartedActivityForResult();
        Activity scan = Driver.follow(join, ScanActivity.class, 0);
        ShadowActivity.IntentForResult capture = shadowOf(scan).getNextStartedActivityForResult();
        // The scanner asks the camera through ACTION_IMAGE_CAPTURE. The test writes the PNG to the
        // URI in EXTRA_OUTPUT and answers RESULT_OK in the camera's place.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(scan.isFinishing());
        // The scanner finishes once it has read the code, and its result code and intent are
        // passed to join by hand with receiveResult.
        shadowOf(join).receiveResult(toScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        // The join screen fills the number field from the scanned code and looks the class up,
        // showing its number and name.
        Screens.waitFor(join, "班级号：" + c.getClass_id());
        assertEquals(String.valueOf(c.getClass_id()), ((EditText) join.findViewById(R.id.edt_class_no)).getText().toString());
        assertTrue(Driver.visibleTexts(join).contains(c.getClass_name()));
    }

    @Test
    public void aTeacherWhoIsAlsoAParentSwitchesToTheOtherClass() {
        ClassBean other = Classes.classOfNewTeacher("张老师");
        NaviActivity navi = Classes.loginAsNewUser();
        ClassBean own = Classes.createClass(navi, Classes.unique("班"), "王老师");
        Classes.joinAsParent(navi, other.getClass_id(), "小红");

        Activity[] sw = switcher(navi);
        Screens.waitFor(sw[0], "王老师  任课：语文");
        List<String> texts = Driver.visibleTexts(sw[0]);
        // The child entry 小红, joined after the class was created, is listed before the teacher
        // entry.
        assertTrue(texts.toString(), texts.indexOf("小红") < texts.indexOf("王老师  任课：语文"));
        assertTrue(texts.toString(), texts.contains(other.getClass_name()) && texts.contains(own.getClass_name()));
        // Taps the own class, then backs out of the switcher and My, so the class tab reflects the
        // choice.
        Classes.tap(sw[0], own.getClass_name());
        Screens.click(sw[0].findViewById(R.id.rl_back));
        Screens.click(sw[1].findViewById(R.id.rl_back));

        assertEquals(own.getClass_id(), AppUtils.getCurrentClass().getClass_id());
        Screens.waitFor(Classes.classTab(navi), "王老师   班:" + own.getClass_name());
    }

    @Test
    public void theCreatorRenamesTheClassAndChangesLogoNameAndSubject() throws Exception {
        NaviActivity navi = Classes.loginAsNewUser();
        ClassBean c = Classes.createClass(navi, Classes.unique("班"), "张老师");
        MainClassActivity cls = Classes.classTab(navi);
        Activity setting = settings(cls);
        String name = Classes.unique("新班");
        editName(setting, R.id.rl_class_name, name);
        editName(setting, R.id.rl_nick_name, "张校长");
        Classes.choose(setting, R.id.rl_course, "数学");
        Classes.pickLogo(setting);
        // The edits are sent only when tv_right is clicked. The tab header then shows the new
        // nickname and class name.
        Screens.click(setting.findViewById(R.id.tv_right));

        Screens.waitFor(cls, "张校长   班:" + name);
        ClassBean now = AppUtils.getCurrentClass();
        assertEquals(name, now.getClass_name());
        // The new logo gets a different image path, and its file must exist in the upload
        // directory.
        assertFalse(now.getImage().equals(c.getImage()));
        assertTrue(Files.isRegularFile(Backends.start().uploadDir().resolve(now.getImage().replace("uploads/", ""))));
        Activity sw = switcher(navi)[0];
        Screens.waitFor(sw, "张校长  任课：数学");
        assertTrue(Driver.visibleTexts(sw).contains(name));
    }

    @Test
    public void aJoinedTeacherRenamesHimselfAndTheChatNameFollows() {
        ClassBean c = Classes.classOfNewTeacher("张老师");
        String phone = Classes.newPhone();
        Classes.joinAsTeacher(Screens.loginByCode(phone), c.getClass_id(), "李老师");
        Classes.logout();
        NaviActivity navi = Classes.loginAgain(phone);
        // Builds the chat address from user_im_id, then polls until that account's name equals the
        // teacher name given at join.
        Jid jid = Jid.ofEscaped(AppUtils.getCurrentClass().getUser_im_id() + "@xss.example");
        Backends.idleUntil(() -> chatName(jid).equals("李老师"));

        MainClassActivity cls = Classes.classTab(navi);
        Activity edit = settings(cls);
        ((EditText) edit.findViewById(R.id.edt_teacher_name)).setText("李主任");
        Classes.choose(edit, R.id.rl_course, "英语");
        // A joined teacher edits the name in a text field and saves with btn_join. The chat
        // display name must follow it.
        Screens.click(edit.findViewById(R.id.btn_join));

        Screens.waitFor(cls, "李主任   班:" + c.getClass_name());
        assertEquals("李主任", chatName(jid));
        Activity sw = switcher(navi)[0];
        Screens.waitFor(sw, "李主任  任课：英语");
    }

    @Test
    public void aParentEditsTheChildAndKeepsTheRelation() {
        ClassBean c = Classes.classOfNewTeacher("张老师");
        NaviActivity navi = Classes.loginAsNewUser();
        Classes.joinAsParent(navi, c.getClass_id(), "小明");
        MainClassActivity cls = Classes.classTab(navi);
        Activity edit = settings(cls);
        // The relation chosen at join is shown, and it stays as 爸爸 after the child is edited.
        assertEquals("爸爸", ((TextView) edit.findViewById(R.id.tv_relation)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_stu_name)).setText("小刚");
        ((EditText) edit.findViewById(R.id.edt_stu_num)).setText("7");
        Screens.click(edit.findViewById(R.id.btn_bind));

        Screens.waitFor(cls, "小刚爸爸   班:" + c.getClass_name());
        // The seat number typed as 7 comes back as the int 7 in the current class.
        assertEquals(7, AppUtils.getCurrentClass().getStudent_info().getStu_seat_num());
        Activity sw = switcher(navi)[0];
        Screens.waitFor(sw, "小刚");
        // The edited child replaces the old one rather than adding an entry.
        assertFalse(Driver.visibleTexts(sw).contains("小明"));
    }

    @Test
    public void theCreatorDismissesTheOnlyClassAndTheNoClassPageShows() {
        NaviActivity navi = Classes.loginAsNewUser();
        ClassBean c = Classes.createClass(navi, Classes.unique("班"), "张老师");
        dismiss(Classes.classTab(navi));

        // After the only class is dismissed, no current class is stored. rl_to_class then toasts
        // and opens no other screen, and the switcher shows its empty text.
        Backends.idleUntil(() -> "您暂未加入班级".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppUtils.getCurrentClass());
        Screens.click(navi.findViewById(R.id.rl_to_class));
        assertEquals("您暂未加入班级，请加入班级或创建班级", ShadowToast.getTextOfLatestToast());
        assertSame(navi, Driver.follow(navi, null, 300));
        Activity sw = switcher(navi)[0];
        Backends.idleUntil(() -> Driver.visibleTexts(sw).contains("暂无班级学生列表数据"));
        assertFalse(Driver.visibleTexts(sw).contains(c.getClass_name()));
    }

    @Test
    public void afterADismissTheNextMembershipShows() {
        NaviActivity navi = Classes.loginAsNewUser();
        ClassBean first = Classes.createClass(navi, Classes.unique("班"), "张老师");
        Classes.createClass(navi, Classes.unique("班"), "张老师");
        dismiss(Classes.classTab(navi));

        // The class tab belongs to the class created last, so dismissing it must leave the first
        // one as the current class.
        Backends.idleUntil(() -> AppUtils.getCurrentClass() != null
                && AppUtils.getCurrentClass().getClass_id() == first.getClass_id());
        Driver.follow(navi, null, 300);
        Screens.waitFor(Classes.classTab(navi), "张老师   班:" + first.getClass_name());
    }

    @Test
    public void onlyTheCreatorDismissesAndRenamesAndMembersReadTheRenameWithTheirOwnNames() throws Exception {
        String creator = Classes.newPhone();
        String parent = Classes.newPhone();
        ClassBean c = Classes.createClass(Screens.loginByCode(creator), Classes.unique("班"), "张老师");
        Classes.logout();
        Classes.joinAsParent(Screens.loginByCode(parent), c.getClass_id(), "小兰");
        String id = String.valueOf(c.getClass_id());
        // Logged in as the parent, the server refuses both the destroy and the modify calls with
        // its messages.
        assertTrue(Backends.api("classes/destroy", "class_id", id).contains("只有创建者可以解散班级"));
        assertTrue(Backends.api("classes/modify", "class_id", id, "class_name", "改名", "course_id", "0", "nickname", "x")
                .contains("只有班级的老师可以修改"));
        Classes.logout();

        MainClassActivity cls = Classes.classTab(Classes.loginAgain(creator));
        Activity setting = settings(cls);
        String name = Classes.unique("新班");
        editName(setting, R.id.rl_class_name, name);
        Screens.click(setting.findViewById(R.id.tv_right));
        Screens.waitFor(cls, "张老师   班:" + name);
        Classes.logout();

        NaviActivity navi = Classes.loginAgain(parent);
        // The parent reads the class from the server and finds the creator's new name alongside
        // the parent's own header, 小兰爸爸.
        String read = Backends.api("classes/get_class", "class_id", id, "stu_id", "0");
        assertTrue(read, read.contains(name) && read.contains("小兰爸爸"));
        Screens.waitFor(Classes.classTab(navi), "小兰爸爸   班:" + name);
    }
}
