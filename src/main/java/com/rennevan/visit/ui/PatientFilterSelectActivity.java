/*
 * Lets the user pick diseases from the names passed in the "diseases" intent extra. Each name is
 * wrapped in a PatientSelectBean that starts unchecked, and each tap on a row flips its flag. On
 * back press the checked names are posted as a PatientSelectEvent on the default EventBus, and the
 * screen then closes. Nothing is posted when nothing is checked.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.PatientFilterSelectAdapter;
import com.rennevan.visit.eventbus.PatientSelectEvent;
import com.rennevan.visit.http.responseBean.PatientSelectBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PatientFilterSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private ListView listview2;
    
    private PatientFilterSelectAdapter mPositionDetailSelectAdapter;
    ArrayList<String> list=new ArrayList<String>();
    
    private List<PatientSelectBean> mPositionDetailList=new ArrayList<PatientSelectBean>();
    private List<PatientSelectBean> mSelectList=new ArrayList<PatientSelectBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_filter,"筛选");
        // The launcher must supply "diseases", because the for-each loop below needs a non-null
        // list.
        list= getIntent().getStringArrayListExtra("diseases");
        // Beans are added in list order, so a row position maps straight to an index in
        // mPositionDetailList.
        for(String s:list){
            PatientSelectBean patientSelectBean= new PatientSelectBean();
            patientSelectBean.disease=s;
            patientSelectBean.isChecked=false;
            mPositionDetailList.add(patientSelectBean);
        }
        initView();
        addListener();
    }
    
    private void initView(){
        listview2 = (ListView) findViewById(R.id.listview2);
    }
    
    private void addListener(){

        // The adapter is given mPositionDetailList itself, so flag changes show once
        // notifyDataSetChanged is called.
        mPositionDetailSelectAdapter=new PatientFilterSelectAdapter(mContext,mPositionDetailList);
        listview2.setAdapter(mPositionDetailSelectAdapter);
        listview2.setOnItemClickListener(this);

    }
 
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        int id2 = parent.getId();
        if(id2==R.id.listview2){
            
            PatientSelectBean selectBean = mPositionDetailList.get(position);
            // mSelectList grows in tap order, not list order. For example, tapping rows 2 and then
            // 0 gives [row 2, row 0], and tapping row 2 again removes it.
            if(selectBean.isChecked){
                mPositionDetailList.get(position).isChecked=false;
                mSelectList.remove(selectBean);
                
            }else{
                mPositionDetailList.get(position).isChecked=true;
                mSelectList.add(selectBean);
            }
            
            mPositionDetailSelectAdapter.notifyDataSetChanged();
        }
        
    }
    
    @Override
    public void onBackPressed() {
        // With an empty selection no event is posted before the screen closes.
        if(!mSelectList.isEmpty()){
            PatientSelectEvent selectEvent=new PatientSelectEvent();
            List<String> names = new ArrayList<String>();
            for(PatientSelectBean selectBean:mSelectList){
                names.add(selectBean.disease);
            }
            selectEvent.list=names;
            EventBus.getDefault().post(selectEvent);
        }
        // The event is posted before super closes the activity.
        super.onBackPressed();
    }
    
}
