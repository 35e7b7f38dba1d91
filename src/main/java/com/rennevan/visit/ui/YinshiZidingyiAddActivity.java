/*
 * Collects a user-defined food from eight text fields and posts it. On confirm, the trimmed texts
 * fill an AddYinshiZidingyiModel, which is serialized to JSON, Base64-encoded and sent as the
 * details field of a DakaSubmitRequestBean. A successful reply to this screen's own request posts
 * AddYinshiZidingyiEvent, shows a toast and closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.bean.AddYinshiZidingyiModel;
import com.rennevan.visit.eventbus.AddYinshiZidingyiEvent;
import com.rennevan.visit.http.requestBean.DakaSubmitRequestBean;
import com.rennevan.visit.http.responseBean.AddPatientSubmitResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 自定义食物
 */
public class YinshiZidingyiAddActivity extends BaseActivity {

	private EditText et_swmc,et_tshhw,et_dw,et_dbz,et_sl,et_rl,et_zl,et_zf;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.layout_yinshi_zidingyi_add, "自定义食物");

		// The listener reads the fields only when clicked, and a click can only come after
		// onCreate has assigned them below, so registering it first is fine.
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddYinshiZidingyiModel model = new AddYinshiZidingyiModel();
				// Each value is the typed text after trimming. An empty field, including the
				// numeric ones, goes out as an empty string.
				model.name = et_swmc.getText().toString().trim();
				model.tshhw = et_tshhw.getText().toString().trim();
				model.danwei = et_dw.getText().toString().trim();
				model.dbz = et_dbz.getText().toString().trim();
				model.number = et_sl.getText().toString().trim();
				model.reliang = et_rl.getText().toString().trim();
				model.zf = et_zf.getText().toString().trim();
				model.zhongliang = et_zl.getText().toString().trim();

				Gson gson = new Gson();
				String json = gson.toJson(model);

				byte[] b = json.getBytes();
				// Base64.DEFAULT wraps long output into lines and adds a trailing newline to the
				// encoded details.
				String encojson = Base64.encodeToString(b, Base64.DEFAULT);

				DakaSubmitRequestBean requestBean = new DakaSubmitRequestBean();
				requestBean.details = encojson;

				mHttpExecutor.executePostRequest(APIProtocol.L_SHIWU_USER_DEFINE_ADD, requestBean, AddPatientSubmitResponseBean.class, YinshiZidingyiAddActivity.this, null);
			}
		});

		et_swmc = (EditText) findViewById(R.id.et_swmc);
		et_sl = (EditText) findViewById(R.id.et_sl);
		et_dw = (EditText) findViewById(R.id.et_dw);
		et_rl = (EditText) findViewById(R.id.et_rl);
		et_zl = (EditText) findViewById(R.id.et_zl);
		et_dbz = (EditText) findViewById(R.id.et_dbz);
		et_zf = (EditText) findViewById(R.id.et_zf);
		et_tshhw = (EditText) findViewById(R.id.et_tshhw);
	}

	/**
	 * A failed reply or a reply for another screen returns quietly and leaves the form open for
	 * another try.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(AddPatientSubmitResponseBean result) {
		if (result == null) {
			return;
		}

		if (result.requestParams.posterClass != getClass()) {
			return;
		}

		if (result.status != 0) {
			return;
		}
		// Tells other EventBus subscribers that a food was added; the event carries no data.
		EventBus.getDefault().post(new AddYinshiZidingyiEvent());
		ToastFactory.showToast(getApplicationContext(), "添加自定义食物成功");

		finish();
	}
}
