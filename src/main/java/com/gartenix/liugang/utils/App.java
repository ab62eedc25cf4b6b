/*
 * Application subclass that sets up shared services once per process in onCreate: the stored
 * server host override, the OkGo HTTP client with cookie persistence, Fresco, the WeChat API and
 * JPush. The static getters return what onCreate stored, so they give null before it runs.
 */
package com.gartenix.liugang.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用入口：服务器地址设置、网络库、图片库、微信、推送
 */
public class App extends Application {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 应用私有文件目录，H5 离线包（dist）放在这里
     */
    public static String rootPath;
    private static App instance;
    private static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        rootPath = getFilesDir().getAbsolutePath();
        String urlIp = PrefUtils.getUrlIp();
        // A saved host replaces the default before the HTTP client is built; an empty or missing
        // value keeps the default.
        if (!TextUtils.isEmpty(urlIp)) {
            HttpUrl.serverHost = urlIp;
            HttpUrl.resetBaseUrl();
        }
        // Connect, read and write timeouts all use Const.shortTimeoutMs, and SPCookieStore keeps
        // cookies in SharedPreferences across restarts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Const.shortTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(Const.shortTimeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(Const.shortTimeoutMs, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJarImpl(new SPCookieStore(this)))
                .build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
        Fresco.initialize(this);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
        JPushInterface.init(this);
    }

    public static Context getContext() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 在主线程执行页面里的脚本
     */
    public static void loadJavascript(final WebView webView, final String script) {
        // WebView calls must run on the main thread, so the script is posted there. It must be a
        // "javascript:" URL for loadUrl to run it, and a null view is skipped when the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(script);
                }
            }
        });
    }
}
