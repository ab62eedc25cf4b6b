/*
 * Loads a network image into a Fresco drawee view, decoded at a requested size.
 */
package com.gartenix.liugang.utils.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtils {

    /**
     * 按控件尺寸缩放后加载网络图片，地址为空时显示占位
     */
    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            // Clearing the URI also stops a recycled view from keeping an earlier image.
            view.setImageURI((Uri) null);
            return;
        }
        // ResizeOptions makes Fresco downsample to about width by height while decoding, which
        // saves memory on large sources.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        // Passing the old controller lets Fresco reuse it instead of building a new one, which
        // matters in scrolling lists.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }
}
