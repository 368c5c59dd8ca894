/*
 * Lets the user choose between GPRS and Bluetooth for the device selected in App.userResult. The
 * choice is stored as an int under "connect" plus that choice value, with 0 meaning GPRS and 1
 * meaning Bluetooth. Tapping a radio button only changes the label; the save button stores the
 * choice, and saving GPRS also posts a DisconnectEvent on the default EventBus.
 */
package com.lorvedor.scooter.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.event.DisconnectEvent;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.widget.ToastView;

import org.greenrobot.eventbus.EventBus;

public class ConnectSettingsActivity extends BaseActivity {

    @BindView(R.id.mBluetoothRb)
    RadioButton mBluetoothRb;
    @BindView(R.id.mNetworkRb)
    RadioButton mNetworkRb;
    @BindView(R.id.mConnectWayTv)
    TextView mConnectWayTv;
    @BindView(R.id.tv_save)
    TextView mSaveTv;

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_connect_settings);
        ButterKnife.bind(this);
        // A missing preference reads as 0, so GPRS is selected by default.
        if (PrefUtil.getInt(self, "connect" + App.userResult.getChoose(), 0) == 0) {
            mConnectWayTv.setText("GPRS");
            mNetworkRb.setChecked(true);
        } else {
            mConnectWayTv.setText(getResources().getString(R.string.bluetooth));
            mBluetoothRb.setChecked(true);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected BasePresenter bindPresenter() {
        // This screen has no presenter.
        return null;
    }


    @OnClick({R.id.mBackImg, R.id.mBluetoothRb, R.id.mNetworkRb, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBackImg:
                finish();
                break;
            case R.id.mBluetoothRb:
                mConnectWayTv.setText(getResources().getString(R.string.bluetooth));
                break;
            case R.id.mNetworkRb:
                mConnectWayTv.setText("GPRS");
                break;
            case R.id.tv_save:
                // Choosing GPRS posts a DisconnectEvent before storing 0, while choosing Bluetooth
                // only stores 1.
                if (mNetworkRb.isChecked()) {
                    DisconnectEvent event = new DisconnectEvent();
                    EventBus.getDefault().post(event);
                    PrefUtil.putInt(self, "connect" + App.userResult.getChoose(), 0);
                } else {
                    PrefUtil.putInt(self, "connect" + App.userResult.getChoose(), 1);
                }
                // The confirmation toast is shown after either branch.
                ToastView.ShowText(self, "设置成功");
                break;
        }
    }

    @Override
    protected void dismissData() {

    }
}
