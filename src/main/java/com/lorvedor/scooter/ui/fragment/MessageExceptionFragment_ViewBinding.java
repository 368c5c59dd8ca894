/*
 * Finds the same three views as the other message lists, a RecyclerView, its SwipeToLoadLayout and
 * a no-message LinearLayout, and stores them in a MessageExceptionFragment. unbind clears target
 * first, then the three fields, so a repeated call throws IllegalStateException.
 */
package com.lorvedor.scooter.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvedor.scooter.R;

public class MessageExceptionFragment_ViewBinding implements Unbinder {
  private MessageExceptionFragment target;

  public MessageExceptionFragment_ViewBinding(MessageExceptionFragment target, View source) {
    this.target = target;

    // Each lookup checks both that the id exists under source and that the view has the given
    // class.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mNoMessageLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_message, "field 'mNoMessageLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageExceptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.mNoMessageLayout = null;
  }
}
