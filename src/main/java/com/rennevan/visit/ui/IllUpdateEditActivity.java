/*
 * Edits a patient's illness list and sends it to the server. Entries are seeded from the "list"
 * extra, added from the text field, and removed on DeleteIllEvent, as on the add screen. Tapping
 * the title-bar button packs the list, the patient uid and bdocuid into a model. The model is
 * turned into JSON with Gson, Base64-encoded, and posted through mHttpExecutor. The reply arrives
 * as a NewBaseResponseBean event. Only a successful reply to this screen's own update request
 * closes the screen and broadcasts the list in an IllListEvent.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.bean.UpdatePatientDiseaseModel;
import com.rennevan.visit.eventbus.DeleteIllEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.http.requestBean.UpdatePatientDiseaseRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IllUpdateEditActivity extends BaseActivity {
    EditText mSearchEditText;
    private Button mSubmitBt;
    private LabelsView yfTv;
    /**
     * Patient id taken from the intent. Like bdocuid below, it goes into the update model
     * unchanged and may be null.
     */
    private String uid;
    private String bdocuid ;
    public List<String> illAddList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ill_edit, "更新病症");

        uid = getIntent().getStringExtra("uid") ;
        bdocuid = getIntent().getStringExtra("bdocuid") ;

        ArrayList<String> alist = getIntent().getStringArrayListExtra("list");
        if(alist != null&&!alist.isEmpty()){
            illAddList.addAll(alist);
        }
        mSearchEditText = (EditText) findViewById(R.id.content_et);
        mSubmitBt = (Button) findViewById(R.id.submit_bt);
        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = mSearchEditText.getText().toString().trim();
                if (input.isEmpty()) {
                    ToastFactory.showToast(getApplicationContext(), "病症不能为空");
                    return;
                }

                illAddList.add(input);
                yfTv.removeAllViews();
                yfTv.setContentCanClick(illAddList);
                mSearchEditText.setText("");
            }
        });

        yfTv = (LabelsView) findViewById(R.id.yf_desc_tv);
        if(!illAddList.isEmpty()){
            yfTv.setContentCanClick(illAddList);
        }

        // The title-bar text view inherited from the base activity is turned into the update
        // button here.
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("更新");
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list is refused before any request is built, so this button never sends
                // an empty disease list.
                if(illAddList.isEmpty()){
                    ToastFactory.showToast(getApplicationContext(),"病人更新病症不能为空");
                    return ;
                }
                UpdatePatientDiseaseModel model = new UpdatePatientDiseaseModel() ;
                // The model holds a reference to the live list, so the JSON reflects the entries
                // at the moment of the tap.
                model.disease = illAddList ;
                model.patuid = uid ;
                model.bdocuid = bdocuid ;

                Gson gson = new Gson() ;
                String json = gson.toJson(model) ;

                // getBytes uses the platform default charset. Base64.DEFAULT breaks the output
                // into lines of 76 characters and ends it with a newline, so the encoded disease
                // field contains those line breaks.
                byte[] bytes = json.getBytes() ;
                String temp = Base64.encodeToString(bytes,Base64.DEFAULT) ;

                UpdatePatientDiseaseRequestBean requestBean = new UpdatePatientDiseaseRequestBean() ;
                requestBean.disease = temp ;
                // The response handler below tells its own reply apart by comparing
                // requestParams.posterClass with this class and checking the request URL.
                mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_USER_SYMPTOM_UPDATE_URL,requestBean,NewBaseResponseBean.class,IllUpdateEditActivity.this,null);

            }
        });
    }

    public void onEventMainThread(DeleteIllEvent event){
        for(String key : illAddList){
            if(event.data.equals(key)){
                illAddList.remove(key);
                break ;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onEventMainThread(NewBaseResponseBean bean) {
        // A missing reply, a reply for another screen, or any non-zero status is ignored without a
        // message. The screen stays open, so the user can tap update again.
        if (bean == null || bean.requestParams.posterClass != this.getClass() || bean.status != 0) {
            return;
        }
        if (APIProtocol.TEAM_DOC_BL_USER_SYMPTOM_UPDATE_URL.equals(bean.requestParams.url)) {
            ToastFactory.showToast(getApplicationContext(),"更新成功");
            // finish only schedules the activity to close, so the event is still posted from this
            // handler with illAddList as it stands.
            finish();
            IllListEvent event = new IllListEvent();
            event.list = illAddList;
            EventBus.getDefault().post(event);
        }
    }
}
