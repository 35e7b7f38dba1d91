/*
 * Step three of the seven-step questionnaire, where the patient enters a pulse for the visit. The
 * visit id oid is not declared here, so it is inherited from QuesBaseActivity. onCreate loads any
 * stored pulse with a GET. The next button checks the input and POSTs it, and a successful save
 * opens Ques4Activity with oid and docuid. This screen stays on the back stack until an
 * EndRegistrationEvent closes it.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.Ques3SaveRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PulseGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

public class Ques3Activity extends QuesBaseActivity {

    private Button btn_next;
    private Button btn_previous;

    private EditText mb_et;
    private EditText content_et;

    /**
     * docuid is only passed on to Ques4Activity after a successful save.
     */
    String docuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ques3,"脉搏");
        initView();

        docuid=getIntent().getStringExtra("docuid");

        // Fills the field in advance with any pulse already saved for this visit, so going back to
        // this step shows the earlier answer.
        mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTPULSE_GET_URL+"?oid="+oid, PulseGetResponseBean.class, this,null);
    }

    private void initView() {
        btn_next= (Button) findViewById(R.id.btn_next);
        btn_previous= (Button) findViewById(R.id.btn_previous);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the input: " 72 " trims to "72" and sends 72. "abc" or an empty field
                // throws, shows "please enter a number" and returns. "0" or "-5" parses but fails
                // the positive check, so nothing is sent.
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
                // The reply arrives as a NewBaseResponseBean in the first onEventMainThread
                // handler.
                mHttpExecutor.executePostRequest(APIProtocol.PT_PATIENT_PTPULSE_SAVE_URL, bean, NewBaseResponseBean.class, Ques3Activity.this,null);
            }
        });
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back just pops this screen, leaving the previous step below it.
                finish();
            }
        });
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("3/7");

        // mb_et is assigned after the click listener is set, which works because it is read only
        // when the button is pressed.
        mb_et= (EditText) findViewById(R.id.mb_et);
    }

    public void onEventMainThread(NewBaseResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        // Only a successful reply to this class's pulse-save request moves the flow forward, not
        // replies meant for other screens.
        if (responseBean.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if(!APIProtocol.PT_PATIENT_PTPULSE_SAVE_URL.equals(responseBean.requestParams.url)){
            return;
        }
        // This activity does not finish here, so the user can come back to it from step four.
        Intent intent2=new Intent(this,Ques4Activity.class);
        intent2.putExtra("oid",oid);
        intent2.putExtra("docuid",docuid);
        startActivity(intent2);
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
        if(responseBean.data==null){
            return;
        }
        // String concatenation turns the pulse into text before it is shown.
        mb_et.setText(""+responseBean.data.pulse);
    }

    public void onEventMainThread(EndRegistrationEvent endRegistrationEvent) {
        // Any EndRegistrationEvent closes this step, whatever state it is in.
        finish();
    }
}
