/*
 * Shows the raw text of a scan, passed in the "result" extra, in a single text view under a 扫描结果
 * title.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lannevo.lhjk.R;

public class ScanResultActivity extends BaseActivity {
	TextView tv1 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result,"扫描结果");
		tv1  = (TextView) findViewById(R.id.tv_1);
		tv1.setText(getIntent().getStringExtra("result"));
		
	}
	
	

}
