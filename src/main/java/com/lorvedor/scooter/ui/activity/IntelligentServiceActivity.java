/*
 * Shows the remaining service days, the expiry time and a list of service plans, all loaded
 * through IntelligentServicePresenterImpl. The recharge button works only while the agreement box
 * is checked, and it opens a PayDialog whose choice asks the presenter for an Alipay or WeChat
 * order for the selected plan. The presenter answers through alipaySuccess or wechatSuccess. An
 * Alipay result returns on a worker thread and is sent back through mHandler, and on success a
 * RefreshEvent is posted, which onEvent here receives to reload the expiry time.
 */
package com.lorvedor.scooter.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.ServicePlanAdapter;
import com.lorvedor.scooter.base.BaseActivity;
import com.lorvedor.scooter.base.BasePresenter;
import com.lorvedor.scooter.bean.AlipayResult;
import com.lorvedor.scooter.bean.AuthResult;
import com.lorvedor.scooter.bean.PayResult;
import com.lorvedor.scooter.bean.ServicePlans;
import com.lorvedor.scooter.bean.WechatResult;
import com.lorvedor.scooter.event.RefreshEvent;
import com.lorvedor.scooter.presenter.IntelligentServicePresenter;
import com.lorvedor.scooter.presenter.impl.IntelligentServicePresenterImpl;
import com.lorvedor.scooter.ui.dialog.PayDialog;
import com.lorvedor.scooter.ui.view.IntelligentServiceView;
import com.lorvedor.scooter.util.AlertUtil;
import com.lorvedor.scooter.util.BtnClickUtil;
import com.lorvedor.scooter.util.DateUtil;
import com.lorvedor.scooter.util.ScreenUtil;
import com.lorvedor.scooter.widget.RecycleViewDivider;
import com.lorvedor.scooter.widget.ToastView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IntelligentServiceActivity extends BaseActivity implements IntelligentServiceView{
    @BindView(R.id.tv_day)
    TextView mDayTv;
    @BindView(R.id.tv_day_unit)
    TextView mDayUnit;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.cb_agreement)
    CheckBox mAgreementCb;
    @BindView(R.id.btn_recharge)
    Button mSubmitBtn;
    @BindView(R.id.rv_intelligent_service)
    RecyclerView mIntelligentServiceRv;

    private ServicePlanAdapter mAdapter;
    /**
     * The adapter is given this same list, so showPlanList changes it in place rather than
     * replacing it.
     */
    private List<ServicePlans.RecordsBean> mPlanList = new ArrayList<>();
    private IntelligentServicePresenter mIntelligentServicePresenterImpl;
    private IWXAPI api;
    /**
     * Message codes that mHandler switches on; toAlipay sends SDK_PAY_FLAG with the result map as
     * msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any EventBus subscriber to RefreshEvent is notified, including onEvent
                        // in this activity, which reloads the expiry time.
                        RefreshEvent event = new RefreshEvent();
                        EventBus.getDefault().post(event);
                        ToastView.ShowText(self, "支付成功");
                    } else {
                        ToastView.ShowText(self, "支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastView.ShowText(self,"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastView.ShowText(self,"授权失败\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_intelligent_service);
        ButterKnife.bind(this);
        // Registered here and unregistered in dismissData. The @Subscribe method onEvent below is
        // what receives events.
        EventBus.getDefault().register(self);
        initRecyclerView();
        // Keeps the submit button enabled only while the box is checked. Its state before the
        // first change comes from the layout.
        mAgreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mSubmitBtn.setEnabled(true);
                }else {
                    mSubmitBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The presenter is created here. onEvent and the pay dialog callbacks use this field, so
        // they rely on loadData having run.
        mIntelligentServicePresenterImpl = new IntelligentServicePresenterImpl(this);
        mIntelligentServicePresenterImpl.getExpiredTime();
        mIntelligentServicePresenterImpl.getPlanList();
    }

    @Override
    protected BasePresenter bindPresenter() {
        return mIntelligentServicePresenterImpl;
    }

    @Override
    protected void dismissData() {
        EventBus.getDefault().unregister(self);
    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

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
    public void showExpiredTime(long time) {
        // Adds one to the day interval up to expiry. If getInterval returns 0, the screen shows 1.
        // If it returns -1, day becomes 0 and the expired text is shown with the unit hidden.
        int day = DateUtil.getInterval(DateUtil.getCurrentUTC(), DateUtil.stampToUtc(time))+1;
        if (day > 0){
            mDayTv.setText(String.valueOf(day));
            mDayUnit.setVisibility(View.VISIBLE);
        }else {
            mDayTv.setText("已到期");
            mDayUnit.setVisibility(View.GONE);
        }
        // The expiry line is set only for a positive timestamp; otherwise it keeps whatever text
        // it already has.
        if (time > 0){
            mTimeTv.setText("到期时间：" + DateUtil.stampToUtc(time));
        }

    }

    @Override
    public void showPlanList(List<ServicePlans.RecordsBean> planList) {
        mPlanList.clear();
        mPlanList.addAll(planList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void alipaySuccess(AlipayResult result) {
        toAlipay(result.getBody());
    }

    @Override
    public void wechatSuccess(WechatResult result) {
        toWechatPay(result);
    }

    @OnClick({R.id.img_back, R.id.tv_agreement, R.id.btn_recharge})
    public void onViewClicked(View view) {
        // Drops taps that BtnClickUtil reports as too quick.
        if (BtnClickUtil.IsFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_agreement:
                toWebView();
                break;
            case R.id.btn_recharge:
                // The dialog opens only after at least one plan has loaded, so the selected index
                // in its callbacks has a list to read from.
                if (mPlanList.size() > 0){
                    showPayDialog();
                }
                break;
        }
    }

    public void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        mIntelligentServiceRv.setLayoutManager(layoutManager);
        // Adds a 20 dp gap between plan rows, drawn in the background color.
        mIntelligentServiceRv.addItemDecoration(new RecycleViewDivider(self,LinearLayoutManager.VERTICAL,ScreenUtil.dp2px(20), getResources().getColor(R.color.background)));
        mAdapter = new ServicePlanAdapter(mPlanList, self);
        mIntelligentServiceRv.setAdapter(mAdapter);
    }

    /**
     * 查看服务协议
     */
    public void toWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("titleName",getResources().getString(R.string.lima_scooter_service_agreement));
        bundle.putInt("titleId", 3);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(self, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * 显示支付弹框
     */
    private void showPayDialog() {
        // Both callbacks read the plan at the adapter's current position, so that index must lie
        // within mPlanList when the user picks a method.
        PayDialog payDialog = new PayDialog(self, new PayDialog.OnDialogClickListener() {
            @Override
            public void OnAlipayClick() { //支付宝支付
                mIntelligentServicePresenterImpl.toAlipay(mPlanList.get(mAdapter.getCurrentPos()).getId());
            }

            @Override
            public void OnWechatClick() { //微信支付
                mIntelligentServicePresenterImpl.toWechatPay(mPlanList.get(mAdapter.getCurrentPos()).getId());
            }
        });
        payDialog.setCancelable(true);
        payDialog.setCanceledOnTouchOutside(true);
        // Places the dialog at the bottom of the screen, at full screen width and content height,
        // with the y offset set to -20.
        Window window = payDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
        payDialog.show();
    }

    /**
     * 支付宝支付
     */
    private void toAlipay(final String orderInfo) {
        // payV2 runs on a new thread because the call blocks until it returns a result. The result
        // map then goes back to the main thread as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(self);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void toWechatPay(WechatResult wechatResult) {
        // A new API object is created for each payment from the appid returned by the server. It
        // is registered before any request is sent.
        api = WXAPIFactory.createWXAPI(self,wechatResult.getAppid(),false);
        // 将该app注册到微信
        api.registerApp(wechatResult.getAppid());
        if (isWXAppInstalledAndSupported()){
            PayReq req = new PayReq();
            req.appId = wechatResult.getAppid();
            req.partnerId = wechatResult.getPartnerid();
            req.prepayId = wechatResult.getPrepayid();
            req.packageValue = wechatResult.getPackageX();
            req.nonceStr = wechatResult.getNoncestr();
            // The timestamp is converted to a string because the PayReq field holds a string.
            req.timeStamp = String.valueOf(wechatResult.getTimestamp());
            req.sign = wechatResult.getSign();
            api.sendReq(req);
        }else {
            ToastView.ShowText(self,"请先安装微信客户端");
        }
    }

    /**
     * Returns whether the WeChat app is installed. It needs api, which is first set by
     * toWechatPay.
     */
    public boolean isWXAppInstalledAndSupported() {
        return api.isWXAppInstalled();

    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        if (event != null){
            mIntelligentServicePresenterImpl.getExpiredTime();
        }
    }
}
