/*
 * Drives the launcher's AndroidWebView bridge method by method through the js helper, as page
 * script would call it. Each call is then checked by what it leaves behind: clipboard, started
 * intents, toasts, preferences, HTTP headers, log lines, played media, vibration and the inner
 * WebView's last loaded URL. Each test builds its own WebMainActivity with startMain. Answers that
 * arrive on other threads, such as HTTP, payment and login, are waited for with until. The
 * MockWebServer from WebTestBase returns only what a test registered with answer, so the answer
 * must be set before the bridge call that sends the request.
 */
package com.gartenix.liugang.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.gartenix.liugang.R;
import com.gartenix.liugang.activity.book.BookCategoryActivity;
import com.gartenix.liugang.utils.Const;
import com.gartenix.liugang.utils.HttpUrl;
import com.gartenix.liugang.utils.PrefUtils;
import com.gartenix.liugang.view.X5WebView;
import com.gartenix.liugang.wxapi.WXEntryActivity;
import com.gartenix.liugang.wxapi.WXPayEntryActivity;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yanzhenjie.permission.PermissionActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 4: the launcher's AndroidWebView bridge, called as the page calls it. */
public class WebMainBridgeTest extends WebTestBase {
    /**
     * Encoded path of the version-check request, shared with WebMainActivityTest so both wait on
     * the same endpoint.
     */
    static final String NEWEST = WebMainActivityTest.NEWEST;

