/*
 * Both tests reach the share-code screen through ownerOpensShareCode: the owner signs in, opens
 * the management screen and clicks the code row. The first test registers Gallery under the media
 * store authority, so saving writes into a real file it can measure. The second test checks that
 * the screen has written qtImage.jpg to the cache directory, then signs in another account on the
 * bind screen and scans that file. That scan must go straight to home with the device chosen, and
 * the management screen must then show the child's unbind label.
 */
package com.lorvedor.scooter.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.BoundActivity;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.QRcodeActivity;
import com.lorvedor.scooter.ui.activity.ScooterManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

/** The owner's share code (QRcodeActivity, opened from the management screen's code row). */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeTest extends Steps {

    /** The share code is shown with the scooter's code and saved to the gallery. */
    @Test
    public void ownerShowsAndSavesShareCode() {
        // The provider must be registered before the save. Otherwise the media store insert has no
        // provider to reach.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        QRcodeActivity qr = ownerOpensShareCode();
        assertEquals("LVD2301A0001", text(qr, R.id.tv_id_code));
        assertNotNull(((ImageView) qr.findViewById(R.id.barcodeImg)).getDrawable());
        click(qr.findViewById(R.id.btn_save));
        waitForToast("保存成功");
        // Gallery hands out only this file, so a non-zero length shows the picture bytes were
        // written through openFile.
        assertTrue(Gallery.saved.length() > 0);
    }

    /** A second account scans the owner's three-part share code and is bound as a child: no battery asked. */
    @Test
    public void sharedCodeBindsAsChild() {
        ownerOpensShareCode();
        // The test only asserts that the screen produced this file. The file is then what gets
        // scanned.
        File code = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qtImage.jpg");
        assertTrue(code.isFile());

        BoundActivity bound = open(BoundActivity.class, login("13700000000", "abc12345"));
        click(bound.findViewById(R.id.img_scan));
        scan(bound, code);
        // The scan leads straight to home, with no battery prompt in between.
        started(bound, HomeActivity.class);
        // The battery row was never shown for a child binding.
        assertEquals(View.GONE, bound.findViewById(R.id.rl_battery_capacity).getVisibility());
        assertEquals("LV2024000001", App.userResult.getChoose());

        ScooterManageActivity manage = openWith(ScooterManageActivity.class, "LV2024000001");
        waitFor("child sees unbind", () -> "解绑".equals(text(manage, R.id.tv_unbound)));
    }

    /**
     * Sign-in, waiting for the owner label and the click happen in this order. The code row is
     * clicked only once the owner's details have loaded.
     */
    private QRcodeActivity ownerOpensShareCode() {
        login("13800000000", "123456");
        ScooterManageActivity manage = openWith(ScooterManageActivity.class, "LV2024000001");
        waitFor("owner", () -> "绑定管理".equals(text(manage, R.id.tv_unbound)));
        click(manage.findViewById(R.id.layout_id_code));
        return open(QRcodeActivity.class, started(manage, QRcodeActivity.class));
    }

    /** The gallery's media store: one picture file. */
    public static class Gallery extends ContentProvider {
        /**
         * This is static because Robolectric creates the provider itself, and the test needs to
         * reach the file afterwards.
         */
        static File saved;

        @Override
        public boolean onCreate() {
            // The path sits in the application's cache directory, and onCreate sets it when the
            // provider is registered.
            saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert gets the same id appended, "1", so each later openFile lands on the one
            // file.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the caller's mode string, such as "w", into the flags used to open
            // the file.
            return ParcelFileDescriptor.open(saved, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reporting one affected row lets a caller that checks the count treat the call as
            // successful.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // This returns one row deleted for any arguments and removes nothing.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries are not supported, so callers get a null cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG picture.
            return "image/jpeg";
        }
    }
}
