/*
 * Static steps shared by the tests of the me package: logging in from LoginActivity, selecting a
 * Home tab, tapping with enough gap between taps, catching the activity a screen starts and
 * building it, granting permissions, answering the album pick and crop, and asking the test server
 * directly. UI steps run the main looper until idle so queued work finishes before the caller
 * checks the screen. Starts are read from Robolectric's queue of started intents; started and next
 * consume what they read, so each intent is seen once.
 */
package com.lorvedor.scooter.me;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.LoginActivity;
import com.lorvedor.scooter.util.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Steps a user takes on the Me tab's screens, shared by the tests of this package. */
final class MeApp {

    /**
     * Tab indexes on the Home TabLayout, as tab() takes them.
     */
    static final int TAB_INFORMATION = 2;
    static final int TAB_ME = 3;

    private MeApp() {
    }

    /** Logs in on LoginActivity (button btn_login, or btn_visitor when phone is null) and opens the Home screen it starts. */
    static HomeActivity login(String phone, String password) {
        // setup() takes the activity through create, start and resume.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (phone != null) {
            ((EditText) login.findViewById(R.id.et_account)).setText(phone);
            ((EditText) login.findViewById(R.id.et_password)).setText(password);
        }
        // A null phone chooses the visitor button and leaves both fields empty; the password is
        // then unused.
        click(login.findViewById(phone != null ? R.id.btn_login : R.id.btn_visitor));
        return open(started(login, HomeActivity.class));
    }

    /** Selects a tab of the Home screen and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(HomeActivity home, int index, Class<T> type) {
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(index).select();
        // Idling lets the fragment work from the tab switch run before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first fragment of that type, whether or not it is visible.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the Home screen");
    }

    /** A tap, after the 500 ms BtnClickUtil lets pass between taps. */
    static void click(View view) {
        // Idling 600 ms first keeps a tap that comes straight after the previous one from falling
        // inside the 500 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Waits.assertTappable(view);
        view.performClick();
        // Runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position of a list once it has that many rows. */
    static void clickRow(RecyclerView list, int position) {
        click(Waits.row(list, position));
    }

    /** The next screen of that type the activity starts (other starts are passed over). */
    static Intent started(Activity activity, Class<? extends Activity> type) {
        // A one-slot array lets the lambda hand the match out.
        Intent[] found = new Intent[1];
        Waits.until(() -> {
            Intent i;
            // Each getNextStartedActivity call removes the intent it returns, so non-matching
            // starts are dropped for good; the outer wait keeps polling for up to 10 s.
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        // Fails with both class names if the wait ended without a match.
        assertNotNull(type.getSimpleName() + " not started from " + activity.getClass().getSimpleName(), found[0]);
        return found[0];
    }

    /**
     * Takes the next started intent of any type, waiting up to 10 s; unlike started it filters
     * nothing.
     */
    static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), started[0]);
        return started[0];
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The class is loaded from the intent's component, so the intent must name one; the
            // same intent is passed on so its extras reach the new screen.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Grants to the application itself, so every activity of the app sees the permissions.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Answers the album pick (Crop.pickImage) with a picture and the crop screen (android-crop) with the
     * cropped picture written where it was asked to be.
     */
    static void pickAndCrop(FragmentActivity activity) throws IOException {
        // Order matters: the pick must be answered before the crop intent appears, and the crop's
        // output file must exist before its result is sent.
        Intent pick = next(activity);
        File source = new File(activity.getCacheDir(), "album.png");
        writePicture(source);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent crop = next(activity);
        // The crop intent names its output Uri in EXTRA_OUTPUT; the picture is written to that
        // path and the same Uri is returned.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    private static void writePicture(File file) throws IOException {
        // A 64 by 64 bitmap filled with one colour, saved as PNG at quality 100.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(187, 3, 39));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Asks the server directly, with the logged-in user's token, for what it now holds. */
    static JsonObject server(String method, String path, String json) throws IOException {
        // The base URL comes from the system property named by RetrofitUtils.SERVER_PROPERTY; the
        // stored token, or an empty string, goes in the Authorization header.
        String base = System.getProperty(RetrofitUtils.SERVER_PROPERTY);
        Request.Builder request = new Request.Builder().url(base + "/" + path)
                .header("Authorization", PrefUtil.getString(RuntimeEnvironment.getApplication(), "token", ""));
        // With json null no method is set, so OkHttp sends a GET whatever method says; with json,
        // that method and a JSON body are used.
        if (json != null) {
            request.method(method, RequestBody.create(MediaType.parse("application/json"), json));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The body must parse as a JSON object, else parsing throws.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * A plain GET without the token, returning the whole body as bytes.
     */
    static byte[] download(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
