/*
 * Before each test, Session.Mqtt registers MqttClientService for binding and Session.logIn signs
 * in. After each test, the service is destroyed and then Cloud is stopped. open() builds
 * ScooterSettingsActivity, taps a row, takes the Intent that tap started, and builds the settings
 * screen from that Intent. After opening a screen, a test waits for its MQTT subscription, changes
 * a control, and saves. It then waits for the echoed field among the received-data broadcasts and
 * for the screen to show it. Opening the screen again re-reads the stored value. shows() and
 * checked() poll for up to 10 s.
 */
package com.lorvedor.scooter.settings;

import static com.lorvedor.scooter.settings.Session.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.model.impl.SettingModelImpl;
import com.lorvedor.scooter.ui.activity.ControllerActivity;
import com.lorvedor.scooter.ui.activity.DashboardActivity;
import com.lorvedor.scooter.ui.activity.LightingActivity;
import com.lorvedor.scooter.ui.activity.ScooterSettingsActivity;
import com.lorvedor.scooter.ui.activity.SosActivity;
import com.lorvedor.scooter.ui.activity.SoundActivity;
import com.lorvedor.scooter.ui.activity.TheftActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/**
 * Each settings screen, opened from the scooter's settings screen, loads the scooter's settings, sends the
 * change made with its own control and shows what the scooter then reports over MQTT; a change refused while the
 * scooter is off.
 */
@RunWith(RobolectricTestRunner.class)
public class ScooterSettingsJobsTest {

