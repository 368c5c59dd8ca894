/*
 * Bottom sheet for choosing a map app to navigate with. A tap dismisses the sheet first. Then, if
 * a listener exists, tv_mini_map calls OnMiniMapClick and tv_baidu_map calls OnBaiduMapClick.
 * tv_cancel matches neither branch, so it only closes the sheet, and the listener builds and
 * launches the actual navigation.
 */
package com.lorvedor.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorvedor.scooter.R;

/**
 * 选择导航地图（底部弹出）：高德地图 / 百度地图 / 取消，由调用方拼装对应地图的导航URI
 */
public class NavigationDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; every tap then just closes the sheet.
     */
    private final OnDialogClickListener mListener;

    public NavigationDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.BottomDialogStyle);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_navigation);
        findViewById(R.id.tv_mini_map).setOnClickListener(this);
        findViewById(R.id.tv_baidu_map).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing first ensures the sheet goes away for cancel and for a null listener alike.
        dismiss();
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_mini_map) {
            mListener.OnMiniMapClick();
        } else if (id == R.id.tv_baidu_map) {
            mListener.OnBaiduMapClick();
        }
    }

    public interface OnDialogClickListener {
        /**
         * 高德地图导航
         */
        void OnMiniMapClick();

        /**
         * 百度地图导航
         */
        void OnBaiduMapClick();
    }
}
