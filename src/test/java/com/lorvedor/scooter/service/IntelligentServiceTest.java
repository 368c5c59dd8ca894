/*
 * Walks the intelligent-service flow from the home screen's service tab against the Cloud test
 * server, for one account with service time left and one whose service has expired. open() selects
 * tab 1, waits for the remaining-days row to show the expected text, taps it, and returns the
 * started IntelligentServiceActivity once its expiry line is filled. expiry() asks the API
 * directly for the expiry timestamp, so the screen's date can be compared with the server's value
 * and the test can check that failed payments left it unchanged. Cloud is started and stopped
 * around each test.
 */
package com.lorvedor.scooter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.IntelligentServiceActivity;
import com.lorvedor.scooter.ui.activity.WebViewActivity;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The intelligent service: expiry, plans, the agreement, and payment, which the billing stand-in leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentServiceTest {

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
    public void expiryPlansAgreementAndPayLeftUnpaid() {
        HomeActivity home = Screens.login("13800000000", "123456"); // LV2024000001: 25 days of service left
        IntelligentServiceActivity service = open(home, "剩余：26天");
        // Read after the screen has loaded, so it matches the value the screen shows.
        long expired = expiry(home);
        assertEquals("26", text(service, R.id.tv_day));
        // The expiry is the server timestamp formatted by DateUtil.stampToUtc, after the 到期时间：
        // prefix.
        assertEquals("到期时间：" + DateUtil.stampToUtc(expired), text(service, R.id.tv_time));
        RecyclerView plans = service.findViewById(R.id.rv_intelligent_service);
        // The plan list is filled asynchronously and ends with four plans.
        assertTrue(Waits.until(() -> plans.getAdapter().getItemCount() == 4, 10000));

        Screens.tap(service.findViewById(R.id.tv_agreement));
        // Screens.started returns the intent the service screen started for the agreement.
        Intent agreement = Screens.started(service);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The web page is chosen by the titleId extra, which is 3 here.
        assertEquals(3, agreement.getIntExtra("titleId", 0));

        assertFalse(service.findViewById(R.id.btn_recharge).isEnabled()); // not before the agreement is ticked
        // Ticking the agreement box enables the recharge button.
        Screens.tap(service.findViewById(R.id.cb_agreement));
        assertTrue(service.findViewById(R.id.btn_recharge).isEnabled());

        // WeChat payment reports that the client is not installed, and Alipay reports that payment
        // failed.
        pay(service, R.id.tv_wechat);
        assertTrue(Screens.toast("请先安装微信客户端"));
        pay(service, R.id.tv_alipay);
        assertTrue(Screens.toast("支付失败"));
        // Neither attempt moved the server's expiry or the day count on screen.
        assertEquals(expired, expiry(home));
        assertEquals("26", text(service, R.id.tv_day));
    }

    @Test
    public void expiredServiceShowsExpired() {
        HomeActivity home = Screens.login("13900000000", "654321"); // LV2024000002: expired 3 days ago
        IntelligentServiceActivity service = open(home, "已到期");
        assertTrue(Waits.until(() -> "已到期".equals(text(service, R.id.tv_day)), 10000));
        // When the service has expired, the day unit is hidden, leaving only the expired text.
        assertEquals(View.GONE, service.findViewById(R.id.tv_day_unit).getVisibility());
        assertEquals("到期时间：" + DateUtil.stampToUtc(expiry(home)), text(service, R.id.tv_time));
    }

    /** The service tab's expiry row, then the screen it opens. */
    private static IntelligentServiceActivity open(HomeActivity home, String left) {
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Gives the tab switch 100 ms to load before the row is polled.
        Screens.later(100);
        assertTrue(Waits.until(() -> left.equals(text(home, R.id.tv_intelligent_service)), 10000));
        Screens.tap(home.findViewById(R.id.rl_intelligent_service));
        IntelligentServiceActivity service = Screens.open(home, IntelligentServiceActivity.class);
        assertTrue(Waits.until(() -> text(service, R.id.tv_time).length() > 0, 10000));
        return service;
    }

    private static void pay(IntelligentServiceActivity service, int way) {
        Screens.tap(service.findViewById(R.id.btn_recharge));
        // Tapping recharge shows a dialog, and the payment method is picked inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screens.tap(dialog.findViewById(way));
    }

    private static long expiry(HomeActivity home) {
        // Uses the saved token, or "" if none is saved, and the chosen device from App.userResult;
        // blockingFirst waits for the first response.
        return Screens.api().getExpiredTime(PrefUtil.getString(home, "token", ""), App.userResult.getChoose())
                .blockingFirst().getData().getExpired();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
