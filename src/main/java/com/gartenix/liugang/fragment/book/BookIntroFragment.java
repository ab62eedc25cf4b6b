/*
 * Displays an album introduction passed in the fragment arguments. newInstance attaches the
 * optional Bundle. createView inflates the layout and copies the introductionData string into the
 * TextView only when it is non-empty, otherwise leaving the layout's own text. initData adds
 * nothing beyond the base class.
 */
package com.gartenix.liugang.fragment.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.base.BaseFragment;

public class BookIntroFragment extends BaseFragment {

    private TextView textView;

    public static BookIntroFragment newInstance(Bundle bundle) {
        BookIntroFragment fragment = new BookIntroFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_book_intro, null);
        textView = view.findViewById(R.id.tv_course_introduce);
        // Reads the arguments Bundle, so this code relies on newInstance having been given a
        // non-null one.
        if (!TextUtils.isEmpty(getArguments().getString("introductionData"))) {
            textView.setText(getArguments().getString("introductionData"));
        }
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
