/*
 * Lets the user tick any number of names from the "jk" string-list extra and returns the ticked
 * names on leaving. Each name is wrapped in a JkSelectBean shown by JkSelectAdapter. Tapping a row
 * flips its isChecked flag and adds the bean to, or removes it from, mSelectList. On back, the
 * selected names are posted in a JkSelectEvent in the order they were ticked. Nothing is posted
 * when no name is ticked.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.JkSelectAdapter;
import com.rennevan.visit.eventbus.JkSelectEvent;
import com.rennevan.visit.http.responseBean.JkSelectBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊人筛选
 */
public class JkSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ArrayList<String> list = new ArrayList<String>();
    private ListView listview2;
    private JkSelectAdapter mPositionDetailSelectAdapter;
    /**
     * Row models in the same order as the extra, so a clicked position indexes straight into this
     * list.
     */
    private List<JkSelectBean> mPositionDetailList = new ArrayList<JkSelectBean>();
    /**
     * Shares its bean objects with mPositionDetailList, which lets remove find the tapped bean
     * again here.
     */
    private List<JkSelectBean> mSelectList = new ArrayList<JkSelectBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_filter, "筛选");
        list = getIntent().getStringArrayListExtra("jk");
        for (String temp : list) {
            JkSelectBean bean = new JkSelectBean();
            bean.jkName = temp;
            bean.isChecked = false;
            mPositionDetailList.add(bean);
        }
        initView();
        addListener();
    }

    private void initView() {
        listview2 = (ListView) findViewById(R.id.listview2);
    }

    private void addListener() {
        mPositionDetailSelectAdapter = new JkSelectAdapter(mContext, mPositionDetailList);
        listview2.setAdapter(mPositionDetailSelectAdapter);
        listview2.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks from any list other than listview2 fall through and change nothing.
        switch (parent.getId()) {
            case R.id.listview2:
                JkSelectBean bean = mPositionDetailList.get(position);
                if (bean.isChecked) {
                    mPositionDetailList.get(position).isChecked = false;
                    mSelectList.remove(bean) ;
                } else {
                    mPositionDetailList.get(position).isChecked = true;
                    mSelectList.add(bean) ;
                }
                // Redraws the rows so the adapter shows the new isChecked state.
                mPositionDetailSelectAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if(!mSelectList.isEmpty()){
            JkSelectEvent event = new JkSelectEvent() ;
            // Example: ticking B, then A, then unticking B sends [A].
            List<String> names = new ArrayList<String>() ;
            for(JkSelectBean bean : mSelectList){
                names.add(bean.jkName) ;
            }
            event.list = names ;
            EventBus.getDefault().post(event) ;
        }
        super.onBackPressed();
    }
}
