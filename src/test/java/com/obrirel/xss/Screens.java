package com.obrirel.xss;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.base.ActivityLifecycleManager;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.RootActivity;
import com.obrirel.xss.ui.login.LoginActivity;
import com.obrirel.xss.ui.login.ResetPasswordActivity;
import com.obrirel.xss.ui.my.MainMyActivity;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a person does on the screens, for the tests: a new run of the app in this JVM, login from
 * the start, finding and clicking what is shown.
 */
public final class Screens {

    /**
     * A new run of the app: the observers and activities of earlier tests in this JVM dropped,
     * ButterKnife's click debounce open, the backend stand-in and the chat service joined.
     */
    public static void fresh() {
        try {
            ((List<?>) field(NotificationCenter.class, "mObservers").get(NotificationCenter.INSTANCE)).clear();
            field(ActivityLifecycleManager.class, "mApplication").set(ActivityLifecycleManager.get(), null);
            ((List<?>) field(ActivityLifecycleManager.class, "mActivities").get(ActivityLifecycleManager.get())).clear();
            field(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled").setBoolean(null, true);
            // FileProvider keeps the folders of the first run's Application, which each test's new one no longer has
            ((java.util.Map<?, ?>) field(androidx.core.content.FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Backends.start();
        Driver.registerServices();
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** From the start to NaviActivity with a password (the seed users' is 123456). */
    public static NaviActivity login(String phone, String password) {
        PreferenceUtils.setBoolean("app_agreement_flag", true);
        Activity login = Driver.follow(Driver.launch(SplashActivity.class), LoginActivity.class, 0);
        ((EditText) login.findViewById(R.id.edt_mobile_pwd)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        click(login.findViewById(R.id.btn_login));
        return (NaviActivity) Driver.follow(login, NaviActivity.class, 0);
    }

    /** From the start to NaviActivity with a new SMS code: a phone first seen makes a new user. */
    public static NaviActivity loginByCode(String phone) {
        PreferenceUtils.setBoolean("app_agreement_flag", true);
        Activity login = Driver.follow(Driver.launch(SplashActivity.class), LoginActivity.class, 0);
        click(login.findViewById(R.id.tv_login_type));
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(phone);
        long sent = Backends.start().outbox().stream().filter(m -> m[0].equals(phone)).count();
        click(login.findViewById(R.id.tv_get_code));
        Backends.idleUntil(() -> Backends.start().outbox().stream().filter(m -> m[0].equals(phone)).count() > sent);
        ((EditText) login.findViewById(R.id.edt_code)).setText(Backends.start().lastCode(phone));
        click(login.findViewById(R.id.btn_login));
        return (NaviActivity) Driver.follow(login, NaviActivity.class, 0);
    }

    /** Clicks the view and lets the main looper run (ButterKnife opens its debounce there). */
    public static void click(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing happens on a click of " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the nearest clickable holder of the view (the view itself, if clickable). */
    public static void clickHolder(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Clicks the shown view with that text, in the activity or a shown dialog. */
    public static void click(Activity activity, String text) {
        click(find(activity, text));
    }

    /** The shown TextView with that text, in a shown dialog or the activity. */
    public static View find(Activity activity, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (view != null) {
                return view;
            }
        }
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shown reads " + text + " in " + Driver.visibleTexts(activity));
        }
        return view;
    }

    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of that class that the activity (a RootActivity, say) shows. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(activity.getClass().getName() + " shows no " + cls.getName());
    }

    /** Lets the calls in flight answer now (not into a later step or the next test's start). */
    public static void settle() {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        do {
            Backends.idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** Waits, running the main looper, until the activity shows that text. */
    public static void waitFor(Activity activity, String text) {
        Backends.idleUntil(() -> Driver.visibleTexts(activity).contains(text));
    }

    /** The screen that the activity's last action started. */
    public static Activity next(Activity from) {
        Activity next = Driver.follow(from, null, 300);
        if (next == from) {
            throw new AssertionError("nothing was started from " + from + ": " + Driver.visibleTexts(from));
        }
        return next;
    }

    /** Waits, running the main looper, until a toast of this test has read that text. */
    public static void waitForToast(String text) {
        try {
            Backends.idleUntil(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + "; the latest: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** The text of the TextView of that id within the holder (a row, a screen's decor view). */
    public static String textOf(View holder, int id) {
        return ((TextView) holder.findViewById(id)).getText().toString();
    }

    /** The list row (the RecyclerView's child) that holds the shown view. */
    public static View listRowHolding(View shown) {
        View v = shown;
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list row that shows that text in the activity. */
    public static View listRowShowing(Activity activity, String text) {
        return listRowHolding(find(activity, text));
    }

    /** navi's My tab (MainMyActivity). */
    public static MainMyActivity myPage(NaviActivity navi) {
        click(navi.findViewById(R.id.rl_to_my));
        return (MainMyActivity) Driver.follow(navi, MainMyActivity.class, 0);
    }

    /** From My: 编辑 → 修改密码, the old and new password typed and sent; gives the password screen. */
    public static Activity changePassword(Activity my, String oldPassword, String newPassword) {
        click(my.findViewById(R.id.rl_edit));
        Activity profile = Driver.follow(my, RootActivity.class, 0);
        click(profile.findViewById(R.id.rl_modify_password));
        Activity reset = Driver.follow(profile, ResetPasswordActivity.class, 0);
        ((EditText) reset.findViewById(R.id.edt_old_password)).setText(oldPassword);
        ((EditText) reset.findViewById(R.id.edt_new_pwd)).setText(newPassword);
        ((EditText) reset.findViewById(R.id.edt_confirm_pwd)).setText(newPassword);
        click(reset.findViewById(R.id.btn_modify));
        return reset;
    }

    /** Pulls the shown list down from its top and lets go, which refreshes it. */
    public static void pullToRefresh(Activity activity) {
        PullToLoadView view = pullToLoadView(activity.getWindow().getDecorView());
        view.getRecyclerView().scrollToPosition(0);
        idleFor(50);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float[] ys = {20, 60, 600, 1200};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        if (!view.isLoading()) {
            throw new AssertionError("the pull started no refresh");
        }
        idleFor(50);
    }

    /** The shown PullToLoadView within the view, or null. */
    public static PullToLoadView pullToLoadView(View view) {
        if (view instanceof PullToLoadView && view.isShown()) {
            return (PullToLoadView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PullToLoadView found = pullToLoadView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list to its end, as a finger would, which asks a PullToLoadView for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 400);
            idleFor(20);
        }
        idleFor(300);
    }

    /** Runs the main looper's clock forward that many milliseconds. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
