/*
 * Shows a report for the uuid passed in the intent: onCreate requests it, and the handler fills
 * the header text, an image grid and a result list. Tapping a list row opens one of three detail
 * reports for VIP users; for others it fetches VIP prices, whose handler opens PayVipDialog and
 * then requests a discount coupon count that updates the dialog. Coupon-selection and
 * payment-success events update or dismiss the dialog held in mPayVipDialog.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ReportResultListAdapter;
import com.lannevo.zyzk.eventbus.PaySuccessEvent;
import com.lannevo.zyzk.http.responsebean.CouponListResponseBean;
import com.lannevo.zyzk.http.responsebean.ShezhenReportResponseBean;
import com.lannevo.zyzk.http.responsebean.VipPriceListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhekouCountResponseBean;
import com.rennevan.visit.adapters.ShezhenGridAdapter1;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.ListViewForListView;
import com.rennevan.visit.widget.PayVipDialog;

public class ShezhenReportActivity extends BasePayActivity {
	private TextView tv_date, tv_status, tv_name, tv_sex, tv_age;
	private GridViewForListView grid_image; // 图片列表
	private ListViewForListView lv_content; // 分析结果
	private String uuid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shezhen_report, "舌诊报告");
		uuid = getIntent().getStringExtra("uuid");
		initView();
		postRequest();
	}

	private void initView() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		grid_image = (GridViewForListView) findViewById(R.id.grid_image);
		lv_content = (ListViewForListView) findViewById(R.id.lv_content);
	}

	private void postRequest() {
		String url = APIProtocol.SHEZHEN_RESULT_MAIN_URL + "?mduuid=" + uuid;
		mHttpExecutor.executeGetRequest(url, ShezhenReportResponseBean.class,
				this, null);
	}

	/**
	 * Responses posted for other screens or with a nonzero status are ignored, and nothing is
	 * filled when data is null.
	 */
	public void onEventMainThread(ShezhenReportResponseBean t) {
		if (t == null || t.requestParams.posterClass != getClass()) {
			return;
		}
		if (t.status != 0) {
			return;
		}
		if (t.data != null) {
			tv_name.setText("姓名：" + t.data.uname);
			tv_sex.setText("性别：" + t.data.usex);
			tv_age.setText("年龄：" + t.data.unl);
			tv_date.setText(t.data.showjctime);
			tv_status.setText(t.data.result);
			grid_image.setAdapter(new ShezhenGridAdapter1(mContext, t.data.imgs));
			lv_content.setAdapter(new ReportResultListAdapter(mContext,
					t.data.fllist));
			lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// VIP status is read at tap time, so a payment that makes the user a VIP takes
					// effect on the next tap.
					if (VisitApp.mUserInfo.isIsvip()) {
						Intent intent = new Intent();
						intent.putExtra("uuid", uuid);
						// Rows 0, 1 and 2 open the three detail reports, each given the same uuid.
						switch (position) {
						case 0:
							intent.setClass(ShezhenReportActivity.this,
									ShexiangbianshiReportActivity.class);
							break;
						case 1:
							intent.setClass(ShezhenReportActivity.this,
									JiankangfenxiReportActivity.class);
							break;
						case 2:
							intent.setClass(ShezhenReportActivity.this,
									TiaolifanganReportActivity.class);
							break;
						default:
							break;
						}
						startActivity(intent);
					} else {
						VisitApp.getInstance().httpExecutor
								.executeGetRequest(
										APIProtocol.L_VIP_CENTER_VPRICE_LIST,
										VipPriceListResponseBean.class,
										ShezhenReportActivity.this, null);
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private PayVipDialog mPayVipDialog;

	/**
	 * 弹出购买Vip的窗口
	 */
	public void onEventMainThread(VipPriceListResponseBean t) {
		if (t == null || t.requestParams.posterClass != getClass()) {
			return;
		}
		if (t.status != 0) {
			return;
		}

		if (t.data == null || t.data.isEmpty()) {
			return;
		}
		// If building the dialog throws, the error is only printed and mPayVipDialog keeps its
		// previous value, while the coupon request below still runs.
		try {
			mPayVipDialog = new PayVipDialog.Builder(this).create(t.data);
			mPayVipDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The coupon count request is sent with showErrorTip set to false.
		ConfigOption option = new ConfigOption();
		option.showErrorTip = false;
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.L_COUPOUS_COUNT_ZHEKOU,
				ZhekouCountResponseBean.class, this, option);
	}

	/**
	 * 有无折扣券
	 */
	public void onEventMainThread(ZhekouCountResponseBean t) {
		if (t == null || t.requestParams.posterClass != getClass()) {
			return;
		}
		if (t.status != 0) {
			return;
		}
		// The count is passed to the dialog only when it is positive and a dialog exists.
		if ((t.data != null) && (t.data.coupouscount > 0)) {
			if (mPayVipDialog == null) {
				return;
			}
			mPayVipDialog.setCouponCount(t.data.coupouscount);
		}
	}

	/**
	 * No posterClass check is made here; any such event updates the current dialog.
	 */
	public void onEventMainThread(
			CouponListResponseBean.CouponListInternalResponseBean t) {
		if (mPayVipDialog == null) {
			return;
		}
		mPayVipDialog.setCouponInfo(t);
	}

	public void onEventMainThread(PaySuccessEvent t) {
		// Only a dialog that is currently showing is dismissed on payment success.
		if (mPayVipDialog == null || !mPayVipDialog.isShowing()) {
			return;
		}
		mPayVipDialog.dismiss();
	}
}
