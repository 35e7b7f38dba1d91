/*
 * Supplies ViewPager pages by choosing a fragment type from each list entry's classname, and hands
 * the same token to every fragment it creates. instantiateItem and destroyItem keep a SparseArray
 * of the fragments currently attached, keyed by position. Callers can therefore reach a live page
 * through getRegisteredFragment. getCount treats a null list as empty.
 */
package com.lannevo.zyzk.adapters;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lannevo.zyzk.fragments.GuijiMapFragment;
import com.lannevo.zyzk.fragments.ZujiListFragment;
import com.lannevo.zyzk.http.responsebean.XuetangxunlianKindListResponseBean.XuetangxunlianKindListInternalResponseBean;

import java.util.List;

public class LocationFragmentStatePagerAdapter extends FragmentPagerAdapter {
	List<XuetangxunlianKindListInternalResponseBean> list;
	/**
	 * Passed unchanged to every fragment created by getItem.
	 */
	private String smdvtoken;
	
	public LocationFragmentStatePagerAdapter(FragmentManager fm, List<XuetangxunlianKindListInternalResponseBean> list,String smdvtoken) {
		super(fm);
		this.list = list;
		this.smdvtoken = smdvtoken;
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// Two classname values map to specific fragments, and any other value falls back to the
		// list fragment. Because equals is called on the literal, a null classname also takes the
		// fallback.
		XuetangxunlianKindListInternalResponseBean bean = list.get(position);
		if ("ZhjkSmdvZujiView".equals(bean.classname)) {
			return ZujiListFragment.newIns(smdvtoken);
		}else if ("ZhjkSmdvGuijiMapView".equals(bean.classname)) {
			return GuijiMapFragment.newIns(smdvtoken);
		}else {
			return ZujiListFragment.newIns(smdvtoken);
		}
		
	}

	@Override
	public int getCount() {
		return list == null?0:list.size();
	}

	@SuppressLint("InlinedApi")
	SparseArray<Fragment> mRegisteredFragments = new SparseArray<Fragment>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class may hand back a fragment the FragmentManager already holds instead of
		// calling getItem, so registering here covers both new and existing fragments.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mRegisteredFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Unregistering before the base class tears the page down means the map only ever holds
		// attached fragments.
		mRegisteredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	public Fragment getRegisteredFragment(int position) {
		// Returns null when no fragment is attached at that position.
		return mRegisteredFragments.get(position);
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers alter the registry itself.
	 */
	public SparseArray<Fragment> getRegisteredFragments() {
		return mRegisteredFragments;
	}

}
