package com.lorvedor.scooter.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.mqtt.MqttClientService;
import com.lorvedor.scooter.service.BluetoothLeService;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.ui.fragment.ScooterFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the home tests: log in through LoginActivity, reach HomeActivity with its bound services. */
final class Home {

    final Application app = RuntimeEnvironment.getApplication();
    final List<ServiceController<?>> services = new ArrayList<>();
    MqttClientService mqtt;
    private ServiceController<MqttClientService> mqttController;
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    /** Robolectric does not create bound services: create them and hand their binders to bindService. */
    void provideServices() {
        // the device is online (CommonUtil.checkNetwork asks for an internet-capable active network)
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        mqttController = Robolectric.buildService(MqttClientService.class);
        services.add(mqttController);
        mqtt = mqttController.get();
        bindable(MqttClientService.class, mqtt.onBind(null));
        ServiceController<BluetoothLeService> b = Robolectric.buildService(BluetoothLeService.class).create();
        services.add(b);
        bindable(BluetoothLeService.class, b.get().onBind(null));
    }

    private void bindable(Class<?> service, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    /** Logs in as LoginActivity does and opens the HomeActivity it starts. */
    HomeActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
        return open(started(login));
    }

    HomeActivity open(Intent intent) {
        provideServices();
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        // created as the first bindService creates it: HomeActivity binds 100 ms after onResume and gets the
        // binder; the connection to the broker completes after that
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        mqttController.create();
        return home;
    }

    ScooterFragment scooterTab() {
        return (ScooterFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScooterFragment).findFirst().get();
    }

    <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    /** MQTT connected and both topics subscribed (the subscribe reply is broadcast). */
    void waitMqtt() {
        org.junit.Assert.assertTrue("MQTT not subscribed", until(() -> broadcasts(MqttClientService.ACTION_MQTT_SUBSCRIBE_SUCCESS) > 0, 15000));
    }

    /** How many broadcasts of this action were sent (counted on a copy: the MQTT client's threads add to the list meanwhile). */
    long broadcasts(String action) {
        return new java.util.ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .filter(i -> action.equals(i.getAction())).count();
    }

    void close() {
        if (controller != null) {
            if (home.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            controller.stop().destroy();
        }
        for (ServiceController<?> s : services) {
            s.destroy();
        }
    }

    /**
     * Like Waits.until, but the main looper's clock follows the real time, so the app's delayed runnables
     * (the 100 ms bind, the 1 s pairing request, the 10 s confirmation wait) run when they are due.
     */
    static boolean until(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if (now >= end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** A user's tap: later than the fast-click guard's 500 ms. */
    static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        Waits.assertTappable(v);
        v.performClick();
        // ButterKnife's click debouncing is released by a post to the main looper
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Intent started(Activity activity) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 20000);
        assertNotNull("no screen started after " + activity.getClass().getSimpleName() + " (toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", started[0]);
        return started[0];
    }
}
