/*
 * Shows a pull-to-refresh list of buy items and opens the detail screen for a tapped row. A GET
 * request is sent on create and on each pull-down. The response comes back as an EventBus event on
 * the main thread. Once it passes the checks, it replaces the contents of mData, the list the
 * adapter reads from. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.BuyListAdapter;
import com.lannevo.zyzk.http.responsebean.BuyDetailListResponseBean;
import com.lannevo.zyzk.ui.JingluoDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JingluoBuyFragment extends BaseFragment {

	private ListView listview;
	private BuyListAdapter mAdapter;
	/**
	 * The adapter holds this same list instance, so it is only ever changed in place
	 * (clear/addAll) and never reassigned.
	 */
	private List<BuyDetailListResponseBean.BuyItem> mData = new ArrayList<BuyDetailListResponseBean.BuyItem>();
	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_zhongyao);
		// Registration comes before the first postRequest so the response event has a subscriber
		// when it is posted.
		EventBus.getDefault().register(this);
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// 上拉加载不可用
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 得到实际的ListView
		listview = mPullToRefreshListView.getRefreshableView();
		// 设置刷新监听器
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new BuyListAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// List positions are one ahead of mData: a tap at position 1 reads mData.get(0).
				BuyDetailListResponseBean.BuyItem item = mData.get(position - 1);

				Intent intent = new Intent();
				intent.setClass(getActivity(), JingluoDetailActivity.class);
				intent.putExtra("jluuid", item.ruuid);
				startActivity(intent);

			}
		});
	}

	/**
	 * Only pull-down does anything, because the mode set in initView allows only PULL_FROM_START.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}

	}

	/**
	 * 获取求购列表
	 */
	private void postRequest() {
		// Passing this marks the request as posted by this class, which onEventMainThread checks;
		// null uses the executor's default config.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_BUY_DETAIL_LIST, BuyDetailListResponseBean.class, this, null);
	}

	public void onEventMainThread(BuyDetailListResponseBean result) {
		// Any subscriber of BuyDetailListResponseBean receives every such response, so responses
		// posted by other classes are skipped here.
		if (null == result || result.requestParams.posterClass != this.getClass()) {
			return;
		}

		if (result.status != 0) {
			return;
		}

		if (result.data == null) {
			return;
		}

		// An empty or missing list returns early and leaves the previously shown rows in place.
		if (result.data.jingluos == null || result.data.jingluos.isEmpty()) {
			return;
		}

		mData.clear();
		mData.addAll(result.data.jingluos);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
