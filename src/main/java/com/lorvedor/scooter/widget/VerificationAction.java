/*
 * Contract for a code-entry field: callers set the number of digits and register one listener that
 * hears every text change and is told when all digits are entered.
 */
package com.lorvedor.scooter.widget;

/**
 * 验证码输入框的行为约定
 */
public interface VerificationAction {

    /**
     * 设置验证码位数
     */
    void setFigures(int figures);

    /**
     * 设置输入变化/输入完成的监听
     */
    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /**
         * 输入内容变化时回调，参数同 TextWatcher.onTextChanged
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * 输入满位数时回调
         */
        void onInputCompleted(CharSequence s);
    }
}
