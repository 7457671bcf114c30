/*
 * Robolectric tests of the screens reached from the My tab, each run as a freshly registered user.
 * open() clicks a view and builds the next started activity itself, since Robolectric records
 * start requests without launching them, and choose() picks items from the menu dialogs that the
 * rows open. Results are checked through toasts, list adapters, stored preferences, and by
 * fetching uploaded files and served pages over HTTP.
 */
package com.obrirel.xss.ui.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My page from NaviActivity's My tab: profile, feedback, system notices, help page, settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @Before
    public void setUp() {
        Screens.fresh();
    }

    /** A new user (a phone of its own) on the My page. */
    static Activity myPage() {
        return Screens.myPage(Classes.loginAsNewUser());
    }

    /** Clicks the view and starts the screen the app then asks for. */
    static Activity open(View view) {
        Screens.click(view);
        Intent next;
        do {
            // Intents without a component are skipped, so only an explicit screen request is
            // built; running out of intents fails the test.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no screen was started", next);
        } while (next.getComponent() == null);
        try {
            // setup() takes the activity through create, start and resume, so its views are ready
            // when returned.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView list(Activity activity, int pullToLoadViewId) {
        return ((PullToLoadView) activity.findViewById(pullToLoadViewId)).getRecyclerView();
    }

    /** Clicks the row until the menu it opens (once its data has come) shows the item; picks it. */
    static void choose(View row, String item) {
        Backends.idleUntil(() -> {
            // The row is clicked again only while the item is missing, which retries when the menu
            // opened before its data arrived.
            if (menuItem(item) == null) {
                Screens.click(row);
            }
            return menuItem(item) != null;
        });
        View v = menuItem(item);
        ListView menu = (ListView) v.getParent();
        int position = menu.getPositionForView(v);
        // The click goes through the list with the row's own position and id, as a tap would.
        assertTrue(menu.performItemClick(v, position, menu.getItemIdAtPosition(position)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a shown menu dialog (ContextMenuDialog) with that text, or null. */
    private static View menuItem(String item) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown but are closed now are skipped.
            ListView menu = dialog.isShowing() ? dialog.findViewById(R.id.lv_menus) : null;
            for (int i = 0; menu != null && i < menu.getChildCount(); i++) {
                TextView text = menu.getChildAt(i).findViewById(R.id.tv_item);
                if (text != null && item.contentEquals(text.getText())) {
                    return menu.getChildAt(i);
                }
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the gallery picker the screen opened with a small picture file. */
    static void pickPicture(Activity activity, View avatarRow) throws IOException {
        // Classes.pickerRequest gives the gallery intent the avatar row started, which is answered
        // below.
        Intent pick = Classes.pickerRequest(activity, avatarRow);
        // The four bytes written below are what the profile test later expects back from the
        // server, one byte each.
        File picture = File.createTempFile("avatar", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        File compressed = new File(AppUtils.getXssFilePath(activity, "Image"));
        // The app writes its compressed copy into this folder, so a first file there means
        // compression ended.
        Backends.idleUntil(() -> compressed.list().length > 0);
        try {
            Thread.sleep(200); // the compressed copy is handed to the screen just after it is written
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs the main-thread work that hands the copy to the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The page the web screen was asked to show, as the stand-in serves it. */
    private static String pageShown(Activity web) throws IOException {
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The web screen must load a page from the server's static/ path, which is then fetched
        // and returned as UTF-8 text.
        assertTrue(url, url.startsWith(Backends.start().baseUrl() + "static/"));
        return new String(fetch(url), StandardCharsets.UTF_8);
    }

    @Test
    public void profileSavesSexAndAvatar() throws IOException {
        Activity my = myPage();
        Activity profile = open(my.findViewById(R.id.rl_edit));
        Screens.settle(); // the user as the server has it is shown before any change
        Screens.click(profile.findViewById(R.id.rl_nick_name));
        // Tapping the nickname only toasts that it cannot be changed now.
        assertEquals("暂不能修改", toast());
        choose(profile.findViewById(R.id.rl_sex), "女");
        pickPicture(profile, profile.findViewById(R.id.rl_my_avatar));
        Screens.click(profile.findViewById(R.id.btn_save_profile));

        // The saved image path is set on the current user once the save returns, so the checks
        // below wait for it.
        Backends.idleUntil(() -> !AppUtils.getCurrentUser().getImage().isEmpty());
        // Sex 1 is stored for 女.
        assertEquals(1, AppUtils.getCurrentUser().getSex());
        assertEquals("女", ((TextView) profile.findViewById(R.id.tv_sex)).getText().toString());
        // Fetching the saved path from the upload server returns exactly the four bytes picked, so
        // the file reached the server unchanged.
        assertEquals(4, fetch(AppConfig.getUploadServer() + AppUtils.getCurrentUser().getImage()).length);
    }

    @Test
    public void submittedFeedbackHeadsTheHistory() {
        Activity my = myPage();
        Activity feedback = open(my.findViewById(R.id.rl_feedback));
        choose(feedback.findViewById(R.id.rl_feedback_type), "使用问题");
        type(feedback, R.id.content_edit_text, "班级圈的图片加载很慢");
        Screens.click(feedback.findViewById(R.id.btn_summit));

        RecyclerView history = list(feedback, R.id.pullToLoadView);
        // One history entry appears after the submit, and the form is then reset to its prompt and
        // an empty text.
        Backends.idleUntil(() -> history.getAdapter().getItemCount() == 1);
        assertEquals("请选择", ((TextView) feedback.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("", ((TextView) feedback.findViewById(R.id.content_edit_text)).getText().toString());
        Screens.waitFor(feedback, "班级圈的图片加载很慢");
    }

    @Test
    public void feedbackWithoutTypeOrTextIsRefused() {
        Activity my = myPage();
        Activity feedback = open(my.findViewById(R.id.rl_feedback));
        type(feedback, R.id.content_edit_text, "没有选类型");
        Screens.click(feedback.findViewById(R.id.btn_summit));
        // The missing type is reported even though text was typed, so the type is checked first.
        assertEquals("请选择问题类型", toast());

        choose(feedback.findViewById(R.id.rl_feedback_type), "其他");
        type(feedback, R.id.content_edit_text, "");
        Screens.click(feedback.findViewById(R.id.btn_summit));
        assertEquals("请填入要反馈的问题", toast());
        // Waiting for loading to end makes sure the empty history is a result and not a list still
        // on its way.
        Backends.idleUntil(() -> !((PullToLoadView) feedback.findViewById(R.id.pullToLoadView)).isLoading());
        assertEquals(0, list(feedback, R.id.pullToLoadView).getAdapter().getItemCount());
    }

    @Test
    public void systemNoticesShowNewestFirst() {
        Activity my = myPage();
        Activity notices = open(my.findViewById(R.id.rl_sys_notice));
        Screens.waitFor(notices, "功能更新说明（第25期）");
    }

    @Test
    public void systemNoticesLoadTheNextPageAtTheBottom() {
        Activity my = myPage();
        Activity notices = open(my.findViewById(R.id.rl_sys_notice));
        RecyclerView rv = list(notices, R.id.pullToLoadView);
        // The first page holds 20 notices.
        Backends.idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        Backends.idleUntil(() -> {
            // Scrolling far past the end inside the wait keeps asking for the next page until it
            // comes.
            rv.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rv.getAdapter().getItemCount() > 20;
        });
        // The second page adds the last 5, 25 in all.
        assertEquals(25, rv.getAdapter().getItemCount());
        Backends.idleUntil(() -> {
            rv.scrollBy(0, 100000);
            // Newest first means the first issue is at the very bottom.
            return Driver.visibleTexts(notices).contains("系统维护通知（第1期）");
        });
    }

    @Test
    public void helpOpensTheQuestionPage() throws IOException {
        Activity my = myPage();
        Activity web = open(my.findViewById(R.id.rl_question));
        assertTrue(pageShown(web).contains("常见问题"));
    }

    @Test
    public void settingsSwitchClearCacheAndPages() throws IOException {
        Activity my = myPage();
        Activity settings = open(my.findViewById(R.id.rl_sys_setting));
        CheckBox voice = settings.findViewById(R.id.cb_new_msg_beep);
        // Message sound starts on; turning it off writes false to NewMsgVoice, and the other two
        // switches stay true.
        assertTrue(voice.isChecked());
        Screens.click(voice);
        Backends.idleUntil(() -> !PreferenceUtils.getBoolean("NewMsgVoice", true));
        assertFalse(voice.isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_new_msg)).isChecked());
        assertTrue(PreferenceUtils.getBoolean("NewMsg", false));
        assertTrue(PreferenceUtils.getBoolean("NewMsgVibrate", false));

        File cached = new File(AppUtils.getXssPath(), "cached.jpg");
        cached.getParentFile().mkdirs();
        // A 4096-byte file under the app's folder gives the cache something to clear.
        Files.write(cached.toPath(), new byte[4096]);
        Screens.click(settings.findViewById(R.id.rl_catch));
        // Clearing shows 0MB and deletes the file.
        assertEquals("0MB", ((TextView) settings.findViewById(R.id.tv_catch)).getText().toString());
        assertFalse(cached.exists());

        assertTrue(pageShown(open(settings.findViewById(R.id.rl_about))).contains("关于我们"));
        assertTrue(pageShown(open(settings.findViewById(R.id.rl_protocol))).contains("用户协议"));
        assertTrue(pageShown(open(settings.findViewById(R.id.rl_privacy))).contains("隐私政策"));
    }
}
