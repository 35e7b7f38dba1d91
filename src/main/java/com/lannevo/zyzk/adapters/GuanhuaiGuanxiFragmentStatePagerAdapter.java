/*
 * Pages one DeviceRecordGuanxiFragment per list entry inside a ViewPager, built from the entry's
 * muuid. instantiateItem and destroyItem keep a SparseArray of the fragments now attached, keyed
 * by position. Callers can reach a live page through getRegisteredFragment without creating one.
 */
package com.lannevo.zyzk.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lannevo.zyzk.fragments.DeviceRecordGuanxiFragment;
import com.lannevo.zyzk.http.responsebean.GuanhuaiGuanxiListResponseBean;
import com.lannevo.zyzk.http.responsebean.GuanhuaiGuanxiListResponseBean.GuanhuaiGuanxiListInternalResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager Adapter
 * 
 */
public class GuanhuaiGuanxiFragmentStatePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Holds a fragment only between instantiateItem and destroyItem for that position, so a
	 * detached position gives null.
	 */
	SparseArray<Fragment> mRegisteredFragments = new SparseArray<Fragment>();
	/**
	 * The constructor replaces this empty list with its argument, which may be null. getCount
	 * treats a null list as zero pages.
	 */
	List<GuanhuaiGuanxiListInternalResponseBean> list = new ArrayList<GuanhuaiGuanxiListResponseBean.GuanhuaiGuanxiListInternalResponseBean>();

	public GuanhuaiGuanxiFragmentStatePagerAdapter(FragmentManager fm, List<GuanhuaiGuanxiListInternalResponseBean> list) {
		super(fm);
		this.list = list;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return DeviceRecordGuanxiFragment.newIns(list.get(position).muuid);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super returns the existing fragment or a new one from getItem. It is recorded either way
		// so the map matches what is attached.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mRegisteredFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mRegisteredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	public Fragment getRegisteredFragment(int position) {
		return mRegisteredFragments.get(position);
	}

	/**
	 * The live map itself is returned, not a copy, so changes made by the caller affect this
	 * adapter.
	 */
	public SparseArray<Fragment> getRegisteredFragments() {
		return mRegisteredFragments;
	}
}
