/*
 * Turns raw numbers into short display text: a millisecond duration into a clock string, and
 * counts into plain digits or one-decimal values with a ten-thousand (万) or hundred-million (亿)
 * unit.
 */
package com.gartenix.liugang.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 类的作用：工具类
 */
public class ToolUtil {

    /**
     * 时间转换
     */
    public static String formatDuration(long duration) {
        StringBuilder metaRet = new StringBuilder();
        // duration is in milliseconds. Example: 3725000 gives hours 1, minutes 2 and seconds 5,
        // and the text "01:02:05"; hours appear only when nonzero, so 65000 gives "01:05".
        int hours = (int) (duration / (60 * 60 * 1000));
        int minutes = (int) ((duration % (60 * 60 * 1000)) / (1000 * 60));
        int seconds = (int) (duration % (1000 * 60)) / 1000;
        if (hours != 0) {
            if (hours < 10) {
                metaRet.append("0");
                metaRet.append(hours);
                metaRet.append(":");
            } else {
                metaRet.append(hours);
                metaRet.append(":");
            }
        }
        if (minutes == 0) {
            metaRet.append("00:");
        } else if (minutes < 10) {
            metaRet.append("0");
            metaRet.append(minutes);
            metaRet.append(":");
        } else {
            metaRet.append(minutes);
            metaRet.append(":");
        }
        if (seconds == 0) {
            metaRet.append("00");
        } else if (seconds < 10) {
            metaRet.append("0");
            metaRet.append(seconds);
        } else {
            metaRet.append(seconds);
        }
        return metaRet.toString();
    }

    /**
     * 数据转化成带万，亿
     */
    public static String formatCountLong(long count) {
        String text = "";
        if (count < 10000) {
            text = "" + count;
        } else if (count >= 10000 && count < 100000000) {
            text = new DecimalFormat("0.0").format(count / 10000f) + "万";
            // BigDecimal divides and rounds down to one decimal, so 123456 becomes 12.3 and the
            // text "12.3万". floatValue keeps a trailing ".0", so 10000 gives "1.0万".
            text = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN).floatValue() + "万";
        } else if (count >= 100000000) {
            text = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(100000000), 1, RoundingMode.DOWN).floatValue() + "亿";
        }
        return text;
    }

    /**
     * 数据转化成带万，亿
     */
    public static String formatCount(int count) {
        String text = "";
        // Negative values also land in this branch. Above it, DecimalFormat keeps one decimal, so
        // 12345 gives "1.2万", and the largest int gives "21.5亿".
        if (count < 10000) {
            text = "" + count;
        } else if (count >= 10000 && count < 100000000) {
            text = new DecimalFormat("0.0").format(count / 10000f) + "万";
        } else if (count >= 100000000) {
            text = new DecimalFormat("0.0").format(count / 100000000f) + "亿";
        }
        return text;
    }

}
