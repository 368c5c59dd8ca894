/*
 * Implements ButterKnife's Unbinder for RepairDetailActivity. The constructor looks up each
 * @BindView field by id under a root view, casts it to the field's type and assigns it. It also
 * wires the three @OnClick views to onViewClicked through DebouncingOnClickListener, keeping those
 * views for later. unbind nulls every bound field and removes the click listeners, and it may run
 * only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.widget.StarBar;

public class RepairDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null makes a second unbind throw.
   */
  private RepairDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View cancelView;

  private View backView;

  private View submitView;

  public RepairDetailActivity_ViewBinding(RepairDetailActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public RepairDetailActivity_ViewBinding(final RepairDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field if the id is missing or the
    // view has a different type.
    target.mRepairCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_repair_code, "field 'mRepairCodeTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mStateTv'", TextView.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mDescriptionTv'", TextView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mEndTimeTv'", TextView.class);
    target.mOutletsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_outlets_name, "field 'mOutletsNameTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    target.mEndTimeLayout = Utils.findRequiredViewAsType(source, R.id.layout_end_time, "field 'mEndTimeLayout'", LinearLayout.class);
    target.mStarBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'mStarBar'", StarBar.class);
    target.mDescriptionEt = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mDescriptionEt'", EditText.class);
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mNumTv'", TextView.class);
    target.mUnevaluateLayout = Utils.findRequiredViewAsType(source, R.id.layout_unevaluate, "field 'mUnevaluateLayout'", LinearLayout.class);
    // btn_cancel is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelBtn' and method 'onViewClicked'");
    target.mCancelBtn = Utils.castView(view, R.id.btn_cancel, "field 'mCancelBtn'", Button.class);
    cancelView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread pass; onViewClicked then applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEvaluateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_time, "field 'mEvaluateTimeTv'", TextView.class);
    target.mScoreStar = Utils.findRequiredViewAsType(source, R.id.star_score, "field 'mScoreStar'", StarBar.class);
    target.mEvaluateContentTv = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_content, "field 'mEvaluateContentTv'", TextView.class);
    target.mFinishedLayout = Utils.findRequiredViewAsType(source, R.id.layout_finished, "field 'mFinishedLayout'", LinearLayout.class);
    target.mEndTimeTitle = Utils.findRequiredViewAsType(source, R.id.mEndTimeTitle, "field 'mEndTimeTitle'", TextView.class);
    // img_back and btn_submit have no fields; they are kept only so unbind can clear their
    // listeners.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RepairDetailActivity target = this.target;
    // Fails fast if bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRepairCodeTv = null;
    target.mStateTv = null;
    target.mDescriptionTv = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mOutletsNameTv = null;
    target.mPhoneTv = null;
    target.mEndTimeLayout = null;
    target.mStarBar = null;
    target.mDescriptionEt = null;
    target.mNumTv = null;
    target.mUnevaluateLayout = null;
    target.mCancelBtn = null;
    target.mEvaluateTimeTv = null;
    target.mScoreStar = null;
    target.mEvaluateContentTv = null;
    target.mFinishedLayout = null;
    target.mEndTimeTitle = null;

    // Removing the listeners stops these views from keeping references to the activity after
    // unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
