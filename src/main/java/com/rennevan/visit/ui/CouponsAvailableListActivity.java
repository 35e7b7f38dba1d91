/*
 * Lists the coupons usable for a given amount and returns the one tapped. The price extra, 0 when
 * absent, is sent as ptmoney, and each reply replaces the list. A tap posts the chosen coupon bean
 * itself on the EventBus and closes the screen, so the receiver subscribes to that bean type.
 * Pulling in either direction sends the same request again.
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CouponsAvailableListActivity extends BaseActivity {

	private ListView listview;
	private List<CouponListResponseBean.CouponListInternalResponseBean> mData = new ArrayList<CouponListResponseBean.CouponListInternalResponseBean>();
	private CouponsListAdapter mAdapter;
	/**
	 * The amount the coupons must apply to; it is read once in onCreate and reused by every
	 * refresh.
	 */
	private float price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		price = getIntent().getFloatExtra("price", 0F);
		setContentView(R.layout.layout_coupons,"可用优惠券");
		initView();
		// The float is appended as text, so a price of 30 is sent as "ptmoney=30.0".
		mHttpExecutor.executeGetRequest(APIProtocol.COUPOUS_AVALIBLE_TLQ_URL + "?ptmoney="+price,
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
				// 选中优惠券
				CouponListResponseBean.CouponListInternalResponseBean bean = mData.get(position - 1);
				EventBus.getDefault().post(bean);
				finish();
				
			}
		});
	}

	public void onEventMainThread(CouponListResponseBean event) {
		// Only replies posted by this class with status 0 replace the list.
		if (event == null || event.requestParams.posterClass != getClass())
			return;
		if (event.status != 0)
			return;
		// Clearing before adding makes a refresh show exactly the returned coupons, with no
		// duplicates from earlier replies.
		mData.clear();
		mData.addAll(event.data);
		mAdapter.notifyDataSetChanged();
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			mHttpExecutor.executeGetRequest(APIProtocol.COUPOUS_AVALIBLE_TLQ_URL + "?ptmoney="+price,
					CouponListResponseBean.class, CouponsAvailableListActivity.this, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			mHttpExecutor.executeGetRequest(APIProtocol.COUPOUS_AVALIBLE_TLQ_URL + "?ptmoney="+price,
					CouponListResponseBean.class, CouponsAvailableListActivity.this, null);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
