/*
 * ButterKnife binding for BookDetailActivity: the constructor resolves eight views from the source
 * view by id and stores them in the activity's fields. unbind sets those fields back to null so
 * the activity no longer holds the views. Each lookup names its field in the message used when the
 * view is missing.
 */
package com.gartenix.liugang.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartenix.liugang.R;
import com.gartenix.liugang.view.PageTabStrip;
import com.gartenix.liugang.view.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout change that drops one of these ids shows up at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mImgBook = Utils.findRequiredViewAsType(source, R.id.img_book, "field 'mImgBook'", SimpleDraweeView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mImgAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.img_author_avatar, "field 'mImgAuthorAvatar'", SimpleDraweeView.class);
    target.mTvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'mTvBookAuthor'", TextView.class);
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mTabIndicater = Utils.findRequiredViewAsType(source, R.id.tab_indicater, "field 'mTabIndicater'", PageTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mImgBook = null;
    target.mTvBookName = null;
    target.mImgAuthorAvatar = null;
    target.mTvBookAuthor = null;
    target.mTvUpdateTime = null;
    target.mTabIndicater = null;
    target.mViewPager = null;
  }
}
