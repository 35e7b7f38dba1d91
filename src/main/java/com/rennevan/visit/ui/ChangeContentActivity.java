/*
 * Edits one text value passed in through the "title", "content" and "hint" extras; the title bar's
 * right button posts the non-empty text back in a ChangeEditContentEvent tagged with the title,
 * then closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;

import de.greenrobot.event.EventBus;

public class ChangeContentActivity extends BaseActivity implements  View.OnClickListener{
	private String title;
	private EditText contentET; // 内容编辑框
	private String hint; // 提示内容
	private String content; // 内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = this.getIntent().getStringExtra("title");
		content = this.getIntent().getStringExtra("content");
		hint = this.getIntent().getStringExtra("hint");
		// The title is both the screen heading and the tag returned in the event, which lets
		// receivers tell which field was edited.
		setContentView(R.layout.personal_info_edit2_layout, title);
		contentET = (EditText) findViewById(R.id.content);
		contentET.setHint(hint);
		contentET.setText(content);
		// Moves the cursor to the end of the preset text; this is skipped when no content extra
		// was given.
		if (content != null) {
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
				Toast.makeText(ChangeContentActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			ChangeEditContentEvent contentEvent = new ChangeEditContentEvent();
			contentEvent.title = title;
			contentEvent.content = content;
			EventBus.getDefault().post(contentEvent);
			finish();
		// There is no break after finish(), so control falls into default, which only breaks.
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
