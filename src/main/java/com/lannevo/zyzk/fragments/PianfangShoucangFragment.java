/*
 * Loads the user's 偏方 collection list from the server and shows it in a pull-to-refresh list. A
 * GET request is sent with this fragment as the poster, and its ShoucangResponseBean comes back on
 * the main thread through the default EventBus. The response handler replaces the shared mData
 * list, which the adapter reads. The request is sent on creation, on a pull-down and whenever a
 * ShoucangRefreshEvent is posted. The bus registration made in onCreate must stay until onDestroy,
 * or replies are missed.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.PianfangShoucangAdapter;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.http.responsebean.ShoucangResponseBean;
import com.lannevo.zyzk.ui.PianfangDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：偏方收藏
 */
public class PianfangShoucangFragment extends BaseFragment {

	private TextView tv_title;
	private PianfangShoucangAdapter mAdapter;
	private ListView listview;

	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place rather
	 * than reassigned; a new list would not reach the adapter.
	 */
	private List<ShoucangResponseBean.Pfmfs> mData = new ArrayList<ShoucangResponseBean.Pfmfs>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_zhongyao);
		// Registration must come before postRequest, or a fast reply could be posted before this
		// fragment is subscribed and be lost.
		EventBus.getDefault().register(this);
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pull-down is enabled; onPullUpToRefresh is empty.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new PianfangShoucangAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉刷新头部，位置需减一
				ShoucangResponseBean.Pfmfs lishi = mData.get(position - 1);

				// Opens the detail screen with the tapped entry's uuid under "pmuuid", the same
				// key RecentBrowseFragment uses for type 5 entries.
				Intent intent = new Intent();
				intent.setClass(getActivity(), PianfangDetailActivity.class);
				intent.putExtra("pmuuid", lishi.uuid);
				startActivity(intent);

			}
		});

	}

	private void postRequest() {
		// Passing this lets the reply's requestParams.posterClass be matched in onEventMainThread;
		// no query parameters are sent.
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.USER_SHOUCANG_LIST, ShoucangResponseBean.class,
				this, null);
	}

	/** 收藏列表请求结果 */
	public void onEventMainThread(ShoucangResponseBean result) {
		if (result == null) {
			return;
		}

		// Every ShoucangResponseBean on the default bus reaches this method, so replies to a
		// request posted by another class are ignored.
		if (result.requestParams.posterClass != this.getClass()) {
			return;
		}

		// A non-zero status or a missing data object leaves the current list unchanged.
		if (result.status != 0) {
			return;
		}

		if (result.data == null) {
			return;
		}

		// An empty or missing list clears the previous entries, so removed favourites do not stay
		// on screen.
		if (result.data.pfmfs == null || result.data.pfmfs.isEmpty()) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
			return;
		}

		// A full replacement, so entries dropped on the server disappear locally.
		mData.clear();
		mData.addAll(result.data.pfmfs);

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Any ShoucangRefreshEvent on the bus triggers a fresh fetch of the whole list.
	 */
	public void onEventMainThread(ShoucangRefreshEvent event) {
		postRequest();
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

}
