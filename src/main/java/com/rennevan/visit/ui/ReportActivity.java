/*
 * Lets the user report the item given by the "detailid" extra. It loads the list of report
 * reasons, shows one checkbox per reason and submits the checked reason ids with optional free
 * text. The checkbox listeners keep mReportBean.selectreason in step with the UI. The title's
 * right button copies the text and detailid into mReportBean, then doReport turns it into JSON,
 * Base64-encodes it and POSTs it with the user's uid. A successful submit shows a toast and closes
 * the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.ReportBean;
import com.rennevan.visit.http.requestBean.ReportRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.ReportResponseBean;
import com.rennevan.visit.http.responseBean.ReportResponseBean.ReportItemBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout layout_report;
	private EditText et_other_reason;
	/**
	 * Collects the whole report across UI events and is sent as it stands each time the title
	 * button is tapped.
	 */
	private ReportBean mReportBean = new ReportBean();
	List<ReportItemBean> mReport = new ArrayList<ReportResponseBean.ReportItemBean>();
    private int detailid ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_report, getString(R.string.report));
		mContext = this;
		// Falls back to 0 when the extra is missing.
		detailid = getIntent().getIntExtra("detailid", 0);
		findViews();
		addListener();
		doGetReportKindList();
	}

	private void findViews() {
		title_right_tv.setText("提交");
		layout_report = (LinearLayout) findViewById(R.id.layout_report);
		et_other_reason = (EditText) findViewById(R.id.et_other_reason);
	}

	private void addListener() {
		title_right_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv_base:
            mReportBean.manualreason = et_other_reason.getText().toString().trim();
            mReportBean.relationid = detailid;
			doReport();
			break;
		default:
			break;
		}
	}

	private void refreshView() {
		// Cleared first so that a repeated list reply replaces the rows instead of adding them
		// twice.
		layout_report.removeAllViews();
		int size = mReport.size();
		for (int i = 0; i < size; i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_report_item, null, false);
			TextView tv_report = (TextView) view.findViewById(R.id.tv_report);
			CheckBox cb_report = (CheckBox) view.findViewById(R.id.cb_report);
			tv_report.setText(mReport.get(i).descs);
			// The tag carries the reason item, so the listener finds the reason id from the button
			// that changed.
			cb_report.setTag(mReport.get(i));
			cb_report
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							ReportItemBean rib = (ReportItemBean) buttonView.getTag();
							int  id = rib.id;
							if (isChecked) {
								mReportBean.selectreason.add(id);
							}else {
								// Boxing selects remove(Object), so the id value itself is removed
								// rather than the element at index id. Unchecking reason 7, for
								// example, removes 7, not the eighth entry.
								mReportBean.selectreason.remove(Integer.valueOf(id));
							}
						}
					});
			layout_report.addView(view);
		}
	}

	private void doReport() {
		String json = new Gson().toJson(mReportBean);
		ReportRequestBean mReportRequestBean = new ReportRequestBean();
		// Base64.DEFAULT inserts line breaks into long output, and that encoded string is what the
		// server receives in the report field.
		mReportRequestBean.report = Base64.encodeToString(json.getBytes(),
				Base64.DEFAULT);
		mReportRequestBean.uid = VisitApp.getUserInfo().getUid();
		mHttpExecutor.executePostRequest(APIProtocol.DO_SUBMIT_REPORT_KIND,
				mReportRequestBean, NewBaseResponseBean.class, this, null);
	}

	private void doGetReportKindList() {
		mHttpExecutor.executeGetRequest(APIProtocol.GET_REPORT_KIND_LIST,
				ReportResponseBean.class, this, null);
	}

	public void onEventMainThread(ReportResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass()) {
			return;
		}

		if (responseBean.status != 0) {
			ToastFactory.showToast(mContext, responseBean.statusText);
			return;
		}

		// Replaces any earlier reasons before the checkboxes are rebuilt.
		mReport.clear();
		mReport.addAll(responseBean.data);
		refreshView();
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		// NewBaseResponseBean is a shared reply type, so only the reply to this screen's submit
		// URL is handled.
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass()
				|| !responseBean.requestParams.url.equals(APIProtocol.DO_SUBMIT_REPORT_KIND)) {
			return;
		}
		if (responseBean.status != 0) {
			ToastFactory.showToast(mContext, responseBean.statusText);
			return;
		}	
		ToastFactory.showToast(this, "举报成功");
		finish();
	}

}
