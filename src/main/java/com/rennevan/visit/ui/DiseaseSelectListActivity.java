/*
 * Lets the user pick a disease from a list fetched for the hospital and department keys in the
 * extras hKey and dKey, then hands the choice back over EventBus and closes. onCreate sends the
 * GET request. The response arrives in onEventMainThread, which fills the list the adapter shares,
 * and a tap posts the chosen item.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.DiseaseSelectListAdapter;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DiseaseSelectListActivity extends BaseActivity implements AdapterView.OnItemClickListener{


    private ListView mListView;
    private DiseaseSelectListAdapter mAdapter;


    private ArrayList<DiseaseListResponseBean.DiseaseItemResponseBean> selectList = new ArrayList<DiseaseListResponseBean.DiseaseItemResponseBean>();

       protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           setContentView(R.layout.layout_selectlist_activity, "选择疾病名称");
           initView();
           String depKey = getIntent().getStringExtra("dKey");
           String hosKey = getIntent().getStringExtra("hKey");
           // Without both keys no request is sent and the list stays empty.
           if(!TextUtils.isEmpty(depKey) && !TextUtils.isEmpty(hosKey)){
               mHttpExecutor.executeGetRequest(APIProtocol.GET_DISEASE_LIST + "?hoskey=" + hosKey + "&depkey=" + depKey,
                       DiseaseListResponseBean.class, DiseaseSelectListActivity.this,
                       null);
           }


       };

    private void initView() {
        mListView = (ListView) findViewById(R.id.select_list);
        mListView.setOnItemClickListener(this);
        mAdapter = new DiseaseSelectListAdapter(this,selectList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            DiseaseListResponseBean.DiseaseItemResponseBean internBean =
                    selectList.get(position);
            // Subscribers receive the bean by its type, DocInfoActivity among them; this screen
            // then finishes.
            EventBus.getDefault().post(internBean);
            finish();
    }

    public void onEventMainThread(DiseaseListResponseBean event) {
        // Responses posted for other screens are skipped by comparing the class that sent the
        // request.
        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.data != null) {
            // Items are appended to the same list the adapter was built with, so
            // notifyDataSetChanged is enough to show them; null data leaves the list unchanged.
            selectList.addAll(event.data);
        }
        mAdapter.notifyDataSetChanged();
    }
}
