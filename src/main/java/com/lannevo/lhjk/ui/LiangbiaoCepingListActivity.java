/*
 * Shows a pull-to-refresh list filled from one GET endpoint. onCreate builds the list, then posts
 * the request; pulling down sends it again. The reply event replaces the data in the adapter's
 * list.
 */
package com.lannevo.lhjk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.LiangbiaoCepingAdapter;
import com.lannevo.zyzk.http.responsebean.LiangbiaoCepingListResponseBean;
import com.lannevo.zyzk.http.responsebean.LiangbiaoCepingListResponseBean.LiangbiaoCepingListInternalResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LiangbiaoCepingListActivity extends BaseActivity {

	private ListView doctor_listview;
	private LiangbiaoCepingAdapter mAdapter;
	/**
	 * Shared with the adapter; refilled in place on each reply.
	 */
	private List<LiangbiaoCepingListInternalResponseBean> mData = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_liangbiao_ceping, "学园");
		initView();
		postRequest();
	}
	
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pull-down is enabled, so the empty pull-up callback is not used.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new LiangbiaoCepingAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are shifted by one relative to mData, so position 1 maps to index
				// 0.
				LiangbiaoCepingListInternalResponseBean bean = mData.get(position - 1);
			}
		});
	}
	
	class MyOnRefreshListener implements
	PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Reloads the whole list from the first item.
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			
		}
	}
	
	private void postRequest() {
		// The reply is handled by onEventMainThread(LiangbiaoCepingListResponseBean).
		mHttpExecutor.executeGetRequest(
				APIProtocol.L_HOMEPAGE_DAILY30_DETAIL,
				LiangbiaoCepingListResponseBean.class, this, null);
	}

	/**
	 * Only responses posted by this class with status 0 and non-null data get past these checks
	 * and fill the list.
	 */
	public void onEventMainThread(LiangbiaoCepingListResponseBean result) {
		if (result != null
				&& result.requestParams.posterClass == getClass()) {
			if (result.status != 0) {
				return ;
			} else if (result.data == null) {
				return ;
			}
			// Replaced rather than appended, so repeated refreshes do not duplicate rows.
			mData.clear();
			mData.addAll(result.data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
