// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served by any registry), written from the app's callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list: each item's row is inflated from its layout and filled by
 * convert. With a load-more listener set, a footer row follows the items: bound while idle it
 * asks the listener for the next page ("加载中…"); loadMoreComplete makes it idle again,
 * loadMoreFail shows "加载失败，点击重试" (a tap asks again), loadMoreEnd shows "没有更多了"
 * (loadMoreEnd(true) removes the footer). No footer shows while the list is empty.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** The footer row's view type. */
    public static final int LOAD_MORE_VIEW = 0x10000555;
    private static final int IDLE = 0, LOADING = 1, FAIL = 2, END = 3;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private RecyclerView mRecyclerView;
    private RequestLoadMoreListener mLoadMoreListener;
    private SpanSizeLookup mSpanSizeLookup;
    private int mLoadState = IDLE;
    private boolean mEndGone;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /** The layout inflated for an item row of this view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * A position outside the list throws here, while the library's getItem returns null.
     */
    public T getItem(int position) {
        return mData.get(position);
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadState = IDLE;
        mEndGone = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        addData(mData.size(), newData);
    }

    public void addData(int position, List<T> newData) {
        int footerBefore = getFooterCount();
        mData.addAll(position, newData);
        notifyItemRangeInserted(position, newData.size());
        notifyFooter(footerBefore);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        int footerBefore = getFooterCount();
        mLoadMoreListener = listener;
        notifyFooter(footerBefore);
    }

    public void loadMoreComplete() {
        setLoadState(IDLE, false);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    public void loadMoreEnd(boolean gone) {
        setLoadState(END, gone);
    }

    public void loadMoreFail() {
        setLoadState(FAIL, false);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    private int getFooterCount() {
        return mLoadMoreListener == null || mData.isEmpty() || (mLoadState == END && mEndGone) ? 0 : 1;
    }

    private void setLoadState(int state, boolean endGone) {
        int footerBefore = getFooterCount();
        mLoadState = state;
        mEndGone = endGone;
        notifyFooter(footerBefore);
    }

    /** Tells the RecyclerView how the footer row changed since it counted footerBefore rows. */
    private void notifyFooter(int footerBefore) {
        int footer = getFooterCount();
        if (footer > footerBefore) {
            notifyItemInserted(mData.size());
        } else if (footer < footerBefore) {
            notifyItemRemoved(mData.size());
        } else if (footer == 1) {
            notifyItemChanged(mData.size());
        }
    }

    /**
     * Counts the items plus the load-more footer only; the library also counts header, footer and
     * empty views, which this stub lacks.
     */
    @Override
    public int getItemCount() {
        return mData.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() ? LOAD_MORE_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // A plain gray TextView stands in for the library's load-more layout with its progress bar
        // and its own texts.
        if (viewType == LOAD_MORE_VIEW) {
            TextView footer = new TextView(mContext);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
            footer.setPadding(pad, pad, pad, pad);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(Color.GRAY);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadState == FAIL) {
                        setLoadState(IDLE, false);
                    }
                }
            });
            // Always a plain BaseViewHolder cast to K, while the library creates an instance of
            // the K subclass, so a K narrower than BaseViewHolder breaks here.
            return (K) new BaseViewHolder(footer);
        }
        return (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != LOAD_MORE_VIEW) {
            convert(holder, getItem(position));
            return;
        }
        if (mLoadState == IDLE) {
            mLoadState = LOADING;
            // Asked after the layout pass: the listener may add data at once.
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMoreRequested();
                    }
                }
            };
            if (mRecyclerView != null) {
                mRecyclerView.post(request);
            } else {
                request.run();
            }
        }
        ((TextView) holder.itemView).setText(mLoadState == FAIL ? "加载失败，点击重试" : mLoadState == END ? "没有更多了" : "加载中…");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position >= mData.size()) {
                        return grid.getSpanCount();
                    }
                    return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(grid, position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }
}
