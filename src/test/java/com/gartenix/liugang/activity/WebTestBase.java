package com.gartenix.liugang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.gartenix.liugang.WebTestApp;
import com.gartenix.liugang.view.X5WebView;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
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

    /** the page calls a bridge method with no arguments as a device runs it, on the bridge's own thread */
    static void jsOnBridgeThread(com.tencent.smtt.sdk.WebView x5, String name) throws Exception {
        Object bridge = page(x5).getJavascriptInterface("AndroidWebView");
        Method method = bridge.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        Thread thread = new Thread(() -> {
            try {
                method.invoke(bridge);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        thread.start();
        thread.join();
    }

    /** the page navigates to url: true when the app keeps it out of the web view */
    static boolean navigate(com.tencent.smtt.sdk.WebView x5, String url) {
        return page(x5).getWebViewClient().shouldOverrideUrlLoading((WebView) x5.getView(), url);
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
        return shadowOf(app()).getNextStartedActivity();
    }

    /** the intent of the screen started last, which must be the given one */
    static Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** the page's call opens the given screen; its intent */
    static Intent opens(Class<?> screen, X5WebView x5, String call, Object... args) throws Exception {
        js(x5, call, args);
        return started(screen);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** the page's file chooser: what the page gets back is added to the list */
    static List<Uri[]> chooseFile(X5WebView x5) {
        List<Uri[]> back = new ArrayList<>();
        ValueCallback<Uri[]> callback = back::add;
        page(x5).getWebChromeClient().onShowFileChooser((WebView) x5.getView(), callback, null);
        idle();
        return back;
    }

    /** the file chooser with storage granted: the picker opens, a file of the folder picked there comes back */
    static Uri[] pickFile(Activity screen, X5WebView x5, File folder) throws Exception {
        List<Uri[]> back = chooseFile(x5);
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(folder, "photo.jpg");
        new FileOutputStream(photo).close();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return back.get(0);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
