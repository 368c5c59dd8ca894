/*
 * Both tests use one management screen, opened with the deviceNo extra. As owner, the test checks
 * the loaded details, renames the scooter through the input dialog and sets capacity and voltage
 * from wheel dialogs. It then opens a second screen to see those values come back from the server.
 * As a child account, the test expects the owner-only images hidden, no screen started by the
 * owner-only rows, and a toast on the upgrade button. After the child unbinds, its chosen device
 * and its garage hold only the other scooter.
 */
package com.lorvedor.scooter.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.ScooterManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The scooter management screen the garage opens (MeFragment puts the scooter's "deviceNo"). */
@RunWith(RobolectricTestRunner.class)
public class ManageTest extends Steps {

    /** The owner sees the details, renames the scooter and sets its battery capacity and voltage; the server keeps them. */
    @Test
    public void ownerRenamesAndSetsBattery() {
        login("13800000000", "123456");
        ScooterManageActivity manage = openWith(ScooterManageActivity.class, "LV2024000001");
        // The id code is waited for first. The following fields are then asserted directly, on the
        // expectation that they load in the same step.
        waitFor("details", () -> "LVD2301A0001".equals(text(manage, R.id.tv_scooter_id_code)));
        assertEquals("V1E0040000001", text(manage, R.id.tv_vcu_version));
        assertEquals("24AH", text(manage, R.id.mBatteryCapacityTv));
        assertEquals("绑定管理", text(manage, R.id.tv_unbound));

        click(manage.findViewById(R.id.layout_scooter_name));
        // dialog() returns the most recent showing dialog, which is the one the row click just
        // opened.
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("小蓝");
        click(input.findViewById(R.id.tv_ok));
        waitFor("new name", () -> "小蓝".equals(text(manage, R.id.tv_scooter_name)));

        click(manage.findViewById(R.id.mBatteryCapacityLy));
        // The same index 2 gives different values on the two wheels, because each row fills its
        // own entry list. Reordering those entries would change what these picks select.
        pickWheel(2); // 52
        waitFor("capacity", () -> "52AH".equals(text(manage, R.id.mBatteryCapacityTv)));
        click(manage.findViewById(R.id.mBatteryVoltageLy));
        pickWheel(2); // 72
        waitFor("voltage", () -> "72V".equals(text(manage, R.id.mBatteryVoltageTv)));

        // A new instance has to load from the server, so text left on the first screen cannot
        // satisfy this check.
        ScooterManageActivity again = openWith(ScooterManageActivity.class, "LV2024000001");
        waitFor("kept", () -> "小蓝".equals(text(again, R.id.tv_scooter_name))
                && "52AH".equals(text(again, R.id.mBatteryCapacityTv)) && "72V".equals(text(again, R.id.mBatteryVoltageTv)));
    }

    /** A child account sees none of the owner's rows and its button unbinds it from the scooter. */
    @Test
    public void nonOwnerIsRefusedOwnerRowsAndUnbinds() {
        login("13900000000", "654321");
        ScooterManageActivity manage = openWith(ScooterManageActivity.class, "LV2024000001");
        waitFor("details", () -> "解绑".equals(text(manage, R.id.tv_unbound)));
        assertEquals(View.GONE, manage.findViewById(R.id.img_qrcode).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.mBatteryCapacityImg).getVisibility());
        click(manage.findViewById(R.id.layout_id_code));
        click(manage.findViewById(R.id.layout_vcu_version));
        click(manage.findViewById(R.id.mBatteryCapacityLy));
        // getNextStartedActivity takes one queued start. If any of the three clicks had started a
        // screen, the result would not be null.
        assertNull(shadowOf(manage).getNextStartedActivity());
        click(manage.findViewById(R.id.btn_upgrade));
        waitForToast("车主才可以进行OTA升级哦");

        click(manage.findViewById(R.id.tv_unbound));
        click(dialog().findViewById(R.id.tv_ok));
        waitFor("screen closes", manage::isFinishing);
        // After the child unbinds, its chosen device moves to the one scooter it still has.
        assertEquals("LV2024000002", App.userResult.getChoose());
        // garage() reads the list through the app's own model, so this checks the server's view,
        // not the screen's.
        assertEquals(Arrays.asList("LV2024000002"), garage());
    }
}
