/*
 * Shows a popup for switching between scooters. It inflates a list layout and fills a vertical
 * RecyclerView with the given scooters through PopupAdapter. A row tap and a tap on the add image
 * both go through one OnDialogClickListener. Building the popup dims the host window to alpha 0.3,
 * and the dismiss listener sets it back to 1, so the dim lasts from construction until dismissal.
 */
package com.lorvedor.scooter.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.adapter.PopupAdapter;
import com.lorvedor.scooter.bean.Scooter;

import java.util.List;

/**
 * 切换爱车弹窗
 *
 * @ClassName: SwitchPopup
 */


public class SwitchPopup extends PopupWindow implements PopupAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Called without a null check, so the constructor must receive a non-null listener.
     */
    private OnDialogClickListener mListener;

    public SwitchPopup(final Activity context, List<Scooter> list, OnDialogClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_scooter_list, null);
        this.mListener = listener;

        RecyclerView rvGarage = (RecyclerView) view.findViewById(R.id.rv_garage);
        ImageView imgAdd = view.findViewById(R.id.img_add);

        // No other view registers this popup as its click listener, so onClick always means the
        // add action.
        imgAdd.setOnClickListener(this);


        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGarage.setLayoutManager(manager);
        PopupAdapter adapter = new PopupAdapter(list, context);
        adapter.setOnItemClickListener(this);
        rvGarage.setAdapter(adapter);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹框窗口的高度和宽度
        // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so the height wraps the content just as
        // the width does.
        setHeight(-2);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // 弹出时背景变暗
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.3f;
        context.getWindow().setAttributes(params);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The attributes are read again here, so only alpha returns from 0.3 to 1 and any
                // other window setting made meanwhile is kept.
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f; //当popupwindow消失时背景变回不透明
                context.getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void onClick(View view) {
        dismiss();
        mListener.OnAddClick();
    }

    @Override
    public void onItemClickListener(int position) {
        // The popup is dismissed before the caller is told, and the position from PopupAdapter is
        // passed on unchanged.
        dismiss();
        mListener.OnItemClick(position);
    }


    public interface OnDialogClickListener {
        void OnItemClick(int position);

        void OnAddClick();
    }
}
