/*
 * Makes the picture library's file provider available under the app's own class.
 */
package com.gartenix.liugang.inter;

import com.luck.picture.lib.PictureFileProvider;

public class MyFileProvider extends PictureFileProvider {
}
