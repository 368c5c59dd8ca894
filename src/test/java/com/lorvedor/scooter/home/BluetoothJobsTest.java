/*
 * Runs the app's Bluetooth connect mode from start to finish under Robolectric. Each test logs in
 * through Home and saves Bluetooth as the connect way in ConnectSettingsActivity. It then goes
 * back to the scooter tab so that the tab starts an LE scan, and lets a BleScooter installed on
 * the shadow adapter advertise and answer. The first test checks pairing and the switches driven
 * by the scooter's replies, then goes to network mode and back to see the service unbound and
 * bound again. The second gives the scooter a different key and expects a pairing failure. setUp
 * grants permissions, declares LE and enables the adapter before any screen opens.
 */
package com.lorvedor.scooter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.ConnectSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.ble.BleScooter;

/** Bluetooth mode — scan, bind BluetoothLeService, pair with the scooter and send LMprotocol's frames. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest {

    /**
     * Address the BleScooter advertises under in both tests.
     */
    private static final String MAC = "C4:7F:0E:12:34:01";

    private Cloud cloud;
    private final Home h = new Home();
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        cloud = Cloud.start();
        // App.mConnectionState is read through the class, so its value would carry over from an
        // earlier test into the assertions of 2 and 0 below.
        App.mConnectionState = 0;
        // Grants the location and Bluetooth scan and connect permissions on the shadow
        // application, so the app's checks for them succeed without a prompt.
        shadowOf(h.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(h.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The adapter is kept so tests can install the scooter on it and read its registered LE
        // scan callbacks.
        adapter = ((BluetoothManager) h.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void tearDown() {
        // Closes HomeActivity and its services first, while the cloud they talk to is still
        // running.
        h.close();
        cloud.stop();
    }

    private String text(int id) {
        return ((TextView) h.view(id)).getText().toString();
    }

    /** ConnectSettingsActivity (from the settings screen): pick a way and save. */
    private void connectBy(int radio) {
        // A fresh settings screen is built on each call; the success toast assertion confirms the
        // chosen way was saved.
        ConnectSettingsActivity settings = Robolectric.buildActivity(ConnectSettingsActivity.class).setup().get();
        Home.click(settings.findViewById(radio));
        Home.click(settings.findViewById(R.id.tv_save));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** Back from the Me tab to the scooter tab: the tab reconnects in Bluetooth mode. */
    private void backToScooterTab() {
        TabLayout tabs = h.view(R.id.tablayout);
        tabs.getTabAt(3).select();
        // With a condition that is never true, this only lets 50 ms of real time pass on the main
        // looper so the tab change settles before the next one.
        Home.until(() -> false, 50);
        tabs.getTabAt(0).select();
    }

    private void scanAndAdvertise(BleScooter scooter) {
        // Waits until the app has registered at least one LE scan callback, and only then starts
        // advertising.
        assertTrue("no LE scan", Home.until(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), 5000));
        scooter.advertise();
    }

    /** ScooterFragment's connection to BluetoothLeService is bound */
    private boolean bleBound() {
        // Matches by class-name prefix, so a ServiceConnection declared inside ScooterFragment
        // (named like ScooterFragment$1) also counts.
        return shadowOf(h.app).getBoundServiceConnections().stream()
                .anyMatch(c -> c.getClass().getName().startsWith(com.lorvedor.scooter.ui.fragment.ScooterFragment.class.getName()));
    }

    private void toggle(int switchId, int textId, int confirmedText) {
        SwitchButton sb = h.view(switchId);
        Home.click(sb);
        // Passes only when the label shows the confirmed text and the switch is enabled again,
        // meaning the scooter's reply has come back within 8 s.
        assertTrue(Home.until(() -> h.home.getString(confirmedText).equals(text(textId)) && sb.isEnabled(), 8000));
    }

    private void login() {
        h.login("13800000000", "123456");
        // Login counts as finished once the theft label reads locked, so the scooter's state has
        // reached the tab.
        assertTrue(Home.until(() -> h.home.getString(R.string.locked).equals(text(R.id.tv_theft)), 10000));
    }

    @Test
    public void bluetoothModePairsAndSendsStartAndAlarmFrames() {
        // Installed before login so it is already on the adapter when the tab starts scanning.
        BleScooter scooter = new BleScooter(MAC, 0, 1).install(adapter);
        login();
        connectBy(R.id.mBluetoothRb);
        backToScooterTab();
        scanAndAdvertise(scooter);
        assertTrue("not paired", Home.until(() -> "配对成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(scooter.paired());
        assertEquals(2, App.mConnectionState);
        // icon_lanya_2 is the icon shown after pairing; the failure test expects icon_lanya_1
        // instead.
        assertEquals(R.drawable.icon_lanya_2, shadowOf(((ImageView) h.view(R.id.img_bluetooth)).getDrawable()).getCreatedFromResId());

        // the switches go over Bluetooth: the scooter's replies set them
        toggle(R.id.sb_theft, R.id.tv_theft, R.string.unlocked);
        // The scooter's own flags follow the frames it received: alarm 0 after disarming, device
        // lock 1 after starting.
        assertEquals(0, scooter.isAlarm);
        toggle(R.id.sb_start, R.id.tv_start, R.string.started);
        assertEquals(1, scooter.isDeviceLock);

        // back to GPRS: unbound and disconnected; Bluetooth again binds a fresh service and pairs again
        connectBy(R.id.mNetworkRb);
        // Gives the switch to network mode 100 ms of looper time to unbind and disconnect before
        // the checks.
        Home.until(() -> false, 100);
        assertEquals(0, App.mConnectionState);
        assertFalse(bleBound());
        connectBy(R.id.mBluetoothRb);
        // Clears the first pairing toast; otherwise the wait below would pass at once on the old
        // toast.
        ShadowToast.reset();
        backToScooterTab();
        scanAndAdvertise(scooter);
        assertTrue("not paired again", Home.until(() -> "配对成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(bleBound());
    }

    @Test
    public void pairingAnswerThatFailsShowsFailureAndSendsNoFrames() {
        // otherKey makes the scooter answer pairing with a key that does not match.
        BleScooter scooter = new BleScooter(MAC, 0, 1).otherKey("another-pair-key").install(adapter);
        login();
        connectBy(R.id.mBluetoothRb);
        backToScooterTab();
        scanAndAdvertise(scooter);
        assertTrue(Home.until(() -> "配对失败".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(scooter.paired());
        // The icon stays at icon_lanya_1 because pairing never succeeded.
        assertEquals(R.drawable.icon_lanya_1, shadowOf(((ImageView) h.view(R.id.img_bluetooth)).getDrawable()).getCreatedFromResId());
        assertEquals(2, scooter.received.size()); // {01,02} and the answer, no frames
    }
}
