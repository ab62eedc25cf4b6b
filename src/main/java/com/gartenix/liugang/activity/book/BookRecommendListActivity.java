/*
 * Shows a paged list of albums related to one track, fetched through the Ximalaya open SDK with
 * the track id carried in the launching intent. start() puts that id in the intent, loadData()
 * reads it and makes the first request, and the adapter's load-more listener set in initEvents()
 * asks for further pages. Both paths go through loadRelatedAlbums(), whose callback shares the
 * page counter with it. The first load replaces the list, later loads append to it, and a short
 * page ends paging.
 */
package com.gartenix.liugang.activity.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.adapter.book.BookRecommendListAdapter;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.utils.Const;
import com.gartenix.liugang.utils.NetworkUtils;
import com.gartenix.liugang.utils.status.Eyes;
import com.gartenix.liugang.utils.util.StatusBarUtil;
import com.gartenix.liugang.utils.util.ToastUtils;
import com.gartenix.liugang.view.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookRecommendListActivity extends BaseActivity {
    /**
     * Read from the intent in loadData() and put in the request parameters unchanged; it is null
     * if the launcher did not use start().
     */
    private String trackId;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.list_recycler)
    RecyclerView mListRecycler;
    private BookRecommendListAdapter adapter;
    /**
     * One-based number of the page last requested: reset to 1 by a fresh load, raised by each
     * load-more, and restored by onError after a failed load-more.
     */
    private int page = 1;


    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Must be read before the first request, because loadRelatedAlbums() sends it with every
        // page.
        trackId = getIntent().getStringExtra("trackId");


        if (NetworkUtils.isNetworkConnected(mContext)) {
            loadRelatedAlbums(false);
        } else {
            // Without a connection no request is made and no retry is set up here.
            showNetworkError();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The title_img view takes the status bar's height, which reserves that strip when the
        // status bar is made translucent on the next lines.
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.title_img).getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(layoutParams);
        Eyes.translucentStatusBar(this, true);
        mTitleBar.setTitleText(getString(R.string.related_suggestion_title));

        // Passing null starts the adapter with an empty list; rows arrive later through
        // setNewData() and addData().
        adapter = new BookRecommendListAdapter(R.layout.item_book_relate_list, null);

        mListRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mListRecycler.setAdapter(adapter);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter asks for more only while loading is still open, that is after
        // loadMoreComplete() rather than loadMoreEnd().
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadRelatedAlbums(true);
            }
        });
    }

    private void loadRelatedAlbums(final boolean loadMore) {
        // Kept so onError can roll the counter back. For example, a load-more from page 2 sends
        // page 3; if it fails, page returns to 2, so the next attempt asks for 3 again.
        final int oldPage = page;
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        // Only the first load covers the screen with the loading view; a load-more uses the
        // adapter's footer instead.
        if (!loadMore) {
            showLoadingView();
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("count", "" + Const.pageSize);
        params.put("trackId", trackId);
        CommonRequest.getRelativeAlbumsUseTrackId(params, new IDataCallBack<RelativeAlbums>() {

            @Override
            public void onSuccess(RelativeAlbums relativeAlbums) {
                handleAlbums(relativeAlbums);
            }

            // A first load replaces the adapter data, and shows the empty state when nothing comes
            // back; a later load appends. In both cases a page shorter than Const.pageSize closes
            // paging. If pageSize were 20, a page of 20 albums calls loadMoreComplete() so page 2
            // can be requested, while a page of 13 calls loadMoreEnd() and stops.
            public void handleAlbums(RelativeAlbums relativeAlbums) {
                if (!loadMore) {
                    List<Album> relatedAlbums = relativeAlbums.getRelativeAlbumList();

                    if (relatedAlbums != null && relatedAlbums.size() > 0) {

                        adapter.setNewData(relatedAlbums);

                        if (relatedAlbums.size() < Const.pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        hideLoadingView();
                    } else {
                        showEmptyState();
                    }
                } else {
                    List<Album> relatedAlbums = relativeAlbums.getRelativeAlbumList();

                    if (relatedAlbums != null && relatedAlbums.size() > 0) {
                        adapter.addData(relatedAlbums);

                        if (relatedAlbums.size() < Const.pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // An empty later page just ends paging and leaves the albums already shown
                        // in place.
                        adapter.loadMoreEnd();
                    }
                }
            }


            @Override
            public void onError(int code, String message) {
                // The message from the SDK is toasted for both kinds of failure.
                ToastUtils.showShort(message);
                if (loadMore) {
                    page = oldPage;
                    // loadMoreFail() lets the adapter offer the same load again, which then asks
                    // for the restored page.
                    adapter.loadMoreFail();
                } else {
                    showLoadError();
                }
            }
        });
    }

    /**
     * Opens the albums related to one track.
     */
    public static void start(Activity activity, String trackId) {
        // This extra key must match the one loadData() reads.
        Intent intent = new Intent(activity, BookRecommendListActivity.class);
        intent.putExtra("trackId", trackId);
        activity.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_book_recommend_list;
    }
}
