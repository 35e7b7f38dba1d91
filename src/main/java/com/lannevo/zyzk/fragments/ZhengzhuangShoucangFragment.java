/*
 * Shows a pull-to-refresh list fetched from APIProtocol.USER_SHOUCANG_LIST and, on tap, opens
 * ZzDetailActivity for the chosen entry. Requests go out through the shared VisitApp HTTP executor
 * with this fragment as poster, and results return as EventBus events handled on the main thread.
 * onCreate, a pull-down and a ShoucangRefreshEvent all issue the same request. Each accepted
 * response clears and refills mData, the list given to the adapter, then notifies the adapter.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZhengzhuangShoucangAdapter;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.http.responsebean.ShoucangResponseBean;
import com.lannevo.zyzk.ui.ZzDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ZhengzhuangShoucangFragment extends BaseFragment {
	private ZhengzhuangShoucangAdapter mAdapter;
	private ListView listview;
	private TextView tv_title;
	/**
	 * Backing list handed to the adapter; the shown code only mutates it in place and never
	 * reassigns it.
	 */
	private List<ShoucangResponseBean.Zhengzhuangs> mData = new ArrayList<ShoucangResponseBean.Zhengzhuangs>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_zhongyao);
		// Registered before the first request so its response event can be received; it is
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
		initView();
		postRequest();
	};

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only PULL_FROM_START is enabled, so just the pull-down callback of the listener below
		// fires.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new ZhengzhuangShoucangAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the pull-to-refresh header
				ShoucangResponseBean.Zhengzhuangs poken = mData
						.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), ZzDetailActivity.class);
				// The entry's uuid travels to the detail screen under the extra key zzuuid.
				intent.putExtra("zzuuid", poken.uuid);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(APIProtocol.USER_SHOUCANG_LIST,
						ShoucangResponseBean.class, this, null);
	}

	/**
	 * Handles only responses this class posted with status 0; a failed response leaves the
	 * current items on screen, while a null or empty list clears them.
	 */
	public void onEventMainThread(ShoucangResponseBean responseBean) {
		// posterClass is compared by class, so a response posted by any instance of this fragment
		// is accepted here.
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()
				&& responseBean.status == 0
				&& responseBean.data != null) {
			mData.clear();
			if (responseBean.data.zhengzhuangs != null) {
				mData.addAll(responseBean.data.zhengzhuangs);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Lets other screens force a reload by posting a ShoucangRefreshEvent on the default bus.
	 */
	public void onEventMainThread(ShoucangRefreshEvent poken) {
		postRequest();
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Same request as the initial load; the list is replaced when its response arrives.
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	}
}
