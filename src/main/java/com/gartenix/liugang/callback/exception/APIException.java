/*
 * Checked exception that carries an error code alongside its display message. The constructor
 * stores both through getErrorDesc, and getCode and getMsg read them back.
 */
package com.gartenix.liugang.callback.exception;

/**
 * common APIException.
 *
 */
public class APIException extends Exception {

    private String mCode;
    private String mMsg;

    public APIException(String code, String displayMessage) {
        super(displayMessage);
        this.getErrorDesc(code, displayMessage);
    }

    protected String getErrorDesc(String code, String displayMessage) {
        mMsg = displayMessage;
        mCode = code;
        return mMsg;
    }

    public String getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

}
