/*
 * Hosts the web front end in an X5 WebView and acts as its native bridge. Page scripts call the
 * JsInterface methods exposed as "AndroidWebView", and most of them pack their arguments into a
 * Message so MyHandler does the native work: payments, sharing, scanning, file picking, push tags
 * and cache clearing. Results reach the page by loading "javascript:" URLs such as appcall,
 * getPayStatus and cacheSizeCallback. initView must run before initData, which uses the handler
 * initView creates; initData posts message 15, and only then does initWebView build the WebView,
 * so webView is null until that point. Upload callbacks, shake flags and the notification URL are
 * fields shared by the WebView clients, the handler and activity results.
 */
package com.gartenix.liugang.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.gartenix.liugang.R;
import com.gartenix.liugang.activity.book.BookCategoryActivity;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.bean.AgreementBean;
import com.gartenix.liugang.bean.HttpBean;
import com.gartenix.liugang.bean.mall.PayResult;
import com.gartenix.liugang.bean.mall.WxPayBean;
import com.gartenix.liugang.callback.JsonCallbackBase;
import com.gartenix.liugang.callback.exception.APIException;
import com.gartenix.liugang.event.PayResultEvent;
import com.gartenix.liugang.event.ToLoginEvent;
import com.gartenix.liugang.utils.App;
import com.gartenix.liugang.utils.Const;
import com.gartenix.liugang.utils.DataCleanManager;
import com.gartenix.liugang.utils.DialogUtils;
import com.gartenix.liugang.utils.GetUtils;
import com.gartenix.liugang.utils.HttpUrl;
import com.gartenix.liugang.utils.NetworkUtils;
import com.gartenix.liugang.utils.PrefUtils;
import com.gartenix.liugang.utils.ShopAppUtil;
import com.gartenix.liugang.utils.SoftKeyBoardListener;
import com.gartenix.liugang.utils.SystemHelper;
import com.gartenix.liugang.utils.UpdateAppUtils;
import com.gartenix.liugang.utils.WxShareUtils;
import com.gartenix.liugang.utils.status.Eyes;
import com.gartenix.liugang.utils.util.ActivityManagerUtil;
import com.gartenix.liugang.utils.util.DeviceIdUtils;
import com.gartenix.liugang.utils.util.LogUtils;
import com.gartenix.liugang.utils.util.ScreenUtils;
import com.gartenix.liugang.utils.util.StatusBarUtil;
import com.gartenix.liugang.utils.util.ToastUtils;
import com.gartenix.liugang.view.CustomProgressView;
import com.gartenix.liugang.view.PermissionSetting;
import com.gartenix.liugang.view.RuntimeRationale;
import com.gartenix.liugang.view.X5WebView;
import com.gartenix.liugang.view.dialog.AgreementDialog;
import com.gartenix.liugang.view.dialog.CommonDialog2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.Request;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: webView容器
 */
