/*
 * General confirmation dialog with a message and two buttons. The constructor stores the message,
 * the optional button labels and the listener, and onCreate applies them to the layout. Either
 * button dismisses the dialog, but only ok reaches the listener, so cancel and a back press
 * produce no callback.
 */
package com.lorvedor.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvedor.scooter.R;

/**
 * 通用确认对话框：提示内容 + 确定/取消
 */
public class NormalDialog extends Dialog implements View.OnClickListener {

    /**
     * Message shown; null makes the TextView empty.
     */
    private final String mContent;
    /**
     * Label for the ok button; null keeps the layout's text, and mCancelText works the same way.
     */
    private final String mOkText;
    private final String mCancelText;
    /**
     * May be null; ok then only closes the dialog.
     */
    private final OnDialogClickListener mListener;

    public NormalDialog(Context context, String content, String okText, String cancelText,
                        OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mContent = content;
        this.mOkText = okText;
        this.mCancelText = cancelText;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal);
        TextView contentTv = findViewById(R.id.tv_content);
        TextView okTv = findViewById(R.id.tv_ok);
        TextView cancelTv = findViewById(R.id.tv_cancel);
        contentTv.setText(mContent);
        if (mOkText != null) {
            okTv.setText(mOkText);
        }
        if (mCancelText != null) {
            cancelTv.setText(mCancelText);
        }
        okTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 先关闭对话框，再回调确定
        dismiss();
        // The id check keeps cancel from being reported as a confirmation.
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
