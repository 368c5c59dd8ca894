/*
 * The test presses the visitor button twice: first on the guide screen, then on the login screen
 * after the saved token is removed. Each time it expects home to start, the fixed device number to
 * be chosen, and the token from Screens.token() to refresh with "ok" on the server. WithCloud
 * starts the server before the test and stops it after.
 */
package com.lorvedor.scooter.account;

import static com.lorvedor.scooter.account.Screens.app;
import static com.lorvedor.scooter.account.Screens.name;
import static com.lorvedor.scooter.account.Screens.next;
import static com.lorvedor.scooter.account.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.GuideActivity;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Try it" on the guide screen and on the login screen logs in a visitor with the demo scooter. */
@RunWith(RobolectricTestRunner.class)
public class VisitorLoginTest extends WithCloud {

    @Test
    public void visitorFromGuideAndFromLoginGoesHomeWithTheDemoScooter() {
        // setup() takes the activity through create, start and resume, so the button exists and
        // can be tapped.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        tap(guide.findViewById(R.id.btn_visitor));
        assertEquals("HomeActivity", name(next(guide)));
        // The default is false, so this passes only if the visitor flag was actually written.
        assertTrue(PrefUtil.getBoolean(app(), "isVisitor", false));
        assertTrue(App.userResult.getIsTiyan());
        assertEquals("LV2024000900", App.userResult.getChoose());
        assertEquals("ok", Screens.refresh(Screens.token()));

        // Without this step the login screen could run on the first pass's session, and the second
        // check would prove nothing.
        PrefUtil.remove(app(), "token");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.btn_visitor));
        assertEquals("HomeActivity", name(next(login)));
        assertEquals("LV2024000900", App.userResult.getChoose());
        assertEquals("ok", Screens.refresh(Screens.token()));
    }
}
