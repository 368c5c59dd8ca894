package com.lorvedor.scooter.util;

import java.util.Locale;

/**
 * 颜色转换工具
 */
public class ColorUtil {

    /**
     * 颜色值转 8 位十六进制文本 AARRGGBB（不带 #），如 0xFFFF0000 -> "FFFF0000"
     * 加上 "#" 即可交给 Color.parseColor，去掉前两位即 RRGGBB
     */
    public static String toHexFromColor(int color) {
        return String.format(Locale.US, "%08X", color);
    }
}
