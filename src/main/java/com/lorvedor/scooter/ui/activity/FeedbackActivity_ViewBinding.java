/*
 * Connects FeedbackActivity to its layout in ButterKnife style. The constructor looks up each
 * required view under the given root and writes it into the activity's fields, then attaches
 * debounced click listeners that forward to the activity's single onViewClicked. unbind undoes all
 * of this and can run only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Binds the description box, the type label and the picture list; submit, back and the type row
 * send their taps to onViewClicked.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private FeedbackActivity target;

  private View btnSubmitView;

  private View imgBackView;

  private View layoutFeedbackTypeView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The decor view is used as the root so that lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
    // includes the quoted description in the message.
    target.mDescriptionEt = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mDescriptionEt'", EditText.class);
    target.mFeedbackTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_feedback_type, "field 'mFeedbackTypeTv'", TextView.class);
    target.mRecyclerViewPic = Utils.findRequiredViewAsType(source, R.id.recyclerView_pic, "field 'mRecyclerViewPic'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    // The view is kept so unbind can detach its listener later.
    btnSubmitView = view;
    // DebouncingOnClickListener drops further clicks until the pending one has been handled, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // All three clickable views share one handler, so onViewClicked has to branch on v.getId().
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feedback_type, "method 'onViewClicked'");
    layoutFeedbackTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping references to views after unbind.
    target.mDescriptionEt = null;
    target.mFeedbackTypeTv = null;
    target.mRecyclerViewPic = null;

    // Listeners are removed before the views are dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    layoutFeedbackTypeView.setOnClickListener(null);
    layoutFeedbackTypeView = null;
  }
}
