/*
 * Shows a news page in an X5 web view and lets the page's scripts call into the activity through a
 * bridge object registered as AndroidWebView. initData posts message 15 to the shared MyHandler,
 * which then runs loadWebView to build the web view, set its clients and settings, pick the page
 * URL from the intent extras, write device cookies and load the page. Most bridge methods put
 * their arguments in a Bundle and post a numbered message to that handler, so finishing,
 * status-bar changes and sharing run on the handler's thread. asyncHttpRequestCommon instead sends
 * an OkGo request itself and answers by running a named JavaScript callback in the page. onDestroy
 * clears pending handler messages and destroys the web view.
 */
package com.gartenix.liugang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.bean.HttpBean;
import com.gartenix.liugang.utils.App;
import com.gartenix.liugang.utils.Const;
import com.gartenix.liugang.utils.HttpUrl;
import com.gartenix.liugang.utils.NetworkUtils;
import com.gartenix.liugang.utils.ShopAppUtil;
import com.gartenix.liugang.utils.WxShareUtils;
import com.gartenix.liugang.utils.status.Eyes;
import com.gartenix.liugang.utils.util.ActivityManagerUtil;
import com.gartenix.liugang.utils.util.LogUtils;
import com.gartenix.liugang.utils.util.ScreenUtils;
import com.gartenix.liugang.utils.util.StatusBarUtil;
import com.gartenix.liugang.utils.util.ToastUtils;
import com.gartenix.liugang.view.X5WebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：新闻详情
 */

public class NewsDetailActivity extends BaseActivity {

    /**
     * Filled in by the generated view binding. The web view is added into this layout at run time,
     * and the full-screen video handling later swaps views in and out of its parent.
     */
    @BindView(R.id.web_layout)
    LinearLayout mWebLayout;

    /**
     * Created in initView on the thread that runs it, and shared by initData, the JavaScript
     * bridge and shareNews. Every message code it acts on is handled in MyHandler.handleMessage.
     */
    private MyHandler handler;

    /**
     * Set only when message 15 runs loadWebView, so it stays null until then; onNewIntent and
     * onDestroy check it for null.
     */
    private X5WebView webView;

    private boolean initialized = true;

    private boolean loadFailed = false;

    /**
     * Recycled and reset to null at the start of each shareNews call.
     */
    Bitmap shareBitmap = null;
    /**
     * Resolved in loadWebView from the intent extras. It is also passed to
     * ShopAppUtil.openOtherSite as the page a clicked link comes from.
     */
    private String newsUrl;

    @Override
    public int getContentView() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LogUtils.log("news-initView==" + ActivityManagerUtil.getInstance().getActivityStack().toString());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The no-argument Handler constructor binds to the looper of the calling thread, which is
        // the one running initView.
        handler = new MyHandler(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Posts message 15 with a 10 ms delay, so loadWebView runs later from the handler's queue
        // rather than inside initData.
        handler.sendEmptyMessageDelayed(15, 10);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("news-onResume==" + ActivityManagerUtil.getInstance().getActivityStack().toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key pops this activity from the app's activity stack and finishes it, and the
        // event is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityManagerUtil.getInstance().popActivity();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 加载网页
     */
    private void loadWebView() {
        webView = new X5WebView(this, null);
        mWebLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // onPageFinished hides the loading view that is shown just before loadUrl.
        // shouldOverrideUrlLoading returns whatever ShopAppUtil.openOtherSite decides for the news
        // URL and the target URL; true stops the web view from loading the target itself.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingView();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                return ShopAppUtil.openOtherSite(mContext, newsUrl, str);
            }
        });

