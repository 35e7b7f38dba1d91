/*
 * Loads one record's detail by the "uuid" intent extra and shows it as a vertical list of groups.
 * onCreate binds the container and then sends a GET request. The FangjiJyfDetailResponseBean
 * result arrives on the main thread in onEventMainThread, which rebuilds the container from it.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.FangjiJyfDetailGridAdapter;
import com.lannevo.zyzk.http.responsebean.FangjiJyfDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.widget.ListViewForListView;

public class FangjiYanfangDetailActivity extends BaseActivity{


	private LinearLayout ll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fangji_yanfang_detail,"明细");
		
		initViews();
		String uuid = getIntent().getStringExtra("uuid");
		doGetDetail(uuid);
	}
	
	
	/**
	 * The uuid is appended unencoded as the docuuid query parameter, so a missing extra yields
	 * "docuuid=null".
	 */
	private void doGetDetail(String uuid){
		String url = APIProtocol.L_FANGJI_DOCRESULT_LIST+"?docuuid="+uuid;
		mHttpExecutor.executeGetRequest(url, FangjiJyfDetailResponseBean.class, this, null);
	}
	
	
	private void initViews(){
		ll = (LinearLayout) findViewById(R.id.container);
	}
	
	
	/**
	 * Views are replaced only for a status-0 response posted by this class with non-empty data, so
	 * an empty or failed response leaves earlier views in place. Each item inflates one row: its
	 * title is kname, and its nested list shows that item's fangji through the grid adapter.
	 */
	public void onEventMainThread(FangjiJyfDetailResponseBean bean){
		if(bean != null && bean.requestParams.posterClass == getClass()) {
			
			if(bean.status == 0) {
				if(bean.data != null && !bean.data.isEmpty()) {
					ll.removeAllViews();
					for(FangjiJyfDetailResponseBean.FangjiJyfDetailInternalResponseBean item : bean.data){
						View view = LayoutInflater.from(this).inflate(R.layout.item_yanfang,null);
						TextView parent_tv = (TextView) view.findViewById(R.id.parent_tv);
						parent_tv.setText(item.kname);
						((ListViewForListView) view.findViewById(R.id.child_grid)).setAdapter(new FangjiJyfDetailGridAdapter(this, item.fangji));
						ll.addView(view);
					}
				} 
			}
		}
	}
}
