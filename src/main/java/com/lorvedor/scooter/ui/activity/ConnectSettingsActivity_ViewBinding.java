/*
 * Binds ConnectSettingsActivity's connect-way label, network and Bluetooth radio buttons and save
 * text, and sends clicks on the two radios, save and back to one onViewClicked(View). unbind()
 * nulls the four fields, then detaches the four listeners held in private fields. A second
 * unbind() throws.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class ConnectSettingsActivity_ViewBinding implements Unbinder {
  private ConnectSettingsActivity target;

  private View networkClickView;
  private View bluetoothClickView;
  private View saveClickView;
  private View backClickView;

  public ConnectSettingsActivity_ViewBinding(ConnectSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectSettingsActivity_ViewBinding(final ConnectSettingsActivity target, View source) {
    this.target = target;

    View view;
    // The label is looked up by an id spelled like the field. A lookup failure names mConnectWayTv
    // in its message.
    target.mConnectWayTv = Utils.findRequiredViewAsType(source, R.id.mConnectWayTv, "field 'mConnectWayTv'", TextView.class);
    // The radio buttons keep their own checking on click; the listener runs in addition. The
    // activity receives the button itself as v and can read mNetworkRb or mBluetoothRb to see
    // which is checked.
    view = Utils.findRequiredView(source, R.id.mNetworkRb, "field 'mNetworkRb' and method 'onViewClicked'");
    target.mNetworkRb = Utils.castView(view, R.id.mNetworkRb, "field 'mNetworkRb'", RadioButton.class);
    networkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each radio goes through findRequiredView and then castView. A view with this id that is not
    // a RadioButton fails in castView, with the field name in the message.
    view = Utils.findRequiredView(source, R.id.mBluetoothRb, "field 'mBluetoothRb' and method 'onViewClicked'");
    target.mBluetoothRb = Utils.castView(view, R.id.mBluetoothRb, "field 'mBluetoothRb'", RadioButton.class);
    bluetoothClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Save is a TextView, not a Button, but it is clickable through the listener alone.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mSaveTv' and method 'onViewClicked'");
    target.mSaveTv = Utils.castView(view, R.id.tv_save, "field 'mSaveTv'", TextView.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back view uses the id mBackImg, not img_back as in the other screens, so layouts for
    // this screen must define that id.
    view = Utils.findRequiredView(source, R.id.mBackImg, "method 'onViewClicked'");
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
    ConnectSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectWayTv = null;
    target.mNetworkRb = null;
    target.mBluetoothRb = null;
    target.mSaveTv = null;

    // Listeners are removed through the saved views because the activity's fields were nulled just
    // above and the back image never had one.
    networkClickView.setOnClickListener(null);
    networkClickView = null;
    bluetoothClickView.setOnClickListener(null);
    bluetoothClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
