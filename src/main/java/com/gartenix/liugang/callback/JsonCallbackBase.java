/*
 * OkGo callback that parses a response body into T, checks HttpBean status codes during parsing,
 * and splits the outcome into three hooks: onSuccess with the body, onApiError for failures the
 * server declares, and onRequestError for everything else. An exception thrown from
 * convertResponse reaches onError as the response's exception.
 */
package com.gartenix.liugang.callback;

import com.gartenix.liugang.bean.HttpBean;
import com.gartenix.liugang.callback.exception.APIException;
import com.gartenix.liugang.callback.exception.HttpCodeZeroException;
import com.gartenix.liugang.utils.Convert;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * 把返回的JSON解析成 T：code 为 "1" 走 onSuccess，为 "0" 抛 HttpCodeZeroException，
 * 其他 code 抛 APIException，二者都交给 onApiError；请求失败或没有内容交给 onRequestError
 */
public abstract class JsonCallbackBase<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // T is read from the subclass's generic superclass, so callers must subclass with a
        // concrete type, for example new JsonCallbackBase<HttpBean<AgreementBean>>() {}; a raw
        // subclass fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T data = Convert.fromJson(new JsonReader(response.body().charStream()), type);
        // A null parse result becomes an IOException, which onError routes to onRequestError.
        if (data == null) {
            throw new IOException("Empty response body");
        }
        // Only HttpBean payloads are checked. With code "5", for example, the APIException carries
        // "5" and msg to onApiError, while other types of T pass through unchanged.
        if (data instanceof HttpBean) {
            HttpBean bean = (HttpBean) data;
            if ("0".equals(bean.getCode())) {
                throw new HttpCodeZeroException(bean.getCode(), bean.getMsg());
            } else if (!"1".equals(bean.getCode())) {
                throw new APIException(bean.getCode(), bean.getMsg());
            }
        }
        return data;
    }

    @Override
    public void onSuccess(Response<T> response) {
        onSuccess(response.body(), response.getRawCall(), response.getRawResponse());
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        if (e instanceof APIException) {
            APIException apiException = (APIException) e;
            onApiError(apiException.getCode(), apiException.getMsg(), apiException);
        } else {
            // Throwables that are not Exceptions, such as Errors, are wrapped, so this hook always
            // receives an Exception.
            onRequestError(response.getRawCall(), response.getRawResponse(),
                    e instanceof Exception ? (Exception) e : new Exception(e));
        }
    }

    public abstract void onSuccess(T data, Call call, okhttp3.Response response);

    protected void onApiError(String code, String msg, APIException e) {
    }

    public void onRequestError(Call call, okhttp3.Response response, Exception e) {
    }
}
