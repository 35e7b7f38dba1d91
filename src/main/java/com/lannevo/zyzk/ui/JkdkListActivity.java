/*
 * Shows a pull-to-refresh list of health check-in entries. The entries are fetched on create and
 * on pull-down, and each successful reply replaces the list contents. Failed or empty replies
 * leave what is already shown.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.JkdkListAdapter;
import com.lannevo.zyzk.http.responsebean.JkdkListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JkdkListActivity extends BaseActivity {

	private ListView doctor_listview;
	/**
	 * Refilled in place by the reply handler; the adapter was given this same list instance when
	 * it was built.
	 */
	private List<JkdkListResponseBean.JkdkListInternalResponseBean> mData = new ArrayList<JkdkListResponseBean.JkdkListInternalResponseBean>();
	private JkdkListAdapter mAdapter;

	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_all, "健康打卡");
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pulling from the top is enabled, so the empty pull-up callback is never reached.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new JkdkListAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带下拉头部，位置需减一
				JkdkListResponseBean.JkdkListInternalResponseBean retBeans = mData.get(position - 1);
			}
		});
	}

	private void postRequest() {
		// The reply comes back as a JkdkListResponseBean event, handled by onEventMainThread.
		mHttpExecutor.executeGetRequest(
				APIProtocol.L_XIGUAN_GUANZHU_DETAIL_LIST,
				JkdkListResponseBean.class, this, null);
	}

	/**
	 * Ignores replies requested by other screens, failed replies and empty data, so an empty reply
	 * never clears the list.
	 */
	public void onEventMainThread(JkdkListResponseBean bean) {
		if (bean == null || bean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		if (bean.data == null || bean.data.isEmpty()) {
			return;
		}
		// The list is cleared and refilled rather than reassigned, then notifyDataSetChanged
		// redraws it.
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
			// Pull-down repeats the initial request.
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	}
}
