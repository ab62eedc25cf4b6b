// Stand-in for OkGo's request base: builds the okhttp3 request with the common headers and delivers the callbacks on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /** Kept for the callers; this stand-in has no cache, so every mode asks the network. */
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** The okhttp3 request for this url, method and params. */
    protected abstract okhttp3.Request.Builder generateRequest(okhttp3.Request.Builder builder);

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) start.run(); else main.post(start);
        final Call call;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
            HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
            for (String name : headers.getNames()) {
                String value = headers.get(name);
                if (value != null) builder.header(name, value);
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest(builder).build());
        } catch (RuntimeException e) {
            deliver(main, callback, Response.<T>error(e, null, null));
            return;
        }
        // The call is sent once, while OkGo retries a failed call up to its retry count.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(main, callback, Response.<T>error(e, c, null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                Response<T> result;
                try {
                    // Any code outside 200 to 299 fails here without convertResponse, while OkGo
                    // fails only 404 and codes of 500 and up, and converts the body of every other
                    // answer.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    result = Response.success(callback.convertResponse(response), c, response);
                } catch (Throwable t) {
                    result = Response.error(t, c, response);
                } finally {
                    response.close();
                }
                deliver(main, callback, result);
            }
        });
    }

    private void deliver(Handler main, final AbsCallback<T> callback, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) callback.onSuccess(response); else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
