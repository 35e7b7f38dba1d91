/*
 * Edits one piece of text. The content extra fills the field, and confirming posts a TextEditEvent
 * carrying the trimmed text with the id and key extras unchanged, then closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.TextEditEvent;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

public class ContentEditActivity extends BaseActivity {

	EditText mInputeEditText;
	String content;
	String id;
	String key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_toutong_other_edit,"编辑");
		mInputeEditText = (EditText) findViewById(R.id.topic_add_et);
		content = getIntent().getStringExtra("content");
		id = getIntent().getStringExtra("id");
		key = getIntent().getStringExtra("key");
		mInputeEditText.setText( content);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed before the check, so "  " is rejected while " ab " is sent as
				// "ab".
				if (TextUtils.isEmpty(mInputeEditText.getText().toString().trim())){
					ToastFactory.showToast(getApplicationContext(), "内容不能为空");
					return;
				}
				TextEditEvent event = new TextEditEvent();
				event.content = mInputeEditText.getText().toString().trim();
				event.id = id;
				event.key = key;
				EventBus.getDefault().post(event);
				finish();
			}
		});
	}

}
