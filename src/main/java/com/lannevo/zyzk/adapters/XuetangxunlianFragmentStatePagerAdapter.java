/*
 * Pager adapter with one page per training kind in the list. Each page is a XuetangxunlianFragment
 * built from the shared smdvtoken and that kind's cltype, and each tab title is that kind's name.
 */
package com.lannevo.zyzk.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lannevo.zyzk.fragments.XuetangxunlianFragment;
import com.lannevo.zyzk.http.responsebean.XuetangxunlianKindListResponseBean.XuetangxunlianKindListInternalResponseBean;

import java.util.List;

/**
 * 血糖训练分类页：每个分类一页XuetangxunlianFragment，按设备token和分类的cltype取训练记录。
 */
public class XuetangxunlianFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private List<XuetangxunlianKindListInternalResponseBean> list;
	private String smdvtoken;

	public XuetangxunlianFragmentStatePagerAdapter(FragmentManager fm, List<XuetangxunlianKindListInternalResponseBean> list, String smdvtoken) {
		super(fm);
		this.list = list;
		this.smdvtoken = smdvtoken;
	}

	@Override
	public Fragment getItem(int position) {
		// The kind is looked up by list position, so the list order sets the page order. When the
		// list is null, getCount is 0 and the pager asks for no page.
		return XuetangxunlianFragment.newIns(smdvtoken, list.get(position).cltype);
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
