/*
 * Signs up from the guide screen. openAndAskCode opens the sign-up screen, types the phone, asks
 * for a code and returns the one the server recorded, handing the screen back through a
 * one-element array. fill types the code and both passwords and ticks the agreement. The tests
 * check that a good sign-up ends on binding with a token, that an empty code keeps submit disabled
 * and a wrong one gets the server's message, and that password mismatch or format errors are
 * refused while the same code still works afterwards.
 */
package com.lorvedor.scooter.account;

import static com.lorvedor.scooter.account.Screens.app;
import static com.lorvedor.scooter.account.Screens.name;
import static com.lorvedor.scooter.account.Screens.next;
import static com.lorvedor.scooter.account.Screens.tap;
import static com.lorvedor.scooter.account.Screens.toast;
import static com.lorvedor.scooter.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.ui.activity.GuideActivity;
import com.lorvedor.scooter.ui.activity.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign up with the code the server sent, then bind a scooter. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends WithCloud {

    /**
     * This phone is unknown to the server until a sign-up succeeds, so logging in with it yields
     * the unregistered message.
     */
    private static final String PHONE = "13600000000";

    /** Opened from the guide screen, phone typed and a code asked for: the code the server sent. */
    private String openAndAskCode(SignUpActivity[] screen) {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        tap(guide.findViewById(R.id.btn_sign_up));
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next(guide)).setup().get();
        // The return value is the code, so the screen goes out through the array for the caller to
        // use.
        screen[0] = signUp;
        type(signUp, R.id.et_phone, PHONE);
        tap(signUp.findViewById(R.id.btn_verify));
        // Waits for both the recorded code and the verify button turning disabled after the
        // request.
        Waits.until(() -> cloud.server.lastSmsCode(PHONE) != null && !signUp.findViewById(R.id.btn_verify).isEnabled(), 15000);
        assertFalse(signUp.findViewById(R.id.btn_verify).isEnabled());
        String code = cloud.server.lastSmsCode(PHONE);
        assertNotNull(code);
        return code;
    }

    /**
     * Overwrites all three fields and ticks the agreement on each call, so a later call replaces
     * an earlier one's values.
     */
    private static void fill(SignUpActivity signUp, String code, String password, String confirm) {
        type(signUp, R.id.et_code, code);
        type(signUp, R.id.et_password, password);
        type(signUp, R.id.et_confirm, confirm);
        ((CheckBox) signUp.findViewById(R.id.cb_agreement)).setChecked(true);
    }

    @Test
    public void signUpWithTheSentCodeGoesToBinding() {
        SignUpActivity[] screen = new SignUpActivity[1];
        String code = openAndAskCode(screen);
        fill(screen[0], code, "abc123", "abc123");
        // With code, passwords and agreement all set, submit is enabled.
        assertTrue(screen[0].findViewById(R.id.btn_submit).isEnabled());
        tap(screen[0].findViewById(R.id.btn_submit));
        assertEquals("BoundActivity", name(next(screen[0])));
        // Sign-up stores a token at once.
        assertNotEquals("", Screens.token());
        // the server now holds the account, without a scooter
        assertEquals("BoundActivity", Screens.logIn(PHONE, "abc123"));
    }

    @Test
    public void emptyOrWrongCodeIsRefused() {
        SignUpActivity[] screen = new SignUpActivity[1];
        String code = openAndAskCode(screen);
        SignUpActivity signUp = screen[0];
        fill(signUp, "", "abc123", "abc123");
        // An empty code keeps submit disabled, so this is checked without tapping.
        assertFalse("submit enabled with an empty code", signUp.findViewById(R.id.btn_submit).isEnabled());

        // A code sure to differ from the real one: if the server sent "000000", wrong is "111111",
        // otherwise "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(signUp, R.id.et_code, wrong);
        // Any non-empty code enables submit; the wrong one is then refused by the server's
        // message.
        assertTrue(signUp.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("验证码错误", toast(() -> tap(signUp.findViewById(R.id.btn_submit))));
        assertNull(shadowOf(signUp).getNextStartedActivity());
        // The refused submit created no account.
        assertEquals("该手机号未注册", Screens.logIn(PHONE, "abc123"));
    }

    @Test
    public void passwordsThatDoNotMatchOrFitTheFormatAreRefusedBeforeAnyRequest() {
        SignUpActivity[] screen = new SignUpActivity[1];
        String code = openAndAskCode(screen);
        SignUpActivity signUp = screen[0];
        fill(signUp, code, "abc123", "abc124");
        // First the passwords differ ("abc123" against "abc124"), then "abc12!" matches but breaks
        // the format.
        assertEquals(app().getString(R.string.password_not_match), toast(() -> tap(signUp.findViewById(R.id.btn_submit))));
        fill(signUp, code, "abc12!", "abc12!");
        assertEquals(app().getString(R.string.password_format), toast(() -> tap(signUp.findViewById(R.id.btn_submit))));
        // Neither refusal moved on to another screen.
        assertNull(shadowOf(signUp).getNextStartedActivity());
        // the code was not used up by a request: it still signs up
        fill(signUp, code, "abc123", "abc123");
        tap(signUp.findViewById(R.id.btn_submit));
        // With matching, well-formed passwords the same code leads to binding, as in the first
        // test.
        assertEquals("BoundActivity", name(next(signUp)));
    }
}
