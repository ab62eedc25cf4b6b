/*
 * Lazily created singleton that receives JPush tag, alias and mobile-number operation results. It
 * logs each one through a single helper, tagging the line with the operation and its sequence
 * number.
 */
package com.gartenix.liugang.helper;

import android.content.Context;

import com.gartenix.liugang.utils.util.LogUtils;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送别名、标签操作的结果：记录每次操作的别名或标签及成败
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    private static TagAliasOperatorHelper instance;

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tags " + jPushMessage.getTags(), jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("check tags " + jPushMessage.getTags(), jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log("alias " + jPushMessage.getAlias(), jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("mobile number", jPushMessage);
    }

    private void log(String operation, JPushMessage jPushMessage) {
        // Error code 0 means success; any other code is logged as an error, along with the
        // sequence that ties it to its request.
        if (jPushMessage.getErrorCode() == 0) {
            LogUtils.i(TAG, operation + " success, sequence=" + jPushMessage.getSequence());
        } else {
            LogUtils.e(TAG, operation + " failed, sequence=" + jPushMessage.getSequence() + ", errorCode=" + jPushMessage.getErrorCode());
        }
    }
}
