/*
 * Horizontal row of equal-width text tabs mirroring a ViewPager's pages. setViewPager rebuilds the
 * tabs from the adapter's titles and wires each tab's click to setCurrentItem. It also registers a
 * page-change listener that calls selectTab, which marks exactly one child as selected so the
 * core_tab_text color state list can style it. The final selectTab call syncs the row with the
 * pager's current page when the strip is attached.
 */
package com.gartenix.liugang.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.liugang.R;

/**
 * ViewPager 的标签条：每页一个标签，点击切页，当前页的标签为选中状态
 */
public class PageTabStrip extends LinearLayout {

    public PageTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives no tabs. Tabs are built only here, so a change to the
        // adapter needs another call.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.core_tab_text));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
