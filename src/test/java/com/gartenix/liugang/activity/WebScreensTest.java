/*
 * Covers the screens reached from the launcher: opened push notifications and the deep link, the
 * mall, the news page, the detail page, and audio and video playback. A notification is simulated
 * by listing running tasks on the shadow ActivityManager and calling MyNotificationReceiver
 * directly, and the intents it starts are then followed. The mall and news screens are built from
 * the intents the launcher's bridge produced, so each case first drives the launcher page through
 * js or opens and then builds the next activity with Robolectric. The shared MockWebServer answers
 * the news page's HTTP calls.
 */
package com.gartenix.liugang.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.event.PayResultEvent;
import com.gartenix.liugang.receiver.MyNotificationReceiver;
import com.gartenix.liugang.utils.Const;
import com.gartenix.liugang.utils.HttpUrl;
import com.gartenix.liugang.utils.PrefUtils;
import com.gartenix.liugang.utils.util.ActivityManagerUtil;
import com.gartenix.liugang.view.X5WebView;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 6 to 9: push notifications and deep links, the mall, the news page, detail, audio and video. */
public class WebScreensTest extends WebTestBase {

    /** JPush hands an opened notification with this URL in its extra to the app's receiver */
    static void openNotification(String url, boolean processAlive) {
        Context app = app();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose top and base activity are both the launcher.
        task.topActivity = task.baseActivity = new ComponentName(app, WebMainActivity.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty task list stands for the app's process having died; with processAlive the
        // launcher task is listed.
        shadowOf(am).setTasks(processAlive ? Collections.singletonList(task) : new ArrayList<>());
        // The URL is placed unescaped inside a JSON string, so it must not contain a double quote.
        new MyNotificationReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"" + url + "\"}"));
    }

    @Test
    public void notificationWithScreensOpenOrOnlyTheProcessAlive() throws Exception {
        // The singleton activity stack is emptied so screens from earlier tests are not on it.
        ActivityManagerUtil.getInstance().getActivityStack().clear();
        ActivityController<WebMainActivity> main = startMain(null);
        X5WebView x5 = web(main.get());
        // Gives the page a history entry at the home URL, as it would have after loading it.
        page(x5).pushEntryToHistory(HttpUrl.homeUrl);
        String notice = HttpUrl.homeUrl + "/notice/detail?id=3";
        openNotification(notice, true);
        Intent empty = started(EmptyActivity.class);
        // With the process alive, the receiver starts EmptyActivity, which must finish as soon as
        // it is set up.
        assertTrue(Robolectric.buildActivity(EmptyActivity.class, empty).setup().get().isFinishing());
        Intent relaunch = started(WebMainActivity.class);
        // The relaunch intent is handed to the running launcher, whose page must then get
        // toNoticeDetail with the notice URL.
        main.newIntent(relaunch);
        assertEquals("javascript:toNoticeDetail('" + notice + "')", lastUrl(x5));

        ActivityManagerUtil.getInstance().getActivityStack().clear();
        String news = base() + "/app.html#/news/detail?id=9";
        // With the stack empty again, the receiver starts a new launcher instead of EmptyActivity.
        openNotification(news, true);
        Intent start = started(WebMainActivity.class);
        x5 = web(startMain(start).get());
        page(x5).pushEntryToHistory(HttpUrl.homeUrl);
        pageFinished(x5);
        // A news link is not passed to the page; after the page finishes loading, the launcher
        // opens NewsDetailActivity with the full URL and type 1.
        Intent detail = started(NewsDetailActivity.class);
        assertEquals(news, detail.getStringExtra("news_url"));
        assertEquals(1, detail.getIntExtra("type", 0));
    }

    @Test
    public void notificationWithProcessGoneAndDeepLink() throws Exception {
        String notice = HttpUrl.homeUrl + "/notice/detail?id=4";
        openNotification(notice, false);
        Intent launch = started(WebMainActivity.class);
        // With the process gone, the URL travels as mUrl inside the notification_extras bundle of
        // the launch intent.
        Bundle extras = launch.getBundleExtra("notification_extras");
        assertEquals(notice, extras.getString("mUrl"));
        X5WebView x5 = web(startMain(launch).get());
        page(x5).pushEntryToHistory(HttpUrl.homeUrl);
        pageFinished(x5);
        assertEquals("javascript:toNoticeDetail('" + notice + "')", lastUrl(x5));
        // A second page finish must leave the same toNoticeDetail call as the last load.
        pageFinished(x5);
        assertEquals("javascript:toNoticeDetail('" + notice + "')", lastUrl(x5));

        // The query value id%3D9 decodes to id=9; BROWSABLE and the custom scheme must resolve to
        // the launcher.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.gartenix.liugang://news?query=id%3D9"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(WebMainActivity.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        x5 = web(startMain(link).get());
        // The deep link starts nothing before the page has finished loading.
        assertNull(nextStarted());
        pageFinished(x5);
        Intent news = started(NewsDetailActivity.class);
        // The news screen gets the decoded query with a type parameter appended, and type extra 0.
        assertTrue(news.getStringExtra("news_url").startsWith("id=9&type="));
        assertEquals(0, news.getIntExtra("type", -1));
    }

    /** the page of the launcher opens the mall */
    static MallActivity openMall(X5WebView home) throws Exception {
        Intent intent = opens(MallActivity.class, home, "toMall", base() + "/mall/", "tok-m", "sys-m");
        MallActivity mall = Robolectric.buildActivity(MallActivity.class, intent).setup().get();
        // Idling lets the mall's first load run before its web view is read.
        idle();
        return mall;
    }

    static X5WebView web(MallActivity mall) {
        return (X5WebView) mall.mWebLayout.getChildAt(0);
    }

    @Test
    public void mallLoadsWithCookiesAndAnswersItsPage() throws Exception {
        X5WebView home = web(startMain(null).get());
        MallActivity mall = openMall(home);
        X5WebView x5 = web(mall);
        String mallUrl = base() + "/mall/";
        assertEquals(mallUrl, lastUrl(x5));
        String cookies = CookieManager.getInstance().getCookie(mallUrl);
        // Token, system id and the device id must all be set as cookies for the mall URL before it
        // loads.
        for (String cookie : new String[]{"ttsx_auth_token=tok-m", "systemId=sys-m", "deviceId=" + PrefUtils.getPhoneImei()}) {
            assertTrue(cookies, cookies.contains(cookie));
        }
        js(x5, "contactCall", "95588");
        assertEquals("tel:95588", nextStarted().getDataString());
        assertEquals("https://shop.example/2", opens(WebDetailActivity.class, x5, "toTaoBaoApp", "https://shop.example/2").getStringExtra("url"));
        opens(PlayVideoActivity.class, x5, "IntentPlayVideo", "http://h/m.mp4", "商品视频");
        Intent play = opens(PlayActivity.class, x5, "IntentPlay", "http://h/m.mp3", "商品音频");
        assertEquals("http://h/m.mp3", play.getStringExtra("url"));
        assertEquals("商品音频", play.getStringExtra("title"));

        js(x5, "weChatPay", "{\"appid\":\"wx1\"}");
        assertEquals(mall.getString(R.string.payment_un_install_wechat), toast());
        // A payment result posted on the EventBus reaches the mall page as getPayStatus(0,"0"),
        // with double quotes around the code.
        EventBus.getDefault().post(new PayResultEvent("0"));
        assertEquals("javascript:getPayStatus(0,\"0\")", lastUrl(x5));
        js(x5, "aliPay", "app_id=2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        until(() -> lastUrl(x5).startsWith("javascript:getPayStatus(1,"));
        assertEquals("订单支付失败", toast());

        x5.loadUrl("javascript:mark()");
        // As on the launcher, refreshInfo from another thread only posts the reload; mark() stays
        // last until idle() runs it.
        jsOnBridgeThread(x5, "refreshInfo");
        assertEquals("javascript:mark()", lastUrl(x5));
        idle();
        assertEquals(mallUrl, lastUrl(x5));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((android.webkit.WebView) x5.getView()).getSettings().getMixedContentMode());
        // A URL under the mall stays in the web view (false); another host is kept out of it and
        // opened with an intent carrying that URL.
        assertFalse(navigate(x5, base() + "/mall/goods/1"));
        assertTrue(navigate(x5, "http://other.example/shop"));
        assertEquals("http://other.example/shop", nextStarted().getDataString());
        // toLogin on the mall calls toLogin on the launcher's page and finishes the mall, so the
        // launcher must still hold its web view.
        js(x5, "toLogin");
        assertEquals("javascript:toLogin()", lastUrl(home));
        assertTrue(mall.isFinishing());
    }

    @Test
    public void mallFileChooserBackAndFinish() throws Exception {
        shadowOf(app()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MallActivity mall = openMall(web(startMain(null).get()));
        X5WebView x5 = web(mall);
        // A file from the cache folder comes back under the provider's cache path.
        assertArrayEquals(new Uri[]{Uri.parse("content://com.gartenix.liugang.provider/cache/photo.jpg")},
                pickFile(mall, x5, mall.getCacheDir()));

        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        page(x5).pushEntryToHistory(base() + "/mall/index");
        page(x5).pushEntryToHistory(base() + "/mall/goods/2");
        // With a goods page current, back is handed to the page's goBackForAndroid and the mall
        // stays open.
        mall.onKeyDown(KeyEvent.KEYCODE_BACK, key);
        idle();
        assertEquals("javascript:goBackForAndroid()", lastUrl(x5));
        assertFalse(mall.isFinishing());
        page(x5).pushEntryToHistory(base() + "/mall/index");
        // With the mall index current again, back finishes the mall.
        mall.onKeyDown(KeyEvent.KEYCODE_BACK, key);
        assertTrue(mall.isFinishing());

        MallActivity again = openMall(web(startMain(null).get()));
        js(web(again), "finish");
        assertTrue(again.isFinishing());
    }

    @Test
    public void newsPageLoadsAndAnswersItsRequests() throws Exception {
        X5WebView home = web(startMain(null).get());
        Intent intent = opens(NewsDetailActivity.class, home, "intentToNews", "id=7&type=1&isCom=0");
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        idle();
        X5WebView x5 = (X5WebView) news.mWebLayout.getChildAt(0);
        // The argument is appended to base() plus /app.html#/news/detail?.
        assertEquals(base() + "/app.html#/news/detail?id=7&type=1&isCom=0", lastUrl(x5));
        assertFalse(navigate(x5, base() + "/app.html#/news/detail?id=8"));
        assertTrue(navigate(x5, "http://other.example/news"));
        assertEquals("http://other.example/news", nextStarted().getDataString());

        String outer = "http://localhost:" + server.getPort();
        js(x5, "setHttpUrl", outer, "tok-n");
        assertEquals(outer, PrefUtils.getOtherUrl());
        String body = "{\"code\":\"1\",\"data\":{\"title\":\"新闻\"}}";
        answer("/news/get", body);
        String[][] calls = {
                {"{\"url\":\"/news/get?id=7\",\"type\":\"GET\"}", "", "127.0.0.1"},
                {"{\"url\":\"/news/get?id=7&isCom=1\",\"type\":\"GET\"}", "", "localhost"},
                {"{\"url\":\"/news/get\",\"type\":\"POST\",\"data\":{\"id\":\"7\"}}", "", "127.0.0.1"},
                {"{\"url\":\"/news/get\",\"type\":\"POST\",\"data\":{\"id\":\"7\"}}", "1", "localhost"}};
        for (int i = 0; i < calls.length; i++) {
            requests.clear();
            // Callback ids cb0 to cb3 differ per round so until waits for this round's answer, not
            // the last one.
            String id = "cb" + i;
            js(x5, "asyncHttpRequestCommon", calls[i][0], id, "onNews", calls[i][1]);
            until(() -> lastUrl(x5).endsWith(",'" + id + "')"));
            // The answer body is handed over as a JSON string literal made by Gson, quotes
            // escaped, with the callback id after it.
            assertEquals("javascript: onNews(" + new Gson().toJson(body) + ",'" + id + "')", lastUrl(x5));
            assertEquals(calls[i][2] + ":" + server.getPort(), requests.get(0).getHeader("Host"));
            // Every request, on either host, carries the token given to setHttpUrl.
            assertEquals("tok-n", requests.get(0).getHeader(Const.authTokenKey));
        }
        // The last request, the fourth row's POST, must send its data as the form body id=7.
        assertEquals("id=7", requests.get(0).getBody().readUtf8());

        answers.put("/news/fail", new MockResponse().setResponseCode(500));
        js(x5, "asyncHttpRequestCommon", "{\"url\":\"/news/fail\",\"type\":\"GET\"}", "cb9", "onNews", "");
        until(() -> lastUrl(x5).endsWith(",'cb9')"));
        // An HTTP 500 still reaches the callback, as a body with code "0" and a message starting
        // with HTTP 500.
        assertTrue(lastUrl(x5), lastUrl(x5).startsWith("javascript: onNews('{\"code\":\"0\",\"msg\":\"HTTP 500"));

        js(x5, "wxShare", "/news/7", "", "新闻", "摘要", 1);
        assertEquals(news.getString(R.string.payment_un_install_wechat), toast());
        js(x5, "finish");
        assertTrue(news.isFinishing());

        Intent byUrl = new Intent(news, NewsDetailActivity.class).putExtra("news_url", outer + "/n/1").putExtra("type", 1);
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, byUrl).setup().get();
        idle();
        // Given news_url and type 1, the page loads that URL as it stands.
        assertEquals(outer + "/n/1", lastUrl((X5WebView) page.mWebLayout.getChildAt(0)));
    }

    @Test
    public void detailAudioAndVideoScreensOpenWithUrlAndTitle() throws Exception {
        X5WebView home = web(startMain(null).get());
        Intent intent = opens(WebDetailActivity.class, home, "intentToWebDetail", base() + "/topic/1");
        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        // The detail screen shows a fixed title and loads the url extra.
        assertEquals("详情", ((TextView) detail.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(base() + "/topic/1", lastUrl((X5WebView) detail.findViewById(R.id.web_view)));

        String audio = base() + "/a/1.mp3";
        // ShadowMediaPlayer needs media info for a source before it can be prepared; here it is 60
        // s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        intent = opens(PlayActivity.class, home, "IntentPlay", audio, "第一课");
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        idle();
        assertEquals("第一课", ((TextView) play.findViewById(R.id.title_bar_title)).getText().toString());
        Button toggle = (Button) play.findViewById(R.id.play_toggle);
        // Playback starts at once, so the toggle first offers pause; each click swaps the label.
        assertEquals(play.getString(R.string.play_pause), toggle.getText().toString());
        toggle.performClick();
        assertEquals(play.getString(R.string.play_start), toggle.getText().toString());
        toggle.performClick();
        assertEquals(play.getString(R.string.play_pause), toggle.getText().toString());

        intent = opens(PlayVideoActivity.class, home, "IntentPlayVideo", base() + "/v/1.mp4", "第一段");
        PlayVideoActivity video = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        assertEquals("第一段", ((TextView) video.findViewById(R.id.title_bar_title)).getText().toString());
        VideoView view = (VideoView) video.findViewById(R.id.video_view);
        // The video view must get the url extra and be playing right after setup.
        assertEquals(base() + "/v/1.mp4", shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());
    }
}
