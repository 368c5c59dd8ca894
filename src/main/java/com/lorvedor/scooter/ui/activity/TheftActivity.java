/*
 * Shows and edits the scooter's anti-theft alarm sensitivity and keeps it in step with pushes
 * received over MQTT. loadData asks SettingsPresenterImpl for the settings, getAllSettings stores
 * them in mSettingsBean, and initSecuritySettings draws them. Radio taps change only the local
 * bean until Save sends the value. onResume registers a broadcast receiver and starts handler
 * loops that bind MqttClientService and reconnect it while LINK_STATE_FLAG is false. Incoming data
 * broadcasts are parsed as JSON and update the same bean and view. onPause undoes all of this
 * through unBindService, so the cycle starts again on every resume.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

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

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防盗设置页
 */
public class TheftActivity extends BaseActivity implements SettingsView {

    /**
     * Display labels indexed by sensitivity value: 0, 1 and 2 map to positions 0, 1 and 2.
     */
    public static final List<String> SECURITY_MODE = Arrays.asList("免打扰", "标准", "警戒");

    @BindView(R.id.tv_alarm_sensitivity)
    TextView mAlarmSensitivityTv;

    @BindView(R.id.rb_donot_disturb)
    RadioButton mDonotDisturbRb;

    @BindView(R.id.rb_warn)
    RadioButton mWarnRb;

    @BindView(R.id.rb_standard)
    RadioButton mStandardRb;

    @BindView(R.id.layout_alarm_sensitivity)
    LinearLayout mAlarmSensitivityLayout;

