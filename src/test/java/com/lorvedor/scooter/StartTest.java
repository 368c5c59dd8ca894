/*
 * Drives the splash and advert screens under Robolectric against a new Cloud per test, checking
 * where the app goes from the privacy choice and the stored token. Each test builds an activity
 * itself and follows the Intent the previous one started via Screens.next, so the screens are
 * walked one after another. The preferences "private-agree" and "token" carry state from one start
 * to the next.
 */
package com.lorvedor.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.lorvedor.scooter.account.Screens;
import com.lorvedor.scooter.ui.activity.AdvertActivity;
import com.lorvedor.scooter.ui.activity.SplashActivity;
import com.lorvedor.scooter.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start and advert, against the stand-in server: the first start asks for the privacy agreement, agreeing
 * goes on through the server's advert to the guide; a later start with a stored token refreshes it and goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Cloud cloud;

    @Before
    public void startCloud() {
        // Cloud.start resets the app's statics and sets the server and broker addresses before any
        // activity is built.
        cloud = Cloud.start();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void firstStartShowsPrivacyDialogThenAgreeShowsServersAdvertThenGuide() {
        // setup() runs create through resume, so the privacy dialog is already showing when the
        // latest dialog is read.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(cn.peldatra.privacy_agreement_library.R.id.privacyAgreement).performClick();
        // Agreeing stores the flag right away, so it is checked before waiting for any screen.
        assertTrue(PrefUtil.getBoolean(splash.get(), "private-agree", false));

        // Screens.next waits up to 15 s, since the splash only starts the advert after the
        // server's answer.
        Intent advert = Screens.next(splash.get());
        assertEquals(AdvertActivity.class.getName(), advert.getComponent().getClassName());
        // the enabled advert of the seed data, served by the stand-in
        assertTrue(advert.getStringExtra("url"), advert.getStringExtra("url").matches("http://127\\.0\\.0\\.1:\\d+/mars/image/.+"));
        // No token is stored on a first start, so the advert must be told the user is not logged
        // in; the default of true makes a missing extra fail.
        assertFalse(advert.getBooleanExtra("logined", true));
        AdvertActivity advertActivity = Robolectric.buildActivity(AdvertActivity.class, advert).setup().get();
        android.widget.ImageView image = advertActivity.findViewById(R.id.img_advert);
        // The image loads off the main thread, so the test polls up to 3000 ms for a drawable.
        assertTrue("advert image not shown", Waits.until(() -> image.getDrawable() != null, 3000));
        // after its 3 s the advert hands on by itself
        assertEquals("GuideActivity", Screens.name(Screens.next(advertActivity)));
    }

    @Test
    public void laterStartWithTokenRefreshesItAndGoesHome() {
        // Logging in first stores a token for the splash to refresh.
        assertEquals("HomeActivity", Screens.logIn("13800000000", "123456"));
        String old = Screens.token();
        // With agreement already stored, the splash skips the dialog and goes on to the token
        // refresh.
        PrefUtil.putBoolean(Screens.app(), "private-agree", true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent advert = Screens.next(splash);
        assertTrue(advert.getBooleanExtra("logined", false));
        String refreshed = Screens.token();
        // The refresh must replace the token with a new, non-empty one that the server then
        // accepts with "ok".
        assertNotEquals("", refreshed);
        assertNotEquals(old, refreshed);
        assertEquals("ok", Screens.refresh(refreshed));

        // Skipping the advert of a logged-in user with a chosen scooter goes home
        AdvertActivity advertActivity = Robolectric.buildActivity(AdvertActivity.class, advert).setup().get();
        // Screens.tap clears the double-tap guards first, because Robolectric's clock has not
        // moved since the last tap.
        Screens.tap(advertActivity.findViewById(R.id.btn_skip));
        // The next screen is read at once, without the waiting of Screens.next.
        assertEquals("HomeActivity", Screens.name(shadowOf(advertActivity).getNextStartedActivity()));
    }

    @Test
    public void unknownTokenOnRefreshIsDroppedAndStartGoesToGuide() {
        PrefUtil.putBoolean(Screens.app(), "private-agree", true);
        // A token the server does not know: the start must end with the stored token cleared to ""
        // and the advert told the user is not logged in.
        PrefUtil.putString(Screens.app(), "token", "no-such-token");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent advert = Screens.next(splash);
        assertFalse(advert.getBooleanExtra("logined", true));
        assertEquals("", Screens.token());
        AdvertActivity advertActivity = Robolectric.buildActivity(AdvertActivity.class, advert).setup().get();
        Screens.tap(advertActivity.findViewById(R.id.btn_skip));
        assertEquals("GuideActivity", Screens.name(shadowOf(advertActivity).getNextStartedActivity()));
    }

    @Test
    public void rejectLeaves() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Rejecting must finish the splash without storing agreement or starting another screen.
        ShadowDialog.getLatestDialog().findViewById(cn.peldatra.privacy_agreement_library.R.id.privacyReject).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PrefUtil.getBoolean(splash, "private-agree", false));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
