/*
 * Edits a piece of text passed in by start, together with an id, and returns the result as an
 * event instead of an activity result. Confirming posts an EditContentEvent carrying the trimmed
 * text and that id, then closes the screen. An empty entry only shows a toast.
 */
package com.rennevan.visit.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.EditContentEvent;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

public class ToutongOtherEditActivity extends BaseActivity {


    EditText mInputeEditText;

    String content;
    int id;

    /** Opens the editor on an entry's name; the edited text comes back through EditContentEvent with the entry's id. */
    public static void start(Context context, String content, int id) {
        Intent intent = new Intent(context, ToutongOtherEditActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_toutong_other_edit, "编辑");
        mInputeEditText = (EditText) findViewById(R.id.topic_add_et);
        content = getIntent().getStringExtra("content");
        // Defaults to -1 when the caller gave no id; the value is sent back unchanged so the
        // receiver can tell which entry was edited.
        id = getIntent().getIntExtra("id", -1);
        mInputeEditText.setText(content);
        title_right_tv.setText("确定");

        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mInputeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastFactory.showToast(getApplicationContext(), "内容不能为空");
                    return;
                }
                EditContentEvent contentEvent = new EditContentEvent();
                // The text is read and trimmed again; it matches the value already checked, so the
                // event never carries empty content.
                contentEvent.content = mInputeEditText.getText().toString().trim();
                contentEvent.id = id;
                EventBus.getDefault().post(contentEvent);
                ToutongOtherEditActivity.this.finish();
            }
        });
    }
}
