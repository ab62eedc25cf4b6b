// Stand-in for JPush's JPushInterface: no push server, so alias and tags stay on the device (SharedPreferences "jpush_stand_in") and each outcome is broadcast to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    /** Error code of an operation whose value could not be written. */
    public static final int ERROR_NOT_SAVED = 6001;

    /**
     * Does nothing here, while JPush's init starts its push service and registers the device.
     */
    public static void init(Context context) {
    }

    /**
     * The alias is saved on the device and reported by broadcast at once, while JPush sends it to
     * its server and reports the result later.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        boolean saved = prefs(context).edit().putString("alias", alias).commit();
        report(context, JPushMessageReceiver.OP_ALIAS, sequence, alias, null, saved);
    }

    public static void deleteAlias(Context context, int sequence) {
        boolean saved = prefs(context).edit().remove("alias").commit();
        report(context, JPushMessageReceiver.OP_ALIAS, sequence, null, null, saved);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        boolean saved = prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).commit();
        report(context, JPushMessageReceiver.OP_TAGS, sequence, null, tags, saved);
    }

    public static void cleanTags(Context context, int sequence) {
        boolean saved = prefs(context).edit().remove("tags").commit();
        report(context, JPushMessageReceiver.OP_TAGS, sequence, null, new HashSet<String>(), saved);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    /** To the app's receivers of cn.jpush.android.intent.RECEIVE_MESSAGE (its manifest names them). */
    private static void report(Context context, int op, int sequence, String alias, Set<String> tags, boolean saved) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION)
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_OP, op)
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR, saved ? 0 : ERROR_NOT_SAVED);
        if (tags != null) intent.putStringArrayListExtra(JPushMessageReceiver.EXTRA_TAGS, new ArrayList<>(tags));
        context.sendBroadcast(intent);
    }
}
