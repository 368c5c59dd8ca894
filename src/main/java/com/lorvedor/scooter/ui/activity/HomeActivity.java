/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, so
 * each keeps its state. While the activity is resumed, it binds MqttClientService and polls the
 * connection with three handler runnables. It also listens for the service's MQTT broadcasts: it
 * subscribes on connect success, schedules a reconnect on failure or loss, and reposts received
 * payloads on EventBus as MqttEvent. onPause undoes all of this, so the cycle starts again on
 * every resume. A launch extra named "content" also opens PushDetailActivity on top.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.event.MqttEvent;
import com.lorvedor.scooter.mqtt.MqttClientService;
import com.lorvedor.scooter.ui.fragment.InformationFragment;
import com.lorvedor.scooter.ui.fragment.MeFragment;
import com.lorvedor.scooter.ui.fragment.ScooterFragment;
import com.lorvedor.scooter.ui.fragment.ServiceFragment;
import com.lorvedor.scooter.util.CommonUtil;
import com.lorvedor.scooter.util.HexUtil;
import com.google.android.material.tabs.TabLayout;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseActivity {
    /**
     * These indexes match the order of TAB_IMGS, TAB_TITLES and TAB_FRAGMENT, and the order in
     * which setTabs adds tabs, so tab.getPosition() can index TAB_FRAGMENT directly.
     */
    private static final int TAB_SCOOTER = 0;
    private static final int TAB_SERVICE = 1;
    private static final int TAB_INFORMATION = 2;
    private static final int TAB_ME = 3;

    private final int[] TAB_IMGS = {R.drawable.tab_scooter, R.drawable.tab_service, R.drawable.tab_information, R.drawable.tab_me};
    private final int[] TAB_TITLES = {R.string.scooter, R.string.service, R.string.information, R.string.me};
    /**
     * Each fragment is created once per activity instance, or taken over from the restored state,
     * and reused. showFragment hides and shows
     * them rather than replacing them, so each keeps its state across tab switches.
     */
    private final Fragment[] TAB_FRAGMENT = {new ScooterFragment(), new ServiceFragment(), new InformationFragment(), new MeFragment()};
    /**
     * This is a placeholder that is never added, so the first showFragment call always sees a
     * different fragment and goes ahead.
     */
    private Fragment mCurrentFragment = new Fragment();

    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    /**
     * The handler is created while the activity is constructed, so it uses that thread's looper,
     * and every runnable below runs on that thread.
     */
    private Handler mHandler = new Handler();
    private MqttClientService mMqttClientService;

    /**
     * This flag is static, so it is shared by every instance of this activity. It becomes true
     * only on connect success and false on connect failure, connection loss or unbinding.
     */
    private static boolean LINK_STATE_FLAG = false;
    /**
     * Holds the result of the latest bindService call, so unBindService only unbinds after a bind
     * was accepted.
     */
    private boolean isBound = false;

    /**
     * Both values come from the launch extras. When no extras are given, isUrl stays 0 and content
     * stays null.
     */
    private int isUrl;
    private String content;

    /**
     * Takes the service instance from its LocalBinder. Clearing it on disconnect makes every
     * runnable skip its connect call until the next bind.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e(TAG, "onServiceConnected");
            mMqttClientService = ((MqttClientService.LocalBinder) service).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            mMqttClientService = null;
        }
    };

    /**
     * Reschedules itself every 5000 ms before doing any work, so it keeps running even when there
     * is no network. Each run binds again, and isBound is overwritten with the latest result. It
     * stops only when unBindService removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 5000);
            if (CommonUtil.checkNetwork(self)) {
                Intent bindIntent = new Intent(self, MqttClientService.class);
                isBound = bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
            }
        }
    };

    /**
     * A one-shot retry posted 5000 ms after a connect failure or connection loss. It reconnects
     * only if no success has been seen since and the service is still bound.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (!LINK_STATE_FLAG) {
                if (mMqttClientService != null) {
                    mMqttClientService.connect();
                }
            }
        }
    };

    /**
     * Repeats every 10000 ms once onResume has started it. It acts as a backstop for a lost link
     * when no failure broadcast arrives.
     */
    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(timerCheckRunnable, 10000);
            if (mMqttClientService != null) {
                if (!LINK_STATE_FLAG) {
                    mMqttClientService.connect();
                    Log.w("", "===========================timerCheckRunnable");
                }
            }
        }
    };

    /**
     * Registered only between onResume and onPause, so broadcasts sent while paused are not
     * handled.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                LINK_STATE_FLAG = true;
                if (mMqttClientService != null) {
                    // The two topic and QoS arrays are parallel: each topic is subscribed at QoS
                    // 2. The topic suffixes come from App.userResult, which must be set before the
                    // connection succeeds.
                    String[] topics = new String[]{"columbia/limadw/downlink/" + App.userResult.getChoose(), "columbia/limadw/downlink/sos/" + App.userResult.getId()};
                    int[] quality = new int[]{2, 2};
                    mMqttClientService.subscribe(topics, quality);
                }
            }

            else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;

                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5000);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                // Expects the byte array extra to be present, because data.length is read
                // directly. The payload is decoded once for the event and once more for the log.
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                MqttEvent mqttEvent = new MqttEvent();
                mqttEvent.data = HexUtil.asciiToString(data, data.length);
                EventBus.getDefault().post(mqttEvent);

                Log.e(TAG, HexUtil.asciiToString(data, data.length));
            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };


    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            isUrl = bundle.getInt("isUrl");
            content = bundle.getString("content");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // After recreation, the FragmentManager already holds the old fragments under their
        // class-name tags. These replace the fresh instances and are hidden, so showFragment shows
        // only one tab and does not add a duplicate.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_FRAGMENT.length; i++) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENT[i].getClass().getName());
                if (fragment != null) {
                    TAB_FRAGMENT[i] = fragment;
                    restored.hide(fragment);
                }
            }
            restored.commit();
        }
        // Tabs are added before the listener is set, so the automatic selection of the first tab
        // fires no callback. The scooter fragment is therefore shown explicitly further down.
        setTabs(mTablayout, getLayoutInflater(), TAB_TITLES, TAB_IMGS);
        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case TAB_SCOOTER:
                        showFragment(TAB_FRAGMENT[TAB_SCOOTER]);
                        break;
                    case TAB_SERVICE:
                        showFragment(TAB_FRAGMENT[TAB_SERVICE]);
                        break;

                    case TAB_INFORMATION:
                        showFragment(TAB_FRAGMENT[TAB_INFORMATION]);
                        break;

                    case TAB_ME:
                        showFragment(TAB_FRAGMENT[TAB_ME]);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showFragment(TAB_FRAGMENT[TAB_SCOOTER]);
        // Only a launch that carried "content" opens the push detail screen.
        if(content != null) {
            toPushDetail();
        }
    }


    /**
     * Does nothing if the fragment is already current. Otherwise it hides the current fragment and
     * adds the new one on first use, tagged with its class name, which is the tag initView looks
     * up after a restore. It then shows the fragment in a single committed transaction.
     */
    private void showFragment(Fragment fragment) {
        if (mCurrentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mCurrentFragment);
            mCurrentFragment = fragment;
            if (!fragment.isAdded()) {
                transaction.add(R.id.container, fragment, fragment.getClass().getName()).show(fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void dismissData() {
    }

    /**
     * The body is empty and super is not called, so the back key does not finish this activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first bind attempt runs after 100 ms. The periodic connection check first runs after
        // 10000 ms. The receiver is registered as not exported, so other apps cannot deliver these
        // actions to it.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10000);
        //注册广播接收器
        ContextCompat.registerReceiver(this, mUpdateReceiver, makeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // unBindService also stops the service and cancels every runnable, so each onResume starts
        // with a fresh bind.
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }


    /**
     * 为底部导航栏设置文字和图片
     * @param tabLayout
     * @param minflater
     * @param tab_titles tab的文字
     * @param tab_imgs   tab的图片
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater minflater, int[] tab_titles, int[] tab_imgs) {
        // The loop length comes from tab_imgs, so tab_titles needs at least as many entries.
        for (int i = 0; i < tab_imgs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = minflater.inflate(R.layout.layout_tab_home, null);
            tab.setCustomView(view);
            TextView textView = view.findViewById(R.id.tv_tab);
            textView.setText(tab_titles[i]);
            ImageView imageView = view.findViewById(R.id.img_tab);
            imageView.setImageResource(tab_imgs[i]);
            tabLayout.addTab(tab);
        }
    }


    /**
     * Unbinds only after a successful bind, then stops the service and drops the reference. It
     * resets the shared link flag so the next resume reconnects, and removes all three runnables
     * so none fires while paused.
     */
    private void unBindService() {
        if (isBound){
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            mMqttClientService.stopSelf();
            mMqttClientService = null;
        }
        LINK_STATE_FLAG = false;
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Also lists the disconnect and unsubscribe actions, which match no branch in the receiver and
     * so are ignored there.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MQTT_CONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_CONNECTION_LOST");
        intentFilter.addAction("ACTION_MQTT_DATA_RECEIVED");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_EXTRA_DATA");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_FAILURE");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_SUCCESS");
        return intentFilter;
    }


    /**
     * Returns null before the service connects and after onPause.
     */
    public MqttClientService getMqttClientService(){
        return mMqttClientService;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI as well, so its share flows started from this
        // activity get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the same isUrl and content extras on to PushDetailActivity.
     */
    private void toPushDetail() {
        Bundle bundle = new Bundle();
        bundle.putInt("isUrl", isUrl);
        bundle.putString("content", content);
        Intent intent = new Intent();
        intent.setClass(self, PushDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
