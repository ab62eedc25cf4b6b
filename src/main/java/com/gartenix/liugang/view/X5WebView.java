/*
 * An X5 SDK WebView with only the attribute-set constructor; no settings are applied here.
 */
package com.gartenix.liugang.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 页面容器用的X5 WebView，设置由各界面自行配置
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
