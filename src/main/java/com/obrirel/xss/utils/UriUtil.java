/*
 * Converts files and paths to shareable Uris, and a content Uri back to a File. From Android 7.0
 * the Uri comes from FileProvider with a fixed authority that must match a provider declared in
 * the manifest; earlier versions use a plain file Uri.
 */
package com.obrirel.xss.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtil {


    /**
     * 转换 File 为 Uri
     */
    public static Uri fromFile(Context context, File file) {
        Uri imageUri;
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths; it is not caught here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            imageUri = FileProvider.getUriForFile(context, "com.obrirel.xss.files", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * 转换 path 为 Uri
     */
    public static Uri fromFile(Context context, String path) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            imageUri = FileProvider.getUriForFile(context, "com.obrirel.xss.files", new File(path));
        } else {
            imageUri = Uri.fromFile(new File(path));
        }
        return imageUri;
    }

    /**
     * Resolves the "_data" column of the uri to a File, falling back to the uri path
     * when the query returns no cursor.
     */
    private static File uri2File(Activity activity, Uri uri) {
        try {
            String[] proj = {"_data"};
            String path = null;
            // Queries the media "_data" column, which holds the file path on the device.
            Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);
            // With no cursor, the uri's own path is taken as the file path.
            if (actualimagecursor == null) {
                path = uri.getPath();
            } else {
                int actual_image_column_index
                        = actualimagecursor.getColumnIndexOrThrow("_data");
                actualimagecursor.moveToFirst();
                path = actualimagecursor.getString(actual_image_column_index);
            }
            // A failure such as an empty cursor or a null path is caught below and returns null.
            File file = new File(path);
            return file;

        } catch (Exception e) {
            Log.d("uri2File", e.getMessage());
            return null;
        }
    }
}
