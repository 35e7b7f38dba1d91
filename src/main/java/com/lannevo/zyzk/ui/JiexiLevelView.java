/*
 * Renders a level scale as a row of coloured items, marks the item whose level matches the data's
 * current level, and shows that level's result text plus, for short level names, a coloured badge.
 * Every constructor calls initView, which inflates the layout once and looks up the fields, so
 * they are set before bind runs. bind can be called again to rebuild the row, and each call also
 * switches between the logged-in and logged-out panels based on VisitApp.mUserInfo.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.JiexiLevelListResponseBean;

public class JiexiLevelView extends LinearLayout {
	private TextView tv_detail, tv_score;
	private LinearLayout ll_container;
	private View login_container, unlogin_container;

	public JiexiLevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public JiexiLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public JiexiLevelView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Inflating with this view as the root attaches the layout's children directly to it, so
		// the findViewById calls below find them inside this LinearLayout.
		LayoutInflater.from(getContext()).inflate(R.layout.index_jiexi_level,
				JiexiLevelView.this);

		tv_detail = (TextView) this.findViewById(R.id.tv_detail);
		tv_score = (TextView) findViewById(R.id.tv_score);
		ll_container = (LinearLayout) findViewById(R.id.container);
		login_container=findViewById(R.id.login_container);
		unlogin_container=findViewById(R.id.unlogin_container);
		findViewById(R.id.btn_login).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), LoginActivity.class);
				JiexiLevelView.this.getContext().startActivity(intent);
			}
		});
	}

	public void bind(JiexiLevelListResponseBean.JiexiLevelListInternalResponseBean data) {
		//判断是否登陆，醒目显示登陆
		if (VisitApp.mUserInfo == null) {
			unlogin_container.setVisibility(VISIBLE);
			login_container.setVisibility(GONE);
		} else {
			unlogin_container.setVisibility(GONE);
			login_container.setVisibility(VISIBLE);
		}

		// When kinds is null or empty nothing below runs, so the previous row, detail text and
		// badge stay as they were.
		if (data.kinds != null && !data.kinds.isEmpty()) {
			// Clearing first keeps repeated bind calls from stacking a second set of items.
			ll_container.removeAllViews();

			JiexiLevelListResponseBean.Kind choosedKind = null;
			for (JiexiLevelListResponseBean.Kind kind : data.kinds) {
				View itemView = LayoutInflater.from(getContext()).inflate(
						R.layout.item_jiexi_level, null);
				TextView tv_arrow = (TextView) itemView
						.findViewById(R.id.tv_arrow);
				// Only the kind whose level equals data.level shows its arrow. The others use
				// INVISIBLE rather than GONE, so each still keeps its space. If several kinds
				// share that level, the last one becomes choosedKind.
				if (kind.level == data.level) {
					tv_arrow.setVisibility(VISIBLE);
					tv_arrow.setBackgroundColor(Color.argb(255, kind.rcolor,
							kind.gcolor, kind.bcolor));

					choosedKind = kind;
				} else {
					tv_arrow.setVisibility(INVISIBLE);
				}

				TextView tv_line = (TextView) itemView
						.findViewById(R.id.tv_line);
				tv_line.setBackgroundColor(Color.argb(255, kind.rcolor,
						kind.gcolor, kind.bcolor));

				// This local shadows the field of the same name and points at the item's own
				// label, not at the summary text that is set after the loop.
				TextView tv_detail = (TextView) itemView
						.findViewById(R.id.tv_detail);
				tv_detail.setText(kind.levelname);
				// Every item is added with weight 1, so all kinds get equal weight in the
				// container.
				ll_container.addView(itemView, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1));
			}

			if (choosedKind != null) {
				tv_detail.setVisibility(VISIBLE);
				tv_detail.setText(choosedKind.jxresult);

				// The badge shows only for names of at most two characters. A two-character name
				// appears on the kind's colour, while a four-character name hides the badge.
				if (choosedKind.levelname != null
						&& choosedKind.levelname.length() <= 2) {
					tv_score.setVisibility(VISIBLE);
					tv_score.setBackgroundColor(Color.argb(255,
							choosedKind.rcolor, choosedKind.gcolor,
							choosedKind.bcolor));
					tv_score.setText(choosedKind.levelname);
				} else {
					tv_score.setVisibility(GONE);
				}
			} else {
				// With no matching level, both the detail text and the badge are hidden.
				tv_detail.setVisibility(GONE);
				tv_score.setVisibility(GONE);
			}
		}
	}
}
