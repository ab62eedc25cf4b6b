/*
 * Hosts a mall web page in an X5WebView and links the page to native features through a JavaScript
 * object registered as "AndroidWebView". Bridge methods mostly turn each call into a Message with
 * a numeric what code and send it to handler, and handleMessage does the work: closing the screen,
 * going to login, status bar text colour, starting payments and opening players. initView must
 * create handler before initData posts message 15, which builds the WebView, sets cookies and
 * loads the URL. Payment results come back as message 21 from a worker thread or as a
 * PayResultEvent, and both reach the page through notifyPayStatus. Page file choosers are answered
 * through a permission request, a media picker and onActivityResult.
 */
package com.gartenix.liugang.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.gartenix.liugang.R;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.bean.mall.PayResult;
import com.gartenix.liugang.bean.mall.WxPayBean;
import com.gartenix.liugang.event.PayResultEvent;
import com.gartenix.liugang.event.ToLoginEvent;
import com.gartenix.liugang.utils.App;
import com.gartenix.liugang.utils.NetworkUtils;
import com.gartenix.liugang.utils.PrefUtils;
import com.gartenix.liugang.utils.ShopAppUtil;
import com.gartenix.liugang.utils.status.Eyes;
import com.gartenix.liugang.utils.util.LogUtils;
import com.gartenix.liugang.utils.util.ScreenUtils;
import com.gartenix.liugang.utils.util.StatusBarUtil;
import com.gartenix.liugang.utils.util.ToastUtils;
import com.gartenix.liugang.view.PermissionSetting;
import com.gartenix.liugang.view.RuntimeRationale;
import com.gartenix.liugang.view.X5WebView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MallActivity extends BaseActivity implements Handler.Callback {


    @BindView(R.id.web_layout)
    LinearLayout mWebLayout;
    @BindView(R.id.progress_bar)
    ProgressBar mProgress;

    /**
     * Null until message 15 runs initWebView, so onDestroy checks it before destroying.
     */
    private X5WebView webView;
    private Handler handler;
    /**
     * Pending chooser callback from openFileChooser, which takes a single Uri. It is cleared after
     * it gets a value or null.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Pending chooser callback from onShowFileChooser, which takes a Uri array. onActivityResult
     * serves it before fileUploadCallback when both are set.
     */
    private ValueCallback<Uri[]> fileUploadCallbacks;
    private String token;
    /**
     * Root page URL from the "mUrl" extra. goBack, refreshInfo and the link handler in
     * shouldOverrideUrlLoading all rely on it.
     */
    private String mallUrl;
    private String systemId;
    private PermissionSetting permissionSetting;
    private RuntimeRationale runtimeRationale;
    private int fromType = 0;

    /**
     * Unregisters from EventBus first so a late PayResultEvent cannot call notifyPayStatus on a
     * torn-down WebView.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (mWebLayout != null) {
            mWebLayout.removeAllViews();
        }
        if (handler != null) {
            // Drops queued messages, such as a delayed 15 or a 21 posted by the payment thread, so
            // none of them runs after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Clears the stored trade number. startWeChatPay writes it only after a request is sent.
        PrefUtils.saveString(mActivity, "order_trade_no", "");
        // Building the WebView is posted to handler after 10 ms, so initWebView runs from the
        // message queue after initData returns. handler must already exist, as created in
        // initView.
        handler.sendEmptyMessageDelayed(15, 10);
    }

    /**
     * Runs on the looper of the thread that created handler in initView. Bridge calls land here so
     * that Activity and view work happens there and not on the bridge thread.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1://AndroidWebView-finish 关闭当前商城页面
                finish();
                break;
            case 2://AndroidWebView-toLogin 去登录
                // Posts the login request for other subscribers before closing the screen.
                EventBus.getDefault().post(new ToLoginEvent());
                finish();
                break;
            case 15:
                initWebView();
                break;
            case 19:
                Eyes.setStatusBarTextDark(MallActivity.this, msg.getData().getBoolean("dark", false));
                break;
            case 20:
                // Empty or missing order strings are dropped without any message to the user.
                if (!TextUtils.isEmpty(msg.getData().getString("orderInfo"))) {
                    startAliPay(msg.getData().getString("orderInfo"));
                }
                break;
            case 21:
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                LogUtils.i(payResult.getResult());
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为非"9000"则代表可能支付失败
                if (!TextUtils.equals(resultStatus, "9000")) {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShort("支付结果确认中");

                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastUtils.showShort("订单支付失败");

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showShort("取消支付");

                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtils.showShort("网络连接出错");

                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        ToastUtils.showShort("请到订单界面查询支付结果");
                    } else {
                        // 其他值判断为支付失败
                        ToastUtils.showShort("支付失败");
                    }
                }
                // The page gets status 1 with the result info on every outcome, including success,
                // because the toasts above appear only for codes other than "9000".
                notifyPayStatus(1, resultInfo.toString());
                break;
            case 22:
                if (!TextUtils.isEmpty(msg.getData().getString("orderInfo"))) {
                    startWeChatPay(msg.getData().getString("orderInfo"));
                }
                break;

            case 7://播放音频
                // PlayActivity takes title then url, while PlayVideoActivity below takes url then
                // title. The Bundle keys keep the two apart.
                PlayActivity.start(this, msg.getData().getString("title"), msg.getData().getString("url"));
                break;
            case 8://播放视频
                //AndroidWebView.IntentPlayVideo(url,name)
                PlayVideoActivity.start(this, msg.getData().getString("url"), msg.getData().getString("title"));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Opens the product in the hard-coded app package through ShopAppUtil when that package is
     * installed. Otherwise it shows the URL in WebDetailActivity.
     */
    private void openTaobaoProduct(String url) {
        boolean isTaobaoInstall = isAppInstalled("com.taobao.taobao");
        if (!isTaobaoInstall) {
            WebDetailActivity.start(mActivity, url, "详情");
        } else {
            ShopAppUtil.openTaobaoUrl(mActivity, "淘宝", url);
        }
    }

    /**
     * 判断app是否安装
     *
     * @param packageName
     * @return
     */
    public boolean isAppInstalled(String packageName) {
        // Returns false for null or empty names without asking the PackageManager. A
        // NameNotFoundException also means not installed.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            mActivity.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs again on every layout change of the decor view and hides only the first view whose text
     * contains the fixed label. Later matches stay visible.
     */
    private void hideQqBrowserEntry() {
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final ArrayList<View> outView = new ArrayList<View>();
                MallActivity.this.getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                if (outView != null && outView.size() > 0) {
                    outView.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the WebView in code and adds it to mWebLayout, installs the two clients, settings and
     * the JS bridge, then loads mallUrl only if the network is up.
     */
    private void initWebView() {
        LogUtils.d("init", "init");
        showLoadingView();
        webView = new X5WebView(this, null);
        // Video parameters are set only when getX5WebViewExtension returns non-null.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", true);// 标准全屏

            data.putBoolean("supportLiteWnd", false);// 关闭小窗

            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        // The WebView fills mWebLayout. onShowCustomView later swaps it with its fullscreen view
        // in this same parent.
        mWebLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        //隐藏QQ浏览器的条目
        hideQqBrowserEntry();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading view shown at the start of initWebView is hidden once any page
                // finishes.
                hideLoadingView();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Any load error replaces the page with the error view.
                showLoadError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                super.onReceivedSslError(view, handler, error);
                // cancel() aborts the load for any certificate error, so such pages do not
                // display.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Link routing is left to ShopAppUtil. A true result stops the WebView loading the
                // URL itself, and false lets it load here.
                return ShopAppUtil.openOtherSite(mActivity, mallUrl, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            View customView;
            View originalView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message,
                                       final JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            // Enters fullscreen video. The WebView is taken out of its parent, the player view
            // takes its place and the orientation is set to landscape, and the originals are kept
            // so onHideCustomView can undo the swap.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

                List<View> viewList = collectChildViews(view);

                // collectChildViews lists the player's views depth-first. Only trees of 38, 35 or
                // 36 views get any views hidden. The same three runs are hidden in each, shifted
                // by the size difference: 15–17, 26–37 for 38 views, 12–14, 23–34 for 35, and
                // 13–15, 24–35 for 36.
                if (viewList.size() == 38) {
                    for (int i = 0; i < viewList.size(); i++) {
                        LogUtils.v(i + "ClassName: " + viewList.get(i).getClass().getName());
                    }
                    for (int i = 15; i < 18; i++) {
                        viewList.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 26; i < 30; i++) {
                        viewList.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 30; i < 38; i++) {
                        viewList.get(i).setVisibility(View.INVISIBLE);
                    }
                } else if (viewList.size() == 35) {
                    for (int i = 0; i < viewList.size(); i++) {
                        LogUtils.v(i + "ClassName: " + viewList.get(i).getClass().getName());
                    }
                    for (int i = 12; i < 15; i++) {
                        viewList.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 23; i < 27; i++) {
                        viewList.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 27; i < 35; i++) {
                        viewList.get(i).setVisibility(View.INVISIBLE);
                    }
                } else if (viewList.size() == 36) {
                    for (int i = 0; i < viewList.size(); i++) {
                        LogUtils.v(i + "ClassName: " + viewList.get(i).getClass().getName());
                    }
                    for (int i = 13; i < 16; i++) {
                        viewList.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 24; i < 28; i++) {
                        viewList.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 28; i < 36; i++) {
                        viewList.get(i).setVisibility(View.INVISIBLE);
                    }
                }

                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//画面横屏
                // The WebView is the view that leaves the layout. Its parent is reused so the
                // player sits in the same place.
                FrameLayout normalView = webView;
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                customView = view;
                originalView = normalView;
                customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                // Undoes onShowCustomView: portrait orientation, the callback is told once, and
                // the WebView goes back into the parent in place of the player.
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//画面竖屏
                // The callback is cleared after use so a second hide does not report again.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup viewGroup = (ViewGroup) customView.getParent();
                    viewGroup.removeView(customView);
                    viewGroup.addView(originalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile,
                                        String acceptType, String captureType) {
                // Keeps the callback until a result or a denial answers it.
                fileUploadCallback = uploadFile;
                requestFileChooser();
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this callback will be answered later, from
                // onActivityResult or from the denied branch.
                fileUploadCallbacks = filePathCallback;
                requestFileChooser();
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Pages are always fetched from the network and never served from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be on for the page to reach the AndroidWebView bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Page scripts call these methods as AndroidWebView.name(...).
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        // HTTPS pages may not load any HTTP sub-resources.
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Intent extras are read only on this branch. Without a network, mallUrl, token and
        // systemId stay null and the error view is shown.
        if (NetworkUtils.isNetworkConnected(mActivity)) {
            mallUrl = getIntent().getStringExtra("mUrl");
            token = getIntent().getStringExtra("token");
            systemId = getIntent().getStringExtra("systemId");
            // Cookies are written before loadUrl so the very first request already carries them.
            syncCookies(mActivity, mallUrl, token, systemId);
            webView.loadUrl(mallUrl);
        } else {
            showNetworkError();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Eyes.translucentStatusBar(this, true);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_female_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The check avoids a double registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(MallActivity.this);
        }
        // The activity is the callback, so every message goes to handleMessage.
        handler = new Handler(MallActivity.this);
        permissionSetting = new PermissionSetting(this);
        runtimeRationale = new RuntimeRationale();
        // "mFrom" defaults to 0. launch does not set it.
        fromType = getIntent().getIntExtra("mFrom", 0);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
    }

    /**
     * Asks for storage and camera access before showing the picker. On a grant the picker result
     * arrives in onActivityResult.
     */
    private void requestFileChooser() {
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .rationale(runtimeRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        openPictureSelector();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // Both pending callbacks get null on denial, so the page's chooser is
                        // closed and a later chooser can open.
                        if (fileUploadCallback != null) {
                            fileUploadCallback.onReceiveValue(null);
                        }
                        fileUploadCallback = null;
                        if (fileUploadCallbacks != null) {
                            fileUploadCallbacks.onReceiveValue(null);
                        }
                        fileUploadCallbacks = null;
                        // A permanent denial also opens the settings prompt.
                        if (AndPermission.hasAlwaysDeniedPermission(MallActivity.this, permissions)) {
                            permissionSetting.showSetting(permissions);
                        }
                    }
                })
                .start();
    }


    /**
     * Opens the gallery for all media types in multiple mode, one to three items, with no camera,
     * crop or compression. The choice returns with request code CHOOSE_REQUEST.
     */
    private void openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .maxSelectNum(3)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(false)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .minimumCompressSize(100)
                .recordVideoSecond(600)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * The back key is always consumed here, even when goBack ends up doing nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键，由goBack()处理WebView回退
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the WebView has no history, or the current page is one of the root pages, the activity
     * finishes. Otherwise the page's own goBackForAndroid() handles back instead of WebView
     * history. A null or empty history list does nothing.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            WebBackForwardList list = webView.copyBackForwardList();
            if (list != null) {
                if (list.getSize() > 0) {
                    LogUtils.d(mallUrl, list.getCurrentItem().getUrl());
                    // Root pages are mallUrl itself or mallUrl followed directly by "classify",
                    // "shopCar", "center" or "index". No separator is added, so mallUrl must
                    // already end where those names begin.
                    if (list.getCurrentItem().getUrl().equals(mallUrl + "classify")
                            || list.getCurrentItem().getUrl().equals(mallUrl + "shopCar")
                            || list.getCurrentItem().getUrl().equals(mallUrl + "center")
                            || list.getCurrentItem().getUrl().equals(mallUrl + "index")
                            || list.getCurrentItem().getUrl().equals(mallUrl)
                            ) {
                        finish();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Back navigation is left to a page script, so WebView history is
                                // never popped here.
                                webView.loadUrl("javascript:goBackForAndroid()");
                            }
                        });
                    }
                }
            }
        } else {
            // With no WebView history, back simply closes the mall screen.
            finish();
        }
    }

    /**
     * 商城首页
     *
     * @param context
     * @param mallUrl
     */
    public static void launch(Context context, String mallUrl, String token, String systemId) {
        // The extra keys must match the ones initWebView reads: "mUrl", "token" and "systemId".
        Intent intent = new Intent(context, MallActivity.class);
        // SINGLE_TOP reuses this activity when it is already on top of the task instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mUrl", mallUrl);
        intent.putExtra("token", token);
        intent.putExtra("systemId", systemId);
        context.startActivity(intent);
    }


    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread. Its result map returns
     * to handler as message 21, where handleMessage shows toasts and tells the page.
     */
    private void startAliPay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MallActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 21;
                msg.obj = result;
                // Sending the result through handler moves it back to handler's thread before it
                // touches views or the WebView.
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The result of a payment started in startWeChatPay arrives here and is passed to the page
     * with status 0, as a string.
     */
    @Subscribe
    public void onEvent(PayResultEvent payResultEvent) {
        notifyPayStatus(0, "" + payResultEvent.getResult());
    }

    /**
     * Calls the page's getPayStatus(status, argument). Status 0 sends the content as a quoted JS
     * string. Status 1 embeds it as parsed JSON where possible.
     */
    private void notifyPayStatus(int status, String content) {
        String argument = status == 0 ? toScriptString(content) : toScriptValue(content);
        LogUtils.i("javascript:getPayStatus(" + status + "," + argument + ")");
        webView.loadUrl("javascript:getPayStatus(" + status + "," + argument + ")");

    }

    private String toScriptString(String content) {
        return new Gson().toJson(content).replace("%", "\\u0025");
    }

    private String toScriptValue(String content) {
        try {
            // Valid JSON is re-serialized compactly so it can be passed to the page as a value
            // instead of a string.
            return new JsonParser().parse(content).toString().replace("%", "\\u0025");
        } catch (JsonParseException e) {
            // Content that will not parse is sent as a plain quoted string instead.
            return toScriptString(content);
        }
    }

    /**
     * Parses the bridge JSON into WxPayBean, checks that the WeChat app is installed and reports a
     * high enough API level, copies the fields into a PayReq and sends it.
     */
    private void startWeChatPay(String orderInfo) {
        // The trade number is cleared first, so it stays empty unless a request is actually sent
        // below.
        PrefUtils.saveString(mActivity, "order_trade_no", "");
        WxPayBean wxPayBean = new Gson().fromJson(orderInfo, WxPayBean.class);
        // Installation and API level are checked before sending. A failed check only shows a
        // toast, and the page gets no pay status.
        if (!App.getWxApi().isWXAppInstalled() || App.getWxApi().getWXAppSupportAPI() < 570425345) {
            ToastUtils.showLong(getString(R.string.payment_un_install_wechat));
        } else {
            PayReq req = new PayReq();
            req.appId = wxPayBean.getAppid();
            req.partnerId = wxPayBean.getPartnerid();
            req.prepayId = wxPayBean.getPrepayid();
            req.packageValue = wxPayBean.getPackageX();
            req.nonceStr = wxPayBean.getNoncestr();
            req.timeStamp = wxPayBean.getTimestamp();
            req.sign = wxPayBean.getSign();
            LogUtils.i("" + req.checkArgs());
            App.getWxApi().sendReq(req);
            // Stores the out trade number after the request is sent.
            PrefUtils.saveString(mActivity, "order_trade_no", wxPayBean.getOutTradeNo());
        }
    }

    /**
     * Writes six cookies for the host of url with path "/". The token goes under two names, then
     * status bar height, screen height, systemId and the stored device identifier. The OkGo cookie
     * store is only read to log a count. Any exception, for example new URL rejecting url, stops
     * the writes and is swallowed, and loading continues.
     */
    public void syncCookies(Context context, String url, String token, String systemId) {
        try {
            // The sync manager instance must exist before getInstance().sync() at the end.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String oldCookie = cookieManager.getCookie(url);
            LogUtils.d("oldCookie后", TextUtils.isEmpty(oldCookie) ? "empty" : "set");
            URL parsedUrl = new URL(url);

            //OkGo工具类获取cookie
            CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
            // Looks up the OkGo cookies for the app's configured base URL, not for the mall URL.
            HttpUrl httpUrl = HttpUrl.parse(com.gartenix.liugang.utils.HttpUrl.baseUrl);
            List<okhttp3.Cookie> cookies = cookieStore.getCookie(httpUrl);
            LogUtils.i(httpUrl.host() + "对应的cookie数量：" + cookies.size());

            // Each cookie string has the form name=value;domain=host;path=/, and each one needs
            // its own setCookie call.
            StringBuilder tokenCookie = new StringBuilder().append(String.format("ttsxAuthToken=%s", token));
            StringBuilder domain = new StringBuilder().append(String.format(";domain=%s", parsedUrl.getHost()));
            StringBuilder path = new StringBuilder().append(String.format(";path=%s", "/"));
            // The same token is also written below as ttsx_auth_token, so the page can read it
            // under either name.
            cookieManager.setCookie(url, tokenCookie + domain.toString() + path);
            StringBuilder statusBarCookie = new StringBuilder().append(String.format("status_bar_height=%s", StatusBarUtil.getStatusBarHeight(this)));
            StringBuilder statusBarDomain = new StringBuilder().append(String.format(";domain=%s", parsedUrl.getHost()));
            StringBuilder statusBarPath = new StringBuilder().append(String.format(";path=%s", "/"));
            cookieManager.setCookie(url, statusBarCookie.toString() + statusBarDomain.toString() + statusBarPath.toString());

            StringBuilder screenHeightCookie = new StringBuilder().append(String.format("screen_height=%s", ScreenUtils.getScreenHeight()));
            StringBuilder screenHeightDomain = new StringBuilder().append(String.format(";domain=%s", parsedUrl.getHost()));
            StringBuilder screenHeightPath = new StringBuilder().append(String.format(";path=%s", "/"));
            cookieManager.setCookie(url, screenHeightCookie.toString() + screenHeightDomain.toString() + screenHeightPath.toString());

            StringBuilder authTokenCookie = new StringBuilder().append(String.format("ttsx_auth_token=%s", token));
            StringBuilder authTokenDomain = new StringBuilder().append(String.format(";domain=%s", parsedUrl.getHost()));
            StringBuilder authTokenPath = new StringBuilder().append(String.format(";path=%s", "/"));
            cookieManager.setCookie(url, authTokenCookie.toString() + authTokenDomain.toString() + authTokenPath.toString());

            StringBuilder systemIdCookie = new StringBuilder().append(String.format("systemId=%s", systemId));
            StringBuilder systemIdDomain = new StringBuilder().append(String.format(";domain=%s", parsedUrl.getHost()));
            StringBuilder systemIdPath = new StringBuilder().append(String.format(";path=%s", "/"));
            cookieManager.setCookie(url, systemIdCookie.toString() + systemIdDomain.toString() + systemIdPath.toString());

            StringBuilder deviceIdCookie = new StringBuilder().append(String.format("deviceId=%s", PrefUtils.getPhoneImei()));
            StringBuilder deviceIdDomain = new StringBuilder().append(String.format(";domain=%s", parsedUrl.getHost()));
            StringBuilder deviceIdPath = new StringBuilder().append(String.format(";path=%s", "/"));
            cookieManager.setCookie(url, deviceIdCookie.toString() + deviceIdDomain.toString() + deviceIdPath.toString());
            // sync pushes the cookies out before initWebView calls loadUrl.
            CookieSyncManager.getInstance().sync();
            cookieManager.getCookie(url);
        } catch (Exception e) {
        }

    }

    /**
     * Handles only the picker's request code. The result goes to whichever chooser callback is
     * waiting, with the array callback served first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PictureConfig.CHOOSE_REQUEST) {
            return;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // Results that arrive with no pending chooser are ignored.
        if (fileUploadCallback == null && fileUploadCallbacks == null) {
            return;
        }
        if (fileUploadCallbacks != null) {
            deliverFileChooserResult(requestCode, resultCode, data, selectList);
        } else if (fileUploadCallback != null) {
            if (selectList != null && selectList.size() > 0) {
                // The single-Uri callback gets only the first item, parsed from its file path, not
                // a FileProvider URI.
                fileUploadCallback.onReceiveValue(Uri.parse(selectList.get(0).getPath()));
            } else {
                fileUploadCallback.onReceiveValue(null);
            }
            fileUploadCallback = null;
        }
    }

    /**
     * Answers the array callback once and clears it. On RESULT_OK with data and at least one item
     * it gets content URIs, and in every other case null.
     */
    private void deliverFileChooserResult(int requestCode,
                                          int resultCode,
                                          Intent data,
                                          List<LocalMedia> selectList) {
        if (requestCode != PictureConfig.CHOOSE_REQUEST || fileUploadCallbacks == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // For example, two chosen files give an array of length 2 in selection order.
            if (data != null && selectList.size() > 0) {
                Uri[] results = new Uri[selectList.size()];
                for (int i = 0; i < selectList.size(); i++) {
                    File file = new File(selectList.get(i).getPath());
                    // The authority is the package name plus ".provider", so it must match the
                    // FileProvider declared for the app.
                    results[i] = FileProvider.getUriForFile(this, mActivity.getPackageName() + ".provider", file);
                }
                fileUploadCallbacks.onReceiveValue(results);
            } else {
                fileUploadCallbacks.onReceiveValue(null);
            }
        } else {
            fileUploadCallbacks.onReceiveValue(null);
        }
        // Clearing the callback means a repeated result cannot answer the same chooser twice.
        fileUploadCallbacks = null;
    }

    /**
     * Depth-first pre-order list of all descendants, root excluded. A root with children A (which
     * holds A1) and B gives [A, A1, B]. A non-ViewGroup gives an empty list.
     */
    public List<View> collectChildViews(View view) {
        List<View> childViews = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                childViews.add(child);
                childViews.addAll(collectChildViews(child));
            }
        }
        return childViews;
    }

    private class JsInterface {

        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * change Statusbar color
         */

        @JavascriptInterface
        @Keep
        public void changeStatusCl(boolean dark) {
            // Passes dark to message 19, where Eyes sets the status bar text colour.
            Message message = new Message();
            message.what = 19;
            Bundle bundle = new Bundle();
            bundle.putBoolean("dark", dark);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        /*
        调用支付宝支付
         */
        @JavascriptInterface
        @Keep
        public void aliPay(String orderInfo) {
            // The order string is passed unchanged to message 20 and then to startAliPay.
            Message message = new Message();
            message.what = 20;
            Bundle bundle = new Bundle();
            bundle.putString("orderInfo", orderInfo);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        /*
    调用微信支付
     */
        @JavascriptInterface
        @Keep
        public void weChatPay(String orderInfo) {
            // The JSON order string is parsed only later, in startWeChatPay through message 22.
            Message message = new Message();
            message.what = 22;
            Bundle bundle = new Bundle();
            bundle.putString("orderInfo", orderInfo);
            message.setData(bundle);
            handler.sendMessage(message);
        }


        /**
         * 拨打电话（contactCall）
         */
        @JavascriptInterface
        @Keep
        public void contactCall(String phoneNum) {
            if (!TextUtils.isEmpty(phoneNum)) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user places
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNum));//这里是拨打的电话号码
                startActivity(intent);
            } else {
                ToastUtils.showLong(getString(R.string.call_phone_num_empty));
            }
        }

        /**
         * 刷新(refreshInfo)
         */
        @JavascriptInterface
        @Keep
        public void refreshInfo() {
            // WebView calls must happen on the UI thread, so the reload of mallUrl is posted
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(mallUrl);
                }
            });
        }


        @JavascriptInterface
        @Keep
        public void finish() {
            // This method hides Activity.finish() inside JsInterface, so it posts message 1 and
            // handleMessage closes the activity.
            handler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        @Keep
        public void toTaoBaoApp(String productUrl) {
            // Runs openTaobaoProduct directly on the bridge's calling thread, without going
            // through handler.
            openTaobaoProduct(productUrl);
        }

        @JavascriptInterface
        @Keep
        public void toLogin() {
            // Message 2 posts ToLoginEvent and then closes the mall.
            handler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        @Keep
        public void openQRCode() {
            handler.sendEmptyMessage(3);
        }

        @JavascriptInterface
        @Keep
        public void loginOut() {
            handler.sendEmptyMessage(4);
        }

        /**
         * 立刻开抢
         */
        @JavascriptInterface
        @Keep
        public void intentRush(String url) {
            Message message = new Message();
            message.what = 9;
            Bundle bundle = new Bundle();
            bundle.putString("value", url);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        @JavascriptInterface
        @Keep
        public void intentOnlineExam(String examId) {
            Message message = new Message();
            message.what = 6;
            Bundle bundle = new Bundle();
            bundle.putString("examId", examId);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        @JavascriptInterface
        @Keep
        public void IntentPlay(String url, String title) {
            // Message 7 opens PlayActivity with this title and url.
            Message message = new Message();
            message.what = 7;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", url);
            message.setData(bundle);
            handler.sendMessage(message);
        }
        @JavascriptInterface
        @Keep
        public void IntentPlayVideo(String url, String title) {
            // Message 8 opens PlayVideoActivity with this url and title.
            Message message = new Message();
            message.what = 8;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

}
