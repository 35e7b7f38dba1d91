/*
 * Edits the patient's allergy note, past-illness note and chosen living habits. Loading is
 * chained: onCreate requests the habit catalogue, and only its reply calls getUserInfo. That
 * second reply fills the two text fields and ticks catalogue rows whose lhkey matches a saved
 * habit. Tapping a row toggles its isChecked flag and keeps mSelectList in step. The save button
 * turns the selected habits into JSON with Gson, Base64-encodes it and posts it with the trimmed
 * texts. On success the screen broadcasts a UserinfoRefreshEvent and closes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.adapters.LhabitSelectAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.UserinfoRefreshEvent;
import com.rennevan.visit.http.requestBean.HabitEditSubmitBean;
import com.rennevan.visit.http.requestBean.HealthEditSaveRequestBean;
import com.rennevan.visit.http.requestBean.HealthEditSubmitBean;
import com.rennevan.visit.http.responseBean.LhabitListResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean.Lhabits;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HealthInfoEditActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listview2;

	private EditText content_gms_et;
	private EditText content_jwbs_et;

	/** 生活习惯列表 **/
	private List<Lhabits> mPositionDetailList = new ArrayList<Lhabits>();
	/** 已选择习惯列表 **/
	private List<Lhabits> mSelectList = new ArrayList<Lhabits>();

	private LhabitSelectAdapter mPositionDetailSelectAdapter;
	private UserInfoResponseBean.UserInfoInternBean mUserbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_health_info_edit, "编辑资料");
		initView();
		addListener();
		// 获取生活习惯列表
		mHttpExecutor.executeGetRequest(APIProtocol.LHABITS_GET_URL, LhabitListResponseBean.class, HealthInfoEditActivity.this, null);
	}

	private void getUserInfo() {
		String uid = VisitApp.getInstance().getUserInfo().getUid();
		// Uses the app-wide executor instead of mHttpExecutor, but this activity is still the
		// poster, so the reply passes the class check below.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid=" + uid, UserInfoResponseBean.class, this, null);
	}

	public void onEventMainThread(UserInfoResponseBean responseBean) {
		if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		if (responseBean.data != null) {

			mUserbean = responseBean.data;

			content_gms_et.setText(mUserbean.allergy);
			content_jwbs_et.setText(mUserbean.hisdis);

			// A saved habit with no matching catalogue key stays in this list without any row, and
			// is still submitted on save.
			mSelectList.addAll(responseBean.data.lhabits);
			for (UserInfoResponseBean.Lhabits patientDialogCheck : mPositionDetailList) {
				for (UserInfoResponseBean.Lhabits selectTreat : mSelectList) {
					if (selectTreat.lhkey.equals(patientDialogCheck.lhkey)) {
						// The break stops at the first match, since one hit is enough to tick the
						// row.
						patientDialogCheck.isChecked = true;
						break;
					}
				}
			}
			mPositionDetailSelectAdapter.notifyDataSetChanged();
		}

	}

	public void onEventMainThread(LhabitListResponseBean responseBean) {
		if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		if (responseBean.data != null) {
			mPositionDetailList.addAll(responseBean.data);
			mPositionDetailSelectAdapter.notifyDataSetChanged();
			getUserInfo();
		}

	}

	private void initView() {
		listview2 = (ListView) findViewById(R.id.listview2);
		content_gms_et = (EditText) findViewById(R.id.content_gms_et);
		content_jwbs_et = (EditText) findViewById(R.id.content_jwbs_et);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("保存");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				HealthEditSubmitBean healthEditSubmitBean = new HealthEditSubmitBean();

				List<HabitEditSubmitBean> lhabits = new ArrayList<HabitEditSubmitBean>();

				// Only lhkey and lhname are copied, so the isChecked flag and any other fields of
				// Lhabits stay out of the JSON.
				for (Lhabits lhabitResponseBean : mSelectList) {
					HabitEditSubmitBean habitEditSubmitBean = new HabitEditSubmitBean();
					habitEditSubmitBean.lhkey = lhabitResponseBean.lhkey;
					habitEditSubmitBean.lhname = lhabitResponseBean.lhname;
					lhabits.add(habitEditSubmitBean);
				}
				healthEditSubmitBean.lhabits = lhabits;

				Gson gson = new Gson();
				String lhabitsJson = gson.toJson(healthEditSubmitBean);

				HealthEditSaveRequestBean requestBean = new HealthEditSaveRequestBean();
				// Base64.DEFAULT breaks the output into 76-character lines ending in newlines, so
				// the posted value carries those line breaks.
				requestBean.lhabits = Base64.encodeToString(lhabitsJson.getBytes(), Base64.DEFAULT);

				requestBean.allergy = content_gms_et.getText().toString().trim();
				requestBean.hisdis = content_jwbs_et.getText().toString().trim();

				mHttpExecutor.executePostRequest(APIProtocol.PATIENT_UPDATE_AHLH_URL, requestBean, NewBaseResponseBean.class, HealthInfoEditActivity.this, null);

			}
		});
	}

	/**
	 * 通用post请求成功接口
	 */
	public void onEventMainThread(NewBaseResponseBean bean) {
		if (bean == null || bean.requestParams.posterClass != getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		// Only the save request closes the screen; any other successful post from this activity
		// does nothing here.
		if (APIProtocol.PATIENT_UPDATE_AHLH_URL.equals(bean.requestParams.url)) {
			ToastFactory.showToast(getApplicationContext(), "更新成功");
			EventBus.getDefault().post(new UserinfoRefreshEvent());
			finish();
		}

	}

	private void addListener() {
		// This must run after initView, which sets listview2, and before either reply arrives,
		// because both reply handlers refresh this adapter.
		mPositionDetailSelectAdapter = new LhabitSelectAdapter(mContext, mPositionDetailList);
		listview2.setAdapter(mPositionDetailSelectAdapter);
		listview2.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.listview2) {
			Lhabits lhabitResponseBean = mPositionDetailList.get(position);
			if (lhabitResponseBean.isChecked) {
				lhabitResponseBean.isChecked = false;
				for (Lhabits lhabit : mSelectList) {
					if (lhabit.lhkey.equals(lhabitResponseBean.lhkey)) {
						// The break right after remove ends the for-each before its iterator moves
						// again, which could otherwise throw ConcurrentModificationException.
						mSelectList.remove(lhabit);
						break;
					}
				}
			} else {
				lhabitResponseBean.isChecked = true;
				// The row object itself is added, so a later untick finds it by key just like a
				// saved entry.
				mSelectList.add(lhabitResponseBean);
			}
			mPositionDetailSelectAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
