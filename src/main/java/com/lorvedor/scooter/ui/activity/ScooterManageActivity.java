/*
 * Shows one scooter's details and lets the user rename it, change battery settings, unbind it or
 * open related screens. The device number comes in as an intent extra, and loadData builds the
 * presenter and starts the detail fetch. showScooterDetail stores the returned ScooterInfo and
 * repaints every row through initScooterDetail. Almost every action first checks that the stored
 * record's isOwner is 1, and the battery type row also needs equType to be 2. Dialog choices go to
 * the presenter, and its change callbacks update single labels in place. The activity joins the
 * default EventBus in initView and leaves it in dismissData, refetching on ChangeVcuEvent and
 * closing on FinishEvent.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.ScooterInfo;
import com.lorvedor.scooter.event.ChangeVcuEvent;
import com.lorvedor.scooter.event.FinishEvent;
import com.lorvedor.scooter.event.ScooterListEvent;
import com.lorvedor.scooter.presenter.ScooterDetailPresenter;
import com.lorvedor.scooter.presenter.impl.ScooterDetailPresenterImpl;
import com.lorvedor.scooter.ui.dialog.InputDialog;
import com.lorvedor.scooter.ui.dialog.NormalDialog;
import com.lorvedor.scooter.ui.dialog.WheelDialog;
import com.lorvedor.scooter.ui.view.ScooterManageView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.widget.ToastView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view side of a presenter pair: it does no fetching itself and only turns ScooterInfo
 * values and presenter callbacks into label text, colours, icon visibility and screen launches.
 */
public class ScooterManageActivity extends BaseActivity implements ScooterManageView {

    @BindView(R.id.tv_scooter_name)
    TextView mScooterNameTv;
    @BindView(R.id.tv_scooter_model)
    TextView mScooterModelTv;
    @BindView(R.id.tv_scooter_id_code)
    TextView mScooterCodeTv;

    @BindView(R.id.img_qrcode)
    ImageView mQRcodeImg;
    @BindView(R.id.tv_scooter_deviceNo)
    TextView mScooterDeviceNoTv;
    @BindView(R.id.tv_scooter_motorNo)
    TextView mScooterMotorNoTv;

    @BindView(R.id.mVCUVersionImg)
    ImageView mVCUVersionImg;
    @BindView(R.id.tv_vcu_version)
    TextView mVCUVersionTv;

    @BindView(R.id.tv_gps_time)
    TextView mGPSTime;
    @BindView(R.id.tv_gsm_time)
    TextView mGSMTime;

    @BindView(R.id.mBatteryCapacityTv)
    TextView mBatteryCapacityTv;
    @BindView(R.id.mBatteryCapacityImg)
    ImageView mBatteryCapacityImg;

    @BindView(R.id.mBatteryTypeTv)
    TextView mBatteryTypeTv;
    @BindView(R.id.mBatteryTypeImg)
    ImageView mBatteryTypeImg;

    @BindView(R.id.mBatteryVoltageTv)
    TextView mBatteryVoltageTv;
    @BindView(R.id.mBatteryVoltageImg)
    ImageView mBatteryVoltageImg;

    @BindView(R.id.tv_unbound)
    TextView mUnboundTv;

    /**
     * Created in loadData; the dialog callbacks and the ChangeVcuEvent handler call into it, so
     * they rely on loadData having run first.
     */
    private  ScooterDetailPresenter mScooterDetailPresenterImpl;
    /**
     * Read once from the "deviceNo" extra and stays null when the intent has no extras;
     * getDeviceNo returns it, and unBound and toChangeVcu pass it on.
     */
    private  String    deviceNo;
    /**
     * Starts as an empty ScooterInfo so click handlers and changeScooterName have an object to
     * read or write before showScooterDetail swaps in the fetched record.
     */
    private ScooterInfo mScooterDetailBean = new ScooterInfo();
    /**
     * Label last picked in the type wheel; changeBatteryType shows this text once the presenter
     * reports the update.
     */
    private String batteryType;
    /**
     * Copy of the record's equType, refreshed in showScooterDetail; only the value 2 enables the
     * battery type row and its arrow.
     */
    private int equiType;

    @Override
    protected void initVariable() {
        // getExtras returns null when the intent carries no extras, hence the check before reading
        // the key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceNo = bundle.getString("deviceNo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scooter_manage);
        // Views must be bound before anything touches them; the register here pairs with the
        // unregister in dismissData, so the bus stops delivering events to a closed screen.
        ButterKnife.bind(this);
        EventBus.getDefault().register(self);
    }

