// Stand-in for the Ximalaya open SDK's Track: one program (chapter) of an album, playable from its play URL.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Track extends PlayableModel {
    private String trackTitle;
    private String trackIntro;
    private String coverUrlLarge;
    /** Seconds. */
    private int duration;
    private int playCount;
    private long updatedAt;
    /**
     * Holds a single play URL, where the SDK's Track carries several, by bitrate and format.
     */
    private String playUrl;

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
