/*
 * Leaderboard screen with three ranked lists, all filled from one request made in onCreate. Each
 * non-empty list in a successful response replaces the rows of its own container. A null or empty
 * list leaves that container as it was. Each row shows rank, name, learner count and an up or down
 * arrow. A tap opens a screen chosen by the list the row came from.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.TopMainResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.List;

public class Top5Activity extends BaseActivity {
	private LinearLayout container_guji;
	private LinearLayout container_yian;
	private LinearLayout container_fangji;

	/**
	 * Passed to showTopList so each row's click handler knows which list it belongs to.
	 */
	private static final int TAG_GUJI = 0;
	private static final int TAG_YIAN = 1;
	private static final int TAG_FANGJI = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_top5, "排行榜");
		container_guji = findViewById(R.id.container_guji);
		container_yian = findViewById(R.id.container_yian);
		container_fangji = findViewById(R.id.container_fangji);
		postRequest();
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.L_HOMEPAGE_TOP_LIST, TopMainResponseBean.class, this, null);
	}

	public void onEventMainThread(TopMainResponseBean event) {
		if (event == null) {
			return;
		}
		// Only successful responses to requests posted by this class are shown.
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			if (event.data == null) {
				return;
			}
			if (event.data.book != null && !event.data.book.isEmpty()) {
				showTopList(container_guji, event.data.book, TAG_GUJI);
			}
			if (event.data.yian != null && !event.data.yian.isEmpty()) {
				showTopList(container_yian, event.data.yian, TAG_YIAN);
			}
			if (event.data.fangji != null && !event.data.fangji.isEmpty()) {
				showTopList(container_fangji, event.data.fangji, TAG_FANGJI);
			}
		}
	}

	private void showTopList(LinearLayout container,
			List<TopMainResponseBean.TopMainItemInternalResponseBean> topbeans, final int tag) {
		if (topbeans == null || topbeans.isEmpty()) {
			return;
		}
		// Old rows are removed first, so a repeated response replaces the list instead of
		// appending to it.
		container.removeAllViews();
		for (final TopMainResponseBean.TopMainItemInternalResponseBean t : topbeans) {
			View child = LayoutInflater.from(this).inflate(R.layout.item_main_top, null);
			ImageView iv_arrow = (ImageView) child.findViewById(R.id.iv_arrow);
			// udflag true shows the up arrow, false the down arrow.
			iv_arrow.setImageResource(t.udflag ? R.drawable.icon_up : R.drawable.icon_down);

			TextView tv_1 = (TextView) child.findViewById(R.id.tv_1);
			// Drops the first two characters of bcolor and prefixes "#" before parsing it as a
			// colour.
			tv_1.setTextColor(Color.parseColor("#" + t.bcolor.substring(2)));
			tv_1.setText("" + t.onumber);

			TextView tv_2 = (TextView) child.findViewById(R.id.tv_2);
			tv_2.setText(t.name);

			TextView tv_3 = (TextView) child.findViewById(R.id.tv_3);
			tv_3.setText(t.rnumber + "人在学");

			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Only these three tags are ever passed, so the intent always gets a target
					// class; TAG_YIAN rows search by name while the other two open details by
					// tuuid under different extra keys.
					switch (tag) {
					case TAG_GUJI:
						intent.setClass(Top5Activity.this, GujiDetailActivity.class);
						intent.putExtra("buuid", t.tuuid);
						break;
					case TAG_YIAN:
						intent.setClass(Top5Activity.this, SearchMainActivity.class);
						intent.putExtra("index", 1);
						intent.putExtra("keywords", t.name);
						break;
					case TAG_FANGJI:
						intent.setClass(Top5Activity.this, FangjiDetailActivity.class);
						intent.putExtra("fuuid", t.tuuid);
						break;
					}
					startActivity(intent);
				}
			});
			container.addView(child);
		}
	}
}
