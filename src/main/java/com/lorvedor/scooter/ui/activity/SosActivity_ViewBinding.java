/*
 * Binds SosActivity. Two SwitchButton views become activity fields, and the back image and the
 * save text each get a debouncing listener that calls onViewClicked with the clicked view. unbind
 * clears the two fields and both listeners and may be called only once.
 */
package com.lorvedor.scooter.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SosActivity_ViewBinding implements Unbinder {
  private SosActivity target;

  private View view7f0a0157;

  private View view7f0a0396;

  public SosActivity_ViewBinding(SosActivity target) {
    // The decor view is the search root, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SosActivity_ViewBinding(final SosActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if sb_sound is missing or is not a SwitchButton.
    target.sbSound = Utils.findRequiredViewAsType(source, R.id.sb_sound, "field 'sbSound'", SwitchButton.class);
    target.sbShock = Utils.findRequiredViewAsType(source, R.id.sb_shock, "field 'sbShock'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    view7f0a0157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    view7f0a0396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SosActivity target = this.target;
    // target was nulled by the first call, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbSound = null;
    target.sbShock = null;

    // Clearing the listeners drops the views' references to the activity captured by them.
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a0396.setOnClickListener(null);
    view7f0a0396 = null;
  }
}
