// Stand-in for PictureSelector's PictureConfig: the selection modes and the request code the callers use.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
