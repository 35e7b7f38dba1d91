/*
 * Backs a pager whose pages and tab titles come from a list of HomeDateBean entries, with each
 * page's fragment picked by the entry's key. The tomorrow and week keys map to their own
 * fragments. Every other key falls through to the nested TodayFragment, which binds its
 * TaishiMainView to the today key.
 */
package com.lannevo.zyzk.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.TomorrowMainFragment;
import com.lannevo.zyzk.fragments.WeekMainFragment;
import com.lannevo.zyzk.ui.TaishiMainView;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.responseBean.HomeDateBean;

import java.util.List;

/**
 * 今日、明日、本周三页：明日和本周各有自己的Fragment，今日用TodayFragment显示今日的态势。
 */
public class DateMainFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private List<HomeDateBean> list;

	public DateMainFragmentStatePagerAdapter(FragmentManager fm, List<HomeDateBean> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// Any key other than tomorrow or week, including a null one, produces a TodayFragment,
		// because equals is called on the constant.
		String key = list.get(position).key;
		if (HomeDateBean.KEY_TOMORROW.equals(key)) {
			return new TomorrowMainFragment();
		} else if (HomeDateBean.KEY_WEEK.equals(key)) {
			return new WeekMainFragment();
		}
		return new TodayFragment();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position).title;
	}

	/**
	 * 今日态势：与明日页同一布局，日期类型为today
	 */
	public static class TodayFragment extends BaseFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_fragment_tomorrow);
			TaishiMainView v_taishi = (TaishiMainView) findViewById(R.id.v_taishi);
			// Passes the child fragment manager, which belongs to this fragment rather than to the
			// hosting activity.
			v_taishi.refreshData(HomeDateBean.KEY_TODAY, getChildFragmentManager());
		}
	}
}
