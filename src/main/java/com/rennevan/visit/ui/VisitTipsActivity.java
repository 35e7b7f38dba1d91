/*
 * Shows the summary text of a follow-up template and lets the user close the tip. onCreate fetches
 * the summary with a GET that sends visit_id as fmid, and the reply fills the text view. The
 * confirm button posts a close request with the same id and finishes straight away, without
 * waiting for the reply.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.requestBean.VisitTipsCloseRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.VisitTipsContentResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

public class VisitTipsActivity extends BaseActivity {

	private int visit_id;
	TextView tv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// Falls back to 0 when the extra is missing, and that 0 is then sent as fmid.
			visit_id = getIntent().getIntExtra("visit_id", 0);
		}

		setContentView(R.layout.layout_visit_tips, "模版说明");
		tv1 = (TextView) findViewById(R.id.tv_content);

		findViewById(R.id.confirm_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						VisitTipsCloseRequestBean requestBean = new VisitTipsCloseRequestBean();
						requestBean.fmid = visit_id;
						mHttpExecutor.executePostRequest(
								APIProtocol.FLLOW_ME_CLOSE_TIP_URL,
								requestBean, NewBaseResponseBean.class, VisitTipsActivity.this, null);
						finish();
					}
				});

		mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_GET_TIP_URL
				+ "?fmid=" + visit_id, VisitTipsContentResponseBean.class,
				this, null);
	}

	public void onEventMainThread(final VisitTipsContentResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			// A null payload ends handling before status is checked; an empty summary leaves the
			// text view as laid out.
			if (event.data == null) {
				return;
			}
			if (event.status == 0) {
				if (!TextUtils.isEmpty(event.data.summary)) {
					tv1.setText(event.data.summary);
				}
			}
		}
	}
}
