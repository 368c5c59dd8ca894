/*
 * Binds UserActivity's fields and clicks to the layout. Each view is found by id inside the source
 * view (the window's decor view by default), checked against its declared type and assigned into
 * the activity. The six clickable views get a debouncing listener that forwards to onViewClicked,
 * and they are also kept here so unbind can remove those listeners. unbind nulls every bound field
 * and listener, and it can run only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.widget.roundedimageview.RoundedImageView;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a second unbind call sees that and throws.
   */
  private UserActivity target;

  /**
   * Held only so unbind can detach the click listeners from these views.
   */
  private View backImgView;
  private View logoLayoutView;
  private View realnameLayoutView;
  private View idNumberLayoutView;
  private View genderLayoutView;
  private View ageLayoutView;

  public UserActivity_ViewBinding(UserActivity target) {
    // Uses the decor view as the root, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.img_back, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Suppresses rapid repeat clicks before forwarding the view to onViewClicked, which checks the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in a single call, and no reference to them is
    // kept here.
    target.mLogoImg = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mLogoImg'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.ly_logo, "field 'mLogoLayout' and method 'onViewClicked'");
    target.mLogoLayout = Utils.castView(view, R.id.ly_logo, "field 'mLogoLayout'", LinearLayout.class);
    logoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRealnameTv = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'mRealnameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_realname, "field 'mRealnameLayout' and method 'onViewClicked'");
    target.mRealnameLayout = Utils.castView(view, R.id.ly_realname, "field 'mRealnameLayout'", LinearLayout.class);
    realnameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    target.mIdNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_id_number, "field 'mIdNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_Id_number, "field 'mdNumberLayout' and method 'onViewClicked'");
    target.mdNumberLayout = Utils.castView(view, R.id.ly_Id_number, "field 'mdNumberLayout'", LinearLayout.class);
    idNumberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGenderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_gender, "field 'mGenderLayout' and method 'onViewClicked'");
    target.mGenderLayout = Utils.castView(view, R.id.ly_gender, "field 'mGenderLayout'", LinearLayout.class);
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_age, "field 'mAgeLayout' and method 'onViewClicked'");
    target.mAgeLayout = Utils.castView(view, R.id.ly_age, "field 'mAgeLayout'", LinearLayout.class);
    ageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivity target = this.target;
    // Guards against a double unbind, because the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImg = null;
    target.mLogoImg = null;
    target.mLogoLayout = null;
    target.mRealnameTv = null;
    target.mRealnameLayout = null;
    target.mPhoneTv = null;
    target.mIdNumberTv = null;
    target.mdNumberLayout = null;
    target.mGenderTv = null;
    target.mGenderLayout = null;
    target.mAgeTv = null;
    target.mAgeLayout = null;

    // Removing the listeners stops the views from keeping the activity reachable through these
    // anonymous classes.
    backImgView.setOnClickListener(null);
    backImgView = null;
    logoLayoutView.setOnClickListener(null);
    logoLayoutView = null;
    realnameLayoutView.setOnClickListener(null);
    realnameLayoutView = null;
    idNumberLayoutView.setOnClickListener(null);
    idNumberLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
  }
}
