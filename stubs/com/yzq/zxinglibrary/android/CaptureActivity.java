// Stands in for the zxing library's scanner (com.yzq.zxinglibrary.android): no camera here, the scanned text is typed.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 扫码界面替身：输入扫到的内容，点“确定”作为扫码结果（extra "codedContent"）返回
 */
public class CaptureActivity extends Activity {

    private static final String CODED_CONTENT = "codedContent";

    private EditText mContentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mContentEt = new EditText(this);
        // 用系统自带的 id，便于按名字找到输入框和按钮
        mContentEt.setId(android.R.id.edit);
        mContentEt.setHint("输入扫描到的内容");
        Button okBtn = new Button(this);
        okBtn.setId(android.R.id.button1);
        okBtn.setText("确定");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Whatever is typed is returned, even empty text, whereas the library's scanner
                // returns only after decoding a code from the camera.
                data.putExtra(CODED_CONTENT, mContentEt.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(mContentEt);
        root.addView(okBtn);
        setContentView(root);
    }
}
