package com.lorvedor.scooter.bind;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.ScooterSettingsActivity;
import com.lorvedor.scooter.util.DeviceNetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J31: linking the scooter to Tmall Genie from the scooter settings' network row. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNetTest extends Steps {

    /** J31: net config, Taobao sign-in, the authorization code back through onNewIntent, static bind, the server told. */
    @Test
    public void ownerLinksScooterToTmallGenie() {
        open(HomeActivity.class, login("13800000000", "123456"));
        waitFor("home chose the scooter", () -> "LV2024000001".equals(App.scooterResult.getDeviceNo()));
        ActivityController<ScooterSettingsActivity> settings = Robolectric.buildActivity(ScooterSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScooterSettingsActivity.class).putExtra("isStart", 0)).setup();
        View row = settings.get().findViewById(R.id.rl_peiwang);
        waitFor("network row for the owner of a V1E004 VCU", () -> row.getVisibility() == View.VISIBLE);

        click(row);
        waitFor("Taobao sign-in offer", () -> showing(settings.get(), AlertDialog.class));
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // the Taobao authorization page returns to this screen with its code
        settings.newIntent(new Intent().putExtra("uri", "https://auth.example/callback?code=4f2a9c"));
        waitForToast("设备配网成功");

        // the server now holds the link: the unbind that the bound manager runs first is accepted
        boolean[] unlinked = new boolean[2];
        DeviceNetManager.getInstance().setVcuNo("V1E0040000001");
        DeviceNetManager.getInstance().startUnbind(null, new DeviceNetManager.asyncCallResult() {
            @Override
            public void onSuccess() {
                unlinked[0] = unlinked[1] = true;
            }

            @Override
            public void onFailed() {
                unlinked[0] = true;
            }
        });
        waitFor("unbind answered", () -> unlinked[0]);
        assertEquals(true, unlinked[1]);
    }
}
