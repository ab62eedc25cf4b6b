/*
 * Displays one album passed in the "Album" intent extra. initData fills the header with the title,
 * cover, announcer name, avatar and update time, then sets up a two-tab pager. start packs the
 * album under the same key that initData reads, so the two must stay in sync. TabAdapter builds
 * the intro and chapter-list fragments lazily from the album and keeps them in the activity's
 * fields, so each one is created once and then reused.
 */
package com.gartenix.liugang.activity.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.fragment.book.BookChapterListFragment;
import com.gartenix.liugang.fragment.book.BookIntroFragment;
import com.gartenix.liugang.utils.TimeUtils;
import com.gartenix.liugang.utils.fresco.FrescoUtils;
import com.gartenix.liugang.utils.status.Eyes;
import com.gartenix.liugang.utils.util.StatusBarUtil;
import com.gartenix.liugang.view.PageTabStrip;
import com.gartenix.liugang.view.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

public class BookDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.img_book)
    SimpleDraweeView mImgBook;
    @BindView(R.id.tv_book_name)
    TextView mTvBookName;
    @BindView(R.id.img_author_avatar)
    SimpleDraweeView mImgAuthorAvatar;
    @BindView(R.id.tv_book_author)
    TextView mTvBookAuthor;
    @BindView(R.id.tv_update_time)
    TextView mTvUpdateTime;
    @BindView(R.id.tab_indicater)
    PageTabStrip mTabIndicater;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private BookIntroFragment introFragment;
    private BookChapterListFragment chapterListFragment;

    private Album album;

    @Override
    protected void initData(Bundle savedInstanceState) {
        album = getIntent().getParcelableExtra("Album");
        // With no album the header views keep their layout defaults and the pager still opens,
        // with both fragments receiving empty bundles.
        if (album != null) {
            if (!TextUtils.isEmpty(album.getAlbumTitle())) {
                mTvBookName.setText(album.getAlbumTitle());
            }
            // The cover is requested at a square size taken from the x160 dimension, and the
            // avatar below it at x60.
            FrescoUtils.loadImage(mImgBook, album.getCoverUrlMiddle()
                    , mContext.getResources().getDimensionPixelSize(R.dimen.x160)
                    , mContext.getResources().getDimensionPixelSize(R.dimen.x160));
            if (!TextUtils.isEmpty(album.getAnnouncer().getNickname())) {
                mTvBookAuthor.setText(album.getAnnouncer().getNickname());
            }
            FrescoUtils.loadImage(mImgAuthorAvatar, album.getAnnouncer().getAvatarUrl()
                    , mContext.getResources().getDimensionPixelSize(R.dimen.x60)
                    , mContext.getResources().getDimensionPixelSize(R.dimen.x60));
            mTvUpdateTime.setText(TimeUtils.formatTime(album.getUpdatedAt(), TimeUtils.dateFormat));
        }

        initViewPager();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // title_img is given the status bar height so the title bar sits below the status bar
        // area.
        ViewGroup.LayoutParams params = findViewById(R.id.title_img).getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(params);
        Eyes.translucentStatusBar(this, true);
        mTitleBar.setTitleText(getString(R.string.book_detail_title));
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_book_detail;
    }

    private void initViewPager() {
        // Any child views already in the pager are removed before the new adapter is attached.
        mViewPager.removeAllViews();
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // There are only two pages, so a limit of 2 keeps both fragments attached and switching
        // tabs does not rebuild either one.
        mViewPager.setOffscreenPageLimit(2);
        mTabIndicater.setFocusable(false);
        mTabIndicater.setViewPager(mViewPager);
    }

    public static void start(Activity activity, Album album) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("Album", album);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The player and the request SDK are shared with the other screens, which release them.
        super.onDestroy();
    }

    /**
     * 两个tab的adapter
     */
    private class TabAdapter extends FragmentStatePagerAdapter {
        /**
         * titles sets both the page count and the tab labels; adding an entry also needs a
         * matching branch in getItem, or that page throws.
         */
        private String[] titles = {"简介", "节目"};

        public TabAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        /**
         * Position 0 is the intro, given the album text under "introductionData"; position 1 is
         * the chapter list, given the album id as a string under "album_id", e.g. id 123 becomes
         * "123".
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (introFragment == null) {
                    Bundle bundle = new Bundle();
                    if (album != null) {
                        bundle.putString("introductionData", album.getAlbumIntro());
                    }
                    introFragment = BookIntroFragment.newInstance(bundle);
                }
                return introFragment;
            } else if (position == 1) {
                if (chapterListFragment == null) {
                    Bundle bundle = new Bundle();
                    if (album != null) {
                        bundle.putString("album_id", album.getId() + "");
                    }
                    chapterListFragment = BookChapterListFragment.newInstance(bundle);
                }
                return chapterListFragment;
            } else {
                // Any position other than 0 or 1 throws; with two titles the pager asks for no
                // other.
                throw new IllegalStateException("没有这个Fragment");
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
