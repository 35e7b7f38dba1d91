/*
 * Turns each tab bean into a Fragment created by reflection from its classname. It passes the url,
 * paramdic and dictparam values under the argument keys that those fragments read, and uses the
 * tab name as the page title. restoreState ignores the pager's saved state, so pages are built
 * from the current list.
 */
package com.lannevo.zyzk.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lannevo.zyzk.http.responsebean.CommonTabListResponseBean.CommonTabListInternalResponseBean;

import java.util.List;

/**
 * 首页、健康、圈子的分类页：每个分类按服务端给的classname创建对应的Fragment，
 * 并把分类的url、paramdic、dictparam按各Fragment读取的参数名交给它；分类名作页标题。
 */
public class CommonFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	/** 不带包名的classname都在这个包下 */
	private static final String FRAGMENT_PACKAGE = "com.lannevo.zyzk.fragments.";

	private List<CommonTabListInternalResponseBean> list;

	public CommonFragmentStatePagerAdapter(FragmentManager fm, List<CommonTabListInternalResponseBean> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		CommonTabListInternalResponseBean bean = list.get(position);
		Fragment fragment = newFragment(bean.classname);

		Bundle args = new Bundle();
		// WebviewFragment
		args.putString("url", bean.url);
		// The paramdic and dictparam keys are only set when those objects exist. Fragments that do
		// not use a key simply ignore it.
		if (bean.paramdic != null) {
			// DeviceRecordMainFragment、ZujiListFragment、GuijiMapFragment、XuetangxunlianFragment
			args.putInt("smdvtype", bean.paramdic.smdvtype);
			args.putString("smdvtoken", bean.paramdic.smdvtoken);
			args.putString("imei", bean.paramdic.smdvimei);
			// PaimingFragment
			args.putString("KEY_DATA", bean.paramdic.datakind);
			args.putString("KEY_DATE", bean.paramdic.datekind);
		}
		if (bean.dictparam != null) {
			// NewsListFragment、ChangjianChildFragment
			args.putString("KEY_UUID", bean.dictparam.kuuid);
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * classname可以是完整类名，也可以是com.lannevo.zyzk.fragments下的类名
	 */
	public static Fragment newFragment(String classname) {
		// A name without a dot counts as a simple class name; for example, "WebviewFragment"
		// becomes com.lannevo.zyzk.fragments.WebviewFragment. A name with a dot is used as given.
		// A null classname throws NullPointerException here.
		String name = classname.indexOf('.') < 0 ? FRAGMENT_PACKAGE + classname : classname;
		try {
			// The class needs a public no-argument constructor. A missing class, a constructor
			// failure, or a class that is not a Fragment becomes an IllegalStateException that
			// names the classname.
			return (Fragment) Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("无法创建分类页 " + classname, e);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * 每次服务端回来分类列表都新建适配器；页面切回时保存的是旧列表的分类页，不恢复
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).name;
	}
}
