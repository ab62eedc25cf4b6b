/*
 * Shows the audio SDK's category list as a four-column grid split into titled sections. initView
 * creates the empty adapter and fills the name lists. initData starts the loading animation and
 * sends the request when a network is present. The success callback sorts each returned category
 * into a section and hands the flattened list to the adapter. Header rows and category rows share
 * one list and are told apart by their type, which decides both their span size and whether a
 * click does anything.
 */
package com.gartenix.liugang.activity.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.adapter.book.BookCategoryAdapter;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.bean.book.CategoryBean;
import com.gartenix.liugang.utils.NetworkUtils;
import com.gartenix.liugang.utils.status.Eyes;
import com.gartenix.liugang.utils.util.StatusBarUtil;
import com.gartenix.liugang.view.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCategoryActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.list_recycler)
    RecyclerView mListRecycler;

    /**
     * Animatable of the loading GIF, taken from the Fresco controller; it is null when the
     * controller has no animatable image, so each use checks it first.
     */
    private Animatable loadingAnimation;
    private BookCategoryAdapter adapter;

    /**
     * Name lists that route categories into sections by exact name; initCategoryNames fills them,
     * and they must be filled before a response arrives or every category lands in the last
     * section.
     */
    private List<String> entertainmentCategories = new ArrayList<>();
    private List<String> knowledgeCategories = new ArrayList<>();
    private List<String> lifeCategories = new ArrayList<>();
    private List<String> extraCategories = new ArrayList<>();

    private int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a connection no request is made and only the network error view is shown.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            showLoadingView();
            // A res: URI whose path is the resource id lets Fresco load the bundled loading image,
            // and auto-play starts its animation once it is decoded.
            Uri imgUri = new Uri.Builder().scheme("res")
                    .path(String.valueOf(R.mipmap.loading))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imgUri).setAutoPlayAnimations(true).build();
            ((SimpleDraweeView) findViewById(R.id.loading_gif)).setController(controller);
            loadingAnimation = ((SimpleDraweeView) findViewById(R.id.loading_gif)).getController().getAnimatable();
            // Checking isRunning avoids restarting an animation that is already playing.
            if (loadingAnimation != null && !loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
            loadCategories();
        } else {
            showNetworkError();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title_img view is sized to the status bar height so the title bar is drawn below the
        // status bar area.
        ViewGroup.LayoutParams params = findViewById(R.id.title_img).getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(this);
        findViewById(R.id.title_img).setLayoutParams(params);
        Eyes.translucentStatusBar(this, true);
        initCategoryNames();
        mTitleBar.setTitleText(getString(R.string.book_category_title));
        // The adapter starts with no data; the request callback fills it through setNewData.
        adapter = new BookCategoryAdapter(null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        // With 4 columns, a header followed by 6 categories lays out as one full row, then a row
        // of 4 and a row of 2; any type other than 1 is sized like a category.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // 分类占一格，标题占满一行
                switch (adapter.getItem(position).getType()) {
                    case 0:
                        return 1;
                    case 1:
                        return 4;
                    default:
                        return 1;
                }
            }
        });
        mListRecycler.setLayoutManager(gridLayoutManager);
        mListRecycler.setAdapter(adapter);
    }

    /**
     * 初始化制定分类
     */
    private void initCategoryNames() {
        // loadCategories matches these exact strings, so each one must equal the name the SDK
        // returns for that category to land in its section.
        entertainmentCategories.add("有声书");
        entertainmentCategories.add("广播剧");
        entertainmentCategories.add("脱口秀");
        entertainmentCategories.add("电影");
        entertainmentCategories.add("畅销书");
        entertainmentCategories.add("戏曲");
        entertainmentCategories.add("相声评书");
        entertainmentCategories.add("电台");
        entertainmentCategories.add("动漫游戏");
        entertainmentCategories.add("音乐");
        entertainmentCategories.add("娱乐");

        knowledgeCategories.add("历史");
        knowledgeCategories.add("人文");
        knowledgeCategories.add("英语");
        knowledgeCategories.add("小语种");
        knowledgeCategories.add("教育培训");
        knowledgeCategories.add("国学书院");
        knowledgeCategories.add("党课随身听");
        knowledgeCategories.add("散文");
        knowledgeCategories.add("诗歌");
        knowledgeCategories.add("名校公开课");

        lifeCategories.add("旅游");
        lifeCategories.add("汽车");
        lifeCategories.add("儿童");
        lifeCategories.add("健康养生");
        lifeCategories.add("时尚生活");
        lifeCategories.add("情感生活");
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mListRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookCategoryAdapter categoryAdapter = (BookCategoryAdapter) adapter;
                // Only category rows open the book list; header rows carry null data, so this type
                // check also keeps getData() from being called on them.
                if (categoryAdapter.getItem(position).getType() == 0) {
                    // The numeric id is passed on as a string, e.g. id 3 becomes "3".
                    String id = categoryAdapter.getItem(position).getData().getId() + "";
                    String title = categoryAdapter.getItem(position).getData().getCategoryName();
                    BookListActivity.start(BookCategoryActivity.this, id, title);
                }
            }
        });
    }

    private void loadCategories() {
        Uri imgUri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.mipmap.loading))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imgUri).setAutoPlayAnimations(true).build();
        ((SimpleDraweeView) findViewById(R.id.loading_gif)).setController(controller);
        loadingAnimation = ((SimpleDraweeView) findViewById(R.id.loading_gif)).getController().getAnimatable();
        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        // An empty parameter map requests the categories with no filters.
        Map<String, String> map = new HashMap<>();
        // The callback runs after the request completes and uses adapter, so initView must already
        // have created it.
        CommonRequest.getCategories(map, new IDataCallBack<CategoryList>() {

            @Override
            public void onSuccess(CategoryList object) {
                System.out.println("object = [" + object + "]");
                List<Category> categories = object.getCategories();
                // A null or empty list shows the empty state; the loading view is hidden only on
                // this non-empty path.
                if (categories != null && categories.size() > 0) {
                    hideLoadingView();
                    // loadMoreEnd marks the list as complete so the adapter does not ask for
                    // another page.
                    adapter.loadMoreEnd();
                    List<CategoryBean> resultCategoryList = new ArrayList<>();
                    List<CategoryBean> entertainmentList = new ArrayList<>();
                    List<CategoryBean> knowledgeList = new ArrayList<>();
                    List<CategoryBean> lifeList = new ArrayList<>();
                    List<CategoryBean> extraList = new ArrayList<>();
                    // Each category goes to the first list whose names contain it, checked in the
                    // order entertainment, knowledge, life; anything unmatched goes to the extra
                    // section, so no category is dropped.
                    for (int i = 0; i < categories.size(); i++) {
                        if (entertainmentCategories.contains(categories.get(i).getCategoryName())) {
                            entertainmentList.add(new CategoryBean(categories.get(i)));
                        } else if (knowledgeCategories.contains(categories.get(i).getCategoryName())) {
                            knowledgeList.add(new CategoryBean(categories.get(i)));
                        } else if (lifeCategories.contains(categories.get(i).getCategoryName())) {
                            lifeList.add(new CategoryBean(categories.get(i)));
                        } else {
                            extraList.add(new CategoryBean(categories.get(i)));
                        }
                    }
                    // Each section is emitted header first, with type 1 and null data, and every
                    // header is added even when its section is empty. For categories 历史, 汽车 and
                    // one unmatched name the result is: first header, second header, 历史, third
                    // header, 汽车, fourth header, then the unmatched category.
                    resultCategoryList.add(new CategoryBean(null, 1, "娱乐"));
                    resultCategoryList.addAll(entertainmentList);
                    resultCategoryList.add(new CategoryBean(null, 1, "知识"));
                    resultCategoryList.addAll(knowledgeList);
                    resultCategoryList.add(new CategoryBean(null, 1, "生活"));
                    resultCategoryList.addAll(lifeList);
                    resultCategoryList.add(new CategoryBean(null, 1, "其他"));
                    resultCategoryList.addAll(extraList);
                    // setNewData replaces whatever the adapter held, so a repeated response does
                    // not append duplicates.
                    adapter.setNewData(resultCategoryList);
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed request only shows the load-error view; no retry is made here.
                showLoadError();
                System.out.println("code = [" + code + "], message = [" + message + "]");
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_book_category;
    }

    /**
     * No extras are passed, since the category list is fetched when the screen loads.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BookCategoryActivity.class));
    }

    @Override
    protected void onDestroy() {
        if (loadingAnimation != null) {
            loadingAnimation = null;
        }
        // The request SDK is released before super.onDestroy() while this screen is closing.
        CommonRequest.release();
        super.onDestroy();
    }
}
