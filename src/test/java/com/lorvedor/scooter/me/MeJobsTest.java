/*
 * Walks a logged-in user through the Me tab and the screens it opens, under Robolectric with a
 * Cloud started for each test. Each test begins from the same state: logged in, Me tab selected
 * and its root view held in me. Screens are reached by tapping rows and building the activity
 * whose intent was started. Results are checked on screen, in App.userResult, and at the server
 * through MeApp.server, MeApp.download and pushSetting. Some tests grant permissions, simulate a
 * GPS fix or run native graphics so the picture and location paths can run.
 */
package com.lorvedor.scooter.me;

import static com.lorvedor.scooter.me.MeApp.TAB_INFORMATION;
import static com.lorvedor.scooter.me.MeApp.TAB_ME;
import static com.lorvedor.scooter.me.MeApp.click;
import static com.lorvedor.scooter.me.MeApp.clickRow;
import static com.lorvedor.scooter.me.MeApp.open;
import static com.lorvedor.scooter.me.MeApp.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.AboutActivity;
import com.lorvedor.scooter.ui.activity.BoundActivity;
import com.lorvedor.scooter.ui.activity.CollectionActivity;
import com.lorvedor.scooter.ui.activity.FeedbackActivity;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.ui.activity.MessageSettingActivity;
import com.lorvedor.scooter.ui.activity.NewsDetailActivity;
import com.lorvedor.scooter.ui.activity.ScooterManageActivity;
import com.lorvedor.scooter.ui.activity.SettingsActivity;
import com.lorvedor.scooter.ui.activity.StoreDetailActivity;
import com.lorvedor.scooter.ui.activity.UserActivity;
import com.lorvedor.scooter.ui.activity.WebViewActivity;
import com.lorvedor.scooter.ui.fragment.InformationFragment;
import com.lorvedor.scooter.ui.fragment.MeFragment;
import com.lorvedor.scooter.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The Me tab and the screens it opens, as a logged-in owner (13800000000) uses them. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Fresh for each test; logIn logs in against it before each test body runs.
     */
    private Cloud cloud;
    private HomeActivity home;
    /**
     * Root view of MeFragment, looked up once in logIn and shared by the tests.
     */
    private View me;

    @Before
    public void logIn() {
        cloud = Cloud.start();
        home = MeApp.login("13800000000", "123456");
        me = MeApp.tab(home, TAB_ME, MeFragment.class).getView();
    }

    @After
    public void stop() {
        cloud.stop();
    }

    /** The user and the garage; a garage row opens its management, add opens binding. */
    @Test
    public void meShowsUserAndGarage() {
        assertEquals("13800000000", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
        RecyclerView garage = me.findViewById(R.id.rv_garage);
        // The row is tapped before the item count is checked.
        clickRow(garage, 0);
        assertEquals(1, garage.getAdapter().getItemCount());
        // The first garage row passes its device number to ScooterManageActivity.
        assertEquals("LV2024000001", started(home, ScooterManageActivity.class).getStringExtra("deviceNo"));
        click(me.findViewById(R.id.layout_add));
        // The add button opens binding with the logined extra set to true.
        assertTrue(started(home, BoundActivity.class).getBooleanExtra("logined", false));
    }

    /** Avatar from the album (crop, upload, editInfo), real name, ID number and sex; screen, App.userResult and server agree. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileAvatarAndRealName() throws Exception {
        click(me.findViewById(R.id.ly_user));
        UserActivity user = open(started(home, UserActivity.class));
        assertEquals("王小明", ((TextView) user.findViewById(R.id.tv_realname)).getText().toString());
        // Granted before the logo tap, whose album path the test drives.
        MeApp.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(user.findViewById(R.id.ly_logo));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        MeApp.pickAndCrop(user);
        // The logo changes to an uploaded image path only after pick, crop, upload and profile
        // update have all run.
        assertTrue(Waits.until(() -> App.userResult.getLogo() != null && App.userResult.getLogo().contains("/mars/image/"), 10000));
        // Kept to check at the end that the name, ID and sex edits left the uploaded logo in place
        // on the server.
        String logo = App.userResult.getLogo();

        click(user.findViewById(R.id.ly_realname));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("王大明");
        click(input.findViewById(R.id.tv_ok));
        TextView name = user.findViewById(R.id.tv_realname);
        assertTrue(Waits.until(() -> "王大明".equals(name.getText().toString()), 10000));
        assertEquals("王大明", App.userResult.getRealName());

        click(user.findViewById(R.id.ly_Id_number));
        Dialog idNumber = ShadowDialog.getLatestDialog();
        ((EditText) idNumber.findViewById(R.id.et_id_number)).setText("33010619900101123x");
        click(idNumber.findViewById(R.id.tv_ok));
        TextView id = user.findViewById(R.id.tv_id_number);
        // A lowercase x was typed and an uppercase X is expected on screen and later at the
        // server.
        assertTrue(Waits.until(() -> "33010619900101123X".equals(id.getText().toString()), 10000));
        click(user.findViewById(R.id.ly_gender));
        Dialog sex = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) sex.findViewById(R.id.np_wheel)).setValue(1);
        click(sex.findViewById(R.id.tv_ok));
        assertTrue(Waits.until(() -> App.userResult.getSex() == 1, 10000));
        assertEquals(user.getString(R.string.female), ((TextView) user.findViewById(R.id.tv_gender)).getText().toString());

        // token/refresh returns the user record the server now holds; all four edits must be in
        // it.
        JsonObject held = MeApp.server("POST", "token/refresh", "{}").getAsJsonObject("data");
        assertEquals("王大明", held.get("realName").getAsString());
        assertEquals(logo, held.get("logo").getAsString());
        assertEquals("33010619900101123X", held.get("idCard").getAsString());
        assertEquals(1, held.get("sex").getAsInt());
    }

    /** A newer version is offered; updating downloads the server's package with progress to the end. */
    @Test
    public void updateDownloadsNewVersion() throws Exception {
        File apk = new File(me.getContext().getExternalCacheDir(), "chic.apk");
        // Deleted first so that a non-empty file afterwards can only come from this download.
        apk.delete();
        // the row answers from the version check MeFragment started; tap until its answer is in
        assertTrue(Waits.until(() -> {
            click(me.findViewById(R.id.ly_check_app_version));
            return ShadowDialog.getLatestDialog() instanceof com.lorvedor.scooter.ui.dialog.NormalDialog;
        }, 10000));
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_update).getVisibility());
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer text carries the version the server reports.
        assertEquals("发现新版本1.1.0，是否需要更新？", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        click(offer.findViewById(R.id.tv_ok));
        // Several progress dialogs may have been shown; the last one with that title is taken as
        // the download's.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog && "下载中".contentEquals(shadowOf((ProgressDialog) d).getTitle()))
                .reduce((a, b) -> b).get();
        // Done means the dialog closed and the file has bytes, within 15 s.
        assertTrue(Waits.until(() -> !progress.isShowing() && apk.length() > 0, 15000));
        assertEquals(100, progress.getProgress());
        byte[] served = MeApp.download(System.getProperty("scooter.server") + "/download/app/lorvedor-scooter-1.1.0.apk");
        // The saved file must equal, byte for byte, what the server serves at that path.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    /** The two collected articles alone, one opened in NewsDetailActivity; collected stores into the store's detail. */
    @Test
    public void collectionsOfNewsAndStores() {
        // Location permissions together with the simulated GPS fix below let the store list work
        // out a distance.
        MeApp.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.274084);
        here.setLongitude(120.155070);
        here.setTime(System.currentTimeMillis());
        // The fix carries the current time so it is fresh.
        shadowOf(locations).simulateLocation(here);

        click(me.findViewById(R.id.ly_collection));
        CollectionActivity collection = open(started(home, CollectionActivity.class));
        RecyclerView news = collection.findViewById(R.id.swipe_target);
        // Row 1 is tapped before the count and title checks.
        clickRow(news, 1);
        // Only the two collected articles are listed.
        assertEquals(2, news.getAdapter().getItemCount());
        TextView first = news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("新国标电动车上路须知", first.getText().toString());
        NewsDetailActivity detail = open(started(collection, NewsDetailActivity.class));
        String url = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The detail page loads the static page of the tapped article.
        assertTrue(url, url.endsWith("/mars/static/news/5.html"));

        // Both lists use the id swipe_target, so the store list is looked up inside
        // layout_outlets; a plain findViewById on the activity would reach the news list instead.
        RecyclerView stores = collection.findViewById(R.id.layout_outlets).findViewById(R.id.swipe_target);
        clickRow(stores, 0);
        Intent store = started(collection, StoreDetailActivity.class);
        assertEquals(1, store.getIntExtra("id", 0));
        // A missing distance would read -1; a value of 0 or more shows it was computed and passed
        // on.
        assertTrue(store.getDoubleExtra("distance", -1) >= 0);
    }

    /** The Information tab shows the news host's list, newest first; a link opens the article in NewsDetailActivity. */
    @Test
    public void informationTabOpensArticle() throws Exception {
        WebView page = MeApp.tab(home, TAB_INFORMATION, InformationFragment.class).getView().findViewById(R.id.web_view);
        String listUrl = shadowOf(page).getLastLoadedUrl();
        // The Information tab's WebView loads the server root.
        assertEquals(System.getProperty("scooter.server") + "/", listUrl);
        // Every href in the downloaded list page, read as UTF-8, in page order.
        Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(MeApp.download(listUrl), "UTF-8"));
        // The links must end in news ids 1 through 11 in that order with nothing after; after the
        // loop the matcher still holds the last one, id 11.
        for (int id = 1; id <= 11; id++) {
            assertTrue(links.find());
            assertTrue(links.group(1), links.group(1).endsWith("/mars/static/news/" + id + ".html"));
        }
        String oldest = links.group(1);
        assertFalse(links.find());
        // the engine hands a tapped link to the page's client
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, oldest);
        // Handing the link to the page's client starts NewsDetailActivity from home.
        NewsDetailActivity detail = open(started(home, NewsDetailActivity.class));
        String url = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL the detail loads serves a page holding the expected headline.
        assertTrue(new String(MeApp.download(url), "UTF-8").contains("<h1>长途骑行前的检查清单</h1>"));
    }

    /** Type, text and an uploaded photo are sent with feedback/add; the server holds them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackWithPhotoIsStored() throws Exception {
        click(me.findViewById(R.id.ly_feedback));
        FeedbackActivity feedback = open(started(home, FeedbackActivity.class));
        MeApp.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((EditText) feedback.findViewById(R.id.et_description)).setText("刹车有异响");
        RecyclerView pictures = feedback.findViewById(R.id.recyclerView_pic);
        // Row 0 of the picture list opens the picker dialog.
        clickRow(pictures, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        MeApp.pickAndCrop(feedback);
        // Two rows after the pick is taken as the picture being in.
        assertTrue(Waits.until(() -> pictures.getAdapter().getItemCount() == 2, 10000));
        click(feedback.findViewById(R.id.btn_submit));
        // A successful submit finishes the screen.
        assertTrue(Waits.until(feedback::isFinishing, 10000));

        // The first record on page 1 is read back; it must hold the text, type 0 and an uploaded
        // image URL.
        JsonObject sent = MeApp.server("POST", "challenger/app/feedback/getPage", "{\"page\":1,\"pageSize\":10}")
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("刹车有异响", sent.get("content").getAsString());
        assertEquals(0, sent.get("type").getAsInt());
        assertTrue(sent.get("img").getAsString().contains("/mars/image/"));
    }

    /** Cache size and clearing, a push switch saved on the server, and log out back to the login screen. */
    @Test
    public void settingsCachePushAndLogout() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(home.getCacheDir(), "cached.bin"))) {
            // 300 * 1024 = 307200 bytes, so the cache size reads in KB.
            out.write(new byte[300 * 1024]);
        }
        click(me.findViewById(R.id.ly_settings));
        SettingsActivity settings = open(started(home, SettingsActivity.class));
        TextView cache = settings.findViewById(R.id.tv_cache);
        assertTrue(cache.getText().toString(), cache.getText().toString().endsWith("KB"));
        click(settings.findViewById(R.id.layout_clear_cache));
        // After clearing, the label reads 0K.
        assertEquals("0K", cache.getText().toString());

        click(settings.findViewById(R.id.layout_message_settings));
        MessageSettingActivity push = open(started(settings, MessageSettingActivity.class));
        android.widget.CompoundButton activity = push.findViewById(R.id.sb_activity);
        // Waits until the settings have loaded from the server, then switches activity pushes off.
        assertTrue(Waits.until(activity::isChecked, 10000));
        activity.performClick();
        assertTrue(Waits.until(() -> pushSetting("activity") == 0, 10000));
        // Only that kind changes; dvc stays 1.
        assertEquals(1, pushSetting("dvc"));

        click(settings.findViewById(R.id.btn_submit));
        // Confirming the logout dialog returns to LoginActivity and leaves the stored token empty.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        started(settings, LoginActivity.class);
        assertEquals("", PrefUtil.getString(settings, "token", ""));
    }

    /** The version name, dialling the contact number and the licence page. */
    @Test
    public void aboutVersionDialAndLicence() {
        click(me.findViewById(R.id.ly_about));
        AboutActivity about = open(started(home, AboutActivity.class));
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        MeApp.grant(Manifest.permission.CALL_PHONE);
        click(about.findViewById(R.id.tv_contact_way));
        Intent dial = shadowOf(about).getNextStartedActivity();
        // The contact number opens the dialer with ACTION_DIAL and a tel: Uri.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        click(about.findViewById(R.id.tv_agreement));
        WebViewActivity licence = open(started(about, WebViewActivity.class));
        String url = shadowOf((WebView) licence.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertNotNull(url);
        // The licence page loads the static agreement page.
        assertTrue(url, url.endsWith("/mars/static/web/agreement.html"));
        assertFalse(url.contains("gateway.example"));
    }

    /**
     * Static so MeBranchesTest can read the settings too; the IOException is rethrown unchecked so
     * it can be called inside Waits.until lambdas.
     */
    static int pushSetting(String key) {
        try {
            // Reads one kind's value from noticeSet/get; json null makes the request a GET.
            return MeApp.server("GET", "challenger/app/noticeSet/get", null).getAsJsonObject("data").get(key).getAsInt();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
