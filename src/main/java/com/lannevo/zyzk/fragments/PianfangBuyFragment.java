/*
 * Lists buyable items from one GET without parameters and opens a detail screen for the tapped
 * item. The request is sent on create and on each pull-down. Its BuyDetailListResponseBean comes
 * back through EventBus, and the handler replaces mData with data.pfmfs when the response came
 * from this class with status 0 and a non-empty list.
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
import com.lannevo.zyzk.ui.PianfangDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PianfangBuyFragment extends BaseFragment {

	private BuyListAdapter mAdapter;
	private ListView listview;
	private List<BuyDetailListResponseBean.BuyItem> mData = new ArrayList<BuyDetailListResponseBean.BuyItem>();
	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_zhongyao);

		EventBus.getDefault().register(this);

		initView();

		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pulling from the start is enabled, and that pull drives onPullDownToRefresh.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		mAdapter = new BuyListAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position includes the pull-to-refresh header row
				BuyDetailListResponseBean.BuyItem resBean = mData
						.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), PianfangDetailActivity.class);
				// The item's ruuid is passed under the extra key pmuuid.
				intent.putExtra("pmuuid", resBean.ruuid);
				startActivity(intent);
			}
		});
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		/**
		 * Left empty, because PULL_FROM_START gives no pull-up to handle.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	}

	/**
	 * No query parameters or ConfigOption are sent; the whole list is fetched each time.
	 */
	private void postRequest() {
		String url = APIProtocol.L_BUY_DETAIL_LIST;
		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(url, BuyDetailListResponseBean.class, this,
						null);
	}

	public void onEventMainThread(BuyDetailListResponseBean res) {
		if (res == null)
			return;
		Class<?> posterClass = res.requestParams.posterClass;
		if (posterClass != getClass())
			return;
		int returnCode = res.status;
		if (returnCode != 0) {
			return;
		}
		// The items sit one level down in data.pfmfs, so data must be present before it is read.
		if (res.data == null) {
			return;
		}
		List<BuyDetailListResponseBean.BuyItem> list = res.data.pfmfs;
		if (list == null || list.isEmpty())
			return;
		// A non-empty result replaces the whole list; an empty one leaves the old rows in place.
		mData.clear();
		mData.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