    @Override
    protected void loadData() {
        mScooterDetailPresenterImpl = new ScooterDetailPresenterImpl(this);
        // Starts the detail fetch; showScooterDetail is the view callback that draws a fetched
        // record.
        mScooterDetailPresenterImpl.getScooterDetail();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mScooterDetailPresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

    @OnClick({R.id.img_back,R.id.layout_scooter_name,R.id.layout_id_code,R.id.tv_unbound,R.id.btn_upgrade,R.id.layout_vcu_version,R.id.mBatteryCapacityLy,R.id.mBatteryVoltageLy,R.id.mBatteryTypeLy})
    public void onViewClicked(View view) {
        // Taps that BtnClickUtil.IsFastClick flags are dropped before any dispatch.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_scooter_name:
                showInputDialog();
                break;
            // The same button changes meaning with ownership: owners open bound management, others
            // get an unbind confirmation, which matches the label set in initScooterDetail.
            case R.id.tv_unbound:
                if(mScooterDetailBean.getIsOwner() == 1){
                    toBoundManager();
                }else{
                    showUnboundDialog();
                }
                break;
            case R.id.btn_upgrade:
                // Non-owners get a toast saying only the owner can run an OTA upgrade, not the
                // upgrade screen.
                if(mScooterDetailBean.getIsOwner() == 1){
                    toOTA();
                }else{
                    ToastView.ShowText(self,"车主才可以进行OTA升级哦");
                }
                break;
            case R.id.layout_id_code:
                // The QR, VCU and battery rows do nothing for non-owners; initScooterDetail hides
                // their arrow icons in that case.
                if(mScooterDetailBean.getIsOwner() == 1){
                    toShareScooter();
                }
                break;
            case R.id.layout_vcu_version:
                if(mScooterDetailBean.getIsOwner() == 1){
                    toChangeVcu();
                }
                break;
            case R.id.mBatteryCapacityLy:
                if(mScooterDetailBean.getIsOwner() == 1){
                    showCapacityWheelDialog();
                }
                break;
            case R.id.mBatteryVoltageLy:
                if(mScooterDetailBean.getIsOwner() == 1){
                    showVoltageWheelDialog();
                }
                break;
            case R.id.mBatteryTypeLy:
                // The single & evaluates both sides, which gives the same result as && here
                // because both are plain comparisons; the row opens only for owners whose equType
                // is 2.
                if(mScooterDetailBean.getIsOwner() == 1 & equiType == 2){
                    showTypeWheelDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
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
    public Context getCurContext() {
        return self;
    }

    @Override
    public String getDeviceNo() {
        return deviceNo;
    }

    @Override
    public void showScooterDetail(ScooterInfo bike) {
        // Replaces the whole record, so a nickname set earlier by changeScooterName gives way to
        // whatever the fetch returned. equType must be copied before initScooterDetail, which
        // reads the field rather than the bean.
        mScooterDetailBean = bike;
        equiType = mScooterDetailBean.getEquType();
        initScooterDetail();
    }

    @Override
    public void toReturn() {
        // Posts a list refresh before closing so any subscriber to ScooterListEvent can redraw.
        EventBus.getDefault().post(new ScooterListEvent());
        finish();
    }

    @Override
    public void changeScooterName(String name) {
        // The bean is updated as well, so later reads of the nickname agree with the label; the
        // note colour replaces the theme colour used for the unset placeholder.
        mScooterDetailBean.setNickName(name);
        mScooterNameTv.setText(name);
        mScooterNameTv.setTextColor(getResources().getColor(R.color.note));
        EventBus.getDefault().post(new ScooterListEvent());
    }

    @Override
    public void changeBatteryCapacity(String capacity) {
        // Appends the unit, e.g. "52" becomes "52AH", the same format initScooterDetail uses.
        mBatteryCapacityTv.setText(capacity + "AH");
    }

    @Override
    public void changeBatteryVoltage(String voltage) {
        mBatteryVoltageTv.setText(voltage + "V");
    }

    @Override
    public void changeBatteryType(String type) {
        // Shows the label stored by the type wheel rather than the code argument: picking index 0
        // sends "1" to the presenter but shows the first wheel label here.
        mBatteryTypeTv.setText(batteryType);
    }

    /**
     * Repaints every row from mScooterDetailBean and equiType; showScooterDetail calls it after
     * each fetch.
     */
    private void initScooterDetail(){
        if(mScooterDetailBean.getIsOwner() == 1){
            mUnboundTv.setText(getResources().getString(R.string.bound_manager));
        }else{
            mUnboundTv.setText(getResources().getString(R.string.unbound));
        }
        // A null or empty nickname shows the unset placeholder in the theme colour, and a real
        // value uses the note colour; capacity, voltage and type below follow the same pattern.
        if(mScooterDetailBean.getNickName() == null || mScooterDetailBean.getNickName().isEmpty()){
            mScooterNameTv.setText("未设置");
            mScooterNameTv.setTextColor(getResources().getColor(R.color.theme));
        } else{
            mScooterNameTv.setText(mScooterDetailBean.getNickName());
            mScooterNameTv.setTextColor(getResources().getColor(R.color.note));
        }
        mScooterModelTv.setText(mScooterDetailBean.getModel());
        mScooterCodeTv.setText(mScooterDetailBean.getIdentifier());
        // Arrow icons mark the rows that onViewClicked acts on: owners get the QR, VCU, capacity
        // and voltage arrows, plus the type arrow only when equType is 2, and non-owners get none.
        if(mScooterDetailBean.getIsOwner() == 1){
            mQRcodeImg.setVisibility(View.VISIBLE);
            mVCUVersionImg.setVisibility(View.VISIBLE);
            mBatteryCapacityImg.setVisibility(View.VISIBLE);
            mBatteryVoltageImg.setVisibility(View.VISIBLE);
            if(equiType == 2){
                mBatteryTypeImg.setVisibility(View.VISIBLE);
            }else{
                mBatteryTypeImg.setVisibility(View.GONE);
            }
        } else{
            mQRcodeImg.setVisibility(View.GONE);
            mVCUVersionImg.setVisibility(View.GONE);
            mBatteryCapacityImg.setVisibility(View.GONE);
            mBatteryVoltageImg.setVisibility(View.GONE);
            mBatteryTypeImg.setVisibility(View.GONE);
        }
        mScooterDeviceNoTv.setText(mScooterDetailBean.getDeviceNo());
        mScooterMotorNoTv.setText(mScooterDetailBean.getMotorNo());
        mVCUVersionTv.setText(mScooterDetailBean.getVcuNo());
        // A timestamp of 0 or less leaves the label's earlier text in place instead of clearing
        // it; positive stamps are formatted by DateUtil.stampToUtc.
        if (mScooterDetailBean.getGmtGps() > 0) {
            mGPSTime.setText(DateUtil.stampToUtc(mScooterDetailBean.getGmtGps()));
        }
        if (mScooterDetailBean.getGmtGsm() > 0) {
            mGSMTime.setText(DateUtil.stampToUtc(mScooterDetailBean.getGmtGsm()));
        }

        if(mScooterDetailBean.getBatteryCapacity() == null || mScooterDetailBean.getBatteryCapacity().isEmpty()){
            mBatteryCapacityTv.setText("未设置");
            mBatteryCapacityTv.setTextColor(getResources().getColor(R.color.theme));
        } else{
            mBatteryCapacityTv.setText(mScooterDetailBean.getBatteryCapacity() + "AH");
            mBatteryCapacityTv.setTextColor(getResources().getColor(R.color.note));
        }

        if(mScooterDetailBean.getBatteryVoltage()== null || mScooterDetailBean.getBatteryVoltage().isEmpty()){
            mBatteryVoltageTv.setText("未设置");
            mBatteryVoltageTv.setTextColor(getResources().getColor(R.color.theme));
        } else{
            mBatteryVoltageTv.setText(mScooterDetailBean.getBatteryVoltage() + "V");
            mBatteryVoltageTv.setTextColor(getResources().getColor(R.color.note));
        }

        // TextUtils.isEmpty covers both null and "". Code "1" shows the lithium label and "2" the
        // lead-acid label, the same codes showTypeWheelDialog sends; any other non-empty code
        // shows a battery-offline label.
        if(TextUtils.isEmpty(mScooterDetailBean.getBatteryType())){
            mBatteryTypeTv.setText("未设置");
            mBatteryTypeTv.setTextColor(getResources().getColor(R.color.theme));
        } else{
            mBatteryTypeTv.setTextColor(getResources().getColor(R.color.note));
            if(TextUtils.equals(mScooterDetailBean.getBatteryType(),"1")){
                mBatteryTypeTv.setText("锂电池");
            }else if(TextUtils.equals(mScooterDetailBean.getBatteryType(),"2")){
                mBatteryTypeTv.setText("铅蓄电池");
            }else{
                mBatteryTypeTv.setText("电池离线");
            }

        }

    }

    private void showInputDialog() {
        // Pre-filled with the label's current text, which is the unset placeholder when the
        // scooter has no nickname yet.
        InputDialog dialog = new InputDialog(self, "车辆名称", mScooterNameTv.getText().toString().trim(), getResources().getString(R.string.submit), getResources().getString(R.string.cancel), new InputDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(String input) {
                // Length counts UTF-16 chars: a 10-char name goes to the presenter, while 11 or
                // more only raise a toast and nothing is sent.
                if (input.length() > 10) {
                    ToastView.ShowText(self, "车辆名称不超过10个字符");
                } else {
                    mScooterDetailPresenterImpl.changeScooterName(input);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void toOTA() {
        Bundle bundle = new Bundle();
        // Uses the record's device number, while toChangeVcu passes the intent extra instead.
        bundle.putString("deviceNo", mScooterDetailBean.getDeviceNo());
        Intent intent = new Intent(self, FirmwareUpgradeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toBoundManager() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceNo", mScooterDetailBean.getDeviceNo());
        bundle.putString("vcuNo", mScooterDetailBean.getVcuNo());
        Intent intent = new Intent(self, BoundManagerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toShareScooter() {
        Bundle bundle = new Bundle();
        // Hands the whole record to QRcodeActivity as a Serializable extra under the "scooter"
        // key.
        bundle.putSerializable("scooter", mScooterDetailBean);
        Intent intent = new Intent(self, QRcodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toChangeVcu() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceNo",deviceNo);
        bundle.putString("vcuNo", mScooterDetailBean.getVcuNo());
        Intent intent = new Intent(self, VCUManageActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showUnboundDialog() {
        NormalDialog dialog = new NormalDialog(self, "车辆解绑后将无法体验智能服务，确定解绑吗?", "确定", "取消", new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                // Unbinds by the intent's device number, not the record's.
                mScooterDetailPresenterImpl.unBound(deviceNo);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Subscribe
    public void onEvent(ChangeVcuEvent event) {
        if (event != null) {
            // Refetches the whole detail so the changed VCU number reaches the screen through
            // showScooterDetail.
            mScooterDetailPresenterImpl.getScooterDetail();
        }
    }

    @Subscribe
    public void onEvent(FinishEvent event) {
        if (event != null) {
            finish();
        }
    }
    public void showCapacityWheelDialog() {
        // The wheel index maps straight into this list, e.g. index 2 sends "52"; the presenter
        // gets the bare number and changeBatteryCapacity adds the unit.
        final List<String> capacity = Arrays.asList("32","45", "52","58","60","68","70","71","80","100","120");
        WheelDialog dialog = new WheelDialog(self, capacity, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int index) {
                mScooterDetailPresenterImpl.toUpdateBatteryCapacity(capacity.get(index));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The window is set up before show: anchored to the bottom with the AnimBottom animation,
        // full display width, content height and the lp.y offset; setAttributes is what applies
        // the edited lp.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public void showVoltageWheelDialog() {
        // Three choices, e.g. index 1 sends "60", shown later as "60V" by changeBatteryVoltage.
        final List<String> voltage = Arrays.asList("48","60", "72");
        WheelDialog dialog = new WheelDialog(self, voltage, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int index) {
                mScooterDetailPresenterImpl.toUpdateBatteryVoltage(voltage.get(index));
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Same bottom-anchored, full-width window setup as showCapacityWheelDialog.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public void showTypeWheelDialog() {
        final List<String> types = Arrays.asList("锂电池","铅酸电池");
        WheelDialog dialog = new WheelDialog(self, types, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int index) {
                // The label is stored first so changeBatteryType can show it; index 0 sends "1"
                // and index 1 sends "2", the codes initScooterDetail maps back to labels.
                batteryType = types.get(index);
                mScooterDetailPresenterImpl.toUpdateBatteryType(index+1 +"");
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Same bottom-anchored, full-width window setup as the other two wheel dialogs.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
