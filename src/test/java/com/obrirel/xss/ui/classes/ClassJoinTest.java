/*
 * Checks class creation and joining by class number through the app's class screens. The Classes
 * helpers log in fresh users, create or join a class, and return the resulting ClassBean. Each
 * test starts from Screens.fresh(). The checks compare the returned bean with the texts on the
 * class tab or the switcher and, for the logo, with the file in the server's upload directory.
 */
package com.obrirel.xss.ui.classes;

import android.app.Activity;
import android.widget.EditText;

import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.model.ClassBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Creating a class and joining one by its number, from the class switcher, as new users would.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassJoinTest {

    @Before
    public void setUp() {
        Screens.fresh();
    }

    private static void assertClassTabShows(NaviActivity navi, String header, ClassBean c) {
        List<String> texts = Driver.visibleTexts(Classes.classTab(navi));
        // The header is a teacher name, or a child's name with its relation, followed by three
        // spaces and 班: and the class name. The class number sits in a text of its own, and the
        // texts list is the failure message.
        assertTrue(texts.toString(), texts.contains(header + "   班:" + c.getClass_name()));
        assertTrue(texts.toString(), texts.contains("班级号:" + c.getClass_id()));
    }

    @Test
    public void aNewTeacherCreatesAClassWithALogoAndTheClassTabShowsIt() throws Exception {
        NaviActivity navi = Classes.loginAsNewUser();
        String name = Classes.unique("三年级");
        ClassBean c = Classes.createClass(navi, name, "张老师");

        assertEquals(name, c.getClass_name());
        // Both the creator and a teacher who joins by number get user type 1.
        assertEquals(1, c.getUser_type());
        // Strips uploads/ from the returned image path, resolves it inside uploadDir, and requires
        // a real file there.
        assertTrue(c.getImage(), Files.isRegularFile(Backends.start().uploadDir().resolve(c.getImage().replace("uploads/", ""))));
        assertClassTabShows(navi, "张老师", c);
    }

    @Test
    public void aNewTeacherJoinsByTheNumber() {
        // The class belongs to another new teacher, so the user logged in next joins it rather
        // than owning it.
        ClassBean c = Classes.classOfNewTeacher("王老师");
        NaviActivity navi = Classes.loginAsNewUser();
        ClassBean joined = Classes.joinAsTeacher(navi, c.getClass_id(), "李老师");

        assertEquals(c.getClass_id(), joined.getClass_id());
        assertEquals(1, joined.getUser_type());
        assertClassTabShows(navi, "李老师", joined);
    }

    @Test
    public void aNewParentJoinsByTheNumberForAChild() {
        ClassBean c = Classes.classOfNewTeacher("王老师");
        NaviActivity navi = Classes.loginAsNewUser();
        ClassBean joined = Classes.joinAsParent(navi, c.getClass_id(), "小明");

        assertEquals(c.getClass_id(), joined.getClass_id());
        assertEquals("小明", joined.getStudent_info().getStu_name());
        // The parent's header is the child's name followed by 爸爸.
        assertClassTabShows(navi, "小明爸爸", joined);
    }

    @Test
    public void anUnknownNumberShowsThatNoClassIsFound() {
        Activity join = Classes.search(Classes.loginAsNewUser(), "99999999");

        // An unknown number gives a toast and no 加入 button to join with.
        assertEquals("查找不到该班级", ShadowToast.getTextOfLatestToast());
        assertFalse(Driver.visibleTexts(join).contains("加入"));
    }

    @Test
    public void theCreateScreenRefusesAnEmptyNameAndNoSchool() {
        Activity create = Classes.openFromSwitcher(Classes.loginAsNewUser(), "创建班级");
        Screens.click(create.findViewById(R.id.btn_create));
        // The empty name is refused first. With a name and a teacher but no school chosen, the
        // second toast appears and the screen stays open.
        assertEquals("请输入班级名称", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.edt_class_name)).setText(Classes.unique("班"));
        ((EditText) create.findViewById(R.id.edt_teacher_name)).setText("王老师");
        Screens.click(create.findViewById(R.id.btn_create));
        assertEquals("请选择所属学校", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void eachChildIsAnEntryOfItsOwnNewestFirst() {
        ClassBean a = Classes.classOfNewTeacher("王老师");
        ClassBean b = Classes.classOfNewTeacher("王老师");
        NaviActivity navi = Classes.loginAsNewUser();
        Classes.joinAsParent(navi, a.getClass_id(), "大宝");
        Classes.joinAsParent(navi, b.getClass_id(), "二宝");
        // Joining class a again for a third child makes a new entry rather than replacing 大宝.
        ClassBean third = Classes.joinAsParent(navi, a.getClass_id(), "三宝");

        assertEquals(a.getClass_id(), third.getClass_id());
        assertEquals("三宝", third.getStudent_info().getStu_name());
        Activity my = Screens.myPage(navi);
        Activity switcher = Classes.switcher(my);
        Screens.waitFor(switcher, "大宝");
        List<String> texts = Driver.visibleTexts(switcher);
        // The switcher lists the children newest first, and class a's name appears once for each
        // of its two children.
        assertTrue(texts.toString(), texts.indexOf("三宝") < texts.indexOf("二宝") && texts.indexOf("二宝") < texts.indexOf("大宝"));
        assertEquals(texts.toString(), 2, texts.stream().filter(a.getClass_name()::equals).count());
    }
}
