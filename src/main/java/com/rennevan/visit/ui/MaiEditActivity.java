/*
 * Shows and edits the pulse description of the case record named by the "mdetailid" extra. When
 * opened from the patient side, the text box is disabled and no save action is wired. Otherwise,
 * the title-bar save sends the trimmed text in a MaiEditRequestBean. A successful reply posts a
 * RefreshCaseEvent and closes this screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.RefreshCaseEvent;
import com.rennevan.visit.http.requestBean.MaiEditRequestBean;
import com.rennevan.visit.http.responseBean.MaiEditResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

public class MaiEditActivity extends BaseActivity implements View.OnClickListener {

    EditText mInputeEditText;
    private int mdetailid;
    private boolean isFromPatient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mai_edit, "病例脉象");
        // A missing mdetailid defaults to 0, and that value is sent as is in the save request.
        mdetailid = this.getIntent().getIntExtra("mdetailid",0) ;
        isFromPatient = this.getIntent().getBooleanExtra("from_patient",false) ;
        String desc = getIntent().getStringExtra("desc");
        mInputeEditText = (EditText) findViewById(R.id.content_et);
        if(isFromPatient) { // 病人端 : 禁用编辑框
            mInputeEditText.setEnabled(false);
        }
        // A description starting with the placeholder prefix "还没" is treated like an empty one.
        // The placeholder is then shown as a hint rather than as editable content.
        if (TextUtil.isEmpty(desc) || desc.startsWith("还没")) {
            mInputeEditText.setHint("还没填写脉象内容，点击此处编辑");
        } else {
            mInputeEditText.setText(desc);
            // Places the cursor after the existing text, so typing appends to it.
            mInputeEditText.setSelection(desc.length());
        }
        if(!isFromPatient) {
            title_right_tv.setText("保存");
            title_right_tv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on the view with id title_right_tv_base trigger a save. Other views using this
        // listener are ignored.
        if (v.getId() == R.id.title_right_tv_base) {
            String input = mInputeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastFactory.showToast(this, "内容不能为空");
                return;
            }
            MaiEditRequestBean requestBean = new MaiEditRequestBean();
            requestBean.mdetailid = mdetailid;
            requestBean.descs = input;
            mHttpExecutor.executePostRequest(APIProtocol.DOC_ADD_MAI_URL, requestBean, MaiEditResponseBean.class, this, null);
        }
    }

    public void onEventMainThread(MaiEditResponseBean bean) {
        // A failed reply, or a reply for another screen, leaves this screen open with the typed
        // text intact.
        if (bean == null || bean.requestParams.posterClass != this.getClass() || bean.status != 0) {
            return;
        }
        EventBus.getDefault().post(new RefreshCaseEvent());
        finish();
    }
}
