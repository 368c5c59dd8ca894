/*
 * Shows the fixed binding-rules layout in a dialog without a title, using the theme the caller
 * passes in. tv_ok is its only wired control, and tapping it just dismisses the dialog. There is
 * no callback of its own, so nothing is reported back to the caller.
 */
package com.lorvedor.scooter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorvedor.scooter.R;

/**
 * 绑定规则说明对话框，点击“我知道了”关闭
 */
public class BoundRuleDialog extends Dialog {

    public BoundRuleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android only accepts window features before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bound_rule);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
