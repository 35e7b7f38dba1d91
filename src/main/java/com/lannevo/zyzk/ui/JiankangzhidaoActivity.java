/*
 * Shows a paged list from the L_XYWY_MAIN_DATA_LIST endpoint in a pull-to-refresh list that loads
 * from both ends. postRequest sends mStart and PAGE_SIZE, onEventMainThread adds the result to
 * mData, which the adapter shares, and tapping a row opens that entry's web field in
 * WebViewActivity. Pull-down resets mStart to 1 so the next response replaces the list, while
 * pull-up sends the current mStart to append more.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.JiankangzhidaoAdapter;
import com.lannevo.zyzk.http.responsebean.JiankangzhidaoListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class JiankangzhidaoActivity extends BaseActivity implements View.OnClickListener {

	private ListView doctor_listview;
	private TextView tv_title;

	private JiankangzhidaoAdapter mAdapter;

	private List<JiankangzhidaoListResponseBean.JiankangzhidaoListInternalResponseBean> mData = new ArrayList<JiankangzhidaoListResponseBean.JiankangzhidaoListInternalResponseBean>();

	private static final int PAGE_SIZE = 20;
	/**
	 * Sent as the page parameter; it starts at 1 and each accepted response adds PAGE_SIZE, so
	 * requests go 1, 21, 41 and so on.
	 */
	private int mStart = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_all, "寻医问药");

		initView();
		postRequest();
	}

	private void initView() {

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// BOTH enables pull-down refresh as well as pull-up loading.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		doctor_listview = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		// The adapter holds mData itself, so changes show after notifyDataSetChanged.
		mAdapter = new JiankangzhidaoAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has the pull-to-refresh header at position 0
				JiankangzhidaoListResponseBean.JiankangzhidaoListInternalResponseBean responseBean = mData.get(position - 1);
				Intent intent = new Intent(JiankangzhidaoActivity.this, WebViewActivity.class);
				intent.putExtra("url", responseBean.web);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.L_XYWY_MAIN_DATA_LIST + "?page=" + mStart + "&pagesize=" + PAGE_SIZE, JiankangzhidaoListResponseBean.class, this,
				null);
	}

	public void onEventMainThread(JiankangzhidaoListResponseBean event) {
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		// An mStart of 1 marks a first load or a pull-down refresh, so old rows are dropped before
		// the new page is added.
		if (mStart == 1) {
			mData.clear();
		}
		mData.addAll(event.data);
		mAdapter.notifyDataSetChanged();
		// Advanced only after a successful response, so a failed request repeats the same page
		// next time.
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
			// Reset before postRequest so the query asks for the first page and the response
			// handler clears mData.
			mStart = 1;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

	}
}
