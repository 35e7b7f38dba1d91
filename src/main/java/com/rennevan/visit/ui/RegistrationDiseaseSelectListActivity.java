/*
 * Lists the diseases returned for the doctor in docuid so a patient can pick one while booking.
 * onCreate reads docuid, reg_time_id and oid, and fetches the list only when docuid is non-empty.
 * The reply is appended to selectList, the same list the adapter was built on, so
 * notifyDataSetChanged is enough to redraw. Tapping a row forwards the three extras plus that
 * row's diskey to RegistrationInfoEditActivity, and an EndRegistrationEvent closes this screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.RegistrationDiseaseSelectListAdapter;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.responseBean.RegistrationDiseaseSelectResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;

/**
 * 预约界面选择疾病列表activity
 * 
 */
public class RegistrationDiseaseSelectListActivity extends BaseActivity
                                               implements AdapterView.OnItemClickListener{
	String docuid;
	int reg_time_id;
	String oid;
	private ListView mListView;
	private RegistrationDiseaseSelectListAdapter mAdapter;
	private ArrayList<RegistrationDiseaseSelectResponseBean.RegistrationDiseaseSelectInternResponseBean>
	               selectList = new ArrayList<RegistrationDiseaseSelectResponseBean.RegistrationDiseaseSelectInternResponseBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selectlist_activity, "选择疾病名称");
		initView();
		docuid = getIntent().getStringExtra("docuid");
		// reg_time_id defaults to 0 when the extra is missing.
		reg_time_id = getIntent().getIntExtra("reg_time_id", 0);
		oid = getIntent().getStringExtra("oid");
		if(!TextUtils.isEmpty(docuid)){
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_ADAPT_DIS_URL + "?docuid=" + docuid, RegistrationDiseaseSelectResponseBean.class, this, null);
		}
	}
	private void initView() {
		mListView = (ListView) findViewById(R.id.select_list);
		mListView.setOnItemClickListener(this);
		mAdapter = new RegistrationDiseaseSelectListAdapter(this, selectList);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * 数据请求返回
	 * @param event
	 */
	public void onEventMainThread(RegistrationDiseaseSelectResponseBean event){
		// Responses posted by other screens are ignored. This handler checks the poster class
		// and skips null data, but does not check status.
		if(event.requestParams.posterClass != this.getClass()){
			return;
		}
		if(event.data != null){
			selectList.addAll(event.data);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes selectList directly, which holds because the adapter shows that same
		// list in order.
		RegistrationDiseaseSelectResponseBean.RegistrationDiseaseSelectInternResponseBean disInfo = selectList.get(position);
		Intent registrationIntent = new Intent(this,RegistrationInfoEditActivity.class);
		registrationIntent.putExtra("docuid", docuid);
		registrationIntent.putExtra("diskey", disInfo.diskey);
		registrationIntent.putExtra("reg_time_id", reg_time_id);
		registrationIntent.putExtra("oid", oid);
		startActivity(registrationIntent);
	}
	
	public void onEventMainThread(EndRegistrationEvent event){
		finish();
	}
	
}
