/*
 * Lists the search result details held on the application object, one text row per entry showing
 * its title followed by its detail. The list is read once in onCreate, so entries added later do
 * not appear until the activity is created again.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.SearchListResponseBean;
import com.rennevan.visit.ui.BaseActivity;

import java.util.List;

public class SearchDetailActivity extends BaseActivity{
	private LinearLayout ll_container;
	private List<SearchListResponseBean.SearchListInternalResponseBean> mSearchlist;
	private LayoutInflater mLayoutInflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_result, "数据明细");
		mLayoutInflater = LayoutInflater.from(mContext);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		ll_container.removeAllViews() ;
		for (int i = 0; i < VisitApp.getInstance().mSearchlist.size(); i++) {
			SearchListResponseBean.SearchListInternalResponseBean item = VisitApp.getInstance().mSearchlist.get(i);
			TextView tvSpace = (TextView) mLayoutInflater.inflate(R.layout.search_item_layout2, null);
			String title = item.stitle+"：";
			String content=item.sdetail;
			// The title is shown in dark gray, followed by a full-width colon; sdetail is passed
			// to Html.fromHtml as is, so any tags in it are rendered rather than shown as text.
			tvSpace.setText(Html.fromHtml("<font color='#333333'>"+title+"</font>" + content));
			ll_container.addView(tvSpace);
		}
	}
	
}
