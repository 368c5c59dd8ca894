/*
 * Covers forgot-password: open reaches the reset screen from the login screen, askCode asks for an
 * SMS code and returns the one the server recorded, and fill types the code and both passwords.
 * One test resets and checks only the new password logs in. The other submits an empty code, a
 * wrong code, mismatched passwords and a badly formed password in turn, each refused by a toast,
 * and checks the old password still works.
 */
package com.lorvedor.scooter.account;

import static com.lorvedor.scooter.account.Screens.app;
import static com.lorvedor.scooter.account.Screens.logIn;
import static com.lorvedor.scooter.account.Screens.name;
import static com.lorvedor.scooter.account.Screens.next;
import static com.lorvedor.scooter.account.Screens.tap;
import static com.lorvedor.scooter.account.Screens.toast;
import static com.lorvedor.scooter.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.ui.activity.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Forgot password" on the login screen; the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends WithCloud {

    private static final String PHONE = "13800000000";

    private ResetPasswordActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen is opened through the intent the forgot link starts, not one built by hand.
        tap(login.findViewById(R.id.tv_forgot));
        return Robolectric.buildActivity(ResetPasswordActivity.class, next(login)).setup().get();
    }

    private String askCode(ResetPasswordActivity reset) {
        type(reset, R.id.et_phone, PHONE);
        tap(reset.findViewById(R.id.btn_verify));
        // The wait's result is ignored; the assert that follows fails if no code arrived within 15
        // s.
        Waits.until(() -> cloud.server.lastSmsCode(PHONE) != null, 15000);
        assertNotNull(cloud.server.lastSmsCode(PHONE));
        return cloud.server.lastSmsCode(PHONE);
    }

    private static void fill(ResetPasswordActivity reset, String code, String password, String confirm) {
        type(reset, R.id.et_code, code);
        type(reset, R.id.et_password, password);
        type(reset, R.id.et_confirm, confirm);
    }

    @Test
    public void resetPasswordThenTheNewOneLogsIn() {
        ResetPasswordActivity reset = open();
        fill(reset, askCode(reset), "newpass1", "newpass1");
        tap(reset.findViewById(R.id.btn_submit));
        // A successful reset lands on home, not on login.
        assertEquals("HomeActivity", name(next(reset)));

        assertEquals("HomeActivity", logIn(PHONE, "newpass1"));
        assertEquals("密码错误", logIn(PHONE, "123456"));
    }

    @Test
    public void emptyOrWrongCodeAndBadPasswordsAreRefused() {
        ResetPasswordActivity reset = open();
        String code = askCode(reset);
        // A code sure to differ from the real one: if the server sent "000000", wrong is "111111",
        // otherwise "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        fill(reset, "", "newpass1", "newpass1");
        // fill overwrites all three fields, so each submit is checked with just one thing wrong.
        assertEquals(app().getString(R.string.reset_code_empty), toast(() -> tap(reset.findViewById(R.id.btn_submit))));
        fill(reset, wrong, "newpass1", "newpass1");
        assertEquals("验证码错误", toast(() -> tap(reset.findViewById(R.id.btn_submit))));
        fill(reset, code, "newpass1", "newpass2");
        assertEquals(app().getString(R.string.password_not_match), toast(() -> tap(reset.findViewById(R.id.btn_submit))));
        // The space breaks the accepted format even though both fields match.
        fill(reset, code, "new pass", "new pass");
        assertEquals(app().getString(R.string.password_format), toast(() -> tap(reset.findViewById(R.id.btn_submit))));
        // None of the four refusals started another screen.
        assertNull(shadowOf(reset).getNextStartedActivity());
        // The old password still logs in, so no refused submit reset it.
        assertEquals("HomeActivity", logIn(PHONE, "123456"));
    }
}
