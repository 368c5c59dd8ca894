/*
 * Shows and edits a scooter's lighting settings, keeping one SettingsBean that holds both loaded
 * values and pending edits. The presenter fills it through getAllSettings, and each widget
 * listener writes the user's changes into it. Save first asks the presenter for the lock state, so
 * that getLockState can fill defaults and pass the fields to setLight. While resumed, the activity
 * also binds to MqttClientService, keeps the connection alive with Handler timers, and applies
 * settings pushed over MQTT through parseResponse. The change* methods turn the bean back into row
 * visibility and widget state, and a value of -1 hides a row.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lorvedor.scooter.ui.dialog.WheelDialog;
import com.lorvedor.scooter.ui.view.SettingsView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.ColorUtil;
import com.lorvedor.scooter.util.CommonUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.HexUtil;
import com.lorvedor.scooter.widget.ColorPicker;
import com.lorvedor.scooter.widget.OnSeekColorListener;
import com.lorvedor.scooter.widget.ToastView;
import com.jaygoo.widget.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SettingsView so the presenter can report progress, errors, loaded settings and the
 * lock state back through the callbacks below.
 */
public class LightingActivity extends BaseActivity implements SettingsView {

    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.ly_atmosphere)
    LinearLayout mAtmosphereLayout;
    @BindView(R.id.tv_atmosphere)
    TextView mAtmosphereTv;
    @BindView(R.id.color_picker_view)
    ColorPicker mColorPickerView;
    @BindView(R.id.layout_atmosphere_color)
    LinearLayout mAtmosphereColorLayout;
    @BindView(R.id.layout_automatic_lighting)
    RelativeLayout mAutomaticLightingLayout;
    @BindView(R.id.sb_automatic_lighting)
    SwitchButton mAutomaticLightingSb;
    @BindView(R.id.layout_off_delay)
    RelativeLayout mOffDelayLayout;
    @BindView(R.id.sb_off_delay)
    SwitchButton mOffDelaySb;
    @BindView(R.id.ly_delay_time)
    LinearLayout mDelayTimeLayout;
    @BindView(R.id.rsb_delay_time)
    RangeSeekBar mDelayTimeRsb;
    @BindView(R.id.ly_brake)
    LinearLayout mBrakeLayout;
    @BindView(R.id.tv_brake)
    TextView mBrakeTv;
    @BindView(R.id.tv_save)
    TextView mSaveTv;

    /**
     * The list index chosen in the dialog is the value stored and sent as lightAtmosphere, and
     * changeAtmosphereLight maps a value back to its label only when it lies in 0..3.
     */
    private static final List<String> LIGHT_ATMOSPHERE = Arrays.asList("默认", "单色常亮", "单色呼吸灯", "7色渐变循环");
    /**
     * As with LIGHT_ATMOSPHERE, the index, 0 or 1, is the lightBrake value itself.
     */
    private static final List<String> LIGHT_BRAKE = Arrays.asList("长亮", "闪烁");
    private SettingsPresenter mSettingsPresenterImpl;

    /**
     * Replaced wholesale by getAllSettings, so any edit made before that callback arrives is lost;
     * parseResponse and the listeners change it in place.
     */
    private ScooterSettings.SettingBean mSettingsBean = new ScooterSettings.SettingBean();

    /**
     * Static, so the flag is shared by every instance of this activity; it is set by a
     * connect-success broadcast, cleared on failure, loss or unBindService, and gates both
     * reconnect timers.
     */
    private static boolean LINK_STATE_FLAG = false;

    private MqttClientService mMqttClientService;
    /**
     * Built when the activity is constructed on the main thread, so every runnable posted here
     * runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the result of the most recent bindService call and decides whether unBindService calls
     * unbindService.
     */
    private boolean isBound = false;

    /**
     * ON and OFF are the 1 and 0 that changeAutomaticLight and changeOffDelay test when turning
     * the bean back into switch states.
     */
    private static final int ON = 1;
    private static final int OFF = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lighting);
        // ButterKnife.bind must follow setContentView so the @BindView fields resolve against this
        // layout; every listener registered below uses them.
        ButterKnife.bind(this);


        // Shows the delay-time row only while the switch is on and stores ON or OFF as
        // lightOffDelay; turning it off keeps the stored lightOffDelayTime.
        mOffDelaySb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    mDelayTimeLayout.setVisibility(View.VISIBLE);
                    mSettingsBean.setLightOffDelay(ON);
                } else {
                    mDelayTimeLayout.setVisibility(View.GONE);
                    mSettingsBean.setLightOffDelay(OFF);
                }
            }
        });
        // Stores the picked colour as the hex string from ColorUtil.toHexFromColor; getLockState
        // later sends it without its first two characters.
        mColorPickerView.setOnSeekColorListener(new OnSeekColorListener() {
            @Override
            public void onSeekColorListener(int color) {
                mSettingsBean.setLightAtmosphereColor(ColorUtil.toHexFromColor(color));
            }
        });
        // Stores 1 or 0 as lightAutomatic, the same two values changeAutomaticLight reads back.
        mAutomaticLightingSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    mSettingsBean.setLightAutomatic(ON);
                } else {
                    mSettingsBean.setLightAutomatic(OFF);
                }
            }
        });
        mDelayTimeRsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only changes reported as coming from the user are stored. The position is
                // truncated, so a leftValue of 2.6 becomes 2 and stores 4, while anything outside
                // 0..3 matches no case and leaves lightOffDelayTime unchanged.
                if (isFromUser) {
                    // slider position 0..3 maps to a delay of 1, 2, 4 or 8
                    switch ((int) leftValue) {
                        case 0:
                            mSettingsBean.setLightOffDelayTime(1);
                            break;
                        case 1:
                            mSettingsBean.setLightOffDelayTime(2);
                            break;
                        case 2:
                            mSettingsBean.setLightOffDelayTime(4);
                            break;
                        case 3:
                            mSettingsBean.setLightOffDelayTime(8);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Creates the presenter before requesting data, which is why bindPresenter returns null until
     * this runs; the results come back through the SettingsView callbacks, and getAllSettings is
     * the one that fills the bean.
     */
    @Override
    protected void loadData() {
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
        mSettingsPresenterImpl.getScooterSettings(2);
    }

    /**
     * Returns null if asked before loadData has created the presenter.
     */
    @Override
    protected BasePresenter bindPresenter() {
        return mSettingsPresenterImpl;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so MQTT broadcasts sent while the activity is
        // paused are never seen; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        ContextCompat.registerReceiver(this, mUpdateReceiver, makeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        // The bind attempt starts 100 ms after resume and then repeats every 5 s, while the first
        // reconnect check follows after 10 s.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unBindService then stops the service and
        // cancels all three runnables, so nothing posted keeps running while paused.
        unregisterReceiver(mUpdateReceiver);
        unBindService();
    }

    @Override
    protected void dismissData() {

    }

    @OnClick({R.id.img_back, R.id.ly_atmosphere, R.id.ly_brake, R.id.tv_save})
    public void onViewClicked(View view) {
        // A tap that BtnClickUtil.IsFastClick reports as too fast is dropped before any dialog
        // opens or request starts.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ly_atmosphere:
                showAtmosphereDialog();
                break;
            case R.id.ly_brake:
                showBrakeDialog();
                break;
            case R.id.tv_save:
                // Save does not send here: it only requests the lock state, and the presenter's
                // answer in getLockState decides whether setLight runs.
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
    public void showErrorMsg(String errorMsg) {
        ToastView.ShowText(self, errorMsg);
    }

    @Override
    public void submitSuccess() {
        // The submitting dialog stays up for a further 2 s after success before it is hidden.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);
    }

    @Override
    public void getAllSettings(ScooterSettings scooterSettings) {
        // Replaces the whole bean with the loaded one, then refreshes every row from it.
        mSettingsBean = scooterSettings.getSetting();
        initLightSettings();
    }

    /**
     * Each call sets one row's visibility and widget from the bean; changeOffDelay also places the
     * delay-time slider.
     */
    private void initLightSettings() {
        changeAtmosphereLight();
        changeAtmosphereLightColor();
        changeAutomaticLight();
        changeOffDelay();
        changeBrakeLight();
    }

    /**
     * Settings are sent only when getIsDeviceLock() is 1; otherwise only a toast is shown. Any
     * field still at -1 (or a colour still null) is filled with a default first (atmosphere 1,
     * colour "FFFFFF", automatic 0, off delay 0, delay time 1, brake 1), so rows that were hidden
     * still send a value.
     */
    @Override
    public void getLockState(LockState lockState) {
        if (lockState.getIsDeviceLock() == 1) {
            Log.e(TAG, mSettingsBean.getLightAtmosphere() + "");
            Log.e(TAG, mSettingsBean.getLightAtmosphereColor() + "");
            Log.e(TAG, mSettingsBean.getLightAutomatic() + "");
            if (mSettingsBean.getLightAtmosphere() == -1) {
                mSettingsBean.setLightAtmosphere(1);
            }
            if (mSettingsBean.getLightAtmosphereColor() == null || "-1".equals(mSettingsBean.getLightAtmosphereColor())) {
                mSettingsBean.setLightAtmosphereColor("FFFFFF");
            }
            if (mSettingsBean.getLightAutomatic() == -1) {
                mSettingsBean.setLightAutomatic(0);
            }
            if (mSettingsBean.getLightOffDelay() == -1) {
                mSettingsBean.setLightOffDelay(0);
            }
            if (mSettingsBean.getLightOffDelayTime() == -1) {
                mSettingsBean.setLightOffDelayTime(1);
            }
            if (mSettingsBean.getLightBrake() == -1) {
                mSettingsBean.setLightBrake(1);
            }
            // substring(2) drops the first two characters of the colour string, so an eight-digit
            // value such as "FF336699" is sent as "336699"; the null check above keeps this call
            // from receiving null.
            mSettingsPresenterImpl.setLight(mSettingsBean.getLightAtmosphere(), mSettingsBean.getLightAtmosphereColor().substring(2),
                    mSettingsBean.getLightAutomatic(), mSettingsBean.getLightOffDelay(), mSettingsBean.getLightOffDelayTime(),
                    mSettingsBean.getLightBrake());
        } else {
            // When the check fails, the bean keeps the user's edits, so a later Save sends them.
            ToastView.ShowText(self, "开启一键启动才能进行车辆设置哦");
        }
    }

    public void showAtmosphereDialog() {
        WheelDialog mDialog = new WheelDialog(self, LIGHT_ATMOSPHERE, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int position) {
                // The wheel position is stored unchanged as lightAtmosphere, so position 2 stores
                // 2 and shows the third label.
                mSettingsBean.setLightAtmosphere(position);
                mAtmosphereTv.setText(LIGHT_ATMOSPHERE.get(position));
            }
        });
        mDialog.setCancelable(true);// 可取消
        mDialog.setCanceledOnTouchOutside(true);// 点击外部可取消
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.AnimBottom); //添加动画
        // The width is set to the display's full pixel width and the height wraps the wheel, so
        // the bottom-anchored dialog spans the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; //设置x坐标
        lp.y = -20; //设置y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.show();
    }

    /**
     * The window setup matches showAtmosphereDialog's; only the list and the field written differ.
     */
    public void showBrakeDialog() {
        WheelDialog mDialog = new WheelDialog(self, LIGHT_BRAKE, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int position) {
                // Position 0 or 1 is stored as lightBrake, the same index changeBrakeLight uses to
                // pick the label.
                mSettingsBean.setLightBrake(position);
                mBrakeTv.setText(LIGHT_BRAKE.get(position));
            }
        });

        mDialog.setCancelable(true);// 可取消
        mDialog.setCanceledOnTouchOutside(true);// 点击外部可取消

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.AnimBottom); //添加动画

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; //设置x坐标
        lp.y = -20; //设置y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Lists thirteen actions; mUpdateReceiver logs or acts on the connect, loss, subscribe, data,
     * extra-data and publish ones, while the disconnect and unsubscribe actions reach it but match
     * no branch.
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
     * Reschedules itself first, so the 5 s cycle continues even without a network; each cycle that
     * finds a network calls bindService again and overwrites isBound with that result.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            mHandler.postDelayed(this, 5000);
            if (CommonUtil.checkNetwork(self)) {
                Intent startIntent = new Intent(self, MqttClientService.class);
                isBound = bindService(startIntent, mServiceConnection, BIND_AUTO_CREATE);
            }
        }
    };

    /**
     * A one-shot retry posted 5 s after a failure or loss; it connects only if no success arrived
     * in the meantime and the service reference is set.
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
     * Reposts itself every 10 s while resumed, reconnecting whenever the service reference is set
     * but LINK_STATE_FLAG is false, so a retry still happens if lostRunnable found no service.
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

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                LINK_STATE_FLAG = true;
                if (mMqttClientService != null) {
                    // Subscribes at QoS 2 to the downlink topic ending in
                    // App.userResult.getChoose(); without a bound service the flag is still set
                    // but no subscription is made.
                    String subScir = "columbia/limadw/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(subScir, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                // Clearing the flag lets both lostRunnable and timerCheckRunnable attempt a
                // reconnect.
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
                // The payload arrives in the extra keyed by the ACTION_MQTT_EXTRA_DATA string, is
                // turned into text over its full length, and parseResponse applies it to the bean
                // and the rows.
                byte[] payload = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                String parmas = HexUtil.asciiToString(payload, payload.length);
                parseResponse(parmas);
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
            // The binder is cast to MqttClientService.LocalBinder, which only works for a service
            // running in this process; the timers and the receiver test this reference before
            // connecting or subscribing.
            mMqttClientService = ((MqttClientService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mMqttClientService = null;
        }
    };

    /**
     * Expects an object holding a "message" object; each lighting key that is present and non-null
     * updates the bean and refreshes only its own row, so {"message":{"lightBrake":0}} changes
     * only the brake row. A missing "message", or a value getInt cannot read as a number, throws
     * JSONException, which is printed, and keys handled before that point stay applied.
     */
    private void parseResponse(String parmas) {
        Log.e(TAG, parmas);
        try {
            JSONObject jsonObject = new JSONObject(parmas);
            JSONObject message = jsonObject.getJSONObject("message");
            if (message.has("lightAtmosphere") && !message.isNull("lightAtmosphere")) {
                mSettingsBean.setLightAtmosphere(message.getInt("lightAtmosphere"));
                changeAtmosphereLight();
            }
            if (message.has("lightAtmosphereColor") && !message.isNull("lightAtmosphereColor")) {
                mSettingsBean.setLightAtmosphereColor(message.getString("lightAtmosphereColor"));
                changeAtmosphereLightColor();
            }
            if (message.has("lightAutomatic") && !message.isNull("lightAutomatic")) {
                mSettingsBean.setLightAutomatic(message.getInt("lightAutomatic"));
                changeAutomaticLight();
            }
            if (message.has("lightOffDelay") && !message.isNull("lightOffDelay")) {
                mSettingsBean.setLightOffDelay(message.getInt("lightOffDelay"));
                changeOffDelay();
            }
            if (message.has("lightOffDelayTime") && !message.isNull("lightOffDelayTime")) {
                mSettingsBean.setLightOffDelayTime(message.getInt("lightOffDelayTime"));
                // Refreshes only the slider, leaving the delay-time row's visibility to
                // lightOffDelay.
                changeOffDelayTime();
            }
            if (message.has("lightBrake") && !message.isNull("lightBrake")) {
                mSettingsBean.setLightBrake(message.getInt("lightBrake"));
                changeBrakeLight();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void changeAtmosphereLight() {
        // -1 hides the row and stops. Any other value shows the row, but only 0..3 updates the
        // label, so a value of 5 leaves the earlier label showing.
        if (mSettingsBean.getLightAtmosphere() == -1) {
            mAtmosphereLayout.setVisibility(View.GONE);
            return;
        } else {
            mAtmosphereLayout.setVisibility(View.VISIBLE);
        }
        if (mSettingsBean.getLightAtmosphere() >= 0 && mSettingsBean.getLightAtmosphere() <= LIGHT_ATMOSPHERE.size() - 1) {
            mAtmosphereTv.setText(LIGHT_ATMOSPHERE.get(mSettingsBean.getLightAtmosphere()));
        }
    }

    /**
     * null shows the row but leaves the picker unchanged. "-1" hides the row. Any other value gets
     * "#" added and goes to Color.parseColor; a value it refuses (not 6 or 8 hex digits) also
     * leaves the picker unchanged.
     */
    private void changeAtmosphereLightColor() {
        if (mSettingsBean.getLightAtmosphereColor() == null) {
            mAtmosphereColorLayout.setVisibility(View.VISIBLE);
        } else if ("-1".equals(mSettingsBean.getLightAtmosphereColor())) {
            mAtmosphereColorLayout.setVisibility(View.GONE);
        } else {
            mAtmosphereColorLayout.setVisibility(View.VISIBLE);
            try {
                mColorPickerView.setColor(Color.parseColor("#" + mSettingsBean.getLightAtmosphereColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 hides the row, and 0 or 1 sets the switch; any other value shows the row and leaves the
     * switch as it was.
     */
    private void changeAutomaticLight() {
        if (mSettingsBean.getLightAutomatic() == -1) {
            mAutomaticLightingLayout.setVisibility(View.GONE);
        } else {
            mAutomaticLightingLayout.setVisibility(View.VISIBLE);
            if (mSettingsBean.getLightAutomatic() == 0) {
                mAutomaticLightingSb.setChecked(false);
            } else if (mSettingsBean.getLightAutomatic() == 1) {
                mAutomaticLightingSb.setChecked(true);
            }
        }
    }

    /**
     * -1 hides both the switch row and the delay-time row. 0 or 1 sets the switch and slider and
     * shows the delay-time row only for 1, while other values show the switch row and leave the
     * switch and delay-time row untouched.
     */
    private void changeOffDelay() {
        if (mSettingsBean.getLightOffDelay() == -1) {
            mOffDelayLayout.setVisibility(View.GONE);
            mDelayTimeLayout.setVisibility(View.GONE);
        } else {
            mOffDelayLayout.setVisibility(View.VISIBLE);
            if (mSettingsBean.getLightOffDelay() == 0) {
                mDelayTimeLayout.setVisibility(View.GONE);
                mOffDelaySb.setChecked(false);
                changeOffDelayTime();
            } else if (mSettingsBean.getLightOffDelay() == 1) {
                mDelayTimeLayout.setVisibility(View.VISIBLE);
                changeOffDelayTime();
                mOffDelaySb.setChecked(true);
            }
        }
    }

    /**
     * Inverse of the slider listener's mapping: 1, 2, 4 and 8 place the thumb at 0, 1, 2 and 3,
     * and any other stored value leaves it where it is.
     */
    private void changeOffDelayTime() {
        switch (mSettingsBean.getLightOffDelayTime()) {
            case 1:
                mDelayTimeRsb.setValue(0);
                break;
            case 2:
                mDelayTimeRsb.setValue(1);
                break;
            case 4:
                mDelayTimeRsb.setValue(2);
                break;
            case 8:
                mDelayTimeRsb.setValue(3);
                break;
        }
    }

    /**
     * Same rules as changeAtmosphereLight, with 0..1 as the label range: -1 hides the row, and 2
     * shows it with the earlier label.
     */
    private void changeBrakeLight() {
        if (mSettingsBean.getLightBrake() == -1) {
            mBrakeLayout.setVisibility(View.GONE);
            return;
        } else {
            mBrakeLayout.setVisibility(View.VISIBLE);
        }
        if (mSettingsBean.getLightBrake() >= 0 && mSettingsBean.getLightBrake() <= LIGHT_BRAKE.size() - 1) {
            mBrakeTv.setText(LIGHT_BRAKE.get(mSettingsBean.getLightBrake()));
        }
    }


    /**
     * Called from onPause; it unbinds only if the last bind reported success, stops the service
     * while a reference is held, and resets the shared flag so the next resume starts
     * disconnected.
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
        // Removing the callbacks ends the bind and check loops, which would otherwise keep
        // reposting themselves, and drops any pending retry.
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }
}
