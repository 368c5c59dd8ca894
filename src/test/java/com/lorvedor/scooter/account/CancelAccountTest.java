/*
 * Walks a logged-in user through cancelling the account: settings opens the cancel screen after a
 * confirmation, the code the server records for the phone is typed in, and two more confirmations
 * end on the login screen. Afterwards a new login and a refresh of the old token must both fail.
 */
package com.lorvedor.scooter.account;

import static com.lorvedor.scooter.account.Screens.logIn;
import static com.lorvedor.scooter.account.Screens.name;
import static com.lorvedor.scooter.account.Screens.next;
import static com.lorvedor.scooter.account.Screens.tap;
import static com.lorvedor.scooter.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.ui.activity.CancelAccountActivity;
import com.lorvedor.scooter.ui.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cancel the account from the settings screen, with a code sent to its phone. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest extends WithCloud {

    private static final String PHONE = "13900000000";

    @Test
    public void cancelAccountGoesToLoginAndTheAccountIsGone() {
        assertEquals("HomeActivity", logIn(PHONE, "654321"));
        // Kept so the end of the test can show the server answers "logout" for it.
        String token = Screens.token();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.layout_logOff_settings));
        Screens.confirm();
        CancelAccountActivity cancel = Robolectric.buildActivity(CancelAccountActivity.class, next(settings)).setup().get();

        // the screen asks for a code to the account's phone by itself
        Waits.until(() -> cloud.server.lastSmsCode(PHONE) != null, 15000);
        assertNotNull(cloud.server.lastSmsCode(PHONE));
        type(cancel, R.id.am_et, cloud.server.lastSmsCode(PHONE));
        assertTrue(cancel.findViewById(R.id.btn_submit).isEnabled());
        tap(cancel.findViewById(R.id.btn_submit));
        // Submit is followed by two dialogs; each confirm waits for a showing dialog that is not a
        // progress dialog.
        Screens.confirm();
        Screens.confirm();
        assertEquals("LoginActivity", name(next(cancel)));
        assertEquals("", Screens.token());

        // logIn returns the toast text when no screen starts, here the server's message for an
        // unknown phone.
        assertEquals("该手机号未注册", logIn(PHONE, "654321"));
        assertEquals("logout", Screens.refresh(token));
    }
}
