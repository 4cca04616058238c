/*
 * Supplies ViewPager pages for a list of banners, each page showing one banner image. The
 * constructor copies every banner's image URL into an array, which fixes the page count, and
 * builds a single set of Universal Image Loader options shared by all pages. instantiateItem
 * inflates a page, starts the image load with a spinner and wires a click that opens a detail
 * screen chosen by banner type. destroyItem removes the page view.
 */
package com.bramevo.palmgame.fragment.adapter.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.entity.BannerEntity;
import com.bramevo.palmgame.ui.ArticleDetailActivity;
import com.bramevo.palmgame.ui.GameDetailActivity;
import com.bramevo.palmgame.ui.PresentDetailActivity;
import com.bramevo.palmgame.util.Loger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BannerPagerAdaper extends PagerAdapter {
	
	protected static final String TAG = BannerPagerAdaper.class.getSimpleName();
	/**
	 * A snapshot taken at construction: later changes to the banner list do not change the page
	 * count, but clicks still read the live list.
	 */
	private String[] imageUrls;
	private LayoutInflater inflater;
	private List<BannerEntity> banners;
	private DisplayImageOptions options;
	private Context ctx;

	public BannerPagerAdaper(Context ctx, List<BannerEntity> list) {
		this.banners = list;
		this.ctx = ctx ;
		inflater = LayoutInflater.from(ctx);
		imageUrls = new String[list.size()];
		for(int i = 0; i< list.size() ; i++){
			imageUrls[i] = list.get(i).getImage();
		} //end for
		
		// default_banner is shown for empty or failed URIs. RGB_565 uses two bytes per pixel, half
		// of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_banner)
		.showImageOnFail(R.drawable.default_banner)
		.resetViewBeforeLoading(true) //默认是false
		.cacheOnDisk(true) //加载的图片缓存至本地 
		.cacheInMemory(true) //加载的图片缓存至内存
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true) //是否考虑JPEG手机方向
		.displayer(new FadeInBitmapDisplayer(300))//淡入效果
		.build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the page view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	
	/**
	 * 给item布局添加 imageload
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Not attached here (attachToRoot false), because addView below attaches the page.
		View imageLayout = inflater.inflate(R.layout.item_pager_image_2, container, false);
		assert imageLayout != null;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("========>>> 点击了viewpager的第 "+ position + " 项");
				Loger.d(TAG, "pagerClick:" +position);
				BannerEntity banner = banners.get(position);
				String appId = banner.getAppId();
				int type = banner.getType();
				// Type 0 opens game detail by appId, 1 opens an article with its URL and image,
				// and 2 opens present detail; any other type does nothing.
				switch (type) {
					case 0 :
						Intent intent = new Intent(ctx, GameDetailActivity.class);
						intent.putExtra("appId", appId);
						ctx.startActivity(intent);
						break;
					case 1 :
						Intent articleIntent = new Intent(ctx, ArticleDetailActivity.class);
						articleIntent.putExtra("detailUrl", banner.getNewsUrl());
						articleIntent.putExtra("iconUrl", banner.getImage());
						ctx.startActivity(articleIntent);
						break;
					case 2 :
						Intent presentIntent = new Intent(ctx, PresentDetailActivity.class);
						// Passes banner.getType(), which is always 2 in this branch.
						presentIntent.putExtra("presentType", banner.getType());
						presentIntent.putExtra("presentId", banner.getPresentId());
						ctx.startActivity(presentIntent);
						break;
				}
			}
		});
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		//显示图片
		ImageLoader.getInstance().displayImage(imageUrls[position], imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						String message = null;
						// The reason is turned into a log message only; the spinner is hidden on
						// both failure and completion.
						switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
						}
						Loger.d(TAG, message);
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});

		// Inserted at child index 0, because ViewPager places pages by their item position, not by
		// child order.
		container.addView(imageLayout, 0);
		return imageLayout;
	}
	
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view serves as its own key object, so matching is a direct equality check.
		return view.equals(object);  
	}

	/**
	 * No paging state is saved or restored, so pages are built again through instantiateItem.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
