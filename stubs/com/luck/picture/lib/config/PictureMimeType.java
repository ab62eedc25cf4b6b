// Stand-in for PictureSelector's PictureMimeType: which media the picker offers.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /** Images and videos. */
    public static int ofAll() {
        return 0;
    }
}
