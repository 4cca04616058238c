/*
 * Sets up process-wide state when the app starts. It registers itself as the singleton, creates
 * the Volley manager and configures the shared image loader. It also seeds a default user with
 * status "0" and caches an encryption key and request headers taken from RequestHelper. Static
 * getters hand these to the rest of the app, and each of them returns null until onCreate has run.
 */
package com.bramevo.palmgame.app;

import android.app.Application;
import android.content.Context;

import com.bramevo.palmgame.entity.PalmUser;
import com.bramevo.palmgame.fragment.request.RequestHelper;
import com.bramevo.palmgame.net.PalmVolleyManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Map;

/**
 * 自定义的Application
 * */
public class PalmApplication extends Application {

	/**
	 * Assigned only in onCreate, so getInstance returns null before the application object is
	 * created.
	 */
	private static PalmApplication INSTANCE=null;
	public final static boolean DEVELOPER_MODE=false;//调试模式
	
	private static PalmUser user = null;
	private static Map<String, String> header = null;
	private static String encrypKey = null;
	/**
	 * An instance field rather than a static one; it starts as true and changes only through
	 * setShowGameState.
	 */
	private boolean isShowGame = true;

	/**
	 * 是否显示游戏
	 */
	public boolean getShowGameState() {
		return isShowGame;
	}

	/**
	 * 设置是否显示游戏
	 */
	public void setShowGameState(boolean state) {
		isShowGame = state;
	}

	public static PalmUser getPalmUser() {
		return user;
	}

	public static void setUser(PalmUser _user) {
		user=_user;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		PalmVolleyManager.create(this);	
		initImageLoader(getApplicationContext());
		// Each launch starts with a fresh user whose status is "0", and setUser replaces it.
		user = new PalmUser();
		user.setStatus("0");

		// If the application context is null, the key and the headers stay null, and getEncrypKey
		// and getHeaders return null.
		if (getApplicationContext() != null) {
			encrypKey = RequestHelper.getEncrypKey(getApplicationContext());
			header = RequestHelper.getHeaders(getApplicationContext());
		}

	}

	public Map<String, String> getHeaders() {
		return header;
	}

	public static String getEncrypKey() {
		return encrypKey;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	
	
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		// NORM_PRIORITY - 2 gives thread priority 3, below normal work. 3 * 1024 * 1024 is
		// 3,145,728 bytes of memory cache and 50 * 1024 * 1024 is 52,428,800 bytes of disk. Disk
		// file names are MD5 hashes of the image keys, and queued loads run first in, first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // (硬盘缓存 50 MiB)
				.memoryCache(new LruMemoryCache(3 * 1024 * 1024)) //(内存缓存 3 MiB)
				.memoryCacheSize(3 * 1024 * 1024)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.discCacheFileCount(150)  //硬盘缓存文件数量
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 获取当前Application实例
	 */
	public static synchronized PalmApplication getInstance() {
		return INSTANCE;
	}
	
}
