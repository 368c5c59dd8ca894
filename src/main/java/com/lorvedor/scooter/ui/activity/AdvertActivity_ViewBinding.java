/*
 * Binds AdvertActivity's advert image and skip button, routes skip taps to onViewClicked() and
 * detaches them in unbind(). A missing or wrongly typed view throws during construction, so the
 * layout must contain both ids.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

public class AdvertActivity_ViewBinding implements Unbinder {
  private AdvertActivity target;

  private View skipClickView;

  public AdvertActivity_ViewBinding(AdvertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdvertActivity_ViewBinding(final AdvertActivity target, View source) {
    this.target = target;

    View view;
    target.mAdvertImg = Utils.findRequiredViewAsType(source, R.id.img_advert, "field 'mAdvertImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'mSkipBtn' and method 'onViewClicked'");
    target.mSkipBtn = Utils.castView(view, R.id.btn_skip, "field 'mSkipBtn'", Button.class);
    skipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no argument because the skip button is the only view bound to it.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AdvertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdvertImg = null;
    target.mSkipBtn = null;

    // The listener is cleared through the saved view, since the activity's field was nulled just
    // above.
    skipClickView.setOnClickListener(null);
    skipClickView = null;
  }
}
