/*
 * Enum singleton that lazily creates one instance of each BaseLogic subclass, keyed by class name,
 * and returns the cached instance on later requests. It also holds an application Context that
 * stays null until init is called.
 */
package com.obrirel.xss.logic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public enum AppLogic {
    INSTANCE;
    private Map<String, BaseLogic> mLogicMap;
    private Context mContext;

    AppLogic() {
        mLogicMap = new HashMap<>();
    }

    /**
     * Creates the instance through the class's no-arg constructor and runs its init before caching
     * it. If instantiation throws, the stack trace is printed, nothing is cached and null is
     * returned.
     */
    public <T> T getLogic(Class<T> logicClass) {
        BaseLogic logic = mLogicMap.get(logicClass.getName());
        if (logic == null) {
            synchronized (AppLogic.class) {
                try {
                    logic = (BaseLogic) logicClass.newInstance();
                    logic.init();
                    mLogicMap.put(logicClass.getName(), logic);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return (T) logic;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
