/*
 * Lists the chapters under one kuuid and kmuuid pair and opens the answer-version screen for the
 * chapter the user taps. onCreate reads the extras, sets up the list and sends a GET request. The
 * reply comes back as an event to onEventMainThread, which refills mData, the list the adapter
 * shares, and a pull-down sends the same request again.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.HistoryChapterListAdapter;
import com.lannevo.zyzk.http.responsebean.CuotiChapterListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryChapterSelectActivity extends BaseActivity {

	private String kuuid;
	private String kmuuid;
	private String kmname;
	
	private ListView doctor_listview;
	
	/**
	 * This same list object is shared with mAdapter, so updates clear and refill it instead of
	 * replacing it.
	 */
	private List<CuotiChapterListResponseBean.CuotiChapterListInternalResponseBean> mData = new ArrayList<CuotiChapterListResponseBean.CuotiChapterListInternalResponseBean>();
	private HistoryChapterListAdapter mAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kuuid = getIntent().getStringExtra("kuuid");
		kmuuid = getIntent().getStringExtra("kmuuid");
		kmname = getIntent().getStringExtra("kmname");
		setContentView(R.layout.fragment_doctor_all, kmname);
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new HistoryChapterListAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header row of the pull-to-refresh list shifts positions by one: tapping
				// position 1 selects mData.get(0).
				CuotiChapterListResponseBean.CuotiChapterListInternalResponseBean data = mData.get(position-1);
				
				Intent intent = new Intent(HistoryChapterSelectActivity.this, HistoryAnswerVersionSelectActivity.class);
				// This screen's kuuid and kmuuid go on together with the row's cpuuid and cpname,
				// which are the four extras HistoryAnswerVersionSelectActivity reads in onCreate.
				intent.putExtra("kuuid", kuuid);
				intent.putExtra("kmuuid", kmuuid);
				intent.putExtra("cpuuid", data.cpuuid);
				intent.putExtra("cpname", data.cpname);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		// The query is joined as plain text: kuuid "a" and kmuuid "b" append "?kuuid=a&kmuuid=b"
		// to the URL.
		mHttpExecutor.executeGetRequest(
				APIProtocol.L_TIKU_ZUODA_HISTORY_CHAPTER_LIST_URL+"?kuuid="+kuuid+"&kmuuid="+kmuuid,
				CuotiChapterListResponseBean.class,
				this, null
				);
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
	 * Only replies posted for this class with status 0 and a non-empty list replace the rows;
	 * anything else leaves the screen as it is.
	 */
	public void onEventMainThread(CuotiChapterListResponseBean eventRespBean) {
		if (eventRespBean != null
				&& eventRespBean.requestParams.posterClass == getClass()) {
			if (eventRespBean.status == 0) {
				List<CuotiChapterListResponseBean.CuotiChapterListInternalResponseBean> data = eventRespBean.data;
				if (data != null && !data.isEmpty()) {
					mData.clear();
					mData.addAll(data); 
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
