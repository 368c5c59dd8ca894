/*
 * Runs with Cloud started and native graphics, so views draw into real bitmaps. Build
 * SplashActivity, and press the agree button if a privacy dialog is showing. After that, up to
 * five times, wait up to 8 s for the current activity to start another one, then build that
 * activity from its Intent. After each screen is built, it is given 1.5 s to settle. Then show()
 * prints its visible texts and writes a PNG whose number gives the order it was seen in. The loop
 * ends early when no activity is started within 8 s.
 */
package com.lorvedor.scooter.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Launches SplashActivity, answers the privacy dialog as a user would, then lets the app move on by
 * itself from screen to screen, printing each screen's texts and writing its screenshot.
 * Not a test of the suite (run by {@link StartApp}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    /**
     * This path is relative to the working directory the run starts in.
     */
    private static final File OUT = new File("target/screens");

    /**
     * One counter is shared by every show() call, so file names are numbered 01, 02 and so on in
     * the order the screens appear.
     */
    private int shot;

    @Test
    public void start() throws IOException {
        OUT.mkdirs();
        Cloud cloud = Cloud.start();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog may be absent, or already dismissed, so the run also works when no privacy
        // prompt is shown.
        if (dialog != null && dialog.isShowing()) {
            show("PrivacyAgreementDialog", dialog.getWindow().getDecorView());
            dialog.findViewById(cn.peldatra.privacy_agreement_library.R.id.privacyAgreement).performClick();
        }
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        // This allows at most five screens after the splash, so an app that keeps starting screens
        // still ends.
        for (int i = 0; i < 5; i++) {
            // An effectively final copy is needed for the lambda. The one-element array lets the
            // lambda hand back the started Intent.
            Activity current = activity;
            Intent[] next = new Intent[1];
            Waits.until(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, 8000);
            if (next[0] == null) {
                break;
            }
            activity = startScreen(next[0]);
            // The condition never holds, so this simply waits the full 1500 ms for the new screen
            // to load its data.
            Waits.until(() -> false, 1500);
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        }
        cloud.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity startScreen(Intent intent) {
        try {
            // The activity class comes from the Intent's component name. The cast is unchecked,
            // hence the suppression on this method.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(String name, View root) throws IOException {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " ==" + texts);
        // A root that has not been laid out has zero size, so a 480×800 bitmap is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, HomeActivity shown as the third screen is written as 03-HomeActivity.png.
        File file = new File(OUT, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are listed as well. Empty
        // texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
