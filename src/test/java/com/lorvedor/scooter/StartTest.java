package com.lorvedor.scooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.lorvedor.scooter.ui.activity.AdvertActivity;
import com.lorvedor.scooter.ui.activity.GuideActivity;
import com.lorvedor.scooter.ui.activity.SplashActivity;
import com.lorvedor.scooter.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J1: the first start asks for the privacy agreement; agreeing goes on through the advert to the guide screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @org.junit.Before
    public void noServer() {
        // nothing listens there: the advert request fails at once and the splash picture is shown
        System.setProperty(com.lorvedor.scooter.http.RetrofitUtils.SERVER_PROPERTY, "http://127.0.0.1:9");
    }

    @Test
    public void firstStartShowsPrivacyDialogThenAgreeReachesGuide() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(cn.peldatra.privacy_agreement_library.R.id.privacyAgreement).performClick();
        assertTrue(PrefUtil.getBoolean(splash.get(), "private-agree", false));

        Intent advert = waitForStarted(splash.get());
        assertEquals(AdvertActivity.class.getName(), advert.getComponent().getClassName());
        AdvertActivity advertActivity = Robolectric.buildActivity(AdvertActivity.class, advert).setup().get();
        Intent next = waitForStarted(advertActivity);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rejectLeaves() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(cn.peldatra.privacy_agreement_library.R.id.privacyReject).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PrefUtil.getBoolean(splash, "private-agree", false));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    private static Intent waitForStarted(android.app.Activity activity) {
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        assertNotNull("no screen started after " + activity.getClass().getSimpleName(), started[0]);
        return started[0];
    }
}
