/*
 * Each test sends one or two GETs through OkGo to a local MockWebServer and checks which
 * JsonCallbackBase hooks run, in what order and with what content. The helper get queues one
 * canned reply, starts the request, then idles the Robolectric main looper until the recorded list
 * holds "finish" or ten seconds pass. The anonymous callback writes each hook it reaches into the
 * shared events list as a short string, so one assertEquals checks a whole sequence.
 */
package com.gartenix.liugang.callback;

import android.os.Looper;

import com.gartenix.liugang.bean.AgreementBean;
import com.gartenix.liugang.bean.HttpBean;
import com.gartenix.liugang.callback.exception.APIException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * JsonCallbackBase's paths through OkGo as App sets it up, against a local MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackBaseTest {
    /**
     * Started in setUp and shut down in tearDown, so each test gets a fresh server and an empty
     * request queue.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Shared by get and its callback; get clears it and returns this same list, so a test must
     * assert on one result before calling get again.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Replies in the order enqueued, so each call serves exactly the one answer passed in.
     */
    private List<String> get(MockResponse answer) throws InterruptedException {
        server.enqueue(answer);
        events.clear();
        OkGo.<HttpBean<AgreementBean>>get(server.url("/protocol.json").toString()).tag(this)
                .execute(new JsonCallbackBase<HttpBean<AgreementBean>>() {
                    @Override
                    public void onStart(Request<HttpBean<AgreementBean>, ? extends Request> request) {
                        events.add("start");
                    }

                    @Override
                    public void onSuccess(HttpBean<AgreementBean> data, Call call, Response response) {
                        // Records version, text and HTTP code, so the assertion covers the parsed
                        // data object as well as the raw response.
                        events.add("success " + data.getData().getVer() + " " + data.getData().getText() + " " + response.code());
                    }

                    @Override
                    protected void onApiError(String code, String msg, APIException e) {
                        // The simple class name lets a test tell HttpCodeZeroException apart from
                        // a plain APIException.
                        events.add("api " + code + " " + msg + " " + e.getClass().getSimpleName());
                    }

                    @Override
                    public void onRequestError(Call call, Response response, Exception e) {
                        // A missing response, as when no connection could be made, shows as "-".
                        events.add("request " + (response == null ? "-" : response.code()));
                    }

                    @Override
                    public void onFinish() {
                        events.add("finish");
                    }
                });
        // Callbacks are only recorded as the main looper is idled; the sleep leaves time for the
        // network thread, and the deadline makes a hang fail the assertion instead of blocking
        // forever.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains("finish") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return events;
    }

    /**
     * The HTTP status stays at MockResponse's default 200 unless a test changes it; only code and
     * msg vary, data is fixed.
     */
    private static MockResponse json(String code, String msg) {
        return new MockResponse().setBody("{\"code\":\"" + code + "\",\"msg\":\"" + msg
                + "\",\"data\":{\"text\":\"协议正文\",\"ver\":\"1.0.2\"}}");
    }

    @Test
    public void codeOneReachesOnSuccessAndCookiesAreKept() throws Exception {
        assertEquals(Arrays.asList("start", "success 1.0.2 协议正文 200", "finish"),
                get(json("1", "ok").addHeader("Set-Cookie", "SESSION=abc; Path=/")));
        // Removes the first recorded request, so the next takeRequest returns the second one.
        server.takeRequest();
        get(json("1", "ok"));
        // The cookie set by the first reply is sent back on the second request, so cookies persist
        // between calls.
        assertEquals("SESSION=abc", server.takeRequest().getHeader("Cookie"));
    }

    @Test
    public void codeZeroIsHttpCodeZeroException() throws Exception {
        assertEquals(Arrays.asList("start", "api 0 未登录 HttpCodeZeroException", "finish"), get(json("0", "未登录")));
    }

    @Test
    public void otherCodeIsApiException() throws Exception {
        // A code that is neither "1" nor "0", here "500", gives a plain APIException.
        assertEquals(Arrays.asList("start", "api 500 服务异常 APIException", "finish"), get(json("500", "服务异常")));
    }

    @Test
    public void failedRequestReachesOnRequestError() throws Exception {
        // A 502 status goes to onRequestError even though the body is valid JSON with code "1".
        assertEquals(Arrays.asList("start", "request 502", "finish"), get(json("1", "ok").setResponseCode(502)));
        // A 200 reply with an empty body can't be parsed, so it also ends in onRequestError,
        // carrying code 200.
        assertEquals(Arrays.asList("start", "request 200", "finish"), get(new MockResponse()));
        server.shutdown();
        // With the server shut down no response exists, giving "-", and onFinish still runs.
        assertEquals(Arrays.asList("start", "request -", "finish"), get(new MockResponse()));
    }
}
