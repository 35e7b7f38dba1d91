/*
 * Shows today's entries in a grid and a pager of per-day line charts, each filled from its own GET
 * issued by postRequest. Tapping a grid cell opens a number dialog. The confirmed value is sent as
 * a Base64-encoded JSON record to the add endpoint. When a successful response for that URL
 * reaches the NewBaseResponseBean handler, both lists reload without error tips. The pager adapter
 * keeps a current position that is set both on page changes and after each chart reload.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.WeiduLineChartListPagerAdapter;
import com.lannevo.zyzk.adapters.WeiduQuxianGridAdapter;
import com.lannevo.zyzk.http.responsebean.WeiduLineChartListResponseBean;
import com.lannevo.zyzk.http.responsebean.WeiduQuxianTopListResponseBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.WeiduInfoSelectModel;
import com.rennevan.visit.bean.WeiduInfoSelectSubmitBean;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.WeiduSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.NumberPickDialog;
import com.rennevan.visit.widget.tabindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WeiduQuxianFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private List<WeiduQuxianTopListResponseBean.WeiduQuxianTopListInternalResponseBean> mData = new ArrayList<WeiduQuxianTopListResponseBean.WeiduQuxianTopListInternalResponseBean>();
	private GridViewForListView grid_top;
	private WeiduQuxianGridAdapter mAdapter;

	private List<WeiduLineChartListResponseBean.WeiduLineChartListInternalResponseBean> mLineChartData = new ArrayList<WeiduLineChartListResponseBean.WeiduLineChartListInternalResponseBean>();
	private ViewPager mPager;
	private WeiduLineChartListPagerAdapter mPagerAdapter;
	private TabPageIndicator mIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fragment_weidu_quxian);
		EventBus.getDefault().register(this);
		initView();
		// Only this first load keeps the default error tips; refresh, load-more and post-submit
		// reloads pass false.
		postRequest(true);
	}

	private void initView() {
		mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
		MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
		header.setColorSchemeResources(R.color.orange);
		mRefreshLayout.setRefreshHeader(header);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				postRequest(false);
			}
		});
		// Load-more runs the same full reload as refresh; no paging state is kept.
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				postRequest(false);
			}
		});
		grid_top = (GridViewForListView) findViewById(R.id.grid_top);
		mAdapter = new WeiduQuxianGridAdapter(getActivity(), mData);
		grid_top.setAdapter(mAdapter);
		grid_top.setOnItemClickListener(this);

		mPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new WeiduLineChartListPagerAdapter(getActivity(), mLineChartData);
		mPager.setAdapter(mPagerAdapter);

		// 提供页面标记指示显示
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		// Page changes reach the adapter through the indicator's listener here.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The adapter learns the new page before both it and the tabs are told to redraw.
				mPagerAdapter.setCurrentPosition(arg0);
				mPagerAdapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// This grid has no header row, so pos indexes mData directly, unlike lists with a refresh
		// header.
		final WeiduQuxianTopListResponseBean.WeiduQuxianTopListInternalResponseBean bean = mData.get(pos);
		final NumberPickDialog dialog = new NumberPickDialog(getActivity());
		dialog.setNumber(60, 6000, 10,bean.tunit);
		// As elsewhere, the 取消 label sits in the positive slot and only dismisses; the confirming
		// handler is on the negative slot.
		dialog.setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!dialog.isValueValid()) {
					return;
				}
				dialog.dismiss();
				// The record carries the picked amount and the cell's unit, and is wrapped with
				// the cell's type and name and today's date.
				WeiduInfoSelectModel model = new WeiduInfoSelectModel();
				model.tunitnumber = dialog.getValue();
				model.tunit = bean.tunit;
				WeiduInfoSelectSubmitBean submit = new WeiduInfoSelectSubmitBean();
				submit.details = model;
				submit.recordtype = bean.recordtype;
				submit.recordname = bean.recordname;
				submit.recorddate = DateUtil.getDateYMD(System.currentTimeMillis());
				Gson gs = new Gson();
				String json = gs.toJson(submit);
				WeiduSubmitRequestBean rb = new WeiduSubmitRequestBean();
				// The submit bean is serialized to JSON with Gson and Base64-encoded;
				// Base64.DEFAULT also inserts line breaks into long output.
				rb.details = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
				// The reply comes back as a NewBaseResponseBean event, handled at the end of this
				// class.
				VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_WEIDU_ADD, rb, NewBaseResponseBean.class, WeiduQuxianFragment.this, null);
			}
		});
		dialog.show();
	}

	public void onEventMainThread(WeiduQuxianTopListResponseBean configBean) {
		if (configBean == null) {
			return;
		}
		if (configBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (configBean.status != 0) {
			return;
		}
		mData.clear();
		mData.addAll(configBean.data);
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * 获取当天记录及每日曲线数据
	 */
	private void postRequest(boolean showError) {
		ConfigOption configOption = new ConfigOption();
		// When showError is true the option's default tip setting is kept as is.
		if (!showError) {
			configOption.showErrorTip = false;
		}
		// The grid request is filtered to today's date, while the chart request below sends no
		// date parameter.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_RECORD_WEIDU_DETAIL_SIGNALDAY_LIST + "?recorddate=" + DateUtil.getDateYMD(System.currentTimeMillis()), WeiduQuxianTopListResponseBean.class, this, configOption);
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_RECORD_WEIDU_QUXIAN_EACHDAY_LIST, WeiduLineChartListResponseBean.class, this, configOption);

	}

	public void onEventMainThread(WeiduLineChartListResponseBean configBean) {
		if (configBean == null) {
			return;
		}
		if (configBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (configBean.status != 0) {
			return;
		}
		// Empty or missing chart data returns early and leaves the current pages in place.
		if (configBean.data == null || configBean.data.isEmpty()) {
			return;
		}
		mLineChartData.clear();
		mLineChartData.addAll(configBean.data);
		// After the refill, the pager's current item is passed back to the adapter so its position
		// matches the visible page before redrawing.
		mPagerAdapter.setCurrentPosition(mPager.getCurrentItem());
		mPagerAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(NewBaseResponseBean configBean) {
		if (configBean == null) {
			return;
		}
		if (configBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (configBean.status != 0) {
			return;
		}
		// Only replies to the add endpoint go on; for example, a status 0 reply for L_WEIDU_ADD
		// reaches postRequest(false) and reloads both the grid and the charts.
		if (APIProtocol.L_WEIDU_ADD.equals(configBean.requestParams.url)) {
		} else {
			return;
		}
		postRequest(false);
	}
}
