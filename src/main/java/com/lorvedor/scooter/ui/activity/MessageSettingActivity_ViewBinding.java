/*
 * Attaches MessageSettingActivity's five SwitchButton fields and its back-arrow click to views
 * under a root view; this is the class ButterKnife.bind(activity) uses for that activity. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set, as initView does before binding. unbind clears the fields and the click listener, and a
 * second call throws IllegalStateException.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.kyleduo.switchbutton.SwitchButton;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  private View imgBackView;

  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View view) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a SwitchButton; the quoted text
    // names the field in that error.
    target.mAcceptMessageSb = Utils.findRequiredViewAsType(view, R.id.sb_accept_message, "field 'mAcceptMessageSb'", SwitchButton.class);
    target.mScooterSb = Utils.findRequiredViewAsType(view, R.id.sb_scooter, "field 'mScooterSb'", SwitchButton.class);
    target.mNoticeSb = Utils.findRequiredViewAsType(view, R.id.sb_notice, "field 'mNoticeSb'", SwitchButton.class);
    target.mActivitySb = Utils.findRequiredViewAsType(view, R.id.sb_activity, "field 'mActivitySb'", SwitchButton.class);
    target.mOtherSb = Utils.findRequiredViewAsType(view, R.id.sb_other, "field 'mOtherSb'", SwitchButton.class);
    view = Utils.findRequiredView(view, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // DebouncingOnClickListener debounces repeated clicks before onViewClicked runs, in addition
    // to the activity's own IsFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessageSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above instead of clearing
    // twice.
    this.target = null;

    target.mAcceptMessageSb = null;
    target.mScooterSb = null;
    target.mNoticeSb = null;
    target.mActivitySb = null;
    target.mOtherSb = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous
    // listener.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
