/*
 * Lists the app-wide VisitApp nodeList in a RecyclerView and passes the "code" extra to the
 * adapter as the chosen entry. Tapping an entry posts that Node on the default EventBus to any
 * subscriber waiting for it, then closes the screen.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.MonitorListCustomerAdapter;
import com.lannevo.zyzk.eventbus.Node;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.ui.BaseActivity;

import de.greenrobot.event.EventBus;

public class GujiCatalogueActivity extends BaseActivity{
	private RecyclerView rv_company;
	private MonitorListCustomerAdapter adapter;
	private String chosenCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		chosenCode = getIntent().getStringExtra("code");
		rv_company = (RecyclerView) findViewById(R.id.rv_company);
		adapter = new MonitorListCustomerAdapter(this,VisitApp.getInstance().nodeList);
		adapter.setChosenCode(chosenCode);
		adapter.setOnItemClickListener(new MonitorListCustomerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Node data) {
				EventBus.getDefault().post(data);
				finish();
			}
		});
		rv_company.setLayoutManager(new LinearLayoutManager(this));
		rv_company.setAdapter(adapter);
	}

	/**
	 * A no-argument overload that applies the base class's layout-and-title form with this
	 * screen's layout and title.
	 */
	public void setContentView(){
		setContentView(R.layout.layout_guji_mulu, "目录");
	}
}
