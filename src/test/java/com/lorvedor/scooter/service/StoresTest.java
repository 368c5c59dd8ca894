/*
 * Walks from login through the service tab to the store list and checks the four stores in
 * distance order from a fixed location that up sets on the GPS provider. The first test then
 * follows the call button's dial intent, the map view's nearest-store card, a store's detail with
 * its collect toggle, its evaluations, and the navigation dialog. The second test covers a store
 * with no reviews, down to an empty evaluation list. Every expected distance string depends on the
 * coordinates in up, so moving them changes those assertions. Collection state is read back
 * through the API with the token saved at login.
 */
package com.lorvedor.scooter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.bean.Stores;
import com.lorvedor.scooter.model.impl.OutletsModelImpl;
import com.lorvedor.scooter.ui.activity.HomeActivity;
import com.lorvedor.scooter.ui.activity.StoreDetailActivity;
import com.lorvedor.scooter.ui.activity.StoreEvaluationActivity;
import com.lorvedor.scooter.ui.activity.StoresActivity;
import com.lorvedor.scooter.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Stores near the user from the service tab: list and map, call, detail, collect, evaluations, navigation. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * A new Cloud is started for each test by up and stopped by down.
     */
    private Cloud cloud;

    @Before
    public void up() {
        cloud = Cloud.start();
        // These permissions are granted so the store screens pass their location, storage and
        // phone permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // the phone is at Wulin Square, Hangzhou
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2700);
        here.setLongitude(120.1650);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is stored as the last known GPS location, and the distances asserted below are
        // measured from it.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void down() {
        cloud.stop();
    }

    @Test
    public void nearbyStoresCallDetailCollectEvaluationsAndNavigation() {
        StoresActivity stores = openStores();
        RecyclerView list = stores.findViewById(R.id.swipe_target);
        // The test waits for all four rows before reading any of them.
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 4, 10000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Each entry joins a name with its distance, so one assertion checks both the order
            // and the km formatting.
            names.add(text(row(list, i), R.id.tv_outlets_name) + " " + text(row(list, i), R.id.tv_distance));
        }
        // Rows are sorted nearest first, and distances show in km with two decimals, as in 1.67km.
        assertEquals("[湖墅南路服务站 1.67km, 文三路旗舰店 2.48km, 滨江江南大道店 8.15km, 余杭五常店 12.95km]", names.toString());

        // The call icon on the first row starts the dialer for that store's number.
        Screens.tap(row(list, 0).findViewById(R.id.tv_call));
        Intent dial = Screens.started(stores);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: Uri only opens the dialer and does not place the call.
        assertEquals("tel:400-800-0001", dial.getDataString());

        Screens.tap(stores.findViewById(R.id.tv_switch)); // the map: the nearest store's card
        // The map is taken as the second fragment, so this index depends on the order in which the
        // fragments are added.
        View map = stores.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(Waits.until(() -> "湖墅南路服务站".equals(text(map, R.id.tv_outlets_name)), 10000));
        assertEquals("1.67km", text(map, R.id.tv_distance));
        // The nearest label shows because the card holds the store that is first by distance.
        assertEquals(View.VISIBLE, map.findViewById(R.id.tv_nearest).getVisibility());
        // Switching back to the list makes its rows tappable again.
        Screens.tap(stores.findViewById(R.id.tv_switch));

        Screens.tap(row(list, 1));
        StoreDetailActivity detail = Screens.open(stores, StoreDetailActivity.class);
        assertTrue(Waits.until(() -> "文三路旗舰店".equals(text(detail, R.id.tv_outlets_name)), 10000));
        // The detail line reads score | orders | review count.
        assertEquals("4.7 | 126单 | 3评论", text(detail, R.id.tv_outlets_detail));
        assertEquals("2.48km", text(detail, R.id.tv_distance));
        assertEquals("常规保养电池检测轮胎更换电机维修", text(detail, R.id.tv_service_style));
        assertEquals(detail.getString(R.string.collected), text(detail, R.id.tv_collect)); // seed: collected
        Screens.tap(detail.findViewById(R.id.tv_collect));
        assertTrue(Waits.until(() -> detail.getString(R.string.collect).equals(text(detail, R.id.tv_collect)), 10000));
        // After uncollecting, the API's list is empty, so this store was the only one collected.
        assertTrue(collected(detail).isEmpty());
        Screens.tap(detail.findViewById(R.id.tv_collect));
        assertTrue(Waits.until(() -> detail.getString(R.string.collected).equals(text(detail, R.id.tv_collect)), 10000));
        // Collecting again gives exactly one collected store.
        assertEquals(1, collected(detail).size());

        Screens.tap(detail.findViewById(R.id.layout_evaluation));
        StoreEvaluationActivity evaluations = Screens.open(detail, StoreEvaluationActivity.class);
        RecyclerView reviews = evaluations.findViewById(R.id.swipe_target);
        assertTrue(Waits.until(() -> reviews.getAdapter().getItemCount() == 3, 10000));
        assertEquals("师傅很专业，半小时就修好了", text(row(reviews, 0), R.id.tv_content));
        evaluations.onLoadMore(); // one page of 3: nothing more to load
        // A condition that is always false only lets 500 ms pass, so that any stray page load
        // could land, and its result is ignored.
        Waits.until(() -> false, 500);
        assertEquals(3, reviews.getAdapter().getItemCount());

        Screens.tap(detail.findViewById(R.id.layout_address));
        // Tapping the address opens a dialog that offers map apps.
        Dialog navigation = ShadowDialog.getLatestDialog();
        Screens.tap(navigation.findViewById(R.id.tv_mini_map));
        // The chosen map app is not installed under the test, so the app shows a toast and then
        // starts a market: details link for that app.
        assertTrue(Screens.toast("尚未安装高德地图"));
        assertEquals("market://details?id=com.autonavi.minimap", Screens.started(detail).getDataString());
    }

    @Test
    public void storeWithoutReviews() {
        StoresActivity stores = openStores();
        RecyclerView list = stores.findViewById(R.id.swipe_target);
        assertTrue(Waits.until(() -> list.getAdapter().getItemCount() == 4, 10000));
        // A store with no ratings shows 0 where the score would be.
        assertEquals("0 | 12单 | 0评论", text(row(list, 3), R.id.tv_outlets_detail));
        Screens.tap(row(list, 3));
        StoreDetailActivity detail = Screens.open(stores, StoreDetailActivity.class);
        assertTrue(Waits.until(() -> "0 | 12单 | 0评论".equals(text(detail, R.id.tv_outlets_detail)), 10000));
        Screens.tap(detail.findViewById(R.id.layout_evaluation));
        StoreEvaluationActivity evaluations = Screens.open(detail, StoreEvaluationActivity.class);
        // The evaluations screen still shows the store's name when the store has no reviews.
        assertEquals("余杭五常店", text(evaluations, R.id.tv_outlets_name));
        // One second passes so that an empty list is final and not merely not yet loaded.
        Waits.until(() -> false, 1000);
        assertEquals(0, ((RecyclerView) evaluations.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    private static StoresActivity openStores() {
        HomeActivity home = Screens.login("13800000000", "123456");
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        // 100 ms of main-looper time lets the tab switch settle before the stores row is tapped.
        Screens.later(100);
        Screens.tap(home.findViewById(R.id.rl_stores));
        return Screens.open(home, StoresActivity.class);
    }

    private static List<Stores> collected(android.app.Activity activity) {
        // The two null arguments leave the remaining request parameters unset, and the collected
        // stores are read with the saved token.
        return Screens.api().getCollectOutlets(PrefUtil.getString(activity, "token", ""), null, null).blockingFirst().getData();
    }

    private static View row(RecyclerView list, int i) {
        return Waits.row(list, i);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
