/*
 * Tests LocationActivity opened from the home tab against the test cloud. It covers the position
 * text and GPS signal, remote power off and on confirmed over MQTT, a manual refresh, and the
 * navigation dialog falling back to the market page. A second test covers position polling while
 * the scooter is started. In both tests HomeActivity is paused before LocationActivity is built by
 * hand from the intent it started. Repeated taps on the location screen are preceded by a 3 s
 * advance of the system clock.
 */
package com.lorvedor.scooter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.ui.activity.LocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** LocationActivity from the home map — position and signals, refresh, remote power off/on, navigation. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    private Cloud cloud;
    private final Home h = new Home();
    /**
     * Kept in a field so tearDown can pause, stop and destroy the location screen even when an
     * assertion fails partway.
     */
    private ActivityController<LocationActivity> location;

    @Before
    public void setUp() {
        cloud = Cloud.start();
    }

    @After
    public void tearDown() {
        if (location != null) {
            // The location screen goes down before Home closes the home screen and its services,
            // and the cloud stops last.
            location.pause().stop().destroy();
        }
        h.close();
        cloud.stop();
    }

    private int remoteIcon(LocationActivity a) {
        // Resource id the remote icon was created from; icon_kai_n and icon_kai_s are the two
        // states the test checks.
        return shadowOf(((ImageView) a.findViewById(R.id.img_remote_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void locationRefreshRemotePowerAndNavigation() {
        h.login("13800000000", "123456");
        assertTrue(Home.until(() -> "小红马".equals(((TextView) h.view(R.id.tv_switch)).getText().toString()), 10000));
        h.waitMqtt();
        Home.click(h.view(R.id.rl_location));
        Intent intent = shadowOf(h.home).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), intent.getComponent().getClassName());
        // Pauses the home screen, as happens when LocationActivity comes on top of it.
        h.controller.pause();
        location = Robolectric.buildActivity(LocationActivity.class, intent).setup();
        LocationActivity a = location.get();
        TextView address = a.findViewById(R.id.tv_address);
        // The address text fills in with the value 30.27843 from the server's position answer.
        assertTrue(Home.until(() -> address.getText().toString().contains("30.27843"), 10000));
        assertEquals(a.getString(R.string.strong), ((TextView) a.findViewById(R.id.tv_gps_signal)).getText().toString());
        assertEquals(R.drawable.icon_kai_n, remoteIcon(a));

        // the reconnect check (10 s) subscribes the bound MQTT service to the scooter
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(Home.until(() -> h.broadcasts("ACTION_MQTT_SUBSCRIBE_SUCCESS") >= 2, 10000));

        // remote power off through its dialog, confirmed over MQTT
        Home.click(a.findViewById(R.id.img_remote_status));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The icon changes to icon_kai_s only when the power-off is confirmed over MQTT.
        assertTrue(Home.until(() -> remoteIcon(a) == R.drawable.icon_kai_s, 10000));
        // and on again
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        Home.click(a.findViewById(R.id.img_remote_status));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(Home.until(() -> remoteIcon(a) == R.drawable.icon_kai_n, 10000));

        // refresh asks the server again
        address.setText("");
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        Home.click(a.findViewById(R.id.img_scooter_location));
        assertTrue(Home.until(() -> address.getText().toString().contains("30.27843"), 10000));

        // navigation: AMap is not installed -> its market page
        Home.click(a.findViewById(R.id.layout_navigation));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mini_map).performClick();
        assertEquals("尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        // Because the map app is not installed, the activity started is a market page rather than
        // navigation.
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=com.autonavi.minimap", market.getDataString());
    }

    private boolean shows(int switchId, int textId, int text) {
        // True only when the label shows the expected text and the switch is enabled again,
        // meaning the command's reply has arrived.
        return h.home.getString(text).equals(((TextView) h.view(textId)).getText().toString()) && h.view(switchId).isEnabled();
    }

    /** While the scooter is started the screen hides navigation and asks the server for the position every 4 s. */
    @Test
    public void startedScooterIsPolled() {
        h.login("13800000000", "123456");
        h.waitMqtt();
        assertTrue(Home.until(() -> shows(R.id.sb_theft, R.id.tv_theft, R.string.locked), 10000));
        Home.click(h.view(R.id.sb_theft)); // disarm, then start
        assertTrue(Home.until(() -> shows(R.id.sb_theft, R.id.tv_theft, R.string.unlocked), 8000));
        Home.click(h.view(R.id.sb_start));
        assertTrue(Home.until(() -> shows(R.id.sb_start, R.id.tv_start, R.string.started), 8000));
        Home.click(h.view(R.id.rl_location));
        h.controller.pause();
        // The same pause and hand-built launch as in the first test, using the intent the location
        // tap started.
        location = Robolectric.buildActivity(LocationActivity.class, shadowOf(h.home).getNextStartedActivity()).setup();
        LocationActivity a = location.get();
        TextView address = a.findViewById(R.id.tv_address);
        assertTrue(Home.until(() -> address.getText().toString().contains("30.27843"), 10000));
        // the address shows at once from the state the home screen hands on; navigation hides on the server's answer
        assertTrue(Home.until(() -> a.findViewById(R.id.layout_navigation).getVisibility() == android.view.View.GONE, 10000));
        // Cleared again; the address can come back without a tap only through the 4 s poll, which
        // Home.until drives by moving the looper with real time.
        address.setText("");
        assertTrue(Home.until(() -> address.getText().toString().contains("30.27843"), 10000)); // no tap: the next poll
    }
}
