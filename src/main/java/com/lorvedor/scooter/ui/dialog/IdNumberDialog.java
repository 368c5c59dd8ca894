/*
 * Collects an identity number in a dialog. onCreate prefills mIdNumber and raises the soft
 * keyboard. The ok button trims and upper-cases the text and checks it against ID_NUMBER_REGEX;
 * only a match dismisses the dialog and reaches the listener. On a mismatch the dialog stays open
 * with an error on the field, and cancel dismisses without calling back.
 */
package com.lorvedor.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lorvedor.scooter.R;

import java.util.Locale;

/**
 * 身份证号输入对话框，确定时校验格式（15位数字或17位数字+数字/X）
 */
public class IdNumberDialog extends Dialog implements View.OnClickListener {

    /**
     * Must match the whole string: 15 digits, or 17 digits followed by a digit or X. Because the
     * input is upper-cased first, 17 digits followed by a lower-case x also pass, while 16 digits
     * fail.
     */
    private static final String ID_NUMBER_REGEX = "^(\\d{15}|\\d{17}[\\dX])$";

    /**
     * Initial value to edit; null leaves the field empty.
     */
    private final String mIdNumber;
    private final OnDialogClickListener mListener;

    private EditText mIdNumberEt;

    public IdNumberDialog(Context context, String idNumber, OnDialogClickListener listener) {
        super(context, R.style.MyAlertDialogStyle);
        this.mIdNumber = idNumber;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_id_number);
        mIdNumberEt = findViewById(R.id.et_id_number);
        if (mIdNumber != null) {
            mIdNumberEt.setText(mIdNumber);
            // Puts the cursor after the prefilled text so typing continues at the end.
            mIdNumberEt.setSelection(mIdNumberEt.getText().length());
        }
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // getWindow can return null, so the keyboard request is guarded.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // Locale.ROOT keeps upper-casing independent of the device language, so an x always
            // becomes the X the pattern expects.
            String idNumber = mIdNumberEt.getText().toString().trim().toUpperCase(Locale.ROOT);
            if (!idNumber.matches(ID_NUMBER_REGEX)) {
                // 格式不对时不关闭，提示重新输入
                mIdNumberEt.setError(getContext().getString(R.string.id_number_format));
                return;
            }
            // Dismissed before the callback, and only once the number is valid.
            dismiss();
            if (mListener != null) {
                mListener.OnOkTvClick(idNumber);
            }
        } else {
            dismiss();
        }
    }

    public interface OnDialogClickListener {
        /**
         * 点击确定
         *
         * @param content 身份证号
         */
        void OnOkTvClick(String content);
    }
}
