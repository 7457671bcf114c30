package com.obrirel.xss;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrirel.xss.im.main.services.XmppConnectionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would do it: starts the activities the app asks for, lets the main
 * looper run, and lets bindService reach the app's XmppConnectionService.
 */
public final class Driver {

    private static XmppConnectionService sService;

    /** The chat service of this test's run (the last run's is destroyed: its accounts go offline). */
    public static XmppConnectionService service() {
        return sService;
    }

    public static void registerServices() {
        if (sService != null) {
            sService.onDestroy();
        }
        Application app = RuntimeEnvironment.getApplication();
        XmppConnectionService service = sService = Robolectric.setupService(XmppConnectionService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, XmppConnectionService.class),
                new ComponentName(app, XmppConnectionService.class), service.onBind(null));
    }

    public static Activity launch(Class<? extends Activity> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Runs the main looper, starting each activity the app starts, until the activity shown is of
     * the class wanted (or, with null, until nothing more is started for quietMillis).
     */
    public static Activity follow(Activity current, Class<? extends Activity> wanted, long quietMillis) {
        long end = System.currentTimeMillis() + (wanted == null ? quietMillis : 15000);
        while (wanted == null || !wanted.isInstance(current)) {
            if (System.currentTimeMillis() > end) {
                if (wanted == null) {
                    return current;
                }
                throw new AssertionError("reached " + current.getClass().getName() + ", not " + wanted.getName());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(cls, next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                if (wanted == null) {
                    end = System.currentTimeMillis() + quietMillis;
                }
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return current;
    }

    /** The texts a person sees: the activity's shown TextViews, then those of shown dialogs. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
