/*
 * Shows a login prompt for visitor mode. Confirming clears the visitor flag and opens the login
 * page; cancelling or tapping outside just closes the prompt.
 */
package com.lorvedor.scooter.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvedor.scooter.R;

/**
 * 体验（游客）模式下使用受限功能时，提示去登录
 */
public class VisitorUtil {

    /**
     * 弹出“请先登录”提示，确认后清除游客 token 并打开登录页，取消则留在当前页
     */
    public static void toLogin(final Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_tip_title)
                .setMessage(R.string.visitor_login_tip)
                .setPositiveButton(R.string.visitor_to_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        // Stored through PrefUtil with apply, so in-memory reads of "isVisitor"
                        // already return false before the login page opens.
                        PrefUtil.putBoolean(context, "isVisitor", false);
                        AlertUtil.toLoginPage(context);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        // A tap outside the prompt cancels it, with the same effect as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
