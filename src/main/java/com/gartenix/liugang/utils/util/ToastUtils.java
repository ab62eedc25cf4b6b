/*
 * Every public method ends in the private show(msg, duration). It drops null or empty text and
 * posts the toast to the main looper, so callers on any thread get a toast built on the main
 * thread with the application context.
 */
package com.gartenix.liugang.utils.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.gartenix.liugang.utils.App;

/**
 * Toast工具类，可在任意线程调用（JS 接口运行在后台线程）
 */
public class ToastUtils {
    public static void show(String msg) {
        showShort(msg);
    }

    public static void show(int resId) {
        showShort(App.getContext().getString(resId));
    }

    public static void showToast(String msg) {
        showShort(msg);
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Because the toast is posted, it appears after the current main-thread work rather than
        // during this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), msg, duration).show();
            }
        });
    }
}
