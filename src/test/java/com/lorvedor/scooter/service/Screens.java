package com.lorvedor.scooter.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.mqtt.MqttClientService;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.util.BtnClickUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Small steps the service-tab tests share: log in through LoginActivity, follow started screens, tap like a user. */
final class Screens {

    private Screens() {
    }

    /** Logs in on LoginActivity and builds the HomeActivity it starts. */
    static HomeActivity login(String phone, String password) {
        try {
            // the app's click guard keeps its last time in a static across tests, while the test clock restarts
            Field last = BtnClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ServiceController<MqttClientService> mqtt = online();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        tap(login.findViewById(R.id.btn_login));
        HomeActivity home = open(login, HomeActivity.class);
        later(200); // Home binds the service 100 ms after it shows
        mqtt.create();
        return home;
    }

    /**
     * The phone is on the internet, and binding MqttClientService hands out that service, which (as on Android, where
     * Home's bind creates it) is created once Home is on screen.
     */
    private static ServiceController<MqttClientService> online() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        ServiceController<MqttClientService> mqtt = Robolectric.buildService(MqttClientService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttClientService.class), mqtt.get().onBind(null));
        return mqtt;
    }

    /** Waits for the screen that {@code from} starts and builds it from that intent. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = started(from);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** A user's tap: some time after the previous one (the app drops taps within 500 ms), then the click. */
    static void tap(View view) {
        later(600);
        Waits.assertTappable(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean toast(String text) {
        return Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Home's MQTT client has subscribed to the chosen scooter's topic. */
    static void mqttSubscribed() {
        assertTrue("MQTT not subscribed", Waits.until(() -> {
            for (Intent i : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
                if (MqttClientService.ACTION_MQTT_SUBSCRIBE_SUCCESS.equals(i.getAction())) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }

    /** The stand-in server's test-only hooks (stub/...): what happens on the scooter or in the store. */
    static void stub(String pathAndQuery) {
        Request post = new Request.Builder().url(System.getProperty(RetrofitUtils.SERVER_PROPERTY) + "/" + pathAndQuery)
                .post(RequestBody.create(null, new byte[0])).build();
        try (Response r = new OkHttpClient().newCall(post).execute()) {
            assertTrue(r.body().string(), r.isSuccessful());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's own API, as its models call it, for what a test sets up or reads back. */
    static APIService api() {
        return RetrofitUtils.newInstance("http://api.service.example:9051/").create(APIService.class);
    }
}
