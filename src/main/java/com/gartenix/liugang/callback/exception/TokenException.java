/*
 * APIException subtype whose constructor only passes code and message upward.
 */
package com.gartenix.liugang.callback.exception;

/**
 * token失效.
 */
public class TokenException extends APIException {
    public TokenException(String code, String displayMessage) {
        super(code, displayMessage);
    }
}
