package com.lorvedor.scooter.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorvedor.scooter.FreshApp;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.User;
import com.lorvedor.scooter.model.impl.LoginModelImpl;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.util.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the account screens, and what the tests read back. */
public final class Screens {

    private Screens() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user's tap, some time after the last one (Robolectric's clock stands still between them). */
    public static void tap(View view) {
        FreshApp.forgetTaps();
        Waits.assertTappable(view);
        view.performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen the activity starts next (waits for the server's answer). */
    public static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 15000);
        assertNotNull("no screen started after " + activity.getClass().getSimpleName(), started[0]);
        return started[0];
    }

    public static String name(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The next toast (after the ones already shown). */
    public static String toast(Runnable action) {
        ShadowToast.reset();
        action.run();
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null, 15000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the OK of the NormalDialog, or the positive button of an AlertDialog, on screen (waits for it). */
    public static void confirm() {
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 15000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.findViewById(R.id.tv_ok).performClick();
        }
    }

    /**
     * Logs in on LoginActivity as a user does; returns the screen it goes to ("HomeActivity", "BoundActivity"),
     * or the message it shows.
     */
    public static String logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        ShadowToast.reset();
        tap(login.findViewById(R.id.btn_login));
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null, 15000);
        return started[0] != null ? name(started[0]) : ShadowToast.getTextOfLatestToast();
    }

    public static String token() {
        return PrefUtil.getString(app(), "token", "");
    }

    /** What the server says when the app refreshes this token (token/refresh): "ok", "401" or "logout". */
    public static String refresh(String token) {
        PrefUtil.putString(app(), "token", token);
        String[] result = new String[1];
        new LoginModelImpl().login(app(), new OnObjectHttpCallBack<User>() {
            @Override
            public void onSuccessful(User user) {
                result[0] = "ok";
            }

            @Override
            public void onFailed(String msg) {
                result[0] = "failed " + msg;
            }

            @Override
            public void onAuthority() {
                result[0] = "401";
            }

            @Override
            public void toLogout() {
                result[0] = "logout";
            }
        });
        Waits.until(() -> result[0] != null, 15000);
        return result[0];
    }
}