    private Cloud cloud;
    private Session.Mqtt mqtt;
    /**
     * This is Robolectric's application, the same context the screens and the model calls use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        cloud = Cloud.start();
        // Mqtt must be built before any screen opens. Its constructor marks the device as online
        // and registers the service binder, and the screens bind only then.
        mqtt = new Session.Mqtt();
        // logIn asserts that HomeActivity starts, so Cloud must know this account. Logging in also
        // fills App.userResult, which lightingOutlivesAColourItCannotRead uses for its topic.
        Session.logIn("13800000000", "123456");
    }

    @After
    public void tearDown() {
        // close() destroys the service only if awaitSubscribed created it. Doing this first stops
        // the MQTT client before Cloud goes away.
        mqtt.close();
        cloud.stop();
    }

    /** ScooterFragment opens the settings screen with the scooter's lock state; a row there opens the screen. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // Each call builds a new settings screen. Opening a screen again therefore loads the
        // settings afresh instead of reusing state.
        Intent intent = new Intent(context, ScooterSettingsActivity.class).putExtra("isStart", 0);
        ScooterSettingsActivity settings = Robolectric.buildActivity(ScooterSettingsActivity.class, intent).setup().get();
        click(settings.findViewById(row));
        // nextStarted waits up to 10 s for the row's startActivity call and fails if nothing was
        // started.
        Intent next = Session.nextStarted(settings);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started Intent is passed on unchanged, so any extras the settings screen added reach
        // the opened screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static boolean shows(Activity a, int id, String text) {
        // The screens fill their views asynchronously from HTTP or MQTT, so this polls. It returns
        // false after 10 s instead of throwing, which is why callers wrap it in assertTrue.
        return Waits.until(() -> text.equals(((TextView) a.findViewById(id)).getText().toString()), 10000);
    }

    private static boolean checked(Activity a, int id) {
        // This can only wait for a button to become checked. An unchecked state has to be read
        // directly, as sosModeLoadedChangedAndStored does for sb_shock.
        return Waits.until(() -> ((CompoundButton) a.findViewById(id)).isChecked(), 10000);
    }

    private static void pickInWheel(int index) {
        // The wheel is the most recent dialog, the one opened by the tap on the row just before.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.np_wheel)).setValue(index);
        // click() idles 600 ms before tapping, so OK is tapped outside the click guard.
        click(wheel.findViewById(R.id.tv_ok));
    }

    @Test
    public void sosModeLoadedChangedAndStored() {
        // This stores mode 5 through the app's own model before the screen opens. The screen then
        // has to show what the server holds.
        Session.call(cb -> new SettingModelImpl().setSosAlarmMode(context, 5, cb)); // sound and shock
        SosActivity sos = open(R.id.rl_sos, SosActivity.class);
        assertTrue(checked(sos, R.id.sb_sound));
        assertTrue(checked(sos, R.id.sb_shock));
        // Turning shock off changes mode 5 (sound and shock) to 4 (default and sound). The
        // reopened screen checks this below.
        click(sos.findViewById(R.id.sb_shock));
        click(sos.findViewById(R.id.tv_save));

        // This is a new screen instance, so its switches show the mode as read back after saving.
        SosActivity again = open(R.id.rl_sos, SosActivity.class);
        assertTrue(checked(again, R.id.sb_sound));
        assertFalse("mode 4 (default + sound) expected", ((CompoundButton) again.findViewById(R.id.sb_shock)).isChecked());
    }

    @Test
    public void theftSensitivityEchoedOverMqtt() {
        TheftActivity theft = open(R.id.rl_theft, TheftActivity.class);
        // The subscription can only happen after open(), because the opened screen is what binds
        // the service.
        mqtt.awaitSubscribed();
        assertTrue(shows(theft, R.id.tv_alarm_sensitivity, "标准"));
        assertTrue(checked(theft, R.id.rb_standard));

        click(theft.findViewById(R.id.rb_warn));
        click(theft.findViewById(R.id.tv_save));
        // rb_warn is sent as securityAlarmSensitivity 2. The field arriving in a received-data
        // broadcast shows that the change came back over MQTT.
        assertTrue(mqtt.received("\"securityAlarmSensitivity\":2"));
        assertTrue(shows(theft, R.id.tv_alarm_sensitivity, "警戒"));
        // Reopening confirms that the stored sensitivity, not just the screen's local state, is
        // now the warn setting.
        assertTrue(checked(open(R.id.rl_theft, TheftActivity.class), R.id.rb_warn));
    }

    @Test
    public void soundEchoedOverMqtt() {
        // The settings below are saved only after the scooter is started.
        // settingRefusedWhileScooterIsOff shows that a save is refused otherwise.
        Session.startScooter(context);
        SoundActivity sound = open(R.id.rl_sound, SoundActivity.class);
        mqtt.awaitSubscribed();
        assertTrue(shows(sound, R.id.tv_open_sw, "Vexa Starting Up"));

        click(sound.findViewById(R.id.ly_open_sw));
        // Wheel index 2 comes back as soundUnlock 3, which the screen then shows as "Vexa SUR".
        pickInWheel(2);
        click(sound.findViewById(R.id.rb_fashion));
        click(sound.findViewById(R.id.tv_save));
        // Both fields changed in one save must arrive: the start-up sound from the wheel and the
        // scene mode from rb_fashion.
        assertTrue(mqtt.received("\"soundUnlock\":3"));
        assertTrue(mqtt.received("\"soundSceneMode\":2"));
        assertTrue(shows(sound, R.id.tv_open_sw, "Vexa SUR"));
        assertTrue(checked(open(R.id.rl_sound, SoundActivity.class), R.id.rb_fashion));
    }

    @Test
    public void lightingEchoedOverMqtt() {
        Session.startScooter(context);
        LightingActivity lighting = open(R.id.rl_lighting, LightingActivity.class);
        mqtt.awaitSubscribed();
        assertTrue(shows(lighting, R.id.tv_brake, "长亮"));

        click(lighting.findViewById(R.id.ly_brake));
        // Wheel index 1 comes back as lightBrake 1, which the screen shows as "闪烁".
        pickInWheel(1);
        click(lighting.findViewById(R.id.tv_save));
        assertTrue(mqtt.received("\"lightBrake\":1"));
        assertTrue(shows(lighting, R.id.tv_brake, "闪烁"));
    }

    /** A reported colour that is not 6 or 8 hex digits leaves the picker as it was; the rest of the report is shown. */
    @Test
    public void lightingOutlivesAColourItCannotRead() throws Exception {
        // The scooter is not started here, because the test sends nothing from the screen. It
        // publishes the report itself, as the scooter would.
        LightingActivity lighting = open(R.id.rl_lighting, LightingActivity.class);
        mqtt.awaitSubscribed();
        assertTrue(shows(lighting, R.id.tv_brake, "长亮"));

        // A second client with its own id connects to the broker named by the "scooter.mqtt"
        // system property. Its state is kept in memory only.
        MqttClient scooter = new MqttClient(System.getProperty("scooter.mqtt"), "scooter", new MemoryPersistence());
        scooter.connect();
        // The topic ends in the scooter chosen at login. QoS 1 with retained set to false delivers
        // the message to the subscribed app once, and it is not kept for later subscribers.
        scooter.publish("columbia/limadw/downlink/" + App.userResult.getChoose(),
                "{\"message\":{\"lightAtmosphereColor\":\"FFF\",\"lightBrake\":1}}".getBytes(StandardCharsets.UTF_8), 1, false);
        scooter.disconnect();
        // This first waits until the app has received the message, so the check below is on a
        // screen that has already handled it.
        assertTrue(mqtt.received("\"FFF\""));
        assertTrue(shows(lighting, R.id.tv_brake, "闪烁"));
    }