    /**
     * Holds the sensitivity being edited. A value of -1 means the setting is absent, and the
     * section is then hidden.
     */
    private ScooterSettings.SettingBean mSettingsBean = new ScooterSettings.SettingBean();
    private SettingsPresenter mSettingsPresenterImpl;
    private Handler mHandler = new Handler();
    /**
     * Static, so it is shared by every instance of this activity. It is set on connect success,
     * cleared on failure, loss or pause, and read by both reconnect runnables.
     */
    private static boolean LINK_STATE_FLAG = false;
    private MqttClientService mMqttClientService;
    /**
     * Mirrors the result of the last bindService call, so unbindService is only called while a
     * binding exists.
     */
    private boolean isBound = false;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_theft);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        // The presenter is created here rather than in initVariable, so mSettingsPresenterImpl
        // stays null until loadData has run.
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
        mSettingsPresenterImpl.getScooterSettings(5);

    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @Override
    public void getLockState(LockState lockState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // From API 33 the platform overload accepts the export flag directly. Older releases go
        // through ContextCompat, and in both cases the receiver does not accept broadcasts from
        // other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mUpdateReceiver, makeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // Starts the bind loop after 100 ms and the reconnect check after 10 s. Both are removed
        // again in unBindService.
        mHandler.postDelayed(this.runnable, 100);
        mHandler.postDelayed(this.timerCheckRunnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    /**
     * Clicks.
     *
     * @param view the view
     */
    @OnClick({R.id.img_back, R.id.tv_save})
    public void onViewClicked(View view) {
        if(BtnClickUtil.IsFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // When the device reported no sensitivity (-1) and the user picked nothing, Save
                // sends 1, the middle mode.
                if (mSettingsBean.getSecurityAlarmSensitivity() == -1) {
                    mSettingsBean.setSecurityAlarmSensitivity(1);
                }
                mSettingsPresenterImpl.setSecurity(mSettingsBean.getSecurityAlarmSensitivity());
                break;
        }
    }

    /**
     * on clicks
     *
     * @param view
     */
    @OnClick({R.id.rb_donot_disturb, R.id.rb_standard, R.id.rb_warn})
    public void onClick(View view) {
        // Changes only the local bean and label. Nothing reaches the scooter until tv_save is
        // tapped.
        switch (view.getId()) {
            case R.id.rb_donot_disturb:
                mSettingsBean.setSecurityAlarmSensitivity(0);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(0));
                break;
            case R.id.rb_standard:
                mSettingsBean.setSecurityAlarmSensitivity(1);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(1));
                break;
            case R.id.rb_warn:
                mSettingsBean.setSecurityAlarmSensitivity(2);
                mAlarmSensitivityTv.setText(SECURITY_MODE.get(2));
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
    public void showErrorMsg(String error) {
        ToastView.ShowText(self, error);
    }

    @Override
    public void submitSuccess() {
        // Keeps the submitting dialog on screen for 2 s after success before hiding it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TheftActivity.this.hideProgress();
            }
        }, 2000);
    }

    @Override
    public void getAllSettings(ScooterSettings settings) {
        mSettingsBean = settings.getSetting();
        initSecuritySettings();
    }

    /**
     * Only -1 hides the section. A value outside 0 to 2 leaves the section visible with no radio
     * checked by this method and the label unchanged.
     */
    private void initSecuritySettings() {
        if (mSettingsBean.getSecurityAlarmSensitivity() == -1) {
            mAlarmSensitivityLayout.setVisibility(View.GONE);
        } else {
            mAlarmSensitivityLayout.setVisibility(View.VISIBLE);
            switch (mSettingsBean.getSecurityAlarmSensitivity()) {
                case 0:
                    mDonotDisturbRb.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(0));
                    break;
                case 1:
                    mStandardRb.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(1));
                    break;
                case 2:
                    mWarnRb.setChecked(true);
                    mAlarmSensitivityTv.setText(SECURITY_MODE.get(2));
                    break;
            }
        }
    }

    /**
     * Reposts itself every 5 s before doing its work, so the loop keeps going even when the
     * network check fails. When the network is up it calls bindService again and stores the result
     * in isBound.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 5 * 1000);
            if (CommonUtil.checkNetwork(self)) {
                Intent bindIntent = new Intent(self, MqttClientService.class);
                isBound = bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };

    /**
     * Posted 5 s after a connect failure or a lost connection. It reconnects only if no success
     * arrived in the meantime and the service is still bound.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (!LINK_STATE_FLAG) {
                if (mMqttClientService != null)
                    mMqttClientService.connect();
            }
        }
    };

    /**
     * Matches plain action strings, which must be the same strings the service broadcasts.
     */
    private static IntentFilter makeIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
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
     * On connect success it sets the link flag and subscribes to the downlink topic for the user's
     * chosen device at QoS 2. On failure or loss it clears the flag and schedules lostRunnable.
     * The other actions are only logged.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                LINK_STATE_FLAG = true;
                if (mMqttClientService != null) {
                    String sub = "columbia/limadw/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(sub, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                //连接失败  暂定5秒重新连接
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                mHandler.postDelayed(lostRunnable, 5 * 1000);
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                //连接断开 重新连接
                Log.e(TAG, "===========================ACTION_MQTT_CONNECTION_LOST");
                LINK_STATE_FLAG = false;
                mHandler.postDelayed(lostRunnable, 5 * 1000);
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                // The payload is carried as a byte array under the key "ACTION_MQTT_EXTRA_DATA"
                // and converted to text before parsing as JSON.
                byte[] datas = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                String text = HexUtil.asciiToString(datas, datas.length);
                parseResponse(text);
            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e(TAG, "onServiceConnected");
            // The service is reached through its in-process LocalBinder. The runnables and the
            // receiver check for null, because this reference exists only between connect and
            // disconnect.
            mMqttClientService = ((MqttClientService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mMqttClientService = null;
        }
    };

    /**
     * Expects a top-level object with a "message" object. When "message" is missing or the text is
     * not JSON, a JSONException is thrown, logged and the push is ignored. The sensitivity is
     * applied only when the key is present and not null, and the view is then redrawn, for example
     * {"message":{"securityAlarmSensitivity":2}} checks the warn radio.
     */
    private void parseResponse(String text) {
        Log.e(TAG, text);
        try {
            JSONObject jsonObject = new JSONObject(text);
            JSONObject messageJson = jsonObject.getJSONObject("message");
            if (messageJson.has("securityAlarmSensitivity")) {
                if (!messageJson.isNull("securityAlarmSensitivity")) {
                    mSettingsBean.setSecurityAlarmSensitivity(messageJson.getInt("securityAlarmSensitivity"));
                    initSecuritySettings();
                }
            }
            if (messageJson.has("isDeviceLock")) {
                if (!messageJson.isNull("isDeviceLock")) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First runs 10 s after onResume and then every 10 s. It asks the bound service to connect
     * whenever the link flag is false, which covers failures that never broadcast a loss.
     */
    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 10 * 1000);
            if (mMqttClientService != null) {
                if (!LINK_STATE_FLAG) {
                    mMqttClientService.connect();
                    Log.w("", "===========================timerCheckRunnable");
                }
            }
        }
    };

    /**
     * Undoes everything onResume started: it unbinds the service, stops it, clears the shared link
     * flag and removes all three runnables so no reconnect or rebind fires while the activity is
     * paused.
     */
    private void unBindService() {
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            mMqttClientService.stopSelf();
        }
        LINK_STATE_FLAG = false;
        mHandler.removeCallbacks(this.timerCheckRunnable);
        mHandler.removeCallbacks(this.lostRunnable);
        mHandler.removeCallbacks(this.runnable);
    }
}
