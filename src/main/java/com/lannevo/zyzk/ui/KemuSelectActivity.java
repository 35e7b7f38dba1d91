/*
 * Lists the subjects of one question bank, chosen by the kuuid passed in the intent, with kname as
 * the screen title. The subjects are fetched on create and on pull-down, and each successful reply
 * replaces the list. Tapping a subject opens ChapterSelectActivity with the bank and subject
 * identifiers.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.KemuListAdapter;
import com.lannevo.zyzk.http.responsebean.KemuListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class KemuSelectActivity extends BaseActivity {

	private ListView doctor_listview;
	private List<KemuListResponseBean.KemuListInternalResponseBean> mData = new ArrayList<KemuListResponseBean.KemuListInternalResponseBean>();
	private KemuListAdapter mAdapter;

	/**
	 * Both come from the starting intent: kuuid selects the bank in the request, and kname is the
	 * title.
	 */
	private String kuuid, kname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before setContentView and postRequest, because the title and the
		// request url both use them.
		kuuid = getIntent().getStringExtra("kuuid");
		kname = getIntent().getStringExtra("kname");
		setContentView(R.layout.fragment_doctor_all, kname);
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pulling from the top is enabled, so the empty pull-up callback is never reached.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new KemuListAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带下拉头部，位置需减一
				KemuListResponseBean.KemuListInternalResponseBean bean = mData.get(position - 1);
				// The chapter screen receives the tapped subject's kuuid, kmuuid and kmname under
				// keys of the same names.
				Intent intent = new Intent(KemuSelectActivity.this, ChapterSelectActivity.class);
				intent.putExtra("kuuid", bean.kuuid);
				intent.putExtra("kmuuid", bean.kmuuid);
				intent.putExtra("kmname", bean.kmname);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		// kuuid is appended as a query parameter, e.g. kuuid "abc" gives L_TIKU_KEMU_LIST_URL +
		// "?kuuid=abc".
		mHttpExecutor.executeGetRequest(APIProtocol.L_TIKU_KEMU_LIST_URL
				+ "?kuuid=" + kuuid, KemuListResponseBean.class, this, null);
	}

	/**
	 * Ignores replies requested by other screens, failed replies and empty data, so the current
	 * list stays shown in those cases.
	 */
	public void onEventMainThread(KemuListResponseBean bean) {
		if (bean == null || bean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		if (bean.data == null || bean.data.isEmpty()) {
			return;
		}
		// The list is refilled in place, then notifyDataSetChanged redraws it; the adapter was
		// built with this same list.
		mData.clear();
		mData.addAll(bean.data);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down repeats the request for the same kuuid.
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	}
}
