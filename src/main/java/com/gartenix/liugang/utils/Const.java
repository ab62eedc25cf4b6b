/*
 * Holds app-wide public static settings: token key names, timeouts and splash timings, camera and
 * gallery request codes, four tab titles, a page size and runtime flags. All of them are mutable,
 * so any class may change them while the app runs.
 */
package com.gartenix.liugang.utils;

public class Const {
    //项目中常用的常量
    public static String accessTokenKey = "acces_token";
    public static String authTokenKey = "ttsx_auth_token";

    public static long shortTimeoutMs = 30000;

    public static boolean isFirstLaunch = false;

    public static boolean isNightMode = false;

    public static boolean isDebug = false;

    public static long splashDelayMs = 3000;

    public static int splashDurationMs = 3000;

    public static int requestCodeCamera = 101;

    public static int requestCodeGallery = 102;

    public static String[] tabTitles = new String[]{"首页", "学习", "评测", "我的"};

    public static int pageSize = 10;

    public static long magicTimestamp = -1702967296;


    public static int versionCode = 0;

    public static long longTimeoutMs = 60000;


}
