// Stand-in for PictureSelector's LocalMedia: one picked item, by its file path (or its uri where no path is known).
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
