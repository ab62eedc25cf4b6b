/*
 * APIException subtype whose constructor only passes code and message upward.
 */
package com.gartenix.liugang.callback.exception;

/**
 * 未登录.
 */
public class NoLoginException extends APIException {
    public NoLoginException(String code, String displayMessage) {
        super(code, displayMessage);
    }
}
