/*
 * Shows a paged list of case records for the patient given by the host activity's uid and bdocuid.
 * onCreate builds the view, registers with EventBus and asks for the first page. Each
 * BlListResponseBean reply either replaces the list when mStart is 0 or is appended, and mStart
 * then moves on by PAGE_SIZE. Pull-down and AddCaseEvent restart from offset 0, pull-up fetches
 * the next offset, and tapping a row opens that record's preview.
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
import com.rennevan.visit.adapters.BlglListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.AddCaseEvent;
import com.rennevan.visit.http.responseBean.BlListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CasePreviewActivity;
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.PatientInfoDetailActivity;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BlglFragment extends BaseFragment implements View.OnClickListener {
	private static final int PAGE_SIZE = 10;
	private ListView listview;
	private List<BlListResponseBean.BlListInternalResponseBean> mData = new ArrayList<BlListResponseBean.BlListInternalResponseBean>();
	private BlglListAdapter mAdapter;
	/**
	 * Offset of the next page to request; when it is 0, the next reply replaces mData.
	 */
	private int mStart;
	private String bdocuid;
	private String uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor1);
		// The host must be a PatientDetailMainActivity, or this cast throws ClassCastException.
		uid = ((PatientDetailMainActivity) getActivity()).getUid();
		bdocuid = ((PatientDetailMainActivity) getActivity()).getBdocuid();
		// Registered before the first request so the reply handler is subscribed; onDestroy undoes
		// this.
		EventBus.getDefault().register(this);
		initView();
		postRequest();
	}

	private void initView() {
		findViewById(R.id.topLayout).setVisibility(View.GONE);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new BlglListAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list puts a header row at position 0, so position 1 maps to
				// mData index 0.
				BlListResponseBean.BlListInternalResponseBean bean = mData.get(position - 1);
				Intent intent = new Intent(getActivity(), CasePreviewActivity.class);
				intent.putExtra("mdetailid", bean.mdetailid);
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

	private void postRequest() {
		// For example, with mStart 10 the query reads start=10&size=10, followed by patuid and
		// bdocuid; the reply is handled in onEventMainThread(BlListResponseBean).
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.TEAM_DOC_GET_BL_LIST_URL + "?start=" + mStart
						+ "&size=" + PAGE_SIZE + "&patuid=" + uid
						+ "&bdocuid=" + bdocuid, BlListResponseBean.class,
				this, null);
	}

	public void onEventMainThread(BlListResponseBean bean) {
		if (bean == null) {
			return;
		}
		// Drops replies to requests posted by other classes, and any reply whose status is not 0.
		if (bean.requestParams.posterClass != getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		// An empty first page shows a toast and clears the list, and mStart stays at 0.
		if ((bean.data == null || bean.data.isEmpty()) && mStart == 0) {
			ToastFactory.showToast(getActivity(), "\u6682\u65e0\u5185\u5bb9");
			mData.clear();
			mAdapter.notifyDataSetChanged();
			return;
		}
		if (mStart == 0) {
			mData.clear();
		}
		// An empty later page adds nothing, yet mStart still grows, for example from 20 to 30.
		if (bean.data != null) {
			mData.addAll(bean.data);
		}
		mAdapter.notifyDataSetChanged();
		mStart += PAGE_SIZE;
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reset to 0 so the reply replaces the list instead of being appended.
			mStart = 0;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			postRequest();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	public void onEventMainThread(AddCaseEvent event){
		// A newly added case triggers a reload from the first page.
		mStart = 0;
		postRequest();
	}

}
