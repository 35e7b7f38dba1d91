/*
 * Lists the smart devices bound to the current user and opens a device's record detail on tap. The
 * GET request goes out in onCreate and again on each pull from the top. onEventMainThread copies a
 * matching, successful, non-empty result into mData, which the adapter reads directly. A tap
 * builds the detail Intent from the tapped row's nested objects.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.MyDeviceAdapter;
import com.lannevo.zyzk.http.responsebean.MyDeviceListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能设备
 */
public class MyDeviceListActivity extends BaseActivity {

	private TextView tv_title;
	private ListView doctor_listview;
	private MyDeviceAdapter mAdapter;

	private List<MyDeviceListResponseBean.MyDeviceListInternalResponseBean> mData = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_device_list, "我的设备");
		initView();
		postRequest();
	}

	private void initView() {
		// This is the pull-to-refresh field inherited from BaseActivity; only pulling from the
		// start is enabled.
		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new MyDeviceAdapter(MyDeviceListActivity.this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is offset by the list's header row, so position 1 reads
				// mData.get(0).
				MyDeviceListResponseBean.MyDeviceListInternalResponseBean bean = mData.get(position - 1);
				Intent intent = new Intent(MyDeviceListActivity.this, DeviceRecordDetailActivity.class);
				// Each row must carry non-null main, bindrel and detail objects, because all three
				// are dereferenced here.
				intent.putExtra("smdvtype",bean.main.smdvtype);
				intent.putExtra("smdvtoken",bean.bindrel.token);
				intent.putExtra("imei",bean.main.imei);
				intent.putExtra("title",bean.detail.name);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		String url = APIProtocol.L_QINGE_SMDV_USER_BIND_LIST_URL;
		// The URL has no query parameters and the GET is sent as is.
		mHttpExecutor.executeGetRequest(url, MyDeviceListResponseBean.class, this, null);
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
	 * Ignores responses posted for other screens, failed statuses and empty lists, so an empty
	 * reply keeps the devices already shown.
	 */
	public void onEventMainThread(MyDeviceListResponseBean bean) {
		if (bean == null || (bean.requestParams.posterClass != getClass())) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		if (bean.data != null && !bean.data.isEmpty()) {
			mData.clear();
			mData.addAll(bean.data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
