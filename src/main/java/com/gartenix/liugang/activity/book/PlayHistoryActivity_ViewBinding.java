/*
 * Connects PlayHistoryActivity's title bar and history list fields to the views with matching ids
 * under the given root view, and clears them in unbind().
 */
package com.gartenix.liugang.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartenix.liugang.R;
import com.gartenix.liugang.view.TitleBar;

public class PlayHistoryActivity_ViewBinding implements Unbinder {
  private PlayHistoryActivity target;

  @UiThread
  public PlayHistoryActivity_ViewBinding(PlayHistoryActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes findRequiredViewAsType throw with the quoted
    // field name.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerHistory = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'mRecyclerHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayHistoryActivity target = this.target;
    // A second unbind() finds target already null and throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerHistory = null;
  }
}
