/*
 * A plain ProgressBar subclass with only the attribute-set constructor, so it is meant to be
 * declared in layouts.
 */
package com.gartenix.liugang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 页面加载时的进度圈
 */
public class CustomProgressView extends ProgressBar {

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