    @Test
    public void pageQuestionsClipboardPhoneAndCache() throws Exception {
        WebMainActivity main = startMain(null).get();
        X5WebView x5 = web(main);
        assertEquals(true, js(x5, "checkNetwork"));
        String deviceId = (String) js(x5, "getDeviceId");
        assertFalse(deviceId.isEmpty());
        // A second launcher in the same run must report the same id, so the device id has to
        // survive beyond one activity instance.
        assertEquals(deviceId, js(web(startMain(null).get()), "getDeviceId"));
        assertEquals("1.7.7", js(x5, "getVersionCode"));

        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // copyInfo and copyPwd both replace the primary clip; only the toast after copyPwd is
        // checked, since toast() reads the latest one.
        js(x5, "copyInfo", "订单 42");
        assertEquals("订单 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        js(x5, "copyPwd", "pw-9");
        assertEquals("pw-9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copy_success), toast());

        js(x5, "callPhone", "10086");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // An empty number is expected to give the call_phone_num_empty toast.
        js(x5, "callPhone", "");
        assertEquals(main.getString(R.string.call_phone_num_empty), toast());

        File cached = new File(main.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 * 1024 = 307200 bytes, expected below as 0.3M, a size in megabytes with one
            // decimal.
            out.write(new byte[300 * 1024]);
        }
        assertEquals("0.3M", js(x5, "getCacheSize"));
        // clearCache must delete the cached file and report the new size back to the page through
        // cacheSizeCallback.
        js(x5, "clearCache");
        assertEquals("javascript:cacheSizeCallback('0.0M')", lastUrl(x5));
        assertFalse(cached.exists());
        // Right after refreshInfo returns on another thread, the last URL is still the callback,
        // so the reload is posted to the main looper; the home URL only shows once idle() runs it.
        jsOnBridgeThread(x5, "refreshInfo");
        assertEquals("javascript:cacheSizeCallback('0.0M')", lastUrl(x5));
        idle();
        assertEquals(HttpUrl.homeUrl, lastUrl(x5));
    }

    @Test
    public void outerAddressTokenPushTagsStatusBarSoundsVibrationFinish() throws Exception {
        WebMainActivity main = startMain(null).get();
        X5WebView x5 = web(main);
        // The launcher sends its own version check at start; it is waited for and settled, then
        // requests is cleared so request(NEWEST) below can only find the check made after the
        // token is set.
        until(() -> request(NEWEST) != null);
        settle();
        requests.clear();
        // setHttpUrl stores the outer address both in HttpUrl.outerUrl and in preferences, and the
        // token in preferences.
        js(x5, "setHttpUrl", "http://localhost:" + server.getPort(), "tok-1");
        assertEquals("http://localhost:" + server.getPort(), HttpUrl.outerUrl);
        assertEquals(HttpUrl.outerUrl, PrefUtils.getOtherUrl());
        assertEquals("tok-1", PrefUtils.getAuthToken());
        js(x5, "checkVersion");
        until(() -> request(NEWEST) != null);
        assertEquals("tok-1", request(NEWEST).getHeader(Const.authTokenKey));
        // Empty arguments reset the outer address to HttpUrl.baseUrl.
        js(x5, "setHttpUrl", "", "");
        assertEquals(HttpUrl.baseUrl, HttpUrl.outerUrl);

        // The log is cleared so the reads below see only the JPush lines from these calls.
        ShadowLog.clear();
        js(x5, "initJPushJs", "{\"userName\":\"u1\",\"industryId\":\"in-1\",\"companyId\":\"co-2\"}");
        String log = ShadowLog.getLogsForTag("JIGUANG-TagAliasHelper").toString();
        assertTrue(log, log.contains("alias u1 success"));
        // Tags are expected in the log without their hyphens, in-1 as in1 and co-2 as co2, next to
        // an Android tag.
        assertTrue(log, log.contains("Android") && log.contains("in1") && log.contains("co2"));
        js(x5, "clearJPushJs");
        log = ShadowLog.getLogsForTag("JIGUANG-TagAliasHelper").toString();
        // Clearing must reset the alias to null and the tags to empty, and drop the auth token
        // from OkGo's common headers.
        assertTrue(log, log.contains("alias null success") && log.contains("tags [] success"));
        assertNull(OkGo.getInstance().getCommonHeaders().get(Const.authTokenKey));

        js(x5, "changeStatusCl", true);
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        List<DataSource> played = new ArrayList<>();
        // Asset file descriptors become "asset@<offset>" strings so played sources can be compared
        // with sound(); the provider records each source and gives it a 100 ms duration so
        // playback can be prepared.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        js(x5, "ringBell", "1");
        js(x5, "ringBell", "0");
        // "1" plays right.wav and "0" plays tock.wav, in call order.
        assertEquals(Arrays.asList(sound("right.wav"), sound("tock.wav")), played);

        js(x5, "vibration", "300");
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration length arrives as a string and must reach the vibrator as 300 ms.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        js(x5, "finish");
        assertTrue(main.isFinishing());
    }

    @Test
    public void shakeStartsThePageShakeOnceUntilThePageEndsIt() throws Exception {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered before the launcher starts so the activity finds it when
        // it listens.
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<WebMainActivity> main = startMain(null);
        X5WebView x5 = web(main.get());
        // A reading with x at 25 and y at gravity is expected to count as a shake.
        SensorEvent shake = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{25, 9.8f, 0}).build();
        // Round 0: a shake starts the page's shake. Round 1: a second shake is ignored and mark()
        // stays last, because the page has not ended the first. Round 2: endPrizeJs ends it first,
        // so the shake starts it again.
        String[] seen = {"javascript:startShake()", "javascript:mark()", "javascript:startShake()"};
        for (int i = 0; i < seen.length; i++) {
            x5.loadUrl("javascript:mark()");
            if (i == 2) js(x5, "endPrizeJs");
            shadowOf(sensors).sendSensorEventToListeners(shake);
            // Two seconds are played after each shake so any delayed load has run before the
            // check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(seen[i], lastUrl(x5));
        }
        main.pause();
        // Pausing must unregister the sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /**
     * Expected source for an asset, built with the same "asset@<offset>" key as the transform; it
     * only matches while that transform is set.
     */
    static DataSource sound(String asset) throws Exception {
        return DataSource.toDataSource("asset@" + app().getAssets().openFd(asset).getStartOffset());
    }

    @Test
    public void pageOpensTheOtherScreens() throws Exception {
        X5WebView x5 = web(startMain(null).get());
        opens(BookCategoryActivity.class, x5, "toListenBook");
        // intentToNews passes its argument on unchanged as news_url, with type 0.
        Intent news = opens(NewsDetailActivity.class, x5, "intentToNews", "id=3");
        assertEquals("id=3", news.getStringExtra("news_url"));
        assertEquals(0, news.getIntExtra("type", -1));
        // Both calls open WebDetailActivity with the URL in the url extra.
        for (String call : new String[]{"intentToWebDetail", "toTaoBaoApp"}) {
            String url = opens(WebDetailActivity.class, x5, call, "https://shop.example/1").getStringExtra("url");
            assertEquals("https://shop.example/1", url);
        }
        Intent mall = opens(MallActivity.class, x5, "toMall", base() + "/mall/", "tok", "sys-1");
        assertEquals(Arrays.asList(base() + "/mall/", "tok", "sys-1"), Arrays.asList(
                mall.getStringExtra("mUrl"), mall.getStringExtra("token"), mall.getStringExtra("systemId")));
        assertEquals("第一课", opens(PlayActivity.class, x5, "IntentPlay", "http://h/a.mp3", "第一课").getStringExtra("title"));
        assertEquals("http://h/v.mp4", opens(PlayVideoActivity.class, x5, "IntentPlayVideo", "http://h/v.mp4", "视频").getStringExtra("url"));
    }

    @Test
    public void fileChooserAndScannerWithPermissions() throws Exception {
        // With both permissions granted, the chooser goes straight to the picker without a
        // permission screen.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        WebMainActivity main = startMain(null).get();
        X5WebView x5 = web(main);
        // A file from the files folder must reach the page as a provider content URI under files.
        assertArrayEquals(new Uri[]{Uri.parse("content://com.gartenix.liugang.provider/files/photo.jpg")},
                pickFile(main, x5, main.getFilesDir()));
        // selectFile with "0" also opens a GET_CONTENT picker.
        js(x5, "selectFile", "/upload", "0");
        assertEquals(Intent.ACTION_GET_CONTENT, nextStarted().getAction());

        Intent scan = opens(CaptureActivity.class, x5, "openQRCode");
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", " QR'1 "));
        // The scanned text is trimmed and its single quote escaped with a backslash before it is
        // put into appcall('…').
        assertEquals("javascript:appcall('QR\\'1')", lastUrl(x5));
    }

    @Test
    public void fileChooserDeniedHandsNullBack() throws Exception {
        List<Uri[]> back = chooseFile(web(startMain(null).get()));
        // Without granted permissions the chooser starts PermissionActivity; it is built from that
        // intent and told storage was denied.
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup().get();
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // 300 ms are played so the denial reaches the chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The page's callback must get exactly one null.
        assertEquals(Collections.singletonList(null), back);
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        X5WebView x5 = web(startMain(null).get());
        js(x5, "aliPay", "app_id=1&biz_content={}");
        // aliPay answers from another thread, so the looper is played 4 seconds and then polled
        // until the page gets getPayStatus with status 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        until(() -> lastUrl(x5).startsWith("javascript:getPayStatus(1,"));
        assertEquals("订单支付失败", toast());
    }

    @Test
    public void weChatAbsentThenItsLoginAndPayAnswers() throws Exception {
        ActivityController<WebMainActivity> controller = startMain(null);
        X5WebView x5 = web(controller.get());
        String notInstalled = app().getString(R.string.payment_un_install_wechat);
        for (String call : new String[]{"weChatPay", "wxLogin", "wxShare"}) {
            // Toasts are reset before each call so a toast left by the previous call cannot
            // satisfy the check.
            ShadowToast.reset();
            if (call.equals("weChatPay")) js(x5, call, "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}");
            else if (call.equals("wxLogin")) js(x5, call);
            else js(x5, call, "/share/1", "", "标题", "描述", 1);
            // The call name is the assertion message, so a failure names the bridge method.
            assertEquals(call, notInstalled, toast());
        }

        // The oauth2 answer must be registered before the resume that sends the code.
        answer("/APP/wx/oauth2", "{\"code\":\"1\",\"data\":\"open-7\"}");
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "wx-code-1";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(login);
        // Pausing and resuming the launcher is what makes it pick up the stored login code and
        // send it, so the page gets setOpenId with the answer's data.
        controller.pause().resume();
        until(() -> "javascript:setOpenId('open-7')".equals(lastUrl(x5)));
        assertEquals("code=wx-code-1", request("/APP/wx/oauth2").getRequestUrl().query());
        // The stored code is expected to be empty once it has been exchanged.
        assertEquals("", PrefUtils.getWxCode());

        PayResp pay = new PayResp();
        pay.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(pay);
        // A WeChat payment answer with errCode -2 reaches the page as getPayStatus(0,'-2').
        assertEquals("javascript:getPayStatus(0,'-2')", lastUrl(x5));
    }
}
