/*
 * Sends a password change after checking the form locally: the old and new passwords must be
 * non-empty after trimming, and the new password must match its confirmation. The two values are
 * serialized to JSON with Gson, Base64-encoded and posted as a single field. A status-0 reply for
 * that URL shows a success toast and closes the screen.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.requestbean.PwdChangeRequestBean;
import com.lannevo.zyzk.model.PwdChangeSubmitModel;
import com.google.gson.Gson;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ToastFactory;

public class ChangePwdActivity extends BaseActivity implements OnClickListener {

	private EditText et_pwd_old;
	private EditText et_pwd_new1;
	private EditText et_pwd_new2;
	private String pwd_old;
	private String pwd_new1;
	private String pwd_new2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pwd_change, "更改密码");

		et_pwd_old = (EditText) findViewById(R.id.et_pwd_old);
		et_pwd_new1 = (EditText) findViewById(R.id.et_pwd_new1);
		et_pwd_new2 = (EditText) findViewById(R.id.et_pwd_new2);

		// The text on the right of the title bar acts as the submit button, and onClick matches it
		// by the id title_right_tv_base.
		title_right_tv.setText("完成");
		title_right_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_right_tv_base:
			pwd_old = et_pwd_old.getText().toString().trim();
			if (TextUtils.isEmpty(pwd_old)) {
				Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			pwd_new1 = et_pwd_new1.getText().toString().trim();
			if (TextUtils.isEmpty(pwd_new1)) {
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			// The confirmation is never checked for emptiness on its own; an empty value fails
			// only because it differs from the non-empty new password.
			pwd_new2 = et_pwd_new2.getText().toString().trim();
			if (!pwd_new1.equals(pwd_new2)) {
				Toast.makeText(this, "两次输入的新密码必须相同", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			PwdChangeSubmitModel model = new PwdChangeSubmitModel();
			model.opwd = pwd_old;
			model.npwd = pwd_new1;
			String jsonStr = new Gson().toJson(model);
			// Base64.DEFAULT puts line breaks into the encoded text, and the whole string, breaks
			// included, goes into the pwds field.
			String sample = Base64.encodeToString(jsonStr.getBytes(),
					Base64.DEFAULT);

			PwdChangeRequestBean bean = new PwdChangeRequestBean();
			bean.pwds = sample;
			mHttpExecutor.executePostRequest(APIProtocol.USER_PWD_UPDATE_URL, bean,
					NewBaseResponseBean.class, this, null);

			break;
		}
	}

	public void onEventMainThread(NewBaseResponseBean result) {
		if (result == null)
			return;

		if (result.requestParams.posterClass != getClass()) {
			return;
		}

		// A nonzero status returns without a message and leaves the form as it was entered.
		if (result.status != 0) {
			return;
		}

		if (result.requestParams.url.equals(APIProtocol.USER_PWD_UPDATE_URL)) {
			ToastFactory.showToast(getApplicationContext(), "修改密码成功");
			finish();
		}
	}

}
