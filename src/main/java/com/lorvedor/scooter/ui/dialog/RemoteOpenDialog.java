/*
 * Confirmation dialog with a fixed layout, shown before a remote open. Either button dismisses it,
 * and only tv_ok calls OnOkTvClick, when a listener was given.
 */
package com.lorvedor.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorvedor.scooter.R;

/**
 * 远程开启确认对话框
 */
public class RemoteOpenDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; ok then just closes the dialog.
     */
    private final OnDialogClickListener mListener;

    public RemoteOpenDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remote_open);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel never reaches the listener, so the open is triggered only by ok.
        if (v.getId() == R.id.tv_ok && mListener != null) {
            mListener.OnOkTvClick();
        }
    }

    public interface OnDialogClickListener {
        /**
         * 点击确定
         */
        void OnOkTvClick();
    }
}
