/*
 * Shows the page at the "url" extra in an X5WebView with JavaScript and DOM storage turned on,
 * under a title bar that shows the "title" extra. The page loads during initView. Back steps
 * through the page history before it closes the screen, and onDestroy destroys the web view.
 */
package com.gartenix.liugang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.liugang.R;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.view.TitleBar;
import com.gartenix.liugang.view.X5WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 详情页：标题栏 + X5WebView 加载地址
 */
public class WebDetailActivity extends BaseActivity {
    private X5WebView webView;

    @Override
    public int getContentView() {
        return R.layout.activity_web_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getIntent().getStringExtra("title"));
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (X5WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage gives the page localStorage and sessionStorage, which script-driven pages
        // commonly rely on.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history, so the activity closes only when the page has nowhere
        // left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // A non-Activity context, such as the application, has no task to join, so Android
        // requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
