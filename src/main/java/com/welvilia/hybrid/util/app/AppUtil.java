/*
 * Static helpers that return the application singleton and build Universal Image Loader display
 * options.
 */
package com.welvilia.hybrid.util.app;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welvilia.hybrid.AppApplication;

public class AppUtil{

    /**
     * 获取AppApplication对象实例
     */
    public static AppApplication getApplicationContext(){
        return AppApplication.getInstance();
    }
    /**
     * 获取ImageLoader的DisplayImageOption参数
     */
    public static DisplayImageOptions getImageLoaderOptions(int defaultImageId,
                                                            int failImageId, boolean cacheOnMemory, boolean cacheOnDinsk){
        // RGB_565 uses two bytes per pixel and has no alpha channel; the fail image also serves
        // for empty URIs.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageId)
                .showImageForEmptyUri(failImageId)
                .showImageOnFail(failImageId)
                .cacheInMemory(cacheOnMemory)
                .cacheOnDisk(cacheOnDinsk)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * 获取ImageLoader的DisplayImageOption参数，两个为defaultImageId，内容缓存到本地和内存中
     */
    public static DisplayImageOptions getImageLoaderOptions(int defaultImageId){
        // For example getImageLoaderOptions(id) equals getImageLoaderOptions(id, id, true, true):
        // one image for the loading, empty and failed states, cached in memory and on disk.
        return getImageLoaderOptions(defaultImageId, defaultImageId,
                true, true);
    }


}
