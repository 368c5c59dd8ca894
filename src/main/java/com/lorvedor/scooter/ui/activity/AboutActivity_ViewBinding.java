/*
 * Connects AboutActivity's text views and click handling to its inflated layout, and removes both
 * again on unbind(). The constructor stores the version, WeChat, website, contact and agreement
 * text views in the activity's fields. Clicks on the contact, agreement and back views go to the
 * activity's one onViewClicked(View). unbind() may run only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * These hold the clicked views only so unbind() can detach their listeners; the back image has
   * no activity field, so this is its only reference.
   */
  private View contactWayClickView;
  private View agreementClickView;
  private View backClickView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // The window's decor view is the search root, so this must run after setContentView; otherwise
    // the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mVersionNameTv = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mVersionNameTv'", TextView.class);
    target.mWechatTv = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mWechatTv'", TextView.class);
    target.mWebsiteTv = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'mWebsiteTv'", TextView.class);
    // One lookup feeds both the field and the listener. The description string shows up in the
    // exception if the id is missing, and castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_contact_way, "field 'mContactWayTv' and method 'onViewClicked'");
    target.mContactWayTv = Utils.castView(view, R.id.tv_contact_way, "field 'mContactWayTv'", TextView.class);
    contactWayClickView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself on the
    // next main-thread post, so a double tap calls onViewClicked once. The activity tells the
    // views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'mAgreementTv' and method 'onViewClicked'");
    target.mAgreementTv = Utils.castView(view, R.id.tv_agreement, "field 'mAgreementTv'", TextView.class);
    agreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionNameTv = null;
    target.mWechatTv = null;
    target.mWebsiteTv = null;
    target.mContactWayTv = null;
    target.mAgreementTv = null;

    // Removing the listeners frees the anonymous classes that capture target, so the views stop
    // holding the activity.
    contactWayClickView.setOnClickListener(null);
    contactWayClickView = null;
    agreementClickView.setOnClickListener(null);
    agreementClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
