/*
 * Plays an album's tracks through the shared XmPlayerManager and keeps a chapter list, cover,
 * title, introduction, progress bar and related albums in step with it. initData reads the launch
 * extras, registers the player and ad listeners, then asks for the last-played page; its callbacks
 * fill the chapter adapter and post message 2, which handleMessage turns into playList(chapter
 * rows, currentIndex) once the player is connected, retrying every 300 ms. loadTracks grows the
 * chapter list a page at a time at either end and keeps the player's playlist equal to the
 * adapter's rows, tracked by firstPage, page and currentIndex. The prev, next and back actions go
 * through skip, which uploads play history and then calls handleNavigation whether or not the
 * upload worked.
 */
package com.gartenix.liugang.activity.book;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.liugang.R;
import com.gartenix.liugang.adapter.book.BookPlayChapterListAdapter;
import com.gartenix.liugang.adapter.book.BookRecommendListAdapter;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.utils.DialogUtils;
import com.gartenix.liugang.utils.Const;
import com.gartenix.liugang.utils.NetworkUtils;
import com.gartenix.liugang.utils.TimeUtils;
import com.gartenix.liugang.utils.ToolUtil;
import com.gartenix.liugang.utils.fresco.FrescoUtils;
import com.gartenix.liugang.utils.status.Eyes;
import com.gartenix.liugang.utils.util.LogUtils;
import com.gartenix.liugang.utils.util.StatusBarUtil;
import com.gartenix.liugang.utils.util.ToastUtils;
import com.gartenix.liugang.view.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有声书播放
 */
public class BookPlayActivity extends BaseActivity implements Handler.Callback {
    /**
     * Views below are bound by ButterKnife from the layout returned by getContentView, so they are
     * usable only after that binding has run.
     */
    @BindView(R.id.title_bar)
    TitleBar        mTitleBar;
    @BindView(R.id.img_book_cover)
    SimpleDraweeView mImgBookCover;
    @BindView(R.id.iv_chapter_show)
    ImageView       mImgChapterShow;
    @BindView(R.id.tv_current_time)
    TextView        mTvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView        mTvTotalTime;
    @BindView(R.id.seek_bar)
    SeekBar         mSeekBar;
    @BindView(R.id.pre_sound)
    ImageButton     mBtnPreSound;
    @BindView(R.id.play_or_pause)
    ImageButton     mBtnPlayOrPause;
    @BindView(R.id.next_sound)
    ImageButton     mBtnNextSound;

    /**
     * Title and introduction of the sound now playing, rewritten on each onSoundSwitch.
     */
    @BindView(R.id.tv_track_name)
    TextView        mTvTrackName;
    @BindView(R.id.tv_introduction)
    TextView        mTvIntroduction;
    /**
     * Related albums for the current sound; its container mLlRelated is hidden when the list is
     * empty.
     */
    @BindView(R.id.recycler_related)
    RecyclerView    mRecyclerRelated;
    /**
     * Chapter list shown inside the mLlChapter panel; its rows are the same list handed to the
     * player as its playlist.
     */
    @BindView(R.id.recycler_chapter)
    RecyclerView    mRecyclerChapter;
    @BindView(R.id.tv_recommend_more)
    TextView        mTvRecommendMore;
    @BindView(R.id.ll_related)
    LinearLayout    mLlRelated;
    /**
     * Panel that holds the chapter list; it is toggled by the chapter icon and hidden by a tap on
     * itself or on a chapter row.
     */
    @BindView(R.id.ll_chapter)
    RelativeLayout  mLlChapter;

    /**
     * The player instance taken from XmPlayerManager.getInstance; all playback, playlist and index
     * calls go through it.
     */
    private XmPlayerManager          playerManager;
    private BookRecommendListAdapter relatedAdapter;
    private BookPlayChapterListAdapter chapterAdapter;
    /**
     * Kept so the chapter list has its own LinearLayoutManager, which onClick casts back when
     * scrolling to the current row.
     */
    private LinearLayoutManager      chapterLayoutManager;

