/*
 * Bottom sheet for choosing a payment method. A tap dismisses it. Then, with a non-null listener,
 * tv_alipay calls OnAlipayClick and tv_wechat calls OnWechatClick. tv_cancel matches neither
 * branch and only closes the sheet.
 */
package com.lorvedor.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorvedor.scooter.R;

/**
 * 选择支付方式（底部弹出）：支付宝 / 微信 / 取消
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; every tap then just closes the sheet.
     */
    private final OnDialogClickListener mListener;

    public PayDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.BottomDialogStyle);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay);
        findViewById(R.id.tv_alipay).setOnClickListener(this);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the listener check closes the sheet for cancel and for a missing
        // listener as well.
        dismiss();
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_alipay) {
            mListener.OnAlipayClick();
        } else if (id == R.id.tv_wechat) {
            mListener.OnWechatClick();
        }
    }

    public interface OnDialogClickListener {
        /**
         * 支付宝支付
         */
        void OnAlipayClick();

        /**
         * 微信支付
         */
        void OnWechatClick();
    }
}
