/*
 * Formats times: epoch milliseconds through one of the shared default-locale patterns, and a count
 * of seconds as a clock-style duration.
 */
package com.gartenix.liugang.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类的作用：时间工具类
 */
public class TimeUtils {
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static String formatTime(long timeMillis, SimpleDateFormat simpleDateFormat) {

        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * 获取当前时间
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 时间格式化
     *
     * @param time 时间  /秒
     */
    public static String formatDuration(long time) {
        // Each part is zero-padded to two digits. Hours are shown only when they are not "00",
        // while minutes are appended in both branches below, so the result is always at least
        // "mm:ss". Example: 3725 gives "01:02:05" and 65 gives "01:05".
        String h = "", m = "", s = "";
        h += time / 3600;
        m += (time % 3600) / 60;
        s += (time % 3600) % 60;
        if (h.length() < 2) h = "0" + h;
        if (m.length() < 2) m = "0" + m;
        if (s.length() < 2) s = "0" + s;
        String text = "";
        if (!"00".equals(h)) {
            text += h + ":";
        }
        if (!m.equals("00")) {
            text += m + ":";
        }
        if (m.equals("00")) {
            text += m + ":";
        }
        return text += s;
    }
}
