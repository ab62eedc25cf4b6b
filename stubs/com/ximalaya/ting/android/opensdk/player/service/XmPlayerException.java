// Stand-in for the Ximalaya open SDK's XmPlayerException: a playback failure (MediaPlayer what/extra, or the cause).
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
    public XmPlayerException(String message) {
        super(message);
    }
}
