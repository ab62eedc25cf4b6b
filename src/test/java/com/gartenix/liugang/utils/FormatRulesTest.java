/*
 * Checks fixed input-to-string pairs for TimeUtils.formatDuration on seconds and ToolUtil's
 * formatDuration, formatCount and formatCountLong at their boundary values.
 */
package com.gartenix.liugang.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The formatting rules the book lists and the player rest on: durations and play counts.
 */
public class FormatRulesTest {

    @Test
    public void timeUtilsFormatsSecondsAsMinutesOrHours() {
        assertEquals("00:00", TimeUtils.formatDuration(0));
        // 3599 s is 59 min 59 s, the last value below an hour, so no hour field appears.
        assertEquals("59:59", TimeUtils.formatDuration(3599));
        // an hour with zero minutes keeps its minutes field
        assertEquals("01:00:05", TimeUtils.formatDuration(3605));
        assertEquals("01:02:05", TimeUtils.formatDuration(3725));
    }

    @Test
    public void toolUtilFormatsMillisecondsAsMinutesOrHours() {
        // 999 ms is dropped to 0 s and 65 999 ms to 65 s, so partial seconds are cut, not rounded.
        assertEquals("00:00", ToolUtil.formatDuration(999));
        assertEquals("01:05", ToolUtil.formatDuration(65_999));
        assertEquals("01:00:00", ToolUtil.formatDuration(3_600_000));
        // 36 610 000 ms = 36 610 s = 10 h 10 min 10 s.
        assertEquals("10:10:10", ToolUtil.formatDuration(36_610_000));
    }

    @Test
    public void formatCountSwitchesToWanAndYiAtTheirThresholds() {
        assertEquals("9999", ToolUtil.formatCount(9999));
        assertEquals("1.0万", ToolUtil.formatCount(10000));
        assertEquals("1.0亿", ToolUtil.formatCount(100000000));
    }

    @Test
    public void formatCountLongTruncatesToOneDecimal() {
        assertEquals("9999", ToolUtil.formatCountLong(9999));
        // 19999 / 10000 = 1.9999, shown as 1.9, so the decimal is truncated; 99999999 likewise
        // stays 9999.9万 rather than reaching 亿.
        assertEquals("1.9万", ToolUtil.formatCountLong(19999));
        assertEquals("9999.9万", ToolUtil.formatCountLong(99999999));
        assertEquals("1.0亿", ToolUtil.formatCountLong(100000000));
        // 25000000000 is beyond int range, so only the long variant takes it; 25000000000 /
        // 100000000 = 250.0.
        assertEquals("250.0亿", ToolUtil.formatCountLong(25000000000L));
    }
}
