// Stand-in for JPush's JPushMessageReceiver: turns JPushInterface's alias/tag broadcasts into the on…OperatorResult hooks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OP = "op";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_ERROR = "errorCode";
    public static final int OP_ALIAS = 1;
    public static final int OP_TAGS = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) return;
        ArrayList<String> tags = intent.getStringArrayListExtra(EXTRA_TAGS);
        JPushMessage message = new JPushMessage(intent.getIntExtra(EXTRA_SEQUENCE, 0), intent.getStringExtra(EXTRA_ALIAS),
                tags == null ? null : new LinkedHashSet<>(tags), intent.getIntExtra(EXTRA_ERROR, 0));
        // Only alias and tag results reach a hook; this stub never calls onCheckTagOperatorResult
        // or onMobileNumberOperatorResult, which JPush calls for tag checks and mobile-number
        // operations.
        if (intent.getIntExtra(EXTRA_OP, 0) == OP_ALIAS) {
            onAliasOperatorResult(context, message);
        } else if (intent.getIntExtra(EXTRA_OP, 0) == OP_TAGS) {
            onTagOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
