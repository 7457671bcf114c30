/*
 * Abstract base for the request-making logic classes. It gives them a Context for string
 * resources, access to other logic singletons through AppLogic, and API URLs built on AppConfig's
 * URI builder.
 */
package com.obrirel.xss.logic;

import android.content.Context;

import com.obrirel.xss.utils.AppConfig;

public abstract class BaseLogic {
    private static final String TAG = "BaseLogic";
    protected Context mContext;

    public abstract void init();

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Both getString overloads resolve through the Context passed to setContext; that Context is
     * null until setContext is called.
     */
    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    protected <T> T getLogic(Class<T> logicClass) {
        return AppLogic.INSTANCE.getLogic(logicClass);
    }

    /**
     * 在 path 前拼接 public/api/v1/ 后作为默认地址的编码路径
     */
    protected String getUrl(String path) {
        // For example, getUrl("article/detail") sets the builder's encoded path to
        // public/api/v1/article/detail, replacing any path the builder already had.
        String newPath = "public/api/v1/" + path;
        return AppConfig.getHttpUriBuilder().encodedPath(newPath).toString();
    }

    /**
     * 以 url 为基础地址，path 作为编码路径
     */
    protected String getUrl(String url, String path) {
        return AppConfig.getHttpUriBuilder(url).encodedPath(path).toString();
    }
}
