/*
 * Sets up shared static state and third-party SDKs when the process starts, and offers app-wide
 * exit and restart. onCreate stores this instance and fresh empty user, scooter and scooter-list
 * objects in static fields for other code to read. Analytics pre-init always runs, while full
 * analytics and push setup run only when the stored "private-agree" flag is true. exit finishes
 * the activities held in activitys, and restartApp calls it before launching SplashActivity.
 */
package com.lorvedor.scooter.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.amap.api.maps.MapsInitializer;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.bean.User;
import com.lorvedor.scooter.service.PushIntentService;
import com.lorvedor.scooter.service.PushService;
import com.lorvedor.scooter.ui.activity.SplashActivity;
import com.lorvedor.scooter.util.PrefUtil;
import com.igexin.sdk.PushManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * exit finishes only the activities held in this list.
     */
    public static List<Activity> activitys = new LinkedList<>();
    public static Application application;
    public static User userResult;
    public static Scooter scooterResult;
    public static List<Scooter> mScooterList;

    public static int mConnectionState = 0;
    private MediaPlayer mediaPlayer;
    public static int euqiType = 1;

    {
        // Instance initializer, so the WeChat platform config is set before onCreate runs.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        userResult = new User();
        scooterResult = new Scooter();
        mScooterList = new ArrayList<>();
        //umeng初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "umeng");
        // Full analytics and push init wait for stored privacy consent; until then only pre-init
        // has happened.
        if (PrefUtil.getBoolean(this, "private-agree", false)) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
            /**
             * 个推SDK初始化
             */
            PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);
        }

        //litepal初始化 创建db
        LitePal.initialize(this);
        UILApplication.initImageLoader(getApplicationContext());
        //高德地图
        MapsInitializer.updatePrivacyShow(this, true, true);
        // Map privacy agreement follows the stored "private-agree" consent preference.
        MapsInitializer.updatePrivacyAgree(this, PrefUtil.getBoolean(this, "private-agree", false));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    /**
     * Returns null if called before onCreate has assigned the instance.
     */
    public static Application getApplication() {
        return application;
    }


    /**
     * 关闭所有Activity
     */
    public static void exit() {
        for (Activity activity : activitys) {
            activity.finish();
        }
    }


    /**
     * 重新启动应用
     */
    public void restartApp() {


        exit();
        Intent intent = new Intent(this, SplashActivity.class);
        // Required because the activity is started from the Application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

}
