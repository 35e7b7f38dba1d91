/*
 * Lets the user pick a department of the hospital whose key arrives in the "hKey" extra. The list
 * is requested once in onCreate and filled by the reply handler. A tapped item is posted on the
 * default EventBus just before the screen closes, so the caller receives the choice as an event
 * rather than as an activity result.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.DepartmentSelectListAdapter;
import com.rennevan.visit.http.responseBean.DepartmentListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 医生的科室选择
 */
public class DepartmentSelectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private DepartmentSelectListAdapter mAdapter;
	private ArrayList<DepartmentListResponseBean.DepartmentItemResponseBean> selectList = new ArrayList<DepartmentListResponseBean.DepartmentItemResponseBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selectlist_activity,"选择科室");
		initView();
		String hosKey = getIntent().getStringExtra("hKey");
		
		// Without a hospital key no request is sent, and the list stays empty.
		if(!TextUtils.isEmpty(hosKey))
		{
			mHttpExecutor.executeGetRequest(APIProtocol.GET_DEPARTMENT_LIST+"?hoskey="+hosKey, DepartmentListResponseBean.class, DepartmentSelectListActivity.this, null);
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.select_list);
		mListView.setOnItemClickListener(this);
		mAdapter=new DepartmentSelectListAdapter(DepartmentSelectListActivity.this,selectList);
		mListView.setAdapter(mAdapter);					
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		DepartmentListResponseBean.DepartmentItemResponseBean item = selectList.get(position);
		// The item object itself is the event, so subscribers must listen for
		// DepartmentItemResponseBean.
		EventBus.getDefault().post(item);
		finish();
	}
	
	public void onEventMainThread(DepartmentListResponseBean response)
	{
		// This handler dereferences the response without checking it, so it relies on non-null
		// requestParams; a response without data adds nothing.
		if(response.requestParams.posterClass != getClass())
		{
			return;
		}
		
		if(response.data != null)
		{
			// Results are appended, not replaced; only this reply fills the list.
			selectList.addAll(response.data);
		}
		
		mAdapter.notifyDataSetChanged();
		
	}
	

}
