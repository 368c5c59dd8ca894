/*
 * Shows the sub accounts bound to one scooter and lets the user unbind either the scooter or a
 * single sub account. The device number and vcu number arrive as intent extras in initVariable.
 * loadData creates the presenter and requests the sub accounts, which come back through
 * showChildAccount into the list behind the RecyclerView. Through the BoundManagerView callbacks,
 * the presenter drives the loading dialog, error toasts, login prompts, refreshes and toReturn.
 * Unbinding the scooter first asks for confirmation, and for some vcu numbers it runs a
 * DeviceNetManager unbind before the presenter call.
 */
package com.lorvedor.scooter.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.ChildAccountAdapter;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.Account;
import com.lorvedor.scooter.event.FinishEvent;
import com.lorvedor.scooter.event.ScooterListEvent;
import com.lorvedor.scooter.presenter.BoundManagerPresenter;
import com.lorvedor.scooter.presenter.impl.BoundManagerPresenterImpl;
import com.lorvedor.scooter.ui.dialog.ChildAccountDialog;
import com.lorvedor.scooter.ui.dialog.NormalDialog;
import com.lorvedor.scooter.ui.view.BoundManagerView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DeviceNetManager;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.util.ScreenUtil;
import com.lorvedor.scooter.widget.RecycleViewDivider;
import com.lorvedor.scooter.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BoundManagerActivity extends BaseActivity implements BoundManagerView,ChildAccountAdapter.OnItemClickListener{

    @BindView(R.id.rv_driver)
    RecyclerView mDriverRv;
    @BindView(R.id.tv_driver_phone)
    TextView mDriverPhoneTv;

    /**
     * Backing list for mAdapter and the same object passed to ChildAccountAdapter. It is only ever
     * cleared and refilled, never reassigned.
     */
    private List<Account.ChildBean> mChildList = new ArrayList<>();
    Dialog mDialog = null;
    private BoundManagerPresenter mBoundManagerPresenterImpl;
    private ChildAccountAdapter mAdapter;
    /**
     * Both stay null when the activity starts without extras. deviceNo keys the sub-account query
     * and the scooter unbind, while vcuNo only chooses the unbind path.
     */
    private String deviceNo;
    private String vcuNo;

    @Override
    protected void initVariable(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceNo =  bundle.getString("deviceNo");
            vcuNo =  bundle.getString("vcuNo");
        }

        // The singleton is initialised with this activity here, before any unbind can be started
        // from the confirmation dialog.
        DeviceNetManager.getInstance().init(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bound_manage);
        // Must follow setContentView because binding looks the annotated views up in the window's
        // view tree, and mDriverPhoneTv is used on the very next line.
        ButterKnife.bind(this);
        mDriverPhoneTv.setText(App.userResult.getPhone());
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        // bindPresenter returns this field, so it is null until this line runs.
        mBoundManagerPresenterImpl = new BoundManagerPresenterImpl(this);
        mBoundManagerPresenterImpl.getChildAccount(deviceNo);
    }

    @Override
    protected void dismissData() {

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mBoundManagerPresenterImpl;
    }

    @OnClick({R.id.img_back, R.id.tv_unbound, R.id.tv_bound_rule})
    public void onViewClicked(View view) {
        // Rapid repeat taps, as judged by BtnClickUtil, are ignored before any id is examined.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_unbound:
                showUnboundDialog();
                break;
            case R.id.tv_bound_rule:
                toWebView();
                break;
            default:
                break;
        }
    }

    /**
     * 解绑车辆
     */
    private void showUnboundDialog() {
        NormalDialog dialog = new NormalDialog(self, "车辆解绑后将无法体验智能服务，确定解绑吗?", "确定", "取消", new NormalDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick() {
                // Example: a vcuNo beginning with "V1E004" goes through the DeviceNetManager step
                // first. Any other value, or null, calls the presenter's unBound directly.
                if(vcuNo != null && vcuNo.startsWith("V1E004")) {
                    unbindTmallDevice();
                } else {
                    mBoundManagerPresenterImpl.unBound(deviceNo);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onItemClickListener(int pos) {
        // The listener captures pos and reads mChildList only when the unbind option is chosen. It
        // uses that entry's own device number and user id rather than deviceNo.
        ChildAccountDialog dialog = new ChildAccountDialog(self, new ChildAccountDialog.OnDialogClickListener() {
            @Override
            public void OnChangeMarkClick() {

            }

            @Override
            public void OnUnboundClick() {
                mBoundManagerPresenterImpl.unBoundChildAccount(mChildList.get(pos).getDeviceNo(),mChildList.get(pos).getUserId());
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The dialog is pinned to the bottom of the screen, spans the full display width and wraps
        // its content height.
        window.setGravity(Gravity.BOTTOM);
        //修改动画
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // 新位置Y坐标
        lp.y = -20;
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        // 高度自适应
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Opens WebViewActivity with the bound_rule string as titleName and a fixed titleId of 4 in
     * the extras.
     */
    public void toWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName", getResources().getString(R.string.bound_rule));
        bundle.putInt("titleId", 4);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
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
    public void showErrorMsg(String s) {
        ToastView.ShowText(self, s);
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
    public void showChildAccount(List<Account.ChildBean> result) {
        // The list is refilled in place, and the adapter was created with this same object. A null
        // result would make addAll throw a NullPointerException.
        mChildList.clear();
        mChildList.addAll(result);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void toRefresh() {
        // Re-queries the same deviceNo used in loadData. The presenter decides when this is
        // called.
        mBoundManagerPresenterImpl.getChildAccount(deviceNo);
    }

    @Override
    public void toReturn() {
        // Example: with two scooters in App.mScooterList, a FinishEvent and a ScooterListEvent are
        // posted and only this screen closes. With one or none, the saved token is removed,
        // App.exit runs and the login screen is opened.
        if(App.mScooterList.size() > 1) {
            EventBus.getDefault().post(new FinishEvent());
            EventBus.getDefault().post(new ScooterListEvent());
            finish();
        } else {
            PrefUtil.remove(self, "token");
            App.exit();
            startActivity(new Intent(self,LoginActivity.class));
        }
    }

    public void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        mDriverRv.setLayoutManager(linearLayoutManager);
        // Rows are separated by a 10 dp divider drawn in the background colour.
        mDriverRv.addItemDecoration(new RecycleViewDivider(self, LinearLayoutManager.VERTICAL, ScreenUtil.dp2px(10), getResources().getColor(R.color.background)));//描绘分割线
        mAdapter = new ChildAccountAdapter(mChildList, self);
        // Row taps reach this activity through onItemClickListener, which opens the sub-account
        // dialog for that position.
        mAdapter.setOnItemClickListener(this);
        mDriverRv.setAdapter(mAdapter);
    }

    public void unbindTmallDevice() {
        // The vcu number is handed to the manager before startUnbind is called.
        DeviceNetManager.getInstance().setVcuNo(vcuNo);
        DeviceNetManager.getInstance().startUnbind(null, new DeviceNetManager.asyncCallResult() {
            // Both outcomes go on to the presenter's unBound for deviceNo, so a failed device-side
            // step does not stop the scooter unbind.
            @Override
            public void onSuccess() {
                mBoundManagerPresenterImpl.unBound(deviceNo);
            }

            @Override
            public void onFailed() {
                mBoundManagerPresenterImpl.unBound(deviceNo);
            }
        });
    }
}
