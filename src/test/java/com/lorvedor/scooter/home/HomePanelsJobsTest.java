/*
 * Checks home-tab features against the test cloud: an SOS alarm that starts MediaService and
 * vibrates, the scooter switch popup, deleting a home message, the plate panel toggle, and the
 * battery, tutorial and handbook pages. Each test logs in through Home and waits until tv_switch
 * shows the account's scooter name. The two tests that rely on server pushes also wait for the
 * MQTT subscription before they trigger anything. Screens opened from the home tab are built by
 * hand from the intent HomeActivity started, since Robolectric records started activities without
 * launching them.
 */
package com.lorvedor.scooter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.model.impl.SettingModelImpl;
import com.lorvedor.scooter.service.MediaService;
import com.lorvedor.scooter.settings.Session;
import com.lorvedor.scooter.ui.activity.BatteryActivity;
import com.lorvedor.scooter.ui.activity.HandbookActivity;
import com.lorvedor.scooter.ui.activity.PlateActivity;
import com.lorvedor.scooter.ui.activity.TutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Live status and SOS alarm, switching scooters, home messages, panels, battery, tutorial. */
@RunWith(RobolectricTestRunner.class)
public class HomePanelsJobsTest {

    private Cloud cloud;
    private final Home h = new Home();

    @Before
    public void setUp() {
        cloud = Cloud.start();
    }

    @After
    public void tearDown() {
        // Closes the home screen and its services before the cloud they are connected to stops.
        h.close();
        cloud.stop();
    }

    private String text(int id) {
        return ((TextView) h.view(id)).getText().toString();
    }

    private void loggedIn(String phone, String password, String name) {
        // Logs in and waits until tv_switch shows the given scooter name, which comes from the
        // server's data for that account.
        h.login(phone, password);
        assertTrue(Home.until(() -> name.equals(text(R.id.tv_switch)), 10000));
    }

    /** The scooter's alarm (SOS mode 5 set as SosActivity sets it) plays MediaService's sound and vibrates. */
    @Test
    public void sosAlarmPlaysSoundAndVibrates() {
        loggedIn("13800000000", "123456", "小红马");
        h.waitMqtt();
        Session.call(cb -> new SettingModelImpl().setSosAlarmMode(h.home, 5, cb)); // sound and shock
        // The message count is taken before the alarm so the last check can see the list reloaded
        // with one more item.
        int before = ((RecyclerView) h.view(R.id.rv_message)).getAdapter().getItemCount();
        // The alarm is triggered only after waitMqtt, so the push can reach the subscribed client.
        cloud.server.triggerAlarm("LV2024000001");
        // Other services may have been started earlier: this drops each queued one that is not
        // MediaService until MediaService is at the head. peek leaves it in the queue, so a later
        // poll finds it again.
        assertTrue("no MediaService", Home.until(() -> {
            Intent s = shadowOf(h.app).peekNextStartedService();
            while (s != null && !MediaService.class.getName().equals(s.getComponent().getClassName())) {
                shadowOf(h.app).getNextStartedService();
                s = shadowOf(h.app).peekNextStartedService();
            }
            return s != null;
        }, 10000));
        Vibrator vibrator = (Vibrator) h.app.getSystemService(Context.VIBRATOR_SERVICE);
        // The alarm's vibration runs for 10000 ms.
        assertEquals(10000, shadowOf(vibrator).getMilliseconds());
        // the alarm's home message is loaded again
        assertTrue(Home.until(() -> ((RecyclerView) h.view(R.id.rv_message)).getAdapter().getItemCount() > before, 10000));
    }

