/*
 * Shows a paged list of audio albums for one category passed in through intent extras, with a side
 * drawer of metadata filters. loadData fetches the filter metadata and the first page of albums
 * together. Scrolling to the end appends the next page, and submitting the drawer rebuilds an
 * attribute string and reloads from page 1 through the metadata album endpoint. The load-more
 * listener, the drawer submit and the request callbacks share the page, filterApplied and
 * filterAttributes fields, so every later page uses whichever endpoint and filter the last fresh
 * load chose.
 */
package com.gartenix.liugang.activity.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.liugang.R;
import com.gartenix.liugang.adapter.book.BookFilterAdapter;
import com.gartenix.liugang.adapter.book.BookListAdapter;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.utils.Const;
import com.gartenix.liugang.utils.NetworkUtils;
import com.gartenix.liugang.utils.status.Eyes;
import com.gartenix.liugang.utils.util.StatusBarUtil;
import com.gartenix.liugang.utils.util.ToastUtils;
import com.gartenix.liugang.view.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.metadata.Attributes;
import com.ximalaya.ting.android.opensdk.model.metadata.MetaDataList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:有声书列表
 */
public class BookListActivity extends BaseActivity {
    /**
     * These views are assigned by BookListActivity_ViewBinding from the matching ids, and its
     * unbind sets them back to null.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_book_list)
    RecyclerView mRecyclerBookList;
    @BindView(R.id.txt_cancel)
    TextView mTxtCancel;
    @BindView(R.id.txt_submit)
    TextView mTxtSubmit;
    @BindView(R.id.sort_recycler)
    RecyclerView mSortRecycler;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.layout_filter)
    RelativeLayout mLayoutFilter;

    private BookListAdapter bookAdapter;

    /**
     * One-based page number sent as the page parameter. loadAlbums resets it to 1 for a fresh
     * load, advances it for load-more, and rolls it back when a load-more request fails.
     */
    private int page = 1;       //当前页数
    /**
     * Read from the intent in loadData and sent as category_id by both the metadata request and
     * the album requests.
     */
    private String categoryId;  //分类ID

    /**
     * Animatable of the loading gif, looked up on each fresh load; onDestroy drops the reference.
     */
    private Animatable loadingAnimation;

    private BookFilterAdapter filterAdapter;

    /**
     * Semicolon-joined key:value pairs built on drawer submit. It may become null when no selected
     * attribute has a key.
     */
    private String filterAttributes = "";
    /**
     * Once drawer submit sets this to true it is never cleared here, so every later load-more also
     * goes to the metadata album endpoint.
     */
    private boolean filterApplied = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sizes the title_img view to the status bar height so the content below it clears the
        // translucent status bar set on the next lines.
        ViewGroup.LayoutParams lp = findViewById(R.id.title_img).getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(lp);
        Eyes.translucentStatusBar(this, true);
        // Falls back to the default title string when the categoryName extra is missing or empty.
        String categoryName = TextUtils.isEmpty(getIntent().getStringExtra("categoryName")) ?
                getString(R.string.book_list_title) :
                getIntent().getStringExtra("categoryName");
        mTitleBar.setTitleText(categoryName);
        // Both adapters start with no data; the request callbacks fill them.
        bookAdapter = new BookListAdapter(R.layout.item_book_list, null);
        mRecyclerBookList.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerBookList.setAdapter(bookAdapter);

