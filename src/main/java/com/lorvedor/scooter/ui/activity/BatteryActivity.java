/*
 * Battery details screen backed by a presenter. loadData creates the presenter and requests the
 * data, and the presenter answers through the BatteryView methods here. showBatteryInfo runs the
 * string through parseBatteryInfo: on success it fills five labels, otherwise it shows the raw
 * text in a fallback label. The error, auth-loss and logout callbacks each close the loading
 * dialog first.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.BatteryInfo;
import com.lorvedor.scooter.constant.WebCst;
import com.lorvedor.scooter.presenter.BatteryPresenter;
import com.lorvedor.scooter.presenter.impl.BatteryPresenterImpl;
import com.lorvedor.scooter.ui.view.BatteryView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.widget.ToastView;

/**
 * 电池信息界面
 */
public class BatteryActivity extends BaseActivity implements BatteryView, View.OnClickListener {

    private TextView mRemainingBatteryTv;
    private TextView mRemainingMileageTv;
    private TextView mCycleTv;
    private TextView mTemperatureTv;
    private TextView mChargeTv;
    /**
     * 返回内容不是电池信息时原样显示
     */
    private TextView mBatteryInfoTv;

    /**
     * Stays null until loadData runs; bindPresenter returns whatever is held at the moment it is
     * called.
     */
    private BatteryPresenter mBatteryPresenterImpl;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_battery);
        mRemainingBatteryTv = findViewById(R.id.tv_remaining_battery);
        mRemainingMileageTv = findViewById(R.id.tv_remaining_mileage);
        mCycleTv = findViewById(R.id.tv_cycle);
        mTemperatureTv = findViewById(R.id.tv_temperature);
        mChargeTv = findViewById(R.id.tv_charge);
        mBatteryInfoTv = findViewById(R.id.tv_battery_info);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_battery_tips).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mBatteryPresenterImpl = new BatteryPresenterImpl(this);
        // 结果到达前各项显示 "--"（布局默认文字）
        mBatteryPresenterImpl.getBatteryInfo();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mBatteryPresenterImpl;
    }

    @Override
    public void onClick(View view) {
        // Taps that BtnClickUtil reports as too quick are dropped, so a double tap cannot open the
        // web page twice.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                // RESULT_OK is always set on back, so the screen that launched this one can
                // refresh when it returns.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_battery_tips:// 购买电池的温馨提示
                toWebView();
                break;
            default:
                break;
        }
    }

    private void toWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.battery_page_tips));
        // The title and page id are passed under the literal keys "titleName" and "titleId".
        bundle.putInt("titleId", WebCst.BATTERY_TIPS);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void showBatteryInfo(String batteryInfo) {
        hideProgress();
        // A null result from parsing means the text was not usable battery JSON.
        BatteryInfo info = parseBatteryInfo(batteryInfo);
        if (info == null) {
            mBatteryInfoTv.setVisibility(View.VISIBLE);
            // For example, a plain error message such as timeout parses as a JSON string rather
            // than an object, so it is shown here word for word.
            mBatteryInfoTv.setText(batteryInfo);
            return;
        }
        mBatteryInfoTv.setVisibility(View.GONE);
        // Units are appended to the raw numbers: a remaining battery of 80 shows as "80%", and a
        // mileage of 25 shows as "25km".
        mRemainingBatteryTv.setText(info.getRemainingBattery() + "%");
        mRemainingMileageTv.setText(info.getRemainingMileage() + "km");
        mCycleTv.setText(String.valueOf(info.getCycle()));
        mTemperatureTv.setText(info.getTemperature() + "℃");
        // Only isCharge == 1 counts as charging; 0 or any other value shows discharging.
        mChargeTv.setText(getResources().getString(info.getIsCharge() == 1
                ? R.string.battery_page_charging : R.string.battery_page_discharging));
    }

    /**
     * 电池信息为json：可为电池对象本身，也可为 {"code":..,"data":{电池对象}}；不是json对象时返回null
     */
    static BatteryInfo parseBatteryInfo(String batteryInfo) {
        // With a null input, showBatteryInfo then sets null text on the fallback label.
        if (batteryInfo == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(batteryInfo);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            // For example, {"code":0,"data":{"cycle":12}} is unwrapped to {"cycle":12}, while
            // {"data":null} or {"data":"x"} returns null because data is not an object.
            if (object.has("data")) {
                JsonElement data = object.get("data");
                if (!data.isJsonObject()) {
                    return null;
                }
                object = data.getAsJsonObject();
            }
            // Gson maps fields by name, and fields absent from the JSON keep their Java defaults.
            // An object without "data", such as {"code":500}, still produces a BatteryInfo here
            // instead of falling back to raw text.
            return new Gson().fromJson(object, BatteryInfo.class);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    @Override
    public Context getCurContext() {
        return self;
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
        hideProgress();
        ToastView.ShowText(self, msg);
    }

    @Override
    public void lossAuthority() {
        hideProgress();
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void toLogout() {
        hideProgress();
        AlertUtil.toLogout(self);
    }

    @Override
    protected void dismissData() {
        DialogUtil.dismissLoadingDialog();
    }
}
