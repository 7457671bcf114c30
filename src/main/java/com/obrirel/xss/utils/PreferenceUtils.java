/*
 * Static wrapper over the app's default SharedPreferences for strings, booleans, longs and
 * JSON-encoded lists. init must run before any other method, because every read and write goes
 * through prefs(), which builds on the stored context. Writes use apply, so they return before the
 * data reaches disk.
 */
package com.obrirel.xss.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用的默认 SharedPreferences，由 XssApplication 在启动时给出 Context。
 */
public class PreferenceUtils {
    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context rather than the given one, so the static field does not
        // pin an Activity.
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static <T> void putListData(String key, List<T> list) {
        // Stored as one JSON array string under key; read it back with getListData and the same
        // element class.
        setString(key, new Gson().toJson(list));
    }

    /**
     * 取回 putListData 存的列表，没有时返回 null。
     */
    public static <T> List<T> getListData(String key, Class<T> cls) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        Gson gson = new Gson();
        LinkedList<T> list = new LinkedList<>();
        // Elements are decoded one by one with cls because the element type of List<T> is erased
        // at runtime; the result is a LinkedList whatever list type was stored.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
