/*
 * Drives the service tab's online repair from end to end against a Cloud that is started before
 * each test and stopped after it. The tests log in, reach store 2's detail, attach a photo through
 * the album and crop screens and submit, then read the result back through the app's own API. For
 * the records test, apply creates both records straight through the API by uploading a generated
 * JPEG and posting a JSON body, so taps drive only the list, cancel and rating screens. The
 * helpers share only the session token that login saves in preferences. Each wait in this file
 * polls for up to 10 s.
 */
package com.lorvedor.scooter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.bean.RepairRecord;
import com.lorvedor.scooter.bean.RepairRecordInfo;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.RepairDetailActivity;
import com.lorvedor.scooter.ui.activity.RepairOnlineActivity;
import com.lorvedor.scooter.ui.activity.RepairRecordActivity;
import com.lorvedor.scooter.ui.activity.StoreDetailActivity;
import com.lorvedor.scooter.ui.activity.StoresActivity;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.widget.StarBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Online repair from a store's detail (photo: album, crop, upload; submit), and the repair records. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    /**
     * A new Cloud is started for each test by up and stopped by down.
     */
    private Cloud cloud;

    @Before
    public void up() {
        cloud = Cloud.start();
        // The permissions are granted before any screen opens, so the photo dialog's album path
        // passes the app's permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void down() {
        cloud.stop();
    }

    @Test
    public void repairOnlineWithPhotoAndSubmit() throws IOException {
        // openRepair logs in and lands on the repair form for store 2, where the telephone field
        // is expected to be prefilled with the logged-in account's number.
        RepairOnlineActivity repair = openRepair();
        assertEquals("13800000000", ((EditText) repair.findViewById(R.id.et_telephone)).getText().toString());
        // addPhoto returns only after the picture grid has grown by one, so the cropped image is
        // uploaded before the description is typed and the form is submitted.
        addPhoto(repair);
        ((EditText) repair.findViewById(R.id.et_description)).setText("刹车异响");
        // The counter shows the description's length against a limit of 100: the four characters
        // typed give 4/100.
        assertEquals("4/100", ((TextView) repair.findViewById(R.id.tv_num)).getText().toString());
        Screens.tap(repair.findViewById(R.id.btn_submit));
        // The form finishes itself only after the submit succeeds, so isFinishing turning true is
        // the signal that the request was accepted.
        assertTrue(Waits.until(repair::isFinishing, 10000));
        // The records are read back through the API, page 1 with size 10, and exactly one record
        // means the submit created exactly one.
        List<RepairRecord> records = records(repair);
        assertEquals(1, records.size());
        assertEquals("刹车异响", records.get(0).getIssueDescribe());
        assertEquals("湖墅南路服务站", records.get(0).getServerStoreName());
        // State 0 is the fresh, pending record; in the records test, state 2 follows a cancel and
        // state 1 follows a rating.
        assertEquals(0, records.get(0).getState());
        // The image URL must point at the local server's image path with the u10001 prefix and a
        // numeric part, which shows that the cropped upload's URL was carried into the repair.
        assertTrue(records.get(0).getIssueImg(), records.get(0).getIssueImg().matches("http://127.0.0.1:\\d+/mars/image/u10001-\\d+\\.jpg"));
    }

    @Test
    public void repairSubmitWithoutDescriptionIsRefused() throws IOException {
        // This test follows the same path as the first but leaves the description empty.
        RepairOnlineActivity repair = openRepair();
        addPhoto(repair);
        Screens.tap(repair.findViewById(R.id.btn_submit));
        // The app refuses with a toast that asks for the vehicle's problem.
        assertTrue(Screens.toast("请输入车辆问题"));
        // The refusal happens before any request is sent, so the server holds no record.
        assertTrue(records(repair).isEmpty());
    }

    @Test
    public void recordsDetailCancelAndRate() throws IOException {
        // The login is needed only for the session token; the records are made through the API,
        // not through the form.
        HomeActivity home = Screens.login("13800000000", "123456");
        String token = PrefUtil.getString(home, "token", "");
        // done keeps the first record's id, so it can be finished, rated and read back later.
        int done = apply(home, "车灯不亮");
        cloud.server.finishRepair(done); // the store has mended it: to be rated
        // The second application stays pending, and because it is newer it is listed first.
        apply(home, "刹车异响");
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        // 100 ms of main-looper time lets the tab switch settle before a row inside it is tapped.
        Screens.later(100);
        Screens.tap(home.findViewById(R.id.rl_repair_record));
        RepairRecordActivity list = Screens.open(home, RepairRecordActivity.class);
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // Both rows must be bound before row(...) reads them by adapter position.
        assertTrue(Waits.until(() -> rows.getAdapter().getItemCount() == 2, 10000));

        Screens.tap(row(rows, 0)); // the newest: pending, cancel it
        RepairDetailActivity pending = Screens.open(list, RepairDetailActivity.class);
        // The cancel button shows only once the detail of a pending record has loaded.
        assertTrue(Waits.until(() -> pending.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE, 10000));
        assertTrue(Waits.until(() -> "刹车异响".equals(text(pending, R.id.tv_description)), 10000));
        Screens.tap(pending.findViewById(R.id.btn_cancel));
        // Cancelling asks for confirmation in a dialog, and only the tap on its OK sends the
        // cancel.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(Waits.until(pending::isFinishing, 10000));
        // Index 0 of the API list is still the newest record, which the cancel has moved to state
        // 2.
        assertEquals(2, records(home).get(0).getState());

        assertTrue(Waits.until(() -> rows.getAdapter().getItemCount() == 2, 10000)); // reloaded on RefreshEvent
        Screens.tap(row(rows, 1)); // the mended one, to be rated
        RepairDetailActivity mended = Screens.open(list, RepairDetailActivity.class);
        // The unevaluated layout shows only for the record the store has finished.
        assertTrue(Waits.until(() -> mended.findViewById(R.id.layout_unevaluate).getVisibility() == View.VISIBLE, 10000));
        assertTrue(Waits.until(() -> "车灯不亮".equals(text(mended, R.id.tv_description)), 10000)); // its details are in
        ((StarBar) mended.findViewById(R.id.starBar)).setStarMark(4);
        ((EditText) mended.findViewById(R.id.et_description)).setText("修得很快");
        // Submit sends the score of 4 and the text set just above.
        Screens.tap(mended.findViewById(R.id.btn_submit));
        assertTrue(Waits.until(mended::isFinishing, 10000));
        // The rated record is read back by id through the API, independently of what the UI shows.
        RepairRecordInfo rated = Screens.api().getRepairRecordDetail(token, done).blockingFirst().getData();
        assertEquals(1, rated.getState());
        assertEquals(4, rated.getScore());
        assertEquals("修得很快", rated.getEvaluateDescribe());
    }

    /** Applies for a repair at store 2 as the app's model does, with an uploaded picture; answers its id. */
    private static int apply(Activity activity, String issue) throws IOException {
        // The token that login saved is needed by both the upload and the repair call.
        String token = PrefUtil.getString(activity, "token", "");
        // A real JPEG file is written so the multipart part carries valid image bytes.
        File picture = jpeg(activity);
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", picture.getName(), RequestBody.create(MediaType.parse("image/*"), picture)).build();
        // The upload answers the URL the server stored the picture under, and the repair body
        // points at that URL.
        String url = Screens.api().toUploadImage(token, upload).blockingFirst().getData().getUrl();
        // The JSON is built by hand for store 2, with an arrival at 09:00 on the date
        // DateUtil.getFetureDateFirst(1) gives. issue and url are concatenated unescaped, so they
        // must not contain quotes or backslashes.
        String body = "{\"deviceNo\":\"LV2024000001\",\"serverStoreId\":2,\"telephone\":\"13800000000\",\"arriveTime\":\""
                + DateUtil.getFetureDateFirst(1) + " 09:00\",\"issueDescribe\":\"" + issue + "\",\"issueImg\":\"" + url + "\"}";
        // 8001 is the code these tests expect from an accepted API call.
        assertEquals("8001", Screens.api().toRepair(token, RequestBody.create(MediaType.parse("application/json"), body)).blockingFirst().getCode());
        // The new record's id is taken from index 0, which relies on the list being ordered newest
        // first, as the row order in the records test also shows.
        return records(activity).get(0).getId();
    }

    private static List<RepairRecord> records(Activity activity) {
        // Only page 1 with size 10 is read, so with more than ten records the older ones would not
        // appear.
        return Screens.api().getRepairRecord(PrefUtil.getString(activity, "token", ""),
                RequestBody.create(MediaType.parse("application/json"), "{\"page\":1,\"pageSize\":10}")).blockingFirst().getData().getRecords();
    }

    private static File jpeg(Activity activity) throws IOException {
        // The file has a fixed name in the cache directory, so each call overwrites the previous
        // picture.
        File picture = new File(activity.getCacheDir(), "album.jpg");
        // The image is a 64x48 RGB picture with one coloured pixel, enough for ImageIO to write a
        // valid JPEG.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        ImageIO.write(image, "jpg", picture);
        return picture;
    }

    private static View row(RecyclerView list, int i) {
        return Waits.row(list, i);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RepairOnlineActivity openRepair() {
        HomeActivity home = Screens.login("13800000000", "123456");
        // Moves on only once App.scooterResult holds device LV2024000001, the same scooter that
        // apply's body names.
        assertTrue(Waits.until(() -> "LV2024000001".equals(App.scooterResult.getDeviceNo()), 10000));
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        Screens.later(100);
        Screens.tap(home.findViewById(R.id.rl_stores));
        StoresActivity stores = Screens.open(home, StoresActivity.class);
        // StoreDetailActivity is built directly for store id 2 with distance 1.0, instead of
        // tapping a row whose position depends on the phone's location.
        Intent detail = new Intent(stores, StoreDetailActivity.class).putExtra("id", 2).putExtra("distance", 1.0);
        StoreDetailActivity store = org.robolectric.Robolectric.buildActivity(StoreDetailActivity.class, detail).setup().get();
        // The detail loads asynchronously, and waiting for the store's name ensures the form
        // opened next belongs to store 2.
        assertTrue(Waits.until(() -> "湖墅南路服务站".equals(((TextView) store.findViewById(R.id.tv_outlets_name)).getText().toString()), 10000));
        Screens.tap(store.findViewById(R.id.btn_repair));
        return Screens.open(store, RepairOnlineActivity.class);
    }

    /** Taps the "+" picture, picks a photo from the album and crops it; the app uploads the crop. */
    private static void addPhoto(RepairOnlineActivity repair) throws IOException {
        RecyclerView pics = repair.findViewById(R.id.recyclerView_pic);
        // The grid's last cell is the add cell, so before a picture is added its position is count
        // - 1.
        int before = pics.getAdapter().getItemCount();
        Screens.tap(row(pics, before - 1));
        // Tapping the add cell opens a chooser dialog, and its album option starts a pick intent.
        Dialog photo = ShadowDialog.getLatestDialog();
        Screens.tap(photo.findViewById(R.id.tv_album));
        // Screens.started returns the gallery pick intent that the activity has just started.
        Intent pick = Screens.started(repair);
        File picture = jpeg(repair);
        // The pick is answered with the JPEG's file Uri, as if the user had chosen it in the
        // gallery.
        shadowOf(repair).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the crop screen (android-crop) writes the square crop to the output it is handed
        Intent crop = Screens.started(repair);
        // The crop intent carries its output Uri in EXTRA_OUTPUT; no crop screen runs under the
        // test, so the picture is copied there by hand.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Returning RESULT_OK for the crop is what makes the app upload the cropped file.
        shadowOf(repair).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        // The grid gains a cell only when the upload has come back.
        assertTrue(Waits.until(() -> pics.getAdapter().getItemCount() == before + 1, 10000));
    }
}
