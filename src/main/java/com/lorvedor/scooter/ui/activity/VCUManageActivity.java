/*
 * Lets the user replace a scooter's VCU. Submit validates the typed number, then checkVcu asks the
 * server whether that VCU exists and is unbound. Only then is the change sent through
 * ChangeVCUPresenter, whose success callback changeVcu posts ChangeVcuEvent and closes the page.
 * Auth failures from the check go to lossAuthority or toLogout, and the check's subscription is
 * kept so dismissData can cancel it.
 */
package com.lorvedor.scooter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.base.APIService;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BaseObjectBean;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.CheckVcuBean;
import com.lorvedor.scooter.constant.UrlCst;
import com.lorvedor.scooter.event.ChangeVcuEvent;
import com.lorvedor.scooter.http.RetrofitUtils;
import com.lorvedor.scooter.presenter.ChangeVCUPresenter;
import com.lorvedor.scooter.presenter.impl.ChangeVCUPresenterImpl;
import com.lorvedor.scooter.ui.view.VCUmanagerView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DialogUtil;
import com.lorvedor.scooter.util.PrefUtil;
import com.lorvedor.scooter.widget.ToastView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换中控（VCU）：先检查新中控是否存在且未绑车，再提交更换
 * extras（ScooterManageActivity）："deviceNo" 车辆编号，"vcuNo" 当前中控号
 */
public class VCUManageActivity extends BaseActivity implements VCUmanagerView, View.OnClickListener {

    private TextView mVcuNoTv;
    private EditText mNewVcuEt;

    /**
     * Read from extras in initVariable. vcuNo may be null, which the checks below treat as empty
     * or as not equal to any input.
     */
    private String deviceNo;
    private String vcuNo;

    private ChangeVCUPresenter mChangeVCUPresenterImpl;
    /**
     * Holds the check request's subscription so dismissData can cancel it.
     */
    private Disposable mCheckDisposable;

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceNo = bundle.getString("deviceNo");
            vcuNo = bundle.getString("vcuNo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vcu_manage);
        mVcuNoTv = findViewById(R.id.tv_vcu_no);
        mNewVcuEt = findViewById(R.id.et_vcu);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // A null or empty vcuNo shows the app_null string instead of a blank.
        mVcuNoTv.setText(TextUtils.isEmpty(vcuNo) ? getResources().getString(R.string.app_null) : vcuNo);
    }

    @Override
    protected void loadData() {
        mChangeVCUPresenterImpl = new ChangeVCUPresenterImpl(this);
    }

    @Override
    protected BasePresenter bindPresenter() {
        // Returns the presenter created in loadData, so it is null until loadData has run.
        return mChangeVCUPresenterImpl;
    }

    @Override
    public void onClick(View view) {
        // A tap that BtnClickUtil reports as too fast is ignored for both buttons.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                // Whitespace is trimmed before comparing. For example, input " A12 " with current
                // vcuNo "A12" hits the same-VCU toast instead of the check.
                String newVcu = mNewVcuEt.getText().toString().trim();
                if (newVcu.isEmpty()) {
                    ToastView.ShowText(self, getResources().getString(R.string.vcu_page_input));
                } else if (newVcu.equals(vcuNo)) {
                    ToastView.ShowText(self, getResources().getString(R.string.vcu_page_same));
                } else {
                    checkVcu(newVcu);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查新中控：存在且没有绑定车辆时才更换
     */
    private void checkVcu(final String newVcu) {
        showProgress();
        // The request runs on a new thread and its results come back on the main thread, where the
        // dialog and toasts are handled.
        RetrofitUtils.newInstance(UrlCst.BASE_URL).create(APIService.class)
                .vcuCheck(PrefUtil.getString(self, "token", ""), newVcu)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<CheckVcuBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCheckDisposable = d;
                    }

                    @Override
                    public void onNext(BaseObjectBean<CheckVcuBean> value) {
                        Log.e("result", value.toString());
                        hideProgress();
                        // "8001" is the only code whose data is read; every other code falls to
                        // the branches below.
                        if ("8001".equals(value.getCode())) {
                            CheckVcuBean check = value.getData();
                            // Boolean.TRUE.equals treats a null flag as false. Missing data
                            // therefore reads as not existing, and a missing bind flag reads as
                            // unbound.
                            if (check == null || !Boolean.TRUE.equals(check.getVcu())) {
                                ToastView.ShowText(self, getResources().getString(R.string.vcu_page_not_exist));
                            } else if (Boolean.TRUE.equals(check.getVcuBindDvc())) {
                                ToastView.ShowText(self, getResources().getString(R.string.vcu_page_bound));
                            } else {
                                // Only an existing, unbound VCU reaches the change request; its
                                // success arrives in changeVcu.
                                mChangeVCUPresenterImpl.changeVcu(deviceNo, newVcu);
                            }
                        } else if ("401".equals(value.getCode())) {
                            // 401 shows the login prompt, while 405 and 406 log the user out.
                            lossAuthority();
                        } else if ("405".equals(value.getCode()) || "406".equals(value.getCode())) {
                            toLogout();
                        } else {
                            // Any other code shows the server's own message.
                            ToastView.ShowText(self, value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed request hides the loading dialog and shows a generic server
                        // error.
                        hideProgress();
                        ToastView.ShowText(self, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 更换成功：通知车辆管理页刷新，关闭本页
     */
    @Override
    public void changeVcu() {
        ToastView.ShowText(self, getResources().getString(R.string.vcu_page_success));
        EventBus.getDefault().post(new ChangeVcuEvent());
        finish();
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
    protected void dismissData() {
        // Disposing an unfinished check stops its callbacks from running after the page is torn
        // down.
        if (mCheckDisposable != null && !mCheckDisposable.isDisposed()) {
            mCheckDisposable.dispose();
        }
    }
}
