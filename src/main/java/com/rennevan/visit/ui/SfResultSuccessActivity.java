/*
 * Shows the recognised words, received as the "sfresult" string list from SfLoadingActivity, in a
 * LabelsView.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.lannevo.lhjk.R;
import com.rennevan.visit.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class SfResultSuccessActivity extends BaseActivity {

	private List<String> sfResults = new ArrayList<String>();
	private LabelsView yfTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sf_result, "识方结果");
		// Replaces the empty list created at construction with the list from the extra.
		sfResults = getIntent().getStringArrayListExtra("sfresult");
		yfTv = (LabelsView) findViewById(R.id.sf_result_lv);
		yfTv.setContent(sfResults);
	}

}
