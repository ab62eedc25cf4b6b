/*
 * APIException subtype that only forwards its code and message to the parent constructor.
 */
package com.gartenix.liugang.callback.exception;

/**
 * httpcode为0的异常.
 */
public class HttpCodeZeroException extends APIException {
    public HttpCodeZeroException(String code, String displayMessage) {
        super(code, displayMessage);
    }
}
