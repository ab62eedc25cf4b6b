// Stand-in for the Ximalaya open SDK's PlayHistory: one play-history entry (content type 1 is an album track).
package com.ximalaya.ting.android.opensdk.model.history;

public class PlayHistory {
    private final int contentType;
    private final HistoryAlbum historyAlbum;

    public PlayHistory(int contentType, HistoryAlbum historyAlbum) {
        this.contentType = contentType;
        this.historyAlbum = historyAlbum;
    }

    public int getContentType() {
        return contentType;
    }

    public HistoryAlbum getHistoryAlbum() {
        return historyAlbum;
    }
}
