/*
 * Measures and empties directory trees, recursing into subfolders, and formats byte counts for
 * display.
 */
package com.obrirel.xss.utils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存目录的大小统计与清理。
 */
public class StorageCleanUtils {

    /**
     * 目录（含子目录）里所有文件的字节数；不存在时为 0。
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder that cannot be read, which then counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 字节数转成显示用的文字，如 0MB、12.50KB、3.20MB、1.05GB。
     */
    public static String getFormatSize(long size) {
        if (size <= 0) {
            return "0MB";
        }
        // Each unit must stay below 1024 before the next is tried: 1536 gives 1.50KB, while
        // 1048576 gives 1.00MB because 1024 KB is not below 1024. The default locale sets the
        // decimal mark, so some devices show 1,50KB.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", mb);
        }
        return String.format(Locale.getDefault(), "%.2fGB", mb / 1024.0);
    }

    /**
     * 删除 path 下的所有文件和子目录，path 本身保留。
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        // A path that does not exist or is a plain file gives null here, and nothing is deleted.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteRecursive(f);
        }
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; delete results are
     * ignored, so anything that cannot be removed is left without notice.
     */
    private static void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteRecursive(f);
                }
            }
        }
        file.delete();
    }
}
