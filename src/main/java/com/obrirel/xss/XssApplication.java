/*
 * Keeps the Application object in a static field and, when the process starts, initializes
 * preferences, background tasks, app logic, the OkGo HTTP client and activity tracking, in that
 * order.
 */
package com.obrirel.xss;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.obrirel.xss.base.ActivityLifecycleManager;
import com.obrirel.xss.logic.AppLogic;
import com.obrirel.xss.utils.BackgroundTasks;
import com.obrirel.xss.utils.PreferenceUtils;

public class XssApplication extends Application {
    private static XssApplication sInstance;

    public static XssApplication instance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance() returns null until this line runs, so it is set before the init calls below.
        sInstance = this;
        PreferenceUtils.init(this);
        BackgroundTasks.initInstance();
        AppLogic.INSTANCE.init(this);
        OkGo.getInstance().init(this);
        ActivityLifecycleManager.get().init(this);
    }
}
