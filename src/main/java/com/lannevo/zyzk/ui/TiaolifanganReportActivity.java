/*
 * Shows a care-plan report. On creation it reads the "uuid" extra and sends one GET request with
 * it as the mduuid query parameter. When the matching response bean is delivered on the main
 * thread, it fills a status line and a detail list.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ReportResultListAdapter1;
import com.lannevo.zyzk.http.responsebean.ShezhenReportResponseBean1;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.widget.ListViewForListView;

/*调理方案*/
public class TiaolifanganReportActivity extends BaseActivity{
    private String uuid;
    private TextView tv_status;
    private ListViewForListView lv_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shezhen_report2, "调理方案");
        // If the extra is absent this is null, and string concatenation then sends the literal
        // text "mduuid=null".
        uuid = getIntent().getStringExtra("uuid");
        initView();
        postRequest();
        
    }
    
    private void initView() {
        tv_status = (TextView) findViewById(R.id.tv_status);
        lv_content = (ListViewForListView) findViewById(R.id.lv_content);
    }
    
    private void postRequest() {
        mHttpExecutor.executeGetRequest(APIProtocol.SHEZHEN_RESULT_REPORT_TLFA_URL + "?mduuid=" + uuid, ShezhenReportResponseBean1.class, this, null);
    }
    
    public void onEventMainThread(ShezhenReportResponseBean1 event){
        // Responses whose request was posted by a different class are ignored, so only this
        // screen's own request fills the view.
        if(event == null || event.requestParams.posterClass != getClass()){
            return;
        }
        
        if(event.status != 0){
            return;
        }

        // With a successful reply but null data, nothing is changed and the status text keeps its
        // layout default.
        if(event.data != null){
            tv_status.setText("您的健康状态辨识结果：" + event.data.result);
            lv_content.setAdapter(new ReportResultListAdapter1(mContext, event.data.details));
            lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
}
