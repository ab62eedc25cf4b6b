// Stand-in for the Ximalaya open SDK's Album model: an audiobook album, Parcelable so screens can hand it on in an Intent.
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    private long id;
    private String albumTitle;
    private String albumIntro;
    private String coverUrlMiddle;
    private long playCount;
    private long updatedAt;
    private Announcer announcer = new Announcer();

    public Album() {
    }

    /**
     * Only these eight values travel through the parcel, read in the order writeToParcel writes
     * them; the SDK's Album parcels many more fields, which arrive here as defaults.
     */
    protected Album(Parcel in) {
        id = in.readLong();
        albumTitle = in.readString();
        albumIntro = in.readString();
        coverUrlMiddle = in.readString();
        playCount = in.readLong();
        updatedAt = in.readLong();
        announcer = new Announcer();
        announcer.nickname = in.readString();
        announcer.avatarUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(albumTitle);
        dest.writeString(albumIntro);
        dest.writeString(coverUrlMiddle);
        dest.writeLong(playCount);
        dest.writeLong(updatedAt);
        dest.writeString(announcer == null ? null : announcer.nickname);
        dest.writeString(announcer == null ? null : announcer.avatarUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }
}
