/*
 * ButterKnife binding for BookCategoryActivity: the constructor looks up the title bar and the
 * recycler in the source view and assigns them to the activity, and unbind clears them again.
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

public class BookCategoryActivity_ViewBinding implements Unbinder {
  private BookCategoryActivity target;

  @UiThread
  public BookCategoryActivity_ViewBinding(BookCategoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mListRecycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'mListRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCategoryActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListRecycler = null;
  }
}
