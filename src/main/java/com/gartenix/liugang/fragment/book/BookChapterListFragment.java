/*
 * Shows a paged list of an album's tracks fetched with CommonRequest.getTracks, and on a tap hands
 * them to XmPlayerManager and opens BookPlayActivity. initData reads album_id and loads page 1,
 * and the adapter's load-more listener appends later pages through the same loadTracks method. A
 * tap stores the row index, initializes the player if it is not yet connected, then posts message
 * 2. handleMessage retries every 300 ms until the player connects, sets the loaded tracks as the
 * playlist, and starts the activity; onDestroy removes pending message 2 so this polling stops
 * with the fragment.
 */
package com.gartenix.liugang.fragment.book;

import android.app.Notification;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.gartenix.liugang.R;
import com.gartenix.liugang.activity.book.BookPlayActivity;
import com.gartenix.liugang.adapter.book.BookChapterListAdapter;
import com.gartenix.liugang.base.BaseFragment;
import com.gartenix.liugang.utils.DialogUtils;
import com.gartenix.liugang.utils.Const;
import com.gartenix.liugang.utils.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑页面 章节列表
 *
 *
 */
public class BookChapterListFragment extends BaseFragment implements Handler.Callback {

    private RecyclerView recyclerView;
    private BookChapterListAdapter adapter;
    /**
     * Page most recently requested. It is reset to 1 by a fresh load, raised by load-more, and
     * restored if that load-more fails.
     */
    private int page = 1;
    private String albumId;
    /**
     * Index of the tapped row, read later by handleMessage; -1 until a row is tapped.
     */
    private int position = -1;
    private Handler handler;

    public static BookChapterListFragment newInstance(Bundle bundle) {
        BookChapterListFragment fragment = new BookChapterListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_book_chapter_list, null);
        recyclerView = view.findViewById(R.id.recycler_chapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BookChapterListAdapter(R.layout.item_book_chapter_list, null);
        recyclerView.setAdapter(adapter);
        // Handler whose messages go to this fragment's handleMessage, on the looper of the thread
        // running createView.
        handler = new Handler(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadTracks(true);
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // albumId must be set before loadTracks runs, because it goes into the request parameters.
        albumId = getArguments().getString("album_id");
        if (NetworkUtils.isNetworkConnected(mContext)) {
            loadTracks(false);
        } else {
            showNoNetworkView();
        }
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                DialogUtils.getInstance().showLoadingDialog(mContext, R.layout.loading);
                BookChapterListFragment.this.position = position;
                // Only when a player instance exists but is not connected, build a notification
                // that targets BookPlayActivity and initialize the player with it. The current
                // time cast to int serves as the notification id.
                if (XmPlayerManager.getInstance(mContext) != null && !XmPlayerManager.getInstance(mContext).isConnected()) {
                    Notification notification = XmNotificationCreater.getInstanse(mContext.getApplicationContext()).initNotification(mContext, BookPlayActivity.class);
                    XmPlayerManager.getInstance(mContext).init((int) System.currentTimeMillis(), notification);
                    XmPlayerManager.getInstance(mContext).setNotificationForNoCrash((int) System.currentTimeMillis(), notification);
                }
                // Playback is not started here because the connection may not be ready yet;
                // handleMessage waits for it.
                handler.sendEmptyMessage(2);
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 2 is the only one handled, and it re-posts itself every 300 ms until the player
        // reports connected. Returning false lets the Handler's own handleMessage run as well.
        if (msg.what == 2) {
            if (XmPlayerManager.getInstance(mContext) != null && XmPlayerManager.getInstance(mContext).isConnected()) {
                String trackId = String.valueOf(adapter.getItem(position).getDataId());
                // The whole loaded list becomes the playlist, starting at the tapped index. For
                // example, a tap on row 3 of 40 loaded tracks starts playback at index 3 of those
                // 40.
                XmPlayerManager.getInstance(mContext).setPlayList(adapter.getData(), position);
                XmPlayerManager.getInstance(mContext).getPlayList();
                DialogUtils.getInstance().dismissLoadingDialog();
                BookPlayActivity.start(mContext, albumId, page, position, 0, trackId);
            } else {
                // player service not connected yet, retry later
                handler.sendEmptyMessageDelayed(2, 300);
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            // Dropping the pending retry keeps the polling loop from firing after the fragment is
            // destroyed.
            handler.removeMessages(2);
        }
        super.onDestroy();
        // Cancels OkGo requests tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    private void loadTracks(final boolean loadMore) {
        if (!loadMore) {
            showLoadingView();
        }
        // Keeps the previous page so a failed load-more can undo its increment. For example, page
        // 2 becomes 3 for the request and goes back to 2 on error.
        final int oldPage = page;
        if (loadMore) {
            page += 1;
        } else {
            page = 1;
        }
        Map<String, String> param = new HashMap<>();
        param.put("page", "" + page);
        param.put("count", "" + Const.pageSize);
        param.put("album_id", albumId);
        CommonRequest.getTracks(param, new IDataCallBack<TrackList>() {

            @Override
            public void onSuccess(TrackList trackList) {
                handleTracks(trackList);
            }

            public void handleTracks(TrackList trackList) {
                if (!loadMore) {
                    List<Track> list = trackList.getTracks();
                    // A null or empty first page shows the empty view instead of the list.
                    if (list != null && list.size() > 0) {
                        adapter.setNewData(list);
                        // A page shorter than Const.pageSize means no more tracks exist, so
                        // load-more is ended; a full page leaves it enabled. For example, if the
                        // page size were 20, a page of 15 tracks ends it.
                        if (list.size() < Const.pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        showContentView();
                    } else {
                        showEmptyView();
                    }
                } else {
                    List<Track> list = trackList.getTracks();
                    if (list != null && list.size() > 0) {
                        adapter.addData(list);
                        if (list.size() < Const.pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // An empty later page ends load-more, and page keeps its raised value.
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed load-more restores the page and lets the adapter offer a retry. A
                // failed first load shows the error view instead.
                if (loadMore) {
                    page = oldPage;
                    adapter.loadMoreFail();
                } else {
                    showErrorView();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The request client is shared with the other screens, which release it.
        super.onDestroyView();
    }

}
