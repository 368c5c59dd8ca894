/*
 * Supports taking a photo and correcting its orientation. createImageFile reserves a uniquely
 * named JPEG in the app's external pictures directory, or in the cache directory when that is
 * unavailable. getBitmapFromDegree reads a saved image's EXIF orientation as 0, 90, 180 or 270
 * degrees, and rotateBitmapByDegree turns a bitmap by that angle, recycling the input whenever a
 * separate bitmap is produced.
 */
package com.lorvedor.scooter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照 / 裁剪相关工具
 */
public class ImageCropUtil {

    /**
     * 创建拍照保存用的临时文件（应用私有图片目录，不可用时用缓存目录），失败返回 null
     * 该目录在 file_paths.xml 中已声明，可通过 FileProvider 交给相机
     */
    public static File createImageFile(Context context) {
        // The timestamp has one-second resolution. createTempFile appends its own generated
        // suffix, so two calls within the same second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = context.getCacheDir();
        }
        // If the directory is missing and cannot be created, the method returns null rather than
        // throwing.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            return null;
        }
        try {
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取图片 EXIF 中的旋转角度（0/90/180/270），读取失败返回 0
     *
     * @param path 图片文件路径
     */
    public static int getBitmapFromDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations also land here and report 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 将图片按顺时针旋转指定角度，角度为 0 时原样返回
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Any multiple of 360, negative ones included, returns the same bitmap with nothing
        // recycled.
        if (bm == null || degree % 360 == 0) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            // The input is recycled only when createBitmap produced a different bitmap, because
            // the returned object must stay usable.
            if (rotated != bm) {
                bm.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On OutOfMemoryError the unrotated input is returned, still unrecycled.
            return bm;
        }
    }
}
