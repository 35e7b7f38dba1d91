/*
 * Loads a health analysis report for the record named by the uuid extra and shows its result line
 * and detail list. onCreate binds the views before postRequest, and the response comes back
 * through onEventMainThread, which fills tv_status and sets a new ReportResultListAdapter1 on
 * lv_content.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ReportResultListAdapter1;
import com.lannevo.zyzk.http.responsebean.ShezhenReportResponseBean1;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.widget.ListViewForListView;

public class JiankangfenxiReportActivity extends BaseActivity {

	private TextView tv_status;
	private ListViewForListView lv_content;

	private String uuid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shezhen_report1, "健康分析");

		uuid = getIntent().getStringExtra("uuid");

		initView();
		postRequest();
	}

	private void initView() {
		tv_status = (TextView) findViewById(R.id.tv_status);
		lv_content = (ListViewForListView) findViewById(R.id.lv_content);
	}

	private void postRequest() {
		// uuid goes in the mduuid query parameter; a missing extra is concatenated as the text
		// null.
		mHttpExecutor.executeGetRequest(APIProtocol.SHEZHEN_RESULT_REPORT_JKFX_URL+ "?mduuid="+uuid, ShezhenReportResponseBean1.class, this, null);
	}

	public void onEventMainThread(ShezhenReportResponseBean1 event) {
		// Responses for other screens, and non-zero statuses below, are dropped without touching
		// the views.
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		// With null data the views keep their layout defaults.
		if (event.data != null) {
			tv_status.setText("您的健康状态辨识结果：" + event.data.result);
			lv_content.setAdapter(new ReportResultListAdapter1(mContext, event.data.details));
			lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
