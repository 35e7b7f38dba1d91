/*
 * Lets the user pick one tongue or coat type from a server list and hands the choice back over
 * EventBus instead of as an activity result. The flag extra, FLAG_SHE or FLAG_TAI, decides which
 * kind list is fetched, and the response event refills selectList in place. The footer opens
 * SheTypeAddActivity with the same flag, and a later SheTypeAddEvent refetches the list for the
 * flag it carries.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.SheItemSelectListAdapter;
import com.rennevan.visit.eventbus.SheTypeAddEvent;
import com.rennevan.visit.http.responseBean.SheMarkInternalResponseBean1;
import com.rennevan.visit.http.responseBean.SheSelectListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 舌苔类型选择列表页
 *
 */
public class SheItemSelectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private TextView she_footer_tv;
	private SheItemSelectListAdapter mAdapter;
	private ArrayList<SheMarkInternalResponseBean1> selectList = new ArrayList<SheMarkInternalResponseBean1>();
	/**
	 * Which kind list is shown, taken from the flag extra; it is -1 when the extra is absent,
	 * which matches neither URL case.
	 */
	private int currentFlag;
	
	public static final int FLAG_SHE = 1;// 舌
	public static final int FLAG_TAI = 2;// 苔

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selectlist_she, "舌苔类型");
		initView();
		currentFlag = getIntent().getIntExtra("flag", -1);
		String url = "";
		switch (currentFlag) {
		case FLAG_SHE:
			url = APIProtocol.SHE_KIND_URL;
			break;
		case FLAG_TAI:
			url = APIProtocol.TAI_KIND_URL;
			break;
		default:
			break;
		}
		mHttpExecutor.executeGetRequest(url, SheSelectListResponseBean.class, SheItemSelectListActivity.this, null);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.select_list);
		she_footer_tv = (TextView) findViewById(R.id.she_footer_tv);
		she_footer_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SheItemSelectListActivity.this,SheTypeAddActivity.class);
				intent.putExtra("flag", currentFlag);
				startActivity(intent);
				
			}
		});

		mListView.setOnItemClickListener(this);
		mAdapter = new SheItemSelectListAdapter(this, selectList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight to selectList indexes, since this plain ListView has no header
		// row.
		SheMarkInternalResponseBean1 bean = selectList.get(position);
		// localType records which kind was picked, so whoever receives the posted bean can tell a
		// tongue choice from a coat choice.
		bean.localType = currentFlag;
		EventBus.getDefault().post(bean);
		finish();
	}
	
	public void onEventMainThread(SheSelectListResponseBean requestBean){
		// No null check is made on the event here, so a null event would throw.
		if (requestBean.requestParams.posterClass != getClass()) {
			return;
		}
		// Clearing first means a response with null data empties the list instead of keeping the
		// old rows.
		selectList.clear();
		if (requestBean.data != null) {
			selectList.addAll(requestBean.data);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	public void onEventMainThread(SheTypeAddEvent event){
		// Adopts the event's flag, so the list reloads for the kind just added even if it differs
		// from the one shown.
		currentFlag = event.flag;
		String url = "";
		switch (currentFlag) {
		case FLAG_SHE:
			url = APIProtocol.SHE_KIND_URL;
			break;
		case FLAG_TAI:
			url = APIProtocol.TAI_KIND_URL;
			break;
		default:
			break;
		}
		mHttpExecutor.executeGetRequest(url, SheSelectListResponseBean.class, SheItemSelectListActivity.this, null);
	}
}
