/*
 * Shows the diseases for one hospital and department as a multi-select list and sends the
 * selection back when the user presses back. onCreate requests the list only when both keys are
 * present. The response is appended to a list that the adapter shares. Each tap flips an item's
 * isChecked flag and keeps mSelectList in step. onBackPressed posts a DocSelectDiseaseEvent
 * carrying the selected items.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.DiseaseSelectListAdapter;
import com.rennevan.visit.eventbus.DocSelectDiseaseEvent;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DoctorDiseaseSelectListActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {

	/**
	 * The adapter holds this same list instance, so changes here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<DiseaseListResponseBean.DiseaseItemResponseBean> list = new ArrayList<DiseaseListResponseBean.DiseaseItemResponseBean>();	
	private ListView mListView;
	private DiseaseSelectListAdapter mAdapter;
	/**
	 * Items appear in the order they were tapped, not in list order.
	 */
	private List<DiseaseListResponseBean.DiseaseItemResponseBean> mSelectList=new ArrayList<DiseaseListResponseBean.DiseaseItemResponseBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selectlist_activity, "擅长领域－可多选");
		initView();
		String dKey=getIntent().getStringExtra("dKey");
		String hKey=getIntent().getStringExtra("hKey");
		// If either key is missing, nothing is requested and the list stays empty.
		if(!TextUtils.isEmpty(dKey)&&!TextUtils.isEmpty(hKey)){
			mHttpExecutor.executeGetRequest(
					APIProtocol.GET_DISEASE_LIST +
							"?hoskey=" +hKey+
							"&depkey=" +dKey,
							DiseaseListResponseBean.class, this, null);
		}
	}

	
	private void initView(){
		mListView = (ListView) findViewById(R.id.select_list);
		mListView.setOnItemClickListener(this);
		mAdapter = new DiseaseSelectListAdapter(this, list);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		DiseaseListResponseBean.DiseaseItemResponseBean bean=list.get(index);
		// bean is the same object as list.get(index). remove finds it by equals, which is identity
		// unless the bean class overrides it.
		if(bean.isChecked){
			list.get(index).isChecked=false;
			mSelectList.remove(bean);
		}else{
			list.get(index).isChecked=true;
			mSelectList.add(bean);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	
	public void onEventMainThread(final DiseaseListResponseBean response) {
		// Only the poster class is checked, and a response without data adds nothing. Every
		// response is appended, so a second response adds its items again.
		if (response.requestParams.posterClass != getClass())
			return;

		if (response.data != null)
			list.addAll(response.data);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		//将选择的项传回去
		DocSelectDiseaseEvent ev=new DocSelectDiseaseEvent();
		// The event carries this list itself, not a copy; with nothing selected the list is empty.
		ev.data=mSelectList;
		EventBus.getDefault().post(ev);
		// The event is posted before super finishes the screen.
		super.onBackPressed();
	}
}
