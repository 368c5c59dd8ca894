/*
 * Bottom sheet offering two actions for a child account. Each tap first dismisses the dialog and
 * then, if a listener was given, calls OnChangeMarkClick or OnUnboundClick according to the id of
 * the tapped view. tv_cancel matches neither branch, so it only closes the dialog.
 */
package com.lorvedor.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorvedor.scooter.R;

/**
 * 子账号操作（底部弹出）：修改备注 / 解绑 / 取消
 */
public class ChildAccountDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; taps then only close the dialog.
     */
    private final OnDialogClickListener mListener;

    public ChildAccountDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.BottomDialogStyle);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_child_account);
        findViewById(R.id.tv_change_mark).setOnClickListener(this);
        findViewById(R.id.tv_unbound).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the null check means the sheet closes even when there is no listener
        // or the tap was on cancel.
        dismiss();
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_change_mark) {
            mListener.OnChangeMarkClick();
        } else if (id == R.id.tv_unbound) {
            mListener.OnUnboundClick();
        }
    }

    public interface OnDialogClickListener {
        /**
         * 修改备注
         */
        void OnChangeMarkClick();

        /**
         * 解绑子账号
         */
        void OnUnboundClick();
    }
}
