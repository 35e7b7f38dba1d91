/*
 * Shows the user's past red-packet exchanges in a pull-to-refresh list. The list is loaded on
 * create and again on each pull-down. Each good reply replaces the list contents, and the shared
 * adapter is then notified.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZizuanCashOutListAdapter;
import com.lannevo.zyzk.http.responsebean.ZizuanCashOutListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ZizuanCashOutListActivity extends BaseActivity {
	private ZizuanCashOutListAdapter mAdapter;
	private ListView doctor_listview;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * reassigned.
	 */
	private List<ZizuanCashOutListResponseBean.ZizuanCashOutListInternalResponseBean> mData = new ArrayList<ZizuanCashOutListResponseBean.ZizuanCashOutListInternalResponseBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_all, "紫钻红包兑换记录");
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pull-from-start is enabled, so the empty onPullUpToRefresh is never reached.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new ZizuanCashOutListAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.WBXQ_DUIHUAN_LOG_URL, ZizuanCashOutListResponseBean.class, this, null);
	}

	public void onEventMainThread(ZizuanCashOutListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		// An empty or missing result returns before clearing, so the records already shown stay on
		// screen.
		if (responseBean.data == null || responseBean.data.isEmpty()) {
			return;
		}
		mData.clear();
		mData.addAll(responseBean.data);
		mAdapter.notifyDataSetChanged();
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
