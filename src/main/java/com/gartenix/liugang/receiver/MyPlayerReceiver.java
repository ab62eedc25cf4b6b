/*
 * Responds to two app-defined player broadcasts. The close action finishes BookPlayActivity if it
 * is the current tracked activity and then releases XmPlayerManager. The pause-start action
 * toggles playback.
 */
package com.gartenix.liugang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartenix.liugang.utils.util.ActivityManagerUtil;
import com.gartenix.liugang.utils.util.LogUtils;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class MyPlayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.log("MyPlayerReceiver.onReceive " + intent);
        if (intent.getAction().equals("com.gartenix.liugang.Action_Close")) {
            LogUtils.log(ActivityManagerUtil.getInstance().currentActivity().getClass().getName());
            // The class name is compared as a string, so only that exact activity is finished; any
            // other current activity stays open, though the player is still released.
            if (ActivityManagerUtil.getInstance().currentActivity().getClass().getName().equals("com.gartenix.liugang.activity.book.BookPlayActivity")) {
                ActivityManagerUtil.getInstance().currentActivity().finish();
            }
            XmPlayerManager.release();
        } else if (intent.getAction().equals("com.gartenix.liugang.Action_PAUSE_START")) {
            // Toggles by current state: if playing, it pauses; otherwise it calls play.
            if (XmPlayerManager.getInstance(context).isPlaying()) {
                XmPlayerManager.getInstance(context).pause();
            } else {
                XmPlayerManager.getInstance(context).play();
            }
        }
    }
}
