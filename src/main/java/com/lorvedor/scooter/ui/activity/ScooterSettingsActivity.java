/*
 * Shows the scooter settings menu, sends each tap to a sub-screen and drives device network
 * provisioning. On creation it shows the anti-theft row only for equipment type 1. It then asks
 * the server for scooter detail and shows the provisioning row only for a matching VCU number and
 * owner flag. Provisioning values (idf, pk, dig) come from the server config or from a scanned QR
 * code's query parameters; each path saves them through DeviceNetManager and then runs the login
 * step. While resumed, a receiver handles MQTT broadcasts and keeps isStart in line with the
 * device lock state, which is handed on to the theft screen.
 */
package com.lorvedor.scooter.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.base.OnObjectHttpCallBack;
import com.lorvedor.scooter.bean.NetBean;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.model.impl.ScooterDetailModelImpl;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DeviceNetManager;
import com.lorvedor.scooter.util.HexUtil;
import com.lorvedor.scooter.widget.ToastView;
import com.google.zxing.client.android.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 滑板车设置主页
 */
public class ScooterSettingsActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView mBackImg;
    @BindView(R.id.rl_peiwang)
    RelativeLayout mPeiwang;
    @BindView(R.id.rl_theft)
    RelativeLayout mTheftLayout;

    /**
     * Request code for the scanner launch; onActivityResult uses it to pick out scan results.
     */
    private static final int ACTION_REQUEST_BARCODE = 1000;
    /**
     * Result code the scanner must return for a scan to count; any other code, including
     * RESULT_OK, is ignored.
     */
    private static final int ZCODE_OK = 1070;
    public static final int REQUEST_CAMERA_PERM = 101;
    /**
     * Lock state passed to TheftActivity. It starts at 1, is replaced by the launching intent's
     * "isStart" extra and then by each "isDeviceLock" value received over MQTT.
     */
    private int isStart = 1;

    /**
     * Kept in a field so the dialog's own click handler can dismiss it.
     */
    Dialog mDialog = null;
    /**
     * Model used for both server requests here: scooter detail and network config.
     */
    ScooterDetailModelImpl impl = new ScooterDetailModelImpl();

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extras exist but lack "isStart", Bundle.getInt gives 0, not the field's
            // default of 1.
            this.isStart = bundle.getInt("isStart");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scooter_settings);
        ButterKnife.bind(this);

        if (App.euqiType == 1) {
            mTheftLayout.setVisibility(View.VISIBLE);
        } else {
            mTheftLayout.setVisibility(View.GONE);
        }

        // Initialised with this activity before getScooterDetail and before any provisioning call
        // the screen can make.
        DeviceNetManager.getInstance().init(this);

        getScooterDetail();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From TIRAMISU on, RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from
        // within the app. Older releases get the same limit from ContextCompat, through the app's own
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUpdateReceiver, makeIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mUpdateReceiver, makeIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcasts reach this screen only while it
        // is in the foreground.
        unregisterReceiver(mUpdateReceiver);
    }

    @OnClick({R.id.img_back, R.id.rl_peiwang, R.id.rl_sos, R.id.rl_theft, R.id.rl_sound, R.id.rl_lighting, R.id.rl_controller, R.id.rl_dashboard})
    public void onViewClicked(View view) {
        // Fast repeated taps are dropped so one gesture can't open a screen or start a request
        // twice.
        if (BtnClickUtil.IsFastClick())
            return;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_peiwang:
                // Provisioning takes its values from the server here; the scan path
                // (initPermission, toScan, onActivityResult) ends in the same saveDeviceInfo and
                // scanToLogin steps.
                getNetDetail();
                break;
            case R.id.rl_sos:
                toSosSettings();
                break;
            case R.id.rl_theft:
                toTheftSettings();
                break;
            case R.id.rl_sound:
                startActivity(new Intent(self, SoundActivity.class));
                break;
            case R.id.rl_lighting:
                startActivity(new Intent(self, LightingActivity.class));
                break;
            case R.id.rl_controller:
                startActivity(new Intent(self, ControllerActivity.class));
                break;
            case R.id.rl_dashboard:
                startActivity(new Intent(self, DashboardActivity.class));
                break;
        }
    }

    /**
     * Opens the given string with ACTION_VIEW; with no app able to handle it, startActivity throws
     * ActivityNotFoundException.
     */
    private void launchUri(String uriString) {
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    protected void dismissData() {

    }

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Connection actions match but do nothing, and the disconnect and unsubscribe actions
            // in the filter match no branch. Only data messages change state; the rest only log.
            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action)) {
            } else if ("ACTION_MQTT_CONNECT_FAILURE".equals(action)) {
            } else if ("ACTION_MQTT_CONNECTION_LOST".equals(action)) {
            } else if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {
                byte[] str = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                // The whole byte array is turned into text and parsed as JSON by parseResponse.
                parseResponse(HexUtil.asciiToString(str, str.length));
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
     * Action strings must match the sender's actions exactly, since the receiver compares them as
     * plain strings.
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
     * Expects a body like {"message":{"isDeviceLock":0}}, which sets isStart to 0. A missing or
     * null "isDeviceLock" keeps the previous value. A missing "message" or malformed JSON throws
     * JSONException, which is logged, and isStart is left unchanged.
     */
    private void parseResponse(String result) {
        Log.e(TAG, result);
        JSONObject jsonObject = null;
        try {
            JSONObject object = new JSONObject(result);
            jsonObject = object.getJSONObject("message");
            if (jsonObject.has("isDeviceLock")) {
                if (!jsonObject.isNull("isDeviceLock")) {
                    this.isStart = jsonObject.getInt("isDeviceLock");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toTheftSettings() {
        Bundle mBundle = new Bundle();
        // Written under the same "isStart" key that initVariable reads, so the lock state travels
        // in the same format between screens.
        mBundle.putInt("isStart", this.isStart);
        Intent intent = new Intent(self, TheftActivity.class);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    private void toSosSettings() {
        Intent intent = new Intent(self, SosActivity.class);
        startActivity(intent);
    }

    /**
     * Already logged in through AlibcLogin means userLogin runs at once. Otherwise a login dialog
     * is shown, and its confirm button runs userLogin and then dismisses it.
     */
    public void scanToLogin() {
        if (AlibcLogin.getInstance().isLogin()) {
            DeviceNetManager.getInstance().userLogin();
        } else {
            mDialog = AlertUtil.AlertTaobaoLogin(this, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceNetManager.getInstance().userLogin();
                    if (mDialog != null)
                        mDialog.dismiss();
                }
            }, null);
        }
    }

    /**
     * With camera permission it goes straight to the scanner. Without it, it asks for permission,
     * and the annotation makes EasyPermissions run this method again after the grant, which then
     * reaches toScan.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void initPermission() {
        if (hasCameraPermission()) {
            toScan();
        } else {
            EasyPermissions.requestPermissions(self,
                    getString(R.string.rationale_camera),
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(self, Manifest.permission.CAMERA);
    }

    public void toScan() {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(self, CaptureActivity.class);
        startActivityForResult(openCameraIntent, ACTION_REQUEST_BARCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_REQUEST_BARCODE) {
            if (resultCode == ZCODE_OK) {
                Log.e(TAG, data.getStringExtra("codedContent"));
                String uri = data.getStringExtra("codedContent");
                try {
                    Uri parseUri = Uri.parse(uri);
                    if (parseUri != null) {
                        DeviceNetManager.getInstance().saveDeviceInfo(parseUri.getQueryParameter("idf")
                                , parseUri.getQueryParameter("pk"), parseUri.getQueryParameter("dig"), App.scooterResult.getVcuNo());
                        scanToLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent with a "uri" extra has its "code" query parameter passed as the token to
        // getSession. Intents without the extra are ignored.
        Log.i(TAG, "调用了这个");
        if (intent != null) {
            String uri = intent.getStringExtra("uri");
            if (uri != null) {
                Log.e(TAG, uri);
                try {
                    Uri parseUri = Uri.parse(uri);
                    String token = parseUri.getQueryParameter("code");
                    Log.e(TAG, "code: " + token);
                    DeviceNetManager.getInstance().getSession(token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void getScooterDetail() {
        impl.getScooterDetail(this, App.scooterResult.getDeviceNo(), new OnObjectHttpCallBack<ScooterInfo>() {
            @Override
            public void onSuccessful(ScooterInfo result) {
                if (result != null) {
                    // "V1E0041234" with owner flag 1 shows the row, while "V1E0051234" or flag 0
                    // hides it. A null result or a failed request leaves the row at its layout
                    // visibility.
                    if (result.getVcuNo() != null && result.getVcuNo().startsWith("V1E004") && App.scooterResult.getIsOwner() == 1) {
                        mPeiwang.setVisibility(View.VISIBLE);
                    } else {
                        mPeiwang.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(String result) {

            }

            @Override
            public void onAuthority() {

            }

            @Override
            public void toLogout() {

            }
        });
    }

    public void getNetDetail() {
        impl.getNetConfig(this, App.scooterResult.getDeviceNo(), new OnObjectHttpCallBack<NetBean>() {
            @Override
            public void onSuccessful(NetBean result) {
                if (result != null) {
                    // Saves the server's idf, pk and dig with the scooter's VCU number, then runs
                    // the same login step the scan path uses.
                    DeviceNetManager.getInstance().saveDeviceInfo(result.getIdf(), result.getPk(), result.getDig(), App.scooterResult.getVcuNo());
                    scanToLogin();
                }
            }

            @Override
            public void onFailed(String result) {
                // The failure text from the model is shown as is in a toast.
                ToastView.ShowText(self, result);
            }

            @Override
            public void onAuthority() {

            }

            @Override
            public void toLogout() {

            }
        });
    }
}
