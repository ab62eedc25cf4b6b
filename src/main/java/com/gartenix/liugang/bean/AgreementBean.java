/*
 * Read-only agreement text and version, set by reflection-based parsing because there are no
 * setters.
 */
package com.gartenix.liugang.bean;

/**
 * 用户协议：正文与版本号
 */
public class AgreementBean {
    private String text;
    private String ver;

    public String getText() {
        return text;
    }

    public String getVer() {
        return ver;
    }
}
