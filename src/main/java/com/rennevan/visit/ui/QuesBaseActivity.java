/*
 * Base activity for questionnaire screens that reads oid from the intent and replaces back
 * navigation with a three-choice dialog. Discarding sends a delete request for that oid, and a
 * successful reply posts EndRegistrationEvent. Choosing to continue later posts
 * EndRegistrationEvent at once, and cancel only dismisses the dialog.
 */
package com.rennevan.visit.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.QuesDeleteRequestBean;
import com.rennevan.visit.http.responseBean.QuesDeleteResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;

import de.greenrobot.event.EventBus;

public class QuesBaseActivity extends BaseActivity {

	protected String oid;
	private TextView return_titile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here so that subclasses and the delete request share the same oid.
		oid = getIntent().getStringExtra("oid");
	}

	@Override
	public void onBackPressed() {
		showListDialog();
	}

	private void showListDialog() {

		try {
			final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					mContext);
			builder.setTitle("问诊单未填写完成，是否需要保存当前内容");
			String[] items = { "放弃当前内容", "稍后继续填写", "取消" };
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog0, int which) {
					if (which == 0) {
						QuesDeleteRequestBean requestBean = new QuesDeleteRequestBean();
						requestBean.oid = oid;
						mHttpExecutor.executePostRequest(
								APIProtocol.PT_PATIENT_DELETE_URL, requestBean,
								QuesDeleteResponseBean.class,
								QuesBaseActivity.this, null);
					} else if (which == 1) {
						EventBus.getDefault().post(new EndRegistrationEvent());
					} else if (which == 2) {
						dialog0.dismiss();
					}
				}
			});
			// Any exception while building or showing the dialog is swallowed, and then back press
			// has no visible effect.
			builder.create().show();
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(QuesDeleteResponseBean responseBean) {
		if (null == responseBean)
			return;

		if (!responseBean.requestParams.url
				.equals(APIProtocol.PT_PATIENT_DELETE_URL))
			return;

		if (responseBean.status != 0) {
			ToastFactory.showToast(this, responseBean.statusText);
			return;
		}
		EventBus.getDefault().post(new EndRegistrationEvent());
	}

}
