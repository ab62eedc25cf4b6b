// Stand-in for the Ximalaya open SDK's RelativeAlbums: one page of the albums related to a track.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class RelativeAlbums {
    private final List<Album> relativeAlbumList;

    public RelativeAlbums(List<Album> relativeAlbumList) {
        this.relativeAlbumList = relativeAlbumList;
    }

    public List<Album> getRelativeAlbumList() {
        return relativeAlbumList;
    }
}
