/*
 * Wires RepairOnlineActivity to its layout by finding seven views and assigning them to the
 * activity: text views, edit texts, a RecyclerView and an image view. It then attaches debounced
 * click listeners to four views, all of which call the activity's onViewClicked. The four
 * clickable views are kept in this object's fields so unbind can strip their listeners, while the
 * looked-up fields are nulled on the activity. Construction must come before any use of those
 * fields, and unbind may run only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class RepairOnlineActivity_ViewBinding implements Unbinder {
    private RepairOnlineActivity target;

    private View view7f0900d9;
    private View view7f09009d;
    private View view7f09009f;
    private View view7f090088;

    public RepairOnlineActivity_ViewBinding(RepairOnlineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredViewAsType call throws an exception naming the field if the id is missing
     * from source or the view has another type. A layout change that drops or retypes one of these
     * ids therefore breaks construction rather than leaving a null field.
     */
    public RepairOnlineActivity_ViewBinding(final RepairOnlineActivity target, View source) {
        this.target = target;

        View view;
        target.mModelTv = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mModelTv'", TextView.class);
        target.mTelephoneEt = Utils.findRequiredViewAsType(source, R.id.et_telephone, "field 'mTelephoneEt'", EditText.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
        target.mDescriptionEt = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mDescriptionEt'", EditText.class);
        target.mNumTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mNumTv'", TextView.class);
        target.mRecyclerViewPic = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'mRecyclerViewPic'", RecyclerView.class);
        target.mSwitchImg = Utils.findRequiredViewAsType(source, R.id.img_switch, "field 'mSwitchImg'", ImageView.class);
        // img_back, layout_model, layout_time and btn_submit share one handler, and the view
        // passed in is how the activity picks the action.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        view7f0900d9 = view;
        // DebouncingOnClickListener drops taps that land before the main thread has finished with
        // the previous one, so a fast double tap within that window reaches onViewClicked only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_model, "method 'onViewClicked'");
        view7f09009d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_time, "method 'onViewClicked'");
        view7f09009f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        view7f090088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Marks the binding as cleared first, so a repeated call hits the check and throws instead
        // of dereferencing the already-nulled view fields.
        RepairOnlineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mModelTv = null;
        target.mTelephoneEt = null;
        target.mTimeTv = null;
        target.mDescriptionEt = null;
        target.mNumTv = null;
        target.mRecyclerViewPic = null;
        target.mSwitchImg = null;

        view7f0900d9.setOnClickListener(null);
        view7f0900d9 = null;
        view7f09009d.setOnClickListener(null);
        view7f09009d = null;
        view7f09009f.setOnClickListener(null);
        view7f09009f = null;
        view7f090088.setOnClickListener(null);
        view7f090088 = null;
    }
}
