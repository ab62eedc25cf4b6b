package com.gartenix.liugang.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.gartenix.liugang.WebTestApp;
import com.gartenix.liugang.view.X5WebView;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Shared steps of the web screen tests: the url_ip setting points at a local MockWebServer that
 * answers what each test writes; the page's calls go through the bridge the inner system WebView holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public abstract class WebTestBase {
    static MockWebServer server;
    static final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                MockResponse answer = answers.get(request.getRequestUrl().encodedPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("url_ip", "127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void clearAnswers() {
        answers.clear();
        requests.clear();
    }

    /** the launcher, started as the launcher starts it (or with the given intent) */
    static ActivityController<WebMainActivity> startMain(Intent intent) {
        ActivityController<WebMainActivity> main = Robolectric.buildActivity(WebMainActivity.class, intent).setup();
        idle();
        return main;
    }

    static X5WebView web(WebMainActivity main) {
        return (X5WebView) main.mWebLayout.getChildAt(0);
    }

    /** plays the main looper until every HTTP call has been answered and handed on */
    static void settle() throws InterruptedException {
        until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    static String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    static void answer(String path, String body) {
        answers.put(path, new MockResponse().setBody(body));
    }

    static RecordedRequest request(String path) {
        for (RecordedRequest r : requests) {
            if (r.getRequestUrl().encodedPath().equals(path)) return r;
        }
        return null;
    }

    /** the system WebView inside an X5 WebView */
    static ShadowWebView page(com.tencent.smtt.sdk.WebView x5) {
        return shadowOf((WebView) x5.getView());
    }

    static String lastUrl(com.tencent.smtt.sdk.WebView x5) {
        return page(x5).getLastLoadedUrl();
    }

    /** the page calls the named method of its AndroidWebView bridge */
    static Object js(com.tencent.smtt.sdk.WebView x5, String name, Object... args) throws Exception {
        Object bridge = page(x5).getJavascriptInterface("AndroidWebView");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(bridge, args);
                idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** the page finished loading its current URL */
    static void pageFinished(com.tencent.smtt.sdk.WebView x5) {
        ShadowWebView page = page(x5);
        page.getWebViewClient().onPageFinished((WebView) x5.getView(), page.getLastLoadedUrl());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** plays the main looper until cond holds: HTTP and payment answers come from other threads */
    static void until(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