    /**
     * Value of the "isFrom" extra. 1 turns on paging both ways, search for historyTrackId and
     * result 102 on exit; 0 starts playback as soon as the last-play response arrives.
     */
    private int fromSource;
    /**
     * Time taken in onSoundPrepared; skip sends it as play_begin_at, so it stays 0 until a sound
     * has been prepared.
     */
    private long   playBeginTime;
    /**
     * Highest page number held in the chapter list; the next load-more request asks for page plus
     * one.
     */
    private int    page             = 1;
    /**
     * Lowest page number held in the chapter list; loading earlier pages stops once this is 1.
     */
    private int    firstPage        = 1;
    private String albumId;
    /**
     * Track id used to ask for the last-play page and compared with each loaded track's data id to
     * find where to resume.
     */
    private String historyTrackId;
    /**
     * Row of the chapter list to play or scroll to; set from the "position" extra, from the player
     * on each sound switch and from the history search, and shifted when pages are added in front.
     */
    private int    currentIndex;
    /**
     * Album total from the last-play response; 0 until that response arrives.
     */
    private int    totalTrackCount;
    /**
     * Handler bound to this activity as its callback; only message 2 is used, meaning "start the
     * chapter list at currentIndex".
     */
    private Handler handler;
    /**
     * Becomes true once historyTrackId is found in the loaded rows; after that no more search runs
     * and no more pages are chained.
     */
    private boolean trackLocated;

    /**
     * Animation of the loading gif, started in initData when the network is connected.
     */
    private Animatable loadingAnimation;

    /**
     * 拖动了进度条后是否自动更新进度
     */
    private boolean  progressFollowing = true;

    /**
     * Ad callbacks: when ad info starts loading, progress UI is reset and shown as paused; once
     * the ads finish, play/pause and seek are enabled again.
     */
    private IXmAdsStatusListener adsStatusListener  = new IXmAdsStatusListener() {

        @Override
        public void onStartGetAdsInfo() {
            // Same reset as onBufferingStart, so no stale time or progress stays on screen during
            // the ad phase.
            mSeekBar.setEnabled(false);
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            mTvCurrentTime.setVisibility(View.GONE);
            mTvTotalTime.setVisibility(View.GONE);
            mTvCurrentTime.setText("");
            mTvTotalTime.setText("");
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_play);
        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) {

        }

        @Override
        public void onAdsStartBuffering() {
        }

        @Override
        public void onAdsStopBuffering() {

        }

        @Override
        public void onStartPlayAds(Advertis ad, int position) {

        }

        @Override
        public void onCompletePlayAds() {
            Log.i("onCompletePlayAds", "onCompletePlayAds");
            mBtnPlayOrPause.setEnabled(true);
            mSeekBar.setEnabled(true);
            playerManager.getCurrSound();
        }

