/*
 * Sharing helpers: one encodes a bitmap as lossless PNG bytes, and the other builds a request key
 * by appending the current millisecond time to a type string.
 */
package com.gartenix.liugang.utils.wx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具
 */
public class Util {

    /**
     * 图片转成PNG字节，recycle 为 true 时随后回收图片
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress has written everything to the stream, so the returned
        // array is complete; the bitmap must not be used afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 请求的唯一标识：类型加时间戳
     */
    public static String buildTransaction(String type) {
        // With type "img" at time 1234 this gives "img1234", and a null type gives only "1234".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
