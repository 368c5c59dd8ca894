/*
 * Checks login outcomes against the server: which screen follows a right password, and which
 * message follows a wrong password, an unknown phone or an empty password.
 */
package com.lorvedor.scooter.account;

import static com.lorvedor.scooter.account.Screens.app;
import static com.lorvedor.scooter.account.Screens.logIn;
import static org.junit.Assert.assertEquals;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithCloud {

    @Test
    public void rightPasswordGoesHomeOrToBindingWithoutAScooter() {
        assertEquals("HomeActivity", logIn("13800000000", "123456"));
        // App.userResult holds the user returned by login, including the chosen scooter.
        assertEquals("LV2024000001", App.userResult.getChoose());
        assertEquals("ok", Screens.refresh(Screens.token()));

        assertEquals("BoundActivity", logIn("13700000000", "abc12345"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        assertEquals("密码错误", logIn("13800000000", "1234567"));
        assertEquals("该手机号未注册", logIn("13600000000", "123456"));
        assertEquals("", Screens.token());
        // An empty password gets the app's own account_error string.
        assertEquals(app().getString(R.string.account_error), logIn("13800000000", ""));
    }
}
