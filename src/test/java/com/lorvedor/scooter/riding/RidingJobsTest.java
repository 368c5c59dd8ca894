/*
 * Drives the riding-data, route-record and route-detail screens under Robolectric against the
 * Cloud test server, logged in as the device owner for each test. setUp starts Cloud, opens an
 * MQTT listener from Session and logs in; tearDown closes the listener before stopping the cloud.
 * Helpers read view text, poll until a view shows a value, list the start addresses of the route
 * rows, read the map's markers by reflection, and tap the chart after forcing a draw. Tests step
 * through days with the previous and next buttons, and reach the detail screen by building it from
 * the intent the route list last started.
 */
package com.lorvedor.scooter.riding;

import static com.lorvedor.scooter.settings.Session.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.adapter.RouteAdapter;
import com.lorvedor.scooter.adapter.ScooterAdapter;
import com.lorvedor.scooter.bean.Route;
import com.lorvedor.scooter.bean.Scooter;
import com.lorvedor.scooter.settings.Session;
import com.lorvedor.scooter.ui.activity.RidingDataActivity;
import com.lorvedor.scooter.ui.activity.RouteDetailActivity;
import com.lorvedor.scooter.ui.activity.RouteRecordActivity;
import com.lorvedor.scooter.util.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Riding data, route records and a route's detail, for the owner of LV2024000001, whose seeded rides are today (5 min, top 24.6 km/h, five points), 1 day
 * ago (6 min), 3 days ago (10 min), 4 days ago (1 min, a single GPS point), 12 days ago (17 min, top 25.0) and 48
 * days ago (33 min); none 2 days ago.
 */
@RunWith(RobolectricTestRunner.class)
public class RidingJobsTest {

    /**
     * The device whose position the cloud reports over MQTT in the single-point test.
     */
    private static final String DEVICE = "LV2024000001";

    private Cloud cloud;
    private Session.Mqtt mqtt;

    @Before
    public void setUp() {
        cloud = Cloud.start();
        // Used only by the last test to wait for the live position, but opened for every test so
        // each one closes it the same way.
        mqtt = new Session.Mqtt();
        Session.logIn("13800000000", "123456");
    }

    @After
    public void tearDown() {
        // The listener is closed before the cloud stops.
        mqtt.close();
        cloud.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity a, int id, String text) {
        // Polls for up to 10 s and returns false on timeout, so a wrong value fails the assertion
        // instead of blocking.
        return Waits.until(() -> text.equals(text(a, id)), 10000);
    }

