/*
 * Thin static front to the shared Universal Image Loader instance. It loads a URL into an
 * ImageView with a default option set that caches in memory and on disk and decodes as RGB_565.
 */
package com.bramevo.palmgame.fragment.request;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片显示
 */
public class MyImgController {

	/**
	 * RGB_565 stores two bytes per pixel and has no alpha, half the size of ARGB_8888.
	 */
	public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public static void m_DisplayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * cacheInMemory 为 false 时不放进内存缓存（大图）
	 */
	public static void m_DisplayImage(String url, ImageView imageView, boolean cacheInMemory) {
		ImageLoader.getInstance().displayImage(url, imageView,
				new DisplayImageOptions.Builder().cloneFrom(options).cacheInMemory(cacheInMemory).build());
	}

	public static void m_DisplayImage(String url, ImageView imageView,
			DisplayImageOptions opts, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, opts, listener);
	}
}
