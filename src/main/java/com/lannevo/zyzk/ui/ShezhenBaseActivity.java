/*
 * Base screen for tongue-diagnosis steps. It keeps the intent's uuid and replaces the back action
 * with a three-choice dialog. Choosing "abandon" posts a delete request for that uuid. Its
 * response, matched by URL, either shows statusText on failure or posts EndRegistrationEvent.
 * "Continue later" posts EndRegistrationEvent directly, and "cancel" just dismisses the dialog.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.ShezhenDeleteRequestBean;
import com.rennevan.visit.http.responseBean.QuesDeleteResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;

import de.greenrobot.event.EventBus;

public class ShezhenBaseActivity extends BaseActivity {
    /**
     * Protected so that subclasses can use the same mduuid in their own requests.
     */
    protected String uuid;
    private TextView return_titile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uuid = getIntent().getStringExtra("uuid");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the default back action does not run and the
        // dialog takes its place.
        showListDialog();
    }

    private void showListDialog() {
        // Any exception while building or showing the dialog is caught and dropped, so back then
        // shows nothing.
        try {
            final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
            builder.setTitle("【放弃】后此数据将不再显示，请按照实际情况进行选择");
            builder.setItems(new String[]{"放弃当前内容", "稍后继续填写","取消"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index into the items array: 0 is abandon, 1 is continue
                            // later, 2 is cancel.
                            if (which == 0) {
                            	ShezhenDeleteRequestBean data=new ShezhenDeleteRequestBean();
                        		data.mduuid=uuid;
                        		mHttpExecutor
								.executePostRequest(
										APIProtocol.SHEZHEN_DELETE_URL, data,
										QuesDeleteResponseBean.class, ShezhenBaseActivity.this, null);
                            } else if (which == 1) {
                            	EventBus.getDefault().post(new EndRegistrationEvent());
							} else if (which == 2) {
								dialog.dismiss();
							}
                        }
            });
            builder.create().show();
        }catch (Exception e){
        }
    }
    public void onEventMainThread(QuesDeleteResponseBean data) {
		if (data == null) {
			return;
		}
		String url = data.requestParams.url;
		// The response is matched by its request URL, not by poster class. Any delete response for
		// this URL is handled by whichever instance of this class receives it.
		if (!url.equals(APIProtocol.SHEZHEN_DELETE_URL)) {
			return;
		}
		if (data != null && data.status != 0) {
			ToastFactory.showToast(this, data.statusText);
			return;
		}
		EventBus.getDefault().post(new EndRegistrationEvent());
	}
    
}
