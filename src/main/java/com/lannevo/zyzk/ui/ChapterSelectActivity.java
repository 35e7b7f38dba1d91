/*
 * Lists the chapters of one subject, given by the kuuid and kmuuid intent extras, and opens the
 * question list for a tapped chapter. The list loads once on creation and again on each pull-down.
 * A reply with status 0 and at least one chapter replaces the list wholesale, while an empty or
 * failed reply leaves the current rows in place.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ChapterListAdapter;
import com.lannevo.zyzk.http.responsebean.ChapterListResponseBean;
import com.lannevo.zyzk.http.responsebean.ChapterListResponseBean.ChapterListInternalResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChapterSelectActivity extends BaseActivity {

	private ListView doctor_listview;
	private ChapterListAdapter mAdapter;
	/**
	 * Shared with the adapter, so it is changed in place and never reassigned, and the adapter is
	 * notified after each change.
	 */
	private List<ChapterListInternalResponseBean> mData = new ArrayList<ChapterListInternalResponseBean>();
	private String kuuid;
	private String kmuuid;
	private String kmname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kuuid = getIntent().getStringExtra("kuuid");
		kmuuid = getIntent().getStringExtra("kmuuid");
		// kmname becomes the screen title.
		kmname = getIntent().getStringExtra("kmname");

		setContentView(R.layout.fragment_doctor_all, kmname);

		initView();
		postRequest();
	}

	private void initView() {

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pull-down is enabled in this mode, and the pull-up callback below is empty.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		mAdapter = new ChapterListAdapter(ChapterSelectActivity.this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The list counts a header row ahead of the data, so position 1 maps to mData
				// index 0.
				ChapterListInternalResponseBean bean = mData.get(arg2 - 1);
				Intent intent = new Intent(ChapterSelectActivity.this,
						TikuQuestionListActivity.class);
				// Passes the subject ids through, together with the chosen chapter's id and name.
				intent.putExtra("kuuid", kuuid);
				intent.putExtra("kmuuid", kmuuid);
				intent.putExtra("cpuuid", bean.cpuuid);
				intent.putExtra("cpname", bean.cpname);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		// The ids are concatenated into the query as they are, so a missing extra appears as the
		// text "null".
		mHttpExecutor.executeGetRequest(APIProtocol.L_TIKU_CHAPTER_LIST_URL
				+ "?kuuid=" + kuuid + "&kmuuid=" + kmuuid,
				ChapterListResponseBean.class, this, null);
	}

	public void onEventMainThread(ChapterListResponseBean result) {
		if (result == null)
			return;
		if (result.requestParams.posterClass != getClass()) {
			return;
		}
		if (result.status != 0) {
			return;
		}
		// Empty or null data is ignored rather than clearing the list.
		if (result.data != null && !result.data.isEmpty()) {
			mData.clear();
			mData.addAll(result.data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	}
}
