/*
 * Bottom sheet for choosing where an image comes from. A tap dismisses it. Then, if a listener
 * exists, tv_take_photo calls OnTakePhotoClick and tv_album calls OnAlbumClick. tv_cancel matches
 * neither branch and only closes the sheet.
 */
package com.lorvedor.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorvedor.scooter.R;

/**
 * 选择图片方式（底部弹出）：拍照 / 相册 / 取消
 */
public class PhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; every tap then just closes the sheet.
     */
    private final OnDialogClickListener mListener;

    public PhotoDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.BottomDialogStyle);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing first means the sheet is gone before the listener starts the camera or gallery
        // flow.
        dismiss();
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_take_photo) {
            mListener.OnTakePhotoClick();
        } else if (id == R.id.tv_album) {
            mListener.OnAlbumClick();
        }
    }

    public interface OnDialogClickListener {
        /**
         * 拍照
         */
        void OnTakePhotoClick();

        /**
         * 从相册选择
         */
        void OnAlbumClick();
    }
}
