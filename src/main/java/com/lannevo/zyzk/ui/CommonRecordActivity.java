/*
 * Shows a paged list of records of one kind, given by the fkind extra, with links to add a record
 * or open one. mStart is the offset of the next page: each status-0 reply appends its rows and
 * advances it by PAGE_SIZE. A pull-down, or a RecordAddSuccessEvent from elsewhere, resets it to 0
 * so that the next reply replaces the list. When the first page comes back empty or null, the add
 * screen opens on its own.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CommonRecordListAdapter;
import com.lannevo.zyzk.eventbus.RecordAddSuccessEvent;
import com.lannevo.zyzk.http.responsebean.CommonRecordListResponseBean;
import com.lannevo.zyzk.http.responsebean.CommonRecordListResponseBean.CommonRecordListInternalResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.ui.CommonRecordDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CommonRecordActivity extends BaseActivity implements OnClickListener {

    /**
     * Rows asked for per request, and also the step that mStart advances by after each reply.
     */
    private static final int PAGE_SIZE = 20;
	private ListView doctor_listview;
	private CommonRecordListAdapter mAdapter;
	private List<CommonRecordListInternalResponseBean> mData = new ArrayList<CommonRecordListInternalResponseBean>();
	private TextView tv_title;
	private String title;
	private String fkind;
	/**
	 * Offset sent as start; 0 marks the next reply as the first page.
	 */
	private int mStart = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fkind = getIntent().getStringExtra("fkind");
		title = getIntent().getStringExtra("title");

		setContentView(R.layout.fragment_doctor_all, title);

		initView();
		postRequest();
	}

	/**
	 * Sent after a record is added; reloading from the first page makes the new record appear.
	 */
	public void onEventMainThread(RecordAddSuccessEvent result) {
		mStart = 0;
		postRequest();
	}

	private void initView() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("添加");
		title_right_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The add screen receives the same fkind and title, so the record it creates
				// belongs to this list.
				intent.putExtra("fkind", fkind);
				intent.putExtra("title", title);
				intent.setClass(CommonRecordActivity.this, CommonInfoEditListActivity.class);
				startActivity(intent);
			}
		});
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Both directions are enabled: pull-down reloads from offset 0, and pull-up fetches the
		// page at mStart.
		mPullToRefreshListView.setMode(Mode.BOTH);
		doctor_listview = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		mAdapter = new CommonRecordListAdapter(CommonRecordActivity.this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The list counts a header row ahead of the data, so 1 is subtracted to index
				// mData.
				CommonRecordListInternalResponseBean bean = mData
						.get(arg2 - 1);
				Intent intent = new Intent();
				intent.putExtra("fkind", fkind);
				intent.putExtra("title", title);
				intent.putExtra("cmuuid", bean.cmuuid);
				intent.setClass(CommonRecordActivity.this, CommonRecordDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.L_RECORD_CM_MAIN_LIST
				+ "?fkind=" + fkind + "&start=" + mStart + "&size=" + PAGE_SIZE,
				CommonRecordListResponseBean.class, this, null);
	}

	public void onEventMainThread(CommonRecordListResponseBean result) {
		if (result == null)
			return;

		if (result.requestParams.posterClass != getClass()) {
			return;
		}

		if (result.status != 0) {
			return;
		}

		// A first-page reply replaces the list, while later pages are appended.
		if (mStart == 0) {
		    // No records yet: open the editor so the user can add one
		    if (result.data == null || result.data.isEmpty()) {
		        Intent intent = new Intent();
                intent.putExtra("fkind", fkind);
                intent.putExtra("title", title);
                intent.setClass(CommonRecordActivity.this, CommonInfoEditListActivity.class);
                startActivity(intent);
		    }
			// Cleared even after the editor is launched, so an empty first page leaves no stale
			// rows.
			mData.clear();
		}
		if (result.data != null) {
			mData.addAll(result.data);
		}
		mAdapter.notifyDataSetChanged();
		// Advances even when fewer than PAGE_SIZE rows arrive: a second page of 5 rows moves
		// mStart from 20 to 40, and the next pull-up asks for start=40.
		mStart += PAGE_SIZE;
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
			// Resetting before the request makes its reply clear and refill the list.
			mStart = 0;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Requests start=mStart, which the previous reply has already advanced past the rows
			// shown.
			postRequest();
		}
	}

	@Override
	public void onClick(View arg0) {

	}
}
