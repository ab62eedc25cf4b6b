/*
 * Generic envelope around API payloads: JsonCallbackBase reads code and msg after parsing, while
 * data carries the typed result T.
 */
package com.gartenix.liugang.bean;

/**
 * 接口的统一返回：code 为 "1" 表示成功
 */
public class HttpBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
