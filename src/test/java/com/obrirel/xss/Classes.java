package com.obrirel.xss;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.obrirel.xss.logic.AppLogic;
import com.obrirel.xss.logic.LoginLogic;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.ui.RootActivity;
import com.obrirel.xss.ui.classes.MainClassActivity;
import com.obrirel.xss.ui.classes.MyAllClassStuActivity;
import com.obrirel.xss.ui.my.MainMyActivity;
import com.obrirel.xss.utils.AppUtils;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Class jobs done through the screens, for the tests of every area that needs a class. Each
 * starts and ends at the user's NaviActivity; the class made or joined is then the current class.
 */
public final class Classes {
    private static final AtomicInteger SEQ = new AtomicInteger();
    /** The My screen and the switcher that the last openFromSwitcher went through. */
    private static Activity sMy;
    private static Activity sSwitcher;

    /** A text unique in this JVM: the prefix and a number, e.g. "班3". */
    public static String unique(String prefix) {
        return prefix + (System.nanoTime() % 100000) + SEQ.incrementAndGet();
    }

    /** A phone number no user has yet, for Screens.loginByCode (a new user). */
    public static String newPhone() {
        return "139" + String.format("%08d", (System.currentTimeMillis() * 100 + SEQ.incrementAndGet()) % 100000000);
    }

    /** A new user (a phone no one has yet) logged in by SMS code, at NaviActivity. */
    public static NaviActivity loginAsNewUser() {
        return Screens.loginByCode(newPhone());
    }

    /** A class made by a new teacher of that name (at 实验小学, see createClass), who then logs out. */
    public static ClassBean classOfNewTeacher(String teacherName) {
        ClassBean c = createClass(loginAsNewUser(), unique("班"), teacherName);
        logout();
        return c;
    }

    /** A user with a class logs in again, and NaviActivity makes the first membership current. */
    public static NaviActivity loginAgain(String phone) {
        NaviActivity navi = Screens.loginByCode(phone);
        Backends.idleUntil(() -> AppUtils.getCurrentClass() != null);
        return navi;
    }

    /** The user at navi creates a class (school 实验小学, subject 语文, a logo from the gallery) and it becomes current. */
    public static ClassBean createClass(NaviActivity navi, String className, String teacherName) {
        Activity create = openFromSwitcher(navi, "创建班级");
        ((EditText) create.findViewById(R.id.edt_class_name)).setText(className);
        ((EditText) create.findViewById(R.id.edt_teacher_name)).setText(teacherName);
        choose(create, R.id.ll_school, "实验小学");
        choose(create, R.id.rl_course, "语文");
        pickLogo(create);
        Screens.click(create.findViewById(R.id.btn_create));
        Backends.idleUntil(create::isFinishing);
        return back(c -> className.equals(c.getClass_name()));
    }

    /** The user at navi joins class classId as its 数学 teacher named teacherName, and it becomes current. */
    public static ClassBean joinAsTeacher(NaviActivity navi, int classId, String teacherName) {
        Activity join = search(navi, String.valueOf(classId));
        Screens.click(join.findViewById(R.id.tv_join));
        tap(join, "教师");
        Activity teacher = Screens.next(join);
        ((EditText) teacher.findViewById(R.id.edt_teacher_name)).setText(teacherName);
        choose(teacher, R.id.rl_course, "数学");
        Screens.click(teacher.findViewById(R.id.btn_join));
        return back(c -> c.getClass_id() == classId && teacherName.equals(c.getNickname()));
    }

    /** The parent at navi joins class classId for a child (男, seat 1, 爸爸), and it becomes current. */
    public static ClassBean joinAsParent(NaviActivity navi, int classId, String childName) {
        Activity join = search(navi, String.valueOf(classId));
        Screens.click(join.findViewById(R.id.tv_join));
        tap(join, "家长");
        Activity parent = Screens.next(join);
        ((EditText) parent.findViewById(R.id.edt_stu_num)).setText("1");
        ((EditText) parent.findViewById(R.id.edt_stu_name)).setText(childName);
        ((EditText) parent.findViewById(R.id.edt_phone)).setText("13912345678");
        choose(parent, R.id.rl_sex, "男");
        choose(parent, R.id.rl_relation, "爸爸");
        Screens.click(parent.findViewById(R.id.btn_bind));
        return back(c -> c.getClass_id() == classId && c.getStudent_info() != null
                && childName.equals(c.getStudent_info().getStu_name()));
    }

