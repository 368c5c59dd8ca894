package com.lorvedor.scooter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.application.App;
import com.lorvedor.scooter.ui.activity.LoginActivity;

/**
 * 登录失效、账号退出、第三方账号授权等提示框
 */
public class AlertUtil {

    /** 当前显示的登录提示框，避免多个请求同时失效时弹出多个 */
    private static Dialog mLoginDialog;
    private static Context mLoginDialogContext;

    /**
     * 登录失效（接口返回 401）：提示后清除 token 并回到登录页
     */
    public static void AlertLogin(Context context) {
        showReLoginDialog(context, context.getString(R.string.login_expired_tip));
    }

    /**
     * 账号被禁用或车辆已解绑（接口返回 405 / 406）：提示后清除 token 并回到登录页
     */
    public static void toLogout(Context context) {
        showReLoginDialog(context, context.getString(R.string.logout_tip));
    }

    private static void showReLoginDialog(final Context context, String msg) {
        if (mLoginDialog != null && mLoginDialog.isShowing() && !isGone(mLoginDialogContext)) {
            return;
        }
        if (isGone(context)) {
            // 页面已关闭，直接回到登录页
            toLoginPage(context);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_tip_title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        mLoginDialog = null;
                        mLoginDialogContext = null;
                        toLoginPage(context);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        mLoginDialog = dialog;
        mLoginDialogContext = context;
        dialog.show();
    }

    /**
     * 页面已关闭或销毁，不能再在上面显示对话框
     */
    private static boolean isGone(Context context) {
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /**
     * 清除 token，关闭所有页面并打开登录页
     */
    static void toLoginPage(Context context) {
        PrefUtil.remove(context, "token");
        App.exit();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 设备配网前需要登录第三方账号授权的提示框
     *
     * @param msg            提示内容，为 null 时使用默认文字
     * @param okListener     点击“去授权”，为 null 时只关闭对话框；不为 null 时由调用方负责关闭
     * @param cancelListener 点击“取消”，为 null 时只关闭对话框；不为 null 时由调用方负责关闭
     * @return 已显示的对话框
     */
    public static Dialog AlertTaobaoLogin(Context context, String msg,
                                          final View.OnClickListener okListener,
                                          final View.OnClickListener cancelListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_tip_title)
                .setMessage(TextUtils.isEmpty(msg) ? context.getString(R.string.account_auth_tip) : msg)
                .setCancelable(false)
                .setPositiveButton(R.string.account_auth_go, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // 按钮在 show 之后才存在；替换默认的点击即关闭行为，把点击交给调用方
        if (okListener != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(okListener);
        }
        if (cancelListener != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        }
        return dialog;
    }
}
