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
        // created as the first bindService creates it: after HomeActivity registered its receiver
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
        Waits.until(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> MqttClientService.ACTION_MQTT_SUBSCRIBE_SUCCESS.equals(i.getAction())), 15000);
    }

    void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        for (ServiceController<?> s : services) {
            s.destroy();
        }
    }

    /** A user's tap: later than the fast-click guard's 500 ms. */
    static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        v.performClick();
    }

    static Intent started(Activity activity) {
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 20000);
        assertNotNull("no screen started after " + activity.getClass().getSimpleName() + " (toast: "
                + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", started[0]);
        return started[0];
    }
}
