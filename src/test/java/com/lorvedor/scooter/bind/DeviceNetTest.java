/*
 * The test signs in, lets home choose the owner's device, then opens scooter settings with isStart
 * 0 and uses its network row. Each visit to the authorization page goes through follow, which
 * fetches the page's HTML over HTTP and passes one of its links to the page's WebViewClient. A
 * cancel link must produce the failure toast. The agree link must produce the success toast and a
 * linked-device id on the server for the VCU. Unbinding from the bound manager must then clear
 * that id.
 */
package com.lorvedor.scooter.bind;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.BoundManagerActivity;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.ScooterManageActivity;
import com.lorvedor.scooter.ui.activity.ScooterSettingsActivity;
import com.lorvedor.scooter.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Linking the scooter to Tmall Genie from the scooter settings' network row. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNetTest extends Steps {

    /**
     * Taobao sign-in, the authorization page in the app; leaving it without agreeing fails, agreeing links the
     * scooter on the server; the bound manager's unbind clears the link.
     */
    @Test
    public void ownerLinksScooterToTmallGenie() throws IOException {
        open(HomeActivity.class, login("13800000000", "123456"));
        // Settings is opened only after home has set App.scooterResult to the owner's device.
        waitFor("home chose the scooter", () -> "LV2024000001".equals(App.scooterResult.getDeviceNo()));
        // The controller is kept, not only the activity, so follow can deliver the page's return
        // intent to this same settings instance.
        ActivityController<ScooterSettingsActivity> settings = Robolectric.buildActivity(ScooterSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScooterSettingsActivity.class).putExtra("isStart", 0)).setup();
        View row = settings.get().findViewById(R.id.rl_peiwang);
        // Checking the width as well as isShown requires the row to be laid out, not merely
        // visible.
        waitFor("network row for the owner of a V1E004 VCU", () -> row.isShown() && row.getWidth() > 0);

        click(row);
        waitFor("Taobao sign-in offer", () -> showing(settings.get(), AlertDialog.class));
        // The positive button accepts the sign-in offer. That leads to the authorization page,
        // which follow then handles.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        follow(settings, "cancel");
        waitForToast("淘宝账号授权失败");

        // No offer dialog is expected this time, so follow is called straight after the click.
        click(row); // signed in to Taobao now: the page opens at once
        follow(settings, "agree");
        waitForToast("设备配网成功");
        // The link is checked on the server's state through cloud.server, not on the UI.
        assertNotNull(cloud.server.tmallDeviceId("V1E0040000001"));

        ScooterManageActivity manage = openWith(ScooterManageActivity.class, "LV2024000001");
        waitFor("owner", () -> "绑定管理".equals(text(manage, R.id.tv_unbound)));
        click(manage.findViewById(R.id.tv_unbound));
        BoundManagerActivity manager = open(BoundManagerActivity.class, started(manage, BoundManagerActivity.class));
        click(manager.findViewById(R.id.tv_unbound));
        click(dialog().findViewById(R.id.tv_ok));
        // This is polled because the unbind request finishes after the click returns.
        waitFor("Tmall Genie link cleared", () -> cloud.server.tmallDeviceId("V1E0040000001") == null);
    }

    /** The web engine's part on the authorization page the app opened: fetch it, then follow one of its links. */
    private static void follow(ActivityController<ScooterSettingsActivity> settings, String link) throws IOException {
        // The settings screen starts WebViewActivity, which is built here from that same intent.
        WebViewActivity page = open(WebViewActivity.class, started(settings.get(), WebViewActivity.class));
        WebView web = page.findViewById(R.id.web_view);
        // getLastLoadedUrl is the address the app told the WebView to load. Fetching it with
        // OkHttp gives the HTML that page serves.
        String html = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build())
                .execute().body().string();
        // The link is found by its element id. For example, with link "agree" the pattern matches
        // id="agree" href="…" and captures the href value.
        Matcher href = Pattern.compile("id=\"" + link + "\" href=\"([^\"]+)\"").matcher(html);
        // The page's HTML is the failure message, so a missing link shows what was actually
        // served.
        assertTrue(html, href.find());
        // Attribute values escape & as &amp;, so the URL is unescaped first. Calling
        // shouldOverrideUrlLoading plays the engine's part of following the link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href.group(1).replace("&amp;", "&"));
        // The intent the page starts back to settings is handed to the existing settings
        // controller rather than used to build a new activity.
        settings.newIntent(started(page, ScooterSettingsActivity.class));
    }
}
