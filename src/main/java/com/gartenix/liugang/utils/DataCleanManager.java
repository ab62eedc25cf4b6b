/*
 * Cache upkeep built on two recursive walks over java.io.File, one summing file lengths and one
 * deleting depth-first, plus a formatter that turns byte counts into megabyte text.
 */
package com.gartenix.liugang.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小计算与清除
 */
public class DataCleanManager {

    /**
     * 内部与外部缓存目录的总大小，"0.0M" 格式
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while external storage is mounted, and getFolderSize
        // returns 0 for a null directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 文件或目录（含子目录）的字节数
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, whose own length is then the size.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 字节数换算成兆，保留一位小数，如 "1.5M"
     */
    public static String getFormatSize(double size) {
        // Example: 1572864 bytes is 1.5 MiB, giving "1.5M"; 0 bytes gives "0.0M"; HALF_UP rounds
        // 1.25 to 1.3.
        return BigDecimal.valueOf(size / 1024 / 1024).setScale(1, RoundingMode.HALF_UP).toPlainString() + "M";
    }

    /**
     * 删除目录下的所有文件，deleteThisPath 为 true 时连同该目录（或文件）本身
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        File[] files = file.listFiles();
        // Children are deleted first because File.delete fails on a directory that is not empty.
        if (files != null) {
            for (File child : files) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * 删除目录及其中的全部文件
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        deleteFolderFile(dir.getAbsolutePath(), true);
        // Success is judged by the directory being gone, because deleteFolderFile reports no
        // result.
        return !dir.exists();
    }
}
