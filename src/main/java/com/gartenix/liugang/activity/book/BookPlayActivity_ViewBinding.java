/*
 * Connects sixteen BookPlayActivity view fields to views found under a source view: the cover
 * image, seek bar, playback buttons, chapter and related lists, and the text views. Six of those
 * views get debouncing click listeners that all call target.onClick, so that method has to tell
 * the views apart by id. unbind nulls every field, detaches all six listeners, and throws if it is
 * called again.
 */
package com.gartenix.liugang.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.liugang.R;
import com.gartenix.liugang.view.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class BookPlayActivity_ViewBinding implements Unbinder {
  private BookPlayActivity target;

  /**
   * One reference for each clickable view, kept so unbind can clear its listener even after the
   * target field is null.
   */
  private View preSoundView;
  private View playOrPauseView;
  private View nextSoundView;
  private View llChapterView;
  private View chapterShowView;
  private View recommendMoreView;

  @UiThread
  public BookPlayActivity_ViewBinding(BookPlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not the given type. The
    // description string names the field in that error.
    target.mImgBookCover = Utils.findRequiredViewAsType(source, R.id.img_book_cover, "field 'mImgBookCover'", SimpleDraweeView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    View view;
    // For clickable views the lookup and cast are separate steps, so the found view can both fill
    // the field and take the listener.
    view = Utils.findRequiredView(source, R.id.pre_sound, "field 'mBtnPreSound' and method 'onClick'");
    target.mBtnPreSound = Utils.castView(view, R.id.pre_sound, "field 'mBtnPreSound'", ImageButton.class);
    preSoundView = view;
    // DebouncingOnClickListener drops rapid repeat clicks; the click then reaches target.onClick
    // through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_or_pause, "field 'mBtnPlayOrPause' and method 'onClick'");
    target.mBtnPlayOrPause = Utils.castView(view, R.id.play_or_pause, "field 'mBtnPlayOrPause'", ImageButton.class);
    playOrPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_sound, "field 'mBtnNextSound' and method 'onClick'");
    target.mBtnNextSound = Utils.castView(view, R.id.next_sound, "field 'mBtnNextSound'", ImageButton.class);
    nextSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerChapter = Utils.findRequiredViewAsType(source, R.id.recycler_chapter, "field 'mRecyclerChapter'", RecyclerView.class);
    // This view must be a RelativeLayout for the cast to succeed; it also gets the shared click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_chapter, "field 'mLlChapter' and method 'onClick'");
    target.mLlChapter = Utils.castView(view, R.id.ll_chapter, "field 'mLlChapter'", RelativeLayout.class);
    llChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chapter_show, "field 'mImgChapterShow' and method 'onClick'");
    target.mImgChapterShow = Utils.castView(view, R.id.iv_chapter_show, "field 'mImgChapterShow'", ImageView.class);
    chapterShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining lookups are display-only views, so they get no listener and need no saved
    // reference.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
    target.mRecyclerRelated = Utils.findRequiredViewAsType(source, R.id.recycler_related, "field 'mRecyclerRelated'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_recommend_more, "field 'mTvRecommendMore' and method 'onClick'");
    target.mTvRecommendMore = Utils.castView(view, R.id.tv_recommend_more, "field 'mTvRecommendMore'", TextView.class);
    recommendMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlRelated = Utils.findRequiredViewAsType(source, R.id.ll_related, "field 'mLlRelated'", LinearLayout.class);
    target.mTvTrackName = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'mTvTrackName'", TextView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookPlayActivity target = this.target;
    // target is set to null below, so a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is cleared so the activity no longer refers to views after unbinding.
    target.mImgBookCover = null;
    target.mSeekBar = null;
    target.mBtnPreSound = null;
    target.mBtnPlayOrPause = null;
    target.mBtnNextSound = null;
    target.mRecyclerChapter = null;
    target.mLlChapter = null;
    target.mImgChapterShow = null;
    target.mTitleBar = null;
    target.mTvIntroduction = null;
    target.mRecyclerRelated = null;
    target.mTvRecommendMore = null;
    target.mLlRelated = null;
    target.mTvTrackName = null;
    target.mTvCurrentTime = null;
    target.mTvTotalTime = null;

    // Detaching all six listeners stops late clicks from calling onClick on an activity whose
    // fields are already null.
    preSoundView.setOnClickListener(null);
    preSoundView = null;
    playOrPauseView.setOnClickListener(null);
    playOrPauseView = null;
    nextSoundView.setOnClickListener(null);
    nextSoundView = null;
    llChapterView.setOnClickListener(null);
    llChapterView = null;
    chapterShowView.setOnClickListener(null);
    chapterShowView = null;
    recommendMoreView.setOnClickListener(null);
    recommendMoreView = null;
  }
}
