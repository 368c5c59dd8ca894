/*
 * This is the base of the bind tests. Before each test it starts a Cloud and grants camera,
 * location, storage and phone-state permissions; after each it stops the Cloud. The static helpers
 * drive the app as a user would: login submits the login screen and returns the intent it starts,
 * and open builds the next activity from such an intent, so tests walk from screen to screen by
 * passing intents along. click, waitFor and waitForToast advance the main looper or poll through
 * Waits, because server replies arrive later. dialog, showing and pickWheel work on the latest
 * dialog, and scan feeds a picture to the scanner and returns its result to the screen.
 */
package com.lorvedor.scooter.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the binding tests: a fresh cloud per test, sign-in through LoginActivity, clicks, scans. */
abstract class Steps {

    /**
     * This is assigned anew before each test. Subclasses read cloud.server to check the server's
     * state.
     */
    Cloud cloud;

    @Before
    public void startCloud() {
        cloud = Cloud.start();
        // The permissions are granted on the application before any screen is built, so every
        // activity in the test sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Signs in on the login screen; returns the screen it starts next. */
    static Intent login(String phone, String password) {
        // Each call builds a fresh login screen, so tests can sign in again or switch accounts
        // mid-test.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
        // This returns whatever the login leads to, such as home or the bind screen, and callers
        // check which one it is.
        return started(login);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible, so the views are ready to find and
        // click.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity from) {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. Each call therefore consumes one
        // start, and a second call for the same start finds nothing.
        Waits.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        // This repeats the check so that a timeout names the activity that started nothing.
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    static Intent started(Activity from, Class<?> expected) {
        Intent next = started(from);
        // Full class names are compared, so a same-named class in another package does not match.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A click after the app's double-click guard has passed. */
    static void click(View view) {
        // Three seconds of the main looper's clock pass first. This gets past the app's
        // double-click guard and also runs any work posted before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Waits.assertTappable(view);
        // performClick returns false when the view has no click listener, so this assertion fails
        // on a view that does nothing.
        assertTrue(view.performClick());
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Waits.until returns its result into assertTrue, so a condition that never holds fails
        // the test with the given description.
        assertTrue(what, Waits.until(condition, 10000));
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared. A matching toast that was followed by another before
        // the check would be missed.
        waitFor("toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
                () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // Only the most recently created dialog is considered, even if an older one is still
        // showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertTrue(d.isShowing());
        return d;
    }

    /** Whether the latest dialog is one of this type (not the loading dialog), on screen, shown by this activity. */
    static boolean showing(Activity owner, Class<? extends Dialog> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        // ProgressDialog extends AlertDialog, so without this exclusion showing(…,
        // AlertDialog.class) would also match the loading dialog.
        if (!type.isInstance(d) || d instanceof android.app.ProgressDialog || !d.isShowing()) {
            return false;
        }
        android.content.Context c = d.getContext();
        // Dialog contexts are usually wrappers around the activity. Base contexts are unwrapped
        // until the owner is reached or a context is not a wrapper.
        while (c != owner && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c == owner;
    }

    /** The signed-in account's scooters as the app reads them (bindList), device numbers in order. */
    static java.util.List<String> garage() {
        java.util.List<String> out = new java.util.ArrayList<>();
        // done lives in an array so the anonymous callback can set it.
        boolean[] done = new boolean[1];
        // The app's own model is called, so the list is fetched with the session the app currently
        // holds.
        new com.lorvedor.scooter.model.impl.ScooterListModelImpl().getScooterList(RuntimeEnvironment.getApplication(),
                new com.lorvedor.scooter.base.OnArrayHttpCallback<com.lorvedor.scooter.bean.Scooter>() {
                    @Override
                    public void onSuccessful(java.util.List<com.lorvedor.scooter.bean.Scooter> list) {
                        for (com.lorvedor.scooter.bean.Scooter s : list) {
                            out.add(s.getDeviceNo());
                        }
                        // Every callback sets done, so the wait always ends. On any outcome other
                        // than success the list stays empty.
                        done[0] = true;
                    }

                    @Override
                    public void onFailed(String msg) {
                        done[0] = true;
                    }

                    @Override
                    public void toLogout() {
                        done[0] = true;
                    }

                    @Override
                    public void onAuthority() {
                        done[0] = true;
                    }
                });
        waitFor("scooter list", () -> done[0]);
        return out;
    }

    static <T extends Activity> T openWith(Class<T> type, String deviceNo) {
        // This is the deviceNo extra that the management, upgrade and similar screens read.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("deviceNo", deviceNo));
    }

    /** Picks entry index of the WheelDialog on screen and confirms. */
    static void pickWheel(int index) {
        Dialog d = dialog();
        ((NumberPicker) d.findViewById(R.id.np_wheel)).setValue(index);
        click(d.findViewById(R.id.tv_ok));
    }

    /** Runs the scanner the screen started on a picture of a QR code and hands its result back. */
    static void scan(Activity from, File picture) {
        // The original request intent is kept so that receiveResult below matches the request the
        // screen made.
        Intent request = started(from, CaptureActivity.class);
        // The request is copied and given the picture's file URI as data, which is how the scanner
        // receives the picture here.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(request).setData(Uri.fromFile(picture))).setup().get();
        // The scanner finishes once it has a result.
        waitFor("scanner done", capture::isFinishing);
        ShadowActivity result = shadowOf(capture);
        // RESULT_CODE_DECODED is required, so a picture that fails to decode fails here rather
        // than in the calling screen.
        assertEquals(CaptureActivity.RESULT_CODE_DECODED, result.getResultCode());
        // The scanner's code and result intent are delivered to the calling screen as the result
        // of its own request.
        shadowOf(from).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }
}
