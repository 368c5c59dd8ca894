/* Stand-in for the Getui push SDK's PushManager (not served by any reachable registry; the push servers
   can't be reached here): initialize() starts the app's push service and registers the device; once both it
   and registerPushIntentService() have been called, the registered GTIntentService is started with the
   client id (derived from the device's ANDROID_ID and the package name), as the real SDK does after it
   registers. */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 个推 SDK 入口
 */
public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private String clientId;
    private Class<? extends GTIntentService> intentServiceClass;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化：启动应用的推送服务并注册得到 client id
     *
     * @param userServiceClass 应用自己的推送服务（Service 子类）
     */
    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        if (userServiceClass != null && Service.class.isAssignableFrom(userServiceClass)) {
            startService(new Intent(appContext, userServiceClass));
        }
        clientId = createClientId(appContext);
        deliverClientId();
    }

    /**
     * 注册接收消息的服务；已初始化时马上把 client id 交给它
     */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        if (appContext == null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        intentServiceClass = serviceClass;
        deliverClientId();
    }

    private void deliverClientId() {
        if (clientId == null || intentServiceClass == null) {
            return;
        }
        Intent intent = new Intent(appContext, intentServiceClass);
        intent.setAction(GTIntentService.ACTION_RECEIVE_CLIENT_ID);
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId);
        startService(intent);
    }

    private void startService(Intent intent) {
        try {
            appContext.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            // 应用在后台时系统不允许启动服务
            Log.w(TAG, "start service failed: " + e);
        }
    }

    /**
     * 同一设备上的同一应用得到同一个 32 位十六进制 client id
     */
    private static String createClientId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (androidId == null ? "" : androidId) + "|" + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
