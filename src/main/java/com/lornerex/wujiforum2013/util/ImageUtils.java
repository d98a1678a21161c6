/*
 * Prepares photos for upload: decodeBitmapWithOrientation reads the EXIF orientation, decodes a
 * memory-saving subsample and then rotates and scales to the requested bounds, saveuploadFile
 * writes the result as a JPEG into a given directory, and getStringExif gathers selected EXIF tags
 * into a JSON string to send along. saveToFile is a separate full-quality JPEG writer. All methods
 * work on local file paths.
 */
package com.lornerex.wujiforum2013.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片的保存、EXIF 读取和上传前的缩放
 */
public class ImageUtils {

    /**
     * 上传时附带的 EXIF 标签
     */
    private static final String[] EXIF_TAGS = {
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_FLASH,
            ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_IMAGE_WIDTH, ExifInterface.TAG_IMAGE_LENGTH,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF
    };

    /**
     * 以 JPEG 保存到 path；bitmap 为 null 时不写文件
     */
    public static void saveToFile(String path, Bitmap bitmap) {
        // A null bitmap means nothing to save, so the file at path is left untouched.
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100; an IOException is printed and not passed to the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地图片 (file:// Uri) 的 EXIF 标签，JSON 格式，如 {"Make":"Canon","FNumber":"2.8"}；只含图片中有的标签
     */
    public static String getStringExif(Uri uri) throws IOException {
        ExifInterface exif = new ExifInterface(uri.getPath());
        // LinkedHashMap keeps the order of EXIF_TAGS in the JSON output.
        Map<String, String> tags = new LinkedHashMap<>();
        for (String tag : EXIF_TAGS) {
            String value = exif.getAttribute(tag);
            // Tags absent from the file come back null and are left out rather than written as
            // null.
            if (value != null) {
                tags.put(tag, value);
            }
        }
        return new JSONObject(tags).toString();
    }

    /**
     * 解码图片：按 EXIF 方向旋转，并等比缩小到 maxW x maxH 以内（0 为不限制）
     */
    public static Bitmap decodeBitmapWithOrientation(String path, int maxW, int maxH) throws IOException {
        int degrees = getRotation(path);
        // 旋转 90/270 度后宽高互换，所以按原图方向比较时限制也互换
        boolean swap = degrees == 90 || degrees == 270;
        // E.g. maxW 1080, maxH 1920 and a 90-degree photo give limitW 1920, limitH 1080, applied
        // to the unrotated pixels.
        int limitW = swap ? maxH : maxW;
        int limitH = swap ? maxW : maxH;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // How many times the image exceeds its tighter limit, never below 1: 4000x3000 against
        // 1920x1080 gives max(2.08, 2.78) = 2.78.
        float ratio = 1f;
        if (limitW > 0) {
            ratio = Math.max(ratio, (float) options.outWidth / limitW);
        }
        if (limitH > 0) {
            ratio = Math.max(ratio, (float) options.outHeight / limitH);
        }
        // 先按 2 的幂采样解码，节省内存，再精确缩放
        int sample = 1;
        // Largest power of two not above ratio: 2.78 gives 2, so the decode is 2000x1500 and never
        // smaller than the limits.
        while (sample * 2 <= ratio) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // Exact factor from the decoded size: min(1920/2000, 1080/1500) = 0.72 gives 1440x1080,
        // which the rotation turns into 1080x1440 inside 1080x1920. scale never exceeds 1, so
        // small images are not enlarged.
        float scale = 1f;
        if (limitW > 0) {
            scale = Math.min(scale, (float) limitW / bitmap.getWidth());
        }
        if (limitH > 0) {
            scale = Math.min(scale, (float) limitH / bitmap.getHeight());
        }
        // Nothing to rotate or shrink, so the decoded bitmap is returned as it is.
        if (degrees == 0 && scale == 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        matrix.postScale(scale, scale);
        // createBitmap moves the rotated, scaled result so it starts at the origin; filtering
        // smooths the downscale.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the same object when the matrix changes nothing; recycling it
        // then would destroy the result.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 把 bitmap 以 JPEG 写入 dir 中的新文件；recycle 为 true 时写完回收 bitmap
     */
    public static File saveuploadFile(File dir, boolean recycle, Bitmap bitmap) throws IOException {
        // createTempFile puts a unique part between prefix and suffix, so repeated uploads never
        // overwrite each other.
        File file = File.createTempFile("upload_", ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Recycled only after the stream is closed; the caller must not touch the bitmap
        // afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return file;
    }

    /**
     * EXIF 方向对应的顺时针旋转角度
     */
    private static int getRotation(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Mirrored and transposed orientations fall to 0, as does a missing tag through the
        // ORIENTATION_NORMAL default.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
