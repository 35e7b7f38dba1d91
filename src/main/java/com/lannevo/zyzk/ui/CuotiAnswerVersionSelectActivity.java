/*
 * Loads a list of entries for the kuuid, kmuuid and cpuuid passed in the intent, and opens
 * TikuQuestionListActivity for the tapped entry. The three ids go into a QuestionListRequestModel,
 * which is serialised by Gson, Base64-encoded and sent as the single detail field of a POST. The
 * reply replaces the list only when it is non-empty. Pulling down repeats the same request.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CuotiAnwertVersionListAdapter;
import com.lannevo.zyzk.http.requestbean.Base64RequestBean;
import com.lannevo.zyzk.http.responsebean.CuotiAnswerVersionListResponseBean;
import com.lannevo.zyzk.http.responsebean.CuotiAnswerVersionListResponseBean.CuotiAnswerVersionListInternalResponseBean;
import com.lannevo.zyzk.model.QuestionListRequestModel;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CuotiAnswerVersionSelectActivity extends BaseActivity{
	
	private ListView doctor_listview;
	private CuotiAnwertVersionListAdapter mAdapter;
	private List<CuotiAnswerVersionListInternalResponseBean> mData = new ArrayList<CuotiAnswerVersionListInternalResponseBean>();
	//题库uuid
	private String kuuid,kmuuid,cpuuid,cpname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All four extras are read before setContentView because cpname becomes the screen title.
		kuuid=getIntent().getStringExtra("kuuid");
		kmuuid=getIntent().getStringExtra("kmuuid");
		cpname=getIntent().getStringExtra("cpname");
		cpuuid=getIntent().getStringExtra("cpuuid");
		
		setContentView(R.layout.fragment_doctor_all,cpname);
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new CuotiAnwertVersionListAdapter(CuotiAnswerVersionSelectActivity.this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted by one to skip the pull-to-refresh header row.
				CuotiAnswerVersionListInternalResponseBean b=mData.get(position-1);
				Intent intent = new Intent(CuotiAnswerVersionSelectActivity.this, TikuQuestionListActivity.class);
				intent.putExtra("kuuid", kuuid);
				intent.putExtra("kmuuid", kmuuid);
				// cpuuid and zduuid come from the tapped entry. kuuid, kmuuid and cpname are
				// passed through from this screen's own intent, and from is fixed at 1.
				intent.putExtra("cpuuid", b.cpuuid);
				intent.putExtra("cpname", cpname);
				intent.putExtra("zduuid", b.uuid);
				intent.putExtra("from", 1);
				CuotiAnswerVersionSelectActivity.this.startActivity(intent);
			}
		});

	}
	
	/**
	 * @Description 请求元数据
	 */
	private void postRequest() {
			QuestionListRequestModel q = new QuestionListRequestModel();
			q.cpuuid=cpuuid;
			q.kmuuid=kmuuid;
			q.kuuid=kuuid;
			
			String content=new Gson().toJson(q);
			// Base64.DEFAULT line-wraps long output, and getBytes uses the platform default
			// charset.
			String cc= android.util.Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
			Base64RequestBean b=new Base64RequestBean();
			b.detail=cc;
			// The reply comes back as a CuotiAnswerVersionListResponseBean event, handled below.
			mHttpExecutor.executePostRequest(APIProtocol.L_TIKU_CUOTI_ANSWER_VERSION_LIST_URL, b, CuotiAnswerVersionListResponseBean.class, this, null);
	}

	public void onEventMainThread(CuotiAnswerVersionListResponseBean bean) {
		if(bean==null||bean.requestParams.posterClass!=getClass()){
			return;
		}
		
		if(bean.status!=0){
			return;
		}
		
		// A null or empty list keeps the rows already shown. A failed status or a reply meant for
		// another screen is ignored.
		if(bean.data!=null&&!bean.data.isEmpty()){
			mData.clear();
			mData.addAll(bean.data);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
			
		}

		/**
		 * Left empty; with the mode set to pull from start only, refreshes come from pull-down.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			
			
		}

		
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

}
