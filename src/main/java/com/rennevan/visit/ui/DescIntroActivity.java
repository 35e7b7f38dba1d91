/*
 * Shows a description text fetched from the server, chosen by the "fdes" and "sdes" integer extras
 * plus the current user's uid. A failed reply shows its statusText as a toast when it has one.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.DescResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

/**
 * 说明界面
 */
public class DescIntroActivity extends BaseActivity {
	private TextView tv_desc_intro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_desc_intro, "查看说明");
		mContext = this;
		findViews();
		initData();
	}
	
	/**
	 * 找到当前View
	 */
	private void findViews() {
		tv_desc_intro = (TextView) findViewById(R.id.tv_desc_intro);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		if (getIntent()!=null) {
			// Missing extras default to 0 and are still sent in the query.
			int fdes = getIntent().getIntExtra("fdes", 0);
			int sdes = getIntent().getIntExtra("sdes", 0);
			
			mHttpExecutor.executeGetRequest(APIProtocol.DOC_GH_IMG_DESCRIPTION+"?uid="+VisitApp.getUserInfo().getUid()+"&fdes="+fdes+"&sdes="+sdes, DescResponseBean.class, this, null);
		}
		
	}

	public void onEventMainThread(DescResponseBean responseBody ){
		if(responseBody==null)
		{
			return;
		}
		
		if(responseBody.requestParams.posterClass != getClass())
		{
			return;
		}
		
		// A non-zero status means failure; on success the text shown comes from data.descs.
		if(responseBody.status != 0)
		{
			if (!TextUtils.isEmpty(responseBody.statusText)) {
				ToastFactory.showToast(this, responseBody.statusText);
			}
			
			return;
		}
		
		//说明请求成功
		
		tv_desc_intro.setText(responseBody.data.descs);
		
	}
	
}
