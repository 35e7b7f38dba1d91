/*
 * Shows how many users took part in one follow-up visit and how many have or have not finished it,
 * as three tappable text lines and a two-slice pie chart. onCreate reads the visit id fdid from
 * the intent and requests the detail with it. The response arrives on the main thread in
 * onEventMainThread, which fills the texts, makes each line open VisitMemberListActivity with type
 * 1, 2 or 3, and builds the chart. The fdid field is shared between the request and every click
 * handler.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.DocVisitDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class DocVisitDetailActivity extends BaseActivity{

	private int fdid;
	private PieChartView mChartView;
	private TextView doneTV;
	private TextView undoneTV;
	TextView visitTotalTV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Falls back to 0 when the caller passes no "fdid" extra; the same value goes into the
		// request and into every member-list intent.
		fdid=getIntent().getIntExtra("fdid", 0);		
		setContentView(R.layout.layout_doc_visit_detail,"明细");		
		
		visitTotalTV=(TextView)findViewById(R.id.tv_1);
		doneTV=(TextView)findViewById(R.id.tv_2);
		undoneTV=(TextView)findViewById(R.id.tv_3);
		
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_FM_SIGNAL_DETAIL_URL+"?fdid="+fdid, DocVisitDetailResponseBean.class, this, null);
		
	}
		
	public void onEventMainThread(final DocVisitDetailResponseBean response) {
		// Events of this type can be posted for other screens, so only responses whose request
		// came from this class are handled; a non-zero status leaves the screen unfilled.
		if (response == null || response.requestParams.posterClass != getClass())
			return;
		if(response.status!=0){
			return;
		}
		
		visitTotalTV.setText("共有"+response.data.tocount+"位用户参与随访");
		visitTotalTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DocVisitDetailActivity.this,VisitMemberListActivity.class);
				intent.putExtra("fdid", fdid);
				// Type 1 goes with the total line, 2 with the finished line and 3 with the
				// unfinished line.
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		
		doneTV.setText("已有"+response.data.ficount+"位用户完成随访");
		doneTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DocVisitDetailActivity.this,VisitMemberListActivity.class);
				intent.putExtra("fdid", fdid);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
		
		undoneTV.setText("还有"+response.data.gqcount+"位用户未做随访");
		undoneTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DocVisitDetailActivity.this,VisitMemberListActivity.class);
				intent.putExtra("fdid", fdid);
				intent.putExtra("type", 3);
				// Only the unfinished list also gets timeup, read from the response this listener
				// captured.
				intent.putExtra("timeup", response.data.timeup);
				startActivity(intent);
			}
		});
		
		mChartView = (PieChartView) findViewById(R.id.chart);

		mChartView.setCircleFillRatio(0.7f);

		mChartView.setValueTouchEnabled(false);

		// The second argument turns off animation, so the rotation is applied at once.
		mChartView.setChartRotation(-90, false);

		List<SliceValue> values = new ArrayList<SliceValue>();
		// guard against an empty visit with no participants
		int finished=response.data.tocount==0?0:(response.data.ficount*100)/response.data.tocount;
		values.add(new SliceValue(response.data.ficount,0xFF339900).setLabel("已完成 "+finished+"%"));
		values.add(new SliceValue(response.data.gqcount, 0xFFFF0000).setLabel("未完成  "+(100-finished)+"%"));

		PieChartData data = new PieChartData(values);
		data.setHasLabels(true);
		data.setHasLabelsOnlyForSelected(false);
		data.setValueLabelTextSize(12);
		data.setHasLabelsOutside(true);
		data.setHasCenterCircle(false);
		data.setValueLabelBackgroundEnabled(false);
		// data.setHasLabelsFoldLine(true): hellocharts 1.5.8 has no fold line; the labels stand outside (setHasLabelsOutside above)
		data.setSlicesSpacing(0);
		 
		
		mChartView.setPieChartData(data);

		
	}
}
