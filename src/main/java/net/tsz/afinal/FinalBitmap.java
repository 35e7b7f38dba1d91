/*
 * create builds one instance on first use and initializes the global ImageLoader with its default
 * configuration if nothing has yet. Every display call then passes the URI and ImageView to that
 * loader with the same options, which cache in memory and on disk.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 网络图片显示：加载、内存与磁盘缓存交给 universal-image-loader
 */
public class FinalBitmap {
    private static FinalBitmap mFinalBitmap;
    private final ImageLoader mImageLoader;
    private final DisplayImageOptions mOptions;

    private FinalBitmap(Context context) {
        mImageLoader = ImageLoader.getInstance();
        if (!mImageLoader.isInited()) {
            // The application context is used, so the loader holds no activity.
            mImageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized FinalBitmap create(Context context) {
        if (mFinalBitmap == null) {
            mFinalBitmap = new FinalBitmap(context);
        }
        return mFinalBitmap;
    }

    public void display(ImageView imageView, String uri) {
        mImageLoader.displayImage(uri, imageView, mOptions);
    }

    public void display(ImageView imageView, String uri, BitmapDisplayConfig config) {
        // The config is not read; the image shows with the same options as the two-argument form.
        display(imageView, uri);
    }
}
