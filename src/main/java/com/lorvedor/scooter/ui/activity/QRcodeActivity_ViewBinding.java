/*
 * Connects a QRcodeActivity to its layout. The constructor finds an image view and two text views
 * and stores them in the activity's own fields, then hooks three clickable views to the activity's
 * single onViewClicked handler. unbind later reverses both steps. This object keeps references
 * only to the clickable views, since those are what unbind must detach listeners from.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class QRcodeActivity_ViewBinding implements Unbinder {
    private QRcodeActivity target;

    private View view7f0900d9;
    private View view7f090082;
    private View view7f09008c;

    /**
     * Searches the window's decor view, so the activity's content layout must already be set;
     * otherwise the required lookups find nothing and throw.
     */
    public QRcodeActivity_ViewBinding(QRcodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QRcodeActivity_ViewBinding(final QRcodeActivity target, View source) {
        this.target = target;

        View view;
        target.mBarcodeImg = Utils.findRequiredViewAsType(source, R.id.barcodeImg, "field 'mBarcodeImg'", ImageView.class);
        target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNicknameTv'", TextView.class);
        target.mIdcodeTv = Utils.findRequiredViewAsType(source, R.id.tv_id_code, "field 'mIdcodeTv'", TextView.class);
        // img_back, btn_save and btn_colse all forward to the same onViewClicked, so the activity
        // must tell them apart by the clicked view it receives.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view7f0900d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        view7f090082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_colse, "method 'onViewClicked'");
        view7f09008c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared before anything else, so a second unbind fails at the null check
        // instead of touching released views. Removing each listener also drops the view's hold on
        // the anonymous listener, which captures the activity.
        QRcodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBarcodeImg = null;
        target.mNicknameTv = null;
        target.mIdcodeTv = null;

        view7f0900d9.setOnClickListener(null);
        view7f0900d9 = null;
        view7f090082.setOnClickListener(null);
        view7f090082 = null;
        view7f09008c.setOnClickListener(null);
        view7f09008c = null;
    }
}
