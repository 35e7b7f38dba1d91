/*
 * Supplies ViewPager pages from a home index list, choosing the fragment class for each entry by
 * matching its classname. Because it extends FragmentPagerAdapter, getItem runs only when the
 * FragmentManager holds no fragment for that position yet. instantiateItem and destroyItem keep a
 * SparseArray of the fragments currently attached, keyed by position. Callers use
 * getRegisteredFragment(s) to reach these live pages.
 */
package com.lannevo.zyzk.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lannevo.zyzk.fragments.DateMainFragment;
import com.lannevo.zyzk.fragments.HealthReportListFragment;
import com.lannevo.zyzk.fragments.NewsListFragment;
import com.lannevo.zyzk.fragments.WebviewFragment;
import com.lannevo.zyzk.http.responsebean.HomeIndexListResponseBean.HomeIndexListInternalResponseBean;
import com.rennevan.visit.app.VisitApp;

import java.util.List;

public class NewsFragmentStatePagerAdapter extends FragmentPagerAdapter {
	  /**
	   * Holds a position only between its instantiateItem and destroyItem calls, so lookups for
	   * any other position return null.
	   */
	  SparseArray<Fragment> mRegisteredFragments = new SparseArray<Fragment>();
	  List<HomeIndexListInternalResponseBean> list;
	  public NewsFragmentStatePagerAdapter(FragmentManager fm,List<HomeIndexListInternalResponseBean> list) {
		  super(fm);
		  this.list = list;
	  }
	  
	  @Override
	  public void notifyDataSetChanged() {
		  super.notifyDataSetChanged();
	  }

	  @Override
	  public Fragment getItem(int position) {
		  
		  HomeIndexListInternalResponseBean bean =  list.get(position);
		
		 // The literal is compared against classname, so a null classname never throws and falls
		 // through to the final branch.
		 if("ZhjkHPView".equals(bean.classname)) {
			 return new DateMainFragment();
		 } else if("ZhjkHealthReportView".equals(bean.classname)) {
			 return new HealthReportListFragment();
		 } else if("CommonArticleMainView".equals(bean.classname)) {//新闻资讯
			 return NewsListFragment.newIns(bean.uuid);
		 } else if("CommonWebView".equals(bean.classname)) {
			 // The logged-in user's uuid is appended directly to the entry's url, with no
			 // separator added. For example, url "…?uid=" with uuid "abc" gives "…?uid=abc". With
			 // no user info, the url is used unchanged. ZhjkSmdvRecordMainVC builds the same URL.
			 return WebviewFragment.newIns(bean.url + (VisitApp.mUserInfo != null? VisitApp.mUserInfo.getUuid() : ""));
		 } else if("ZhjkSmdvRecordMainVC".equals(bean.classname)) {
			 return WebviewFragment.newIns(bean.url + (VisitApp.mUserInfo != null? VisitApp.mUserInfo.getUuid() : ""));
		 } else
		 return NewsListFragment.newIns(bean.uuid);
	
	  }

	  @Override
	  public int getCount() {
		  return list == null ? 0 : list.size();
	  }

	  @Override
	  public Object instantiateItem(ViewGroup container, int position) {
	    Fragment fragment = (Fragment) super.instantiateItem(container, position);
	    // super returns either the existing fragment or a new one from getItem, and whichever it
	    // returns is recorded for this position.
	    mRegisteredFragments.put(position, fragment);
	    return fragment;
	  }

	  @Override
	  public void destroyItem(ViewGroup container, int position, Object object) {
	    // The entry is removed before super detaches the fragment, so the registry never points at
	    // a destroyed page.
	    mRegisteredFragments.remove(position);
	    super.destroyItem(container, position, object);
	  }

	  public Fragment getRegisteredFragment(int position) {
	    return mRegisteredFragments.get(position);
	  }
	  
	  public SparseArray<Fragment> getRegisteredFragments() {
	    // Returns the live registry rather than a copy, so changes made by a caller alter what
	    // getRegisteredFragment returns.
	    return mRegisteredFragments;
	  }
}
