/*
 * Shows and edits three scooter controller settings (ABS level, start acceleration, shift mode)
 * and keeps them in step with both the presenter and an MQTT feed. loadData creates the presenter
 * and asks for all settings; its getAllSettings callback replaces the settings bean and redraws
 * each section through the change*Controller methods. Radio clicks change the bean and the section
 * label locally, and Save asks for the lock state first; getLockState then sends the three values
 * through setController only when the device lock flag is 1. While resumed, Handler runnables keep
 * binding MqttClientService and reconnecting it, and the broadcast receiver tracks the link state
 * and feeds received JSON into the same bean and redraw methods. onPause unregisters the receiver,
 * unbinds and stops the service, and cancels every runnable.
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
 * 电动车控制器设置页面
 */
public class ControllerActivity extends BaseActivity implements SettingsView {

    //--------------ABS--------------------------------------------------
    @BindView(R.id.tv_abs)
    TextView mAbsTv;
    @BindView(R.id.rb_soft)
    RadioButton mSoftRb;
    @BindView(R.id.rb_comfort)
    RadioButton mComfortRb;
    @BindView(R.id.rb_powerful)
    RadioButton mPowerfulRb;
    @BindView(R.id.layout_abs)
    LinearLayout mAbsLayout;
    //--------------起步加速---------------------------------------------------
    @BindView(R.id.tv_start_acceleration)
    TextView mStartAccelerationTv;
    @BindView(R.id.rb_soft_reset)
    RadioButton mSoftResetRb;
    @BindView(R.id.rb_hard_reset)
    RadioButton mHardResetRb;
    @BindView(R.id.layout_start_acceleration)
    LinearLayout mStartAccelerationLayout;
    //--------------换挡设置---------------------------------------------------
    @BindView(R.id.tv_shift_settings)
    TextView mShiftSettingsTv;
    @BindView(R.id.rb_hand)
    RadioButton mHandRb;
    @BindView(R.id.rb_automatic)
    RadioButton mAutomaticRb;
    @BindView(R.id.layout_shift_settings)
    LinearLayout mShiftSettingsLayout;
    /**
     * Assigned only in loadData, so bindPresenter returns whatever this holds at the moment it is
     * called.
     */
    private SettingsPresenter mSettingsPresenterImpl;
    /**
     * Holds the three setting values shared by clicks, saves and MQTT updates. A value of -1 hides
     * that section and is replaced by 1 on save. getAllSettings replaces the whole object, so the
     * initial instance only matters until the first server reply.
     */
    private ScooterSettings.SettingBean mSettingsBean = new ScooterSettings.SettingBean();

    /**
     * Each list is indexed by setting value minus one, e.g. ABS value 2 shows
     * CONTROLLER_ABS.get(1), "舒适".
     */
    public static final List<String> CONTROLLER_ABS = Arrays.asList("柔软", "舒适", "强劲");
    public static final List<String> CONTROLLER_SPEED = Arrays.asList("软启动", "硬启动");
    public static final List<String> CONTROLLER_SHIFT = Arrays.asList("手动", "自动");

    private MqttClientService mMqttClientService;
    /**
     * Created on the thread that builds the activity, so the runnables and the receiver callbacks
     * all run on the main thread and share fields without locking.
     */
    private Handler mHandler = new Handler();
    /**
     * Overwritten by every bindService call in runnable; unBindService unbinds only when the last
     * result was true.
     */
    private boolean isBound = false;
    /**
     * Static, so its value is shared by every instance of this activity. It is set by a
     * connect-success broadcast and cleared by failure, connection loss and unBindService; both
     * reconnect runnables act only while it is false.
     */
    private static boolean LINK_STATE_FLAG = false;

