/*
 * Handles JPush broadcasts by action. Registration, custom messages, received notifications,
 * rich-push callbacks and connection changes are only logged. An opened notification reads a url
 * from its JSON extra and launches the app toward that url. The launch path depends on
 * isPackageRunning and on whether ActivityManagerUtil tracks any activity. printBundle turns all
 * extras into a log string before dispatch, and any exception raised during handling ends
 * onReceive with no further action.
 */
package com.gartenix.liugang.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.gartenix.liugang.activity.WebMainActivity;
import com.gartenix.liugang.utils.util.ActivityManagerUtil;
import com.gartenix.liugang.utils.util.LogUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyNotificationReceiver extends BroadcastReceiver {
    /**
     * Holds the url parsed from an opened notification; the three launch branches below all pass
     * it on.
     */
    private String url;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every broadcast, before the action is checked.
            LogUtils.d("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
                // The EXTRA value is expected to be a JSON object; optString yields an empty
                // string when it has no url key.
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // If the extra is null or not valid JSON, the exception is dropped and url keeps
                // whatever it held before.
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    url = jsonObject.optString("url");
                } catch (Exception e) {
                }
                // 判断app进程是否存活

                if (isPackageRunning(context, context.getPackageName())) {
                    // Process alive with at least one tracked activity: launchEmptyActivity
                    // receives the current activity as origin, the value 2 and the url.
                    if (ActivityManagerUtil.getInstance().getActivities().size() > 0) {
                        // 如果存活的话，就直接是指Activity Intent
                        WebMainActivity.launchEmptyActivity(context, ActivityManagerUtil.getInstance().currentActivity(), 2, url);
                    } else {
                        Log.i("NotificationReceiver", "the app process is alive");
                        // Process alive but no tracked activity: WebMainActivity is started
                        // directly from the receiver context, which requires
                        // FLAG_ACTIVITY_NEW_TASK, and the url is put under mUrl.
                        Intent i = new Intent(context, WebMainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("mUrl", url);
                        context.startActivity(i);
                    }

                } else {
                    Log.i("NotificationReceiver", "the app process is dead");
                    // No task of this package was found: the launcher intent starts the app from
                    // its entry activity. The url is nested in a bundle under notification_extras
                    // rather than passed as a direct extra.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Bundle notification_extras = new Bundle();
                    notification_extras.putString("mUrl", url);
                    launchIntent.putExtra("notification_extras", notification_extras);
                    context.startActivity(launchIntent);
                }


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.d("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection state defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.w("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.d("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra key and reads the three JPush keys by their own types: the
        // notification id as int, the connection change as boolean, and EXTRA expanded into one
        // line per JSON key. Other keys use their toString form. An empty EXTRA is skipped with an
        // info log, and an unparseable EXTRA adds nothing except an error log.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.i("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.e("JIGUANG-Example", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Scans at most 100 running tasks and returns true as soon as one has a top or base activity
     * from the given package; returns false when none match.
     */
    public boolean isPackageRunning(Context context, String packageName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName) || info.baseActivity.getPackageName().equals(packageName)) {
                isRunning = true;
                Log.i("JIGUANG-Example", info.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + info.baseActivity.getPackageName());
                break;
            }
        }
        return isRunning;

    }
}