    /** The join screen reached from navi (My → switcher → 加入班级), after searching that number. */
    public static Activity search(NaviActivity navi, String number) {
        Activity join = openFromSwitcher(navi, "加入班级");
        ((EditText) join.findViewById(R.id.edt_class_no)).setText(number);
        Screens.click(join.findViewById(R.id.btn_query));
        Screens.settle();
        return join;
    }

    /** Ends the session (LoginLogic.logout, as My's 退出登录 does) and forgets its screens, so another user can log in. */
    public static void logout() {
        AppLogic.INSTANCE.getLogic(LoginLogic.class).logout();
        Screens.fresh();
    }

    /** The class tab of navi: MainClassActivity showing the current class. */
    public static MainClassActivity classTab(NaviActivity navi) {
        Screens.click(navi.findViewById(R.id.rl_to_class));
        return (MainClassActivity) Driver.follow(navi, MainClassActivity.class, 0);
    }

    /** My → the class switcher (MyAllClassStuActivity) → its + → the screen of that choice. */
    public static Activity openFromSwitcher(NaviActivity navi, String choice) {
        Screens.click(navi.findViewById(R.id.rl_to_my));
        sMy = Driver.follow(navi, MainMyActivity.class, 0);
        sSwitcher = switcher(sMy);
        Screens.click(sSwitcher.findViewById(R.id.rl_add));
        tap(sSwitcher, choice);
        return Driver.follow(sSwitcher, RootActivity.class, 0);
    }

    /** My's 切换: the class switcher (MyAllClassStuActivity). */
    public static Activity switcher(Activity my) {
        Screens.click(my.findViewById(R.id.rl_switch_stu));
        return Driver.follow(my, MyAllClassStuActivity.class, 0);
    }

    /** Back from the switcher and My to navi, once the switcher has made current the class sought. */
    private static ClassBean back(Predicate<ClassBean> sought) {
        Backends.idleUntil(() -> AppUtils.getCurrentClass() != null && sought.test(AppUtils.getCurrentClass())
                && Driver.visibleTexts(sSwitcher).contains(AppUtils.getCurrentClass().getClass_name()));
        Screens.click(sSwitcher.findViewById(R.id.rl_back));
        Screens.click(sMy.findViewById(R.id.rl_back));
        return AppUtils.getCurrentClass();
    }

    /** Opens the picker row and picks the item of that text once the list has come. */
    public static void choose(Activity activity, int row, String item) {
        Backends.idleUntil(() -> {
            Screens.click(activity.findViewById(row));
            return Driver.visibleTexts(activity).contains(item);
        });
        tap(activity, item);
    }

    /** Clicks what shows the text: its row in a list, else its nearest clickable holder. */
    public static void tap(Activity activity, String text) {
        View view = Screens.find(activity, text);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent p = v.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (v.isClickable()) {
                Screens.click(v);
                return;
            }
        }
        throw new AssertionError("nothing to click holds " + text);
    }

    /** A logo through the gallery stand-in: rl_my_class opens the pick, answered with a PNG, until iv_class shows it. */
    public static void pickLogo(Activity activity) {
        ImageView preview = activity.findViewById(R.id.iv_class);
        Drawable before = preview.getDrawable();
        pickPictures(activity, activity.findViewById(R.id.rl_my_class), 1);
        Backends.idleUntil(() -> preview.getDrawable() != null && preview.getDrawable() != before);
    }

    /** The storage, camera and microphone permissions that the picture and recording screens ask for, granted. */
    public static void grantMediaPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** The picker that a tap of the trigger asks for (permissions granted), answered by the caller rather than started. */
    public static Intent pickerRequest(Activity activity, View trigger) {
        grantMediaPermissions();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // earlier pickers, answered already
        }
        Screens.click(trigger);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // nor started by the host
        }
        return request;
    }

    /** Taps the trigger and answers the gallery stand-in's pick with that many PNG files. */
    public static void pickPictures(Activity activity, View trigger, int pictures) {
        Intent request = pickerRequest(activity, trigger);
        Intent result = new Intent().setData(Uri.fromFile(picture()));
        if (pictures > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture()));
            for (int i = 1; i < pictures; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(picture())));
            }
            result.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** A real 64×64 PNG file. */
    public static File picture() {
        try {
            File f = File.createTempFile("logo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            image.setRGB(10, 10, 0xff0000);
            ImageIO.write(image, "png", f);
            return f;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
