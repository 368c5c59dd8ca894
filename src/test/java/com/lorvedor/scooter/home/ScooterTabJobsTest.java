/*
 * Drives the Home screen under Robolectric against a Cloud started before and stopped after each
 * test, calling login, view, waitMqtt and close on h and reading views by id. Tab tests check
 * which fragment is added and visible. Status tests poll the views until server data fills them.
 * Switch tests tap a SwitchButton and wait until its text reaches the confirmed string and the
 * switch is enabled again. Confirmation travels over MQTT, so most tests first wait for MQTT and
 * for the alarm text to read locked; the last test drops the downlink subscription to reach the
 * timeout path.
 */
package com.lorvedor.scooter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.fragment.InformationFragment;
import com.lorvedor.scooter.ui.fragment.MeFragment;
import com.lorvedor.scooter.ui.fragment.ServiceFragment;

import com.lorvedor.scooter.event.MqttEvent;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.ui.fragment.ScooterFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The home tabs, the scooter status and the start / alarm switches confirmed over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class ScooterTabJobsTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another test's server state.
     */
    private Cloud cloud;
    private final Home h = new Home();

    @Before
    public void setUp() {
        cloud = Cloud.start();
    }

    @After
    public void tearDown() {
        h.close();
        cloud.stop();
    }

    /**
     * Reads a view's current text as a String; the view must be a TextView or the cast fails.
     */
    private String text(int id) {
        return ((TextView) h.view(id)).getText().toString();
    }

    @Test
    public void homeShowsFourTabsAndConnectsMqtt() {
        h.login("13800000000", "123456");
        TabLayout tabs = h.view(R.id.tablayout);
        // Four tabs: the scooter page plus the three that the loop below selects.
        assertEquals(4, tabs.getTabCount());
        h.waitMqtt();
        // Before any tab is chosen, the scooter fragment is the visible one.
        assertTrue(shown(ScooterFragment.class));
        Class<?>[] tabsInOrder = {ServiceFragment.class, InformationFragment.class, MeFragment.class};
        for (int i = 0; i < 3; i++) {
            // Index i + 1 skips tab 0, the scooter tab, so i = 0 selects tab 1 and expects
            // ServiceFragment, and i = 2 selects tab 3 and expects MeFragment.
            tabs.getTabAt(i + 1).select();
            // The condition never holds and the result is discarded, so this call serves only as a
            // short pause for the tab switch to settle.
            Home.until(() -> false, 50);
            assertTrue(tabsInOrder[i].getSimpleName(), shown(tabsInOrder[i]));
            // Switching away hides the scooter fragment rather than leaving it visible beside the
            // new one.
            assertFalse(shown(ScooterFragment.class));
        }
        // subscribed to the chosen scooter's downlink: what the scooter reports arrives as an MqttEvent
        Events events = new Events();
        // The default EventBus is shared, so this subscriber is unregistered at the end and gets
        // no deliveries in later tests.
        EventBus.getDefault().register(events);
        cloud.server.triggerAlarm("LV2024000001");
        // Passes once any received payload carries the scooter's deviceNo field; other MQTT
        // traffic in the list is ignored.
        assertTrue(Home.until(() -> events.mqtt.stream().anyMatch(d -> d.contains("\"deviceNo\":\"LV2024000001\"")), 10000));
        EventBus.getDefault().unregister(events);
    }

    /**
     * Collects the data of each MqttEvent posted on the default EventBus; the copy-on-write list
     * lets the polling stream read while new events are added.
     */
    public static class Events {
        final List<String> mqtt = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(MqttEvent e) {
            mqtt.add(e.data);
        }
    }

    /**
     * Fragments hidden by a tab switch stay in the manager, so a fragment counts as shown only
     * when it is added and not hidden.
     */
    private boolean shown(Class<?> type) {
        return h.home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.isAdded() && !f.isHidden());
    }

    @Test
    public void scooterStatusFromServer() {
        h.login("13800000000", "123456");
        // Name and battery both come from the server, so the wait covers both before the exact
        // asserts below.
        Home.until(() -> "小红马".equals(text(R.id.tv_switch)) && "78".equals(text(R.id.tv_battery_level)), 10000);
        assertEquals("小红马", text(R.id.tv_switch));
        assertEquals("78", text(R.id.tv_battery_level));
        SwitchButton theft = h.view(R.id.sb_theft);
        // The alarm switch starts checked, matching the locked text asserted below.
        assertTrue(theft.isChecked());
        assertEquals("47", text(R.id.tv_remainder_range));
        assertTrue(Home.until(() -> "5".equals(text(R.id.tv_ride_time)), 5000)); // today's 5-minute ride
        // the map's marker and the address reverse-geocoded from the scooter's position
        assertTrue(Home.until(() -> text(R.id.tv_address).contains("30.27843"), 5000));
        assertEquals(h.home.getString(R.string.locked), text(R.id.tv_theft));
        assertEquals(h.home.getString(R.string.misfired), text(R.id.tv_start));
    }

    /**
     * Taps a switch, waits up to 8 s for the confirmed text and for the switch to be enabled
     * again, then checks it flipped. Any id other than sb_start is read against tv_theft.
     */
    private void toggle(int switchId, int confirmedText) {
        SwitchButton sb = h.view(switchId);
        boolean before = sb.isChecked();
        Home.click(sb);
        int textId = switchId == R.id.sb_start ? R.id.tv_start : R.id.tv_theft;
        assertTrue("confirmed " + h.home.getString(confirmedText) + " but shows " + text(textId),
                Home.until(() -> h.home.getString(confirmedText).equals(text(textId)) && sb.isEnabled(), 8000));
        // Checked only after confirmation, so a switch that flipped back on timeout fails here.
        assertEquals(!before, sb.isChecked());
    }

    /** Disarm, then arm again; each shown once the scooter's MQTT message confirms it. */
    @Test
    public void alarmSwitchConfirmedOverMqtt() {
        h.login("13800000000", "123456");
        // Waiting for MQTT and for the locked text means the first toggle starts from the armed
        // state.
        h.waitMqtt();
        Home.until(() -> h.home.getString(R.string.locked).equals(text(R.id.tv_theft)), 10000);
        toggle(R.id.sb_theft, R.string.unlocked);
        toggle(R.id.sb_theft, R.string.locked);
    }

    /** Start and stop, confirmed over MQTT; while started the alarm is refused without a command. */
    @Test
    public void startStopConfirmedOverMqttAndAlarmRefusedWhileStarted() {
        h.login("13800000000", "123456");
        h.waitMqtt();
        Home.until(() -> h.home.getString(R.string.locked).equals(text(R.id.tv_theft)), 10000);
        // The alarm is disarmed before start is switched on.
        toggle(R.id.sb_theft, R.string.unlocked);
        toggle(R.id.sb_start, R.string.started);

        SwitchButton theft = h.view(R.id.sb_theft);
        // While started, this tap is refused on the spot: the switch stays unchecked, a toast asks
        // for start to be turned off first, and the text stays unlocked.
        Home.click(theft);
        assertFalse(theft.isChecked());
        assertEquals("请先关闭一键启动", ShadowToast.getTextOfLatestToast());
        assertEquals(h.home.getString(R.string.unlocked), text(R.id.tv_theft));

        // Stopping brings the start text back to misfired.
        toggle(R.id.sb_start, R.string.misfired);
    }

    /** A visitor's start is refused with the log-in prompt; no command reaches the server. */
    @Test
    public void visitorIsRefused() {
        // Visitor path: the login screen is built directly and its visitor button tapped.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Home.click(login.findViewById(R.id.btn_visitor));
        h.open(Home.started(login));
        // the name comes with the scooter list, the start state with the condition: both before the tap
        Home.until(() -> "体验车".equals(text(R.id.tv_switch)) && !text(R.id.tv_start).isEmpty(), 10000);
        Home.click(h.view(R.id.sb_start));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt is the latest dialog shown; its message view must hold the visitor log-in
        // tip.
        assertTrue(prompt.isShowing());
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString()
                .equals(h.home.getString(R.string.visitor_login_tip)));
        // The start text is still misfired, so the refused tap changed no state.
        assertEquals(h.home.getString(R.string.misfired), text(R.id.tv_start));
    }

    /** A command whose MQTT confirmation never comes: after the 10 s wait the switch shows the old state again. */
    @Test
    public void noConfirmationWithinTheWaitRedrawsTheOldState() {
        h.login("13800000000", "123456");
        h.waitMqtt();
        Home.until(() -> h.home.getString(R.string.locked).equals(text(R.id.tv_theft)), 10000);
        // With the downlink subscription dropped, no confirmation can arrive for the command sent
        // next.
        h.mqtt.unsubscribe("columbia/limadw/downlink/LV2024000001");
        // Waiting for the unsubscribe broadcast makes sure the tap below happens after the
        // subscription is gone.
        Home.until(() -> h.broadcasts("ACTION_MQTT_UNSUBSCRIBE_SUCCESS") > 0, 5000);
        SwitchButton theft = h.view(R.id.sb_theft);
        Home.click(theft);
        // Right after the tap the text shows the pending state and the switch is disabled.
        assertEquals(h.home.getString(R.string.unlocking), text(R.id.tv_theft));
        assertFalse(theft.isEnabled());
        // Advancing the main looper by 10 s runs the wait out; afterwards the switch shows locked,
        // checked and enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(h.home.getString(R.string.locked), text(R.id.tv_theft));
        assertTrue(theft.isChecked());
        assertTrue(theft.isEnabled());
    }
}
