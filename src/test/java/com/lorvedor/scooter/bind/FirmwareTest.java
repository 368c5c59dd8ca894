/*
 * The test opens the upgrade list from the owner's management screen, checks the controller and
 * VCU versions it loads, then opens the controller's module page. There it checks the current
 * version, latest version and remark. Clicking upgrade must show the sent toast and disable the
 * button. A newly opened list must then show the newer controller version, read back from the
 * server.
 */
package com.lorvedor.scooter.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.ui.activity.FirmwareUpgradeActivity;
import com.lorvedor.scooter.ui.activity.FirmwareVersionActivity;
import com.lorvedor.scooter.ui.activity.ScooterManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Firmware versions and an OTA update, from the management screen's upgrade button. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest extends Steps {

    /** The module list shows the scooter's versions; the controller's page offers the newer one and updating takes it. */
    @Test
    public void ownerUpdatesControllerFirmware() {
        login("13800000000", "123456");
        ScooterManageActivity manage = openWith(ScooterManageActivity.class, "LV2024000001");
        waitFor("owner", () -> "绑定管理".equals(text(manage, R.id.tv_unbound)));
        click(manage.findViewById(R.id.btn_upgrade));
        FirmwareUpgradeActivity list = open(FirmwareUpgradeActivity.class, started(manage, FirmwareUpgradeActivity.class));
        // Versions arrive after the screen opens. Once the controller's has arrived, the VCU's is
        // asserted without waiting, so both are expected to fill in from the same load.
        waitFor("versions", () -> "100I01D006P001".equals(text(list, R.id.tv_controller)));
        assertEquals("10002P016", text(list, R.id.tv_vcu));

        click(list.findViewById(R.id.layout_controller));
        FirmwareVersionActivity module = open(FirmwareVersionActivity.class, started(list, FirmwareVersionActivity.class));
        assertEquals("100I01D006P001", text(module, R.id.tv_current_version));
        assertEquals("100I01D007P001", text(module, R.id.tv_latest_version));
        assertEquals("优化起步平顺性", text(module, R.id.tv_remark));
        // The button must be enabled when the latest version differs from the current one.
        assertTrue(module.findViewById(R.id.btn_upgrade).isEnabled());
        click(module.findViewById(R.id.btn_upgrade));
        waitForToast("升级指令已发送");
        // The button is expected to stay disabled right after the command is sent.
        assertFalse(module.findViewById(R.id.btn_upgrade).isEnabled());

        // The list is opened with the deviceNo extra directly, not through the management screen,
        // because only its freshly loaded data matters here.
        FirmwareUpgradeActivity after = openWith(FirmwareUpgradeActivity.class, "LV2024000001");
        waitFor("updated version", () -> "100I01D007P001".equals(text(after, R.id.tv_controller)));
    }
}
