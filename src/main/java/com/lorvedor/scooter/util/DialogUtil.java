/*
 * Keeps at most one loading spinner and one submitting spinner at a time, each held in a static
 * field and shown only on an Activity that is neither finishing nor destroyed. A show call from
 * the Activity that already owns the visible dialog reuses that dialog. A show call from any other
 * Activity first dismisses the old dialog and then builds a new one. The dismiss methods close a
 * dialog only while it is showing and its owner is alive, and they always clear the field.
 */
package com.lorvedor.scooter.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lorvedor.scooter.R;

/**
 * 加载中 / 提交中 进度框，同一时间各只显示一个
 */
public class DialogUtil {

    /**
     * Set by showLoadingDialog and reset to null only by dismissLoadingDialog.
     */
    private static ProgressDialog mLoadingDialog;
    private static ProgressDialog mSubmittingDialog;

    /**
     * 显示加载框；已在显示时只更新文字
     */
    public static void showLoadingDialog(Context context, String msg) {
        // A non-Activity context, such as the application context, is rejected here, as is a
        // finishing or destroyed Activity.
        if (!canShow(context)) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // This is an identity check. createDialog sets the owner only for Activity contexts,
            // and canShow has already ensured this context is one.
            if (mLoadingDialog.getOwnerActivity() == context) {
                mLoadingDialog.setMessage(msg);
                return;
            }
            // A visible dialog owned by another Activity is closed before a new one is created for
            // this context.
            dismissLoadingDialog();
        }
        mLoadingDialog = createDialog(context, msg);
        mLoadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        dismiss(mLoadingDialog);
        mLoadingDialog = null;
    }

    /**
     * 显示“提交中”进度框
     */
    public static void showSubmittingDialog(Context context) {
        if (!canShow(context)) {
            return;
        }
        if (mSubmittingDialog != null && mSubmittingDialog.isShowing()) {
            if (mSubmittingDialog.getOwnerActivity() == context) {
                // If the same Activity already shows this dialog, nothing happens, because there
                // is no text to update.
                return;
            }
            dismissSubmittingDialog();
        }
        mSubmittingDialog = createDialog(context, context.getString(R.string.submitting));
        mSubmittingDialog.show();
    }

    public static void dismissSubmittingDialog() {
        dismiss(mSubmittingDialog);
        mSubmittingDialog = null;
    }

    private static ProgressDialog createDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
        // Neither back press nor an outside touch closes the dialog; only the dismiss methods do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        return dialog;
    }

    /**
     * 对话框只能挂在未销毁的 Activity 上
     */
    private static boolean canShow(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Activity owner = dialog.getOwnerActivity();
        if (owner != null && owner.isDestroyed()) {
            // 窗口已随 Activity 销毁，无需再关闭
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
