/*
 * Robolectric tests that drive the sign-up screens reached from the My page, end to end. Each test
 * opens the accounts list, adds teacher and child accounts through the add form, creates interest
 * classes from a teacher's row, signs children up, and checks the row texts that come back. Every
 * helper opens a screen with MyPageTest.open and fills it with choose and type. It then waits with
 * Backends.idleUntil until that screen finishes and the expected row appears, so the next step
 * always sees loaded data. Rows are found by text through row, findRow and shows, which search the
 * list's attached views.
 */
package com.obrirel.xss.ui.my;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.Backends;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static com.obrirel.xss.Screens.textOf;
import static com.obrirel.xss.ui.my.MyPageTest.choose;
import static com.obrirel.xss.ui.my.MyPageTest.list;
import static com.obrirel.xss.ui.my.MyPageTest.open;
import static com.obrirel.xss.ui.my.MyPageTest.type;
import static org.junit.Assert.assertEquals;

/**
 * Sign-up accounts and interest classes, from the My page's 报名 row (AccountsFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Picked in the school chooser for every account, and checked again as "学校：" + SCHOOL on the
     * child's row.
     */
    private static final String SCHOOL = "育才小学";

    @Before
    public void setUp() {
        // Called before each test. Every test then creates all the accounts and classes it asserts
        // on, so no test reads another test's data.
        Screens.fresh();
    }

    private static Activity accounts() {
        // open takes the My page's sign-up row and returns an Activity. The helpers below use it
        // as the accounts list, whose RecyclerView is R.id.ptv_account.
        return open(MyPageTest.myPage().findViewById(R.id.rl_sign_up));
    }

    /** Adds a teacher account (course 数学) or a child account (with an avatar) at SCHOOL. */
    private static void addAccount(Activity accounts, boolean teacher, String name) throws IOException {
        // The right-hand title button of the accounts list opens the add-account form.
        Activity add = open(accounts.findViewById(R.id.tv_right));
        choose(add.findViewById(R.id.rl_school), SCHOOL);
        type(add, R.id.edt_nick_name, name);
        // Teachers need a type and a course. Children need sex, original class, student number,
        // relation and an avatar. The original class "三年级二班" comes back later as "原班级：三年级二班" in
        // the teacher's enrolment list.
        if (teacher) {
            choose(add.findViewById(R.id.rl_type), "老师");
            choose(add.findViewById(R.id.rl_course), "数学");
        } else {
            choose(add.findViewById(R.id.rl_sex), "女");
            type(add, R.id.edt_org_class_name, "三年级二班");
            type(add, R.id.edt_stu_num, "12");
            choose(add.findViewById(R.id.rl_relation), "爸爸");
            MyPageTest.pickPicture(add, add.findViewById(R.id.rl_my_avatar));
        }
        Screens.click(add.findViewById(R.id.btn_bind));
        // Waiting for the form to finish comes before the row lookup on the next line. That lookup
        // then also waits until the new account shows in the list, so callers can use its row at
        // once.
        Backends.idleUntil(add::isFinishing);
        row(accounts, R.id.ptv_account, name);
    }

    /** The list row showing that text (or that text and more, as "name  class"); waits for it. */
    private static View row(Activity activity, int listId, String text) {
        // A one-element array lets the lambda hand back the match, because a captured local must
        // be effectively final.
        View[] found = new View[1];
        // The list is fetched again on each poll, together with the search, so a rebound or
        // replaced list is still seen. The helper returns only after a row is found.
        Backends.idleUntil(() -> (found[0] = findRow(list(activity, listId), text)) != null);
        return found[0];
    }

    private static View findRow(RecyclerView rv, String text) {
        // Only the views currently attached to the RecyclerView are searched, so a row that is not
        // laid out is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            // This matches the exact text, or the text followed by two spaces. For example, "孙小红
            // 围棋班" (the name after sign-up) matches "孙小红", but it does not match "孙小", because "孙小
            // " is not its prefix.
            return t.equals(text) || t.startsWith(text + "  ");
        }
        // This walks child views depth-first. A view that is neither a TextView nor a ViewGroup
        // ends the loop at once and gives false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The positive button of the confirmation shown last. */
    private static void confirm() {
        // This assumes that the confirmation to accept is the dialog shown most recently, and that
        // its layout has tv_positive.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
    }

    /** From the teacher account's 管理报名: creates a class of the year the picker offers, 秋季. */
    private static Activity createClass(Activity accounts, String teacher, String name) {
        // On a teacher's row this button reads 管理报名. It opens the teacher's own class list, which
        // is returned so tests can act on the class later.
        Activity mine = open(row(accounts, R.id.ptv_account, teacher).findViewById(R.id.tv_sign_up));
        Activity add = open(mine.findViewById(R.id.tv_right));
        Screens.click(add.findViewById(R.id.rl_year));
        // The year picker is confirmed as offered. The expected row text "2020年秋季" + name assumes
        // that the picker offers 2020.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        choose(add.findViewById(R.id.rl_season), "秋季");
        type(add, R.id.edt_class_name, name);
        type(add, R.id.edt_content, "每周六上午");
        Screens.click(add.findViewById(R.id.btn_create));
        Backends.idleUntil(add::isFinishing);
        // A class row shows year, season and name joined, e.g. "2020年秋季书法班".
        row(mine, R.id.pullToLoadView, "2020年秋季" + name);
        return mine;
    }

    /** The child account's 进入报名: signs it up for the class. */
    private static void signUp(Activity accounts, String child, String className) {
        Activity classes = open(row(accounts, R.id.ptv_account, child).findViewById(R.id.tv_sign_up));
        // The class row's sign-up area is clicked, and then its confirmation dialog is accepted.
        Screens.click(row(classes, R.id.pullToLoadView, "2020年秋季" + className).findViewById(R.id.ll_sign_up));
        confirm();
        Backends.idleUntil(classes::isFinishing);
        // Success shows as the child's row button changing to 取消报名. The row is looked up again on
        // each poll because the list reloads.
        Backends.idleUntil(() -> "取消报名".equals(textOf(row(accounts, R.id.ptv_account, child), R.id.tv_sign_up)));
    }

    @Test
    public void teacherAndChildAccountsAreListedAndOneDeleted() throws IOException {
        Activity accounts = accounts();
        addAccount(accounts, true, "张老师");
        addAccount(accounts, false, "李小明");
        // The same button is labelled by account type: 管理报名 for a teacher and 进入报名 for a child.
        assertEquals("管理报名", textOf(row(accounts, R.id.ptv_account, "张老师"), R.id.tv_sign_up));
        assertEquals("进入报名", textOf(row(accounts, R.id.ptv_account, "李小明"), R.id.tv_sign_up));
        assertEquals("学校：" + SCHOOL, textOf(row(accounts, R.id.ptv_account, "李小明"), R.id.tv_school_name));

        // Clicking the account row asks for confirmation to delete. After that, only the child's
        // row must disappear and the teacher's row must stay.
        Screens.click(row(accounts, R.id.ptv_account, "李小明").findViewById(R.id.rl_account));
        confirm();
        Backends.idleUntil(() -> findRow(list(accounts, R.id.ptv_account), "李小明") == null);
        row(accounts, R.id.ptv_account, "张老师");
    }

    @Test
    public void teacherCreatesAnInterestClassSeesItsChildrenAndDestroysIt() throws IOException {
        Activity accounts = accounts();
        addAccount(accounts, true, "赵老师");
        Activity mine = createClass(accounts, "赵老师", "书法班");
        View row = row(mine, R.id.pullToLoadView, "2020年秋季书法班");
        assertEquals("每周六上午", textOf(row, R.id.tv_summary));

        Activity children = open(row.findViewById(R.id.tv_manage));
        // A class that has just been created has no enrolled children yet.
        Screens.waitFor(children, "暂无报名学生");

        Screens.click(row.findViewById(R.id.tv_delete));
        confirm();
        Backends.idleUntil(() -> findRow(list(mine, R.id.pullToLoadView), "2020年秋季书法班") == null);
    }

    @Test
    public void childSignsUpAndCancels() throws IOException {
        Activity accounts = accounts();
        addAccount(accounts, true, "钱老师");
        createClass(accounts, "钱老师", "围棋班");
        addAccount(accounts, false, "孙小红");
        signUp(accounts, "孙小红", "围棋班");
        // After sign-up the child's name row shows the class, separated by two spaces.
        assertEquals("孙小红  围棋班", textOf(row(accounts, R.id.ptv_account, "孙小红"), R.id.tv_nick_name));

        // The same button now cancels the enrolment, and its label goes back to 进入报名.
        Screens.click(row(accounts, R.id.ptv_account, "孙小红").findViewById(R.id.tv_sign_up));
        confirm();
        Backends.idleUntil(() -> "进入报名".equals(textOf(row(accounts, R.id.ptv_account, "孙小红"), R.id.tv_sign_up)));
    }

    @Test
    public void theTeacherSeesTheEnrolmentAndMayRemoveIt() throws IOException {
        Activity accounts = accounts();
        addAccount(accounts, true, "周老师");
        Activity mine = createClass(accounts, "周老师", "舞蹈班");
        addAccount(accounts, false, "吴小刚");
        signUp(accounts, "吴小刚", "舞蹈班");

        Activity children = open(row(mine, R.id.pullToLoadView, "2020年秋季舞蹈班").findViewById(R.id.tv_manage));
        View child = row(children, R.id.pullToLoadView, "吴小刚");
        assertEquals("原班级：三年级二班", textOf(child, R.id.tv_org_class));
        Screens.click(child.findViewById(R.id.tv_destroy));
        confirm();
        Backends.idleUntil(() -> findRow(list(children, R.id.pullToLoadView), "吴小刚") == null);
        // A removal made by the teacher also resets the child's button on the accounts list.
        Backends.idleUntil(() -> "进入报名".equals(textOf(row(accounts, R.id.ptv_account, "吴小刚"), R.id.tv_sign_up)));
    }

    @Test
    public void destroyingAClassEndsItsEnrolments() throws IOException {
        // The My page is kept so that the accounts list can be opened a second time after the
        // class is deleted.
        Activity my = MyPageTest.myPage();
        Activity accounts = open(my.findViewById(R.id.rl_sign_up));
        addAccount(accounts, true, "郑老师");
        Activity mine = createClass(accounts, "郑老师", "美术班");
        addAccount(accounts, false, "王小丽");
        signUp(accounts, "王小丽", "美术班");

        Screens.click(row(mine, R.id.pullToLoadView, "2020年秋季美术班").findViewById(R.id.tv_delete));
        confirm();
        Backends.idleUntil(() -> findRow(list(mine, R.id.pullToLoadView), "2020年秋季美术班") == null);
        // A newly opened accounts list is used, so the assertion reads freshly loaded data rather
        // than the list already on screen.
        Activity again = open(my.findViewById(R.id.rl_sign_up));
        assertEquals("进入报名", textOf(row(again, R.id.ptv_account, "王小丽"), R.id.tv_sign_up));
    }
}
