/*
 * Renders text as a QR code with the highest error correction and can overlay a centred logo
 * scaled to one fifth of the code's width. The result is written as a JPEG at quality 100.
 * createQRImage validates its inputs, encodes with ZXing into a BitMatrix, expands the matrix into
 * an ARGB pixel array and passes the bitmap to addLogo. It then creates any missing parent
 * directories and compresses to the file. Every failure path returns false, and the stream is
 * closed in finally.
 */
package com.lorvedor.scooter.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具
 */
public class EncodeUtil {

    /**
     * 生成二维码图片并保存到文件
     *
     * @param content  二维码内容
     * @param widthPix  图片宽度（像素）
     * @param heightPix 图片高度（像素）
     * @param logoBm   中间的 logo，可为 null
     * @param filePath 保存路径（JPEG）
     * @return 生成并保存成功返回 true
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        // Empty content, a non-positive size or an empty path returns false before any encoding
        // work.
        if (TextUtils.isEmpty(content) || widthPix <= 0 || heightPix <= 0 || TextUtils.isEmpty(filePath)) {
            return false;
        }
        FileOutputStream out = null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别高，中间盖上 logo 也能识别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Sets the quiet zone around the code to one module.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            // The buffer is row-major: pixel (x, y) sits at index y * widthPix + x, so x = 3, y =
            // 2 in a 200-wide image is index 403.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Set modules become opaque black and all others opaque white.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm);
            }

            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked. If it fails, opening the stream throws
                // FileNotFoundException, which is caught below and gives false.
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // Returns compress's own success flag, so a failed write reports false without any
            // exception.
            return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (WriterException | IOException | IllegalArgumentException e) {
            // Encoding, file and argument errors are all handled the same way: logged, then false.
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 在二维码中间绘制 logo，logo 宽度为二维码宽度的 1/5
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // If any dimension is zero, the QR bitmap is returned unchanged without a logo.
        if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // The scale makes the logo one fifth of the QR width. A 500-px code with a 200-px logo
        // gives 500 / 5 / 200 = 0.625, so the logo draws 125 px wide, with height scaled by the
        // same factor.
        float scale = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the centre and then drawing the logo at its unscaled centred position
        // keeps it centred after scaling.
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        return bitmap;
    }
}
