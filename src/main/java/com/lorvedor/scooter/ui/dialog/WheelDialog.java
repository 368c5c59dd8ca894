/*
 * Bottom sheet with a scroll wheel over a list of strings. The constructor copies the list, and
 * onCreate maps it onto a NumberPicker whose values are exactly the list indices. ok reports the
 * current index to the listener. An empty list shows a disabled wheel, and ok then reports
 * nothing.
 */
package com.lorvedor.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.lorvedor.scooter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择（底部弹出）：从列表中选一项，确定时回调选中项的下标
 */
public class WheelDialog extends Dialog implements View.OnClickListener {

    private final List<String> mItems;
    private final OnDialogClickListener mListener;

    private NumberPicker mWheel;

    public WheelDialog(Context context, List<String> items, OnDialogClickListener listener) {
        super(context, R.style.BottomDialogStyle);
        // Copying keeps later changes to the caller's list from shifting the reported indices; a
        // null list becomes an empty one.
        this.mItems = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wheel);
        mWheel = findViewById(R.id.np_wheel);
        // 不弹出输入法，只能滚动选择
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Clearing the displayed values before the range changes keeps an old array from being
        // used with the new range; the new array is set only after setMaxValue.
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        if (mItems.isEmpty()) {
            // An empty list still needs the range 0..0, so the wheel is disabled instead of left
            // blank and scrollable.
            mWheel.setMaxValue(0);
            mWheel.setEnabled(false);
        } else {
            // For example, three items give the range 0..2, so the value returned is directly the
            // list index.
            mWheel.setMaxValue(mItems.size() - 1);
            mWheel.setDisplayedValues(mItems.toArray(new String[0]));
        }
        mWheel.setValue(0);
        // Without wrapping, scrolling stops at the first and last items instead of cycling around.
        mWheel.setWrapSelectorWheel(false);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The empty check keeps the placeholder value 0 from being reported as a real choice.
        if (v.getId() == R.id.tv_ok && mListener != null && !mItems.isEmpty()) {
            mListener.OnOkTvClick(mWheel.getValue());
        }
    }

    public interface OnDialogClickListener {
        /**
         * 点击确定
         *
         * @param index 选中项在列表中的下标
         */
        void OnOkTvClick(int index);
    }
}
