/*
 * Returns the device's ANDROID_ID from secure settings, read through the application's content
 * resolver.
 */
package com.obrirel.xss.utils;

import android.provider.Settings;

import com.obrirel.xss.XssApplication;

public class DeviceIDUtil {
    public static String getDeviceId() {
        return Settings.Secure.getString(XssApplication.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
