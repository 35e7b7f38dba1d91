/*
 * Shows the user's coupons. onCreate and every pull request the main coupon list. Each matching
 * reply replaces the contents of mData, which the adapter reads, and then the list is redrawn.
 * Taps on a row are received but do nothing.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.CouponsListAdapter;
import com.rennevan.visit.http.responseBean.CouponListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

public class CouponsListActivity extends BaseActivity {

	private ListView listview;
	/**
	 * Shared with mAdapter and only changed in place, so notifyDataSetChanged picks up the new
	 * rows.
	 */
	private List<CouponListResponseBean.CouponListInternalResponseBean> mData = new ArrayList<CouponListResponseBean.CouponListInternalResponseBean>();
	private CouponsListAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coupons,"优惠券");
		initView();
		mHttpExecutor.executeGetRequest(APIProtocol.COUPOUS_MAIN_LIST_URL,
				CouponListResponseBean.class, this, null);
		
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview = (ListView) mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
	
		mAdapter = new CouponsListAdapter(this, mData);
		listview.setAdapter(mAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}

	/**
	 * Each reply replaces the list in full; a null event.data leaves the list empty.
	 */
	public void onEventMainThread(CouponListResponseBean event) {
		// Replies from other screens share this type, so only this class's successful ones are
		// used.
		if (event == null || event.requestParams.posterClass != getClass())
			return;
		if (event.status != 0)
			return;
		mData.clear();
		if (event.data != null)
			mData.addAll(event.data);
		mAdapter.notifyDataSetChanged();
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		/**
		 * Both pull directions send the same request, and the reply replaces the list, so neither
		 * pull adds rows to it.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			mHttpExecutor.executeGetRequest(APIProtocol.COUPOUS_MAIN_LIST_URL,
					CouponListResponseBean.class, CouponsListActivity.this, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			mHttpExecutor.executeGetRequest(APIProtocol.COUPOUS_MAIN_LIST_URL,
					CouponListResponseBean.class, CouponsListActivity.this, null);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
