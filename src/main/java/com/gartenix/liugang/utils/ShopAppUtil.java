/*
 * Sends a shop link into an installed shopping app through a custom-scheme ACTION_VIEW intent when
 * isAppInstalled finds that app's package, and otherwise falls back to the in-app
 * WebDetailActivity page or a plain view intent. openInWebDetail turns the app schemes back into
 * https, and openOtherSite decides whether a link on a page leaves that page's host.
 */
package com.gartenix.liugang.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.gartenix.liugang.activity.WebDetailActivity;

public class ShopAppUtil {

    public static void openTaobaoUrl(Context context, String title, String url) {

        Log.i("data===", "===url===" + url);
        if (isAppInstalled(context, "com.taobao.taobao")) {
            if (url.startsWith("https://")) {
                url = url.replaceFirst("https://", "taobao://");
            }
            if (url.startsWith("http://")) {
                url = url.replaceFirst("http://", "taobao://");
            }
            //开淘宝的url
            if (url.startsWith("tbopen://")) {
                url = url.replaceFirst("tbopen://", "taobao://");
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            openInWebDetail(context, title, url);
        }
    }

    public static void openPinduoduoUrl(Context context, String title, String url) {

        if (isAppInstalled(context, "com.xunmeng.pinduoduo")) {
            if (url.startsWith("https://mobile.yangkeduo.com/app.html?launch_url=")) {
                url = url.substring("https://mobile.yangkeduo.com/app.html?launch_url=".length());
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("pinduoduo://com.xunmeng.pinduoduo/" + url);
            intent.setData(content_url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            openViewIntent(context, url);
        }
    }

    public static void openInWebDetail(Context context, String title, String url) {

        // Each app scheme, including the one openTaobaoUrl produces, is turned back into https so
        // the web page can load it; a url already on http or https passes through unchanged and is
        // opened with a fixed title.
        if (url.startsWith("taobao://")) {
            url = url.replaceFirst("taobao://", "https://");
        }
        if (url.startsWith("tbopen://")) {
            url = url.replaceFirst("tbopen://", "https://");
        }
        if (url.startsWith("tmall://")) {
            url = url.replaceFirst("tmall://", "https://");
        }
        if (url.startsWith("yangkeduo://")) {
            url = url.replaceFirst("yangkeduo://", "https://");
        }
        if (url.startsWith("pinduoduo://")) {
            url = url.replaceFirst("pinduoduo://", "https://");
        }
        WebDetailActivity.start(context, url, "详情");
    }

    public static void openViewIntent(Context context, String url) {

        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            Uri u = Uri.parse(url);
            i.setData(u);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 链接不在当前页面的站点时交给外部浏览器打开，不在页面中加载
     *
     * @return 已交给外部打开时为true
     */
    public static boolean openOtherSite(Context context, String pageUrl, String url) {
        String host = Uri.parse(url).getHost();
        // A null host, for example on a relative link, keeps loading in the page; a different
        // host, including the case where pageUrl has no host, goes to the outside handler.
        if (host == null || host.equals(Uri.parse(pageUrl).getHost())) {
            return false;
        }
        openViewIntent(context, url);
        return true;
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for a package not on the device, and
            // that becomes false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
