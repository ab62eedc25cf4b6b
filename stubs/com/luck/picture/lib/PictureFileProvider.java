// Stand-in for PictureSelector's PictureFileProvider: the support library's FileProvider.
package com.luck.picture.lib;

import android.support.v4.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