public class WebMainActivity extends BaseActivity {
    /**
     * Notification target URL, read in initView from the "notification_extras" bundle or the plain
     * "mUrl" extra. injectPageState opens it once after a page finishes loading and then nulls it.
     */
    private String noticeUrl;
    private X5WebView webView;
    private MediaPlayer mediaPlayer;
    /**
     * Snapshot of HttpUrl.homeUrl taken when the activity object is built. refreshInfo and
     * fetchDeviceId use this copy, while initWebView, shouldOverrideUrlLoading and handleBack read
     * HttpUrl.homeUrl directly.
     */
    private String homeUrl = HttpUrl.homeUrl;
    private Vibrator vibrator;
    /**
     * True from the first accelerometer reading over the threshold until message 13 arrives one
     * second later. While it is true, shakeListener ignores further readings, so one shake yields
     * a single 12/13 pair.
     */
    private boolean shaking = false;
    /**
     * Gate for the page's startShake() call. Message 12 clears it, and only the page's endPrizeJs
     * call sets it back, so later shakes still vibrate but do not restart the page's shake until
     * then.
     */
    private boolean canShake = true;
    private SensorManager sensorManager;
    private MyHandler handler;
    /**
     * Lets onPageFinished read the launch intent's deep-link data only on the first page load;
     * later loads, reloads included, skip it.
     */
    private boolean firstLoad = true;
    private boolean pageFinished = false;
    private int status = 0;
    private String deviceId = "";
    @BindView(R.id.progress_bar)
    ProgressBar mProgress;
    @BindView(R.id.progress_view)
    CustomProgressView mProgressView;
    @BindView(R.id.web_layout)
    LinearLayout mWebLayout;
    @BindView(R.id.img_loading)
    LinearLayout mImgLoading;
    private Animatable loadingAnimation;
    private String distZipPath = App.rootPath + File.separator + "dist.zip";
    private String distPath = App.rootPath + File.separator + "dist";
    private String distNewZipPath = App.rootPath + File.separator + "distNew.zip";
    private String distNewPath = App.rootPath + File.separator + "distNew";
    private PermissionSetting permissionSetting;
    private RuntimeRationale rationale;
    /**
     * Pending callback for the single-file chooser path (openFileChooser). It must receive exactly
     * one onReceiveValue, either from onActivityResult or from the permission-denied branch, and
     * is nulled afterwards.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending callback for onShowFileChooser. It is answered with a Uri array or null in
     * handlePickedMedia, or with null on permission denial, and then nulled.
     */
    private ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * The app's data directory (the parent of getFilesDir), set in initView. calculateCacheSize
     * and clearAppCache compare its direct children against fixed subdirectory names built from
     * this path.
     */
    private String appInstallPath;
    private String uploadUrl = "";
    private String uploadIsCom = "";
    private AgreementDialog agreementDialog;

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
    }

    /**
     * Delivered through EventBus once initView has registered, and asks the page to run toLogin().
     * The null check covers events that arrive before message 15 has built the WebView.
     */
    @Subscribe
    public void onEvent(ToLoginEvent event) {
        if (webView != null) {
            webView.loadUrl("javascript:toLogin()");
        }
    }


    @Override
    protected void configWindow() {
        super.configWindow();
        // Starts the window in pan mode; onPageFinished later switches between pan and resize for
        // each URL.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Teardown runs in a set order. EventBus is unregistered first, so no event reaches a dying
     * WebView. Pending handler messages, such as a delayed 13 or a queued bridge call, are dropped
     * before the WebView is destroyed. SystemHelper.exitApp is called before the superclass call.
     */
    @Override
    protected void onDestroy() {
        LogUtils.debug("main-onDestroy==" + getTaskId());
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // Emptying the decor view and the web layout takes the WebView out of the view tree before
        // destroy() is called on it.
        if (mWebLayout != null) {
            mWebLayout.removeAllViews();
        }
        if (handler != null) {
            // A null token removes every pending callback and message for this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
        }
        XmPlayerManager.release();
        SystemHelper.exitApp();
        super.onDestroy();
    }

    /**
     * Every resource lookup overwrites the configuration with the Configuration.setToDefaults()
     * values, whose fontScale is 1. As a result, text sizes do not follow the system font-size
     * setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Gets the device id first. A stored value is reused; otherwise Android 10 and up derive a
     * fallback id without any permission, and older versions ask for READ_PHONE_STATE in
     * fetchDeviceId. It then schedules the WebView, a silent update check and the agreement check.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        deviceId = PrefUtils.getPhoneImei();
        if (TextUtils.isEmpty(deviceId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = DeviceIdUtils.getFallbackDeviceId(mActivity);
                PrefUtils.setPhoneImei(deviceId);
                LogUtils.debug("mDeviceId--" + deviceId);
            } else {
                fetchDeviceId();
            }
        }
        // Message 15 runs initWebView on the handler 10 ms later instead of inline, so everything
        // that touches webView before then must tolerate null.
        handler.sendEmptyMessageDelayed(15, 10);
        // Message 5 with showMsg false leads to checkUpdate(this, 0), the quiet variant. The
        // page's checkVersion sends the same message with true, which gives mode 1.
        Message updateMsg = new Message();
        updateMsg.what = 5;
        Bundle bundle = new Bundle();
        bundle.putBoolean("showMsg", false);
        updateMsg.setData(bundle);
        handler.sendMessage(updateMsg);
        checkAgreement();
    }

    /**
     * Gate for both file-picking routes, the WebView file inputs and the page's selectFile. On
     * grant the gallery picker opens. On denial any pending WebView callback is answered with null
     * so the page's file input is not left waiting, and a permanently denied permission leads to
     * the settings prompt.
     */
    private void requestStoragePermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(rationale).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                openImagePicker();
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                }
                uploadCallback = null;
                if (uploadCallbackArray != null) {
                    uploadCallbackArray.onReceiveValue(null);
                }
                uploadCallbackArray = null;
                if (AndPermission.hasAlwaysDeniedPermission(WebMainActivity.this, permissions)) {
                    permissionSetting.showSetting(permissions);
                }
            }
        }).start();
    }

    /**
     * Opens a multi-select gallery of images, video and audio with 1 to 9 items, a camera button
     * and compression. The selection comes back to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void openImagePicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .recordVideoSecond(600)//视频秒数录制
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Opens the scanner only after the CAMERA permission is granted. Request code 123 ties the
     * result to onActivityResult, which hands the "codedContent" text to the page's appcall().
     */
    private void openQrScanner() {
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .rationale(rationale).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Intent intent = new Intent(WebMainActivity.this, CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setShowAlbum(false);
                config.setPlayBeep(false);
                config.setShake(true);
                config.setDecodeBarCode(true);
                config.setReactColor(R.color.colorWhite);
                config.setFrameLineColor(R.color.colorWhite);
                config.setScanLineColor(R.color.colorWhite);
                config.setFullScreenScan(false);
                // The scanner reads its settings from the "zxingConfig" extra.
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, 123);
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                if (AndPermission.hasAlwaysDeniedPermission(WebMainActivity.this, permissions)) {
                    permissionSetting.showSetting(permissions);
                }
            }
        }).start();
    }

    Bitmap shareBitmap = null;

    //分享到微信
    public void shareToWeChat(String url, String imgUrl, String title, String description, int type) {
        // Recycles the bitmap left from an earlier share. The thumbnail is then fetched on a new
        // thread, because network reads are not allowed on the main thread, scaled to 150 by 150
        // and posted as message 18 with the bitmap in obj and the text fields in the bundle. If
        // decoding yields null, the share still goes ahead without a thumbnail; an IOException
        // sends no message at all.
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = 18;
                    // imgUrl is appended to HttpUrl.baseUrl, so "/img/a.png" is fetched from
                    // baseUrl + "/img/a.png".
                    InputStream in = new URL(HttpUrl.baseUrl + imgUrl).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        message.obj = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        // createScaledBitmap may hand back the source bitmap itself
                        if (message.obj != bitmap) {
                            bitmap.recycle();
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", title);
                    bundle.putString("description", description);
                    bundle.putInt("type", type);
                    message.setData(bundle);
                    // Handler.sendMessage may be called from this worker thread; the share itself
                    // runs later in handleMessage case 18.
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show(getString(R.string.service_error));
                }
            }
        }).start();
    }

    /**
     * Builds the WebView and attaches it to mWebLayout, installs the navigation and chrome
     * clients, configures the settings and exposes JsInterface. It then restores the outer URL and
     * auth header from prefs, syncs cookies and loads the home page, or shows the network error
     * when offline.
     */
    private void initWebView() {
        webView = new X5WebView(this, null);
        mWebLayout.addView(webView, new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                // Every resource request re-checks connectivity, so losing the network in the
                // middle of a page calls showNetworkError.
                if (!NetworkUtils.isNetworkConnected(mActivity)) {
                    showNetworkError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return ShopAppUtil.openOtherSite(mActivity, HttpUrl.homeUrl, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Runs after every page load, not just the first. It hides the loading view, opens a
            // pending notification URL, handles the launch deep link once, closes the loading
            // dialog and picks the soft-input mode for the URL.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mImgLoading.setVisibility(View.GONE);
                // This can reach openNoticeUrl and so a reload, which fires onPageFinished again.
                // injectPageState clears noticeUrl first, so the second pass finds nothing to do.
                injectPageState();
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                pageFinished = true;
                if (firstLoad) {
                    firstLoad = false;
                    // Deep link example: a launch URI whose query is query=abc&type=2&isCom=1
                    // opens NewsDetailActivity with "abc&type=2&isCom=1". A missing type or isCom
                    // is concatenated as the text null, and a missing query parameter skips the
                    // open.
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        if (!TextUtils.isEmpty(uri.getHost()) && !TextUtils.isEmpty(uri.getQuery())) {
                            String params = uri.getQueryParameter("query");
                            String type = uri.getQueryParameter("type");
                            String isCom = uri.getQueryParameter("isCom");
                            if (!TextUtils.isEmpty(params)) {
                                NewsDetailActivity.start(WebMainActivity.this, params + "&type=" + type + "&isCom=" + isCom, 0);
                            }
                        }
                    }
                }
                DialogUtils.getInstance().dismissLoadingDialog();
                // Only pages whose URL contains "/integral/exchange" get ADJUST_RESIZE; every
                // other page, "/course/detail" included, gets ADJUST_PAN.
                if (url.contains("/course/detail")) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                } else if (url.contains("/integral/exchange")) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // These three fields hold the fullscreen view, the WebView it replaced and the player
            // callback between onShowCustomView and onHideCustomView.
            View customView;
            View customViewContainer;
            IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            // Flattens the fullscreen view's hierarchy with getAllChildViews. Only when it has
            // exactly 38, 35 or 36 descendants does it log every class name and make fixed index
            // ranges invisible; any other count leaves the view untouched. It then forces
            // landscape and swaps the WebView out of its parent for the fullscreen view.
            @Override
            public void onShowCustomView(final View view, IX5WebChromeClient.CustomViewCallback callback) {
                List<View> viewList = getAllChildViews(view);
                // For 38 views the hidden indexes are 15-17 and 26-37; for 35 they are 12-14 and
                // 23-34; for 36 they are 13-15 and 24-35. The indexes are positions in the
                // depth-first order produced by getAllChildViews.
                if (viewList.size() == 38) {
                    for (int i = 0; i < viewList.size(); i++) {
                        LogUtils.info(i + "ClassName: " + viewList.get(i).getClass().getName());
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
                        LogUtils.info(i + "ClassName: " + viewList.get(i).getClass().getName());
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
                        LogUtils.info(i + "ClassName: " + viewList.get(i).getClass().getName());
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
                //横屏
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The WebView's current parent, mWebLayout, receives the fullscreen view in its
                // place. onHideCustomView reverses the swap using the saved fields.
                FrameLayout fullscreen = webView;
                ViewGroup parent = (ViewGroup) fullscreen.getParent();
                parent.removeView(fullscreen);
                parent.addView(view);
                customView = view;
                customViewContainer = fullscreen;
                customViewCallback = callback;
            }

            // Restores portrait, tells the player the custom view is gone, and puts the saved
            // WebView back into the parent that held the fullscreen view.
            @Override
            public void onHideCustomView() {
                //竖屏
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(customViewContainer);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            // Older single-file chooser path. The callback is stored here and answered later in
            // onActivityResult or on permission denial.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadCallback = valueCallback;
                requestStoragePermission();
            }

            // Returning true promises the WebView that filePathCallback will be answered.
            // handlePickedMedia or the denial branch of requestStoragePermission does so, with
            // Uris or null.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadCallbackArray = filePathCallback;
                requestStoragePermission();
                return true;
            }
        });

        WebSettings webSetting = webView.getSettings();
        //支持文件访问
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings
                .LayoutAlgorithm.NARROW_COLUMNS);
        // 支持缩放
        webSetting.setSupportZoom(true);
        // 启用内置缩放装置
        webSetting.setBuiltInZoomControls(true);
        // 自适应屏幕
        webSetting.setUseWideViewPort(true);

        // 可与js交互
        webSetting.setJavaScriptEnabled(true);
        // 多窗口
        webSetting.setSupportMultipleWindows(false);
        // 缓存
        webSetting.setAppCacheEnabled(true);
        // DOM storage and the app cache are switched on, but the cache mode set below is
        // LOAD_NO_CACHE, so every page load still goes to the network.
        webSetting.setDomStorageEnabled(true);
        // 定位辅助
        webSetting.setGeolocationEnabled(true);
        // 不支持缓存 关闭web缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //增加应用缓存
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir prefixes the name with "app_", so these directories are app_appcache,
        // app_databases and app_geolocation under the data directory. Those are among the names
        // that calculateCacheSize counts and clearAppCache deletes.
        String appCachePath = getDir("appcache", MODE_PRIVATE).getPath();
        webSetting.setAppCachePath(appCachePath);
        String databasePath = getDir("databases", MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(databasePath);
        String geolocationDatabasePath = getDir("geolocation", MODE_PRIVATE).getPath();
        webSetting.setGeolocationDatabasePath(geolocationDatabasePath);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 加入js
        JsInterface jsInterface = new JsInterface(this);
        // Page scripts reach each @JavascriptInterface method of JsInterface through the global
        // object AndroidWebView, for example AndroidWebView.checkNetwork().
        webView.addJavascriptInterface(jsInterface, "AndroidWebView");
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不加载混合内容（https页面中的http资源）
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // An outer URL stored earlier by setHttpUrl replaces the default HttpUrl.outerUrl before
        // any page runs.
        if (!TextUtils.isEmpty(PrefUtils.getOtherUrl())) {
            HttpUrl.outerUrl = PrefUtils.getOtherUrl();
        }
        // Restores the auth token header on all OkGo requests from prefs. setHttpUrl stores this
        // token, and updatePushTags with add 0 removes the header again.
        if (!TextUtils.isEmpty(PrefUtils.getAuthToken())) {
            HttpHeaders headers = new HttpHeaders();
            headers.put(Const.authTokenKey, PrefUtils.getAuthToken());
            OkGo.getInstance().addCommonHeaders(headers);
        }
        LogUtils.debug("token--" + OkGo.getInstance().getCommonHeaders().get(Const.authTokenKey));
        // Cookies are written before loadUrl, so the very first request for the home page already
        // carries them.
        if (NetworkUtils.isNetworkConnected(mActivity)) {
            syncCookies(mActivity, HttpUrl.homeUrl);
            webView.loadUrl(HttpUrl.homeUrl);
        } else {
            showNetworkError();
        }
    }

    /**
     * Reuses one MediaPlayer for both sounds: reset it, point it at the asset's byte range,
     * prepare synchronously and start. A new sound therefore cuts off one that is still playing,
     * and an IOException, such as a missing asset, is only printed.
     */
    public void playRightSound() {
        AssetManager assetManager = App.getInstance().getAssets();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        try {
            // Files inside the APK are read through an AssetFileDescriptor, whose start offset and
            // length mark the file's bytes within the package.
            AssetFileDescriptor fileDescriptor = assetManager.openFd("right.wav");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor()
                    , fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as playRightSound, using tock.wav.
     */
    public void playTockSound() {
        AssetManager assetManager = App.getInstance().getAssets();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        try {
            AssetFileDescriptor fileDescriptor = assetManager.openFd("tock.wav");
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //计算缓存大小
    private String calculateCacheSize() {
        // Sums only five direct children of the data directory (cache, app_appcache,
        // app_databases, files, databases) and formats the total with
        // DataCleanManager.getFormatSize. It returns "0.0M" when the path is not a directory, has
        // no children, or any step throws. app_webview and app_geolocation are deleted by
        // clearAppCache but are not counted here.
        String cacheSize = "0.0M";
        try {
            File installDir = new File(appInstallPath);
            if (installDir.isDirectory()) {
                File[] files = installDir.listFiles();
                if (files == null || files.length == 0) {
                    return "0.0M";
                }
                long size = 0;
                for (File file : files) {
                    // Matching compares absolute paths. With appInstallPath "/data/user/0/pkg",
                    // only a child whose path is exactly "/data/user/0/pkg/cache" counts as the
                    // cache directory.
                    if (file.getAbsolutePath().equals(appInstallPath + "/cache") ||
                            file.getAbsolutePath().equals(appInstallPath + "/app_appcache") ||
                            file.getAbsolutePath().equals(appInstallPath + "/app_databases") ||
                            file.getAbsolutePath().equals(appInstallPath + "/files") ||
                            file.getAbsolutePath().equals(appInstallPath + "/databases")) {
                        DataCleanManager.getTotalCacheSize(mActivity);
                        size += DataCleanManager.getFolderSize(file);
                    }
                }
                cacheSize = DataCleanManager.getFormatSize(size);
                return cacheSize;
            } else {
                return cacheSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return cacheSize;
        }
    }

    /**
     * Runs before initData. It registers for EventBus events once, sets the window format and
     * hardware acceleration, and records the data directory. It also gets the system services,
     * creates the handler and permission helpers, reads the notification URL and starts forwarding
     * keyboard visibility to the page.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        LogUtils.debug("main-initView==" + getTaskId());
        if (!EventBus.getDefault().isRegistered(WebMainActivity.this)) {
            EventBus.getDefault().register(WebMainActivity.this);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is the API level as a string; a parse failure is swallowed and
            // only skips the acceleration flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {

        }
        appInstallPath = getApplicationContext().getFilesDir().getParent();
        LogUtils.debug("mAppInstallPath" + appInstallPath);
        vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        handler = new MyHandler(this);
        permissionSetting = new PermissionSetting(this);
        rationale = new RuntimeRationale();
        // Notification launches carry "mUrl" inside the "notification_extras" bundle, while launch
        // with type 2 puts it straight into the intent.
        Bundle bundle = getIntent().getBundleExtra("notification_extras");
        if (bundle != null) {
            noticeUrl = bundle.getString("mUrl");
            LogUtils.debugWithTag("notification_extras", homeUrl);
        } else {
            noticeUrl = getIntent().getStringExtra("mUrl");
        }
        //监听系统软键盘状态
        SoftKeyBoardListener.register(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                //软键盘显示状态
                if (webView != null) {
                    // The page learns the keyboard state through setKeyBoard('1') when it is shown
                    // and setKeyBoard('2') when it is hidden; the keyboard height is not passed
                    // on.
                    webView.loadUrl("javascript:setKeyBoard('1')");
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                //软键盘隐藏状态
                if (webView != null) {
                    webView.loadUrl("javascript:setKeyBoard('2')");
                }
            }
        });
    }

    //摇一摇：任一方向的加速度超过阈值时开始摇晃（12），稍后结束（13）
    private final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Accelerometer values are in m/s², and any axis whose absolute value exceeds 17
            // starts a shake. A reading of (3, 18.5, 9) sends 12 at once and 13 a second later;
            // the 9 later in the same loop no longer matters because shaking is already true.
            for (float value : event.values) {
                if (!shaking && Math.abs(value) > 17) {
                    shaking = true;
                    handler.sendEmptyMessage(12);
                    handler.sendEmptyMessageDelayed(13, 1000);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume means shakes are only detected while the
        // activity is in the foreground.
        sensorManager.unregisterListener(shakeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        // A WeChat auth code found in prefs is exchanged for an open id through requestOpenId and
        // then emptied, so each code is sent only once.
        if (!TextUtils.isEmpty(PrefUtils.getWxCode())) {
            requestOpenId(PrefUtils.getWxCode());
            //用完清空码
            PrefUtils.setWxCode("");
        }
    }

    /**
     * 接收通知跳转
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see this intent. The deep link is handled the same
        // way as on first load, and an "mUrl" extra is opened at once through openNoticeUrl
        // without waiting for a page to finish.
        super.onNewIntent(intent);
        setIntent(intent);
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (!TextUtils.isEmpty(uri.getHost()) && !TextUtils.isEmpty(uri.getQuery())) {
                String params = uri.getQueryParameter("query");
                String type = uri.getQueryParameter("type");
                String isCom = uri.getQueryParameter("isCom");
                if (!TextUtils.isEmpty(params)) {
                    NewsDetailActivity.start(this, params + "&type=" + type + "&isCom=" + isCom, 0);
                }
            }
        }
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("mUrl"))) {
            openNoticeUrl(intent.getStringExtra("mUrl"));
        }
    }

    //页面加载完成后打开通知地址（只一次）
    private void injectPageState() {
        // noticeUrl is cleared before openNoticeUrl runs. A reload there fires onPageFinished,
        // which calls this method again, and with the field already null the chain stops.
        if (!TextUtils.isEmpty(noticeUrl)) {
            String url = noticeUrl;
            noticeUrl = null;
            openNoticeUrl(url);
        }
    }

    //打开通知地址
    private void openNoticeUrl(String url) {
        // Does nothing until the WebView has history, and cookies are synced for the target in
        // both branches. If the current page already is the target, it is reloaded. URLs
        // containing news/detail, innovate or announcementIn open natively in NewsDetailActivity
        // with mode 1, and any other URL is handed to the page's toNoticeDetail().
        if (webView != null) {
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            if (backForwardList != null && backForwardList.getSize() != 0) {
                if (backForwardList.getCurrentItem().getUrl().equals(url)) {
                    syncCookies(mActivity, url);
                    webView.reload();
                } else {
                    syncCookies(mActivity, url);
                    if (!url.contains("news/detail") && !url.contains("innovate") && !url.contains("announcementIn")) {
                        // Backslashes are doubled before quotes are escaped, so the escapes added
                        // for quotes are not doubled again; for example a'b\c becomes the
                        // JavaScript string 'a\'b\\c'.
                        webView.loadUrl("javascript:toNoticeDetail('"
                                + url.replace("\\", "\\\\").replace("'", "\\'") + "')");
                    } else {
                        NewsDetailActivity.start(this, url, 1);
                    }
                }
            }
        }
    }

    @Keep
    private class JsInterface {
        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        // 检查网络可用
        @JavascriptInterface
        @Keep
        public boolean checkNetwork() {
            // Answers synchronously, so the page can branch on the result at once.
            return NetworkUtils.isNetworkConnected(mActivity);
        }

        // 复制文本
        @JavascriptInterface
        @Keep
        public void copyInfo(String info) {
            // On API 11 and up the clipboard service object is an
            // android.content.ClipboardManager, which extends the android.text class used in this
            // cast, so setText works there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(info);
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, info));
            }
            ToastUtils.show(getString(R.string.copy_success));
        }

        //设置外网地址
        @JavascriptInterface
        @Keep
        public void setHttpUrl(String url, String token) {
            // Message 29 hands the URL and token to the static setHttpUrl, which also persists
            // them for the next launch.
            LogUtils.debug(url + "--" + token);
            Message message = new Message();
            message.what = 29;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("token", token);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        //选择文件
        @JavascriptInterface
        @Keep
        public void selectFile(String uploadUrl, String isCom) {
            // Message 30 stores uploadUrl and isCom in fields, then runs the same permission and
            // picker flow as a WebView file input.
            LogUtils.debug(uploadUrl + "--" + isCom);
            Message message = new Message();
            message.what = 30;
            Bundle bundle = new Bundle();
            bundle.putString("uploadUrl", uploadUrl);
            bundle.putString("isCom", isCom);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        //支付方式、及订单
        @JavascriptInterface
        @Keep
        public void aliPay(String orderInfo) {
            // Message 24 starts the Alipay PayTask on a worker thread. The outcome comes back as
            // message 25 and is reported to getPayStatus with type 1.
            Message message = new Message();
            message.what = 24;
            Bundle bundle = new Bundle();
            bundle.putString("orderInfo", orderInfo);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        //打开商城
        @JavascriptInterface
        @Keep
        public void toMall(String url, String token, String systemId) {
            // Message 28 opens MallActivity with the URL, token and system id.
            Message message = new Message();
            message.what = 28;
            Bundle bundle = new Bundle();
            bundle.putString("mallUrl", url);
            bundle.putString("token", token);
            bundle.putString("systemId", systemId);//系统Id
            message.setData(bundle);
            handler.sendMessage(message);
        }

        //打开小程序
        @JavascriptInterface
        @Keep
        public void toApplets(String sysId, String path) {
            // Message 33 launches the release build of the mini program whose original id is
            // sysId, at the given path, or at "" when no path is given.
            Message message = new Message();
            message.what = 33;
            Bundle bundle = new Bundle();
            bundle.putString("sysId", sysId);
            bundle.putString("path", path);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        //调用微信支付
        @JavascriptInterface
        @Keep
        public void weChatPay(String orderInfo) {
            // Message 26 parses orderInfo as WxPayBean JSON and sends the pay request. The outcome
            // arrives later as a PayResultEvent and is reported with type 0.
            Message message = new Message();
            message.what = 26;
            Bundle bundle = new Bundle();
            bundle.putString("orderInfo", orderInfo);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        //淘宝购买
        @JavascriptInterface
        @Keep
        public void toTaoBaoApp(String url) {
            // Called directly from the bridge call rather than through the handler.
            ShopAppUtil.openTaobaoUrl(mActivity, "淘宝", url);
        }

        //振动
        @JavascriptInterface
        @Keep
        public void vibration(String time) {
            // The requested duration is ignored; message 9 always vibrates for 300 ms.
            handler.sendEmptyMessage(9);
        }

        //切换顶部状态栏颜色
        @JavascriptInterface
        @Keep
        public void changeStatusCl(boolean dark) {
            // Message 19 switches the status bar text between dark and light.
            Message message = new Message();
            message.what = 19;
            Bundle bundle = new Bundle();
            bundle.putBoolean("dark", dark);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        //微信登陆
        @JavascriptInterface
        @Keep
        public void wxLogin() {
            // Message 17 sends a WeChat auth request, and onResume exchanges the code it later
            // finds in prefs.
            handler.sendEmptyMessage(17);
        }

        @JavascriptInterface
        @Keep
        public void wxShare(String url, String imgUrl, String title, String description, int type) {
            // With an image path, the share goes through message 22, which downloads a thumbnail
            // in shareToWeChat and then posts 18. Without one it posts 18 directly, so msg.obj is
            // null and the share has no thumbnail.
            if (!TextUtils.isEmpty(imgUrl)) {
                Message message = new Message();
                message.what = 22;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("imgUrl", imgUrl);
                bundle.putString("title", title);
                bundle.putString("description", description);
                bundle.putInt("type", type);
                message.setData(bundle);
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 18;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", title);
                bundle.putString("description", description);
                bundle.putInt("type", type);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }

        //扫一扫功能
        @JavascriptInterface
        @Keep
        public void openQRCode() {
            // Message 16 leads to openQrScanner, which asks for the camera permission first.
            handler.sendEmptyMessage(16);
        }

        //系统声音
        @JavascriptInterface
        @Keep
        public void ringBell(String way) {
            // "0" plays tock.wav through message 11 and "1" plays right.wav through message 10;
            // any other value is ignored.
            if ("0".equals(way)) {//滴
                handler.sendEmptyMessage(11);
            } else if ("1".equals(way)) {//嘀
                handler.sendEmptyMessage(10);
            }
        }

        //刷新页面
        @JavascriptInterface
        @Keep
        public void refreshInfo() {
            // Loads the homeUrl field on the UI thread, replacing whatever page is shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(homeUrl);
                }
            });
        }

        //设置极光推送Push
        @JavascriptInterface
        @Keep
        public void initJPushJs(String alias) {
            // alias is JSON text that updatePushTags parses for userName, industryId and
            // companyId, not a bare alias.
            Message message = new Message();
            message.what = 20;
            Bundle bundle = new Bundle();
            bundle.putString("username", alias);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        //清除极光推送Push
        @JavascriptInterface
        @Keep
        public void clearJPushJs() {
            // Message 32 deletes the push alias and tags and also drops the auth header from OkGo
            // requests.
            handler.sendEmptyMessage(32);
        }

        //关闭页面
        @JavascriptInterface
        @Keep
        public void finish() {
            // Inside this class an unqualified finish() would call this same method, so message 1
            // lets MyHandler call the activity's finish().
            handler.sendEmptyMessage(1);
        }

        //跳转到听书首页
        @JavascriptInterface
        @Keep
        public void toListenBook() {
            handler.sendEmptyMessage(21);
        }

        //获取deviceId
        @JavascriptInterface
        @Keep
        public String getDeviceId() {
            // Returns the stored id, which is empty when no id was obtained, for example when
            // READ_PHONE_STATE was denied below Android 10.
            return PrefUtils.getPhoneImei();
        }


        //清除缓存
        @JavascriptInterface
        @Keep
        public void clearCache() {
            // Message 2 only forwards to message 31, so clearAppCache runs in a later handler
            // pass.
            handler.sendEmptyMessage(2);
        }

        //点击后结束这次摇一摇
        @JavascriptInterface
        @Keep
        public void endPrizeJs() {
            // Re-arms the page's shake, so the next shake sends startShake() again.
            canShake = true;
        }

        //跳转拨打电话界面
        @JavascriptInterface
        @Keep
        public void callPhone(String phone) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            } else {
                String alertText = getString(R.string.call_phone_num_empty);
                ToastUtils.show(alertText);
            }
        }

        //复制密码
        @JavascriptInterface
        @Keep
        public void copyPwd(String password) {
            // Same clipboard path as copyInfo, followed by the same toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(password);
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, password));
            }
            ToastUtils.show(getString(R.string.copy_success));
        }

        //播放音频
        @JavascriptInterface
        @Keep
        public void IntentPlay(String url, String title) {
            // PlayActivity.start takes the title before the URL, the reverse of
            // PlayVideoActivity.start in message 8.
            Message playMsg = new Message();
            playMsg.what = 7;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", url);
            playMsg.setData(bundle);
            handler.sendMessage(playMsg);
        }

        //播放视频
        @JavascriptInterface
        @Keep
        public void IntentPlayVideo(String url, String title) {
            Message playVideoMsg = new Message();
            playVideoMsg.what = 8;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            playVideoMsg.setData(bundle);
            handler.sendMessage(playVideoMsg);
        }

        //更新App
        @JavascriptInterface
        @Keep
        public void checkVersion() {
            // showMsg true selects checkUpdate mode 1, unlike the silent mode 0 used at startup.
            Message updateMsg = new Message();
            updateMsg.what = 5;
            Bundle bundle = new Bundle();
            bundle.putBoolean("showMsg", true);
            updateMsg.setData(bundle);
            handler.sendMessage(updateMsg);
        }

        //获取版本信息
        @JavascriptInterface
        @Keep
        public String getVersionCode() {
            // Returns the string from GetUtils.getVersionName.
            return GetUtils.getVersionName(mActivity);
        }

        //获取缓存大小
        @JavascriptInterface
        @Keep
        public String getCacheSize() {
            // Walks the cache directories synchronously on the calling thread and returns the
            // formatted size, for example "0.0M" when nothing is found.
            return calculateCacheSize();
        }

        //跳转到新闻资讯
        @JavascriptInterface
        @Keep
        public void intentToNews(String url) {
            // Message 4 opens NewsDetailActivity with mode 0, the same mode used for deep links.
            Message news = new Message();
            news.what = 4;
            news.obj = url;
            handler.sendMessage(news);
        }

        //跳转到主动推荐详情
        @JavascriptInterface
        @Keep
        public void intentToWebDetail(String url) {
            // Message 23 opens WebDetailActivity with the URL and the title 详情.
            Message message = new Message();
            message.what = 23;
            message.obj = url;
            handler.sendMessage(message);
        }
    }

    /**
     * Type 1 puts data under "code" and type 2 under "mUrl", which initView and onNewIntent read
     * as a notification URL. Any other type starts the activity with no extra.
     */
    public static void launch(Activity context, int type, String data) {
        Intent intent = new Intent(context, WebMainActivity.class);
        if (type == 1) {
            intent.putExtra("code", data);
        } else if (type == 2) {
            intent.putExtra("mUrl", data);
        }
        context.startActivity(intent);
    }

    /**
     * The Intent is built from ctx but started from activity. FLAG_ACTIVITY_SINGLE_TOP reuses an
     * EmptyActivity already on top instead of stacking another one.
     */
    public static void launchEmptyActivity(Context ctx, Activity activity, int type, String data) {
        Intent intent = new Intent(ctx, EmptyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("str", data);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Routes three kinds of result. Picker results go to whichever WebView callback is pending,
     * and the array callback wins if both are set. Scanner results from code 123 ("codedContent")
     * and code 124 ("result") go to the page's appcall(), with the text trimmed and escaped as in
     * openNoticeUrl.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST://图片选择回调
                List<LocalMedia> selectMediaList = PictureSelector.obtainMultipleResult(data);
                // With no pending callback the picker result has no receiver, for example after a
                // denied permission already answered it.
                if (uploadCallback == null && uploadCallbackArray == null) {
                    return;
                }
                if (uploadCallbackArray != null) {
                    handlePickedMedia(requestCode, resultCode, data, selectMediaList);
                } else if (uploadCallback != null) {
                    if (selectMediaList != null && selectMediaList.size() > 0) {
                        // The single-file callback gets only the first selected item, as a Uri
                        // parsed from its file path.
                        uploadCallback.onReceiveValue(Uri.parse(selectMediaList.get(0).getPath()));
                    } else {
                        uploadCallback.onReceiveValue(null);
                    }
                    uploadCallback = null;
                }
                break;
            case 123://扫码
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("codedContent"))) {
                    //处理扫描结果
                    String code = data.getStringExtra("codedContent").trim();
                    webView.loadUrl("javascript:appcall('"
                            + code.replace("\\", "\\\\").replace("'", "\\'") + "')");
                }
                break;
            case 124://扫码结果
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("result"))) {
                    //处理扫描结果
                    String code = data.getStringExtra("result").trim();
                    webView.loadUrl("javascript:appcall('"
                            + code.replace("\\", "\\\\").replace("'", "\\'") + "')");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Answers the array callback once and then clears it. On RESULT_OK with a selection, each file
     * path becomes a content Uri from FileProvider with authority package name + ".provider",
     * which has to match the app's declared provider; three selected files give an array of three.
     * Cancel, no data or an empty list answer null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handlePickedMedia(int requestCode, int resultCode, Intent data, List<LocalMedia> selectMediaList) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST && uploadCallbackArray != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null || selectMediaList.size() <= 0) {
                    uploadCallbackArray.onReceiveValue(null);
                } else {
                    Uri[] uris = new Uri[selectMediaList.size()];
                    for (int i = 0; i < selectMediaList.size(); i++) {
                        File file = new File(selectMediaList.get(i).getPath());
                        uris[i] = FileProvider.getUriForFile(this, mActivity.getPackageName() + ".provider",
                                file);
                    }
                    uploadCallbackArray.onReceiveValue(uris);
                }
            } else {
                uploadCallbackArray.onReceiveValue(null);
            }
            uploadCallbackArray = null;
        }
    }

    /**
     * Clears Fresco's image caches and deletes seven named directories under the data directory.
     * It also clears the WebView's cache, history, form data and find matches, and deletes two
     * WebView databases and the cache directory. It then reports the new size through
     * cacheSizeCallback; because history is cleared, the WebView cannot go back afterwards.
     */
    public void clearAppCache() {
        Fresco.getImagePipeline().clearCaches();
        File installDir = new File(appInstallPath);
        File distZipFile = new File(distZipPath);
        if (installDir.isDirectory()) {
            File[] files = installDir.listFiles();
            // An empty data directory is removed and reported as "0.0M" at once, and in that case
            // the WebView clears below are skipped.
            if (files == null || files.length == 0) {
                installDir.delete();
                webView.loadUrl("javascript:cacheSizeCallback('" + "0.0M" + "')");
                return;
            }
            for (File child : files) {
                if (child.getAbsolutePath().equals(appInstallPath + "/databases") ||
                        child.getAbsolutePath().equals(appInstallPath + "/cache") ||
                        child.getAbsolutePath().equals(appInstallPath + "/app_webview") ||
                        child.getAbsolutePath().equals(appInstallPath + "/app_appcache") ||
                        child.getAbsolutePath().equals(appInstallPath + "/app_databases") ||
                        child.getAbsolutePath().equals(appInstallPath + "/app_geolocation") ||
                        child.getAbsolutePath().equals(appInstallPath + "/files")) {
                    LogUtils.debug("清除缓存" + distZipFile.exists() + "---" + child.getAbsolutePath());
                    DataCleanManager.deleteFolderFile(child.getAbsolutePath(), false);
                }
            }
        }
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearMatches();
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataCleanManager.deleteDir(mActivity.getCacheDir().getAbsoluteFile());
        // The size is measured again after the deletions and sent to the page, rather than assumed
        // to be zero.
        String cacheSize = calculateCacheSize();
        webView.loadUrl("javascript:cacheSizeCallback('" + cacheSize + "')");
    }

    /**
     * Writes four cookies for the target URL's host with path "/": status_bar_height,
     * screen_height, DeviceName (Build.MODEL) and deviceId (the stored id). Each setCookie call
     * takes one name=value pair, hence four calls; for host h the first is
     * "status_bar_height=63;domain=h;path=/". A malformed URL or any other exception is swallowed,
     * and then no cookies are written.
     */
    public void syncCookies(Context context, String targetUrl) {
        try {
            // createInstance runs first so the CookieSyncManager.getInstance().sync() at the end
            // has an instance to use.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            URL url = new URL(targetUrl);
            //状态栏高度
            String statusBarHeight = String.format("status_bar_height=%s", StatusBarUtil.getStatusBarHeight(this));
            String domain = String.format(";domain=%s", url.getHost());
            String path = String.format(";path=%s", "/");
            //获取屏幕高度
            String screenHeight = String.format("screen_height=%s", ScreenUtils.getScreenHeight());
            //设备名称
            String deviceName = String.format("DeviceName=%s", Build.MODEL);
            //设备Id
            String deviceId = String.format("deviceId=%s", PrefUtils.getPhoneImei());
            StringBuilder cookieValue = new StringBuilder();
            cookieValue.append(statusBarHeight).append(domain).append(path);
            cookieManager.setCookie(targetUrl, cookieValue.toString());
            cookieValue = new StringBuilder();
            cookieValue.append(screenHeight).append(domain).append(path);
            cookieManager.setCookie(targetUrl, cookieValue.toString());
            cookieValue = new StringBuilder();
            cookieValue.append(deviceName).append(domain).append(path);
            cookieManager.setCookie(targetUrl, cookieValue.toString());
            cookieValue = new StringBuilder();
            cookieValue.append(deviceId).append(domain).append(path);
            cookieManager.setCookie(targetUrl, cookieValue.toString());
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }
    }

    //递归获取所有子View
    public List<View> getAllChildViews(View view) {
        // Walks depth-first, adding each child before its descendants and leaving out the root; a
        // view that is not a ViewGroup gives an empty list. For a root with children A (containing
        // A1) and B, the result is [A, A1, B].
        List<View> allViews = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                allViews.add(child);
                allViews.addAll(getAllChildViews(child));
            }
        }
        return allViews;
    }

    /**
     * Used below Android 10 when no id is stored. It clears the field and asks for
     * READ_PHONE_STATE. On grant it stores the IMEI-based id and rewrites the cookies for homeUrl
     * so the page sees the new deviceId. On denial the stored id stays empty, and only a
     * permanently denied permission opens the settings prompt.
     */
    public void fetchDeviceId() {
        deviceId = "";
        AndPermission.with(WebMainActivity.this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .rationale(rationale).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                deviceId = DeviceIdUtils.getImeiDeviceId(mActivity);
                PrefUtils.setPhoneImei(deviceId);
                syncCookies(mActivity, homeUrl);
                LogUtils.debug("mDeviceId---" + deviceId);
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                if (AndPermission.hasAlwaysDeniedPermission(WebMainActivity.this, permissions)) {
                    permissionSetting.showSetting(permissions);
                }
            }
        }).start();
    }

    //设置外网地址及token（主页和新闻页的setHttpUrl）
    static void setHttpUrl(Bundle data) {
        // An empty url resets the outer URL to HttpUrl.baseUrl and persists that value. An empty
        // token leaves the current auth header and stored token as they are.
        if (!TextUtils.isEmpty(data.getString("url"))) {
            HttpUrl.outerUrl = data.getString("url");
            PrefUtils.setOtherUrl(data.getString("url"));
        } else {
            HttpUrl.outerUrl = HttpUrl.baseUrl;
            PrefUtils.setOtherUrl(HttpUrl.outerUrl);
        }
        if (!TextUtils.isEmpty(data.getString("token"))) {
            HttpHeaders headers = new HttpHeaders();
            headers.put(Const.authTokenKey, data.getString("token"));
            OkGo.getInstance().addCommonHeaders(headers);
            PrefUtils.setAuthToken(data.getString("token"));
        }
    }

    /**
     * Runs the native side of bridge calls, sensor events and worker-thread results on the thread
     * that created it, switching on msg.what; unknown codes are ignored. Most cases call the outer
     * activity's members directly, while cases 12 to 14 go through the activity captured when the
     * handler was built.
     */
    private class MyHandler extends Handler {
        private WeakReference<WebMainActivity> activityRef;
        private WebMainActivity activity;

        public MyHandler(WebMainActivity activity) {
            activityRef = new WeakReference<>(activity);
            if (activityRef != null) {
                this.activity = activityRef.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10://系统提醒音
                    playRightSound();
                    break;
                case 11://系统提示播放第二个声音
                    playTockSound();
                    break;
                case 1://关闭页面
                    finish();
                    break;
                case 3://计算缓存大小
                    calculateCacheSize();
                    break;
                case 4://跳转到新闻资讯
                    String newsUrl = msg.obj.toString();
                    NewsDetailActivity.start(WebMainActivity.this, newsUrl, 0);
                    break;
                case 2://清除缓存
                    // Forwards to message 31, so the cache clearing runs as its own message.
                    handler.sendEmptyMessage(31);
                    break;
                case 5://检查更新
                    if (NetworkUtils.isNetworkConnected(mActivity)) {
                        if (msg.getData().getBoolean("showMsg")) {
                            new UpdateAppUtils().checkUpdate(WebMainActivity.this, 1);
                        } else {
                            new UpdateAppUtils().checkUpdate(WebMainActivity.this, 0);
                        }
                    }
                    break;
                case 7://播放音频
                    PlayActivity.start(WebMainActivity.this, msg.getData().getString("title"), msg.getData().getString("url"));
                    break;
                case 8://播放视频
                    PlayVideoActivity.start(WebMainActivity.this, msg.getData().getString("url"), msg.getData().getString("title"));
                    break;
                case 9://振动方法
                    vibrator.vibrate(300);
                    break;
                case 12://移动摇动动画
                    // Every shake vibrates, but startShake() reaches the page only while canShake
                    // is set. canShake stays cleared until the page calls endPrizeJs.
                    activity.vibrator.vibrate(300);
                    if (canShake) {
                        canShake = false;
                        webView.loadUrl("javascript:startShake()");
                    }
                    break;
                case 13://结束摇晃动画
                    // Arrives 1000 ms after message 12, vibrates again and lets shakeListener
                    // detect the next shake.
                    activity.vibrator.vibrate(300);
                    activity.shaking = false;
                    break;
                case 14:
                    activity.shaking = false;
                    break;
                case 15://第一次加载页面
                    initWebView();
                    break;
                case 16://打开扫码页面
                    openQrScanner();
                    break;
                case 17://授权登录
                    // Without WeChat installed, the request is dropped with a toast. Otherwise an
                    // auth request with scope snsapi_userinfo is sent.
                    if (!App.getWxApi().isWXAppInstalled()) {
                        ToastUtils.show(getString(R.string.payment_un_install_wechat));
                        return;
                    }
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "bqu_wx_login";
                    App.getWxApi().sendReq(req);
                    break;
                case 18://分享到微信
                    if (!App.getWxApi().isWXAppInstalled()) {
                        ToastUtils.show(getString(R.string.payment_un_install_wechat));
                        return;
                    }
                    // msg.obj is the 150 by 150 thumbnail from shareToWeChat, or null when the
                    // page gave no image or decoding failed; type defaults to 1 when absent.
                    WxShareUtils.shareWebpage(WebMainActivity.this, "YOUR_WECHAT_APP_ID", msg.getData().getString("url"),
                            msg.getData().getString("title"), msg.getData().getString("description"),
                            (Bitmap) msg.obj, msg.getData().getInt("type", 1));
                    break;
                case 19:
                    //修改状态栏颜色
                    Eyes.setStatusBarTextDark(WebMainActivity.this, msg.getData().getBoolean("dark", false));
                    break;
                case 20://设置极光Push
                    updatePushTags(msg.getData().getString("username"), 1);
                    break;
                case 21:
                    BookCategoryActivity.start(mActivity);
                    break;
                case 22://分享到微信朋友圈、微信好友
                    shareToWeChat(msg.getData().getString("url"), msg.getData().getString("imgUrl"),
                            msg.getData().getString("title"), msg.getData().getString("description"),
                            msg.getData().getInt("type", 1));
                    break;
                case 23:
                    String webUrl = msg.obj.toString();
                    //跳转到专题详情
                    WebDetailActivity.start(WebMainActivity.this, webUrl, "详情");
                    break;
                case 24://调用支付宝支付
                    if (!TextUtils.isEmpty(msg.getData().getString("orderInfo"))) {
                        startAliPay(msg.getData().getString("orderInfo"));
                    }
                    break;
                case 25://支付宝支付回调
                    // msg.obj is the map that payV2 returned on the worker thread. Only status
                    // 9000 skips the toast, and every status, success included, is then reported
                    // with getPayStatus(1, result), with the result inserted unquoted.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogUtils.debug(payResult.getResult());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000代表支付成功，其他状态给出提示
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showLong("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtils.showLong("订单支付失败");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showLong("取消支付");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtils.showLong("网络连接出错");
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            ToastUtils.showLong("请到订单界面查询支付结果");
                        } else {
                            ToastUtils.showLong("支付失败");
                        }
                    }
                    notifyPayStatus(1, resultInfo.toString());
                    break;
                case 26://调用微信支付
                    if (!TextUtils.isEmpty(msg.getData().getString("orderInfo"))) {
                        startWeChatPay(msg.getData().getString("orderInfo"));
                    }
                    break;
                case 28://打开商城
                    MallActivity.launch(WebMainActivity.this,
                            msg.getData().getString("mallUrl"),
                            msg.getData().getString("token"),
                            msg.getData().getString("systemId"));
                    break;
                case 29://设置外网地址
                    setHttpUrl(msg.getData());
                    break;
                case 30://调用文件选择器
                    // Both fields are reset to empty first, so values from an earlier selectFile
                    // call do not carry over when the page omits them.
                    uploadUrl = "";
                    if (!TextUtils.isEmpty(msg.getData().getString("uploadUrl"))) {
                        uploadUrl = msg.getData().getString("uploadUrl");
                    }
                    uploadIsCom = "";
                    if (!TextUtils.isEmpty(msg.getData().getString("isCom"))) {
                        uploadIsCom = msg.getData().getString("isCom");
                    }
                    requestStoragePermission();
                    break;
                case 31://清除缓存
                    clearAppCache();
                    break;
                case 32://移除极光推送标识
                    updatePushTags("", 0);
                    break;
                case 33://打开小程序
                    // A fresh IWXAPI is created for each launch, and an absent path is sent as "".
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req miniProgramReq = new WXLaunchMiniProgram.Req();
                    miniProgramReq.userName = msg.getData().getString("sysId"); // 填小程序原始id
                    String path = msg.getData().getString("path");//拉起小程序页面的可带参路径
                    if (TextUtils.isEmpty(path)) {
                        miniProgramReq.path = "";
                    } else {
                        miniProgramReq.path = path;
                    }
                    miniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
                    api.sendReq(miniProgramReq);
                    break;
            }
        }
    }

    /**
     * add 0 means logout: the alias and tags are removed and the auth header leaves OkGo's common
     * headers. Otherwise alias is parsed as JSON: userName becomes the push alias, industryId and
     * companyId become tags with hyphens stripped, and "Android" is always added. For example,
     * {"userName":"u1","industryId":"a-b"} sets alias u1 and tags {"ab","Android"}.
     */
    private void updatePushTags(String alias, int add) {
        if (add == 0) {
            JPushInterface.deleteAlias(this, 0);
            JPushInterface.cleanTags(this, 0);
            OkGo.getInstance().getCommonHeaders().remove(Const.authTokenKey);
        } else {
            Set<String> set = new HashSet<>();
            // If the JSON fails to parse, the exception is logged and setTags runs with an empty
            // set, because "Android" is only added after parsing succeeds.
            try {
                JSONObject jsonObject = new JSONObject(alias);
                if (!TextUtils.isEmpty(jsonObject.optString("userName"))) {
                    JPushInterface.setAlias(this, 0, jsonObject.optString("userName"));
                }
                if (!TextUtils.isEmpty(jsonObject.optString("industryId"))) {
                    set.add(jsonObject.optString("industryId").replaceAll("-", ""));
                }
                if (!TextUtils.isEmpty(jsonObject.optString("companyId"))) {
                    set.add(jsonObject.optString("companyId").replaceAll("-", ""));
                }
                set.add("Android");
                for (String s : set) {
                    LogUtils.debug(s);
                }
            } catch (JSONException e) {
                LogUtils.debug(e.toString());
                e.printStackTrace();
            }
            JPushInterface.setTags(this, 0, set);
        }
    }

    /**
     * Exchanges the code at HttpUrl.wxOauthUrl without caching and passes a non-empty result to
     * the page's setOpenId(). API errors are ignored, so the page gets no call on failure.
     */
    private void requestOpenId(String code) {
        OkGo.<HttpBean<String>>get(HttpUrl.wxOauthUrl)
                .tag(this)
                .params("code", code)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallbackBase<HttpBean<String>>() {
                    @Override
                    public void onSuccess(HttpBean<String> bean, Call call, Response response) {
                        if (webView != null && !TextUtils.isEmpty(bean.getData())) {
                            webView.loadUrl("javascript:setOpenId('" + bean.getData() + "')");
                        }
                    }

                    @Override
                    protected void onApiError(String code, String msg, APIException e) {

                    }
                });
    }

    /**
     * Back never pops the WebView history natively. With no history, no current item, or a current
     * URL that is a root page, the exit dialog shows; root pages are course list, center, rush
     * list and index, under homeUrl or as index.html# routes. Any other page is asked to navigate
     * back itself through goBackForAndroid().
     */
    private void handleBack() {
        if (webView.canGoBack()) {
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            if (backForwardList != null && backForwardList.getSize() > 0) {
                LogUtils.debug(backForwardList.getCurrentItem().getUrl());
                if (webView.copyBackForwardList().getCurrentItem() == null) {
                    showExitDialog();
                } else {
                    // Matching is by substring, so homeUrl + "/center/profile" also counts as a
                    // root page.
                    if (backForwardList.getCurrentItem().getUrl().contains(HttpUrl.homeUrl + "/course/list") ||
                            backForwardList.getCurrentItem().getUrl().contains(HttpUrl.homeUrl + "/center") ||
                            backForwardList.getCurrentItem().getUrl().contains(HttpUrl.homeUrl + "/rush/list") ||
                            backForwardList.getCurrentItem().getUrl().contains(HttpUrl.homeUrl + "/index") ||
                            backForwardList.getCurrentItem().getUrl().contains("index.html#/rush/list") ||
                            backForwardList.getCurrentItem().getUrl().contains("index.html#/course/list") ||
                            backForwardList.getCurrentItem().getUrl().contains("index.html#/index") ||
                            backForwardList.getCurrentItem().getUrl().contains("index.html#/center")) {
                        showExitDialog();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:goBackForAndroid()");
                            }
                        });
                    }
                }
            } else {
                showExitDialog();
            }
        } else {
            showExitDialog();
        }
    }

    /**
     * clearActivities runs before the dialog appears, so it takes effect whether the user confirms
     * or cancels; confirming also calls SystemHelper.exitApp.
     */
    private void showExitDialog() {
        ActivityManagerUtil.getInstance().clearActivities();
        new CommonDialog2(mActivity, R.style.CommonDialog, getString(R.string.exit_dialog_msg),
                new CommonDialog2.OnCloseListener() {
                    @Override
                    public void onClick(CommonDialog2 dialog, boolean confirm) {
                        if (confirm) {//退出App
                            dialog.dismissDialog();
                            SystemHelper.exitApp();
                        } else {//取消
                            dialog.dismissDialog();
                        }
                    }
                }).setTitle(getString(R.string.common_dialog_title)).
                setPositiveButton(getString(R.string.exit_dialog_confirm)).
                setNegativeButton(getString(R.string.exit_dialog_cancel)).showDialog();
    }


    /**
     * Back is always consumed here, and handleBack decides between the page's own back navigation
     * and the exit dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * payV2 is a blocking call, so it runs on a new thread and posts its result map to the handler
     * as message 25.
     */
    private void startAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WebMainActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 25;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The stored trade number is emptied first and set to the new order's number only after the
     * request is sent, so a failed check leaves it empty. Paying needs WeChat installed and a
     * supported API level at least the constant shown; otherwise only a toast appears.
     */
    private void startWeChatPay(String orderInfo) {
        PrefUtils.saveString(mActivity, "order_trade_no", "");
        WxPayBean wxPayBean = new Gson().fromJson(orderInfo, WxPayBean.class);
        //微信支付
        if (!App.getWxApi().isWXAppInstalled() || !(570425345 <= App.getWxApi().getWXAppSupportAPI())) {
            ToastUtils.show(getString(R.string.payment_un_install_wechat));
        } else {
            //微信支付
            PayReq req = new PayReq();
            req.appId = wxPayBean.getAppid();
            req.partnerId = wxPayBean.getPartnerid();
            req.prepayId = wxPayBean.getPrepayid();
            req.packageValue = wxPayBean.getPackageX();
            req.nonceStr = wxPayBean.getNoncestr();
            req.timeStamp = wxPayBean.getTimestamp();
            req.sign = wxPayBean.getSign();
            LogUtils.debug(req.checkArgs() + "");
            App.getWxApi().sendReq(req);
            PrefUtils.saveString(mActivity, "order_trade_no", wxPayBean.getOutTradeNo());
        }
    }

    /**
     * Receives the WeChat payment outcome posted on EventBus and reports it to the page as type 0.
     */
    @Subscribe
    public void onEvent(PayResultEvent event) {
        notifyPayStatus(0, event.getResult());
    }

    /**
     * Type 0 passes status as a quoted JavaScript string, while any other type inserts it as a raw
     * expression. For example, (0, "ok") loads javascript:getPayStatus(0,'ok') and (1, "{a:1}")
     * loads javascript:getPayStatus(1,{a:1}).
     */
    private void notifyPayStatus(int payType, String status) {
        LogUtils.debug("javascript:getPayStatus(" + payType + ",'" + status + "')");
        if (payType == 0) {
            webView.loadUrl("javascript:getPayStatus(" + payType + ",'" + status + "')");
        } else {
            webView.loadUrl("javascript:getPayStatus(" + payType + "," + status + ")");
        }
    }

    /**
     * Fetches the agreement and shows it when there is text and either no version was ever
     * accepted or the accepted version sorts before the server's by String.compareTo. For example,
     * stored "1.0.0" against "1.0.1" gives -1 and shows the dialog. An empty server version never
     * prompts a user who accepted before, and request and API errors are ignored.
     */
    private void checkAgreement() {
        OkGo.<HttpBean<AgreementBean>>get(HttpUrl.protocolUrl)
                .tag(this)
                .execute(new JsonCallbackBase<HttpBean<AgreementBean>>() {
                    @Override
                    public void onSuccess(HttpBean<AgreementBean> bean, Call call, Response response) {
                        if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getText())) {
                            String agreementVersion = PrefUtils.getAgreementVersion();
                            LogUtils.debug(agreementVersion + "==" + bean.getData().getVer() + "==" + ("1.0.0".compareTo("1.0.1")) + "--" + ("1.0.2".compareTo("1.0.1")) + "--" + ("1.0.1".compareTo("1.0.1")));
                            if (!TextUtils.isEmpty(agreementVersion)) {
                                if (!TextUtils.isEmpty(bean.getData().getVer()) && agreementVersion.compareTo(bean.getData().getVer()) < 0) {
                                    showAgreementDialog(bean);
                                }
                            } else {
                                showAgreementDialog(bean);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    protected void onApiError(String code, String msg, APIException e) {

                    }

                    @Override
                    public void onRequestError(Call call, Response response, Exception e) {

                    }

                    @Override
                    public void onStart(Request<HttpBean<AgreementBean>, ? extends Request> request) {

                    }
                });
    }

    /**
     * Replaces any dialog that is still showing. Closing exits the app through
     * ActivityManagerUtil.appExit. Agreeing stores the server version, or "" when there is none,
     * and an empty stored version makes the next checkAgreement show the dialog again.
     */
    private void showAgreementDialog(HttpBean<AgreementBean> bean) {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        if (!TextUtils.isEmpty(bean.getData().getText())) {
            agreementDialog = new AgreementDialog(mActivity, bean.getData().getText());
            agreementDialog.setOnCloseListener(new AgreementDialog.OnCloseListener() {
                @Override
                public void onClose(View view) {
                    LogUtils.debug(OkGo.getInstance().getCommonHeaders().get(Const.authTokenKey));
                    ActivityManagerUtil.getInstance().appExit();
                    agreementDialog.dismiss();
                }
            });
            agreementDialog.setOnAgreeListener(new AgreementDialog.OnAgreeListener() {
                @Override
                public void onClose(View view) {
                    if (!TextUtils.isEmpty(bean.getData().getVer())) {
                        PrefUtils.setAgreementVersion(bean.getData().getVer());
                    } else {
                        PrefUtils.setAgreementVersion("");
                    }
                    agreementDialog.dismiss();
                }
            });
            agreementDialog.show();
        }
    }
}
