/*
 * Renders a category list with two row kinds in one RecyclerView. Type 0 rows show a category name
 * taken from the bean's nested data, and type 1 rows are headings that show the bean's own name.
 * getItemViewType returns each bean's getType(), and the two addItemType calls map those same
 * numbers to layouts, so a bean whose type is neither 0 nor 1 has no registered layout.
 */
package com.gartenix.liugang.adapter.book;

import android.text.TextUtils;
import android.view.View;

import com.gartenix.liugang.R;
import com.gartenix.liugang.bean.book.CategoryBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 书籍的分类
 *
 */
public class BookCategoryAdapter extends BaseMultiItemQuickAdapter<CategoryBean, BaseViewHolder> {

    public BookCategoryAdapter(List<CategoryBean> data) {
        super(data);
        addItemType(0, R.layout.item_book_category);
        addItemType(1, R.layout.item_book_category_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {
        bindCategory(helper, item);
    }

    protected void bindCategory(BaseViewHolder helper, CategoryBean item) {
        final int viewType = helper.getItemViewType();
        switch (viewType) {
            case 0:
                // An empty or null name is replaced by "" on the bean itself before it is shown.
                if (TextUtils.isEmpty(item.getData().getCategoryName())) {
                    item.getData().setCategoryName("");
                }
                helper.setText(R.id.txt_classify, item.getData().getCategoryName());
                break;
            case 1:
                helper.setText(R.id.cate_type, item.getName());
                // The logo shows only on a heading at adapter position 0. Other headings hide it
                // explicitly, because a recycled view may still have it visible.
                final int position = helper.getLayoutPosition();
                if (position == 0) {
                    helper.getView(R.id.xmly_logo).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.xmly_logo).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return getItem(position).getType();
    }
}