        @Override
        public void onError(int what, int extra) {
            Log.i("onError", "onError what:" + what + ", extra:" + extra);
        }
    };
    /**
     * Player callbacks that drive every playback view; they run for any sound the shared player
     * plays, not only ones chosen on this screen.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            LogUtils.debug("onPlayStart");
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_pause);
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            Log.i("onSoundSwitch", "onSoundSwitch index:" + curModel);
            String imageUrl = null;
            String trackTitle = null;
            String introduction = "";
            // currentIndex is taken from the player here so the chapter panel later scrolls to the
            // row that is really playing.
            PlayableModel sound = playerManager.getCurrSound();
            currentIndex = playerManager.getCurrentIndex();
            if (sound != null) {
                // Track, Schedule and Radio each keep title, cover and text under different
                // getters; for any other model the title and image stay null and the introduction
                // empty.
                if (sound instanceof Track) {
                    Track track = (Track) sound;
                    trackTitle = track.getTrackTitle();
                    imageUrl = track.getCoverUrlLarge();
                    introduction = track.getTrackIntro();
                } else if (sound instanceof Schedule) {
                    Schedule schedule = (Schedule) sound;
                    trackTitle = schedule.getRelatedProgram().getProgramName();
                    imageUrl = schedule.getRelatedProgram().getBackPicUrl();
                    introduction = "";
                } else if (sound instanceof Radio) {
                    Radio radio = (Radio) sound;
                    trackTitle = radio.getRadioName();
                    imageUrl = radio.getCoverUrlLarge();
                    introduction = radio.getRadioDesc();
                }
                mTvTrackName.setText(trackTitle);
                // Cover is loaded at the same x358 dimension for width and height, as a square.
                FrescoUtils.loadImage(mImgBookCover, imageUrl, mContext
                        .getResources().getDimensionPixelSize(R.dimen.x358), mContext
                        .getResources().getDimensionPixelSize(R.dimen.x358));
                mTvIntroduction.setText(introduction);
                // Related albums are fetched again for every switched sound, keyed by its data id.
                loadRelatedAlbums(String.valueOf(sound.getDataId()));
            }
            enableSoundNavButtons();
        }

        private void enableSoundNavButtons() {
            mBtnPreSound.setEnabled(true);
            mBtnNextSound.setEnabled(true);
        }

        @Override
        public void onSoundPrepared() {
            Log.i("onStartPlayAds", "onSoundPrepared");
            // Start of this listen, sent later by skip as play_begin_at.
            playBeginTime = TimeUtils.getCurrentTimeMillis();
            mSeekBar.setEnabled(true);
            mTvCurrentTime.setVisibility(View.VISIBLE);
            mTvTotalTime.setVisibility(View.VISIBLE);
            // The chapter adapter was built with playerManager, so rows are rebound after each new
            // sound is prepared.
            if (chapterAdapter != null) {
                chapterAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSoundPlayComplete() {
            Log.i("onStartPlayAds", "onSoundPlayComplete");
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_play);
            // Pauses even though the play mode set on connect is list loop, so playback goes on
            // only through the page load below.
            XmPlayerManager.getInstance(mContext).pause();
            // Example with total 50 and 40 rows loaded: ending row 39 loads the next page and
            // plays on, while ending row 49 does nothing since it is the album's last track.
            if (null != playerManager && playerManager.isConnected()
                    && null != playerManager.getPlayList() && playerManager.getPlayList().size() > 0 && totalTrackCount > 0) {
                // 播完已加载的最后一集且还有未加载的章节时，加载下一页并继续播放
                if (playerManager.getCurrentIndex() != totalTrackCount - 1
                        && playerManager.getCurrentIndex() == chapterAdapter.getData().size() - 1 && chapterAdapter.getData().size() != totalTrackCount) {
                    loadTracks(true, false, true, false);
                }
            }
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            String trackTitle = null;
            PlayableModel sound = playerManager.getCurrSound();
            if (sound != null) {
                if (sound instanceof Track) {
                    Track track = (Track) sound;
                    trackTitle = track.getTrackTitle();
                } else if (sound instanceof Schedule) {
                    Schedule schedule = (Schedule) sound;
                    trackTitle = schedule.getRelatedProgram().getProgramName();
                } else if (sound instanceof Radio) {
                    Radio radio = (Radio) sound;
                    trackTitle = radio.getRadioName();
                }
            }

            mTvCurrentTime.setVisibility(View.VISIBLE);
            mTvTotalTime.setVisibility(View.VISIBLE);

            // Times are formatted by ToolUtil.formatDuration from the player's raw position and
            // duration.
            mTvCurrentTime.setText(ToolUtil.formatDuration(currPos));
            mTvTotalTime.setText(ToolUtil.formatDuration(duration));
            // Skipped while the user drags the thumb and when duration is 0, which avoids a
            // division by zero; e.g. currPos 30000 of 120000 gives 100*30000/120000 = 25.
            if (progressFollowing && duration != 0) {
                mSeekBar.setProgress((int) ((float) (100 * currPos) / duration));
            }
        }

        @Override
        public void onPlayPause() {
            Log.i("onStartPlayAds", "onPlayPause");
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_play);
        }

        @Override
        public void onPlayStop() {
            LogUtils.debug("onPlayStop");
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_play);
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            Log.i("onStartPlayAds", "onError " + exception.getMessage());
            mBtnPlayOrPause.setImageResource(R.drawable.ic_book_play);
            return false;
        }

        // While buffering, seeking is blocked and the bar and times are cleared until new progress
        // arrives.
        @Override
        public void onBufferingStart() {
            mSeekBar.setEnabled(false);
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            mTvCurrentTime.setVisibility(View.GONE);
            mTvTotalTime.setVisibility(View.GONE);

            mTvCurrentTime.setText("");
            mTvTotalTime.setText("");
        }

        @Override
        public void onBufferingStop() {
            // Only seeking is re-enabled; times come back with the next onPlayProgress.
            mSeekBar.setEnabled(true);

        }

        @Override
        public void onBufferProgress(int progress) {
            // Buffer level is shown on the secondary track of the same bar.
            mSeekBar.setSecondaryProgress(progress);
        }
    };

    /**
     * Reads the launch extras, connects the player, builds both lists, shows any playlist the
     * player already holds, then starts the last-play request when there is a network.
     */
    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        albumId = intent.getStringExtra("albumId");
        // "position" is the starting row and "page" the starting page; both must match the keys
        // written by start and startForResult.
        currentIndex = intent.getIntExtra("position", 0);
        page = intent.getIntExtra("page", 1);
        fromSource = intent.getIntExtra("isFrom", 0);
        historyTrackId = intent.getStringExtra("historyTrackId");

        // Passing this as callback sends every message to handleMessage on the main thread.
        handler = new Handler(this);

        playerManager = XmPlayerManager.getInstance(BookPlayActivity.this);
        // The SDK notification opens this activity; its id is the current time cut to an int.
        Notification notification = XmNotificationCreater
                .getInstanse(getApplicationContext())
                .initNotification(this, BookPlayActivity.class);
        playerManager.setNotificationForNoCrash((int) System.currentTimeMillis(), notification);
        // The listener removes itself on the first connection, so list-loop mode is set once per
        // registration.
        playerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                playerManager.removeOnConnectedListerner(this);
                playerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
            }
        });
        playerManager.addPlayerStatusListener(playerStatusListener);
        playerManager.addAdsStatusListener(adsStatusListener);

        // Both adapters start with no data and are filled by network callbacks.
        relatedAdapter = new BookRecommendListAdapter(R.layout.item_book_relate_list, null);
        mRecyclerRelated.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerRelated.setAdapter(relatedAdapter);
        // Nested scrolling is turned off so the related list scrolls with its parent instead of on
        // its own.
        mRecyclerRelated.setNestedScrollingEnabled(false);

        chapterLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerChapter.setLayoutManager(chapterLayoutManager);
        // The adapter gets playerManager as well as the layout, so it can read player state while
        // binding rows.
        chapterAdapter = new BookPlayChapterListAdapter(playerManager, R.layout.item_book_play_chapter_list, null);
        mRecyclerChapter.setAdapter(chapterAdapter);
        // Scrolling to the end of the chapter list appends the next page without changing what
        // plays.
        chapterAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadTracks(true, false, false, false);
            }
        });

        // For fromSource 1, reaching the top row asks for the page before firstPage; loadTracks
        // returns at once when firstPage is already 1, so it is safe to call on every scroll
        // event.
        mRecyclerChapter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    if (fromSource == 1) {
                        loadTracks(false, true, false, false);
                    }
                }
            }
        });

        // Any other source shows the player's current playlist; currentIndex from the extras must
        // be a valid index into it, or get throws.
        if (fromSource != 1) {
            if (null != playerManager && null != playerManager.getPlayList() && playerManager.getPlayList().size() > 0) {
                chapterAdapter.setNewData(playerManager.getPlayList());
                String trackTitle = "";
                // Title and introduction are set only when non-empty, so the layout's text stays
                // for empty fields.
                if (!TextUtils.isEmpty(playerManager.getPlayList().get(currentIndex).getTrackTitle())) {
                    trackTitle = playerManager.getPlayList().get(currentIndex).getTrackTitle();
                    mTvTrackName.setText(trackTitle);
                }

                FrescoUtils.loadImage(mImgBookCover, playerManager.getPlayList().get(currentIndex).getCoverUrlLarge(), mContext.getResources().getDimensionPixelSize(R.dimen.x358), mContext.getResources().getDimensionPixelSize(R.dimen.x358));

                String introduction = "";
                if (!TextUtils.isEmpty(playerManager.getPlayList().get(currentIndex).getTrackIntro())) {
                    introduction = playerManager.getPlayList().get(currentIndex).getTrackIntro();
                    mTvIntroduction.setText(introduction);
                }
            }
        }

        // A loading gif is played from a "res" URI that points at the mipmap resource id, then the
        // last-play request is sent.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            showLoadingView();
            Uri uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.mipmap.loading))
                    .build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            ((SimpleDraweeView) findViewById(R.id.loading_gif)).setController(controller);
            loadingAnimation = ((SimpleDraweeView) findViewById(R.id.loading_gif)).getController().getAnimatable();
            if (loadingAnimation != null && !loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
            loadLastPlayTracks();
        } else {
            // Without a network nothing is requested, so the chapter list keeps only what the
            // player already held.
            showNetworkError();
        }
    }

    /**
     * Playback pauses whenever this screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playerManager != null && playerManager.isPlaying()) {
            playerManager.pause();
        }
    }

    /**
     * Sizes the title spacer to the status bar height for the translucent bar, then sets the
     * controls to their locked start state.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.title_img).getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(layoutParams);
        Eyes.translucentStatusBar(this, true);
        mTitleBar.setTitleText(getString(R.string.book_play_title));
        // Play/pause and seek stay disabled until handleMessage starts the list; next stays
        // disabled until a later handler enables it.
        mBtnPreSound.setEnabled(true);
        mBtnNextSound.setEnabled(false);
        mBtnPlayOrPause.setEnabled(false);
        mSeekBar.setEnabled(false);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mTvCurrentTime.setVisibility(View.GONE);
        mTvTotalTime.setVisibility(View.GONE);
        mTvCurrentTime.setText("");
        mTvTotalTime.setText("");
    }

    /**
     * Navigation from the title bar uses skip(0), the same path as the back key, so history is
     * uploaded before finishing.
     */
    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(0);
            }
        });

        // Tapping a chapter hands the whole adapter list to the player starting at that row, then
        // hides the panel.
        mRecyclerChapter.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookPlayChapterListAdapter bookPlayChapterListAdapter = (BookPlayChapterListAdapter) adapter;
                Track item = bookPlayChapterListAdapter.getData().get(position);
                playerManager.playList(bookPlayChapterListAdapter.getData(), position);
                mLlChapter.setVisibility(View.GONE);
            }
        });

        // Tapping a related album opens BookDetailActivity for it.
        mRecyclerRelated.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookRecommendListAdapter recommendListAdapter = (BookRecommendListAdapter) adapter;
                Album item = recommendListAdapter.getItem(position);
                BookDetailActivity.start(BookPlayActivity.this, item);
            }
        });

        // Seeking is done only when the drag ends.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops onPlayProgress from moving the thumb while the finger is down.
                progressFollowing = false;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks by fraction of the bar: progress 40 of max 100 seeks to 0.4 of the sound,
                // then auto-update resumes.
                playerManager.seekToByPercent((float) seekBar.getProgress() / seekBar.getMax());
                progressFollowing = true;
            }
        });
    }

    /**
     * 获取更多数据
     *
     * @param isLoadMore       是否是加载更多数据
     * @param isLoadPrevious   是否是加载之前的数据
     * @param isPlayNext       是否是播放后面的节目
     * @param isPlayPrevious   是否是播放前面的节目
     */
    private void loadTracks(final boolean isLoadMore, final boolean isLoadPrevious, final boolean isPlayNext, final boolean
            isPlayPrevious) {
        // Loading more and loading earlier pages in one call are refused with a toast.
        if (isLoadMore && isLoadMore == isLoadPrevious) {
            ToastUtils.show("不能为相同值");
            return;
        }

        // The chapter list holds the pages firstPage to page. The next page follows page, the
        // previous one precedes firstPage and stops at page 1. The number is advanced before the
        // request; onError puts it back so that a failed page can be asked for again.
        final int oldPage = page;
        final int oldFirstPage = firstPage;
        // E.g. page 3 becomes 4 and page 4 is asked for; on failure it goes back to 3.
        if (isLoadMore) {
            if (1 == page) {
                page = 2;
            } else {
                page++;
            }
        } else if (isLoadPrevious) {
            if (firstPage <= 1) {
                return;
            }
            firstPage--;
        } else {
            // With neither flag set, the list is rebuilt from page 1 and both page markers reset.
            page = 1;
            firstPage = 1;
        }

        Map<String, String> params = new HashMap<>();
        // Earlier-page loads ask for the new firstPage, every other load for page; e.g. firstPage
        // 3 becomes 2 and page 2 is requested.
        params.put("page", "" + (isLoadPrevious ? firstPage : page));
        params.put("count", "" + Const.pageSize);
        params.put("album_id", albumId);

        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                List<Track> tracks = trackList.getTracks();
                // New rows go to the end and the player gets the grown list with its current index
                // unchanged, since earlier rows did not move.
                if (isLoadMore) {
                    if (null != tracks && tracks.size() > 0) {
                        chapterAdapter.addData(tracks);
                        playerManager.setPlayList(chapterAdapter.getData(), playerManager.getCurrentIndex());
                        // The play-next request comes from handleNavigation or onSoundPlayComplete
                        // at the last loaded row; the next track now exists, so it is played.
                        if (isPlayNext) {
                            playerManager.playNext();
                            mBtnNextSound.setEnabled(true);
                        }
                        // Only the rows of the new page are searched; with a page size of 20 and
                        // page 3 that is indexes 40 to 59.
                        if (!trackLocated && fromSource == 1) {
                            for (int i = (page - 1) * Const.pageSize; i < (page - 1) * Const.pageSize + tracks.size(); i++) {
                                if (historyTrackId.equals(String.valueOf(chapterAdapter.getData().get(i).getDataId()))) {
                                    currentIndex = i;
                                    trackLocated = true;
                                    handler.sendEmptyMessage(2);
                                    break;
                                }
                            }
                        }
                        // A page shorter than the page size is taken as the album's end; a full
                        // page while the history track is still unfound chains another load, so
                        // pages keep loading until it is found or a short page arrives.
                        if (tracks.size() < Const.pageSize) {
                            chapterAdapter.loadMoreEnd();
                        } else {
                            chapterAdapter.loadMoreComplete();
                            if (!trackLocated && fromSource == 1) {
                                loadTracks(true, false, false, false);
                            }
                        }
                    } else {
                        // An empty page also ends load-more.
                        chapterAdapter.loadMoreEnd();
                    }
                } else if (isLoadPrevious) {
                    if (null != tracks && tracks.size() > 0) {
                        // The player's index is moved by the same amount as currentIndex so the
                        // current sound keeps its place in the longer list.
                        chapterAdapter.addData(0, tracks);
                        // The rows in front shift the current track by the page's size.
                        currentIndex += tracks.size();
                        playerManager.setPlayList(chapterAdapter.getData(), playerManager.getCurrentIndex() + tracks.size());
                        // After 20 rows are added in front, row 19 is the track just before the
                        // old first row, so that is what "previous" plays.
                        if (isPlayPrevious) {
                            playerManager.playList(chapterAdapter.getData(), tracks.size() - 1);
                            mBtnPreSound.setEnabled(true);
                        }
                    }
                } else {
                    // A fresh load replaces all rows; the search and chaining rules match the
                    // load-more branch.
                    if (null != tracks && tracks.size() > 0) {
                        chapterAdapter.setNewData(tracks);
                        if (!trackLocated && fromSource == 1) {
                            for (int i = (page - 1) * Const.pageSize; i < (page - 1) * Const.pageSize + tracks.size(); i++) {
                                if (historyTrackId.equals(String.valueOf(chapterAdapter.getData().get(i).getDataId()))) {
                                    currentIndex = i;
                                    trackLocated = true;
                                    handler.sendEmptyMessage(2);
                                    break;
                                }
                            }
                        }
                        if (tracks.size() < Const.pageSize) {
                            chapterAdapter.loadMoreEnd();
                        } else {
                            chapterAdapter.loadMoreComplete();
                            if (!trackLocated && fromSource == 1) {
                                loadTracks(true, false, false, false);
                            }
                        }
                    } else {
                        // With no tracks on page 1 the empty-state view is shown.
                        showEmptyState();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Paging failures restore both page markers and mark load-more failed so it can be
                // retried; a failed fresh load shows the load-error view.
                if (isLoadMore || isLoadPrevious) {
                    page = oldPage;
                    firstPage = oldFirstPage;
                    chapterAdapter.loadMoreFail();
                } else {
                    showLoadError();
                }
            }
        });
    }

    /**
     * Fills the related list with the first page of albums related to the track.
     */
    private void loadRelatedAlbums(String trackId) {
        // Only page 1 is requested, sized by Const.pageSize.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("count", "" + Const.pageSize);
        params.put("trackId", trackId);
        CommonRequest.getRelativeAlbumsUseTrackId(params, new IDataCallBack<RelativeAlbums>() {
            @Override
            public void onSuccess(@Nullable RelativeAlbums relativeAlbums) {
                List<Album> albums = relativeAlbums.getRelativeAlbumList();
                relatedAdapter.setNewData(albums);
                // The related section is shown only when at least one album came back.
                mLlRelated.setVisibility(albums != null && albums.size() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Asks for the page of the album that holds historyTrackId, which is where playback resumes.
     */
    private void loadLastPlayTracks() {
        Map<String, String> params = new HashMap<>();
        params.put("album_id", albumId);
        params.put("track_id", historyTrackId);
        params.put("count", "" + Const.pageSize);

        CommonRequest.getLastPlayTracks(params, new IDataCallBack<LastPlayTrackList>() {
            @Override
            public void onSuccess(@Nullable LastPlayTrackList lastPlayTrackList) {
                hideLoadingView();
                // The album total comes from the last-play response. totalTrackCount gates the
                // "next" button and the auto-advance in onSoundPlayComplete; while it is 0 both do
                // nothing.
                totalTrackCount = lastPlayTrackList.getTotalCount();

                // For fromSource 0, playback starts from whatever the chapter list holds, which in
                // initData came from the player's own playlist.
                if (fromSource == 0) {
                    handler.sendEmptyMessage(2);
                }

                // For fromSource 1, the returned page replaces the list and the history track is
                // searched in all of its rows.
                if (fromSource == 1) {
                    List<Track> tracks = lastPlayTrackList.getTracks();
                    if (null != tracks && tracks.size() > 0) {
                        // The list is then the response's page alone.
                        page = firstPage = lastPlayTrackList.getPageid();
                        chapterAdapter.setNewData(tracks);
                        if (!trackLocated && fromSource == 1) {
                            for (int i = 0; i < chapterAdapter.getData().size(); i++) {
                                if (historyTrackId.equals(String.valueOf(chapterAdapter.getData().get(i).getDataId()))) {
                                    currentIndex = i;
                                    trackLocated = true;
                                    handler.sendEmptyMessage(2);
                                    break;
                                }
                            }
                        }
                    } else {
                        // If the last-play page is empty, the album is loaded from page 1 and
                        // searched there.
                        loadTracks(false, false, false, false);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // On failure the start message is still posted after 300 ms; handleMessage shows a
                // no-data toast if the list is empty.
                hideLoadingView();
                handler.sendEmptyMessageDelayed(2, 300);
            }
        });
    }

    /**
     * Opens this screen with extras under the keys initData reads; isFrom picks the fromSource
     * behaviour.
     */
    public static void start(Activity activity, String albumId, int page, int position, int isFrom, String
            historyTrackId) {
        Intent intent = new Intent(activity, BookPlayActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("position", position);
        intent.putExtra("page", page);
        intent.putExtra("isFrom", isFrom);
        intent.putExtra("historyTrackId", historyTrackId);
        activity.startActivity(intent);
    }

    /**
     * Same extras as start; for isFrom 1 the caller gets result code 102 when this screen closes
     * through handleNavigation.
     */
    public static void startForResult(Activity activity, String albumId, int page, int position, int isFrom, String
            historyTrackId, int requestCode) {
        Intent intent = new Intent(activity, BookPlayActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("position", position);
        intent.putExtra("page", page);
        intent.putExtra("isFrom", isFrom);
        intent.putExtra("historyTrackId", historyTrackId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_book_play;
    }

    /**
     * Handles the chapter icon, the chapter panel, prev, play/pause, next and "more" in one
     * method.
     */
    @OnClick({R.id.iv_chapter_show, R.id.ll_chapter, R.id.pre_sound, R.id.play_or_pause, R.id.next_sound, R.id.tv_recommend_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_chapter_show:
                if (mLlChapter.getVisibility() == View.VISIBLE) {
                    mLlChapter.setVisibility(View.GONE);
                } else {
                    // Scrolling with offset 0 puts the current row at the top of the panel before
                    // it is shown.
                    if (currentIndex != -1) {
                        mRecyclerChapter.scrollToPosition(currentIndex);
                        ((LinearLayoutManager) mRecyclerChapter.getLayoutManager()).scrollToPositionWithOffset(currentIndex, 0);
                    }
                    mLlChapter.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_chapter:
                mLlChapter.setVisibility(View.GONE);
                break;
            case R.id.pre_sound:
                // Prev and next are disabled at once so repeated taps do not queue uploads;
                // handleNavigation enables them again.
                mBtnPreSound.setEnabled(false);
                skip(1);
                break;
            case R.id.play_or_pause:
                // Toggles on the player's own state, so the icon follows through onPlayStart and
                // onPlayPause.
                if (playerManager.isPlaying()) {
                    playerManager.pause();
                } else {
                    playerManager.play();
                }
                break;
            case R.id.next_sound:
                mBtnNextSound.setEnabled(false);
                skip(2);
                break;
            case R.id.tv_recommend_more:
                // Opens the recommendation list for the current sound's data id, and does nothing
                // if no sound is loaded.
                if (playerManager.getCurrSound() != null) {
                    BookRecommendListActivity.start(this, String.valueOf(playerManager.getCurrSound().getDataId()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops the player listener and any pending start message so handleMessage cannot run after
     * destroy, then releases the shared player and request singletons.
     */
    @Override
    protected void onDestroy() {
        if (playerManager != null) {
            playerManager.removePlayerStatusListener(playerStatusListener);
        }
        if (handler != null) {
            handler.removeMessages(2);
        }
        XmPlayerManager.release();
        CommonRequest.release();
        super.onDestroy();
    }

    /**
     * A first back press (repeat count 0) goes through skip(0) and is consumed; held-key repeats
     * fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    skip(0);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message 2 needs chapter rows and a connected player: with no rows it shows a toast and
     * stops, and when not yet connected it posts itself again after 300 ms until the player
     * connects or the activity is destroyed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2) {
            if (chapterAdapter == null || chapterAdapter.getData() == null || chapterAdapter.getData().size() <= 0) {
                DialogUtils.getInstance().dismissLoadingDialog();
                ToastUtils.show(getString(R.string.play_video_no_data));
                return false;
            }
            if (null != playerManager && playerManager.isConnected()) {
                DialogUtils.getInstance().dismissLoadingDialog();
                // The whole chapter list becomes the playlist, started at currentIndex, and every
                // playback control is enabled.
                playerManager.playList(chapterAdapter.getData(), currentIndex);
                mBtnPreSound.setEnabled(true);
                mBtnNextSound.setEnabled(true);
                mBtnPlayOrPause.setEnabled(true);
                mSeekBar.setEnabled(true);
                Log.i("onStartPlayAds", "playList");
            } else {
                handler.sendEmptyMessageDelayed(2, 300);
            }
        }
        return false;
    }

    /**
     * Direction 0 closes the screen, 1 goes back a track and 2 forward; each first uploads the
     * listen, with a loading dialog shown during the request.
     */
    private void skip(final int direction) {
        DialogUtils.getInstance().showLoadingDialog(this, R.layout.loading);
        String trackId = "";
        String breakSeconds = "";
        PlayableModel sound = playerManager.getCurrSound();
        if (sound != null) {
            if (sound instanceof Track) {
                // Break point is the bar percentage times the track duration: 25 with a duration
                // of 240 gives 60. For sounds other than Track, the id and break point are sent
                // empty.
                breakSeconds = String.valueOf(mSeekBar.getProgress() * ((Track) sound).getDuration() / 100);
                trackId = String.valueOf(sound.getDataId());
            } else if (sound instanceof Schedule) {

            } else if (sound instanceof Radio) {

            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("content_type", "1");
        params.put("album_id", albumId);
        params.put("track_id", trackId);
        params.put("play_begin_at", String.valueOf(playBeginTime));
        params.put("play_end_at", String.valueOf(TimeUtils.getCurrentTimeMillis()));
        params.put("break_second", breakSeconds);

        // Success and failure both close the dialog and navigate, so a failed upload never blocks
        // navigation.
        CommonRequest.uploadHistory(params, new IDataCallBack<PostResponse>() {
            @Override
            public void onSuccess(@Nullable PostResponse postResponse) {
                DialogUtils.getInstance().dismissLoadingDialog();
                handleNavigation(direction);
            }

            @Override
            public void onError(int code, String message) {
                DialogUtils.getInstance().dismissLoadingDialog();
                handleNavigation(direction);
            }
        });
    }

    /**
     * Carries out the move asked for by skip once the history upload has returned.
     */
    private void handleNavigation(int direction) {
        if (direction == 1) { // previous
            // Previous needs a connected player with a non-empty playlist; otherwise the button
            // stays disabled.
            if (playerManager != null && playerManager.isConnected() && null != playerManager.getPlayList() && playerManager.getPlayList().size() > 0) {
                // The first track is reached at index 0 for fromSource 0. For fromSource 1 it is
                // reached only at index 0 when the list starts at page 1; index 0 of a list that
                // starts at a later page loads the previous page instead.
                if ((fromSource == 0 && playerManager.getCurrentIndex() == 0) || fromSource == 1 && playerManager.getCurrentIndex() == 0 && firstPage == 1) {
                    ToastUtils.show(R.string.ximalaya_play_first);
                    mBtnPreSound.setEnabled(true);
                } else if (fromSource == 1 && playerManager.getCurrentIndex() == 0) {
                    // Loads the page before firstPage and plays its last row, handled by
                    // loadTracks's previous-page branch.
                    loadTracks(false, true, false, true);
                } else {
                    playerManager.playPre();
                    mBtnPreSound.setEnabled(true);
                }
            } else {
                // Without a usable playlist the button is left disabled, since there is nothing to
                // step through.
                mBtnPreSound.setEnabled(false);
            }
        } else if (direction == 2) { // next
            // Next also needs totalTrackCount, so before the last-play response arrives the button
            // stays disabled.
            if (playerManager != null && playerManager.isConnected() && null != playerManager.getPlayList() && playerManager.getPlayList().size() > 0 && totalTrackCount > 0) {
                // E.g. with total 50, index 49 is the album's last track and only the end toast is
                // shown.
                if (playerManager.getCurrentIndex() == totalTrackCount - 1) {
                    ToastUtils.show(R.string.ximalaya_play_end);
                    mBtnNextSound.setEnabled(true);
                } else if (playerManager.getCurrentIndex() == chapterAdapter.getData().size() - 1 && chapterAdapter.getData().size() != totalTrackCount) {
                    loadTracks(true, false, true, false);
                } else {
                    playerManager.playNext();
                    mBtnNextSound.setEnabled(true);
                }
            } else {
                mBtnNextSound.setEnabled(false);
            }
        } else if (direction == 0) {
            // Callers that passed isFrom 1 receive result code 102 with an empty intent.
            if (fromSource == 1) {
                Intent intent = new Intent();
                setResult(102, intent);
            }
            finish();
        }
    }
}
