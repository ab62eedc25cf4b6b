// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter (not served by any registry), written from the app's callers.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import java.util.List;

/**
 * An adapter whose rows take one layout per view type. The subclass gives each item's type by
 * overriding getItemViewType (the footer row, when there is one, keeps its own type).
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
