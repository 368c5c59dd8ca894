package com.lorvedor.scooter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.model.impl.ScooterConditionModelImpl;
import com.lorvedor.scooter.mqtt.MqttClientService;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.util.BtnClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

/** What the settings and riding tests share: logging in as a user does, taps, and the MQTT service behind a screen. */
public final class Session {

    private Session() {
    }

    /** Logs in through LoginActivity; the app then goes on to HomeActivity (the account has a chosen scooter). */
    public static void logIn(String phone, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        controller.pause().stop().destroy(); // off EventBus again
    }

    /** A tap, past BtnClickUtil's 500 ms guard and ButterKnife's debounce. */
    public static void click(View view) {
        idle(600);
        Waits.assertTappable(view);
        view.performClick();
    }

    /** Lets the main looper's clock run on (the screens' postDelayed timers). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), started[0]);
        return started[0];
    }

    /** Disarms and starts the chosen scooter through the calls ScooterFragment's switches make. */
    public static void startScooter(Context context) {
        ScooterConditionModelImpl model = new ScooterConditionModelImpl();
        call(cb -> model.setAlarmLock(context, 0, cb));
        call(cb -> model.setScooterLock(context, 1, cb));
    }

    /** Makes one of the app's own requests and waits until the server accepted it. */
    public static void call(Consumer<OnObjectHttpCallBack<BaseObjectBean>> request) {
        String[] result = new String[1];
        request.accept(record(result));
        assertTrue("refused: " + result[0], Waits.until(() -> "ok".equals(result[0]), 10000));
    }

    private static OnObjectHttpCallBack<BaseObjectBean> record(String[] result) {
        return new OnObjectHttpCallBack<BaseObjectBean>() {
            @Override
            public void onSuccessful(BaseObjectBean bean) {
                result[0] = "ok";
            }

            @Override
            public void onFailed(String msg) {
                result[0] = msg;
            }

            @Override
            public void onAuthority() {
                result[0] = "401";
            }

            @Override
            public void toLogout() {
                result[0] = "logout";
            }
        };
    }

    /**
     * The MqttClientService a screen binds to. Robolectric hands the bound screen this service's binder; the service is
     * created (and connects to the broker) once the screen has bound, as BIND_AUTO_CREATE does.
     */
    public static final class Mqtt {
        private final Application app = RuntimeEnvironment.getApplication();
        private final ServiceController<MqttClientService> service = Robolectric.buildService(MqttClientService.class);
        private boolean created;

        public Mqtt() {
            // the device is online (the screens bind only then)
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttClientService.class),
                    service.get().onBind(null));
        }

        /** Runs the screen's bind timer until it binds, creates the service and waits for the screen's subscription. */
        public void awaitSubscribed() {
            assertTrue("the screen never bound MqttClientService", Waits.until(() -> {
                idle(100);
                return !shadowOf(app).getBoundServiceConnections().isEmpty();
            }, 10000));
            service.create();
            created = true;
            assertTrue("the screen never subscribed", Waits.until(() -> sent(MqttClientService.ACTION_MQTT_SUBSCRIBE_SUCCESS, ""), 10000));
        }

        /** Whether a broadcast with this action (and, for received messages, a payload containing text) went out. */
        public boolean sent(String action, String text) {
            for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) { // the MQTT thread adds meanwhile
                if (action.equals(i.getAction())) {
                    byte[] data = i.getByteArrayExtra(MqttClientService.EXTRA_DATA);
                    if (text.isEmpty() || data != null && new String(data, StandardCharsets.UTF_8).contains(text)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** Waits until the broker has handed the app a message containing text. */
        public boolean received(String text) {
            return Waits.until(() -> sent(MqttClientService.ACTION_MQTT_DATA_RECEIVED, text), 10000);
        }

        public void close() {
            if (created) {
                service.destroy();
            }
        }
    }
}
