package com.lorvedor.scooter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the app's background threads (Retrofit, timers) and main looper run until a condition holds. */
public final class Waits {

    private Waits() {
    }

    /** A user can tap only what is on the default screen: fails unless the view is shown and has a size. */
    public static void assertTappable(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not on screen: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** The list's row at position once it has that many rows, scrolled to as a user would, laid out and mostly in view. */
    public static View row(RecyclerView list, int position) {
        assertTrue("no row " + position, until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 10000));
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        View screen = list.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue("row " + position + " not laid out", until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(frame); // a frame: scrolls that move on when drawn (a pager's page) go on
            row[0] = list.findViewHolderForAdapterPosition(position);
            if (row[0] == null || row[0].itemView.getHeight() == 0) {
                return false;
            }
            View v = row[0].itemView;
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // the page scrolled too
            Rect seen = new Rect();
            return v.getGlobalVisibleRect(seen) && seen.height() * 2 >= v.getHeight();
        }, 10000));
        return row[0].itemView;
    }

    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
