/*
 * Step 2 of 7 of the registration questionnaire: the patient describes the symptoms. onCreate
 * builds the views and then requests any saved description for the inherited oid, which refills
 * the text box. The next button posts the trimmed text, and only a successful response for that
 * save URL opens Ques3Activity with oid and docuid. The previous button just finishes. Handlers
 * ignore beans from other classes or with a nonzero status, and an EndRegistrationEvent finishes
 * this step.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.Ques2SaveRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.ZhusuGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

public class Ques2Activity  extends QuesBaseActivity{
	private Button btn_next,btn_previous;
	private EditText content_et;
	String docuid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_ques2, "症状描述");
		
		initView();
		docuid = getIntent().getStringExtra("docuid");
		// initView has already assigned content_et, so the response handler can fill it.
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTZHUSU_GET_URL+"?oid="+oid, ZhusuGetResponseBean.class, this, null);
	}
	
	private void initView() {
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means input made only of spaces counts as empty and is rejected.
				String zhusu = content_et.getText().toString().trim();
				if(TextUtils.isEmpty(zhusu)){
					ToastFactory.showToast(getApplicationContext(), "输入内容不能为空");
					return;
				}
				
				Ques2SaveRequestBean bean = new Ques2SaveRequestBean();
				bean.oid = oid;
				bean.zhusu = zhusu;
				
				mHttpExecutor.executePostRequest(APIProtocol.PT_PATIENT_PTZHUSU_SAVE_URL, bean, NewBaseResponseBean.class, Ques2Activity.this, null);
			}
		});
		
		btn_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back does not save the text; it is stored only by a successful next.
				finish();
			}
		});
		
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("2/7");
		
		// This must be found before any click or response uses content_et. The listeners above
		// only reference it when they run.
		content_et = (EditText) findViewById(R.id.content_et);
	}
	
	public void onEventMainThread(NewBaseResponseBean resBean){
		if (resBean == null) {
			return;
		}
		if(resBean.requestParams.posterClass==this.getClass()){
			if(resBean.status!=0){
				return;
			}
			
			// Only the save URL leads on to step 3. Other NewBaseResponseBean posts from this
			// class are ignored.
			if(APIProtocol.PT_PATIENT_PTZHUSU_SAVE_URL.equals(resBean.requestParams.url)){
				Intent intent = new Intent(this, Ques3Activity.class);
				intent.putExtra("oid", oid);
				intent.putExtra("docuid", docuid);
				
				startActivity(intent);
			}
		}
	}
	
	public void onEventMainThread(ZhusuGetResponseBean resBean){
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
			
			// Shows the saved description. A late response overwrites whatever the user has typed
			// in the meantime.
			content_et.setText(resBean.data.zhusu);
		}
	}
	
	/**
	 * Any EndRegistrationEvent closes this step as well.
	 */
	public void onEventMainThread(EndRegistrationEvent event){
		finish();
	}
}
