/*
 * Builds one TaishiDetailFragment per kind, passing the kind's uuid and the adapter's current
 * dateType, and uses the kind names as tab titles. getItem runs only when a page's fragment has to
 * be created, so a dateType change reaches only pages created after it.
 */
package com.lannevo.zyzk.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lannevo.zyzk.fragments.TaishiDetailFragment;
import com.rennevan.visit.http.responseBean.TaishiKindListResponseBean.TaishiKindListInternalResponseBean;

import java.util.List;

/**
 * 态势分类页：每个分类一页TaishiDetailFragment，按分类uuid和日期类型（today/tomorrow/week）取数据。
 */
public class TaishiFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private List<TaishiKindListInternalResponseBean> list;
	/**
	 * Null until setDateType runs; getItem passes it on as it is.
	 */
	private String dateType;

	public TaishiFragmentStatePagerAdapter(FragmentManager fm, List<TaishiKindListInternalResponseBean> list) {
		super(fm);
		this.list = list;
	}

	/**
	 * 须在设置给ViewPager之前调用，页面创建时读取
	 */
	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	@Override
	public Fragment getItem(int position) {
		// position stays below getCount, so the list is non-null and the index valid here.
		return TaishiDetailFragment.newIns(list.get(position).uuid, dateType);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).name;
	}
}
