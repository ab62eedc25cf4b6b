/*
 * Reads the full display height in pixels from the application context's display metrics.
 */
package com.gartenix.liugang.utils.util;

import com.gartenix.liugang.utils.App;

public class ScreenUtils {

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight() {
        return App.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
