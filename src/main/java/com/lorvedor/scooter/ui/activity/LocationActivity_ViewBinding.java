/*
 * ButterKnife view binding for LocationActivity: the constructor fills six activity fields and
 * attaches debounced click listeners to five views, all forwarding to onViewClicked with the
 * clicked view, and unbind clears the fields and then the listeners. Three of the clickable views
 * (back and the two locate buttons) have no activity field and are reachable only through the
 * private copies kept here.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Binds the address, signal and update-time labels, the navigation row and the remote status icon;
 * back, both locate buttons, navigation and the status icon call onViewClicked.
 */
public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  private View layoutNavigationView;

  private View imgRemoteStatusView;

  private View imgBackView;

  private View imgScooterLocationView;

  private View imgUserLocationView;

  public LocationActivity_ViewBinding(LocationActivity target) {
    // Uses the window's decor view as root, so ids are looked up across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mGpsSignalTv = Utils.findRequiredViewAsType(source, R.id.tv_gps_signal, "field 'mGpsSignalTv'", TextView.class);
    target.mGsmSignalTv = Utils.findRequiredViewAsType(source, R.id.tv_gsm_signal, "field 'mGsmSignalTv'", TextView.class);
    target.mUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mUpdateTimeTv'", TextView.class);
    // A missing id makes findRequiredView throw; the description string only serves that error
    // message.
    view = Utils.findRequiredView(source, R.id.layout_navigation, "field 'mNavigation' and method 'onViewClicked'");
    target.mNavigation = Utils.castView(view, R.id.layout_navigation, "field 'mNavigation'", RelativeLayout.class);
    layoutNavigationView = view;
    // ButterKnife's DebouncingOnClickListener uses one flag shared by all its instances, so after
    // any bound click, further clicks on any such view are ignored until the main thread runs the
    // posted re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view, the only way for onViewClicked to tell the five sources apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_remote_status, "field 'mRemoteStatusImg' and method 'onViewClicked'");
    target.mRemoteStatusImg = Utils.castView(view, R.id.img_remote_status, "field 'mRemoteStatusImg'", ImageView.class);
    imgRemoteStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_scooter_location, "method 'onViewClicked'");
    imgScooterLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_location, "method 'onViewClicked'");
    imgUserLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clears makes a repeated unbind fail at the check above rather than
    // touch the views again.
    this.target = null;

    target.mAddressTv = null;
    target.mGpsSignalTv = null;
    target.mGsmSignalTv = null;
    target.mUpdateTimeTv = null;
    target.mNavigation = null;
    target.mRemoteStatusImg = null;

    // Each listener is detached so the view no longer refers back to the activity through the
    // anonymous listener.
    layoutNavigationView.setOnClickListener(null);
    layoutNavigationView = null;
    imgRemoteStatusView.setOnClickListener(null);
    imgRemoteStatusView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgScooterLocationView.setOnClickListener(null);
    imgScooterLocationView = null;
    imgUserLocationView.setOnClickListener(null);
    imgUserLocationView = null;
  }
}