    @Override
    protected void initView( Bundle savedInstanceState ) {
        setContentView(R.layout.activity_controller_settings);
        ButterKnife.bind(this);
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void loadData() {
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
        // The argument 4 is passed as given to the presenter; its meaning is not defined here.
        mSettingsPresenterImpl.getScooterSettings(4);
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag form of registerReceiver exists from API 33. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent from inside this app; below API 33 ContextCompat sets the same
        // limit through the app's own permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mUpdateReceiver, makeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // The first bind attempt comes after 100 ms, then runnable repeats every 5 s; the
        // reconnect check first runs after 10 s and then every 10 s.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mUpdateReceiver);
        // Also removes the three runnables; without this they would keep rebinding and
        // reconnecting after the page is paused.
        unBindService();
    }

    /**
     * Posted 5 s after a connect failure or connection loss. It rechecks the flag, so a success
     * broadcast arriving in between turns the retry into a no-op, and it does nothing while no
     * service is bound.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (!LINK_STATE_FLAG && mMqttClientService != null) {
                mMqttClientService.connect();
            }
        }
    };

    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself before the check, so the 10 s cycle continues until unBindService
            // removes it, whether or not a connect is attempted.
            mHandler.postDelayed(this, 10 * 1000);
            if (mMqttClientService != null && !LINK_STATE_FLAG) {
                mMqttClientService.connect();
                Log.w("", "===========================timerCheckRunnable");
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Rebinds every 5 s while the network check passes; each successful connection
            // replaces mMqttClientService in mServiceConnection. With no network the attempt is
            // skipped and retried on the next tick.
            mHandler.postDelayed(this, 1000 * 5);
            if (CommonUtil.checkNetwork(self)) {
                Intent intent = new Intent(self, MqttClientService.class);
                isBound = bindService(intent, ControllerActivity.this.mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Subscribing needs a bound service; if none is bound when success arrives, no
            // subscription is made for that connection.
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                LINK_STATE_FLAG = true;
                if (mMqttClientService != null) {
                    // The topic ends with the value from App.userResult.getChoose(), so
                    // App.userResult must be set before a connect succeeds.
                    String topic = "columbia/limadw/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(topic, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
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
                // The payload bytes are turned into a string with HexUtil.asciiToString over their
                // full length and parsed as JSON; a broadcast without the extra is ignored.
                byte[] data = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                if (data != null) {
                    String result = HexUtil.asciiToString(data, data.length);
                    parseResponse(result);
                }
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
        public void onServiceConnected( ComponentName name, IBinder service ) {
            Log.e(TAG, "onServiceConnected");
            // The cast needs the service's binder to be MqttClientService.LocalBinder, otherwise
            // it throws ClassCastException here.
            ControllerActivity.this.mMqttClientService = ( ( MqttClientService.LocalBinder ) service ).getService();
        }

        public void onServiceDisconnected( ComponentName name ) {
            // Clearing the reference makes both reconnect runnables and the subscribe step skip
            // their work until the next bind.
            ControllerActivity.this.mMqttClientService = null;
        }
    };
    @OnClick({R.id.img_back,
            R.id.tv_save})
    public void onViewClicked( View view ) {
        // Repeated taps inside the fast-click window are dropped before any case runs.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch ( view.getId() ) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rb_soft:
                mSettingsBean.setControllerAbs(1);
                mAbsTv.setText(CONTROLLER_ABS.get(0));
                break;
            case R.id.rb_comfort:
                mSettingsBean.setControllerAbs(2);
                mAbsTv.setText(CONTROLLER_ABS.get(1));
                break;
            case R.id.rb_powerful:
                mSettingsBean.setControllerAbs(3);
                mAbsTv.setText(CONTROLLER_ABS.get(2));
                break;
            case R.id.rb_soft_reset:
                mSettingsBean.setControllerSpeedUp(1);
                mStartAccelerationTv.setText(CONTROLLER_SPEED.get(0));
                break;
            case R.id.rb_hard_reset:
                mSettingsBean.setControllerSpeedUp(2);
                mStartAccelerationTv.setText(CONTROLLER_SPEED.get(1));
                break;
            case R.id.rb_hand:
                mSettingsBean.setControllerShift(1);
                mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(0));
                break;
            case R.id.rb_automatic:
                mSettingsBean.setControllerShift(2);
                mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(1));
                break;
            case R.id.tv_save:
                // Save sends nothing here; the presenter's lock-state reply in getLockState
                // decides whether the values are submitted.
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
    public void showErrorMsg( String msg ) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void submitSuccess() {
        // The submitting dialog stays up for 2 s after success before it is dismissed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);
    }

    @Override
    public void getAllSettings( ScooterSettings settings ) {
        // Any radio choices made before this reply arrives are replaced by the server's values.
        mSettingsBean = settings.getSetting();
        initControllerSettings();
    }


    @Override
    public void getLockState( LockState lockState ) {
        // Only a lock flag of 1 allows submission; any other value shows a toast saying one-key
        // start must be enabled before vehicle settings can be changed.
        if (lockState.getIsDeviceLock() == 1) {
            // Sections still at -1 are sent as 1, e.g. a bean of ABS -1, speed-up 2, shift -1 is
            // submitted as (1, 2, 1); the bean itself keeps those 1s afterwards.
            if (mSettingsBean.getControllerAbs() == -1) {
                mSettingsBean.setControllerAbs(1);
            }
            if (mSettingsBean.getControllerSpeedUp() == -1) {
                mSettingsBean.setControllerSpeedUp(1);
            }
            if (mSettingsBean.getControllerShift() == -1) {
                mSettingsBean.setControllerShift(1);
            }
            mSettingsPresenterImpl.setController(mSettingsBean.getControllerAbs(), mSettingsBean.getControllerSpeedUp(), mSettingsBean.getControllerShift());
        } else {
            ToastView.ShowText(self, "开启一键启动才能进行车辆设置哦");
        }




    }

    /**
     * The three sections are independent, so their order does not matter.
     */
    private void initControllerSettings() {
        changeAbsController();
        changeSpeedController();
        changeShiftController();
    }

    private void changeAbsController() {
        // -1 hides the section. A value outside 1 to 3 shows the section but matches no case, so
        // the radio and label keep their previous state.
        if (mSettingsBean.getControllerAbs() == -1) {
            mAbsLayout.setVisibility(View.GONE);
        } else {
            mAbsLayout.setVisibility(View.VISIBLE);
            int index = mSettingsBean.getControllerAbs();
            switch ( index ) {
                case 1:
                    mSoftRb.setChecked(true);
                    mAbsTv.setText(CONTROLLER_ABS.get(0));
                    break;
                case 2:
                    mComfortRb.setChecked(true);
                    mAbsTv.setText(CONTROLLER_ABS.get(1));
                    break;
                case 3:
                    mPowerfulRb.setChecked(true);
                    mAbsTv.setText(CONTROLLER_ABS.get(2));
                    break;
            }
        }
    }

    private void changeSpeedController() {
        // Same pattern with values 1 and 2; any other non -1 value shows the section unchanged.
        if (mSettingsBean.getControllerSpeedUp() == -1) {
            mStartAccelerationLayout.setVisibility(View.GONE);
        } else {
            mStartAccelerationLayout.setVisibility(View.VISIBLE);
            int index = mSettingsBean.getControllerSpeedUp();
            switch ( index ) {
                case 1:
                    mSoftResetRb.setChecked(true);
                    mStartAccelerationTv.setText(CONTROLLER_SPEED.get(0));
                    break;
                case 2:
                    mHardResetRb.setChecked(true);
                    mStartAccelerationTv.setText(CONTROLLER_SPEED.get(1));
                    break;
            }
        }
    }

    private void changeShiftController() {
        // Same pattern as the speed-up section: 1 selects manual, 2 automatic, -1 hides it.
        if (mSettingsBean.getControllerShift() == -1) {
            mShiftSettingsLayout.setVisibility(View.GONE);
        } else {
            mShiftSettingsLayout.setVisibility(View.VISIBLE);
            int index = mSettingsBean.getControllerShift();
            switch ( index ) {
                case 1:
                    mHandRb.setChecked(true);
                    mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(0));
                    break;
                case 2:
                    mAutomaticRb.setChecked(true);
                    mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(1));
                    break;
            }
        }
    }

    @OnClick({R.id.rb_soft,
            R.id.rb_comfort,
            R.id.rb_powerful,
            R.id.rb_hand,
            R.id.rb_automatic,
            R.id.rb_soft_reset,
            R.id.rb_hard_reset})
    public void onClick( View view ) {
        // Each radio click updates its bean field and section label right away; nothing is sent
        // until Save triggers the lock-state check.
        switch ( view.getId() ) {
            case R.id.rb_soft:
                mSettingsBean.setControllerAbs(1);
                mAbsTv.setText(CONTROLLER_ABS.get(0));
                break;
            case R.id.rb_comfort:
                mSettingsBean.setControllerAbs(2);
                mAbsTv.setText(CONTROLLER_ABS.get(1));
                break;
            case R.id.rb_powerful:
                mSettingsBean.setControllerAbs(3);
                mAbsTv.setText(CONTROLLER_ABS.get(2));
                break;
            case R.id.rb_hand:
                mSettingsBean.setControllerShift(1);
                mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(0));
                break;
            case R.id.rb_automatic:
                mSettingsBean.setControllerShift(2);
                mShiftSettingsTv.setText(CONTROLLER_SHIFT.get(1));
                break;
            case R.id.rb_soft_reset:
                mSettingsBean.setControllerSpeedUp(1);
                mStartAccelerationTv.setText(CONTROLLER_SPEED.get(0));
                break;
            case R.id.rb_hard_reset:
                mSettingsBean.setControllerSpeedUp(2);
                mStartAccelerationTv.setText(CONTROLLER_SPEED.get(1));
                break;
        }
    }


    /**
     * Lists thirteen actions; the disconnect and unsubscribe actions match no branch in
     * mUpdateReceiver and are received without effect.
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
     * Expects an object with a "message" object. Each key that is present and not null updates
     * only its field and section, e.g. {"message":{"controllerShift":2}} checks the automatic
     * radio and leaves the others alone. A missing "message" or a non-integer value throws
     * JSONException, which is only printed, but fields updated before that value keep their new
     * values.
     */
    private void parseResponse( String result ) {
        //接收MQTT响应数据
        Log.e(TAG, result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject = jsonObject.getJSONObject("message");
            if (jsonObject.has("controllerAbs") && !jsonObject.isNull("controllerAbs")) {
                mSettingsBean.setControllerAbs(jsonObject.getInt("controllerAbs"));
                changeAbsController();
            }
            if (jsonObject.has("controllerSpeedUp") && !jsonObject.isNull("controllerSpeedUp")) {
                mSettingsBean.setControllerSpeedUp(jsonObject.getInt("controllerSpeedUp"));
                changeSpeedController();
            }
            if (jsonObject.has("controllerShift") && !jsonObject.isNull("controllerShift")) {
                mSettingsBean.setControllerShift(jsonObject.getInt("controllerShift"));
                changeShiftController();
            }
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds only after a true bindService result, then asks the service to stop itself and drops
     * the reference, so the runnables cannot reuse a stopped service.
     */
    private void unBindService() {
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            mMqttClientService.stopSelf();
            mMqttClientService = null;
        }
        // Resetting the flag means the next onResume starts unlinked and the timer reconnects
        // until a new success broadcast arrives.
        LINK_STATE_FLAG = false;
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }
}
