/*
 * Connects BookListActivity's view fields to views found under a source view, and routes clicks on
 * the cancel and submit text views to target.onClick through debouncing listeners. The constructor
 * fills the fields and attaches the listeners. unbind nulls the fields and detaches the listeners,
 * and a second call throws.
 */
package com.gartenix.liugang.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.liugang.R;
import com.gartenix.liugang.view.TitleBar;

public class BookListActivity_ViewBinding implements Unbinder {
  private BookListActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View txtCancelView;
  private View txtSubmitView;

  @UiThread
  public BookListActivity_ViewBinding(BookListActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type; the description string
    // names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerBookList = Utils.findRequiredViewAsType(source, R.id.recycler_book_list, "field 'mRecyclerBookList'", RecyclerView.class);
    View view;
    // Clickable views are found first and cast separately, because the same view also receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'mTxtCancel' and method 'onClick'");
    target.mTxtCancel = Utils.castView(view, R.id.txt_cancel, "field 'mTxtCancel'", TextView.class);
    txtCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_submit, "field 'mTxtSubmit' and method 'onClick'");
    target.mTxtSubmit = Utils.castView(view, R.id.txt_submit, "field 'mTxtSubmit'", TextView.class);
    txtSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSortRecycler = Utils.findRequiredViewAsType(source, R.id.sort_recycler, "field 'mSortRecycler'", RecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLayoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'mLayoutFilter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListActivity target = this.target;
    // Clearing sets target to null, so any repeated unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerBookList = null;
    target.mTxtCancel = null;
    target.mTxtSubmit = null;
    target.mSortRecycler = null;
    target.mDrawerLayout = null;
    target.mLayoutFilter = null;

    // Detaching the listeners stops later clicks from reaching an activity whose views are already
    // nulled.
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
    txtSubmitView.setOnClickListener(null);
    txtSubmitView = null;
  }
}
