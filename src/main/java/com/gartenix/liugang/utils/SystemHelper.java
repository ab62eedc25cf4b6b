/*
 * Delegates to ActivityManagerUtil.appExit, which finishes every tracked screen and then kills the
 * process.
 */
package com.gartenix.liugang.utils;

import com.gartenix.liugang.utils.util.ActivityManagerUtil;

public class SystemHelper {

    /**
     * 退出App：结束所有界面并结束进程
     */
    public static void exitApp() {
        ActivityManagerUtil.getInstance().appExit();
    }
}
