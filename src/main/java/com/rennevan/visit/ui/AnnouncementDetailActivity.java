/*
 * Shows the text from the intent extra named annoucement in the tv_name view, under a title bar
 * reading 公告.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lannevo.lhjk.R;

public class    AnnouncementDetailActivity extends BaseActivity {
	TextView tv1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_announcement,"公告");

		String annoucement = getIntent().getStringExtra("annoucement");
		tv1 = (TextView) findViewById(R.id.tv_name);
		tv1.setText(annoucement);
	}
	


	}
