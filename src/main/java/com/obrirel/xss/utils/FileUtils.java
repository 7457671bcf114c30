/*
 * Turns picked content into local file paths and makes JPEG thumbnails for videos.
 * getRealPathFromUri uses a readable path the provider reports if there is one. Otherwise it
 * copies the stream into a picked folder under the app cache, naming the copy from the display
 * name, the last URI segment or a timestamp. getVideoThumb grabs a frame with
 * MediaMetadataRetriever and writes it into the Thumb folder given by AppUtils. Failures are
 * printed and turned into null rather than thrown.
 */
package com.obrirel.xss.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.obrirel.xss.XssApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Uri 转本地路径：file:// 直接取路径；content:// 先查 _data 列，查不到就把内容
     * 按原文件名复制到缓存目录再返回副本路径。都不行时返回 null。
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A URI without a scheme is treated like a file URI, so a bare path comes back unchanged
        // from getPath.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // A null cursor is allowed in try-with-resources; a failing query is only logged, and the
        // method falls through to copying the stream.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex("_data");
                if (dataIndex >= 0) {
                    String data = cursor.getString(dataIndex);
                    // The _data path is returned only if it is non-empty and readable; otherwise
                    // the display name is kept for naming the copy.
                    if (!TextUtils.isEmpty(data) && new File(data).canRead()) {
                        return data;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Name fallback order: provider display name, then the last path segment, then file_ plus
        // the current milliseconds.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        // 只取文件名部分，防止带路径分隔符
        name = name.substring(name.lastIndexOf('/') + 1);
        // All copies share this one folder and are named by the source name alone, so picking two
        // items with the same name overwrites the earlier copy; a name like docs/a.pdf has become
        // a.pdf by now.
        File dir = new File(context.getCacheDir(), "picked");
        // The mkdirs result is ignored; if the folder cannot be made, opening the output stream
        // fails and the IOException branch returns null.
        dir.mkdirs();
        File out = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            // Streams in 8 KB chunks, so a large video is never held in memory whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取视频第一帧作封面，存成 jpg，返回其路径；取不到帧时返回 null。
     */
    public static String getVideoThumb(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            // The thumbnail is named after the video without its last extension: clip.v1.mp4 gives
            // clip.v1_thumb.jpg, while a name whose only dot is at index 0, such as .mp4, is kept
            // whole. A later video with the same name overwrites this thumbnail.
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
            File thumb = new File(AppUtils.getXssFilePath(XssApplication.instance(), "Thumb"), name + "_thumb.jpg");
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                // JPEG quality 80; the stream is closed before the path is returned.
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return thumb.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // release runs on every path, including the early return for a null frame, and a
            // failure inside it is only logged.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