    @Test
    public void controllerEchoedOverMqtt() {
        Session.startScooter(context);
        ControllerActivity controller = open(R.id.rl_controller, ControllerActivity.class);
        mqtt.awaitSubscribed();
        assertTrue(shows(controller, R.id.tv_abs, "舒适"));

        click(controller.findViewById(R.id.rb_powerful));
        click(controller.findViewById(R.id.tv_save));
        // rb_powerful is sent as controllerAbs 3, and the screen then shows "强劲".
        assertTrue(mqtt.received("\"controllerAbs\":3"));
        assertTrue(shows(controller, R.id.tv_abs, "强劲"));
        assertTrue(checked(open(R.id.rl_controller, ControllerActivity.class), R.id.rb_powerful));
    }

    @Test
    public void dashboardEchoedOverMqtt() {
        Session.startScooter(context);
        DashboardActivity dashboard = open(R.id.rl_dashboard, DashboardActivity.class);
        mqtt.awaitSubscribed();
        assertTrue(checked(dashboard, R.id.rb_white));

        // click() idles 600 ms first, so tapping green passes the guard.
        click(dashboard.findViewById(R.id.rb_green));
        View blue = dashboard.findViewById(R.id.rb_blue);
        Waits.assertTappable(blue);
        // Blue is tapped with no idle after green. The save must still carry blue, meterColor 3,
        // so a second tap inside the guard's time on another button is not lost.
        blue.performClick(); // at once, within the double-tap guard's time
        click(dashboard.findViewById(R.id.tv_save));
        assertTrue(mqtt.received("\"meterColor\":3"));
        assertTrue(checked(dashboard, R.id.rb_blue));
        assertTrue(checked(open(R.id.rl_dashboard, DashboardActivity.class), R.id.rb_blue));
    }

    @Test
    public void settingRefusedWhileScooterIsOff() {
        // The scooter is not started here, so saving must be refused.
        DashboardActivity dashboard = open(R.id.rl_dashboard, DashboardActivity.class);
        assertTrue(checked(dashboard, R.id.rb_white));
        click(dashboard.findViewById(R.id.rb_blue));
        click(dashboard.findViewById(R.id.tv_save));
        // The refusal appears only as a toast, polled until its text matches.
        assertTrue(Waits.until(() -> "开启一键启动才能进行车辆设置哦".equals(ShadowToast.getTextOfLatestToast()), 10000));

        DashboardActivity again = open(R.id.rl_dashboard, DashboardActivity.class);
        // The new screen reads the stored colour back. White means blue was never stored.
        assertTrue("the refused colour reached the scooter", checked(again, R.id.rb_white));
    }
}
