/*
 * Shows a scooter check-up screen in one of two panels, chosen by App.euqiType. With value 1, the
 * full report from the presenter drives four module icons. Otherwise a simpler five-icon panel is
 * drawn from a JSON string, which is either cached in preferences or delivered by an MqttEvent.
 * ServicePresenter is given this view, and its results come back through the ServiceView methods
 * such as showReport, getLockState and showExpiredTime. Clicks start a check-up, open detail pages
 * or open the dialer, and the dialer path goes through EasyPermissions. EventBus registration in
 * initView is matched by the unregister in dismissData, so the two @Subscribe handlers receive
 * events only between those calls.
 */
package com.lorvedor.scooter.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseFragment;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.LockState;
import com.lorvedor.scooter.bean.Report;
import com.lorvedor.scooter.event.MqttEvent;
import com.lorvedor.scooter.event.RefreshEvent;
import com.lorvedor.scooter.presenter.ServicePresenter;
import com.lorvedor.scooter.presenter.impl.ServicePresenterImpl;
import com.lorvedor.scooter.ui.activity.HandbookActivity;
import com.lorvedor.scooter.ui.activity.IntelligentServiceActivity;
import com.lorvedor.scooter.ui.activity.RepairRecordActivity;
import com.lorvedor.scooter.ui.activity.ReportActivity;
import com.lorvedor.scooter.ui.activity.ScooterSettingsActivity;
import com.lorvedor.scooter.ui.activity.StoresActivity;
import com.lorvedor.scooter.ui.activity.TutorialActivity;
import com.lorvedor.scooter.ui.view.ServiceView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.util.VisitorUtil;
import com.lorvedor.scooter.widget.ToastView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 故障体检报告
 */

public class ServiceFragment extends BaseFragment implements ServiceView, EasyPermissions.PermissionCallbacks {

    /**
     * These values go to ReportActivity as the "flag" extra in toReport, to say which report
     * section was tapped.
     */
    public static final int FLAG_DYNAMIC = 1;//动力
    public static final int FLAG_POWER_SUPPLY = 2;//电源
    public static final int FLAG_LIGHTING = 3;//灯控
    public static final int FLAG_THEFT = 4;//防盗
    public static final int FLAG_COMMUNICATION = 5;//通信
    @BindView(R.id.img_gprs)
    ImageView mGPRS;
    @BindView(R.id.img_gps)
    ImageView mGPS;
    @BindView(R.id.img_battery)
    ImageView mBattery;
    @BindView(R.id.img_vcu_battery)
    ImageView mVcuBattery;
    @BindView(R.id.tv_last_time)
    TextView mLastTimeTv;//上次体检日期
    @BindView(R.id.tv_intelligent_service)
    TextView mIntelligentServiceTv;
    @BindView(R.id.tv_insurance)
    TextView mInsuranceTv;
    @BindView(R.id.img_dynamic)
    ImageView mDynamicImg;//动力
    @BindView(R.id.img_power_supply)
    ImageView mPowerSupplyImg;//电源
    @BindView(R.id.img_lighting)
    ImageView mLightingImg;//灯控
    @BindView(R.id.img_theft)
    ImageView mTheftImg;//防盗
    @BindView(R.id.img_communication)
    ImageView mCommunicationImg;//通信
    @BindView(R.id.img_zhineng)
    ImageView mZhineng;//智能服务
    /**
     * normalLl holds the full report views and simpleLl holds the simple panel; loadData and
     * onHiddenChanged show exactly one of the two.
     */
    @BindView(R.id.normalLl)
    LinearLayout normalLl;//智能服务
    @BindView(R.id.simpleLl)
    LinearLayout simpleLl;//单次车
    @BindView(R.id.tv_simple_last_time)
    TextView mSimpleTime;//最后通信时间
    /**
     * Created in loadData; the click handler and both event handlers call it, so they rely on
     * loadData having run first.
     */
    private ServicePresenter mServicePresenterImpl;

