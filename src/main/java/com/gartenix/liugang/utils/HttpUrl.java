/*
 * Holds the app's server addresses as mutable static strings, each composed from serverHost or
 * serverUrl plus a few fixed context paths. Initial values are computed once at class load, in
 * declaration order. Changing serverHost later leaves them unchanged until resetBaseUrl rebuilds
 * the derived fields. Callers should read the fields after any reset, because copies taken earlier
 * keep the old host.
 */
package com.gartenix.liugang.utils;

public class HttpUrl {
    // 统一管理的String Urls类
    public static String serverHost = "203.0.113.20:8081";
    public static String appHashPath = "/app.html#";
    public static String serverUrl = "http://203.0.113.20:8081"; // web页面服务端域名
    public static String fallbackServerUrl = "http://203.0.113.20:8081";
    public static String appContextPath = "/APP";
    public static String backendContextPath = "/API-BACKEND";
    public static String resourceContextPath = "/API-RESOURCE";
    public static String baseUrl = "http://" + serverHost; // 业务服务端域名
    public static String appUrl = baseUrl + appHashPath;
    public static String webAppUrl = serverUrl + appHashPath; // web页面服务端域名
    public static String homeUrl = serverUrl + appHashPath; // web app 首页
    /**
     * This is a path with no host, so it needs no rebuild when the host changes.
     */
    public static String NEWS_DETAIL_PATH = appHashPath + "/news/detail?"; // 新闻详情页
    public static String outerUrl = baseUrl; // 外网地址，页面通过setHttpUrl设置
    public static String webViewV1Url = baseUrl + "/API-RESOURCE-V1/webView?fid=";
    public static String protocolUrl = baseUrl + "/protocol.json";
    public static String updateCheckUrl = baseUrl + appContextPath + "/sysAppVersionModule/isUpdateZip";
    public static String webViewUrl = baseUrl + resourceContextPath + "/webView?fid=";
    public static String webViewResourceUrl = baseUrl + resourceContextPath + "/webView?fid=";
    public static String newestVersionUrl = baseUrl + appContextPath + "/sysAppVersionModule/getNewest"; //  获取最新版本信息

    public static String wxOauthUrl = baseUrl + appContextPath + "/wx/oauth2";
    public static String fileViewUrl = baseUrl + "/file/view?fid=";


    public static String checkCodeUrl = baseUrl + "/checkcode/getCheckCode";//获取验证码
    public static String tokenUrl = baseUrl + "/user/getToken";//获取token
    public static String userNameUrl = baseUrl + "/user/getName";//靠用户名获取信息
    public static String loginUrl = baseUrl + "/user/login";//登录
    public static String findPasswordUrl = baseUrl + "/user/findPwdToEmail";//发送验证码
    public static String emailCodeVerifyUrl = baseUrl + "/user/emailCodeVerify";//验证码校验
    public static String updatePasswordUrl = baseUrl + "/user/updatePwd";//设置新密码
    public static String insertRegUrl = baseUrl + "/user/insertReg";


    /**
     * Call this after assigning serverHost. It points serverUrl at the same host as baseUrl, so
     * web pages and business requests then share one host; fallbackServerUrl and NEWS_DETAIL_PATH
     * keep their values.
     */
    public static void resetBaseUrl() {
        baseUrl = "http://" + serverHost;
        serverUrl = baseUrl;
        appUrl = baseUrl + appHashPath;
        // The chained assignment gives webAppUrl and homeUrl the same value.
        webAppUrl = homeUrl = serverUrl + appHashPath;
        outerUrl = baseUrl;
        protocolUrl = baseUrl + "/protocol.json";
        updateCheckUrl = baseUrl + appContextPath + "/sysAppVersionModule/isUpdateZip";
        webViewUrl = baseUrl + resourceContextPath + "/webView?fid=";
        wxOauthUrl = baseUrl + appContextPath + "/wx/oauth2";
        checkCodeUrl = baseUrl + "/checkcode/getCheckCode";
        tokenUrl = baseUrl + "/user/getToken";
        userNameUrl = baseUrl + "/user/getName";
        loginUrl = baseUrl + "/user/login";
        findPasswordUrl = baseUrl + "/user/findPwdToEmail";
        emailCodeVerifyUrl = baseUrl + "/user/emailCodeVerify";
        updatePasswordUrl = baseUrl + "/user/updatePwd";
        insertRegUrl = baseUrl + "/user/insertReg";
        webViewV1Url = baseUrl + "/API-RESOURCE-V1/webView?fid=";
        webViewResourceUrl = baseUrl + resourceContextPath + "/webView?fid=";
        newestVersionUrl = baseUrl + appContextPath + "/sysAppVersionModule/getNewest"; //  获取最新版本信息
        fileViewUrl = baseUrl + "/file/view?fid=";

    }
}
