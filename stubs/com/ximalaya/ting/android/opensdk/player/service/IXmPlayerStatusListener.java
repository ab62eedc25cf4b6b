// Stand-in for the Ximalaya open SDK's IXmPlayerStatusListener: what XmPlayerManager tells its listeners, on the main thread.
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface IXmPlayerStatusListener {
    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    void onSoundPlayComplete();

    void onSoundPrepared();

    void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel);

    void onBufferingStart();

    void onBufferingStop();

    /** Percent of the sound buffered, 0 to 100. */
    void onBufferProgress(int percent);

    /** Position and duration in milliseconds, about every second while playing. */
    void onPlayProgress(int currPos, int duration);

    boolean onError(XmPlayerException exception);
}
