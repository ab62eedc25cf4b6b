// Stand-in for the Ximalaya open SDK's history entry body: the album and the track last played in it.
package com.ximalaya.ting.android.opensdk.model.history;

public class HistoryAlbum {
    private final long albumId;
    private final long trackId;
    private String albumTitle;
    private String trackTitle;
    private final String albumCoverUrlMiddle;

    public HistoryAlbum(long albumId, String albumTitle, String albumCoverUrlMiddle, long trackId, String trackTitle) {
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.albumCoverUrlMiddle = albumCoverUrlMiddle;
        this.trackId = trackId;
        this.trackTitle = trackTitle;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getAlbumCoverUrlMiddle() {
        return albumCoverUrlMiddle;
    }
}
