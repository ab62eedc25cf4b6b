/*
 * Shares a web page through the WeChat open SDK. It builds a page object on the app's base URL,
 * attaches a thumbnail, wraps both in a send request and picks the target scene from shareType.
 * When the app is not installed, only a toast is shown.
 */
package com.gartenix.liugang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartenix.liugang.R;
import com.gartenix.liugang.utils.util.LogUtils;
import com.gartenix.liugang.utils.util.ToastUtils;
import com.gartenix.liugang.utils.wx.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信分享工具类
public class WxShareUtils {

    /**
     * url 分享链接
     * title 标题
     * description 内容
     * thumbBmp 图片
     * shareType 1 -- 分享给朋友；其他 -- 分享到朋友圈
     */
    public static void shareWebpage(Context context, String wxAppId, String url, String title, String description, Bitmap thumbBmp, int shareType) {
        //初始化api
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        //判断是否安装微信
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
        } else {
            //设置分享类型为网页类型
            WXWebpageObject webpage;
            // The page address is HttpUrl.appUrl followed by url, so callers pass the part after
            // that base rather than a full address.
            webpage = new WXWebpageObject();

            //推荐文章的传参地址
            webpage.webpageUrl = HttpUrl.appUrl + url;
            LogUtils.debug(" webpage.webpageUrl" + webpage.webpageUrl);
            WXMediaMessage msg = new WXMediaMessage(webpage);

            //推荐文章的传参内容
            msg.title = title;
            msg.description = description;
            // Without a bitmap from the caller, the launcher share icon is scaled to 150 by 150.
            // The full-size copy is recycled only after the scaled one exists.
            if (thumbBmp == null) {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_share);
                //压缩图片
                Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                bmp.recycle();
                //推荐文章的传参图片
                msg.thumbData = Util.bitmapToBytes(thumb, true);
            } else {
                msg.thumbData = Util.bitmapToBytes(thumbBmp, true);
            }

            //发送消息
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            //设置唯一标示
            req.transaction = Util.buildTransaction("webpage");
            //需要分享的消息（网页类型）
            req.message = msg;
            //分享方式为0时朋友，1时朋友圈
            if (shareType == 1) {
                // Only shareType 1 reaches this chat-session scene; any other value, 0 included,
                // posts to the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            //发消息给微信的sdk
            api.sendReq(req);
        }
    }
}
