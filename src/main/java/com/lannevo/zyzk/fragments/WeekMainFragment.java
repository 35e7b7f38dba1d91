/*
 * Builds a weekly summary screen with a bar chart and two non-scrolling lists, all reloaded
 * together by postRequest. The chart makes its own request, and the two lists get one GET each.
 * Each response type has its own onEventMainThread handler, which ignores events not posted by
 * this class or with a non-zero status. Login success and logout events rerun every request. The
 * fragment registers with EventBus before the first request and unregisters in onDestroy.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.WeekYijiAdapter;
import com.lannevo.zyzk.adapters.WeekZuiqiangAdapter;
import com.lannevo.zyzk.eventbus.LogoutRefreshEvent;
import com.lannevo.zyzk.http.responsebean.TaishiYijiListResponseBean;
import com.lannevo.zyzk.http.responsebean.TaishiZuiqiangListResponseBean;
import com.lannevo.zyzk.ui.WeekBarChartView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WeekMainFragment extends BaseFragment {

	private WeekYijiAdapter yijiAdapter;
	private WeekZuiqiangAdapter zuiqiangAdapter;
	private ListViewForListView listview_zuiqiang;
	private ListViewForListView listview_yiji;
	/**
	 * Shared with zuiqiangAdapter, so it is only cleared and refilled, never reassigned.
	 */
	private List<TaishiZuiqiangListResponseBean.TaishiZuiqiangListInternalResponseBean> zuiqiangList = new ArrayList<TaishiZuiqiangListResponseBean.TaishiZuiqiangListInternalResponseBean>();
	private List<TaishiYijiListResponseBean.TaishiYijiListInternalResponseBean> yijiList = new ArrayList<TaishiYijiListResponseBean.TaishiYijiListInternalResponseBean>();

	private WeekBarChartView v_barchart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fragment_week);
		EventBus.getDefault().register(this);
		// initViews must run first because postRequest calls v_barchart, which is only found
		// there.
		initViews();
		postRequest();
	}

	private void initViews() {
		listview_zuiqiang = (ListViewForListView) findViewById(R.id.listview_zuiqiang);
		listview_yiji = (ListViewForListView) findViewById(R.id.listview_yiji);
		zuiqiangAdapter = new WeekZuiqiangAdapter(getActivity(), zuiqiangList);
		yijiAdapter = new WeekYijiAdapter(getActivity(), yijiList);
		listview_zuiqiang.setAdapter(zuiqiangAdapter);
		listview_yiji.setAdapter(yijiAdapter);
		v_barchart = (WeekBarChartView) findViewById(R.id.v_barchart);
	}

	public void onEventMainThread(TaishiZuiqiangListResponseBean configBean) {
		if (configBean == null) {
			return;
		}
		if (configBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (configBean.status != 0) {
			return;
		}
		// An empty or missing list clears the previous rows.
		zuiqiangList.clear();
		if (configBean.data != null) {
			zuiqiangList.addAll(configBean.data);
		}
		zuiqiangAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(TaishiYijiListResponseBean configBean) {
		if (configBean == null) {
			return;
		}
		if (configBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (configBean.status != 0) {
			return;
		}
		// As with the other list, a null data field still empties the rows instead of keeping
		// stale ones.
		yijiList.clear();
		if (configBean.data != null) {
			yijiList.addAll(configBean.data);
		}
		yijiAdapter.notifyDataSetChanged();
	}

	private void postRequest() {
		// The chart view sends its own request, so every refresh path also refreshes the chart.
		v_barchart.postRequest();
		ConfigOption configOption = new ConfigOption();
		// One option object, with error tips off, is reused for both list requests.
		configOption.showErrorTip = false;
		// The response class passed here picks the handler: the each-kind result fills the
		// zuiqiang list, and the each-day result below fills the yiji list.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TAISHI_WEEK_EACHKIND_LIST, TaishiZuiqiangListResponseBean.class, this, configOption);
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TAISHI_WEEK_EACHDAY_LIST, TaishiYijiListResponseBean.class, this, configOption);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * A login or logout changes whose data is shown, so every request runs again.
	 */
	public void onEventMainThread(LoginSuccessEvent event) {
		postRequest();
	}

	public void onEventMainThread(LogoutRefreshEvent event) {
		postRequest();
	}
}
