package com.obrirel.xss;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrirel.xss.base.ActivityLifecycleManager;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.login.LoginActivity;
import com.obrirel.xss.utils.PreferenceUtils;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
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

    /** From the start to NaviActivity with an SMS code: a phone first seen makes a new user. */
    public static NaviActivity loginByCode(String phone) {
        PreferenceUtils.setBoolean("app_agreement_flag", true);
        Activity login = Driver.follow(Driver.launch(SplashActivity.class), LoginActivity.class, 0);
        click(login.findViewById(R.id.tv_login_type));
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(phone);
        int sent = Backends.start().outbox().size();
        click(login.findViewById(R.id.tv_get_code));
        Backends.idleUntil(() -> Backends.start().outbox().size() > sent && Backends.start().lastCode(phone) != null);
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

    static View find(View view, String text) {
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

    /** Waits, running the main looper, until the activity shows that text. */
    public static void waitFor(Activity activity, String text) {
        Backends.idleUntil(() -> Driver.visibleTexts(activity).contains(text));
    }
}
