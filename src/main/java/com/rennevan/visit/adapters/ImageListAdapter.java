/*
 * Pages through images in a ViewPager, one ImageView per page filling the pager, each loaded by
 * the ImageLoader from a string in imgs with memory and disk caching. instantiateItem builds, adds
 * and returns the page view. isViewFromObject matches a view against that same object, and
 * destroyItem removes it from the container.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ImageListAdapter extends PagerAdapter {

	private ArrayList<String> imgs = new ArrayList<String>();

	private Context mContext;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public ImageListAdapter(Context context, ArrayList<String> imgs) {

		mContext = context;
		// The given strings are copied into the adapter's own list, so later changes to the
		// caller's list do not change the pages.
		this.imgs.clear();
		this.imgs.addAll(imgs);

		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.NONE).build();
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so equality with the view
		// is enough to match them.
		return view.equals(object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Delegating to PagerAdapter keeps the default POSITION_UNCHANGED, so existing pages are
		// not rebuilt on notifyDataSetChanged.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each page gets a new ImageView with a black background and FIT_CENTER, so the whole
		// image fits inside with black around it.
		ImageView imageView = new ImageView(mContext);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The string is passed to the loader as the full URI, unlike the other adapters, which
		// build theirs from MAP_URL1.
		mImageLoader.displayImage(imgs.get(position), imageView, mOptions);

		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
