/*
 * Shows a doctor's invitation, taken from a scanned result, to join a specialty clinic and lets
 * the current user accept it. onCreate binds the serializable "result" extra to the avatar and
 * text fields. The invite button POSTs a model built from that result and the logged-in user's
 * uid, turned into JSON and then Base64. The matching reply closes the screen with a toast when it
 * succeeds.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.ScanDocAddModel;
import com.rennevan.visit.http.requestBean.ScanDocAddSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.ScanResultInfoDocAddBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CircleImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class ScanResultDoctorAddActivity extends BaseActivity {
	TextView tv1;
	ScanResultInfoDocAddBean result;
	private Button invite_bt;
	private TextView tv0, tv2, tv3, tv4;
	private CircleImageView iv_headview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result_doc_add, "扫描结果");
		tv0 = (TextView) findViewById(R.id.tv_0);
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv4 = (TextView) findViewById(R.id.tv_4);
		invite_bt = (Button) findViewById(R.id.invite_bt);
		// The listener reads result, which is assigned further down in onCreate; a click can only
		// arrive after onCreate returns, so result is set by then.
		invite_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ScanDocAddModel scanDocAddModel = new ScanDocAddModel();
				scanDocAddModel.diskey = result.diskey;
				scanDocAddModel.patuid = VisitApp.getUserInfo().getUid();
				scanDocAddModel.docuid = result.docuid;
				// The model is turned into JSON, Base64-encoded with DEFAULT flags and sent as the
				// details field.
				String details = Base64.encodeToString(new Gson()
						.toJson(scanDocAddModel).getBytes(), Base64.DEFAULT);

				ScanDocAddSubmitRequestBean requestBean = new ScanDocAddSubmitRequestBean();
				requestBean.details = details;

				mHttpExecutor.executePostRequest(
						APIProtocol.TEAM_PAT_SCAN_DISADD_URL, requestBean,
						NewBaseResponseBean.class, ScanResultDoctorAddActivity.this, null);

			}
		});
		iv_headview = (CircleImageView) findViewById(R.id.iv_headview);
		result = (ScanResultInfoDocAddBean) getIntent().getSerializableExtra("result");
		String drealpath = result.drealpath;

		VisitApp.getInstance()
				.getFinalBitmap()
				.display(
						iv_headview,
						APIProtocol.MAP_URL1 + "?id=" + drealpath
								+ "&s=0&w=200&h=200", new BitmapDisplayConfig());

		tv1.setText(result.docname + " 邀请你加入");
		tv0.setText(result.hosname + "-" + result.depname);
		tv2.setText(result.disname + "专病门诊");
		// Shows the logged-in user's uid and name, the identity that the invite request will
		// submit.
		tv3.setText(VisitApp.getUserInfo().getUid());
		tv4.setText(VisitApp.getUserInfo().getName());
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass()
				|| !responseBean.requestParams.url
						.equals(APIProtocol.TEAM_PAT_SCAN_DISADD_URL)) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}

		ToastFactory.showToast(getApplicationContext(), "加入成功");

		finish();
	}
	

}
