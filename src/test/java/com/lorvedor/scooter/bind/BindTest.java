package com.lorvedor.scooter.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.BoundActivity;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.ScooterManageActivity;
import com.lorvedor.scooter.ui.dialog.BoundRuleDialog;
import com.lorvedor.scooter.util.EncodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Binding a scooter from the bind screen the login opens for an account without one. */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends Steps {

    static final String BATTERY_MISSING = "请选择电池电压/电池容量/电池类型";

    /** Scan the scooter's code, pick the battery, submit: owner of the scooter, chosen and shown on home, battery kept. */
    @Test
    public void scanAndSubmitBindsTheScooterAndHomeShowsIt() {
        BoundActivity bound = open(BoundActivity.class, login("13700000000", "abc12345"));
        click(bound.findViewById(R.id.img_introduce));
        waitFor("bind rules", () -> showing(bound, BoundRuleDialog.class));
        dialog().dismiss();
        click(bound.findViewById(R.id.img_scan));
        scan(bound, qrPicture("LVD2301A0003"));
        assertEquals("LVD2301A0003", text(bound, R.id.et_device_id));
        waitForToast(BATTERY_MISSING);
        assertEquals(View.VISIBLE, bound.findViewById(R.id.rl_battery_capacity).getVisibility());

        assertEquals("60V", text(bound, R.id.tv_battery_voltage));
        click(bound.findViewById(R.id.rl_battery_capacity));
        pickWheel(1); // 45AH
        click(bound.findViewById(R.id.rl_battery_voltage));
        pickWheel(2); // 72V
        click(bound.findViewById(R.id.rl_battery_type));
        pickWheel(0); // 锂电池
        assertEquals("45AH", text(bound, R.id.tv_battery_capacity));
        click(bound.findViewById(R.id.btn_submit));

        // a V1E004 VCU offers the Tmall Genie network set-up first; declining goes on to home
        waitFor("Taobao sign-in offer", () -> showing(bound, AlertDialog.class));
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent home = started(bound, HomeActivity.class);
        assertEquals("LV2024000003", App.userResult.getChoose());

        HomeActivity homeActivity = open(HomeActivity.class, home);
        waitFor("home shows the new scooter", () -> "LV-S1 智行版".equals(text(homeActivity, R.id.tv_switch)));
        assertEquals("LV2024000003", App.scooterResult.getDeviceNo());
        // the battery picked before submitting is what the server keeps
        ScooterManageActivity manage = openWith(ScooterManageActivity.class, "LV2024000003");
        waitFor("battery kept", () -> "72V".equals(text(manage, R.id.mBatteryVoltageTv))
                && "锂电池".equals(text(manage, R.id.mBatteryTypeTv)) && "45AH".equals(text(manage, R.id.mBatteryCapacityTv)));
    }

    /** A spare VCU with no scooter asks for the frame number and binds through dvc/after/bind; the new scooter is chosen. */
    @Test
    public void spareVcuBindsByFrameNumberAndIsChosen() {
        BoundActivity bound = open(BoundActivity.class, login("13700000000", "abc12345"));
        ((EditText) bound.findViewById(R.id.et_device_id)).setText("V2A0010000102");
        click(bound.findViewById(R.id.btn_submit));
        waitForToast("请输入车架号");
        assertEquals(View.VISIBLE, bound.findViewById(R.id.dvcLl).getVisibility());

        ((EditText) bound.findViewById(R.id.et_dvc)).setText("LVFRAME0102");
        click(bound.findViewById(R.id.btn_submit));
        waitForToast(BATTERY_MISSING);
        click(bound.findViewById(R.id.rl_battery_capacity));
        pickWheel(4); // 60AH
        click(bound.findViewById(R.id.btn_submit));

        started(bound, HomeActivity.class);
        assertEquals("LVFRAME0102", App.userResult.getChoose());
    }

    /** An unknown code and a scooter that already has an owner are refused with the server's words. */
    @Test
    public void unknownCodeAndBoundScooterAreRefused() {
        BoundActivity bound = open(BoundActivity.class, login("13700000000", "abc12345"));
        ((EditText) bound.findViewById(R.id.et_device_id)).setText("NOSUCH0001");
        click(bound.findViewById(R.id.btn_submit));
        waitForToast("设备不存在");

        ((EditText) bound.findViewById(R.id.et_device_id)).setText("LVD2301A0001");
        click(bound.findViewById(R.id.btn_submit));
        waitForToast(BATTERY_MISSING);
        click(bound.findViewById(R.id.rl_battery_capacity));
        pickWheel(1);
        click(bound.findViewById(R.id.btn_submit));
        waitForToast("该车辆已被绑定，请扫描车主分享的二维码");
        assertTrue(!bound.isFinishing());
        assertEquals("", App.userResult.getChoose() == null ? "" : App.userResult.getChoose());
    }

    static File qrPicture(String content) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.png");
        assertTrue(EncodeUtil.createQRImage(content, 400, 400, null, file.getPath()));
        return file;
    }
}
