/*
 * Shows a paged health guidance list from the L_JKZD_MAIN_DATA_LIST endpoint in a pull-to-refresh
 * list that loads from both ends. postRequest sends mStart and PAGE_SIZE, onEventMainThread adds
 * each page to mData, which the adapter shares, and tapping a row opens that entry's url field in
 * WebViewActivity. Pull-down resets mStart to 1 so the next response replaces the list, while
 * pull-up sends the current mStart to append.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.JiankangzhidaoAdapter1;
import com.lannevo.zyzk.http.responsebean.JiankangzhidaoListResponseBean1;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class JiankangzhidaoActivity1 extends BaseActivity implements View.OnClickListener {

	private ListView doctor_listview;
	private TextView tv_title;

	private JiankangzhidaoAdapter1 mAdapter;

	private List<JiankangzhidaoListResponseBean1.JiankangzhidaoListInternalResponseBean1> mData = new ArrayList<JiankangzhidaoListResponseBean1.JiankangzhidaoListInternalResponseBean1>();

	private static final int PAGE_SIZE = 20;
	/**
	 * Sent as the page parameter; it begins at 1 and grows by PAGE_SIZE after each accepted
	 * response, giving 1, 21, 41 and so on.
	 */
	private int mStart = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_all, "健康指导");

		initView();
		postRequest();
	}

	private void initView() {

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// BOTH turns on pull-down refresh and pull-up loading together.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		doctor_listview = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		// The adapter keeps the mData list object, so additions appear once notifyDataSetChanged
		// runs.
		mAdapter = new JiankangzhidaoAdapter1(this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has the pull-to-refresh header at position 0
				JiankangzhidaoListResponseBean1.JiankangzhidaoListInternalResponseBean1 responseBean = mData.get(position - 1);
				Intent intent = new Intent(JiankangzhidaoActivity1.this, WebViewActivity.class);
				intent.putExtra("url", responseBean.url);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.L_JKZD_MAIN_DATA_LIST + "?page=" + mStart + "&pagesize=" + PAGE_SIZE, JiankangzhidaoListResponseBean1.class, this,
				null);
	}

	public void onEventMainThread(JiankangzhidaoListResponseBean1 event) {
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		// mStart equal to 1 means a first load or a refresh, so the old rows are cleared before
		// this page is added.
		if (mStart == 1) {
			mData.clear();
		}
		mData.addAll(event.data);
		mAdapter.notifyDataSetChanged();
		// Only a successful response moves mStart on, so a rejected request asks for the same page
		// again.
		mStart += PAGE_SIZE;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Reset first so the request asks for the first page and the response handler clears
			// mData before adding.
			mStart = 1;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

	}
}