    /** The switch popup chooses the other scooter (carSet) and the tab follows it over MQTT. */
    @Test
    public void switchScooterPopup() {
        loggedIn("13900000000", "654321", "LV-M2 都市版");
        h.waitMqtt();
        Home.click(h.view(R.id.layout_switch));
        PopupWindow popup = shadowOf(h.app).getLatestPopupWindow();
        assertNotNull(popup);
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_garage);
        // Picks the row whose scooter is LV2024000001: index 0 if the first entry of
        // App.mScooterList is that device, otherwise 1.
        int other = App.mScooterList.get(0).getDeviceNo().equals("LV2024000001") ? 0 : 1;
        Home.click(Waits.row(list, other));
        assertTrue(Home.until(() -> "LV-S1 智行版".equals(text(R.id.tv_switch)), 10000));
        // The chosen device number is stored on the user result as well as shown.
        assertEquals("LV2024000001", App.userResult.getChoose());
        // resubscribed: the new scooter's state arrives over MQTT
        cloud.server.triggerAlarm("LV2024000001");
        assertTrue(Home.until(() -> h.home.getString(R.string.unlocked).equals(text(R.id.tv_theft)), 10000));
    }

    /** Deleting a home message through RelieveSOSDialog reloads the list. */
    @Test
    public void deleteHomeMessage() {
        loggedIn("13800000000", "123456", "小红马");
        RecyclerView rv = h.view(R.id.rv_message);
        // Waits until the server's home messages have loaded, so there is a row to tap.
        assertTrue(Home.until(() -> rv.getAdapter().getItemCount() > 0, 10000));
        int before = rv.getAdapter().getItemCount();
        Home.click(Waits.row(rv, 0));
        // Confirming RelieveSOSDialog deletes the tapped message; the count dropping by exactly
        // one shows the list was reloaded.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(Home.until(() -> rv.getAdapter().getItemCount() == before - 1, 10000));
    }

    /** PlateActivity's switch hides the map panel on the home tab. */
    @Test
    public void platePanels() {
        loggedIn("13800000000", "123456", "小红马");
        // Plate counter before the change; hiding the map panel takes it to (6/7).
        assertEquals("(7/7)", text(R.id.tv_plate_num));
        Home.click(h.view(R.id.layout_plate));
        Intent intent = shadowOf(h.home).getNextStartedActivity();
        assertEquals(PlateActivity.class.getName(), intent.getComponent().getClassName());
        PlateActivity plate = Robolectric.buildActivity(PlateActivity.class, intent).setup().get();
        SwitchButton map = plate.findViewById(R.id.sb_map);
        assertTrue(map.isChecked());
        // performClick is called directly here, without Home.click's clock advance.
        map.performClick();
        // Gives the change 50 ms of looper time to reach the home tab before its views are
        // checked.
        Home.until(() -> false, 50);
        assertEquals(View.GONE, h.view(R.id.fl_location).getVisibility());
        assertEquals("(6/7)", text(R.id.tv_plate_num));
    }

    /** The battery button opens BatteryActivity with the server's battery; the tutorial row and the service tab's handbook open their pages. */
    @Test
    public void batteryTutorialHandbook() {
        loggedIn("13800000000", "123456", "小红马");
        Home.click(h.view(R.id.layout_battery));
        Intent intent = shadowOf(h.home).getNextStartedActivity();
        assertEquals(BatteryActivity.class.getName(), intent.getComponent().getClassName());
        BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class, intent).setup().get();
        TextView remaining = battery.findViewById(R.id.tv_remaining_battery);
        // 78% is the battery value the cloud serves for this scooter.
        assertTrue(Home.until(() -> "78%".equals(remaining.getText().toString()), 10000));

        Home.click(h.view(R.id.rl_tutorial));
        intent = shadowOf(h.home).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        // The tutorial page is loaded from the server named by the scooter.server system property.
        assertTrue(shadowOf((android.webkit.WebView) tutorial.findViewById(R.id.web_view)).getLastLoadedUrl()
                .startsWith(System.getProperty("scooter.server")));

        com.google.android.material.tabs.TabLayout tabs = h.view(R.id.tablayout);
        // Tab 1 holds the handbook row; the wait lets the tab switch settle before the tap.
        tabs.getTabAt(1).select();
        Home.until(() -> false, 50);
        Home.click(h.view(R.id.rl_handbook));
        intent = shadowOf(h.home).getNextStartedActivity();
        assertEquals(HandbookActivity.class.getName(), intent.getComponent().getClassName());
        HandbookActivity handbook = Robolectric.buildActivity(HandbookActivity.class, intent).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) handbook.findViewById(R.id.web_view)).getLastLoadedUrl()
                .startsWith(System.getProperty("scooter.server")));
    }
}
