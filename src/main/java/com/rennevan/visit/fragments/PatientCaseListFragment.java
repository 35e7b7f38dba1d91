/*
 * Shows one patient's case records as a pull-to-refresh list, ten records per page. onCreate reads
 * the patient and doctor ids from the hosting PatientDetailMainActivity and requests the first
 * page. Pulling down restarts from offset zero, and pulling up requests the page at the current
 * offset. Responses arrive through EventBus on the main thread, where they are filtered, merged
 * into mData and the offset advanced, so mStart is paging state shared by the request builders and
 * the event handler.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.PatientCaseAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.PatientCaseListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CaseDetailActivity;
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.PatientInfoDetailActivity;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PatientCaseListFragment extends BaseFragment {
	private PatientCaseAdapter mAdapter;
	/**
	 * The adapter is given this list by reference, so it is changed in place and the adapter
	 * notified rather than the list being replaced.
	 */
	private List<PatientCaseListResponseBean.PatientCaseListInternalResponseBean> mData = new ArrayList<PatientCaseListResponseBean.PatientCaseListInternalResponseBean>();
	private ListView listview;
	private String uid;
	private String bdocuid;
	/**
	 * Offset of the next page to request; it advances only after a page is appended.
	 */
	private int mStart;
	private static final int PAGE_SIZE = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registration_record1);
		// Registering before the first request means the reply has a subscriber; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		// The cast requires the host activity to be PatientDetailMainActivity; any other host
		// throws ClassCastException.
		uid = ((PatientDetailMainActivity)getActivity()).getUid();
		bdocuid = ((PatientDetailMainActivity)getActivity()).getBdocuid();
		initView();
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_REGISTRATION_SUCC_URL + "?start="
				+ mStart + "&size=" + PAGE_SIZE + "&patuid=" + uid + "&bdocuid=" + bdocuid,
				PatientCaseListResponseBean.class, PatientCaseListFragment.this, null);
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new PatientCaseAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position is reduced by one, treating list position 0 as a row before the first
				// data item, so the first case is at position 1.
				PatientCaseListResponseBean.PatientCaseListInternalResponseBean patientCaseListInternalResponseBean = mData.get(position - 1);
				Intent intent = new Intent(getActivity(), CaseDetailActivity.class);
				intent.putExtra("mdetailid", patientCaseListInternalResponseBean.id);
				startActivity(intent);
			}
		});
		findViewById(R.id.person_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PatientInfoDetailActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("bdocuid", bdocuid);
				startActivity(intent);
			}
		});
	}

	/**
	 * EventBus handler run on the main thread. Only replies posted for this fragment class with
	 * status 0 are used. Example: with mStart at 0 and ten items arriving, the list is cleared and
	 * refilled, mStart becomes 10, and the next pull-up asks for start=10.
	 */
	public void onEventMainThread(PatientCaseListResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != PatientCaseListFragment.this.getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		// A null or empty first page shows a no-cases toast and leaves the list untouched; an
		// empty later page falls through.
		if ((responseBean.data == null || responseBean.data.isEmpty()) && mStart == 0) {
			ToastFactory.showToast(getActivity(), "还没有病例");
			return;
		}
		if (responseBean.data == null) {
			return;
		}
		// Clearing only at offset 0 makes a pull-down replace the list while pull-up pages append.
		if (mStart == 0) {
			mData.clear();
		}
		mData.addAll(responseBean.data);
		mAdapter.notifyDataSetChanged();
		mStart += PAGE_SIZE;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting the offset makes the handler treat the reply as a fresh first page.
			mStart = 0;
			VisitApp
					.getInstance()
					.httpExecutor
					.executeGetRequest(
							APIProtocol.DOC_MY_PATIENT_REGISTRATION_SUCC_URL + "?start=" + mStart + "&size="
									+ PAGE_SIZE + "&patuid=" + uid + "&bdocuid=" + bdocuid,
							PatientCaseListResponseBean.class, PatientCaseListFragment.this, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Uses mStart as already advanced by the last handled page.
			VisitApp
					.getInstance()
					.httpExecutor
					.executeGetRequest(
							APIProtocol.DOC_MY_PATIENT_REGISTRATION_SUCC_URL + "?start=" + mStart + "&size="
									+ PAGE_SIZE + "&patuid=" + uid + "&bdocuid=" + bdocuid,
							PatientCaseListResponseBean.class, PatientCaseListFragment.this, null);
		}
	}

}