    /**
     * Stays 0 until showExpiredTime stores the presenter's value; toIntelligentService forwards it
     * unchanged.
     */
    private long mExpiredTime;//智能服务已到期时间戳
    /**
     * Starts as an empty bean so toReport and showReport always have an object to read; showReport
     * replaces it only with non-null data.
     */
    private Report.BumpDvcMedicalBean mBumpDvcMedicalBean = new Report.BumpDvcMedicalBean();
    public static final int REQUEST_PHONE_PERM = 102;

    /**
     * Runs the 10-second delayed tasks posted after a check-up starts, on the thread whose Looper
     * it was created with.
     */
    private Handler mHandler = new Handler();



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Paired with the unregister in dismissData. greenrobot EventBus throws if the same
        // subscriber registers twice, so the pair must stay balanced.
        EventBus.getDefault().register(this);//注册
    }

    @Override
    protected void loadData() {
        // The presenter receives this view, so its callbacks arrive in the ServiceView methods
        // below.
        mServicePresenterImpl = new ServicePresenterImpl(this);
        // euqiType 1 selects the report fetched through the presenter; any other value selects the
        // simple panel, filled from the string that onEvent(MqttEvent) caches.
        if (App.euqiType == 1) {
            normalLl.setVisibility(View.VISIBLE);
            simpleLl.setVisibility(View.GONE);
            mServicePresenterImpl.getMedicalReport();//获取体检报告
        } else {
            normalLl.setVisibility(View.GONE);
            simpleLl.setVisibility(View.VISIBLE);
            // The cache key ends with App.userResult.getChoose(), so each choice keeps its own
            // stored report. When nothing is stored, the panel falls back to all-normal icons.
            if (!TextUtils.isEmpty(PrefUtil.getString(getCurContext(),"save_simple_report"+App.userResult.getChoose(),""))) {
                parseResponse(PrefUtil.getString(getCurContext(),"save_simple_report"+App.userResult.getChoose(),""));
            }else {
                resetSimpleTemplate();
            }
        }
        // The expiry time is requested for both panel types.
        mServicePresenterImpl.getExpiredTime();//智能服务过期时间
    }


    @Override
    protected BasePresenter bindPresenter() {
        return mServicePresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(this);//解注册
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats the loadData refresh each time the fragment becomes visible again; becoming
        // hidden triggers nothing.
        if (!hidden) {
            if (App.euqiType == 1) {
                normalLl.setVisibility(View.VISIBLE);
                simpleLl.setVisibility(View.GONE);
                mServicePresenterImpl.getMedicalReport();//获取体检报告
            } else {
                normalLl.setVisibility(View.GONE);
                simpleLl.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(PrefUtil.getString(getCurContext(),"save_simple_report"+App.userResult.getChoose(),""))) {
                    parseResponse(PrefUtil.getString(getCurContext(),"save_simple_report"+App.userResult.getChoose(),""));
                }else {
                    resetSimpleTemplate();
                }
            }
            mServicePresenterImpl.getExpiredTime();
        }
    }

    @OnClick({R.id.btn_physical_examination, R.id.btn_simple_examination, R.id.layout_dynamic,
            R.id.layout_power_supply, R.id.layout_theft, R.id.layout_communication, R.id.tv_contact, R.id.rl_tutorial, R.id.rl_handbook, R.id.rl_insurance, R.id.rl_intelligent_service,
            R.id.rl_stores, R.id.rl_repair_record})
    public void onViewClicked(View view) {
        // Drops taps that BtnClickUtil judges too close to the previous one, before any other
        // check.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }

        // Accounts for which getIsTiyan returns true are sent to login instead of running any of
        // the actions below.
        if (App.userResult.getIsTiyan()) {
            VisitorUtil.toLogin(activity);
            return;
        }

        switch (view.getId()) {
            case R.id.btn_physical_examination://开始体检
                // The full check-up starts only after the lock state comes back in
                // getLockState(LockState).
                mServicePresenterImpl.getLockState();//获取车辆锁定状态
                break;
            case R.id.btn_simple_examination://开始体检

                // The simple check-up skips the lock-state check, and the loading dialog is closed
                // after 10 s (10 * 1000 ms). Nothing here reads a result afterwards: the simple
                // panel changes only through onEvent(MqttEvent) or the cached string.
                mServicePresenterImpl.toMedical();

                //增加延迟
                mHandler.postDelayed(new Runnable() {


                    @Override
                    public void run() {
                        hideProgress();
                    }
                }, 10 * 1000);

                break;
            case R.id.layout_dynamic://动力

                // Each module tile opens the same ReportActivity, and the flag tells them apart.
                toReport(FLAG_DYNAMIC);

                break;
            case R.id.layout_power_supply://电源

                toReport(FLAG_POWER_SUPPLY);

                break;
            case R.id.layout_theft://防盗

                toReport(FLAG_THEFT);

                break;
            case R.id.layout_communication://通信

                toReport(FLAG_COMMUNICATION);

                break;
            case R.id.tv_contact://联系客服
                // Dials at once if CALL_PHONE is already held; otherwise the permission is
                // requested first.
                initPhonePermission();
                break;
            case R.id.rl_tutorial://使用教程
                startActivity(new Intent(activity, TutorialActivity.class));

                break;
            case R.id.rl_handbook://车辆手册
                startActivity(new Intent(activity, HandbookActivity.class));

                break;
            case R.id.rl_insurance://保险
                startActivity(new Intent(activity, ScooterSettingsActivity.class));

                break;
            case R.id.rl_intelligent_service://智能服务
                toIntelligentService();
                break;
            case R.id.rl_stores://服务网点
                startActivity(new Intent(activity, StoresActivity.class));
                break;
            case R.id.rl_repair_record://报修记录
                startActivity(new Intent(activity, RepairRecordActivity.class));
                break;
        }
    }

    /**
     * Sends the current bean, which may still be the empty initial one, and the section flag as
     * the extras "report" and "flag".
     */
    private void toReport(int flag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("report", mBumpDvcMedicalBean);
        bundle.putInt("flag", flag);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, ReportActivity.class);
        startActivity(intent);
    }

    /**
     * Forwards mExpiredTime under "time"; it is 0 if showExpiredTime has not run yet.
     */
    private void toIntelligentService() {
        Bundle bundle = new Bundle();
        bundle.putLong("time", mExpiredTime);
        Intent intent = new Intent();
        intent.setClass(activity, IntelligentServiceActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void showProgress() {
        // The 10-second runnables close this dialog through hideProgress.
        DialogUtil.showLoadingDialog(activity, "正在体检");
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public Context getCurContext() {
        return activity;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(activity, msg);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(activity);
    }

    @Override
    public void toLogout() {
        AlertUtil.toLogout(activity);
    }

    @Override
    public void getLockState(LockState state) {
        // Only isDeviceLock == 1 starts the check-up; any other value just shows a toast asking
        // the user to turn on one-key start.
        if (state.getIsDeviceLock() == 1) {
            mServicePresenterImpl.toMedical();

            //增加延迟
            mHandler.postDelayed(new Runnable() {


                @Override
                public void run() {
                    // After the fixed 10-second delay, refetches the report so showReport redraws
                    // the icons, then closes the dialog.
                    mServicePresenterImpl.getMedicalReport();
                    hideProgress();
                }
            }, 10 * 1000);


        } else {
            ToastView.ShowText(activity, "开启一键启动才能进行体检哦！");
        }
    }

    @Override
    public void showExpiredTime(long time) {
        mExpiredTime = time;
        // Adds 1 to the day interval between now and the expiry. An interval of 0 shows 1 day left
        // and 5 shows 6, while -1 or less gives days <= 0 and the expired label.
        int days = DateUtil.getInterval(DateUtil.getCurrentUTC(), DateUtil.stampToUtc(time)) + 1;
        if (days > 0) {
            mIntelligentServiceTv.setText("剩余：" + days + "天");
        } else {
            mIntelligentServiceTv.setText("已到期");
        }
    }

    @Override
    public void showReport(Report.BumpDvcMedicalBean data) {

        // A null report shows the never-checked text but keeps the previous bean, so the icons
        // below reflect either the last report received or the initial empty bean.
        if (data == null) {
            mLastTimeTv.setText("未进行过体检");
        } else {
            mBumpDvcMedicalBean = data;
            mLastTimeTv.setText(DateUtil.stampToUtc(data.getGmtMedical()));
        }

        // For each module, a value of 2 draws the abnormal background with icon_jg; any other
        // value draws the normal background with that module's own icon.
        if (mBumpDvcMedicalBean.getPower() == 2) {
            mDynamicImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
            mDynamicImg.setImageResource(R.drawable.icon_jg);
        } else {
            mDynamicImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
            mDynamicImg.setImageResource(R.drawable.icon_dongli);
        }

        if (mBumpDvcMedicalBean.getElectricSource() == 2) {
            mPowerSupplyImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
            mPowerSupplyImg.setImageResource(R.drawable.icon_jg);
        } else {
            mPowerSupplyImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
            mPowerSupplyImg.setImageResource(R.drawable.icon_dianyuan);
        }

        if (mBumpDvcMedicalBean.getSecurity() == 2) {
            mTheftImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
            mTheftImg.setImageResource(R.drawable.icon_jg);
        } else {
            mTheftImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
            mTheftImg.setImageResource(R.drawable.icon_anfang);
        }

        if (mBumpDvcMedicalBean.getCommunication() == 2) {
            mCommunicationImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
            mCommunicationImg.setImageResource(R.drawable.icon_jg);
        } else {
            mCommunicationImg.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
            mCommunicationImg.setImageResource(R.drawable.icon_tongxin);
        }
    }

    /**
     * 是否有拨打电话的权限
     */
    private boolean hasPhonePermission() {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE);
    }

    /**
     * 请求拨打电话的权限
     */
    @AfterPermissionGranted(REQUEST_PHONE_PERM)
    public void initPhonePermission() {
        // Because of @AfterPermissionGranted, EasyPermissions calls this method again after the
        // user grants the permission, and this branch then opens the dialer.
        if (hasPhonePermission()) {
            toCallPhone();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_phone),
                    REQUEST_PHONE_PERM,
                    Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied, and re-runs the
        // annotated initPhonePermission when the permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the granted case is handled by re-running initPhonePermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();
        }
    }

    public void toCallPhone() {
        //建立打开拨号界面的Intent，Uri资源定位标识
        try {
            // ACTION_DIAL opens the dialer with the fixed number filled in, rather than placing
            // the call; NEW_TASK starts it in a separate task.
            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "4000000000"));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //开启Activity
            startActivity(phoneIntent);
        } catch (SecurityException e) {
            // A SecurityException is only logged, so the tap then does nothing visible.
            e.printStackTrace();
        }
    }

    //刷新智能服务到期时间
    @Subscribe
    public void onEvent(RefreshEvent event) {
        // A RefreshEvent only triggers a new expiry request; it does not touch the report views.
        if (event != null)
            mServicePresenterImpl.getExpiredTime();
    }

    //更新体检视图
    @Subscribe
    public void onEvent(MqttEvent event) {
        if (event != null) {
            Log.e(TAG, event.data);
            // Only euqiType 2 caches the payload and the current time, keyed by getChoose() in the
            // same way loadData reads them. The date is saved before parseResponse runs, so the
            // label it sets at the end shows this event's time. The view is updated for every
            // non-null event.
            if (App.euqiType == 2) {
                PrefUtil.putString(getCurContext(),"save_simple_report"+App.userResult.getChoose(),event.data);
                PrefUtil.putString(getCurContext(),"save_simple_date"+App.userResult.getChoose(),DateUtil.getCurrentUTC());
            }
            parseResponse(event.data);
        }
    }

    /**
     * 解析简易体检数据并更新视图
     *
     * @param returnData
     */
    private void parseResponse(String returnData) {
        Log.e(TAG, returnData);
        try {
            JSONObject jsonObject = new JSONObject(returnData);
            // Expects an outer object that holds a "message" object; if "message" is missing, this
            // throws and nothing is redrawn.
            JSONObject info = jsonObject.getJSONObject("message");

            // Each key is applied only when present and non-null, so an absent key leaves its icon
            // as it was. Any exception, such as a non-boolean value, stops processing of the
            // remaining keys, and the ones already applied stay.
            if (info.has("isExpired")&&!info.isNull("isExpired")) {
                // The sense is inverted here: isExpired true is abnormal, whereas for gprs, gps
                // and both batteries a false value is abnormal.
                if (info.getBoolean("isExpired")) {//true 已到期 false 未到期
                    //异常
                    mZhineng.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
                    mZhineng.setImageResource(R.drawable.icon_jg);
                } else {//正常
                    mZhineng.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
                    mZhineng.setImageResource(R.drawable.icon_zhinengfuwu_70);
                }
            }


            if (info.has("gprs")&&!info.isNull("gprs")) {
                if (!info.getBoolean("gprs")) {//true 连接 false 未连接
                    //异常
                    mGPRS.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
                    mGPRS.setImageResource(R.drawable.icon_jg);
                } else {//正常
                    mGPRS.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
                    mGPRS.setImageResource(R.drawable.icon_gprs_70);
                }
            }


            if (info.has("gps")&&!info.isNull("gps")) {
                if (!info.getBoolean("gps")) {//true 连接 false 未连接
                    //异常
                    mGPS.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
                    mGPS.setImageResource(R.drawable.icon_jg);
                } else {//正常
                    mGPS.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
                    mGPS.setImageResource(R.drawable.icon_tongxin_70);
                }
            }


            if (info.has("mainBattery")&&!info.isNull("mainBattery")) {
                if (!info.getBoolean("mainBattery")) {//true 连接 false 未连接
                    //异常
                    mBattery.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
                    mBattery.setImageResource(R.drawable.icon_jg);
                } else {//正常
                    mBattery.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
                    mBattery.setImageResource(R.drawable.icon_vcu_dianchi);
                }
            }


            if (info.has("spareBattery")&&!info.isNull("spareBattery")) {
                if (!info.getBoolean("spareBattery")) {//true 连接 false 未连接
                    //异常
                    mVcuBattery.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_abnormal_bg));
                    mVcuBattery.setImageResource(R.drawable.icon_jg);
                } else {//正常
                    mVcuBattery.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
                    mVcuBattery.setImageResource(R.drawable.icon_zhu_dianchi);
                }
            }

            // The date label is set only when a check time has been saved; otherwise it keeps its
            // current text.
            if (!TextUtils.isEmpty(PrefUtil.getString(getCurContext(),"save_simple_date"+App.userResult.getChoose(),""))) {
                mSimpleTime.setText(PrefUtil.getString(getCurContext(),"save_simple_date"+App.userResult.getChoose(),""));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws all five simple-panel icons in the normal state; used when nothing is cached for the
     * current choice.
     */
    public void resetSimpleTemplate() {
        mZhineng.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
        mZhineng.setImageResource(R.drawable.icon_zhinengfuwu_70);
        mGPRS.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
        mGPRS.setImageResource(R.drawable.icon_gprs_70);
        mGPS.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
        mGPS.setImageResource(R.drawable.icon_tongxin_70);
        mBattery.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
        mBattery.setImageResource(R.drawable.icon_vcu_dianchi);
        mVcuBattery.setBackground(activity.getResources().getDrawable(R.drawable.physical_examination_normal_bg));
        mVcuBattery.setImageResource(R.drawable.icon_zhu_dianchi);
    }
}
