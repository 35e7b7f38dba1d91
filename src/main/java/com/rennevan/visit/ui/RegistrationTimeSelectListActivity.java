/*
 * Shows a doctor's bookable registration time slots under a header holding the doctor's
 * registration notice, then sends the patient on to choose a disease for the picked slot. onCreate
 * reads the "uid" extra and fires two GET requests, one for the notice and one for the slots.
 * Their replies arrive through the onEventMainThread overloads, and each overload drops replies
 * posted by another class. Tapping a slot stores it and sends a pre-check request, whose reply
 * either opens a warning dialog or goes straight to RegistrationDiseaseSelectListActivity. An
 * EndRegistrationEvent closes the screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.RegistrationTimeSelectListAdapter;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.responseBean.RegistrationIntroResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationNumCheckResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationTimeSelectResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationTimeSelectResponseBean.RegistrationTimeSelectInternResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog;

import java.util.ArrayList;

/**
 * 挂号时间选择列表
 * 
 */
public class RegistrationTimeSelectListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mListView;
	private TextView descTv, titleTv;
	private RegistrationTimeSelectListAdapter mAdapter;
	/**
	 * Backs the adapter. The header view takes ListView position 0, so a tapped position maps to
	 * index position - 1 here.
	 */
	private ArrayList<RegistrationTimeSelectInternResponseBean> selectList = new ArrayList<RegistrationTimeSelectInternResponseBean>();
	private String docuid;
	private int mStart = 0;
	private final int PAGE_SIZE = 100;
	/**
	 * Set together with selectedPosition in onItemClick, so both name the same slot. The check
	 * reply reads this field, and the dialog's continue button reads selectList at
	 * selectedPosition.
	 */
	private RegistrationTimeSelectInternResponseBean selectedRegistrationTimeSelectInternResponseBean;
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selectlist_activity, "请选择挂号时间");
		docuid = getIntent().getStringExtra("uid");
		initView();
		initHeaderView();
		addListener();

		// 医生挂号时间说明
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_DISGH_DECRIPTION_URL
				+ "?docuid=" + docuid, RegistrationIntroResponseBean.class,
				this, null);

		// Only this one page is requested, from offset 0 with at most 100 slots, and its items are
		// appended to selectList rather than replacing it.
		mHttpExecutor.executeGetRequest(APIProtocol.REGISTRATION_TIME_INFO
				+ "?start=" + mStart + "&size=" + PAGE_SIZE + "&docuid="
				+ docuid, RegistrationTimeSelectResponseBean.class, this, null);

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.select_list);
		mListView.setOnItemClickListener(this);
		mAdapter = new RegistrationTimeSelectListAdapter(this, selectList);
		// The right title text is the entry point to ProcessActivity, wired in addListener and
		// handled in onClick.
		title_right_tv.setText(getString(R.string.title_process));
		title_right_tv.setVisibility(View.VISIBLE);

	}

	private void initHeaderView() {
		View headerView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_registration_intro, null);
		descTv = (TextView) headerView.findViewById(R.id.tv_desc_intro);
		titleTv = (TextView) headerView.findViewById(R.id.tv_title_intro);
		// The header is added before setAdapter is called below; older Android ListView versions
		// throw if a header is added after an adapter is set.
		mListView.addHeaderView(headerView);

		// 这一步很重要
		mListView.setAdapter(mAdapter);

	}

	private void addListener() {
		title_right_tv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv_base:
			startActivity(new Intent(mContext, ProcessActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the intro header and is ignored. Tapping position 3, for example, picks
		// selectList index 2.
		if (position < 1) {
			return;
		}

		selectedRegistrationTimeSelectInternResponseBean = selectList
				.get(position - 1);
		selectedPosition = position - 1;
		
		// 请求挂号前的检查
		mHttpExecutor.executeGetRequest(APIProtocol.GH_CHECK_URL + "?disid=" + selectedRegistrationTimeSelectInternResponseBean.id,
				RegistrationNumCheckResponseBean.class, this,
				null);
		
	}
	
	/**
	 * 显示总号源数的提醒
	 */
	private void showRegistrationNumTipsDialog(String tips) {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle("提示");
			dialog.setMessage(tips);
			// "选择其他" only closes the dialog so another slot can be tapped. "继续挂号" proceeds with
			// the slot stored at selectedPosition.
			dialog.setPositiveButton("选择其他", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("继续挂号", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// 挂号流程
					RegistrationTimeSelectInternResponseBean  tmpRegistrationTimeSelectInternResponseBean= selectList
							.get(selectedPosition);
					Intent intent = new Intent(
							RegistrationTimeSelectListActivity.this,
							RegistrationDiseaseSelectListActivity.class);
					intent.putExtra("docuid", docuid);
					intent.putExtra("reg_time_id", tmpRegistrationTimeSelectInternResponseBean.id);
					startActivity(intent);
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onEventMainThread(RegistrationNumCheckResponseBean responseBean) {
		// Replies go out to every subscriber, so a reply posted for another screen is ignored
		// here.
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}

		if (responseBean.status != 0) {
			return;
		}

		if (responseBean.data == null) {
			return;
		}
		 
		// A non-empty descs means the server has a notice about this slot, and the user must
		// confirm it in the dialog first; otherwise the flow continues at once. Both paths pass
		// docuid and the slot id as reg_time_id.
		if (!TextUtils.isEmpty(responseBean.data.descs)) {
			showRegistrationNumTipsDialog(responseBean.data.descs);
		} else {
			Intent intent = new Intent(this,
					RegistrationDiseaseSelectListActivity.class);
			intent.putExtra("docuid", docuid);
			intent.putExtra("reg_time_id", selectedRegistrationTimeSelectInternResponseBean.id);
			startActivity(intent);
		}
		
	}

	public void onEventMainThread(RegistrationTimeSelectResponseBean responseBean) {
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}

		if (responseBean.status != 0) {
			return;
		}

		// No slots means a toast is shown and the list stays showing only the header.
		if (responseBean.data == null || responseBean.data.isEmpty()) {
			ToastFactory.showToast(RegistrationTimeSelectListActivity.this,
					"抱歉,这位大夫目前没有挂号资源");
			return;
		}

		selectList.addAll(responseBean.data);

		mAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(RegistrationIntroResponseBean responseBean) {
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}

		if (responseBean.status != 0) {
			return;
		}

		// Fills the header views created in initHeaderView once the notice request succeeds.
		descTv.setText(responseBean.data.descs);
		titleTv.setText("预约挂号声明");
	}

	/**
	 * 挂号页面终止
	 */
	public void onEventMainThread(EndRegistrationEvent event) {
		// Closes this screen whenever an EndRegistrationEvent is delivered, whatever its sender.
		finish();
	}
}
