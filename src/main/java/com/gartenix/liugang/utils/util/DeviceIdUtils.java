/*
 * Produces a device identifier: the telephony device ID when READ_PHONE_STATE is granted and the
 * call returns a non-empty value, otherwise a random UUID that is created once and kept through
 * PrefUtils, so later calls return the same string.
 */
package com.gartenix.liugang.utils.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gartenix.liugang.utils.PrefUtils;

import java.util.UUID;

/**
 * 设备标识：有电话权限时取IMEI，否则用保存下来的UUID
 */
public class DeviceIdUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImeiDeviceId(Context context) {
        // Stays null when the permission is missing, the service is absent or the call throws, so
        // each of those cases falls through to the stored UUID.
        String deviceId = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm == null ? null : tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10 起普通应用取不到IMEI
            }
        }
        return TextUtils.isEmpty(deviceId) ? getFallbackDeviceId(context) : deviceId;
    }

    /**
     * 首次调用时生成UUID并保存，之后一直返回同一个值
     */
    public static String getFallbackDeviceId(Context context) {
        String uuid = PrefUtils.getPhoneImeiUuid();
        // An empty stored value counts as absent, so it is replaced by a new UUID.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefUtils.setPhoneImeiUuid(uuid);
        }
        return uuid;
    }
}
