/*
 * Hosts three fragment pages in a ViewPager, with a tab strip placed inside the title bar. The
 * screen opens on the page given by the "index" extra, or page 0 by default. Two listeners keep
 * the tabs and pager in step: selecting a tab scrolls the pager, and a page change selects the
 * matching tab. mTitles, mTabEntities and mFragments are filled in the same order, so position i
 * means the same page in all three. The title bar's right icon opens the search screen.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dajie.official.widget.CommonTitleView;
import com.dajie.official.widget.tablayout.CommonTabLayout;
import com.dajie.official.widget.tablayout.entity.TabEntity;
import com.dajie.official.widget.tablayout.listener.CustomTabEntity;
import com.dajie.official.widget.tablayout.listener.OnTabSelectListener;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.FangjiCategoryFragment;
import com.lannevo.zyzk.fragments.FangjiCyfFragment;
import com.lannevo.zyzk.fragments.FangjiJyfFragment;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;

public class FangjiMainActivity extends BaseActivity {
	/**
	 * Page positions in the order the fragments are added below.
	 */
	public static final int TAB_INDEX_ZH = 0;
	public static final int TAB_INDEX_DP = 1;
	public static final int TAB_INDEX_MJ = 2;
	public CommonTabLayout mTabLayout;
	public ViewPager mViewPager;
	private String[] mTitles = {"常用", "分类", "验方"};
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	private CommonTitleView mCtv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_field_secret_news);
		// The caller picks the starting page; without the extra, the first page opens.
		int index = getIntent().getIntExtra("index", 0);

		mCtv = (CommonTitleView) findViewById(R.id.ctv_job_field_secret_news);
		// The tab strip is inflated without attaching it, so the title view can place it in its
		// centre area.
		mTabLayout = (CommonTabLayout) LayoutInflater.from(this).inflate(R.layout.layout_job_field_secret_news_tab, mCtv, false);
		mCtv.initWhiteTitle(this, mTabLayout, R.drawable.icon_search1);
		mViewPager = (ViewPager) findViewById(R.id.vp_job_field_secret);
		for (String title : mTitles) {
			mTabEntities.add(new TabEntity(title, 0, 0));
		}

		mFragments.add(new FangjiCyfFragment());
		mFragments.add(new FangjiCategoryFragment());
		mFragments.add(new FangjiJyfFragment());


		// A limit of size − 1 (2 here) keeps all three pages alive while the user swipes, so no
		// fragment view is destroyed and rebuilt.
		mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

		mTabLayout.setTabData(mTabEntities);
		mTabLayout.setCurrentTab(index);
		// false jumps straight to the starting page without a scroll animation.
		mViewPager.setCurrentItem(index, false);

		mCtv.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {

			@Override
			public void onLeftClick(View v) {
				super.onLeftClick(v);
				onBackPressed();
			}

			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				Intent aIntent = new Intent(FangjiMainActivity.this, SearchMainActivity.class);
				// The search screen is asked to open on its page 2.
				aIntent.putExtra("index", 2);
				startActivity(aIntent);
			}
		});

		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				mViewPager.setCurrentItem(position, true);
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				mTabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Serves the fragments built in onCreate by position. The titles come from mTitles at the same
	 * position.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}
}
