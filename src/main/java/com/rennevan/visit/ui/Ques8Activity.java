/*
 * Final confirmation step of the questionnaire: it shows the user's uid in tv_phone and, on the
 * send button, posts the questionnaire oid with that uid as msgphone to the send-to-doctor URL. A
 * successful reply to that URL, for a request this screen made, posts EndRegistrationEvent, shows
 * a toast and closes the screen; previous just closes it.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.QuesSendRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

public class Ques8Activity extends BaseActivity {

	private TextView return_titile;
	private Button btn_next, btn_previous;
	private TextView tv_phone;
	String docuid;
	private String oid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ques8, "确认发送");
		docuid = getIntent().getStringExtra("docuid");
		oid = getIntent().getStringExtra("oid");
		initView();
	}

	private void initView() {
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QuesSendRequestBean requestBean = new QuesSendRequestBean();
				requestBean.oid = oid;
				// The same uid shown in tv_phone is sent as msgphone.
				requestBean.msgphone = VisitApp.getUserInfo().getUid();

				mHttpExecutor.executePostRequest(
						APIProtocol.PT_PATIENT_SEND_DOC_URL, requestBean,
						NewBaseResponseBean.class, Ques8Activity.this, null);
			}
		});

		btn_previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(VisitApp.getUserInfo().getUid());
	}

	/**
	 * A failed reply is dropped with no message, so the user stays on this screen and can press
	 * send again.
	 */
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass())
			return;

		if (responseBean.status != 0) {
			return;
		}
		if (!APIProtocol.PT_PATIENT_SEND_DOC_URL
				.equals(responseBean.requestParams.url)) {
			return;
		}

		EventBus.getDefault().post(new EndRegistrationEvent());
		ToastFactory.showToast(getApplicationContext(), "发送成功");
		finish();
	}

}
