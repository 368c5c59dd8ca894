/*
 * Thin static wrappers over one private SharedPreferences file. Each getter returns the stored
 * value or the caller's default. Each setter, and remove, commits through apply, which updates the
 * in-memory copy at once and writes to disk asynchronously.
 */
package com.lorvedor.scooter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具，所有键值存放在同一个文件中
 */
public class PrefUtil {

    private static final String PREF_NAME = "scooter_config";

    private static SharedPreferences getPref(Context context) {
        // Looked up on every call; Android returns the same instance for the same name, so
        // repeated lookups share one store.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    /**
     * 删除某个键
     */
    public static void remove(Context context, String key) {
        getPref(context).edit().remove(key).apply();
    }
}
