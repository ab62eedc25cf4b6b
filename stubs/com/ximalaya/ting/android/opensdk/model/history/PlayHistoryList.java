// Stand-in for the Ximalaya open SDK's PlayHistoryList: the play history, newest first.
package com.ximalaya.ting.android.opensdk.model.history;

import java.util.List;

public class PlayHistoryList {
    private final List<PlayHistory> playHistory;

    public PlayHistoryList(List<PlayHistory> playHistory) {
        this.playHistory = playHistory;
    }

    public List<PlayHistory> getPlayHistory() {
        return playHistory;
    }
}
