/*
 * Resolves the server addresses the app uses. Each getter reads the preference stored under its
 * key and falls back to the matching string resource when nothing is stored. getHttpUriBuilder
 * turns the API address into a Uri.Builder so callers can append paths and query parameters.
 */
package com.obrirel.xss.utils;

import android.net.Uri;

import com.obrirel.xss.R;
import com.obrirel.xss.XssApplication;

/**
 * 服务器地址。默认取字符串资源，存储的同名设置优先，这样可以把应用指向另一台服务器。
 */
public class AppConfig {
    public static final String KEY_API_SERVER = "api_server";
    public static final String KEY_UPLOAD_SERVER = "upload_server";
    public static final String KEY_STATIC_SERVER = "static_server";
    public static final String KEY_VOD_SERVER = "vod_server";
    public static final String KEY_XMPP_SERVER = "xmpp_server";

    /**
     * Reads the resource default on every call, which requires XssApplication.instance() to be
     * available. A value stored under key wins over that default.
     */
    private static String setting(String key, int defRes) {
        return PreferenceUtils.getString(key, XssApplication.instance().getString(defRes));
    }

    public static Uri.Builder getHttpUriBuilder() {
        return getHttpUriBuilder(setting(KEY_API_SERVER, R.string.api_server));
    }

    /**
     * Callers that already have a full address can build from it directly instead of using the
     * stored API server.
     */
    public static Uri.Builder getHttpUriBuilder(String url) {
        return Uri.parse(url).buildUpon();
    }

    public static String getUploadServer() {
        return setting(KEY_UPLOAD_SERVER, R.string.upload_server);
    }

    public static String getStaticServer() {
        return setting(KEY_STATIC_SERVER, R.string.static_server);
    }

    /** 视频上传地址（TXUGCPublish） */
    public static String getVodServer() {
        return setting(KEY_VOD_SERVER, R.string.vod_server);
    }

    /** 聊天服务器 "主机:端口"，代码里的占位域名（xss.example、im.example）连到这里 */
    public static String getXmppServer() {
        return setting(KEY_XMPP_SERVER, R.string.xmpp_server);
    }
}
