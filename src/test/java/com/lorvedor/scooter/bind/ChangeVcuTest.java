/*
 * The test opens the VCU page from the owner's management screen and submits three numbers in turn
 * through the same input. The first is unknown to the server and the second is already installed;
 * both must be refused with their toasts. The third is a spare VCU, which must close the page and
 * make the still-open management screen show the new number.
 */
package com.lorvedor.scooter.bind;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.ui.activity.ScooterManageActivity;
import com.lorvedor.scooter.ui.activity.VCUManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the VCU, from the management screen's VCU row. */
@RunWith(RobolectricTestRunner.class)
public class ChangeVcuTest extends Steps {

    /** An unknown or installed VCU is refused; a spare one is taken and the management screen reloads with it. */
    @Test
    public void ownerChangesVcuAndManageScreenReloads() {
        login("13800000000", "123456");
        ScooterManageActivity manage = openWith(ScooterManageActivity.class, "LV2024000001");
        waitFor("owner", () -> "绑定管理".equals(text(manage, R.id.tv_unbound)));
        click(manage.findViewById(R.id.layout_vcu_version));
        // The started intent is opened as-is, so the page gets whatever extras the management
        // screen put on it.
        VCUManageActivity vcu = open(VCUManageActivity.class, started(manage, VCUManageActivity.class));
        assertEquals("V1E0040000001", text(vcu, R.id.tv_vcu_no));
        EditText input = vcu.findViewById(R.id.et_vcu);

        input.setText("V9X0000000000");
        click(vcu.findViewById(R.id.btn_submit));
        waitForToast("中控不存在");
        input.setText("V2A0010000002");
        click(vcu.findViewById(R.id.btn_submit));
        waitForToast("中控已被绑定");

        input.setText("V1E0040000101");
        click(vcu.findViewById(R.id.btn_submit));
        waitForToast("更换中控成功");
        waitFor("screen closes", vcu::isFinishing);
        // manage is the instance built earlier and is never rebuilt. The label changing there
        // shows the screen refreshed itself after the change.
        waitFor("management reloads", () -> "V1E0040000101".equals(text(manage, R.id.tv_vcu_version)));
    }
}
