/*
 * Lets the user view and change the scooter's sound settings: a scene mode, a sound choice for
 * each of four events, and two volume levels. loadData asks the presenter for all settings, and
 * the getAllSettings callback replaces mSettingsBean and redraws every section. Radio buttons,
 * wheel dialogs and sliders then change that same bean. Save first asks for the lock state, and
 * only the getLockState callback sends the bean through setSound. While the screen is resumed,
 * handler loops bind MqttClientService and reconnect it, the receiver subscribes to a downlink
 * topic, and pushed JSON is written into the bean and shown. onPause undoes all of this.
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.lorvedor.scooter.ui.dialog.WheelDialog;
import com.lorvedor.scooter.ui.view.SettingsView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.CommonUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.HexUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.jaygoo.widget.RangeSeekBar;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundActivity extends BaseActivity implements SettingsView {

    /**
     * Static, so it is shared by every instance and outlives this activity. The receiver below
     * sets it on connect success, connect failure or connection lost, and unBindService clears it.
     */
    private static boolean LINK_STATE_FLAG = false;// mqtt连接状态标志 true已连接 false未连接
    /**
     * Stored sound codes are 1-based indexes into these lists: code 1 shows entry 0, and code 3
     * shows entry 2. The wheel dialogs save the 0-based item they return plus one, so the lists
     * and the dialogs must keep the same order.
     */
    public static final List<String> SOUND_OPEN_SW = Arrays.asList("Vexa Starting Up", "Vexa SUX", "Vexa SUR");//开机声音
    public static final List<String> SOUND_CLOSE_SW = Arrays.asList("Vexa Shut Down", "Vexa SDX", "Vexa SDR");//关机声音
    public static final List<String> SOUND_ALARM = Arrays.asList("Vexa Warning Tone", "Vexa WTX", "Vexa WTR");//声音报警
    public static final List<String> SOUND_CORNERING_LIGHTING = Arrays.asList("Vexa Turn Tone", "Vexa TTX", "Vexa TTR");//转向灯声音

    @BindView(R.id.rb_classic)
    RadioButton mClassicRb;
    @BindView(R.id.rb_fashion)
    RadioButton mFashionRb;
    @BindView(R.id.rb_vintage)
    RadioButton mVintageRb;

    @BindView(R.id.ly_open_sw)
    LinearLayout mOpenSwLayout;
    @BindView(R.id.tv_open_sw)
    TextView mOpenSwTv;

    @BindView(R.id.ly_closed_sw)
    LinearLayout mClosedSwLayout;
    @BindView(R.id.tv_closed_sw)
    TextView mClosedSwTv;

    @BindView(R.id.ly_alarm)
    LinearLayout mAlarmLayout;
    @BindView(R.id.tv_alarm)
    TextView mAlarmTv;

    @BindView(R.id.ly_cornering_lighting)
    LinearLayout mCorneringLightingLayout;
    @BindView(R.id.tv_cornering_lighting)
    TextView mCorneringLightingTv;

    /**
     * Each of these containers is hidden when the matching bean value is -1, which the screen
     * treats as a setting this scooter does not have.
     */
    @BindView(R.id.layout_scene_mode)
    LinearLayout mSceneModeLayout;
    @BindView(R.id.layout_volume_settings)
    LinearLayout mVolumeSettingsLayout;
    @BindView(R.id.layout_alarm_volume)
    LinearLayout mAlarmVolumeLayout;
    @BindView(R.id.layout_notice_volume)
    LinearLayout mNoticeVolumeLayout;

    /**
     * Both sliders write into mSettingsBean only through the listeners set in initView. Code calls
     * setValue only after a range check against the slider's min and max.
     */
    @BindView(R.id.rsb_alarm_sound)
    RangeSeekBar mAlarmSoundRsb;
    @BindView(R.id.rsb_notice_sound)
    RangeSeekBar mNoticeSoundRsb;

    private SettingsPresenter mSettingsPresenterImpl;
    /**
     * getAllSettings replaces this object with the loaded one, so any edit made before that
     * callback runs is not kept. Every later edit, pushed update and save goes through the current
     * object.
     */
    private ScooterSettings.SettingBean mSettingsBean = new ScooterSettings.SettingBean();
    private MqttClientService mMqttClientService;
    /**
     * Created when the activity is built, so the loops and delayed tasks below run on the main
     * thread, next to the views they touch.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the result of the most recent bindService call, and unBindService calls unbindService
     * only while it is true.
     */
    private boolean isBound = false;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sound);
        ButterKnife.bind(this);

        mAlarmSoundRsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only drags by the user are copied into the bean, and the float is cut to an int:
                // a drag to 3.7 stores 3.
                if (isFromUser) {
                    mSettingsBean.setSoundAlarmVolume((int) leftValue);
                }
            }
        });
        mNoticeSoundRsb.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (isFromUser) {
                    // Same rule for the notice slider, which is saved as soundWarnVolume.
                    mSettingsBean.setSoundWarnVolume((int) leftValue);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The presenter is created here rather than in initVariable, so it exists only once
        // loadData has run. The full settings come back through the getAllSettings callback below.
        mSettingsPresenterImpl = new SettingsPresenterImpl(this);
        mSettingsPresenterImpl.getAllSettings();
        mSettingsPresenterImpl.getScooterSettings(3);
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
        // From Android 13 the export flag can be passed. RECEIVER_NOT_EXPORTED delivers only
        // broadcasts sent from this app. Below it, ContextCompat does the same through the app's own
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mUpdateReceiver, makeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // The bind loop first runs after 100 ms and then every 5 s. The reconnect check first runs
        // after 10 s and then every 10 s. unBindService removes both in onPause.
        mHandler.postDelayed(runnable, 100);
        mHandler.postDelayed(timerCheckRunnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so every resume and pause registers and
        // unregisters the receiver exactly once.
        unregisterReceiver(mUpdateReceiver);
        // Stops the service, clears the link flag and cancels all three handler tasks, so nothing
        // keeps reconnecting while the screen is in the background.
        unBindService();
    }

    @OnClick({R.id.img_back, R.id.tv_save, R.id.rb_classic, R.id.rb_fashion, R.id.rb_vintage, R.id.ly_open_sw, R.id.ly_closed_sw, R.id.ly_alarm, R.id.ly_cornering_lighting})
    public void onViewClicked(View view) {
        // Taps that come too close together are dropped, so one tap cannot open two dialogs or
        // send two saves. Sound choices are never dropped, so the checked one is the one kept.
        if (!(view instanceof RadioButton) && BtnClickUtil.IsFastClick())
            return;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save:
                // Save sends nothing at this point. It asks for the lock state, and getLockState
                // below decides whether setSound is called.
                mSettingsPresenterImpl.getLockState();
                break;
            case R.id.rb_classic:
                // Scene codes 1, 2 and 3 here must match the cases in changeSceneMode, or a reload
                // would check a different button.
                mSettingsBean.setSoundSceneMode(1);
                break;
            case R.id.rb_fashion:
                mSettingsBean.setSoundSceneMode(2);
                break;
            case R.id.rb_vintage:
                mSettingsBean.setSoundSceneMode(3);
                break;
            case R.id.ly_open_sw:
                showOpenDialog();
                break;
            case R.id.ly_closed_sw:
                showCloseDialog();
                break;
            case R.id.ly_alarm:
                showAlarmDialog();
                break;
            case R.id.ly_cornering_lighting:
                showCorneringDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        // Shows a submitting dialog. submitSuccess dismisses it after a delay, through
        // hideProgress.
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
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void submitSuccess() {
        // The progress dialog stays on screen for 2 s after a successful submit before it is
        // dismissed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);
    }

    @Override
    public void getAllSettings(ScooterSettings scooterSettings) {
        // The whole bean is swapped out for the server's copy, and every section is then redrawn
        // from it.
        mSettingsBean = scooterSettings.getSetting();
        initSoundSettings();
    }

    @Override
    public void getLockState(LockState state) {
        // Sends only when the device reports isDeviceLock == 1. Before sending, each -1 is
        // replaced with a default: sound choices become 1 (the first list entry) and volumes
        // become 0. For example, soundLock -1 and soundAlarmVolume -1 are sent as 1 and 0. The
        // defaults are written into the bean, so they stay there, but views hidden for -1 are not
        // redrawn.
        if (state.getIsDeviceLock() == 1) {
            if (mSettingsBean.getSoundSceneMode() == -1) {
                mSettingsBean.setSoundSceneMode(1);
            }
            if (mSettingsBean.getSoundUnlock() == -1) {
                mSettingsBean.setSoundUnlock(1);
            }
            if (mSettingsBean.getSoundLock() == -1) {
                mSettingsBean.setSoundLock(1);
            }
            if (mSettingsBean.getSoundAlarm() == -1) {
                mSettingsBean.setSoundAlarm(1);
            }
            if (mSettingsBean.getSoundTurnLight() == -1) {
                mSettingsBean.setSoundTurnLight(1);
            }
            if (mSettingsBean.getSoundAlarmVolume() == -1) {
                mSettingsBean.setSoundAlarmVolume(0);
            }
            if (mSettingsBean.getSoundWarnVolume() == -1) {
                mSettingsBean.setSoundWarnVolume(0);
            }
            mSettingsPresenterImpl.setSound(mSettingsBean.getSoundSceneMode(), mSettingsBean.getSoundUnlock()
                    , mSettingsBean.getSoundLock(), mSettingsBean.getSoundAlarm(), mSettingsBean.getSoundTurnLight()
                    , mSettingsBean.getSoundAlarmVolume(), mSettingsBean.getSoundWarnVolume());
        } else {
            // For any other lock state, a toast is shown and no settings are sent.
            ToastView.ShowText(self, "开启一键启动才能进行车辆设置哦");
        }
    }

    /**
     * Each step shows or hides its own section from the current bean, so this can run again after
     * any full reload.
     */
    private void initSoundSettings() {
        changeSceneMode();
        changeOpenSound();
        changeCloseSound();
        changeAlarmSound();
        changeTurnSound();
        changeVolume();
    }

    private void changeSceneMode() {
        if (mSettingsBean.getSoundSceneMode() == -1) {
            mSceneModeLayout.setVisibility(View.GONE);
        } else {
            mSceneModeLayout.setVisibility(View.VISIBLE);
            // A visible section with a code other than 1 to 3 leaves the radio buttons as they
            // were.
            switch (mSettingsBean.getSoundSceneMode()) {
                case 1:
                    mClassicRb.setChecked(true);
                    break;
                case 2:
                    mFashionRb.setChecked(true);
                    break;
                case 3:
                    mVintageRb.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void changeOpenSound() {
        if (mSettingsBean.getSoundUnlock() == -1) {
            mOpenSwLayout.setVisibility(View.GONE);
        } else {
            mOpenSwLayout.setVisibility(View.VISIBLE);
            // Only codes 1 to size are shown: code 2 sets the text to list index 1. A code such as
            // 0 or 4 keeps the row visible but leaves its previous text.
            if (mSettingsBean.getSoundUnlock() > 0 && mSettingsBean.getSoundUnlock() < SOUND_OPEN_SW.size() + 1) {
                mOpenSwTv.setText(SOUND_OPEN_SW.get(mSettingsBean.getSoundUnlock() - 1));
            }
        }
    }

    private void changeCloseSound() {
        if (mSettingsBean.getSoundLock() == -1) {
            mClosedSwLayout.setVisibility(View.GONE);
        } else {
            mClosedSwLayout.setVisibility(View.VISIBLE);
            // Same 1-based range check, applied to the shut-down sound list.
            if (mSettingsBean.getSoundLock() > 0 && mSettingsBean.getSoundLock() < SOUND_CLOSE_SW.size() + 1) {
                mClosedSwTv.setText(SOUND_CLOSE_SW.get(mSettingsBean.getSoundLock() - 1));
            }
        }
    }

    private void changeAlarmSound() {
        if (mSettingsBean.getSoundAlarm() == -1) {
            mAlarmLayout.setVisibility(View.GONE);
        } else {
            mAlarmLayout.setVisibility(View.VISIBLE);
            // Same 1-based range check, applied to the warning sound list.
            if (mSettingsBean.getSoundAlarm() > 0 && mSettingsBean.getSoundAlarm() < SOUND_ALARM.size() + 1) {
                mAlarmTv.setText(SOUND_ALARM.get(mSettingsBean.getSoundAlarm() - 1));
            }
        }
    }

    private void changeTurnSound() {
        if (mSettingsBean.getSoundTurnLight() == -1) {
            mCorneringLightingLayout.setVisibility(View.GONE);
        } else {
            mCorneringLightingLayout.setVisibility(View.VISIBLE);
            // Same 1-based range check, applied to the turn sound list.
            if (mSettingsBean.getSoundTurnLight() > 0 && mSettingsBean.getSoundTurnLight() < SOUND_CORNERING_LIGHTING.size() + 1) {
                mCorneringLightingTv.setText(SOUND_CORNERING_LIGHTING.get(mSettingsBean.getSoundTurnLight() - 1));
            }
        }
    }

    private void changeVolume() {
        // The outer volume container is hidden only when both volumes are -1. If just one is -1,
        // the container shows and only that one row is hidden.
        if (mSettingsBean.getSoundAlarmVolume() == -1 && mSettingsBean.getSoundWarnVolume() == -1) {
            mVolumeSettingsLayout.setVisibility(View.GONE);
        } else {
            mVolumeSettingsLayout.setVisibility(View.VISIBLE);
            changeAlarmVolume();
            changeNoticeVolume();
        }
    }

    private void changeAlarmVolume() {
        if (mSettingsBean.getSoundAlarmVolume() == -1) {
            mAlarmVolumeLayout.setVisibility(View.GONE);
        } else {
            mAlarmVolumeLayout.setVisibility(View.VISIBLE);
            // A value outside the slider's range is not drawn, so the slider keeps its old
            // position. The bean still holds the out-of-range value, and Save sends it unchanged.
            if (mSettingsBean.getSoundAlarmVolume() >= mAlarmSoundRsb.getMin() && mSettingsBean.getSoundAlarmVolume() <= mAlarmSoundRsb.getMax()) {
                mAlarmSoundRsb.setValue(mSettingsBean.getSoundAlarmVolume());
            }
        }
    }

    private void changeNoticeVolume() {
        if (mSettingsBean.getSoundWarnVolume() == -1) {
            mNoticeVolumeLayout.setVisibility(View.GONE);
        } else {
            mNoticeVolumeLayout.setVisibility(View.VISIBLE);
            if (mSettingsBean.getSoundWarnVolume() >= mNoticeSoundRsb.getMin() && mSettingsBean.getSoundWarnVolume() <= mNoticeSoundRsb.getMax()) {
                mNoticeSoundRsb.setValue(mSettingsBean.getSoundWarnVolume());
            }
        }
    }

    /**
     * Opens a wheel picker over the shut-down sound list's counterpart for start-up sounds. OK
     * stores the 0-based item plus one and updates the row text at once. Cancelling, or a tap
     * outside, leaves the bean unchanged. Nothing is sent until Save.
     */
    public void showOpenDialog() {
        WheelDialog dialog = new WheelDialog(self, SOUND_OPEN_SW, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int item) {
                mSettingsBean.setSoundUnlock(item + 1);
                mOpenSwTv.setText(SOUND_OPEN_SW.get(item));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The window sits at the bottom with the bottom animation, stretched to the full screen
        // width and as tall as its content, and moved 20 pixels on y.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Same bottom picker as showOpenDialog, but it writes soundLock and the shut-down row text.
     */
    public void showCloseDialog() {
        WheelDialog dialog = new WheelDialog(self, SOUND_CLOSE_SW, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int item) {
                mSettingsBean.setSoundLock(item + 1);
                mClosedSwTv.setText(SOUND_CLOSE_SW.get(item));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Same bottom picker, but it writes soundAlarm and the warning row text.
     */
    public void showAlarmDialog() {
        WheelDialog dialog = new WheelDialog(self, SOUND_ALARM, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int item) {
                mSettingsBean.setSoundAlarm(item + 1);
                mAlarmTv.setText(SOUND_ALARM.get(item));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Same bottom picker, but it writes soundTurnLight and the turn sound row text.
     */
    public void showCorneringDialog() {
        WheelDialog dialog = new WheelDialog(self, SOUND_CORNERING_LIGHTING, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int item) {
                mSettingsBean.setSoundTurnLight(item + 1);
                mCorneringLightingTv.setText(SOUND_CORNERING_LIGHTING.get(item));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * The actions are plain strings matched one by one in mUpdateReceiver. ACTION_MQTT_EXTRA_DATA
     * is also the extra key used to read received payloads.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        //MQTT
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
     * Posts itself again before doing any work, so the 5 s loop goes on whether or not a bind
     * happens. Each pass with a network calls bindService again and overwrites isBound with that
     * result.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 每隔5秒循环执行run方法
            mHandler.postDelayed(this, 5000);

            if (CommonUtil.checkNetwork(self)) {
                Intent intent = new Intent(self, MqttClientService.class);
                isBound = bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
            }
        }
    };
    /**
     * A single delayed attempt, posted 5 s after a connect failure or a lost connection. It does
     * nothing if the link came back in the meantime or the service is not bound.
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
     * Reposts itself every 10 s as a standing retry. It calls connect only while a service is
     * bound and LINK_STATE_FLAG is false.
     */
    Runnable timerCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // 每隔一定时间循环执行
            mHandler.postDelayed(timerCheckRunnable, 10000);
            if (mMqttClientService != null && !LINK_STATE_FLAG) {
                mMqttClientService.connect();
                Log.w("", "===========================timerCheckRunnable");
            }
        }
    };
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A successful connect marks the link up and subscribes at QoS 2 to the downlink
            // prefix followed by App.userResult.getChoose(). If the service is not bound yet, that
            // subscription is skipped for this connect.
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_SUCCESS");
                LINK_STATE_FLAG = true;
                if (mMqttClientService != null) {
                    String topic = "columbia/limadw/downlink/" + App.userResult.getChoose();
                    mMqttClientService.subscribe(topic, 2);
                }
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_CONNECT_FAILURE");
                LINK_STATE_FLAG = false;
                Log.e(TAG, "===========================ACTION_MQTT_CONNECT_FAILURE");
                // Both a failed connect and a lost connection clear the flag and queue a single
                // retry in 5 s, apart from the 10 s timer loop.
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
                // The payload travels under the ACTION_MQTT_EXTRA_DATA key. A missing payload is
                // ignored, and any other payload is turned into a string by HexUtil.asciiToString
                // and then parsed as JSON.
                byte[] bytes = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                if (bytes == null) {
                    return;
                }
                String asciiToString = HexUtil.asciiToString(bytes, bytes.length);
                parseResponse(asciiToString);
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
            // The binder is cast to MqttClientService.LocalBinder, so the service must return that
            // binder type from the same process.
            mMqttClientService = ((MqttClientService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference here makes both reconnect runnables and the subscribe call
            // skip their work until the next bind succeeds.
            mMqttClientService = null;
        }
    };

    /**
     * Expects an object with a "message" object. Each key that is present and not null updates
     * only its own bean field and view. For example, {"message":{"soundLock":2}} sets soundLock to
     * 2 and shows list entry 1 on the shut-down row. A missing "message" or a non-integer value
     * throws JSONException, which is caught. Keys handled before the failing one stay applied.
     */
    private void parseResponse(String json) {
        Log.e(TAG, json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject msgObject = jsonObject.getJSONObject("message");
            if (msgObject.has("soundSceneMode") && !msgObject.isNull("soundSceneMode")) {
                mSettingsBean.setSoundSceneMode(msgObject.getInt("soundSceneMode"));
                changeSceneMode();
            }
            if (msgObject.has("soundUnlock") && !msgObject.isNull("soundUnlock")) {
                mSettingsBean.setSoundUnlock(msgObject.getInt("soundUnlock"));
                changeOpenSound();
            }
            if (msgObject.has("soundLock") && !msgObject.isNull("soundLock")) {
                mSettingsBean.setSoundLock(msgObject.getInt("soundLock"));
                changeCloseSound();
            }
            if (msgObject.has("soundAlarm") && !msgObject.isNull("soundAlarm")) {
                mSettingsBean.setSoundAlarm(msgObject.getInt("soundAlarm"));
                changeAlarmSound();
            }
            if (msgObject.has("soundTurnLight") && !msgObject.isNull("soundTurnLight")) {
                mSettingsBean.setSoundTurnLight(msgObject.getInt("soundTurnLight"));
                changeTurnSound();
            }
            if (msgObject.has("soundAlarmVolume") && !msgObject.isNull("soundAlarmVolume")) {
                mSettingsBean.setSoundAlarmVolume(msgObject.getInt("soundAlarmVolume"));
                changeAlarmVolume();
            }
            if (msgObject.has("soundWarnVolume") && !msgObject.isNull("soundWarnVolume")) {
                mSettingsBean.setSoundWarnVolume(msgObject.getInt("soundWarnVolume"));
                changeNoticeVolume();
            }
            // Needed because the single-volume updates above never touch the container. This
            // hides it when both volumes are -1 and shows it otherwise.
            if (mSettingsBean.getSoundAlarmVolume() == -1 && mSettingsBean.getSoundWarnVolume() == -1) {
                mVolumeSettingsLayout.setVisibility(View.GONE);
            } else {
                mVolumeSettingsLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void unBindService() {
        // unbindService is called only after a bind that returned true, and isBound is reset so
        // the next pause does not unbind twice.
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        if (mMqttClientService != null) {
            // Stops the service as well as unbinding it. mMqttClientService keeps its reference,
            // but the callbacks removed below and the unregistered receiver stop any further
            // connect or subscribe calls from this screen.
            mMqttClientService.stopSelf();
        }
        // The flag is static, so clearing it makes the next resume start from not linked and retry
        // the connection.
        LINK_STATE_FLAG = false;
        mHandler.removeCallbacks(timerCheckRunnable);
        mHandler.removeCallbacks(lostRunnable);
        mHandler.removeCallbacks(runnable);
    }
}
