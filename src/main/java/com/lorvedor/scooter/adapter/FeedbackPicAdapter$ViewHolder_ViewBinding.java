package com.lorvedor.scooter.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvedor.scooter.R;

/**
 * Fills the holder's picture and delete-mark ImageViews from the row by id; a missing or wrongly
 * typed view makes the lookup throw, naming the field.
 */
public class FeedbackPicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedbackPicAdapter.ViewHolder target;

  public FeedbackPicAdapter$ViewHolder_ViewBinding(FeedbackPicAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mPicImg = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'mPicImg'", ImageView.class);
    target.mDeleteImg = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'mDeleteImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedbackPicAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicImg = null;
    target.mDeleteImg = null;
  }
}
