/*
 * Shows the answer versions stored for one chapter and opens the question list for the version the
 * user taps. onCreate reads its four extras, builds the list, then posts a request whose JSON body
 * is Base64 wrapped. The reply comes back as an event to onEventMainThread, which refills mData in
 * place so the adapter redraws, and a pull-down sends the same request again.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.HistoryAnwertVersionListAdapter;
import com.lannevo.zyzk.http.requestbean.Base64RequestBean;
import com.lannevo.zyzk.http.responsebean.CuotiAnswerVersionListResponseBean;
import com.lannevo.zyzk.model.QuestionListRequestModel;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryAnswerVersionSelectActivity extends BaseActivity {

	private String kuuid;
	private String kmuuid;
	private String cpname;
	private String cpuuid;
	
	private ListView doctor_listview;
	
	/**
	 * The adapter holds this same list object, so it is cleared and refilled rather than replaced;
	 * assigning a new list would leave the adapter showing the old rows.
	 */
	private List<CuotiAnswerVersionListResponseBean.CuotiAnswerVersionListInternalResponseBean> mData = new ArrayList<CuotiAnswerVersionListResponseBean.CuotiAnswerVersionListInternalResponseBean>();
	private HistoryAnwertVersionListAdapter mAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kuuid = getIntent().getStringExtra("kuuid");
		kmuuid = getIntent().getStringExtra("kmuuid");
		cpname = getIntent().getStringExtra("cpname");
		cpuuid = getIntent().getStringExtra("cpuuid");
		
		setContentView(R.layout.fragment_doctor_all, cpname);
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pull-from-start is enabled, so onPullUpToRefresh is never called.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new HistoryAnwertVersionListAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list puts a header row ahead of the data, so the tapped
				// position is one more than the mData index: position 1 reads mData.get(0).
				CuotiAnswerVersionListResponseBean.CuotiAnswerVersionListInternalResponseBean data = mData.get(position-1);
				Intent intent = new Intent(HistoryAnswerVersionSelectActivity.this, TikuQuestionListActivity.class);
				intent.putExtra("kuuid", kuuid);
				intent.putExtra("kmuuid", kmuuid);
				// cpuuid and zduuid come from the tapped row, while cpname is the one this screen
				// was opened with; from is always 3.
				intent.putExtra("cpuuid", data.cpuuid);
				intent.putExtra("cpname", cpname);
				intent.putExtra("zduuid", data.uuid);
				intent.putExtra("from", 3);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		QuestionListRequestModel reqModel = new QuestionListRequestModel();
		reqModel.cpuuid = cpuuid; // 章uuid
		reqModel.kmuuid = kmuuid;
		reqModel.kuuid = kuuid;
		// Gson skips null fields by default. The JSON bytes are Base64 encoded with DEFAULT flags,
		// which insert line breaks, and the result becomes the bean's detail field.
		String jsonStr = new Gson().toJson(reqModel);
		String postData = Base64.encodeToString((jsonStr.getBytes()),
				Base64.DEFAULT);
		Base64RequestBean request = new Base64RequestBean();
		request.detail = postData;
		// Nothing is returned here; passing this as the poster lets onEventMainThread recognise
		// its own reply.
		mHttpExecutor.executePostRequest(
				APIProtocol.L_TIKU_ZUODA_HISTORY_ANSWER_VERSION_LIST_URL,
				request,
				CuotiAnswerVersionListResponseBean.class,
				this, null
				);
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
	 * A reply is applied only if it was posted for this class, has status 0 and carries a
	 * non-empty list. In any other case, including replies of this bean type posted by other
	 * screens, the rows on screen stay as they are.
	 */
	public void onEventMainThread(CuotiAnswerVersionListResponseBean eventRespBean) {
		if (eventRespBean != null
				&& eventRespBean.requestParams.posterClass == getClass()) {
			if (eventRespBean.status == 0) {
				List<CuotiAnswerVersionListResponseBean.CuotiAnswerVersionListInternalResponseBean> data = eventRespBean.data;
				if (data != null && !data.isEmpty()) {
					mData.clear();
					mData.addAll(data); 
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
