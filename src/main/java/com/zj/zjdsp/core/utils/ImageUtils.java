/*
 * Loads a path or URL into an ImageView with Glide, bound to the SDK-wide context and without
 * transformations; thrown exceptions are only printed.
 */
package com.zj.zjdsp.core.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zj.zjdsp.core.config.SdkConfig;

public class ImageUtils {
    public static void loadImage(ImageView view, String path) {
        try {
            Glide.with(SdkConfig.context)
                    .load(path)
                    .dontTransform()
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