        filterAdapter = new BookFilterAdapter(R.layout.item_book_filter, null);
        mSortRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mSortRecycler.setAdapter(filterAdapter);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Load-more passes the current filter state so appended pages match the filter of the
        // first page.
        bookAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadAlbums(filterApplied, filterAttributes, true);
            }
        });
        mTitleBar.setRightImageView(mContext.getResources().getDrawable(R.drawable.ic_exam_filter),
                mContext.getResources().getDimensionPixelOffset(R.dimen.x42),
                mContext.getResources().getDimensionPixelOffset(R.dimen.x42));
        mTitleBar.setRightClick(new TitleBar.OnRightClick() {
            @Override
            public void onItemClick(View view) {
                mDrawerLayout.openDrawer(mLayoutFilter);
            }
        });
        mRecyclerBookList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped album is taken from the adapter at the clicked position and handed to
                // the detail screen.
                Album album = ((BookListAdapter) adapter).getItem(position);
                BookDetailActivity.start(BookListActivity.this, album);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Without a connection no request is sent and only the network error view is shown.
        categoryId = getIntent().getStringExtra("categoryId");
        if (NetworkUtils.isNetworkConnected(mContext)) {
            loadMetadata();
            // filterApplied is still false on the first load, so the plain album list endpoint is
            // used.
            loadAlbums(filterApplied, filterAttributes, false);
        } else
            showNetworkError();
    }

    /**
     * Fetches the filter groups for the category. Errors are ignored, which leaves the drawer list
     * empty.
     */
    private void loadMetadata() {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", categoryId);
        CommonRequest.getMetadataList(map, new IDataCallBack<MetaDataList>() {
            @Override
            public void onSuccess(@Nullable MetaDataList metaDataList) {
                handleMetadata(metaDataList);
            }

            @Override
            public void onError(int code, String message) {
            }

            public void handleMetadata(@Nullable MetaDataList metaDataList) {
                // Only a non-empty result replaces the drawer data. loadMoreEnd(true) stops paging
                // on the drawer list because this is its only request.
                if (metaDataList.getMetaDatas() != null && metaDataList.getMetaDatas().size() > 0) {
                    filterAdapter.setNewData(metaDataList.getMetaDatas());
                    filterAdapter.loadMoreEnd(true);
                }
            }
        });
    }

    /**
     * Loads albums into the list. With loadMore false it reloads from page 1 behind the
     * full-screen loading view; with loadMore true it appends the next page. filter picks the
     * metadata endpoint, using filterAttributes as the attribute string.
     */
    private void loadAlbums(boolean filter, String filterAttributes, boolean loadMore) {
        // Kept so a failed load-more can restore it. For example, at page 3 a load-more sends page
        // 4; on error page returns to 3, so the next retry asks for 4 again.
        int oldPage = page;

        if (loadMore) {
            page += 1;
        } else {
            page = 1;
        }

        // A fresh load covers the list with the loading view and plays a gif from a res: URI built
        // from the resource id.
        if (!loadMore) {
            showLoadingView();
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.loading)).build();
            PipelineDraweeControllerBuilder builder =
                    Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true);
            AbstractDraweeController controller = builder.build();
            ((SimpleDraweeView) findViewById(R.id.loading_gif)).setController(controller);

            // The controller may have no animatable yet, so the animation is started only when one
            // exists and is not already running.
            loadingAnimation = ((SimpleDraweeView) findViewById(R.id.loading_gif)).getController().getAnimatable();
            if (loadingAnimation != null && !loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
        }

        // Paging parameters: page from the field above, count from Const.pageSize, and a fixed
        // calc_dimension of "1".
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("category_id", categoryId);
        requestMap.put("page", page + "");
        requestMap.put("count", Const.pageSize + "");
        requestMap.put("calc_dimension", "1");

        // An empty or null attribute string leaves metadata_attributes out, and the request is
        // still sent to the metadata endpoint.
        if (filter) {
            if (!TextUtils.isEmpty(filterAttributes)) {
                requestMap.put("metadata_attributes", filterAttributes);
            }
            CommonRequest.getMetadataAlbumList(requestMap, new IDataCallBack<AlbumList>() {
                @Override
                public void onSuccess(AlbumList albumList) {
                    handleAlbums(albumList);
                }

                // On a failed load-more the page is rolled back and the adapter footer shows
                // failure. A failed fresh load shows the error view instead.
                @Override
                public void onError(int code, String message) {
                    ToastUtils.showToast(message);
                    if (loadMore) {
                        page = oldPage;
                        bookAdapter.loadMoreFail();
                    } else
                        showLoadError();
                }

                // A fresh load replaces the data, and load-more appends it. A page shorter than
                // Const.pageSize ends paging: with a page size of 20, 12 albums call loadMoreEnd,
                // while 20 albums call loadMoreComplete so the next scroll asks for the following
                // page. An empty fresh result shows the empty state, and an empty appended page
                // ends paging.
                public void handleAlbums(AlbumList albumList) {
                    if (!loadMore) {
                        List<Album> albums = albumList.getAlbums();
                        if (albums != null && albums.size() > 0) {
                            bookAdapter.setNewData(albums);
                            if (albums.size() < Const.pageSize) {
                                bookAdapter.loadMoreEnd();
                            } else {
                                bookAdapter.loadMoreComplete();
                            }
                            hideLoadingView();
                        } else {
                            showEmptyState();
                        }
                    } else {
                        List<Album> albums = albumList.getAlbums();
                        if (albums != null && albums.size() > 0) {
                            bookAdapter.addData(albums);

                            if (albums.size() < Const.pageSize) {
                                bookAdapter.loadMoreEnd();
                            } else {
                                bookAdapter.loadMoreComplete();
                            }
                        } else {
                            bookAdapter.loadMoreEnd();
                        }
                    }
                }
            });
        } else {
            // The plain endpoint takes the same parameters without metadata_attributes. Its
            // callbacks match the metadata branch: rollback on a failed load-more and the same
            // page-size rule for ending paging.
            CommonRequest.getAlbumList(requestMap, new IDataCallBack<AlbumList>() {
                @Override
                public void onSuccess(AlbumList albumList) {
                    handleAlbums(albumList);
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.showToast(message);
                    if (loadMore) {
                        page = oldPage;
                        bookAdapter.loadMoreFail();
                    } else
                        showLoadError();
                }

                public void handleAlbums(AlbumList albumList) {
                    if (!loadMore) {
                        List<Album> albums = albumList.getAlbums();
                        if (albums != null && albums.size() > 0) {
                            bookAdapter.setNewData(albums);
                            if (albums.size() < Const.pageSize) {
                                bookAdapter.loadMoreEnd();
                            } else {
                                bookAdapter.loadMoreComplete();
                            }
                            hideLoadingView();
                        } else {
                            showEmptyState();
                        }
                    } else {
                        List<Album> albums = albumList.getAlbums();
                        if (albums != null && albums.size() > 0) {
                            bookAdapter.addData(albums);

                            if (albums.size() < Const.pageSize) {
                                bookAdapter.loadMoreEnd();
                            } else {
                                bookAdapter.loadMoreComplete();
                            }
                        } else {
                            bookAdapter.loadMoreEnd();
                        }
                    }
                }
            });
        }
    }

    /**
     * The extra keys used here must match the ones read in initView and loadData.
     */
    public static void start(Activity activity, String categoryId, String categoryName) {
        Intent intent = new Intent(activity, BookListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);
        activity.startActivity(intent);
    }

    /**
     * Reached through the debounced listeners that BookListActivity_ViewBinding sets on both
     * drawer buttons.
     */
    @OnClick({R.id.txt_cancel, R.id.txt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                mDrawerLayout.closeDrawer(mLayoutFilter);
                break;
            case R.id.txt_submit:
                // Submit reloads only when something is selected. Otherwise the drawer just closes
                // and the previous filter state stays in force.
                if (filterAdapter != null
                        && filterAdapter.getSelectedAttributes() != null
                        && filterAdapter.getSelectedAttributes().size() > 0) {
                    HashMap<Integer, Attributes> selectedAttributes = filterAdapter.getSelectedAttributes();
                    StringBuilder sb = new StringBuilder();
                    // Entries with an empty key are skipped, and each kept entry adds key:value
                    // followed by a semicolon. For example, two selections give "a:1;b:2;", and
                    // the line below trims the trailing semicolon to "a:1;b:2".
                    for (Map.Entry<Integer, Attributes> entry : selectedAttributes.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getValue().getAttrKey())) {
                            sb.append(entry.getValue().getAttrKey() + ":" + entry.getValue().getAttrValue());
                            sb.append(";");
                        }
                    }
                    // If every selected entry had an empty key the builder stays empty and
                    // filterAttributes becomes null. The reload then uses the metadata endpoint
                    // without attributes.
                    filterAttributes = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
                    filterApplied = true;
                    // A new filter always restarts from page 1, replacing the list rather than
                    // appending to it.
                    loadAlbums(filterApplied, filterAttributes, false);
                }
                mDrawerLayout.closeDrawer(mLayoutFilter);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The animatable reference is dropped before CommonRequest.release() and the superclass
        // teardown.
        if (loadingAnimation != null) {
            loadingAnimation = null;
        }
        CommonRequest.release();
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_book_list;
    }
}
