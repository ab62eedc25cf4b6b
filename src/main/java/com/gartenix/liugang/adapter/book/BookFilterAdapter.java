/*
 * Builds a list of filter groups, where each row holds a title and a nested three-column grid of
 * options, and records which option the user picked in each group. Picks live in
 * selectedAttributes, keyed by the row's layout position, so the map holds only while rows keep
 * their positions. Each bind creates a fresh BookFilterItemAdapter for the grid, while all grids
 * share one RecycledViewPool so option cells can move between groups.
 */
package com.gartenix.liugang.adapter.book;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.gartenix.liugang.R;
import com.gartenix.liugang.view.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ximalaya.ting.android.opensdk.model.metadata.Attributes;
import com.ximalaya.ting.android.opensdk.model.metadata.MetaData;

import java.util.HashMap;
import java.util.List;

/**
 * 书籍的过滤
 *
 */
public class BookFilterAdapter extends BaseQuickAdapter<MetaData, BaseViewHolder> {
    /**
     * Maps a row position to its chosen option; a group with no entry has no pick. A second tap in
     * the same group overwrites the earlier entry, so there is at most one pick per group.
     */
    private HashMap<Integer, Attributes> selectedAttributes = new HashMap<>();
    /**
     * Created once per outer adapter and handed to every nested grid.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;

    public BookFilterAdapter(int layoutResId, @Nullable List<MetaData> data) {
        super(layoutResId, data);
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    protected void convert(BaseViewHolder helper, MetaData item) {
        bindFilter(helper, item);
    }

    protected void bindFilter(BaseViewHolder helper, MetaData item) {
        // The row's position at bind time finds its recorded pick; the click listener reads the
        // position again when a cell is tapped, since a recycled row view may hold another row.
        final int layoutPosition = helper.getLayoutPosition();
        if (TextUtils.isEmpty(item.getDisplayName())) {
            item.setDisplayName("");
        }
        helper.setText(R.id.tv_display_name, item.getDisplayName());
        RecyclerView rv = helper.getView(R.id.recycler_list);
        // A rebound row view keeps the spacing decoration and the click listener of its first bind.
        boolean firstBind = rv.getItemDecorationCount() == 0;
        rv.setRecycledViewPool(recycledViewPool);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(layoutManager);
        // A new inner adapter is built each time this row is bound; it highlights the row's recorded pick.
        BookFilterItemAdapter adapter = new BookFilterItemAdapter(R.layout.item_book_filter_list, item.getAttributes());
        // With no pick, get returns null and indexOf yields -1, which matches no cell, so nothing
        // is highlighted. indexOf compares with equals, so the stored option must equal an element
        // of the row's current attributes.
        adapter.setSelectedPosition(adapter.getData().indexOf(selectedAttributes.get(layoutPosition)));
        if (firstBind) {
            // Grid spacing uses the x24 and y22 dimensions across 3 columns.
            rv.addItemDecoration(new GridSpacingItemDecoration(3, mContext.getResources().getDimensionPixelSize(R.dimen.x24),
                    mContext.getResources().getDimensionPixelSize(R.dimen.y22), false));
        }
        rv.setAdapter(adapter);
        if (!firstBind) {
            return;
        }
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookFilterItemAdapter itemAdapter = (BookFilterItemAdapter) adapter;
                // Highlights the tapped cell right away; the map entry below keeps the pick when
                // the row is rebound and its inner adapter is rebuilt.
                itemAdapter.setSelectedPosition(position);
                if (BookFilterAdapter.this.selectedAttributes != null) {
                    Attributes attributes = itemAdapter.getData().get(position);
                    BookFilterAdapter.this.selectedAttributes.put(helper.getLayoutPosition(), attributes);
                }
            }
        });
    }

    /**
     * Returns the live map rather than a copy, so entries changed by the caller affect later
     * binds.
     */
    public HashMap<Integer, Attributes> getSelectedAttributes() {
        return this.selectedAttributes;
    }

    @Override
    public void setNewData(List<MetaData> data) {
        super.setNewData(data);
    }
}
