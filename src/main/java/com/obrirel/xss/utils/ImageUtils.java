/*
 * Captures a View into a Bitmap and writes bitmaps out as JPEG, either into the public gallery or
 * into an app folder for sharing. saveImageToGallery splits by API level. From Android 10 it
 * inserts a pending MediaStore row, streams the image into it, then publishes or deletes the row.
 * On earlier versions it writes a file under the public Pictures folder and asks the media scanner
 * to index it. Both save paths use quality 100 and a name made of a prefix plus the current
 * milliseconds.
 */
package com.obrirel.xss.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * 把 View 当前显示的内容画成一张图；View 还没有尺寸时返回 null。
     */
    public static Bitmap getViewBitmap(View view) {
        // A view that has not been laid out has zero size, and createBitmap throws for a zero
        // dimension, so null is returned first.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view's current state, including its children, into the new ARGB_8888 bitmap.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存到系统相册的 Pictures/dirName 下，并提示结果。
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String dirName) {
        if (context == null || bitmap == null) {
            ToastHelper.toastLongMessage("保存失败");
            return false;
        }
        // Name is dirName, an underscore, the milliseconds and .jpg, so dirName Poster gives
        // Poster_<millis>.jpg and successive saves get distinct names unless they fall in the same
        // millisecond.
        String fileName = dirName + "_" + System.currentTimeMillis() + ".jpg";
        boolean ok = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + dirName);
            // IS_PENDING 1 keeps the entry hidden from other apps until the bytes are written.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // A null stream counts as failure, the same as compress returning false.
                    ok = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On success the row is published by clearing IS_PENDING; on failure the
                // half-written row is deleted so no empty entry stays in the gallery.
                if (ok) {
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(uri, values, null, null);
                } else {
                    resolver.delete(uri, null, null);
                }
            }
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
            dir.mkdirs();
            File file = new File(dir, fileName);
            ok = writeBitmap(bitmap, file);
            if (ok) {
                // 通知相册扫描新文件
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }
        // A toast is shown for every outcome, including a null insert result, which leaves ok
        // false.
        ToastHelper.toastLongMessage(ok ? "已保存到相册" : "保存失败");
        return ok;
    }

    /**
     * 存到应用目录下的 dirName 子目录，供分享；失败或没有图时返回 null。
     */
    public static File saveToShare(Context context, Bitmap bitmap, String dirName) {
        if (context == null || bitmap == null) {
            return null;
        }
        // The folder comes from AppUtils.getXssFilePath; the share_ prefix plus milliseconds gives
        // each call a distinct name.
        File file = new File(AppUtils.getXssFilePath(context, dirName), "share_" + System.currentTimeMillis() + ".jpg");
        return writeBitmap(bitmap, file) ? file : null;
    }

    /**
     * Shared JPEG writer at quality 100; an IO error is logged and reported as false, as is a
     * failed compress.
     */
    private static boolean writeBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
