/*
 * Lets the user pick a hospital from a list loaded from the server, posts the picked item on the
 * EventBus and closes. onCreate binds the ListView to selectList through the adapter and then
 * requests the list. The response handler appends into that same list and notifies the adapter,
 * and a tap reads the item back from it by position.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.HospitalSelectListAdapter;
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HospitalSelectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private ArrayList<HospitalListResponseBean.HospitalItemResponseBean> selectList = new ArrayList<>();
    private HospitalSelectListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_selectlist_activity, "选择医院");
        initView();
        // Sent after initView, because the response handler uses mAdapter.
        mHttpExecutor.executeGetRequest(APIProtocol.GET_HOSPOITAL_LIST, HospitalListResponseBean.class, this, null);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.select_list);
        mListView.setOnItemClickListener(this);
        mAdapter = new HospitalSelectListAdapter(this, selectList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes selectList directly, since the adapter was built over that same list.
        HospitalListResponseBean.HospitalItemResponseBean bean = selectList.get(i);
        EventBus.getDefault().post(bean);
        finish();
    }


    /**
     * Other requests for HospitalListResponseBean are ignored. The code reads requestParams with
     * no null or status check; a response without data adds nothing.
     */
    public void onEventMainThread(HospitalListResponseBean responseBean) {
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.data != null) {
            // Items are appended, not replaced, so a second matching response would list them
            // twice.
            selectList.addAll(responseBean.data);
        }
        mAdapter.notifyDataSetChanged();
    }

}
