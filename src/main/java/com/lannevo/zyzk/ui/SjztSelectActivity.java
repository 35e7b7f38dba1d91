/*
 * Builds a random question set from the user's choices and opens it. The subject list for the
 * passed kuuid is fetched first, and its labels allow multiple selections. Three fixed label
 * groups each allow a single choice: question type, practice mode and question count. The confirm
 * button is enabled only when at least one subject and a value in each group are chosen. On
 * confirm, the choices are serialized with Gson, Base64-encoded and POSTed. The create response
 * then opens TikuQuestionListActivity with the new set's uuid and from set to 5.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.requestbean.Base64RequestBean;
import com.lannevo.zyzk.http.responsebean.KemuListResponseBean;
import com.lannevo.zyzk.http.responsebean.SjztCreateResponseBean;
import com.lannevo.zyzk.model.SjztSubmitRequestModel;
import com.google.gson.Gson;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class SjztSelectActivity extends BaseActivity {


    private LabelsView lv_kemu;
    private LabelsView lv_stlx;
    private LabelsView lv_ztms;
    private LabelsView lv_ztsl;
    private Button btn_ok;
    private String kname;
    private String kuuid;
    /**
     * Subjects currently selected, in tap order; toggling adds or removes entries here, and the
     * button check treats an empty list as "nothing chosen".
     */
    private List<KemuListResponseBean.KemuListInternalResponseBean> kemuListInternalResponseBeans=new ArrayList<>();
    /**
     * mStlx, mZtms and mZtsl are null until the user taps a label in the matching group, which
     * keeps the confirm button disabled until then.
     */
    private Sjzt mStlx;
    private Sjzt mZtms;
    private Sjzt mZtsl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.kuuid = getIntent().getStringExtra("kuuid");
        this.kname = getIntent().getStringExtra("kname");
        setContentView(R.layout.layout_sjzt_kemu_select, "随机组题");
        initView();
        postRequest();
    }

    /**
     * Sets the button's enabled state and returns the same result, so it runs after every label
     * tap and again as the guard inside the click handler.
     */
    private boolean checkBtnEnable() {
        if(kemuListInternalResponseBeans.isEmpty()){
            btn_ok.setEnabled(false);
            return false;
        }
        if(mStlx==null){
            btn_ok.setEnabled(false);
            return false;
        }
        if(mZtms==null){
            btn_ok.setEnabled(false);
            return false;
        }
        if(mZtsl==null){
            btn_ok.setEnabled(false);
            return false;
        }
        btn_ok.setEnabled(true);
        return true;
    }

    private void initView() {
        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBtnEnable()){
                    StringBuilder sb=new StringBuilder();
                    for(KemuListResponseBean.KemuListInternalResponseBean b:kemuListInternalResponseBeans){
                        sb.append(b.kmuuid);
                        sb.append(",");
                    }
                    // Because the check above guarantees at least one subject, a trailing comma
                    // always exists and is cut off; subjects with kmuuid "a" and "b" give "a,b,"
                    // and then "a,b".
                    String kus=sb.toString().substring(0,sb.toString().lastIndexOf(","));
                    SjztSubmitRequestModel sjztSubmitRequestModel=new SjztSubmitRequestModel();
                    sjztSubmitRequestModel.kuuid=kuuid;
                    sjztSubmitRequestModel.kmuuids=kus;
                    sjztSubmitRequestModel.moshi=mZtms.key;
                    sjztSubmitRequestModel.stlx=mStlx.key;
                    // Each field takes the Sjzt key, not its caption, so choosing "30题" sends
                    // ztnumber "30".
                    sjztSubmitRequestModel.ztnumber=mZtsl.key;
                    //组题参数转为base64编码后提交
                    String base64detail= Base64.encodeToString(new Gson().toJson(sjztSubmitRequestModel).getBytes(),Base64.DEFAULT );
                    Base64RequestBean b=new Base64RequestBean();
                    b.detail=base64detail;
                    // The reply is not returned here; it arrives as a SjztCreateResponseBean in
                    // onEventMainThread.
                    mHttpExecutor.executePostRequest(APIProtocol.L_TIKU_ZJZT_CREATE_URL, b, SjztCreateResponseBean.class, SjztSelectActivity.this, null);
                }
            }
        });
        //科目
        lv_kemu = (LabelsView) findViewById(R.id.lv_kemu);


        //题目类型
        List<SjztSelectActivity.Sjzt>stlxList=new ArrayList<>();
        stlxList.add(new Sjzt("all","全部"));
        stlxList.add(new Sjzt("danxuan","单选题"));
        stlxList.add(new Sjzt("duoxuan","多选题"));

        lv_stlx = (LabelsView) findViewById(R.id.lv_stlx);
        lv_stlx.setContentCanClick3(stlxList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SjztSelectActivity.Sjzt rvaluesres = (SjztSelectActivity.Sjzt) v.getTag();
                // Every child is repainted on each tap, so only the label whose key matches the
                // tapped one stays highlighted and the previous choice is cleared.
                for (int i = 0; i < lv_stlx.getChildCount(); i++) {
                    TextView gridChild = (TextView) lv_stlx.getChildAt(i);
                    SjztSelectActivity.Sjzt rvalues = (SjztSelectActivity.Sjzt) gridChild.getTag();
                    if (rvaluesres.key.equals(rvalues.key)) {
                        gridChild.setBackgroundResource(R.drawable.orange_label_bg);
                        gridChild.setTextColor(getResources().getColor(R.color.white));
                        // Only the matching label's tag is stored, making this group
                        // single-choice.
                        mStlx=rvalues;
                    } else {
                        gridChild.setBackgroundResource(R.drawable.gray_label_bg);
                        gridChild.setTextColor(getResources().getColor(R.color.text_title_sub));
                    }
                }
                checkBtnEnable();
            }
        });


        //做题模式：练习、背题
        List<SjztSelectActivity.Sjzt>ztmsList=new ArrayList<>();
        ztmsList.add(new Sjzt("lianxi","练习"));
        ztmsList.add(new Sjzt("beiti","背题"));


        lv_ztms = (LabelsView) findViewById(R.id.lv_ztms);
        lv_ztms.setContentCanClick3(ztmsList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SjztSelectActivity.Sjzt rvaluesres = (SjztSelectActivity.Sjzt) v.getTag();
                for (int i = 0; i < lv_ztms.getChildCount(); i++) {
                    TextView gridChild = (TextView) lv_ztms.getChildAt(i);
                    SjztSelectActivity.Sjzt rvalues = (SjztSelectActivity.Sjzt) gridChild.getTag();
                    if (rvaluesres.key.equals(rvalues.key)) {
                        gridChild.setBackgroundResource(R.drawable.orange_label_bg);
                        gridChild.setTextColor(getResources().getColor(R.color.white));
                        mZtms=rvalues;
                    } else {
                        gridChild.setBackgroundResource(R.drawable.gray_label_bg);
                        gridChild.setTextColor(getResources().getColor(R.color.text_title_sub));
                    }
                }
                checkBtnEnable();
            }
        });


        //作题数量
        List<SjztSelectActivity.Sjzt>ztslList=new ArrayList<>();
        // The key is the plain number string submitted as ztnumber; the value is the caption shown
        // alongside it.
        ztslList.add(new Sjzt("15","15题"));
        ztslList.add(new Sjzt("30","30题"));
        ztslList.add(new Sjzt("50","50题"));

        lv_ztsl = (LabelsView) findViewById(R.id.lv_ztsl);
        lv_ztsl.setContentCanClick3(ztslList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SjztSelectActivity.Sjzt rvaluesres = (SjztSelectActivity.Sjzt) v.getTag();
                for (int i = 0; i < lv_ztsl.getChildCount(); i++) {
                    TextView gridChild = (TextView) lv_ztsl.getChildAt(i);
                    SjztSelectActivity.Sjzt rvalues = (SjztSelectActivity.Sjzt) gridChild.getTag();
                    if (rvaluesres.key.equals(rvalues.key)) {
                        gridChild.setBackgroundResource(R.drawable.orange_label_bg);
                        gridChild.setTextColor(getResources().getColor(R.color.white));
                        mZtsl=rvalues;
                    } else {
                        gridChild.setBackgroundResource(R.drawable.gray_label_bg);
                        gridChild.setTextColor(getResources().getColor(R.color.text_title_sub));
                    }
                }
                checkBtnEnable();
            }
        });





    }

    private void postRequest() {
        // Subject labels appear only after this reply arrives, so the button stays disabled until
        // the user can pick one.
        mHttpExecutor.executeGetRequest(APIProtocol.L_TIKU_KEMU_LIST_URL + "?kuuid=" + kuuid,
                KemuListResponseBean.class, this, null);
    }

    public void onEventMainThread(SjztCreateResponseBean result) {

        // The posterClass check drops replies of this type that were posted by other classes.
        if (result != null && result.requestParams.posterClass == getClass()) {

            if (result.status != 0) {
                return;
            }

            if (result.data == null) {
                return;
            }

            //组题完成后跳转到题目列表
            Intent intent2=new Intent(this,TikuQuestionListActivity.class);
            // Only the uuid of the created set is passed on; the caption is fixed, not taken from
            // the reply.
            intent2.putExtra("sjztuuid",result.data.uuid);
            intent2.putExtra("cpname","随机组题");
            intent2.putExtra("from",5);
            startActivity(intent2);

        }

    }


    public void onEventMainThread(KemuListResponseBean result) {

        if (result != null && result.requestParams.posterClass == getClass()) {

            if (result.status != 0) {
                return;
            }

            if (result.data == null||result.data.isEmpty()) {
                return;
            }
            // Existing labels are removed first so that a repeated reply does not add a second
            // copy of each subject.
            lv_kemu.removeAllViews();
            lv_kemu.setContentCanClick2(result.data, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KemuListResponseBean.KemuListInternalResponseBean rvaluesres = (KemuListResponseBean.KemuListInternalResponseBean) v.getTag();
                    for (int i = 0; i < lv_kemu.getChildCount(); i++) {
                        TextView gridChild = (TextView) lv_kemu.getChildAt(i);
                        KemuListResponseBean.KemuListInternalResponseBean rvalues = (KemuListResponseBean.KemuListInternalResponseBean) gridChild.getTag();
                        // Subjects are matched by uuid, while the submitted list uses each entry's
                        // kmuuid.
                        if (rvaluesres.uuid.equals(rvalues.uuid)) {
                            // 已选中则取消选中，否则加入选中
                            boolean isRvaluesColor =false;
                            // If the tapped subject is already in the selection it is removed and
                            // turned gray; otherwise it is added and turned orange, so each tap
                            // flips its state.
                            for(KemuListResponseBean.KemuListInternalResponseBean b:kemuListInternalResponseBeans){
                                if(b.uuid.equals(rvalues.uuid)){
                                    gridChild.setBackgroundResource(R.drawable.gray_label_bg);
                                    gridChild.setTextColor(getResources().getColor(R.color.text_title_sub));
                                    kemuListInternalResponseBeans.remove(b);
                                    isRvaluesColor=true;
                                    // Leaving the loop right after remove stops the for-each
                                    // iterator from advancing over a modified list, which would
                                    // throw ConcurrentModificationException.
                                    break;
                                }
                            }
                            if(!isRvaluesColor){
                                gridChild.setBackgroundResource(R.drawable.orange_label_bg);
                                gridChild.setTextColor(getResources().getColor(R.color.white));
                                kemuListInternalResponseBeans.add(rvalues);
                            }
                        }
                    }
                    checkBtnEnable();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The value pairs for the three fixed groups: key is compared on tap and sent to the server,
     * and value holds the visible text such as "单选题".
     */
    public static class Sjzt {
        public String key;
        public String value;

        public Sjzt(String key,String value){
            this.key=key;
            this.value=value;
        }

    }
}
