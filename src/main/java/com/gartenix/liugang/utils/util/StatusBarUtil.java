/*
 * Looks up the platform's status_bar_height dimension by name and converts it to pixels, returning
 * 0 when no resource ID is found.
 */
package com.gartenix.liugang.utils.util;

import android.content.Context;

public class StatusBarUtil {

    /**
     * 状态栏高度（px），取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
