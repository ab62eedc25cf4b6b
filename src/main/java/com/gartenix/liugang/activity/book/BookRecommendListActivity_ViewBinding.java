/*
 * Connects BookRecommendListActivity's title bar and list fields to the views with matching ids
 * under the given root view, and clears those fields again in unbind().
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

public class BookRecommendListActivity_ViewBinding implements Unbinder {
  private BookRecommendListActivity target;

  @UiThread
  public BookRecommendListActivity_ViewBinding(BookRecommendListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // another type, so a layout mismatch fails at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mListRecycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'mListRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first means a second unbind() hits the null check and throws instead of
    // running twice.
    BookRecommendListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListRecycler = null;
  }
}
