/*
 * General text-input dialog. The constructor only stores the title, initial content, button labels
 * and listener, and onCreate applies them, keeping the layout's own button text for any label that
 * is null. Either button dismisses the dialog. Only ok passes the trimmed text to the listener,
 * and that text may be an empty string.
 */
package com.lorvedor.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvedor.scooter.R;

/**
 * 文本输入对话框：标题 + 输入框 + 确定/取消，确定时回调去掉首尾空格的输入内容
 */
public class InputDialog extends Dialog implements View.OnClickListener {

    private final String mTitle;
    /**
     * Initial text; null leaves the field empty.
     */
    private final String mContent;
    /**
     * Label for the ok button; null keeps the text from the layout, and mCancelText works the same
     * way.
     */
    private final String mOkText;
    private final String mCancelText;
    private final OnDialogClickListener mListener;

    private EditText mInputEt;

    public InputDialog(Context context, String title, String content, String okText, String cancelText,
                       OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mTitle = title;
        this.mContent = content;
        this.mOkText = okText;
        this.mCancelText = cancelText;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        TextView titleTv = findViewById(R.id.tv_title);
        TextView okTv = findViewById(R.id.tv_ok);
        TextView cancelTv = findViewById(R.id.tv_cancel);
        mInputEt = findViewById(R.id.et_input);
        // A null title makes the TextView show empty text.
        titleTv.setText(mTitle);
        if (mOkText != null) {
            okTv.setText(mOkText);
        }
        if (mCancelText != null) {
            cancelTv.setText(mCancelText);
        }
        if (mContent != null) {
            mInputEt.setText(mContent);
            // Puts the cursor after the prefilled text.
            mInputEt.setSelection(mInputEt.getText().length());
        }
        okTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        // 弹出时显示软键盘
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Read before dismissing and for both buttons, though only ok uses it. Input of only
        // spaces, such as "   ", arrives as "".
        String input = mInputEt.getText().toString().trim();
        dismiss();
        // Cancel, or a missing listener, ends with the dialog closed and no callback.
        if (v.getId() == R.id.tv_ok && mListener != null) {
            mListener.OnOkTvClick(input);
        }
    }

    public interface OnDialogClickListener {
        /**
         * 点击确定
         *
         * @param input 输入内容
         */
        void OnOkTvClick(String input);
    }
}
