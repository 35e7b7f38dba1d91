/*
 * Shows a four-page swipeable introduction and then hands off to the main screen. onCreate styles
 * the system bars, clears the show-guide preference and builds the pages. initGuide inflates every
 * page from one layout with its own image and gives the shared pageViews list to a ViewPager
 * through GuidePageAdapter. Tapping the close image or the last page calls enterMain.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.gyf.immersionbar.ImmersionBar;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.SettingSharedPreferences;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

	private ArrayList<View> pageViews;
	private ViewPager viewPager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Sets a white navigation bar with dark icons and dark status-bar text, and passes
		// container_status to ImmersionBar as the title bar view.
		ImmersionBar.with(this)
		.navigationBarColor(R.color.white)
		.navigationBarDarkIcon(true)
		.statusBarDarkFont(true)
		.titleBar(R.id.container_status)
		.init();
		// The preference is cleared as soon as the guide opens, before any page is seen or closed.
		SettingSharedPreferences.getInstance(getApplicationContext()).setShowGuide(false);
		initGuide();
		findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterMain();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Emptying the list drops the activity's references to the page views once the screen is
		// gone.
		if (pageViews != null && !pageViews.isEmpty()) {
			pageViews.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initGuide() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<>();

		View page1 = inflater.inflate(R.layout.item_page_guide, null);
		((ImageView)page1.findViewById(R.id.iv_bg)).setImageResource(R.drawable.guide_pic_01);
		pageViews.add(page1);
		View page2 = inflater.inflate(R.layout.item_page_guide, null);
		((ImageView)page2.findViewById(R.id.iv_bg)).setImageResource(R.drawable.guide_pic_02);
		pageViews.add(page2);
		View page3 = inflater.inflate(R.layout.item_page_guide, null);
		((ImageView)page3.findViewById(R.id.iv_bg)).setImageResource(R.drawable.guide_pic_03);
		pageViews.add(page3);
		View page4 = inflater.inflate(R.layout.item_page_guide, null);
		((ImageView)page4.findViewById(R.id.iv_bg)).setImageResource(R.drawable.guide_pic_04);
		pageViews.add(page4);
		// Only the fourth page responds to a tap; the first three are left by swiping or by the
		// close image.
		page4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterMain();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		GuidePageAdapter adapter = new GuidePageAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int arg0) {}
		});
	}

	/**
	 * Serves the pre-built views in pageViews instead of creating new ones. instantiateItem adds
	 * the view at a position to the container and returns that same view as the page key.
	 * isViewFromObject matches by identity, and destroyItem removes the view so it can be added
	 * again later.
	 */
	private class GuidePageAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}
		@Override
		public int getCount() {
			// Returns 0 while the list has not been built yet.
			if (pageViews != null) {
				return pageViews.size();
			}
			return 0;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public void finishUpdate(View arg0) {}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View arg0) {}
	}

	
	/**
	 * finish() takes the guide off the back stack, so Back from the main screen does not return
	 * here.
	 */
	private void enterMain(){
		startActivity(new Intent(GuideActivity.this,ZyzkMainActivity.class));
		finish();
	}
}
