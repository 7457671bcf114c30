/*
 * Drives the app under Robolectric, from the splash screen or from a freshly logged-in home page,
 * and checks each screen against the server that Backends.start() serves. It covers SMS login, the
 * agreement and info web pages, the home sections' more links, news paging and refresh, article
 * detail with collecting, and a notice's read count. Most checks wait on a PullToLoadView found
 * under an activity's decor view, scrolling its RecyclerView and idling until a text shows or a
 * row count holds. The api and http helpers call the server directly over OkHttp with the stored
 * appToken, so what the server holds can be compared with what the screen shows.
 */
package com.obrirel.xss.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.Backends;
import com.obrirel.xss.Classes;
import com.obrirel.xss.Driver;
import com.obrirel.xss.NaviActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.Screens;
import com.obrirel.xss.SplashActivity;
import com.obrirel.xss.ui.details.ArticleDetailsFragment;
import com.obrirel.xss.ui.index.InfoListFragment;
import com.obrirel.xss.ui.login.LoginActivity;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login and home jobs of a new user: SMS login with a wrong code, the agreement pages, the
 * home page's lists and the article detail with its read mark and collection.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    @Before
    public void setUp() {
        Screens.fresh();
    }

    @After
    public void settle() {
        Screens.settle();
    }

    @Test
    public void aBadPhoneAndAWrongSmsCodeAreRefusedAndTheLoginScreenStays() {
        // Sets the agreement flag up front. The second test shows that without it the login screen
        // has an agreement to accept, and that its 同意 click sets this same flag.
        PreferenceUtils.setBoolean("app_agreement_flag", true);
        Activity login = Driver.follow(Driver.launch(SplashActivity.class), LoginActivity.class, 0);
        String phone = Classes.newPhone();
        Screens.click(login.findViewById(R.id.tv_login_type));
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(phone.substring(1));
        Screens.click(login.findViewById(R.id.tv_get_code));
        // The toast is read straight after the click, so the format check happens at once, unlike
        // the send below, which is awaited through its toast.
        assertEquals("手机号码格式错误", String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(phone);
        Screens.click(login.findViewById(R.id.tv_get_code));
        // Waiting for the sent toast first makes sure lastCode finds the code issued for this
        // phone.
        Screens.waitForToast("验证码已发送至手机");
        String code = Backends.start().lastCode(phone);
        ((EditText) login.findViewById(R.id.edt_code)).setText(code.equals("000000") ? "111111" : "000000");
        Screens.click(login.findViewById(R.id.btn_login));

        Screens.waitForToast("登录失败，请重试或联系平台客服");
        // Given null and 300, follow must still hand back a LoginActivity, so the failed attempt
        // opened no other screen.
        assertTrue(Driver.follow(login, null, 300) instanceof LoginActivity);
        // The token read back must equal the default passed in, so the failed login stored none.
        assertEquals("", PreferenceUtils.getString("appToken", ""));

        // the code sent is still good for another try
        ((EditText) login.findViewById(R.id.edt_code)).setText(code);
        Screens.click(login.findViewById(R.id.btn_login));
        // The test fails here unless the retry with the real code reaches NaviActivity.
        Driver.follow(login, NaviActivity.class, 0);
    }

    @Test
    public void theAgreementDialogAndTheLinksUnderLoginOpenTheStandInsPages() {
        Activity login = Driver.follow(Driver.launch(SplashActivity.class), LoginActivity.class, 0);
        // The two links inside the agreement text open the same pages as the tv_agreement and
        // tv_privacy links below the form. page() finishes each browser screen, so the next click
        // acts on login again.
        Screens.click(login, "《用户协议》");
        assertEquals("用户协议", page(login));
        Screens.click(login, "《隐私政策》");
        assertEquals("隐私政策", page(login));
        // Accepting stores app_agreement_flag, the flag that the first test sets directly.
        Screens.click(login, "同意");
        assertTrue(PreferenceUtils.getBoolean("app_agreement_flag", false));

        Screens.click(login.findViewById(R.id.tv_agreement));
        assertEquals("用户协议", page(login));
        Screens.click(login.findViewById(R.id.tv_privacy));
        assertEquals("隐私政策", page(login));
    }

    @Test
    public void myPagesQuestionAboutAndPrivacyComeFromTheStandIn() {
        NaviActivity navi = Classes.loginAsNewUser();
        Activity my = Screens.myPage(navi);
        Screens.click(my.findViewById(R.id.rl_question));
        // Each entry on My and on the settings screen opens a web page, and the test compares the
        // title that the server serves for it.
        assertEquals("常见问题", page(my));
        Screens.click(my.findViewById(R.id.rl_sys_setting));
        // Screens.next returns the settings activity started from my. The rl_about and rl_privacy
        // clicks that follow act on that screen.
        Activity setting = Screens.next(my);
        Screens.click(setting.findViewById(R.id.rl_about));
        assertEquals("关于我们", page(setting));
        Screens.click(setting.findViewById(R.id.rl_privacy));
        assertEquals("隐私政策", page(setting));
    }

    @Test
    public void theMoreLinksOfHomeOpenTheNoticeNewsAndActivityLists() {
        NaviActivity navi = Classes.loginAsNewUser();
        // Waits for a title from the home feed, so the sections are loaded before moreOf scans the
        // list for them.
        Screens.waitFor(navi, "关于寒假放假安排的通知");
        // Each pair is a home section title and an item that its list must show. For example, the
        // 资讯 more link must lead to a list containing 新图书馆正式开放.
        String[][] sections = {{"通知", "冬季安全提示"}, {"资讯", "新图书馆正式开放"}, {"活动", "读书月活动"}};
        for (String[] section : sections) {
            Screens.clickHolder(moreOf(navi, section[0]));
            Activity list = Screens.next(navi);
            Screens.waitFor(list, section[0]);
            // showing scrolls until the item appears and fails after ten seconds.
            showing(list, section[1]);
        }
    }

    @Test
    public void newsPageOnAndRefreshWithoutRepeatsUntilTheLastPage() {
        NaviActivity navi = Classes.loginAsNewUser();
        Screens.waitFor(navi, "关于寒假放假安排的通知");
        Screens.clickHolder(moreOf(navi, "资讯"));
        Activity list = Screens.next(navi);
        Screens.fragment(list, InfoListFragment.class);
        // The first page holds 20 rows. The fragment check before it makes sure it is the
        // InfoListFragment list being counted.
        Backends.idleUntil(() -> rows(list) == 20);

        // The list has 23 rows in all, so the second page adds 3. A third load finds nothing more
        // and the count stays at 23, so no page repeats.
        loadMore(list);
        Backends.idleUntil(() -> rows(list) == 23);
        loadMore(list);
        assertEquals(23, rows(list));

        // A refresh drops back to the first 20 rows, and paging again gives 23, not 26 or 43. So
        // the refresh replaces the rows rather than appending to them.
        Screens.pullToRefresh(list);
        Backends.idleUntil(() -> rows(list) == 20);
        loadMore(list);
        Backends.idleUntil(() -> rows(list) == 23);

        // a row of the second page opens its own article
        clickRow(list, "毕业典礼筹备");
        Activity detail = Screens.next(list);
        // The body checked belongs to this very article, so after paging twice the tap reached the
        // right row.
        Screens.waitFor(detail, "毕业典礼筹备：学校新闻第20期。");
    }

    @Test
    public void aNewsPageThatCannotBeFetchedEndsItsLoadingAndARefreshThatCannotClearsTheList() {
        NaviActivity navi = Classes.loginAsNewUser();
        Screens.waitFor(navi, "关于寒假放假安排的通知");
        Screens.clickHolder(moreOf(navi, "资讯"));
        Activity list = Screens.next(navi);
        Backends.idleUntil(() -> rows(list) == 20);
        // Taken while the server still answers, so that isLoading can be polled after each failed
        // call.
        PullToLoadView view = Screens.pullToLoadView(list.getWindow().getDecorView());

        // With the API unreachable, a failed load-more must end its loading state and keep all 20
        // rows. A failed refresh must end with an empty list.
        Backends.apiUnreachable();
        loadMore(list);
        Backends.idleUntil(() -> !view.isLoading());
        assertEquals(20, rows(list));
        Screens.pullToRefresh(list);
        Backends.idleUntil(() -> !view.isLoading());
        assertEquals(0, rows(list));
    }

    @Test
    public void aHomeNewsRowShowsItsDetailAndCollectingItShowsInMyCollection() {
        NaviActivity navi = Classes.loginAsNewUser();
        clickRow(navi, "我校学生在市科技节获奖");
        Activity detail = Screens.next(navi);
        Screens.fragment(detail, ArticleDetailsFragment.class);

        Screens.waitFor(detail, "在本届市科技节上，我校三名同学获得一等奖。");
        assertTrue(Driver.visibleTexts(detail).contains("实验小学"));
        // The grid holds exactly one picture, and its origin URL ends with the news image path.
        assertEquals(1, ((NineGridView) detail.findViewById(R.id.nine_grid_view)).getDataList().size());
        assertTrue(((NineGridView) detail.findViewById(R.id.nine_grid_view)).getDataList().get(0).getOriginUrl()
                .endsWith("static/images/news.png"));

        Screens.click(detail, "收藏");
        // The button's text turns from 收藏 to 已收藏 once collecting succeeds.
        Screens.waitFor(detail, "已收藏");

        // My, Collected: the row of the article collected, with its source and publisher
        Activity my = Screens.myPage(navi);
        Screens.click(my.findViewById(R.id.rl_my_collected));
        Activity collected = Screens.next(my);
        // Waiting for one text gives the list time to load before the other is checked in the same
        // row.
        Screens.waitFor(collected, "宣传部");
        assertTrue(Driver.visibleTexts(collected).contains("实验小学"));
    }

    @Test
    public void collectingTogglesAndADetailOpenedAgainShowsIt() {
        NaviActivity navi = Classes.loginAsNewUser();
        clickRow(navi, "新图书馆正式开放");
        Activity detail = Screens.next(navi);
        Screens.waitFor(detail, "收藏");
        Screens.click(detail, "收藏");
        Screens.waitFor(detail, "已收藏");

        // Opening the same article again gives a new detail screen, which must already show the
        // collected state. Tapping 已收藏 there uncollects the article.
        clickRow(navi, "新图书馆正式开放");
        Activity again = Screens.next(navi);
        Screens.waitFor(again, "已收藏");
        Screens.click(again, "已收藏");
        Screens.waitFor(again, "收藏");
        // Asks the server for page 1 of 10 collected articles, which must no longer hold the
        // uncollected one.
        assertFalse(api("my/collect", "page_index", "1", "page_size", "10").contains("新图书馆正式开放"));
    }

    @Test
    public void openingASchoolNoticeCountsItsReaderOnceInTheList() {
        NaviActivity navi = Classes.loginAsNewUser();
        Screens.waitFor(navi, "关于寒假放假安排的通知");
        Screens.clickHolder(moreOf(navi, "通知"));
        Activity list = Screens.next(navi);
        // The count is read first, so the checks hold whatever number the server starts from.
        int before = readCount(list, "家长会通知");

        clickRow(list, "家长会通知");
        Activity detail = Screens.next(list);
        Screens.waitFor(detail, "本周五下午三点在各班教室召开家长会，请家长准时参加。");
        // Polls the server until its read_count is one higher. For example, before = 4 waits for
        // the text "read_count":5.
        Backends.idleUntil(() -> api("article/detail", "id", "3", "stu_id", "0", "type", "2")
                .contains("\"read_count\":" + (before + 1)));
        Screens.click(detail.findViewById(R.id.rl_back));

        // A refresh must show the new count without changing the number of rows.
        int rows = rows(list);
        Screens.pullToRefresh(list);
        Backends.idleUntil(() -> readCount(list, "家长会通知") == before + 1);
        assertEquals(rows, rows(list));
        // Opening the notice a second time must not raise the count past before + 1, so each
        // reader is counted once.
        clickRow(list, "家长会通知");
        Screens.waitFor(Screens.next(list), "本周五下午三点在各班教室召开家长会，请家长准时参加。");
        // Calls the same settle() that runs after every test, between the second open and the
        // refresh that checks the count.
        settle();
        Screens.pullToRefresh(list);
        Backends.idleUntil(() -> readCount(list, "家长会通知") == before + 1);
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** The title of the page a WebBrowserFragment was opened on, as the stand-in serves it there. */
    private static String page(Activity from) {
        // Expects the from screen to have just started a browser activity that hosts
        // WebBrowserFragment.
        Activity web = Screens.next(from);
        Screens.fragment(web, WebBrowserFragment.class);
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The loaded URL must lie under the app's static server, and the URL is the failure
        // message. The same URL is then fetched with a GET to read its title.
        assertTrue(url, url.startsWith(AppConfig.getStaticServer()));
        // The greedy (.*) runs to the last </title> on that line, so a page with a single title
        // yields just its text.
        Matcher m = Pattern.compile("<title>(.*)</title>").matcher(http(url, null));
        assertTrue(m.find());
        // Finishing the browser returns to from, so the caller's next click acts on it.
        web.finish();
        return m.group(1);
    }

    /** The stand-in's answer to a path, with the app's token, as JSON text. */
    static String api(String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        // Arguments come in name and value pairs. For example, api("my/collect", "page_index",
        // "1", "page_size", "10") posts page_index=1 and page_size=10. An odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        return http(Backends.start().baseUrl() + "public/api/v1/" + path, body.build());
    }

    private static String http(String url, FormBody body) {
        // Sends the stored appToken as the token header, so the server answers for the logged-in
        // user.
        Request.Builder request = new Request.Builder().url(url).header("token", PreferenceUtils.getString("appToken", ""));
        // A null body makes a GET and any other body a POST of the form. try-with-resources closes
        // the response.
        try (okhttp3.Response response = new OkHttpClient().newCall(body == null ? request.build() : request.post(body).build()).execute()) {
            // Any status other than 200 fails the test. An IOException becomes an AssertionError,
            // so callers need no throws clause.
            assertEquals(200, response.code());
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The "more" link of the home page's section with that title, scrolled into sight. */
    private static View moreOf(Activity navi, String section) {
        RecyclerView list = Screens.pullToLoadView(navi.getWindow().getDecorView()).getRecyclerView();
        list.scrollToPosition(0);
        // Starts at the top and scrolls down 100 pixels at a time, at most 40 times. Each step
        // checks every child on screen before the next scroll.
        for (int i = 0; i < 40; i++, list.scrollBy(0, 100)) {
            Screens.idleFor(20);
            for (int c = 0; c < list.getChildCount(); c++) {
                View more = list.getChildAt(c).findViewById(R.id.rl_more);
                TextView title = list.getChildAt(c).findViewById(R.id.tv_title);
                // A row matches only if its rl_more is shown and its tv_title equals the section.
                // contentEquals compares the CharSequence without converting it first.
                if (more != null && more.isShown() && section.contentEquals(title.getText())) {
                    return more;
                }
            }
        }
        throw new AssertionError("no section " + section + " in " + Driver.visibleTexts(navi));
    }

    /** Clicks the row (the nearest clickable view) that shows the text, scrolling it into sight. */
    private static void clickRow(Activity activity, String text) {
        Screens.clickHolder(showing(activity, text));
    }

    /** The shown view with the text, the list scrolled down until it shows (list loading first). */
    private static View showing(Activity activity, String text) {
        // Gives up after 10 000 ms and rethrows the last AssertionError from Screens.find, so the
        // failure names what never showed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                return Screens.find(activity, text);
            } catch (AssertionError notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
                RecyclerView list = Screens.pullToLoadView(activity.getWindow().getDecorView()).getRecyclerView();
                // Scrolls 200 pixels only while the list can go further down. At the end it just
                // idles, giving a page that is still loading time to add rows.
                if (list.canScrollVertically(1)) {
                    list.scrollBy(0, 200);
                }
                Screens.idleFor(50);
            }
        }
    }

    private static int readCount(Activity list, String notice) {
        // Walks up from the title view until a parent holds tv_read, then strips the 人已确认阅读 suffix
        // and parses the rest. For example, "5人已确认阅读" gives 5.
        ViewGroup row = (ViewGroup) showing(list, notice).getParent();
        while (row.findViewById(R.id.tv_read) == null) {
            row = (ViewGroup) row.getParent();
        }
        String read = ((TextView) row.findViewById(R.id.tv_read)).getText().toString();
        return Integer.parseInt(read.replace("人已确认阅读", ""));
    }

    private static int rows(Activity activity) {
        // Counts the adapter's items, not the children on screen, so rows scrolled out of sight
        // are included.
        return Screens.pullToLoadView(activity.getWindow().getDecorView()).getRecyclerView().getAdapter().getItemCount();
    }

    /** Scrolls the list to its end, as a finger would, which asks for the next page. */
    private static void loadMore(Activity activity) {
        Screens.scrollToEnd(Screens.pullToLoadView(activity.getWindow().getDecorView()).getRecyclerView());
    }
}
