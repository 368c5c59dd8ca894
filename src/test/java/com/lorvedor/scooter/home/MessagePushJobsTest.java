/*
 * Covers MessageActivity's four message pages and a notice's detail, paging and the empty state of
 * the alarm page, and Getui push handling through PushIntentService. The message tests open
 * MessageActivity from the home tab's message icon. They count the rows of each page's
 * RecyclerView once that page's fragment has a view. The push test first checks that the Getui
 * client id reaches the cloud. It then delivers two pushed messages, one while the app's process
 * is reported in the foreground and one while it is reported as cached, and checks which screen
 * each one starts.
 */
package com.lorvedor.scooter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lorvedor.scooter.Cloud;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.Waits;
import com.lorvedor.scooter.service.PushIntentService;
import com.lorvedor.scooter.ui.activity.MessageActivity;
import com.lorvedor.scooter.ui.activity.MessageDetailActivity;
import com.lorvedor.scooter.ui.activity.PushDetailActivity;
import com.lorvedor.scooter.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The message centre's four pages and a message's detail; Getui's client id and a pushed message. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushJobsTest {

    private Cloud cloud;
    private final Home h = new Home();

    @Before
    public void setUp() {
        cloud = Cloud.start();
    }

    @After
    public void tearDown() {
        // Closes the home screen and its services before stopping the cloud.
        h.close();
        cloud.stop();
    }

    /**
     * Returns the view of the first fragment of the given type. The result is null until that
     * fragment exists and has created its view, so callers poll it with Home.until.
     */
    private static View page(MessageActivity a, Class<?> type) {
        return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .map(androidx.fragment.app.Fragment::getView).filter(java.util.Objects::nonNull).findFirst().orElse(null);
    }

    private static int rows(View page) {
        // swipe_target is the list inside each page's layout.
        RecyclerView rv = page.findViewById(R.id.swipe_target);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void messageCentreFourPagesAndDetail() {
        h.login("13800000000", "123456");
        Home.click(h.view(R.id.img_message));
        Intent intent = shadowOf(h.home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // The expected counts, the fragment classes and the tab buttons are parallel arrays
        // indexed by page 0 to 3.
        int[] expected = {1, 3, 2, 1}; // scooter alarms of LV2024000001, notices, activities, others
        Class<?>[] pages = {com.lorvedor.scooter.ui.fragment.MessageExceptionFragment.class,
                com.lorvedor.scooter.ui.fragment.MessageNoticeFragment.class,
                com.lorvedor.scooter.ui.fragment.MessageActivityFragment.class,
                com.lorvedor.scooter.ui.fragment.MessageOtherFragment.class};
        int[] tabs = {R.id.rb_scooter, R.id.rb_notice, R.id.rb_activity, R.id.rb_other};
        for (int i = 0; i < 4; i++) {
            // A final copy of the loop index so the lambda below can capture it.
            int page = i;
            Home.click(messages.findViewById(tabs[page]));
            assertTrue("page " + page, Home.until(() -> {
                View v = page(messages, pages[page]);
                return v != null && rows(v) == expected[page];
            }, 10000));
        }
        // The loop ended on the last page, so the notice tab is selected again before one of its
        // rows is tapped.
        Home.click(messages.findViewById(R.id.rb_notice));
        assertTrue(Home.until(() -> page(messages, pages[1]) != null && rows(page(messages, pages[1])) == 3, 10000));
        View notices = page(messages, pages[1]);
        RecyclerView rv = notices.findViewById(R.id.swipe_target);
        Home.click(Waits.row(rv, 0));
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity d = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        // The detail screen shows the notice as HTML through loadDataWithBaseURL; the check looks
        // for text in that data.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("例行维护"));
    }

    @Test
    public void alarmPageLoadsTheNextPage() {
        for (int i = 0; i < 10; i++) {
            cloud.server.triggerAlarm("LV2024000001"); // 11 alarms in all: one page of 10 and one of 1
        }
        h.login("13800000000", "123456");
        Home.click(h.view(R.id.img_message));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(h.home).getNextStartedActivity()).setup().get();
        Class<?> alarms = com.lorvedor.scooter.ui.fragment.MessageExceptionFragment.class;
        // The first load shows a full page of 10 of the 11 alarms.
        assertTrue(Home.until(() -> page(messages, alarms) != null && rows(page(messages, alarms)) == 10, 10000));
        com.lorvedor.scooter.ui.fragment.MessageExceptionFragment fragment = (com.lorvedor.scooter.ui.fragment.MessageExceptionFragment)
                messages.getSupportFragmentManager().getFragments().stream().filter(alarms::isInstance).findFirst().get();
        // onLoadMore is called directly in place of a pull gesture; the eleventh alarm then
        // arrives as a second page of one row.
        fragment.onLoadMore(); // the pull at the list's end
        assertTrue(Home.until(() -> rows(page(messages, alarms)) == 11, 10000));
    }

    @Test
    public void alarmPageOfAScooterWithoutAlarmsShowsTheEmptyState() {
        // bindOwner gives a new account the scooter LV2024000003, which has no alarms yet.
        cloud.server.bindOwner("13700000000", "LV2024000003"); // a new scooter: no alarms yet
        h.login("13700000000", "abc12345");
        Home.click(h.view(R.id.img_message));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(h.home).getNextStartedActivity()).setup().get();
        Class<?> alarms = com.lorvedor.scooter.ui.fragment.MessageExceptionFragment.class;
        assertTrue(Home.until(() -> page(messages, alarms) != null
                && page(messages, alarms).findViewById(R.id.layout_no_message).getVisibility() == View.VISIBLE, 10000));
        // The list container is hidden while the empty-state layout is shown.
        assertEquals(View.GONE, page(messages, alarms).findViewById(R.id.swipeToLoadLayout).getVisibility());
    }

    private void setForeground(boolean foreground) {
        // Builds a single process entry under the app's package name. Foreground importance or
        // cached importance decides how the push service treats the message, and setProcesses
        // replaces the whole list the ActivityManager shadow reports.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = h.app.getPackageName();
        p.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) h.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    private void push(String json) {
        // Delivers a message the way Getui does: the receive-message-data action with a
        // GTTransmitMessage whose payload is the JSON in UTF-8 bytes. The service is then created
        // and one start command is run on the spot.
        Intent intent = new Intent(h.app, PushIntentService.class).setAction(GTIntentService.ACTION_RECEIVE_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_MESSAGE, new GTTransmitMessage("t1", "m1", json.getBytes(StandardCharsets.UTF_8)));
        Robolectric.buildService(PushIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushClientIdAndMessage() {
        h.login("13800000000", "123456");
        // as SplashActivity starts Getui: the stand-in hands the registered service its client id
        com.igexin.sdk.PushManager.getInstance().initialize(h.app, com.lorvedor.scooter.service.PushService.class);
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(h.app, PushIntentService.class);
        Intent clientId = null;
        // Drains the queue of started services and keeps the last one with the client-id action;
        // every other started service is discarded.
        for (Intent s; (s = shadowOf(h.app).getNextStartedService()) != null; ) {
            if (GTIntentService.ACTION_RECEIVE_CLIENT_ID.equals(s.getAction())) {
                clientId = s;
            }
        }
        assertNotNull(clientId);
        // Handing that intent to PushIntentService makes it send the id on; the wait checks that
        // the cloud stored it for this account's phone.
        Robolectric.buildService(PushIntentService.class, clientId).create().startCommand(0, 1);
        String id = clientId.getStringExtra(GTIntentService.EXTRA_CLIENT_ID);
        assertTrue(Home.until(() -> id.equals(cloud.server.clientId("13800000000")), 10000));

        setForeground(true);
        // Type 1 with HTML content while in the foreground opens PushDetailActivity directly, with
        // isUrl set to 1.
        push("{\"type\":1,\"content\":\"<p>春季骑行节开始了</p>\"}");
        Intent shown = shadowOf(h.app).getNextStartedActivity();
        assertEquals(PushDetailActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(1, shown.getIntExtra("isUrl", -1));
        PushDetailActivity detail = Robolectric.buildActivity(PushDetailActivity.class, shown).setup().get();
        assertNotNull(detail);

        setForeground(false);
        // A page URL built from the scooter.server property, so the content of the type 2 push is
        // an address.
        String page = System.getProperty("scooter.server") + "/notice.html";
        push("{\"type\":2,\"content\":\"" + page + "\"}");
        // While the process is cached, the type 2 push starts SplashActivity instead and passes
        // the URL on in its content extra.
        shown = shadowOf(h.app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(page, shown.getStringExtra("content"));
    }
}
