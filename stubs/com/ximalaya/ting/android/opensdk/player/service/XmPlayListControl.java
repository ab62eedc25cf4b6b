// Stand-in for the Ximalaya open SDK's XmPlayListControl: holds the play modes.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {
    public enum PlayMode {
        /** Plays the list through once (the default). */
        PLAY_MODEL_LIST,
        /** Plays the list and starts it again after the last sound. */
        PLAY_MODEL_LIST_LOOP
    }
}