        // Handles full-screen video. onShowCustomView swaps the web view out of its parent for the
        // player view and switches to landscape, and onHideCustomView reverses this and returns to
        // portrait. The three fields keep the state between those two calls.
        webView.setWebChromeClient(new WebChromeClient() {
            View customView;
            View customViewContainer;
            IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2, JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // Remembers the web view, so onHideCustomView can put it back into the same parent
                // the player view was added to.
                customViewContainer = webView;
                ViewGroup parent = ((ViewGroup) customViewContainer.getParent());
                parent.removeView(customViewContainer);
                parent.addView(view);
                customView = view;
                this.customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (this.customViewCallback != null) {
                    // Tells the engine that the custom view is gone, then drops the callback so a
                    // second hide does not call it again.
                    this.customViewCallback.onCustomViewHidden();
                    this.customViewCallback = null;
                }
                // Runs only if a custom view was shown: the player view is removed and the saved
                // web view is added back in its place.
                if (customView != null) {
                    ViewGroup parent = ((ViewGroup) customView.getParent());
                    parent.removeView(customView);
                    parent.addView(customViewContainer);
                }
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String message, JsResult result) {
                return super.onJsAlert(null, arg1, message, result);

            }
        });

        // JavaScript and DOM storage are enabled so that page scripts can reach the bridge below.
        // LOAD_NO_CACHE makes each load fetch the page from the network, while app cache, database
        // and geolocation data go into private app directories.
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Exposes JsInterface to page scripts as window.AndroidWebView. Its annotated methods are
        // the page's entry points into this activity.
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        String appCachePath = getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // An extra type of 1 means news_url is a complete URL. Any other value, including the
        // default 0 when the extra is missing, treats news_url as a suffix: start(activity, "123",
        // 0) loads HttpUrl.serverUrl + HttpUrl.NEWS_DETAIL_PATH + "123".
        if (getIntent().getIntExtra("type", 0) == 1) {
            newsUrl = getIntent().getStringExtra("news_url");
        } else {
            newsUrl = HttpUrl.serverUrl + HttpUrl.NEWS_DETAIL_PATH + getIntent().getStringExtra("news_url");
        }
        LogUtils.log("新闻详情" + newsUrl);
        // Cookies are written before loadUrl so the first request already carries them. With no
        // connection, the network error view is shown and nothing is loaded.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            showLoadingView();
            syncCookies(mContext, newsUrl);
            webView.loadUrl(newsUrl);
            LogUtils.log(newsUrl);
        } else {
            showNetworkError();
        }
    }

    /**
     * Opens this screen from another activity, storing url and type under the extra keys that
     * loadWebView reads.
     */
    public static void start(Activity from, String url, int type) {
        Intent intent = new Intent(from, NewsDetailActivity.class);
        intent.putExtra("news_url", url);
        intent.putExtra("type", type);
        from.startActivity(intent);
    }

    /**
     * The Keep annotations keep the class and its bridge methods from being removed or renamed
     * when the app is shrunk, because page scripts call them by name.
     */
    @Keep
    private class JsInterface {
        private Context context;

        public JsInterface(Context context) {
            this.context = context;

        }

        /**
         * 判断是否有网络
         */
        @JavascriptInterface
        @Keep
        public boolean checkNetwork() {
            // Uses the activity's mContext rather than the context field stored by the
            // constructor.
            return NetworkUtils.isNetworkConnected(mContext);
        }

        /**
         * 保存请求地址及token
         */
        @JavascriptInterface
        @Keep
        public void setHttpUrl(String url, String token) {
            // Message 20 carries url and token to the handler, which passes the whole Bundle to
            // WebMainActivity.setHttpUrl.
            LogUtils.log(url + "--" + token);
            android.os.Message msg = new android.os.Message();
            msg.what = 20;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("token", token);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        /**
         * 选择文件
         */
        @JavascriptInterface
        @Keep
        public void selectFile(String url, String isCom) {
            LogUtils.log(url + "--" + isCom);
            // Posts message 21 with the upload URL and the isCom flag as Bundle entries.
            android.os.Message msg = new android.os.Message();
            msg.what = 21;
            Bundle bundle = new Bundle();
            bundle.putString("uploadUrl", url);
            bundle.putString("isCom", isCom);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        /**
         * 网络请求
         */
        @JavascriptInterface
        public void asyncHttpRequestCommon(String asyncData, final String callbackId, final String callbackFunction, String useBackup) {
            // asyncData is JSON with optional url, type (default GET), data and timeout. The
            // method rebuilds the shared OkGo client, sends the request, and answers by evaluating
            // callbackFunction(result,'callbackId') in the page. Malformed JSON returns early, so
            // no callback runs.
            String url = "";
            String type = "GET";
            HttpParams postParams = new HttpParams();
            boolean isCom = false;
            try {
                JSONObject requestJson = new JSONObject(asyncData);
                if (!TextUtils.isEmpty(requestJson.optString("url"))) {
                    url = requestJson.optString("url");
                }
                if (!TextUtils.isEmpty(requestJson.optString("type"))) {
                    type = requestJson.optString("type");
                }
                // For GET, isCom comes from the URL query through checkIsCom; for POST, it comes
                // from an "isCom":"1" entry in data. A type other than these two skips both checks
                // but is later sent as a POST.
                if (type.equals("GET")) {
                    isCom = checkIsCom(url);
                } else if (type.equals("POST")) {
                    String data = requestJson.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        Gson gson = new Gson();
                        //params类型
                        Type mapType = new TypeToken<HashMap<String, String>>() {
                        }.getType();
                        //转换
                        Map<String, String> hashMap = gson.fromJson(data, mapType);
                        // Every entry, isCom included, becomes a form parameter. For example, data
                        // {"id":"5","isCom":"1"} posts id=5 and isCom=1 and sets isCom to true.
                        Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equals("isCom") && !TextUtils.isEmpty(entry.getValue()) && entry.getValue().equals("1")) {
                                isCom = true;
                            }
                            postParams.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                // A timeout is read as milliseconds and applied to connect, write and read;
                // without one, Const.shortTimeoutMs is used. Either way the global OkGo client is
                // replaced, so the setting also applies to later OkGo requests elsewhere.
                if (!TextUtils.isEmpty(requestJson.optString("timeout"))) {
                    String timeout = requestJson.optString("timeout");
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(Long.parseLong(timeout), TimeUnit.MILLISECONDS);
                    builder.writeTimeout(Long.parseLong(timeout), TimeUnit.MILLISECONDS);
                    builder.readTimeout(Long.parseLong(timeout), TimeUnit.MILLISECONDS);
                    // The new client keeps cookies in OkGo's shared-preferences cookie store.
                    builder.cookieJar(new CookieJarImpl(new SPCookieStore(NewsDetailActivity.this)));
                    OkGo.getInstance().init(getApplication()).setOkHttpClient(builder.build());
                } else {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(Const.shortTimeoutMs, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(Const.shortTimeoutMs, TimeUnit.MILLISECONDS);
                    builder.readTimeout(Const.shortTimeoutMs, TimeUnit.MILLISECONDS);
                    builder.cookieJar(new CookieJarImpl(new SPCookieStore(NewsDetailActivity.this)));
                    OkGo.getInstance().init(getApplication()).setOkHttpClient(builder.build());
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            String baseUrl;
            // HttpUrl.baseUrl is used only when useBackup is empty and isCom is false; otherwise
            // HttpUrl.outerUrl is used. The request url is appended directly, so "/news/list"
            // becomes baseUrl + "/news/list".
            if (TextUtils.isEmpty(useBackup) && !isCom) {
                baseUrl = HttpUrl.baseUrl;
            } else {
                baseUrl = HttpUrl.outerUrl;
            }
            if (type.equals("GET")) {
                // The GET request is tagged with mContext and bypasses OkGo's cache.
                OkGo.<String>get(baseUrl + url).tag(mContext).cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        String retJson;
                        if (!TextUtils.isEmpty(response.body())) {
                            Gson gson = new Gson();
                            // Gson.toJson on a String produces a quoted JSON string literal, so a
                            // body of {"a":1} reaches the page as the string "{\"a\":1}", not as
                            // an object. An empty body is replaced by the object {"code": "1"}.
                            retJson = gson.toJson(response.body());
                        } else {
                            retJson = "{\"code\": \"1\"}";
                        }
                        final String json = retJson;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The script call is posted to the UI thread, and callbackId is
                                // wrapped in single quotes.
                                App.loadJavascript(webView, "javascript: " + callbackFunction + "(" + json + ",'" + callbackId + "')");
                            }
                        });

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The exception's message is used when it is present, otherwise the
                        // service_error string. It is wrapped in an HttpBean with code "0" and
                        // empty data, and that JSON is passed to the page in single quotes.
                        String retMsg = getString(R.string.service_error);
                        if (!TextUtils.isEmpty(response.getException().getMessage())) {
                            retMsg = response.getException().getMessage();
                        }
                        HttpBean httpBean = new HttpBean();
                        httpBean.setCode("0");
                        httpBean.setMsg(retMsg);
                        httpBean.setData("");
                        Gson gson = new Gson();
                        String json = gson.toJson(httpBean);

                        App.loadJavascript(webView, "javascript: " + callbackFunction + "('" + json + "','" + callbackId + "')");

                    }
                });
            } else {
                // Unlike the GET branch, the POST request is tagged with this JsInterface
                // instance, and its form parameters come from postParams.
                PostRequest<String> postRequest = OkGo.<String>post(baseUrl + url).tag(this);
                postRequest.params(postParams);
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String retJson;
                        if (!TextUtils.isEmpty(response.body())) {
                            Gson gson = new Gson();
                            retJson = gson.toJson(response.body());
                        } else {
                            retJson = "{\"code\": \"1\"}";
                        }
                        final String json = retJson;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                App.loadJavascript(webView, "javascript: " + callbackFunction + "(" + json + ",'" + callbackId + "')");
                            }
                        });
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        String retMsg = getString(R.string.service_error);
                        if (!TextUtils.isEmpty(response.getException().getMessage())) {
                            retMsg = response.getException().getMessage();
                        }
                        HttpBean httpBean = new HttpBean();
                        httpBean.setCode("0");
                        httpBean.setMsg(retMsg);
                        httpBean.setData("");
                        Gson gson = new Gson();
                        String json = gson.toJson(httpBean);
                        App.loadJavascript(webView, "javascript: " + callbackFunction + "('" + json + "','" + callbackId + "')");
                    }
                });
            }

        }

        /**
         * 改变状态栏
         */
        @JavascriptInterface
        @Keep
        public void changeStatusCl(boolean dark) {
            // Message 19 sets the status-bar text to dark or light on the handler's thread.
            android.os.Message msg = new android.os.Message();
            msg.what = 19;
            Bundle bundle = new Bundle();
            bundle.putBoolean("dark", dark);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        /**
         * 关闭页面finish方法
         */
        @JavascriptInterface
        @Keep
        public void finish() {
            // Message 1 makes the handler call the activity's finish. Inside JsInterface, this
            // method shadows Activity.finish.
            handler.sendEmptyMessage(1);
        }

        /**
         * 分享
         */
        @JavascriptInterface
        @Keep
        public void wxShare(String url, String imgUrl, String title, String description, int type) {
            // With an image URL, message 22 goes through shareNews, which downloads a thumbnail
            // first. Without one, message 18 goes straight to sharing with msg.obj left null, so
            // no thumbnail is sent.
            if (!TextUtils.isEmpty(imgUrl)) {
                android.os.Message msg = new android.os.Message();
                msg.what = 22;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("imgUrl", imgUrl);
                bundle.putString("title", title);
                bundle.putString("description", description);
                bundle.putInt("type", type);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                android.os.Message msg = new android.os.Message();
                msg.what = 18;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", title);
                bundle.putString("description", description);
                bundle.putInt("type", type);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 分享
     */
    public void shareNews(final String url, final String imgUrl, final String title, final String description, final int type) {
        //下载在这里异步进行
        if (null != shareBitmap) {
            shareBitmap.recycle();
        }

        shareBitmap = null;

        // Downloads HttpUrl.outerUrl + imgUrl on a new thread, decodes it, scales it to 150 by 150
        // and posts it as msg.obj with message 18. If decoding yields null, the message is still
        // sent without a bitmap. On an IOException only a toast is shown and no message is sent.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 18;
                    InputStream in = new URL(HttpUrl.outerUrl + imgUrl).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (null != bitmap) {
                        msg.obj = Bitmap.createScaledBitmap(bitmap, 150,
                                150, true);
                        // createScaledBitmap may hand back the source bitmap itself
                        if (msg.obj != bitmap) {
                            bitmap.recycle();
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", title);
                    bundle.putString("description", description);
                    bundle.putInt("type", type);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show(getString(R.string.service_error));
                }
            }
        }).start();


    }

    /**
     * 同步一下cookie
     */
    public void syncCookies(Context context, String url) {
        // Writes three cookies scoped to the URL's host with path "/": status_bar_height,
        // screen_height and DeviceName (Build.MODEL). For example, the first becomes
        // status_bar_height=<px>;domain=<host>;path=/. A malformed URL throws, the exception is
        // swallowed, and no cookies are set.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.getCookie(url);
            URL urlStr = new URL(url);
            String statusBarCookie = String.format("status_bar_height=%s", StatusBarUtil.getStatusBarHeight(this));
            String domain = String.format(";domain=%s", urlStr.getHost());
            String path = String.format(";path=%s", "/");
            statusBarCookie = statusBarCookie + domain + path;

            String screenHeightCookie = String.format("screen_height=%s", "" + ScreenUtils.getScreenHeight());
            screenHeightCookie = screenHeightCookie + domain + path;

            String deviceNameCookie = String.format("DeviceName=%s", Build.MODEL);
            deviceNameCookie = deviceNameCookie + domain + path;
            cookieManager.setCookie(url, statusBarCookie);
            cookieManager.setCookie(url, screenHeightCookie);
            cookieManager.setCookie(url, deviceNameCookie);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.d("onNewIntent", intent.getData());
        // Only an intent that carries a data URI reloads the existing web view; any other intent
        // is ignored.
        if (intent != null && webView != null && intent.getData() != null) {
            webView.loadUrl(intent.getData().toString());
            return;
        }

    }

    @Override
    protected void onDestroy() {
        LogUtils.log("news-onDestroy==" + ActivityManagerUtil.getInstance().getActivityStack().toString());
        // The decor view and the web layout are emptied before the web view is destroyed. Removing
        // pending messages stops a queued message, such as the delayed 15, from running
        // loadWebView after destruction.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.removeAllViews();
        if (mWebLayout != null) {
            mWebLayout.removeAllViews();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();

    }

    /**
     * 检测URL是否包含isCom=1参数
     */
    private boolean checkIsCom(String url) {
        // Returns true only when the text after the first '?' and before any second '?' has an
        // &-separated pair whose key is isCom and whose value is exactly "1". For example,
        // "list?id=3&isCom=1" gives true, while "list?isCom=0" and "list" give false.
        boolean flag = false;
        if (TextUtils.isEmpty(url) || url.indexOf("?") == -1) {
            LogUtils.log("没有拼接参数，默认请求企业地址");
            return flag;
        }
        List<String> parameters = Arrays.asList(url.split("\\?"));
        String[] parameter;
        if (parameters.size() > 1 && !TextUtils.isEmpty(parameters.get(1))) {
            if ((parameter = parameters.get(1).split("&")).length > 0) {
                for (String str : parameter) {
                    int formatIndex = str.indexOf("=");
                    if (formatIndex != -1) {
                        String key = str.substring(0, formatIndex);
                        String value = str.substring(formatIndex + 1, str.length());
                        if (!TextUtils.isEmpty(key) && key.equals("isCom") && !TextUtils.isEmpty(value) && value.equals("1")) {
                            return true;
                        }
                    }
                }
            } else {
                int equalsIndex = parameters.get(1).indexOf("=");
                if (equalsIndex != -1) {
                    String key = parameters.get(1).substring(0, equalsIndex);
                    String value = parameters.get(1).substring(equalsIndex + 1, parameters.get(1).length());
                    if (!TextUtils.isEmpty(key) && key.equals("isCom") && !TextUtils.isEmpty(value) && value.equals("1")) {
                        return true;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Runs on the looper it was created on and dispatches on msg.what: 1 finishes, 15 loads the
     * page, 20 stores the server URL, 18 shares, 19 changes the status bar, and 22 downloads the
     * thumbnail and then shares.
     */
    private class MyHandler extends Handler {
        private WeakReference<NewsDetailActivity> activityRef;
        private NewsDetailActivity activity;

        public MyHandler(NewsDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
            if (activityRef != null) {
                this.activity = activityRef.get();
            }
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    finish();
                    break;
                case 15:
                    loadWebView();
                    break;
                case 20://设置外网地址
                    WebMainActivity.setHttpUrl(msg.getData());
                    break;

                //分享
                case 18:
                    // If WeChat is not installed, a toast is shown and the method returns without
                    // sharing.
                    if (!App.getWxApi().isWXAppInstalled()){
                        ToastUtils.showShort(getString(R.string.payment_un_install_wechat));
                        return;
                    }
                    // msg.obj is the thumbnail and may be null; the share type defaults to 1 when
                    // the Bundle has none.
                    WxShareUtils.shareWebpage(NewsDetailActivity.this, "YOUR_WECHAT_APP_ID", msg.getData().getString("url"), msg.getData().getString("title"),
                            msg.getData().getString("description"), (Bitmap) msg.obj, msg.getData().getInt("type", 1));
                    break;
                //改变状态栏
                case 19:
                    Eyes.setStatusBarTextDark(NewsDetailActivity.this, msg.getData().getBoolean("dark", false));
                    break;
                case 22:
                    shareNews(msg.getData().getString("url"), msg.getData().getString("imgUrl"), msg.getData().getString("title"),
                            msg.getData().getString("description"), msg.getData().getInt("type", 1));
                    break;
            }
        }
    }
}
