/*
 * Each test starts Cloud before it runs and stops it afterwards. To check a web screen, the test
 * reads the URL that the screen's WebView last loaded through Robolectric's shadow. It then
 * fetches that URL with OkHttp in page() and looks for the expected <title>. For the agreement
 * screens, the expected title is the same string passed in as "titleName". The privacy test
 * reaches its URL in a different way, from SplashActivity's dialog, and then follows the dialog's
 * link to the started Intent.
 */
package com.lorvedor.scooter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.constant.WebCst;
import com.lorvedor.scooter.ui.activity.SplashActivity;
import com.lorvedor.scooter.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** WebViewActivity opens the server's page for each WebCst id; the start's privacy dialog links to the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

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
    public void eachWebCstIdOpensTheServersPage() {
        // titles[i] pairs with ids[i]. The loop runs over ids.length, so both arrays must keep the
        // same length and order. Each title is both the expected screen title and the expected
        // page <title>.
        String[] titles = {"软件服务协议", "车辆使用指南", "购买电池的温馨提示", "线上服务说明", "APP绑定车辆须知", "OTA升级提示", "隐私协议"};
        int[] ids = {WebCst.AGREEMENT_SOFTWARE_SERVICE, WebCst.SCOOTER_GUIDE, WebCst.BATTERY_TIPS, WebCst.SCOOTER_SERVICE,
                WebCst.BOUND_RULE, WebCst.OTA_TIPS, WebCst.PRIVATE};
        for (int i = 0; i < ids.length; i++) {
            // The screen reads "titleName" and "titleId" from its Intent. A fresh activity is
            // built for each id.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                    .putExtra("titleName", titles[i]).putExtra("titleId", ids[i]);
            // setup() runs create, start and resume, so the WebView has already been given its URL
            // when it is read below.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            // Robolectric's WebView records the URL but does not fetch or render it, so the page
            // content comes from page() instead.
            String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
            // The URL is passed as the failure message, so a failure names the page that was
            // wrong.
            assertTrue(url, page(url).contains("<title>" + titles[i] + "</title>"));
        }
    }

    @Test
    public void privacyDialogShowsAndLinksThePrivacyPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity shows the privacy dialog during setup(). If no dialog were shown, this
        // would be null and the next line would fail.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's view ids come from the privacy agreement library's R, not from the app's R.
        String url = shadowOf((WebView) dialog.findViewById(cn.peldatra.privacy_agreement_library.R.id.privacyWebView)).getLastLoadedUrl();
        assertTrue(url, page(url).contains("<title>隐私协议</title>"));

        TextView link = dialog.findViewById(cn.peldatra.privacy_agreement_library.R.id.userPrivacy);
        // getSpans covers the whole text. The first clickable span is taken as the privacy link,
        // so a text with no span fails with an index error.
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.getText().length(), ClickableSpan.class);
        spans[0].onClick(link);
        Intent privacy = Screens.started(splash);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // -1 is the default returned when the Intent carries no "titleId" extra.
        assertEquals(WebCst.PRIVATE, privacy.getIntExtra("titleId", -1));
    }

    /** The page the WebView would show, fetched from its URL. */
    private static String page(String url) {
        // Only pages under the URL set in the "scooter.server" system property are accepted. This
        // stops the check from passing on a page from another host.
        assertTrue(url, url.startsWith(System.getProperty("scooter.server") + "/"));
        // execute() is synchronous, and try-with-resources closes the response along with its
        // body.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Any status other than 200 fails the test, with the URL as the message.
            assertEquals(url, 200, r.code());
            return r.body().string();
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception, so the test methods need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }
}