    /** The start address of each row the route list shows. */
    private static String rows(RouteRecordActivity a) {
        // Pauses through Session.idle before reading, so rows bound just before the call are
        // included.
        Session.idle(50);
        RecyclerView list = a.findViewById(R.id.swipe_target);
        StringBuilder sb = new StringBuilder();
        // A hidden list gives the empty string, which is how a day without rides reads; each row
        // adds its address and a semicolon, so one row reads "address;".
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_start)).getText()).append(';');
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(RouteDetailActivity a) {
        try {
            // The markers are read by calling AMap's declared markers() method, made accessible by
            // reflection; any reflective failure becomes an AssertionError and fails the test.
            AMap map = ((TextureMapView) a.findViewById(R.id.mapView)).getMap();
            Method markers = AMap.class.getDeclaredMethod("markers");
            markers.setAccessible(true);
            return (List<Marker>) markers.invoke(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View view, float x, float y) {
        // Robolectric lays the screen out but does not draw it; the chart places its bars when drawn
        View root = view.getRootView();
        // Draws the whole window into a throwaway bitmap of the root's size, so the chart has
        // placed its bars before the touch.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        // A down event followed by an up event 50 ms later at the same point makes a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the chart's selection 400 ms to reach the totals before the caller reads them.
        Session.idle(400);
    }

    /** The route and garage adapters show the rows handed to them and leave the caller's list as it was. */
    @Test
    public void adaptersShowTheRowsHandedToThem() {
        RouteAdapter routes = new RouteAdapter(new ArrayList<>(), RuntimeEnvironment.getApplication());
        List<Route> given = new ArrayList<>(Arrays.asList(new Route(), new Route()));
        // After append, the adapter holds two rows and the caller's list still holds two, so
        // nothing was moved out of it.
        routes.append(given);
        assertEquals(2, routes.getItemCount());
        assertEquals(2, given.size());
        ScooterAdapter scooters = new ScooterAdapter(new ArrayList<>(), RuntimeEnvironment.getApplication());
        scooters.setList(new ArrayList<>(Arrays.asList(new Scooter())));
        assertEquals(1, scooters.getItemCount());
    }

    @Test
    public void ridingDataTotalsAndTappedBar() {
        RidingDataActivity data = Robolectric.buildActivity(RidingDataActivity.class).setup().get();
        // last 30 days: 5 + 6 + 10 + 1 + 17 minutes on 5 days
        assertTrue(shows(data, R.id.tv_riding_time, "00:39:00"));
        // Days 0, 1, 3, 4 and 12 are inside the 30-day window, and day 48 is not, giving 5 days;
        // the top speed 25.0 comes from the ride 12 days ago.
        assertEquals("5", text(data, R.id.tv_number_days));
        assertEquals("25.00", text(data, R.id.tv_highest_speed));

        // the chart ends on today's bar, at its right edge
        View chart = data.findViewById(R.id.chart);
        // The tap lands 20 px in from the right edge at half height, on today's bar.
        tap(chart, chart.getWidth() - 20, chart.getHeight() / 2f);
        // Only today's ride is counted now: 5 minutes, top speed 24.6.
        assertTrue(shows(data, R.id.tv_riding_time, "00:05:00"));
        assertEquals("24.60", text(data, R.id.tv_highest_speed));

        click(data.findViewById(R.id.rb_week)); // 30 weeks: the ride of 48 days ago too
        // 39 + 33 = 72 minutes, or 01:12:00, over 6 days of riding.
        assertTrue(shows(data, R.id.tv_riding_time, "01:12:00"));
        assertEquals("6", text(data, R.id.tv_number_days));
        click(data.findViewById(R.id.rb_month));
        // The month view covers the same six rides, so its totals match the week view.
        assertTrue(shows(data, R.id.tv_riding_time, "01:12:00"));
    }

    @Test
    public void routeRecordsByDay() {
        RouteRecordActivity routes = Robolectric.buildActivity(RouteRecordActivity.class).setup().get();
        // The day label starts at today as DateUtil formats it, so the expected values follow the
        // real clock.
        String today = DateUtil.getCurrentDate();
        assertEquals(today, text(routes, R.id.mDayTv));
        // Today has one ride, which starts on 文三路; the total mileage ends with the unit 公里.
        assertTrue(Waits.until(() -> rows(routes).equals("杭州市西湖区文三路;"), 10000));
        assertTrue(text(routes, R.id.mTotalMileageTv).endsWith("公里"));

        click(routes.findViewById(R.id.mLastDayTv));
        // The previous-day button moves the label back one day by DateUtil.getPastDate, and the
        // list reloads for that day.
        assertEquals(DateUtil.getPastDate(today, 1), text(routes, R.id.mDayTv));
        assertTrue(Waits.until(() -> rows(routes).equals("杭州市拱墅区湖墅南路;"), 10000));

        // The next-day button moves back to today and reloads its ride.
        click(routes.findViewById(R.id.mNextDayTv));
        assertEquals(today, text(routes, R.id.mDayTv));
        assertTrue(Waits.until(() -> rows(routes).equals("杭州市西湖区文三路;"), 10000));
    }

    @Test
    public void routeDetailTrackWithStartAndEndMarkers() {
        RouteRecordActivity routes = Robolectric.buildActivity(RouteRecordActivity.class).setup().get();
        assertTrue(Waits.until(() -> rows(routes).equals("杭州市西湖区文三路;"), 10000));
        RecyclerView list = routes.findViewById(R.id.swipe_target);
        // Tapping the first row starts the route detail, whose intent is read back below.
        click(Waits.row(list, 0));

        // Session.nextStarted gives the intent the route list started, so the detail screen
        // receives the extras of the tapped row.
        RouteDetailActivity detail = Robolectric.buildActivity(RouteDetailActivity.class, Session.nextStarted(routes)).setup().get();
        assertEquals("杭州市西湖区文三路", text(detail, R.id.tv_start));
        assertEquals("杭州市拱墅区湖墅南路", text(detail, R.id.tv_end));
        // A track of several points gets two markers, start and end, in that order.
        assertTrue(Waits.until(() -> markers(detail).size() == 2, 10000));
        Marker start = markers(detail).get(0);
        Marker end = markers(detail).get(1);
        // Start marker at 30.2772,120.1516 with drawable qi; end marker at 30.2784,120.1636 with
        // drawable zhong.
        assertEquals(new LatLng(30.2772, 120.1516), start.getPosition());
        assertEquals(R.drawable.qi, start.getIcon().getResourceId());
        assertEquals(new LatLng(30.2784, 120.1636), end.getPosition());
        assertEquals(R.drawable.zhong, end.getIcon().getResourceId());
    }

    @Test
    public void dayWithNoRides() {
        RouteRecordActivity routes = Robolectric.buildActivity(RouteRecordActivity.class).setup().get();
        // Waits for today's list before stepping back, so each click acts on a loaded day.
        assertTrue(Waits.until(() -> !rows(routes).isEmpty(), 10000));
        click(routes.findViewById(R.id.mLastDayTv));
        assertTrue(Waits.until(() -> rows(routes).equals("杭州市拱墅区湖墅南路;"), 10000));
        // Two days back there are no seeded rides.
        click(routes.findViewById(R.id.mLastDayTv));
        // With no rides, the empty layout shows, the list is hidden and the day's total reads 0公里.
        assertTrue(Waits.until(() -> routes.findViewById(R.id.mNullLy).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, routes.findViewById(R.id.swipe_target).getVisibility());
        assertEquals("0公里", text(routes, R.id.mTotalMileageTv));
    }

    @Test
    public void singlePointDayTrackShowsTheLivePosition() {
        RouteRecordActivity routes = Robolectric.buildActivity(RouteRecordActivity.class).setup().get();
        assertTrue(Waits.until(() -> !rows(routes).isEmpty(), 10000));
        // back a day at a time, as a user sees each day's list before the next tap (4 days ago: a single point)
        for (String day : new String[] {"杭州市拱墅区湖墅南路;", "", "杭州市上城区解放路;", "杭州市拱墅区湖墅南路;"}) {
            click(routes.findViewById(R.id.mLastDayTv));
            assertTrue(day, Waits.until(() -> rows(routes).equals(day), 10000));
        }
        // Tapping the day's total opens the detail screen for the day 4 days ago, whose track is a
        // single point.
        click(routes.findViewById(R.id.mTotalLy));

        RouteDetailActivity detail = Robolectric.buildActivity(RouteDetailActivity.class, Session.nextStarted(routes)).setup().get();
        // Waits until the listener is subscribed before the alarm is triggered, so the position
        // message is not missed.
        mqtt.awaitSubscribed();
        // the scooter reports its position (here: moved while armed)
        cloud.server.triggerAlarm(DEVICE);
        // The MQTT message carries the latitude that the marker must then show.
        assertTrue(mqtt.received("\"latitude\":\"30.27843\""));
        assertTrue(Waits.until(() -> !markers(detail).isEmpty(), 10000));
        assertEquals("only the scooter, no start/end markers", 1, markers(detail).size());
        // The only marker sits at the reported position, 30.27843,120.16361.
        assertEquals(new LatLng(30.27843, 120.16361), markers(detail).get(0).getPosition());
    }
}
