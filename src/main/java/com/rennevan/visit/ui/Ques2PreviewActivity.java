/*
 * Lets the user view and edit the symptom description of one visit, identified by the "oid" intent
 * extra. onCreate builds the screen, then sends a GET that loads the stored text into the editor.
 * The save button sends the trimmed text in a POST. EventBus hands both replies to the two
 * onEventMainThread handlers on the main thread. A successful save closes the screen and posts
 * ModifyQue2Event.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.ModifyQue2Event;
import com.rennevan.visit.http.requestBean.Ques2SaveRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.ZhusuGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 预览界面
 * 默认进来是预览 可修改功能
 */
public class Ques2PreviewActivity extends BaseActivity {

    private Button btn_next;
    private Button btn_previous;

    private EditText content_et;

    String docuid;
    private String oid;//本次就诊的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ques2,"症状描述");
        // initView runs before oid is read from the intent, which works because the click listener
        // reads oid only when the button is pressed.
        initView();

        docuid=getIntent().getStringExtra("docuid");
        oid=getIntent().getStringExtra("oid");

        // The reply arrives as a ZhusuGetResponseBean in onEventMainThread, tagged with this
        // activity as its poster.
        mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTZHUSU_GET_URL+"?oid="+oid, ZhusuGetResponseBean.class, this,null);
    }


    private void initView() {
        btn_next= (Button) findViewById(R.id.btn_next);
        // In this mode the forward button becomes "save" and the back button is hidden.
        btn_next.setText("保存");
        btn_previous= (Button) findViewById(R.id.btn_previous);
        btn_previous.setVisibility(View.GONE);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After trimming, input made only of spaces counts as empty and is rejected before
                // any request is sent.
                String content=content_et.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    ToastFactory.showToast(getApplicationContext(),"输入内容不能为空");
                    return;
                }
                Ques2SaveRequestBean bean=new Ques2SaveRequestBean();
                bean.oid=oid;
                bean.zhusu=content;
                // The result comes back as a NewBaseResponseBean, which the first
                // onEventMainThread filters by poster class and URL.
                mHttpExecutor.executePostRequest(APIProtocol.PT_PATIENT_PTZHUSU_SAVE_URL, bean, NewBaseResponseBean.class, Ques2PreviewActivity.this,null);
            }
        });
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("2/7");

        // The listener above reads content_et only at click time, so assigning it after the
        // listener is attached is fine.
        content_et= (EditText) findViewById(R.id.content_et);
    }

    public void onEventMainThread(NewBaseResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        // Replies of this type can come from other screens and other endpoints, so only a
        // successful reply to this class's save URL is accepted.
        if (responseBean.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if(!APIProtocol.PT_PATIENT_PTZHUSU_SAVE_URL.equals(responseBean.requestParams.url)){
            return;
        }
        finish();
        // Subscribers are told about the change only after finish() has been called on this
        // screen.
        EventBus.getDefault().post(new ModifyQue2Event());
    }

    public void onEventMainThread(ZhusuGetResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        // If the visit has no stored text, the editor stays empty.
        if(responseBean.data==null){
            return;
        }
        content_et.setText(responseBean.data.zhusu);
    }
}
