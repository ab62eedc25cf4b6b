/*
 * Lists the user's play history from the Ximalaya open SDK and reopens the player at a tapped
 * entry. loadData() starts the first fetch through loadHistory(), whose callback keeps only
 * entries of content type 1 and fills the adapter. A tap stores the album and track ids in fields,
 * initialises the player manager if it is not connected, and posts message 2. handleMessage() then
 * polls every 300 ms until the player service is connected and opens BookPlayActivity for a
 * result. A matching result reloads the history, and onDestroy() removes any pending poll.
 */
package com.gartenix.liugang.activity.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.adapter.book.BookHistoryListAdapter;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.utils.DialogUtils;
import com.gartenix.liugang.utils.Const;
import com.gartenix.liugang.utils.NetworkUtils;
import com.gartenix.liugang.utils.status.Eyes;
import com.gartenix.liugang.utils.util.StatusBarUtil;
import com.gartenix.liugang.view.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistory;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistoryList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayHistoryActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.recycler_history)
    RecyclerView mRecyclerHistory;
    private BookHistoryListAdapter adapter;
    /**
     * One-based page counter: loadHistory() moves it, and its error callback restores it after a
     * failed load-more.
     */
    private int page = 1;
    /**
     * Set by an item tap and read later by handleMessage(), so if several taps happen before the
     * player connects, the last one wins.
     */
    private String albumId, trackId;
    private Handler handler;


    @Override
    public void initView(Bundle savedInstanceState) {
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.title_img).getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(layoutParams);
        Eyes.translucentStatusBar(this, true);
        mTitleBar.setTitleText(getString(R.string.play_history_title));
        // Bound to the looper of the thread running initView, with this activity as its callback.
        handler = new Handler(this);
        adapter = new BookHistoryListAdapter(R.layout.item_book_history_list, null);

        mRecyclerHistory.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerHistory.setAdapter(adapter);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerHistory.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The loading dialog stays up until handleMessage() finds the player connected.
                DialogUtils.getInstance().showLoadingDialog(PlayHistoryActivity.this, R.layout.loading);
                // Stored as strings, the form in which handleMessage() passes them to
                // BookPlayActivity.startForResult.
                albumId = String.valueOf(((BookHistoryListAdapter) adapter).getItem(position).getHistoryAlbum().getAlbumId());
                trackId = String.valueOf(((BookHistoryListAdapter) adapter).getItem(position).getHistoryAlbum().getTrackId());
                // init() runs only when the manager exists but is not yet connected. The
                // connection may not be immediate, so the player is opened by polling through the
                // handler rather than here.
                if (XmPlayerManager.getInstance(PlayHistoryActivity.this) != null && !XmPlayerManager.getInstance(PlayHistoryActivity.this).isConnected()) {
                    XmPlayerManager.getInstance(PlayHistoryActivity.this).init();
                }
                handler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        // With no connection nothing is loaded and no error view is shown.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            loadHistory(false);
        }
    }


    private void loadHistory(final boolean loadMore) {
        if (!loadMore) {
            showLoadingView();
        }
        final int oldPage = page;
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        Map<String, String> params = new HashMap<>();
        CommonRequest.getPlayHistoryByUid(params, new IDataCallBack<PlayHistoryList>() {
            @Override
            public void onSuccess(PlayHistoryList playHistoryList) {
                onHistoryLoaded(playHistoryList);
            }

            public void onHistoryLoaded(PlayHistoryList playHistoryList) {
                List<PlayHistory> histories = playHistoryList.getPlayHistory();
                List<PlayHistory> dataList = new ArrayList<>();
                // Keep only entries with content type 1
                for (int i = 0; i < histories.size(); i++) {
                    if (1 == histories.get(i).getContentType()) {
                        dataList.add(histories.get(i));

                    }
                }
                // On a first load the page-size check counts the filtered rows. If Const.pageSize
                // were 20 and 20 entries came back with 5 of another type, 15 rows show and
                // loadMoreEnd() closes paging.
                if (!loadMore) {
                    if (dataList != null && dataList.size() > 0) {

                        adapter.setNewData(dataList);

                        if (dataList.size() < Const.pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        hideLoadingView();
                    } else {
                        // Also reached when every entry had another content type.
                        showEmptyState();
                    }
                } else {
                    List<PlayHistory> moreHistories = playHistoryList.getPlayHistory();

                    if (moreHistories != null && moreHistories.size() > 0) {
                        adapter.addData(moreHistories);

                        if (moreHistories.size() < Const.pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed load-more restores the previous page and marks the footer as failed; a
                // failed first load shows the load-error view, with no toast in either case.
                if (loadMore) {
                    page = oldPage;
                    adapter.loadMoreFail();
                } else {
                    showLoadError();
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_play_history;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 2 is the only one handled; an item tap posts it, and this method posts it again.
        if (msg.what == 2) {
            // Wait until the player service is connected before opening the player
            if (XmPlayerManager.getInstance(this) != null && XmPlayerManager.getInstance(this).isConnected()) {
                DialogUtils.getInstance().dismissLoadingDialog();
                BookPlayActivity.startForResult(this, albumId, 1, 0,
                        1, trackId, 0x65);
            } else {
                // Polls again in 300 ms, repeating with no limit until the player connects or
                // onDestroy() removes the message.
                handler.sendEmptyMessageDelayed(2, 300);
            }
        }
        // Returning false lets Handler also run its own handleMessage, which does nothing unless
        // overridden.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The history reloads from page 1 only when the player opened with request code 0x65
        // returns result code 0x66.
        if (requestCode == 0x65 && resultCode == 0x66) {

            loadHistory(false);
        }
    }


    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops a pending connection check so no poll opens the player after this screen is gone.
            handler.removeMessages(2);
        }
        super.onDestroy();
    }
}
