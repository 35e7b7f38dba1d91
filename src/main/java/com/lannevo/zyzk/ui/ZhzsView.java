/*
 * A card inflated from index_zhzs into itself that shows texts from four responses: the current
 * yangsheng entry, a date, the latest constitution result and a score. Each constructor inflates
 * the layout and looks up the text views. Each of the four bind overloads fills only its own
 * views, so the caller can bind replies in any order as they arrive. The constitution bind also
 * sets the link's click action. A user who is not logged in is sent to login; otherwise the link
 * opens the latest result page or the basic constitution test.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.JsResultResponseBean;
import com.rennevan.visit.http.responseBean.ShentiZhishuResponseBean;
import com.rennevan.visit.http.responseBean.TizhiLatestResponseBean;
import com.rennevan.visit.http.responseBean.YangshengCurrentResponseBean;
import com.rennevan.visit.ui.TizhiDetailActivity;
import com.rennevan.visit.ui.WebViewActivity;

public class ZhzsView extends RelativeLayout {
	private TextView tv_tizhi;
	private TextView tv_check;
	private TextView tv_weather;
	private TextView tv_lmiaoshu;
	private TextView tv_rmiaoshu;
	private TextView tv_nongli;
	private TextView tv_week;
	private TextView tv_month;
	private TextView tv_day;
	
	private TextView tv_score;

	public ZhzsView(Context context) {
		super(context);
		initView();
	}

	public ZhzsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ZhzsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Inflating with this as the root attaches the layout's views directly to this
		// RelativeLayout, so findViewById below finds them.
		LayoutInflater.from(getContext()).inflate(R.layout.index_zhzs, this);
		tv_score = (TextView)findViewById(R.id.tv_score);
		tv_tizhi = (TextView) findViewById(R.id.tv_tizhi);
		tv_check = (TextView) findViewById(R.id.tv_check);
		tv_weather = (TextView) findViewById(R.id.tv_weather);
		tv_lmiaoshu = (TextView) findViewById(R.id.tv_lmiaoshu);
		tv_rmiaoshu = (TextView) findViewById(R.id.tv_rmiaoshu);
		tv_nongli = (TextView) findViewById(R.id.tv_nongli);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_day = (TextView) findViewById(R.id.tv_day);
	}

	public void bind(YangshengCurrentResponseBean.YangshengCurrentInternalResponseBean response) {
		tv_weather.setText(response.jqname);
		tv_lmiaoshu.setText(response.lmiaoshu);
		tv_rmiaoshu.setText(response.rmiaoshu);
		
	}

	public void bind(JsResultResponseBean.JsResultInternalResponseBean response) {
		tv_nongli.setText(response.nongli);
		tv_week.setText(response.week);
		tv_month.setText(response.month+"月");
		// Appending "" turns the value into text so setText shows it; if day is an int, a bare
		// setText(int) would read it as a string resource id.
		tv_day.setText(response.day+"");
	}

	public void bind(final TizhiLatestResponseBean.TizhiLatestInternalResponseBean response) {
		tv_tizhi.setText(response.resultdesc);
		// With resultflag 1, the link reads as viewing the latest assessment and later opens
		// response.url; any other value leads to the test.
		if (response.resultflag == 1) {
			tv_check.setText("查看最近测评解读 >");
		} else {
			tv_check.setText("点击进行测评 >");
		}
		// Replaces any earlier listener, so the link always acts on the response from the latest
		// bind.
		tv_check.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if (VisitApp.mUserInfo == null) {
					Intent intent = new Intent(getContext(), LoginActivity.class);
					getContext().startActivity(intent);
					return;
				}
				
				// Checked again at click time against the captured response, so the link's label
				// and target stay in step.
				if (response.resultflag == 1) {
					Intent intent = new Intent(getContext(), WebViewActivity.class);
					intent.putExtra("url", response.url);
					intent.putExtra("title", "评测结果");
					getContext().startActivity(intent);
				} else {
					Intent intent = new Intent(getContext(), TizhiDetailActivity.class);
					intent.putExtra("kind", "basic");
					intent.putExtra("title", "基础体质测评");
					getContext().startActivity(intent);
				}
			}
		});
	}
	
	public void bind(ShentiZhishuResponseBean.ShentiZhishuInternalResponseBean response){
		
		// The same empty-string concatenation makes the score show as text.
		tv_score.setText(response.score+"");
	}
	
}
