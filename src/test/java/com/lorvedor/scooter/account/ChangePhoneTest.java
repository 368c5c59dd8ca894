/*
 * Logs in an account that lands on binding, changes its phone via settings using the code the
 * server records for the new number, and checks that the old number is then unknown while the new
 * one logs in with the same password.
 */
package com.lorvedor.scooter.account;

import static com.lorvedor.scooter.account.Screens.logIn;
import static com.lorvedor.scooter.account.Screens.name;
import static com.lorvedor.scooter.account.Screens.next;
import static com.lorvedor.scooter.account.Screens.tap;
import static com.lorvedor.scooter.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.ui.activity.ChangePhoneActivity;
import com.lorvedor.scooter.ui.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change the account's phone from the settings screen, with a code sent to the new phone. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest extends WithCloud {

    @Test
    public void changePhoneGoesToLoginAndOnlyTheNewPhoneLogsIn() {
        // This account lands on BoundActivity after login, not on home.
        assertEquals("BoundActivity", logIn("13700000000", "abc12345"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.layout_change_phone));
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, next(settings)).setup().get();

        type(change, R.id.et_new_phone, "13500000000");
        tap(change.findViewById(R.id.btn_verify));
        // The wait's result is ignored; the assert on the next line fails if no code arrived
        // within 15 s.
        Waits.until(() -> cloud.server.lastSmsCode("13500000000") != null, 15000);
        assertNotNull(cloud.server.lastSmsCode("13500000000"));
        type(change, R.id.et_code, cloud.server.lastSmsCode("13500000000"));
        type(change, R.id.et_password, "abc12345");
        tap(change.findViewById(R.id.btn_submit));
        assertEquals("LoginActivity", name(next(change)));
        // The phone change logs the user out: the stored token is cleared.
        assertEquals("", Screens.token());

        // The server's message for an unregistered phone, returned as the toast text.
        assertEquals("该手机号未注册", logIn("13700000000", "abc12345"));
        assertEquals("BoundActivity", logIn("13500000000", "abc12345"));
    }
}
