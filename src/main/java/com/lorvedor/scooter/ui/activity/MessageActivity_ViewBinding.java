/*
 * ButterKnife view binding for MessageActivity: the constructor finds the back button, four
 * RadioButtons and the ViewPager, stores each in an activity field, and attaches debounced
 * listeners that forward the five buttons' clicks, with the view, to onViewClicked. The pager gets
 * no listener. unbind nulls the six activity fields and then uses the five private view copies to
 * remove the listeners.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Binds the back button, the four message tab buttons and the pager; every button also
 * routes its taps to onViewClicked. unbind may run only once.
 */
public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Private copies of the five clickable views; unbind needs them because it nulls the activity's
   * fields before detaching listeners.
   */
  private View imgBackView;

  private View rbScooterView;

  private View rbNoticeView;

  private View rbActivityView;

  private View rbOtherView;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // Looks views up from the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // RadioButton is a CompoundButton, which toggles its checked state before calling the click
    // listener, so onViewClicked sees the new state, and a click dropped by debouncing still
    // changes the check.
    view = Utils.findRequiredView(source, R.id.rb_scooter, "field 'rbScooter' and method 'onViewClicked'");
    target.rbScooter = Utils.castView(view, R.id.rb_scooter, "field 'rbScooter'", RadioButton.class);
    rbScooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_notice, "field 'rbNotice' and method 'onViewClicked'");
    target.rbNotice = Utils.castView(view, R.id.rb_notice, "field 'rbNotice'", RadioButton.class);
    rbNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_activity, "field 'rbActivity' and method 'onViewClicked'");
    target.rbActivity = Utils.castView(view, R.id.rb_activity, "field 'rbActivity'", RadioButton.class);
    rbActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_other, "field 'rbOther' and method 'onViewClicked'");
    target.rbOther = Utils.castView(view, R.id.rb_other, "field 'rbOther'", RadioButton.class);
    rbOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pager is bound last and only as a field; no listener is attached to it.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the other clears is what makes a repeat call fail at the check above.
    this.target = null;

    target.imgBack = null;
    target.rbScooter = null;
    target.rbNotice = null;
    target.rbActivity = null;
    target.rbOther = null;
    target.mViewPager = null;

    // Each setOnClickListener(null) drops the anonymous listener that captures target, so the
    // views stop referring to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rbScooterView.setOnClickListener(null);
    rbScooterView = null;
    rbNoticeView.setOnClickListener(null);
    rbNoticeView = null;
    rbActivityView.setOnClickListener(null);
    rbActivityView = null;
    rbOtherView.setOnClickListener(null);
    rbOtherView = null;
  }
}
