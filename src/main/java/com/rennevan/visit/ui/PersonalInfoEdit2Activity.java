/*
 * Edits one text value passed in with a title, a hint and a starting content. A click on 完成
 * rejects empty text. For the shake point title it posts an add request when shakeid is -1 and an
 * update request otherwise. It posts a ChangeEditContentEvent to the default EventBus and closes,
 * after a successful response for shake points and at once for any other title.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.http.requestBean.AddShakePointRequestBean;
import com.rennevan.visit.http.requestBean.UpdateShakePointRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

public class PersonalInfoEdit2Activity extends BaseActivity implements View.OnClickListener {
	private String title;
	private String content;
	private String hint;
	private EditText contentET;
	/**
	 * -1 when no shakeid extra was passed, which selects an add instead of an update.
	 */
	private int shakeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		hint = getIntent().getStringExtra("hint");
		shakeid = getIntent().getIntExtra("shakeid", -1);
		// The layout is set after the extras are read, because the title bar text is the passed
		// title.
		setContentView(R.layout.personal_info_edit2_layout, title);
		contentET = (EditText) findViewById(R.id.content);
		contentET.setHint(hint);
		contentET.setText(content);
		if (content != null) {
			// Puts the cursor after the existing text; skipped when there is none.
			contentET.setSelection(content.length());
		}
		title_right_tv.setText("完成");
		title_right_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv_base:
			content = contentET.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Matching is done on the title text, so the title passed in must equal the
				// edit_shakepoint string to reach the server path.
				if (title.equals(getString(R.string.edit_shakepoint))) {
					if ((shakeid == -1)) {
						shakePointAdd();
					} else {
						shakePointUpdate();
					}
				} else {
					// Other titles only hand the text back through the bus; nothing is saved here.
					ChangeEditContentEvent event = new ChangeEditContentEvent();
					event.title = title;
					event.content = content;
					EventBus.getDefault().post(event);
					finish();
				}
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the default bus so the response handler no longer fires after
		// it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void shakePointAdd() {
		AddShakePointRequestBean bean = new AddShakePointRequestBean();
		bean.uid = VisitApp.getInstance().getUserInfo().getUid();
		bean.shakecontent = content;
		mHttpExecutor.executePostRequest(APIProtocol.SHAKEPOINT_ADD, bean, NewBaseResponseBean.class, this, null);
	}

	private void shakePointUpdate() {
		UpdateShakePointRequestBean bean = new UpdateShakePointRequestBean();
		bean.uid = VisitApp.getInstance().getUserInfo().getUid();
		bean.shakeid = shakeid;
		bean.shakecontent = content;
		mHttpExecutor.executePostRequest(APIProtocol.SHAKEPOINT_UPDATE, bean, NewBaseResponseBean.class, this, null);
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		// Replies posted by other classes are ignored.
		if (event == null || event.requestParams.posterClass != this.getClass()) {
			return;
		}

		if (event.status == 0) {
			// The same shakeid test that chose the request picks the success message.
			String s = shakeid == -1 ? "添加亮点成功" : "更新亮点成功";
			Toast.makeText(mContext, s, Toast.LENGTH_LONG).show();
			// The edited text is passed on only once the server accepts it; on failure the screen
			// stays open with the server's status text.
			ChangeEditContentEvent event0 = new ChangeEditContentEvent();
			event0.title = title;
			event0.content = content;
			EventBus.getDefault().post(event0);
			finish();
		} else {
			Toast.makeText(mContext, event.statusText, Toast.LENGTH_LONG).show();
		}
	}

}
