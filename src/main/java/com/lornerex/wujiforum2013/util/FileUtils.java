/*
 * Walks a file tree recursively to total its bytes, formats a byte count for display, and removes
 * a tree depth first.
 */
package com.lornerex.wujiforum2013.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存目录的大小计算和删除
 */
public class FileUtils {

    /**
     * 文件或目录（递归）的大小，单位字节；null 或不存在为 0
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the directory cannot be read; such a directory then counts
        // as 0 bytes.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转为可读的大小，如 512B、1.50KB、3.20MB
     */
    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024: 1536 gives 1.50KB, 5 * 1048576 gives 5.00MB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 删除文件或目录（连同其中的所有内容）
     */
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a directory that still has entries; for a
        // plain file listFiles is null and it is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFile(child);
            }
        }
        file.delete();
    }
}
