/*
 * Opens the change-password screen from settings after logging in, then checks that a valid change
 * sends the user to login with the token cleared and only the new password working. Mismatched,
 * badly formed or wrong current passwords must each yield a toast and leave the screen open and
 * the old password in place.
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.ui.activity.ChangePasswordActivity;
import com.lorvedor.scooter.ui.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change the password from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends WithCloud {

    private static final String PHONE = "13900000000";

    private ChangePasswordActivity open() {
        // Logs in first so settings opens with a stored token; the login must land on home.
        assertEquals("HomeActivity", logIn(PHONE, "654321"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.layout_change_password));
        return Robolectric.buildActivity(ChangePasswordActivity.class, next(settings)).setup().get();
    }

    private static String submit(ChangePasswordActivity change, String current, String password, String confirm) {
        type(change, R.id.et_current_password, current);
        type(change, R.id.et_password, password);
        type(change, R.id.et_confirm, confirm);
        // Returns the toast the tap produces; Screens.toast clears earlier toasts, so each submit
        // sees only its own.
        return toast(() -> tap(change.findViewById(R.id.btn_submit)));
    }

    @Test
    public void changePasswordGoesToLoginAndOnlyTheNewOneWorks() {
        ChangePasswordActivity change = open();
        type(change, R.id.et_current_password, "654321");
        type(change, R.id.et_password, "changed9");
        type(change, R.id.et_confirm, "changed9");
        tap(change.findViewById(R.id.btn_submit));
        assertEquals("LoginActivity", name(next(change)));
        assertEquals("", Screens.token());

        assertEquals("密码错误", logIn(PHONE, "654321"));
        assertEquals("HomeActivity", logIn(PHONE, "changed9"));
    }

    @Test
    public void wrongCurrentOrBadNewPasswordsAreRefused() {
        ChangePasswordActivity change = open();
        // The current password is right in the first two submits, so only the new passwords can be
        // at fault; in the third only the current one is wrong, "6543210" with an extra digit.
        assertEquals(app().getString(R.string.password_not_match), submit(change, "654321", "changed9", "changed8"));
        // The underscore breaks the accepted format even though both fields match.
        assertEquals(app().getString(R.string.password_format), submit(change, "654321", "chan_ged9", "chan_ged9"));
        assertEquals("原密码错误", submit(change, "6543210", "changed9", "changed9"));
        // None of the three refusals started another screen.
        assertNull(shadowOf(change).getNextStartedActivity());
        // The old password still logs in, so no refused submit changed it.
        assertEquals("HomeActivity", logIn(PHONE, "654321"));
    }
}
