/*
 * Logs in, logs out through settings and its confirmation dialog, and checks that the app moves to
 * login with the stored token cleared and that the server answers 401 when the old token is
 * refreshed.
 */
package com.lorvedor.scooter.account;

import static com.lorvedor.scooter.account.Screens.logIn;
import static com.lorvedor.scooter.account.Screens.name;
import static com.lorvedor.scooter.account.Screens.next;
import static com.lorvedor.scooter.account.Screens.tap;
import static org.junit.Assert.assertEquals;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.ui.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log out in the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends WithCloud {

    @Test
    public void logoutGoesToLoginAndTheTokenIsGone() {
        assertEquals("HomeActivity", logIn("13800000000", "123456"));
        // Saved before logout clears it; Screens.refresh stores it again to try it on the server.
        String token = Screens.token();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // On the settings screen the logout button has the id btn_submit.
        tap(settings.findViewById(R.id.btn_submit));
        Screens.confirm();
        assertEquals("LoginActivity", name(next(settings)));
        assertEquals("", Screens.token());
        // nor does the server know it any more
        assertEquals("401", Screens.refresh(token));
    }
}
