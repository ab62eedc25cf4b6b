// Stand-in for the Ximalaya open SDK's LastPlayTrackList: the page of an album holding the track last played.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class LastPlayTrackList {
    private final int pageid;
    private final int totalCount;
    private final List<Track> tracks;

    public LastPlayTrackList(int pageid, int totalCount, List<Track> tracks) {
        this.pageid = pageid;
        this.totalCount = totalCount;
        this.tracks = tracks;
    }

    /** The one-based page number. */
    public int getPageid() {
        return pageid;
    }

    /** The number of tracks in the whole album. */
    public int getTotalCount() {
        return totalCount;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
