/*
 * Wraps the ImageLoader singleton. initImageLoader must run before any displayImageRec call; it
 * sets default options with memory and disk caching, and ic_cover shown while loading, for an
 * empty uri and on failure. The other methods forward to the same singleton.
 */
package com.torririo.android.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torririo.android.partyschool.MyApplication;
import com.torririo.android.partyschool.R;

/**
 * 图片加载(universal-image-loader)
 */
public class DisplayImageUtils {

    /**
     * 功能: 按当前Application初始化图片加载器, 内存与磁盘缓存, 默认图 ic_cover<br/>
     */
    public static void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_cover)
                .showImageForEmptyUri(R.drawable.ic_cover)
                .showImageOnFail(R.drawable.ic_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MyApplication.getContext())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader loader = ImageLoader.getInstance();
        // 新的Application重新初始化
        if (loader.isInited()) {
            // Destroying the loader first lets the new configuration and context take effect in
            // place of the old ones.
            loader.destroy();
        }
        loader.init(config);
    }

    public static void displayImageRec(String uri, ImageView imageView) {
        // Loads asynchronously with the default options set in initImageLoader.
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /**
     * 功能: 清空内存缓存, 参数不使用<br/>
     */
    public static void clearMemoryCache(int type) {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public static void clearDiskCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    public static void writeLogs(boolean writeLogs) {
        // Fully qualified because this is the image library's own L, not
        // com.torririo.android.utils.L of the same simple name.
        com.nostra13.universalimageloader.utils.L.writeLogs(writeLogs);
    }
}
