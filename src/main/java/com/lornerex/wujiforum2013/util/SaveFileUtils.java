/*
 * Lazily created singleton with no state; each getPhotoSavedPath call rebuilds the upload
 * directory path under the application cache and recreates the directory if it was removed, e.g.
 * after the cache was cleared.
 */
package com.lornerex.wujiforum2013.util;

import com.lornerex.wujiforum2013.WujiApplication;

import java.io.File;

/**
 * 上传图片的保存目录
 */
public class SaveFileUtils {

    private static SaveFileUtils sInst;

    public static synchronized SaveFileUtils getInst() {
        if (sInst == null) {
            sInst = new SaveFileUtils();
        }
        return sInst;
    }

    /**
     * 应用缓存中的 upload 目录，不存在时创建
     */
    public File getPhotoSavedPath() {
        File dir = new File(WujiApplication.getApp().getCacheDir(), "upload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
