/*
 * Shows the user's collected jingluo items in a pull-to-refresh list and opens the detail screen
 * for a tapped row. The list is fetched on create, on pull-down, and whenever a
 * ShoucangRefreshEvent is posted. The response arrives as an EventBus event on the main thread and
 * is checked for sender, status and data. It then replaces the contents of mData, the list shared
 * with the adapter. EventBus registration lasts from onCreate to onDestroy.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.JingluoShoucangAdapter;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.http.responsebean.ShoucangResponseBean;
import com.lannevo.zyzk.ui.JingluoDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JingluoShoucangFragment extends BaseFragment {

	private ListView listview;
	private JingluoShoucangAdapter mAdapter;
	/**
	 * Shared by reference with the adapter, so it is only updated in place.
	 */
	private List<ShoucangResponseBean.Jingluos> mData = new ArrayList<ShoucangResponseBean.Jingluos>();
	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_zhongyao);
		// Registered before postRequest so the first response has a subscriber.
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
		mAdapter = new JingluoShoucangAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions run one ahead of mData, so position 1 is mData.get(0).
				ShoucangResponseBean.Jingluos jingluo = mData.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), JingluoDetailActivity.class);
				// The collection item's uuid is sent under the same "jluuid" key that the detail
				// activity receives from other lists.
				intent.putExtra("jluuid", jingluo.uuid);
				startActivity(intent);
			}
		});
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

	/**
	 * 获取收藏列表
	 */
	private void postRequest() {
		// this is recorded as the poster, which lets onEventMainThread drop responses requested by
		// other classes.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_SHOUCANG_LIST, ShoucangResponseBean.class, this, null);
	}

	public void onEventMainThread(ShoucangResponseBean result) {
		// Every ShoucangResponseBean subscriber gets every response, so only those posted by this
		// class are handled.
		if (null == result || result.requestParams.posterClass != this.getClass()) {
			return;
		}

		// A nonzero status leaves the current rows untouched.
		if (result.status != 0) {
			return;
		}

		if (result.data == null) {
			return;
		}

		// An empty result clears the old rows, so an item removed last from the
		// collection leaves the screen.
		if (result.data.jingluos == null || result.data.jingluos.isEmpty()) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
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

	public void onEventMainThread(ShoucangRefreshEvent event) {
		// Another screen posts this event when the collection may have changed, and the list is
		// fetched again.
		postRequest();
	}
}
