/*
 * A singleton that keeps a list of live activities, using Application lifecycle callbacks. An
 * activity is added when it is created and removed when it is destroyed. finishAllActivity
 * finishes every activity in the list. Nothing is tracked until init has registered the callbacks,
 * and only activities created after that point are seen.
 */
package com.obrirel.xss.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建的 Activity，供登录/退出时一次关闭。
 * 通过 Application.ActivityLifecycleCallbacks 跟踪，需在 Application.onCreate 中调用 init。
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

    private ActivityLifecycleManager() {
    }

    public static ActivityLifecycleManager get() {
        return INSTANCE;
    }

    /**
     * 注册生命周期回调，重复调用只注册一次
     */
    public void init(Application application) {
        // mApplication marks registration. Any later call, even with another Application, is
        // ignored.
        if (mApplication != null) {
            return;
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 关闭当前已记录的 Activity。调用前刚启动的下一个页面此时还未创建，所以不受影响。
     */
    public void finishAllActivity() {
        // Works on a copy and clears the list first, so removals from onActivityDestroyed never
        // touch the list being iterated.
        List<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped, so finish is not called on them a
            // second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：关闭全部 Activity
     */
    public void appExit() {
        // Same effect as finishAllActivity; nothing beyond finishing the tracked activities is
        // done.
        finishAllActivity();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Keeps at most one entry per activity.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // No effect if finishAllActivity has already cleared the entry.
        mActivities.remove(activity);
    }
}
