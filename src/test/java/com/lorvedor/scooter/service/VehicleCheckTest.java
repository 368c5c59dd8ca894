/*
 * Checks the service tab's vehicle checks against a Cloud that is started before each test and
 * stopped after it. The full check needs one-key start to be on, so the first test switches it on
 * through the API before tapping. It then advances 10.5 s of looper time so the delayed report
 * fetch runs, and reads the four section icons and each section's rows in ReportActivity. The
 * simple check runs for a second account whose scooter is type 2: it waits for the MQTT
 * subscription, then reads the icons set from the report that arrives and the copy cached in
 * preferences. The last test shows the refusal when one-key start is off and that no report time
 * appears.
 */
package com.lorvedor.scooter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.ReportActivity;
import com.lorvedor.scooter.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The service tab's full check (report icons, ReportActivity's sections) and simple check over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class VehicleCheckTest {

    private Cloud cloud;

    @Before
    public void up() {
        cloud = Cloud.start();
    }

    @After
    public void down() {
        cloud.stop();
    }

    @Test
    public void fullCheckShowsReportIconsAndEachSection() {
        HomeActivity home = Screens.login("13800000000", "123456");
        // Item s03 is marked faulty before the check, which is why the alarm horn row later reads
        // abnormal.
        Screens.stub("stub/fault?deviceNo=LV2024000001&item=s03"); // the alarm horn fails
        String token = PrefUtil.getString(home, "token", "");
        // one-key start on, as the scooter tab does it (the alarm off first)
        assertEquals("8001", Screens.api().setAlarmLock(token, "LV2024000001", 0).blockingFirst().getCode());
        // Only with the alarm off and the lock set to 1 does the check button proceed.
        assertEquals("8001", Screens.api().setScooterLock(token, "LV2024000001", 1).blockingFirst().getCode());
        TextView last = serviceTab(home);
        // Before any check has run, the last-time text says that none has been done.
        assertTrue(Waits.until(() -> "未进行过体检".equals(last.getText().toString()), 10000));

        Screens.tap(home.findViewById(R.id.btn_physical_examination));
        // deviceLock, then vehicleMedical under "正在体检"; the report is fetched 10 s later
        assertTrue(Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // Advancing past the 10 s delay makes the report request fire.
        Screens.later(10500);
        // Once the report is in, the last time shows as yyyy-MM-dd HH:mm:ss.
        assertTrue(Waits.until(() -> last.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"), 10000));
        // Each icon is compared by the drawable resource it was created from.
        assertEquals(R.drawable.icon_jg, icon(home, R.id.img_theft));
        assertEquals(R.drawable.icon_dongli, icon(home, R.id.img_dynamic));
        assertEquals(R.drawable.icon_dianyuan, icon(home, R.id.img_power_supply));
        assertEquals(R.drawable.icon_tongxin, icon(home, R.id.img_communication));

        // Each section is read by opening ReportActivity from its row, and only the theft section
        // holds an abnormal row, which matches the s03 fault.
        assertEquals("[电机 正常, 控制器 正常, 转把 正常, 刹车 正常, 霍尔传感器 正常, 电机缺相 正常, 堵转保护 正常]",
                section(home, R.id.layout_dynamic, R.id.rv_dynamic));
        assertEquals("[主电池电压 正常, 主电池电量 正常, 主电池温度 正常, 充电状态 正常, 过流保护 正常, 欠压保护 正常, "
                + "中控电池电压 正常, 中控电池电量 正常, 电源转换 正常, 电池通信 正常]", section(home, R.id.layout_power_supply, R.id.rv_power_supply));
        assertEquals("[防盗器 正常, 震动传感器 正常, 报警喇叭 异常, 电门锁 正常, 座桶锁 正常, 轮动检测 正常]",
                section(home, R.id.layout_theft, R.id.rv_theft));
        assertEquals("[GPRS 正常, GPS 正常, 蓝牙 正常, 仪表通信 正常]", section(home, R.id.layout_communication, R.id.rv_communication));
    }

    @Test
    public void simpleCheckArrivesOverMqttAndIsCached() {
        HomeActivity home = Screens.login("13900000000", "654321"); // LV2024000002: type 2, service expired
        // The service tab is shown only once the scooter tab has set the type to 2.
        assertTrue(Waits.until(() -> App.euqiType == 2, 10000)); // the scooter tab has read the scooter's type
        serviceTab(home);
        // The simple report arrives over MQTT, so the subscription must be in place before the
        // tap.
        Screens.mqttSubscribed();
        assertEquals(View.VISIBLE, home.findViewById(R.id.simpleLl).getVisibility());
        assertEquals(R.drawable.icon_zhinengfuwu_70, icon(home, R.id.img_zhineng));

        Screens.tap(home.findViewById(R.id.btn_simple_examination));
        // The zhineng icon leaving its _70 variant marks that the report has arrived.
        assertTrue(Waits.until(() -> icon(home, R.id.img_zhineng) == R.drawable.icon_jg, 10000));
        assertEquals(R.drawable.icon_gprs_70, icon(home, R.id.img_gprs));
        assertEquals(R.drawable.icon_vcu_dianchi, icon(home, R.id.img_battery));
        // The report is cached under a prefix plus the device number, so each scooter keeps its
        // own copy.
        String cached = PrefUtil.getString(home, "save_simple_report" + "LV2024000002", "");
        assertTrue(cached, cached.contains("\"isExpired\":true"));
        // The last time shown on screen is the date cached with that report.
        assertEquals(PrefUtil.getString(home, "save_simple_date" + "LV2024000002", ""),
                ((TextView) home.findViewById(R.id.tv_simple_last_time)).getText().toString());
    }

    @Test
    public void fullCheckRefusedWhileOneKeyStartIsOff() {
        HomeActivity home = Screens.login("13800000000", "123456");
        TextView last = serviceTab(home);
        Screens.tap(home.findViewById(R.id.btn_physical_examination));
        // The refusal comes as a toast, before any dialog.
        assertTrue(Screens.toast("开启一键启动才能进行体检哦！"));
        // Running past the 10 s report delay shows that no fetch was scheduled.
        Screens.later(10500);
        assertTrue(last.getText().toString(), Waits.until(() -> "未进行过体检".equals(last.getText().toString()), 10000));
        // One more second passes before the final read, so a late update would be caught.
        Waits.until(() -> false, 1000);
        assertEquals("未进行过体检", last.getText().toString());
    }

    private static TextView serviceTab(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        // 100 ms of main-looper time lets the tab switch settle before its views are read.
        Screens.later(100);
        return home.findViewById(R.id.tv_last_time);
    }

    private static int icon(HomeActivity home, int id) {
        ImageView view = home.findViewById(id);
        // The method returns 0 when no drawable is set, and otherwise the resource id the drawable
        // was created from, so tests compare it with R.drawable ids.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Opens ReportActivity from the service tab's section row and reads the rows of its list. */
    private static String section(HomeActivity home, int row, int list) {
        // The tap on the section row starts ReportActivity, which is then built from that intent.
        Screens.tap(home.findViewById(row));
        ReportActivity report = Screens.open(home, ReportActivity.class);
        RecyclerView rv = report.findViewById(list);
        assertEquals(View.VISIBLE, rv.getVisibility());
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder instead of reading laid-out children, so
            // rows that would be off screen are read as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.tv_state)).getText());
        }
        // List.toString gives the bracketed, comma-separated form that the assertions expect.
        return rows.toString();
    }
}
