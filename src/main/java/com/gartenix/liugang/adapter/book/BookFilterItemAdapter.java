/*
 * Shows the options of one filter group and highlights at most one of them: the cell whose layout
 * position equals selectedPosition. setSelectedPosition redraws the whole list, so the old
 * highlight is cleared and the new one drawn in the same pass.
 */
package com.gartenix.liugang.adapter.book;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.gartenix.liugang.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.metadata.Attributes;

import java.util.List;

/**
 * 书籍的过滤二级
 */
public class BookFilterItemAdapter extends BaseQuickAdapter<Attributes, BaseViewHolder> {
    /**
     * -1 means nothing is selected, because no row has that position.
     */
    private int selectedPosition = -1;

    public BookFilterItemAdapter(int layoutResId, @Nullable List<Attributes> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Attributes item) {
        bindFilterItem(helper, item);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds every cell. Refreshing only the new cell would leave the old one
        // highlighted.
        notifyDataSetChanged();
    }

    protected void bindFilterItem(BaseViewHolder helper, Attributes item) {
        final int layoutPosition = helper.getLayoutPosition();
        if (TextUtils.isEmpty(item.getDisplayName())) {
            item.setDisplayName("");
        }
        helper.setText(R.id.tv_category_title, item.getDisplayName());
        // The selected cell gets the selected state and white text. Every other cell is reset both
        // ways, because a recycled view may still carry the highlight.
        if (selectedPosition == layoutPosition) {
            helper.getView(R.id.tv_category_title).setSelected(true);
            helper.setTextColor(R.id.tv_category_title, ContextCompat.getColor(mContext, R.color.colorWhite));
        } else {
            helper.getView(R.id.tv_category_title).setSelected(false);
            helper.setTextColor(R.id.tv_category_title, ContextCompat.getColor(mContext, R.color.exam_filter_un_select_txt_color));
        }
    }
}
