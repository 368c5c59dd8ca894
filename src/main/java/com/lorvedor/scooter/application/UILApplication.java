/*
 * Configures the shared Universal-Image-Loader singleton and offers two display helpers that build
 * their DisplayImageOptions on first use and keep them in static fields. initImageLoader must run
 * before either helper, because both call displayImage on the same singleton. Both option sets
 * start from baseOptions; the scooter set adds one logo drawable for the loading, empty-URL and
 * failure states.
 */
package com.lorvedor.scooter.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorvedor.scooter.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Universal-Image-Loader 初始化与图片加载
 */
public class UILApplication {

    //头像、广告等普通图片：不设占位图，加载完成前保留控件原有图片
    private static DisplayImageOptions mImageOptions;
    //车辆图片：加载中/失败显示品牌 logo
    private static DisplayImageOptions mScooterOptions;

    /**
     * 初始化 ImageLoader，在 Application.onCreate 中调用一次
     */
    public static void initImageLoader(Context context) {
        // The application context keeps the configuration from holding an Activity. The memory
        // cache is 8 * 1024 * 1024 = 8 MB and the disk cache 50 MB, with file names hashed by MD5.
        // The thread priority is NORM_PRIORITY - 2 = 3, and LIFO runs the newest request first.
        // Only one decoded size per URL is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(8 * 1024 * 1024))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // A repeated call keeps the first configuration, and the config just built is discarded.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(config);
        }
    }

    private static DisplayImageOptions.Builder baseOptions() {
        // RGB_565 takes 2 bytes per pixel instead of 4, halving bitmap memory but dropping alpha.
        // considerExifParams applies the EXIF orientation.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 加载网络图片（头像、广告图等）
     */
    public static void LoadImage(String url, ImageView imageView) {
        if (mImageOptions == null) {
            // Built on the first call and reused on every later call.
            mImageOptions = baseOptions().build();
        }
        ImageLoader.getInstance().displayImage(url, imageView, mImageOptions);
    }

    /**
     * 加载车辆图片
     */
    public static void LoadScooterImage(String url, ImageView imageView) {
        if (mScooterOptions == null) {
            // Built once on the first call; after that, the logo stays in place until the scooter
            // image is ready and replaces it if the URL is empty or loading fails.
            mScooterOptions = baseOptions()
                    .showImageOnLoading(R.drawable.logo_lorvedor)
                    .showImageForEmptyUri(R.drawable.logo_lorvedor)
                    .showImageOnFail(R.drawable.logo_lorvedor)
                    .build();
        }
        ImageLoader.getInstance().displayImage(url, imageView, mScooterOptions);
    }
}
