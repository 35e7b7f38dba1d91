/*
 * Pager adapter with one page per category in the list.
 * CommonFragmentStatePagerAdapter.newFragment builds each page from the category's classname, and
 * each tab title is the category's name.
 */
package com.lannevo.zyzk.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lannevo.zyzk.http.responsebean.YinshiIndexListResponseBean.YinshiIndexListInternalResponseBean;

import java.util.List;

/**
 * 饮食记录的分类页（常见、常吃、自定义...）：按分类的classname创建Fragment，分类名作页标题。
 */
public class YinshiEditStatePagerAdapter extends FragmentStatePagerAdapter {

	private List<YinshiIndexListInternalResponseBean> list;

	public YinshiEditStatePagerAdapter(FragmentManager fm, List<YinshiIndexListInternalResponseBean> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// Pages are chosen by list position, so the list order sets the tab order. A null list
		// gives zero pages, and the pager then does not call this.
		return CommonFragmentStatePagerAdapter.newFragment(list.get(position).classname);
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
