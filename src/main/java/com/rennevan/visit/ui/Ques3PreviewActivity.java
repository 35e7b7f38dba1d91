/*
 * Edits the pulse of an existing visit in a single-step screen, without going on to the next step.
 * onCreate reads oid from the intent and loads the stored pulse with a GET. The save button checks
 * the input and POSTs a positive integer. When the matching save reply arrives on the main thread,
 * the screen closes and posts ModifyQue3Event.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.ModifyQue3Event;
import com.rennevan.visit.http.requestBean.Ques3SaveRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PulseGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 预览界面
 * 默认进来是预览 可修改功能
 */
public class Ques3PreviewActivity extends BaseActivity {

    private Button btn_next;
    private Button btn_previous;
    private EditText mb_et;
    String docuid;
    private String oid;//本次就诊的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ques3,"脉搏");
        // initView runs before oid is set, which works because the save listener reads oid only on
        // click.
        initView();

        docuid=getIntent().getStringExtra("docuid");
        oid=getIntent().getStringExtra("oid");

        // The reply reaches onEventMainThread(PulseGetResponseBean) and fills mb_et.
        mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTPULSE_GET_URL+"?oid="+oid, PulseGetResponseBean.class, this,null);
    }


    private void initView() {
        btn_next= (Button) findViewById(R.id.btn_next);
        // There is no previous step here: the forward button becomes "save" and the back button is
        // hidden.
        btn_next.setText("保存");
        btn_previous= (Button) findViewById(R.id.btn_previous);
        btn_previous.setVisibility(View.GONE);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "80" is sent as 80. Non-numeric or blank input shows the number toast, and zero
                // or negative values show the valid-number toast, so neither sends a request.
                String mb=mb_et.getText().toString().trim();
                int mb_int=0;
                try{
                    mb_int=Integer.parseInt(mb);
                }catch (Exception e){
                    ToastFactory.showToast(getApplicationContext(),"请输入数字");
                    return;
                }
                if(mb_int<=0){
                    ToastFactory.showToast(getApplicationContext(),"请输入合法数字");
                    return;
                }

                Ques3SaveRequestBean bean=new Ques3SaveRequestBean();
                bean.oid=oid;
                bean.pulse=mb_int;
                // The result comes back as a NewBaseResponseBean, checked by poster class and URL.
                mHttpExecutor.executePostRequest(APIProtocol.PT_PATIENT_PTPULSE_SAVE_URL, bean, NewBaseResponseBean.class, Ques3PreviewActivity.this,null);
            }
        });
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("3/7");

        // mb_et is set last, but the listener only reads it when clicked, so the order is safe.
        mb_et= (EditText) findViewById(R.id.mb_et);
    }

    public void onEventMainThread(NewBaseResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        // This rejects replies from other activities or other endpoints that share
        // NewBaseResponseBean, as well as any reply whose status is not zero.
        if (responseBean.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if(!APIProtocol.PT_PATIENT_PTPULSE_SAVE_URL.equals(responseBean.requestParams.url)){
            return;
        }
        finish();
        // ModifyQue3Event is posted only after a successful save, so its subscribers see a change
        // that has already been stored.
        EventBus.getDefault().post(new ModifyQue3Event());
    }

    public void onEventMainThread(PulseGetResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        // Without stored data the field stays blank for the user to fill in.
        if(responseBean.data==null){
            return;
        }
        // Concatenating with a string converts the pulse to text before setText.
        mb_et.setText(""+responseBean.data.pulse);
    }
}
