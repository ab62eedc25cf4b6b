// Stand-in for the Ximalaya open SDK's XmNotificationCreater: builds the player's notification.
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The notification opens the given activity; its two actions broadcast, to this package only,
 * {@code <package>.Action_PAUSE_START} (play/pause) and {@code <package>.Action_Close}.
 */
public class XmNotificationCreater {
    public static final String CHANNEL_ID = "xm_player";
    private static XmNotificationCreater instance;

    private XmNotificationCreater() {
    }

    public static synchronized XmNotificationCreater getInstanse(Context context) {
        if (instance == null) {
            instance = new XmNotificationCreater();
        }
        return instance;
    }

    public Notification initNotification(Context context, Class<?> activity) {
        String pkg = context.getPackageName();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "播放器", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Uses the platform's standard template with only play/pause and close actions, where the
        // SDK's notification uses its own layout with more player controls.
        return builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("正在播放")
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, activity), flags))
                .addAction(android.R.drawable.ic_media_pause, "播放/暂停", PendingIntent.getBroadcast(context, 1,
                        new Intent(pkg + ".Action_PAUSE_START").setPackage(pkg), flags))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭", PendingIntent.getBroadcast(context, 2,
                        new Intent(pkg + ".Action_Close").setPackage(pkg), flags))
                .build();
    }
}
