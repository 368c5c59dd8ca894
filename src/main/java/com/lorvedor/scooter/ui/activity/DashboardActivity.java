/*
 * Screen for viewing and changing the scooter meter's color and backlight brightness. The
 * presenter loads the current settings into mSettingsBean, which drives the radio buttons,
 * dashboard image and seek bar. User taps and slider drags edit that same bean. Save first asks
 * the presenter for the lock state and sends the bean's values only when that state allows it.
 * While the screen is resumed it binds MqttClientService, listens for its broadcasts, and applies
 * any meterColor or meterBrightness in incoming messages to the bean and the views. Pausing
 * unregisters the receiver, unbinds and stops the service, and cancels the binding and reconnect
 * callbacks.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.LockState;
import com.lorvedor.scooter.bean.ScooterSettings;
import com.lorvedor.scooter.mqtt.MqttClientService;
import com.lorvedor.scooter.presenter.SettingsPresenter;
import com.lorvedor.scooter.presenter.impl.SettingsPresenterImpl;
import com.lorvedor.scooter.ui.view.SettingsView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.CommonUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.HexUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.jaygoo.widget.RangeSeekBar;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends BaseActivity implements SettingsView {

    @BindView(R.id.img_dashboard)
    ImageView mDashboardImg;
    @BindView(R.id.layout_color)
    LinearLayout mColorLayout;
    @BindView(R.id.rb_theme)
    RadioButton mThemeRb;
    @BindView(R.id.rb_green)
    RadioButton mGreenRb;
    @BindView(R.id.rb_blue)
    RadioButton mBlueRb;
    @BindView(R.id.rb_white)
    RadioButton mWhiteRb;
    @BindView(R.id.layout_brightness)
    LinearLayout mBrightnessLayout;
    @BindView(R.id.rsb_backlight_brightness)
    RangeSeekBar mBacklightBrightnessRsb;

    /**
     * These are the values read from and written to the bean's meterColor, and a bean value of -1
     * hides the color row instead. COLOR_WHITE is 0 while the others run from 1 to 3.
     */
    private static final int COLOR_THEME = 1;
    private static final int COLOR_GREEN = 2;
    private static final int COLOR_BLUE = 3;
    private static final int COLOR_WHITE = 0;

    /**
     * Created in loadData. bindPresenter returns whatever this field holds at the moment it is
     * called.
     */
    private SettingsPresenter mSettingsPresenterImpl;

    /**
     * Starts as an empty bean so slider and radio edits have somewhere to go before the presenter
     * answers. getAllSettings replaces it outright, which discards any such earlier edits.
     */
    private ScooterSettings.SettingBean mSettingsBean = new ScooterSettings.SettingBean();

    private Handler mHandler = new Handler();

    /**
     * Holds the result of the latest bindService call. unBindService reads it to decide whether
     * unbindService is needed.
     */
    private boolean isBound = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);

        // Only changes flagged as coming from the user are stored in the bean. The float left
        // value is truncated when cast, so 3.7 is stored as 3.
        mBacklightBrightnessRsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (isFromUser) {
                    mSettingsBean.setMeterBrightness((int) leftValue);
                }
            }
        });
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void loadData() {
        // The presenter must exist before either request. The answer to getAllSettings arrives
        // through getAllSettings(ScooterSettings) below.
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
        mSettingsPresenterImpl.getScooterSettings(1);
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered as not exported, so only broadcasts from inside the app reach the receiver.
        // onPause unregisters it, which keeps exactly one registration per resume.
        ContextCompat.registerReceiver(this, mUpdateReceiver, makeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);

        // runnable first binds after 100 ms and then reposts itself every 5 s. timerCheckRunnable
        // first fires after 10 s and then repeats every 10 s.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mUpdateReceiver);

        // Stops the service and cancels the callbacks posted in onResume, so each resume starts
        // them again from scratch.
        unBindService();
    }

    @OnClick({R.id.img_back, R.id.rb_theme, R.id.rb_green, R.id.rb_blue, R.id.rb_white, R.id.tv_save})
    public void onViewClicked(View view) {
        // Only back and save are throttled by BtnClickUtil.IsFastClick, so color taps always take
        // effect.
        if ((view.getId() == R.id.img_back || view.getId() == R.id.tv_save) && BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rb_theme:
                // Each color choice updates the preview image and the bean together. Nothing
                // reaches the scooter until save.
                mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_hong));
                mSettingsBean.setMeterColor(COLOR_THEME);
                break;
            case R.id.rb_green:
                mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_lv));
                mSettingsBean.setMeterColor(COLOR_GREEN);
                break;
            case R.id.rb_blue:
                mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_lan));
                mSettingsBean.setMeterColor(COLOR_BLUE);
                break;
            case R.id.rb_white:
                mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_bai));
                mSettingsBean.setMeterColor(COLOR_WHITE);
                break;
            case R.id.tv_save:
                // Save does not send directly. It asks for the lock state, and getLockState then
                // decides whether to call setMeter.
                mSettingsPresenterImpl.getLockState();
                break;
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showSubmittingDialog(self);
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissSubmittingDialog();
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(self);
    }

    @Override
    public void showErrorMsg(String e) {
        ToastView.ShowText(self, e);
    }

    @Override
    public void getAllSettings(ScooterSettings bean) {
        // Replaces the whole bean with the returned copy and refreshes both rows. A -1 in either
        // field hides that field's row.
        mSettingsBean = bean.getSetting();
        initDashboardSettings();
    }

    @Override
    public void getLockState(LockState isDeviceLock) {
        // Saving goes ahead only when the lock state is 1. Any field still at -1 is sent as 1, so
        // a bean with color -1 and brightness 5 is sent as setMeter(1, 5). Any other lock state
        // shows a toast message and sends nothing.
        if (isDeviceLock.getIsDeviceLock() == 1) {
            if (mSettingsBean.getMeterColor() == -1) {
                mSettingsBean.setMeterColor(1);
            }
            if (mSettingsBean.getMeterBrightness() == -1) {
                mSettingsBean.setMeterBrightness(1);
            }
            mSettingsPresenterImpl.setMeter(mSettingsBean.getMeterColor(), mSettingsBean.getMeterBrightness());
        } else {
            ToastView.ShowText(self, "开启一键启动才能进行车辆设置哦");
        }
    }

    @Override
    public void submitSuccess() {
        // Keeps the progress dialog up for another 2 s after success before hideProgress runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);
    }

    private void initDashboardSettings() {
        changeDashboardColor();
        changeDashboardBrightness();
    }

    private void changeDashboardColor() {
        // -1 hides the color row. A value outside 0 to 3 shows the row but checks no button and
        // leaves the image as it was.
        if (mSettingsBean.getMeterColor() == -1) {
            mColorLayout.setVisibility(View.GONE);
        } else {
            mColorLayout.setVisibility(View.VISIBLE);
            switch (mSettingsBean.getMeterColor()) {
                case COLOR_THEME:
                    mThemeRb.setChecked(true);
                    mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_hong));
                    break;
                case COLOR_GREEN:
                    mGreenRb.setChecked(true);
                    mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_lv));
                    break;
                case COLOR_BLUE:
                    mBlueRb.setChecked(true);
                    mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_lan));
                    break;
                case COLOR_WHITE:
                    mWhiteRb.setChecked(true);
                    mDashboardImg.setImageDrawable(getResources().getDrawable(R.drawable.yibiaopan_bai));
                    break;
            }
        }
    }

    private void changeDashboardBrightness() {
        if (mSettingsBean.getMeterBrightness() == -1) {
            mBrightnessLayout.setVisibility(View.GONE);
        } else {
            mBrightnessLayout.setVisibility(View.VISIBLE);
            // A value outside the seek bar's min to max range leaves the row visible but keeps the
            // slider where it was, instead of passing that value to setValue.
            if (mSettingsBean.getMeterBrightness() >= mBacklightBrightnessRsb.getMin() && mSettingsBean.getMeterBrightness() <= mBacklightBrightnessRsb.getMax()) {
                mBacklightBrightnessRsb.setValue(mSettingsBean.getMeterBrightness());
            }
        }
    }

    /**
     * This flag is static, so it is shared by every instance and outlives this activity. The
     * connect success, failure and lost broadcasts change it, and unBindService clears it.
     */
    private static boolean LINK_STATE_FLAG = false;
    private MqttClientService mMqttClientService;

    /**
     * Reposts itself before binding, so it runs every 5 s until unBindService removes it. Each run
     * binds again while the network check passes, and isBound is overwritten with the newest
     * result.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 5 * 1000);
            if (CommonUtil.checkNetwork(self)) {
                final Intent intent = new Intent(self, MqttClientService.class);
                isBound = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };
    /**
     * A one-shot retry posted 5 s after a failure or lost broadcast. It connects only if no
     * success broadcast has set the flag in the meantime and the service reference is set.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (!LINK_STATE_FLAG && mMqttClientService != null) {
                mMqttClientService.connect();
            }
        }
    };

    /**
     * Periodic fallback that calls connect every 10 s whenever the service reference is set and
     * the link flag is false.
     */
    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(timerCheckRunnable, 10 * 1000);
            if (mMqttClientService != null && !LINK_STATE_FLAG) {
                mMqttClientService.connect();
                Log.w("", "===========================timerCheckRunnable");
            }
        }
    };

    /**
     * mMqttClientService is set only here and cleared on disconnect. The runnables and the
     * receiver check it for null because binding completes asynchronously.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e(TAG, "onServiceConnected");
            mMqttClientService = ((MqttClientService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mMqttClientService = null;
        }
    };

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Setting the flag on connect success stops both retry runnables from reconnecting.
            // The screen then subscribes, with level 2, to the topic formed from the fixed prefix
            // plus App.userResult.getChoose().
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");

                LINK_STATE_FLAG = true;

                if (mMqttClientService != null) {
                    final String TOPIC = "columbia/limadw/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(TOPIC, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                mHandler.postDelayed(lostRunnable, 5 * 1000);
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");

                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5 * 1000);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                // The payload bytes are read from the ACTION_MQTT_EXTRA_DATA extra and turned into
                // a string for parseResponse.
                final byte[] returnedData = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                String ll = HexUtil.asciiToString(returnedData, returnedData.length);
                parseResponse(ll);
            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };

    /**
     * Several registered actions, such as the disconnect and unsubscribe results, match no branch
     * in onReceive and are ignored.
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
     * Expects a JSON object whose "message" object may carry meterColor and meterBrightness. Each
     * key that is present and not null updates the bean and its row on its own, so
     * {"message":{"meterBrightness":4}} changes only brightness. Malformed JSON or a missing
     * message object raises JSONException, which is caught and printed.
     */
    private void parseResponse(String returnedData) {
        Log.e(TAG, returnedData);
        try {
            final JSONObject jsonObject = new JSONObject(returnedData);
            JSONObject mJsonObject = jsonObject.getJSONObject("message");
            int sb = 0;
            if (mJsonObject.has("meterColor") && !mJsonObject.isNull("meterColor")) {
                sb = mJsonObject.getInt("meterColor");
                mSettingsBean.setMeterColor(sb);
                changeDashboardColor();
            }
            int sc = 0;
            if (mJsonObject.has("meterBrightness") && !mJsonObject.isNull("meterBrightness")) {
                sc = mJsonObject.getInt("meterBrightness");
                mSettingsBean.setMeterBrightness(sc);
                changeDashboardBrightness();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isBound is reset so a later pause does not unbind twice. The static link flag is cleared so
     * the next resume starts out as disconnected.
     */
    private void unBindService() {
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            // Stops the bound service itself, not only this activity's binding to it.
            mMqttClientService.stopSelf();
        }
        LINK_STATE_FLAG = false;

        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }
}
