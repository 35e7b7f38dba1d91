/*
 * Lets the user pick one job title from a list fetched from the server and passes the choice back
 * over EventBus. onCreate builds the list and sends a GET request. The reply arrives in
 * onEventMainThread and fills selectList, which the adapter shares. A tap posts the chosen bean
 * and closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.DocPositionSelectListAdapter;
import com.rennevan.visit.http.responseBean.DocPositionListResponseBean;
import com.rennevan.visit.http.responseBean.DocPositionListResponseBean.DocPositionListInternResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DocPositionSelectListActivity extends BaseActivity implements
		OnItemClickListener {

	private ListView mListView;
	private DocPositionSelectListAdapter mAdapter;
	private ArrayList<DocPositionListInternResponseBean> selectList = new ArrayList<DocPositionListInternResponseBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selectlist_activity, "选择职称");

		initView();

		mHttpExecutor.executeGetRequest(APIProtocol.DOCPOSITION_LIST,
				DocPositionListResponseBean.class, this, null);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.select_list);
		mListView.setOnItemClickListener(this);
		mAdapter = new DocPositionSelectListAdapter(this, selectList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DocPositionListInternResponseBean docPositionBean = selectList
				.get(position);

		// Any subscriber to this bean type receives the pick. It is posted before finish, so the
		// event is already out when the screen closes.
		EventBus.getDefault().post(docPositionBean);	
		
		this.finish();

	}

	public void onEventMainThread(DocPositionListResponseBean responeBean) {
		// Every subscribed screen receives each DocPositionListResponseBean, so replies requested
		// by another class are ignored here.
		if (responeBean.requestParams.posterClass != this.getClass()) {
			return;
		}

		if (responeBean.data != null) {
			// Rows are appended, not replaced, so a second reply adds to the rows already shown.
			selectList.addAll(responeBean.data);
		}
		mAdapter.notifyDataSetChanged();
	}
}
