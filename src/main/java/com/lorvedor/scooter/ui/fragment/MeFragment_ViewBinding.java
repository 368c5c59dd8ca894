/*
 * Connects a MeFragment to the views of an inflated layout and later disconnects it. The
 * constructor finds each view by id under source and stores nine of them in the fragment's fields.
 * It also points seven clickable views at the fragment's single onViewClicked method and keeps its
 * own reference to each. unbind undoes both, so it must come after construction and runs only
 * once.
 */
package com.lorvedor.scooter.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.lorvedor.scooter.widget.roundedimageview.RoundedImageView;

/**
 * target is non-null from construction until unbind, and unbind treats null as proof that clearing
 * already happened.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * These seven view fields exist only so unbind can remove the listeners set here; five of the
   * views are also stored in the fragment's layout fields.
   */
  private View viewUser;

  private View viewCollection;

  private View viewFeedback;

  private View viewSettings;

  private View viewAbout;

  private View viewCheckAppVersion;

  private View viewAdd;

  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field and method if no view
    // under source has this id, so a layout that lacks it fails when the fragment binds, not on
    // first use.
    view = Utils.findRequiredView(source, R.id.ly_user, "field 'mUserLayout' and method 'onViewClicked'");
    // castView throws IllegalStateException naming the field if the view is not a LinearLayout,
    // instead of a ClassCastException later.
    target.mUserLayout = Utils.castView(view, R.id.ly_user, "field 'mUserLayout'", LinearLayout.class);
    viewUser = view;
    // Every listener in this class forwards to the same onViewClicked, so that method has to tell
    // the views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_collection, "field 'mCollectionLayout' and method 'onViewClicked'");
    target.mCollectionLayout = Utils.castView(view, R.id.ly_collection, "field 'mCollectionLayout'", LinearLayout.class);
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_feedback, "field 'mFeedbackLayout' and method 'onViewClicked'");
    target.mFeedbackLayout = Utils.castView(view, R.id.ly_feedback, "field 'mFeedbackLayout'", LinearLayout.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_settings, "field 'mSettingsLayout' and method 'onViewClicked'");
    target.mSettingsLayout = Utils.castView(view, R.id.ly_settings, "field 'mSettingsLayout'", LinearLayout.class);
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_about, "field 'mAboutLayout' and method 'onViewClicked'");
    target.mAboutLayout = Utils.castView(view, R.id.ly_about, "field 'mAboutLayout'", LinearLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views are only assigned to the fragment and get no listener, so unbind just nulls
    // the fragment's fields for them.
    target.mLogoImg = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mLogoImg'", RoundedImageView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", TextView.class);
    target.mGarageRv = Utils.findRequiredViewAsType(source, R.id.rv_garage, "field 'mGarageRv'", RecyclerView.class);
    target.mNeedUpdateTv = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mNeedUpdateTv'", TextView.class);
    // This view and layout_add have no field in the fragment, so the private field is their only
    // reference here, used to clear the listener.
    view = Utils.findRequiredView(source, R.id.ly_check_app_version, "method 'onViewClicked'");
    viewCheckAppVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add, "method 'onViewClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled, so the rest of the method can still
    // reach the fragment, and a second call finds null and throws.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserLayout = null;
    target.mCollectionLayout = null;
    target.mFeedbackLayout = null;
    target.mSettingsLayout = null;
    target.mAboutLayout = null;
    target.mLogoImg = null;
    target.mPhoneTv = null;
    target.mGarageRv = null;
    target.mNeedUpdateTv = null;

    // Each listener is detached before its field is nulled; swapping the two lines would throw
    // NullPointerException.
    viewUser.setOnClickListener(null);
    viewUser = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewCheckAppVersion.setOnClickListener(null);
    viewCheckAppVersion = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
