package com.lorvedor.scooter;

import java.lang.reflect.Field;

/**
 * Robolectric starts each test with a new clock, looper and windows but keeps the app's static fields from the
 * tests before: forget those that a new process would not have.
 */
public final class FreshApp {

    private FreshApp() {
    }

    public static void reset() {
        forgetTaps();
        // the re-login dialog of an earlier test still counts as showing
        set(com.lorvedor.scooter.util.AlertUtil.class, "mLoginDialog", null);
        set(com.lorvedor.scooter.util.AlertUtil.class, "mLoginDialogContext", null);
        // the scooter's type and Bluetooth state a new process starts with
        set(com.lorvedor.scooter.application.App.class, "euqiType", 1);
        set(com.lorvedor.scooter.application.App.class, "mConnectionState", 0);
        // screens of earlier tests stay subscribed to the process-wide bus
        set(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // no Taobao sign-in yet
        set(com.alibaba.baichuan.trade.biz.login.AlibcLogin.class, "login", false);
    }

    /**
     * The double-tap guards compare with the time of the last tap, from an earlier test's clock or from a moment ago
     * on Robolectric's still clock; a tap also clears ButterKnife's flag until the main looper runs again.
     */
    public static void forgetTaps() {
        set(com.lorvedor.scooter.util.BtnClickUtil.class, "lastClickTime", 0L);
        set(com.lorvedor.scooter.util.BtnClickUtil.class, "lastRequestTime", 0L);
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
