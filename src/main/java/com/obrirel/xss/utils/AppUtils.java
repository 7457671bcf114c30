/*
 * Small helpers shared across the app. They store the logged-in user and the current class as JSON
 * in preferences, read resources and package version data, and show the keyboard. They also build
 * paths under the app's file directory and open the phone dialer. Reads of the stored objects
 * return null when nothing has been saved.
 */
package com.obrirel.xss.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obrirel.xss.XssApplication;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.XssUserInfo;

import java.io.File;

public class AppUtils {
    /**
     * 登录用户存在 appSession 下，SplashActivity 以它判断是否已登录；当前班级存在 current_class 下。
     */
    private static final String KEY_SESSION = "appSession";
    private static final String KEY_CURRENT_CLASS = "current_class";

    public static void saveCurrentUser(XssUserInfo user) {
        // Serialized with Gson. Saving null stores the text null, which Gson reads back as null.
        PreferenceUtils.setString(KEY_SESSION, new Gson().toJson(user));
    }

    public static XssUserInfo getCurrentUser() {
        String json = PreferenceUtils.getString(KEY_SESSION, "");
        // An empty string means no user was saved, so null is returned without parsing.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, XssUserInfo.class);
    }

    public static void saveCurrentClass(ClassBean classBean) {
        PreferenceUtils.setString(KEY_CURRENT_CLASS, new Gson().toJson(classBean));
    }

    public static ClassBean getCurrentClass() {
        String json = PreferenceUtils.getString(KEY_CURRENT_CLASS, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ClassBean.class);
    }

    public static String getString(int resId) {
        return XssApplication.instance().getString(resId);
    }

    public static void showInputMethod(EditText editText) {
        // Focus is requested first, because the input method opens only for a focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for basic package data only. A missing package yields null, which the
            // version getters turn into an empty name or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 应用文件的根目录，以分隔符结尾。
     */
    public static String getXssPath() {
        Context context = XssApplication.instance();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        // For a root R the result is R/xss/, always with a trailing separator so callers can
        // append names.
        return new File(root, "xss").getAbsolutePath() + File.separator;
    }

    /**
     * 根目录下的子目录（不存在则创建），以分隔符结尾，调用方直接拼文件名。
     */
    public static String getXssFilePath(Context context, String sub) {
        File dir = new File(getXssPath(), sub);
        // Existing directories are left as they are, and the path is returned whatever mkdirs
        // reports.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XssApplication.instance().startActivity(intent);
    }
}
