// Stand-in for the Ximalaya open SDK's Announcer: the reader of an album.
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {
    String nickname;
    String avatarUrl;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
