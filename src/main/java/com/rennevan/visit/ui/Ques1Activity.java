/*
 * Step 1 of 7 of a patient registration questionnaire: choosing the disease being registered for.
 * onCreate fetches the diseases the doctor handles, and once that list arrives the handler fetches
 * any saved registration for the inherited oid so the earlier choice can be pre-checked. Tapping a
 * row single-selects it. The next button posts a create request with the chosen diskey, and only
 * that post's success opens Ques2Activity with oid and docuid. Every response handler ignores
 * beans posted by other classes or carrying a nonzero status. An EndRegistrationEvent finishes the
 * screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.RegistrationDiseaseSelectListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.RegistrationCreateRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationDiseaseSelectResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationDiseaseSelectResponseBean.RegistrationDiseaseSelectInternResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;

public class Ques1Activity extends QuesBaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView mListView;
	private ArrayList<RegistrationDiseaseSelectInternResponseBean> selectList = new ArrayList<>();
	private RegistrationDiseaseSelectListAdapter mAdapter;
	/**
	 * The single selected disease. onItemClick unchecks the previous item before checking a new
	 * one.
	 */
	private RegistrationDiseaseSelectInternResponseBean mRegistrationDiseaseSelectInternResponseBean;
	
	private Button btn_next;
	String docuid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_ques1, "所属疾病");
		
		initView();
		docuid = getIntent().getStringExtra("docuid");
		
		// With an empty docuid no list is requested, so the list stays empty and next only shows
		// the selection toast.
		if(!TextUtils.isEmpty(docuid)){
			mHttpExecutor.executeGetRequest(APIProtocol.DOC_ADAPT_DIS_URL+"?docuid="+docuid, RegistrationDiseaseSelectResponseBean.class, this, null);
		}
	}
	
	private void initView() {
		mListView = (ListView) findViewById(R.id.select_list);
		mListView.setOnItemClickListener(this);
		mAdapter = new RegistrationDiseaseSelectListAdapter(this, selectList);
		mListView.setAdapter(mAdapter);
		
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This is null until the user taps an item or a saved registration's diskey
				// matches an item.
				if(mRegistrationDiseaseSelectInternResponseBean != null){
					RegistrationCreateRequestBean bean = new RegistrationCreateRequestBean();
					bean.diskey=mRegistrationDiseaseSelectInternResponseBean.diskey;
					bean.docuid=docuid;
					// oid is inherited from QuesBaseActivity, and patuid is the logged-in user.
					bean.oid=oid;
					bean.patuid=VisitApp.getUserInfo().getUid();
					
					mHttpExecutor.executePostRequest(APIProtocol.PT_PATIENT_PTREGIS_CREATE_URL, bean, NewBaseResponseBean.class, Ques1Activity.this, null);
				}else{
					ToastFactory.showToast(getApplicationContext(), "请选择所患主要疾病");
				}
			}
		});
		
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("1/7");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RegistrationDiseaseSelectInternResponseBean bean = selectList.get(position);
		
		// Tapping the already checked row does nothing, so the selection can change but never be
		// cleared.
		if(!bean.isChecked){
			if(mRegistrationDiseaseSelectInternResponseBean != null){
				mRegistrationDiseaseSelectInternResponseBean.isChecked = false;
			}
			
			bean.isChecked = true;
			
			mRegistrationDiseaseSelectInternResponseBean = bean;
			
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void onEventMainThread(RegistrationDiseaseSelectResponseBean responseBean){
		if (responseBean == null) {
			return;
		}
		// Responses reach every screen subscribed to this bean type, so they are matched by poster
		// class. A nonzero status is dropped without a message.
		if(responseBean.requestParams.posterClass==this.getClass()){
			if(responseBean.status!=0){
				return;
			}
			// An empty or missing list keeps the current rows and skips the registration lookup.
			// Fetching the saved registration only after the list is filled ensures the matching
			// loop has rows to check.
			if(responseBean.data!=null&&!responseBean.data.isEmpty()){
				selectList.clear();
				selectList.addAll(responseBean.data);
				mAdapter.notifyDataSetChanged();
				
				//挂号信息获取
				mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTREGIS_GET_URL+"?oid="+oid, RegistrationGetResponseBean.class, this, null);
			}
		}
	}
	
	public void onEventMainThread(NewBaseResponseBean resBean){
		if (resBean == null) {
			return;
		}
		if(resBean.requestParams.posterClass==this.getClass()){
			if(resBean.status!=0){
				return;
			}
			
			// Other posts can also answer with NewBaseResponseBean, so only the create URL
			// advances to step 2.
			if(APIProtocol.PT_PATIENT_PTREGIS_CREATE_URL.equals(resBean.requestParams.url)){
				Intent intent = new Intent(Ques1Activity.this, Ques2Activity.class);
				intent.putExtra("oid", oid);
				intent.putExtra("docuid", docuid);
				
				startActivity(intent);
			}
		}
	}
	
	public void onEventMainThread(RegistrationGetResponseBean resBean){
		if (resBean == null) {
			return;
		}
		if(resBean.requestParams.posterClass==this.getClass()){
			if(resBean.status!=0){
				return;
			}
			
			if(resBean.data==null){
				return;
			}
			
			// Pre-checks the first row whose non-empty diskey equals the saved registration's.
			// Rows without a diskey never match, and the loop stops at the first hit.
			for(RegistrationDiseaseSelectInternResponseBean b : selectList){
				if(!TextUtils.isEmpty(b.diskey) && b.diskey.equals(resBean.data.diskey)){
					b.isChecked = true;
					mRegistrationDiseaseSelectInternResponseBean = b;
					
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Closes this step whenever an EndRegistrationEvent arrives, so a single event can close every
	 * open questionnaire step.
	 */
	public void onEventMainThread(EndRegistrationEvent event){
		finish();
	}
}
