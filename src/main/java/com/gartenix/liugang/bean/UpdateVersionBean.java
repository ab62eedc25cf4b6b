/*
 * Read-only update record. isForce is an int that defaults to 0, so a missing key reads the same
 * as 0.
 */
package com.gartenix.liugang.bean;

/**
 * 最新版本信息：isForce 为 0 时必须更新，msg 为更新说明，appAttachId 为安装包的文件id
 */
public class UpdateVersionBean {
    private int isForce;
    private String msg;
    private String appAttachId;

    public int getIsForce() {
        return isForce;
    }

    public String getMsg() {
        return msg;
    }

    public String getAppAttachId() {
        return appAttachId;
    }
}
