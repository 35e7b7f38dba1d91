/*
 * Shows ID document types fetched from the server, posts the tapped one on the EventBus and
 * closes. selectList is shared: the adapter renders it, onEventMainThread fills it, and
 * onItemClick reads from it by position.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.IdTypeSelectListAdapter;
import com.rennevan.visit.http.responseBean.IdTypeGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IdTypeSelectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private ArrayList<IdTypeGetResponseBean.IdTypeGetInternResponseBean> selectList = new ArrayList<>();
    private IdTypeSelectListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_selectlist_activity, "选择证件类型");
        initView();
        // Sent only after initView has created mAdapter, which the response handler notifies.
        mHttpExecutor.executeGetRequest(APIProtocol.ID_TYPE_GET, IdTypeGetResponseBean.class, this, null);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.select_list);
        mListView.setOnItemClickListener(this);
        mAdapter = new IdTypeSelectListAdapter(this, selectList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Responses to other posters are ignored. requestParams is used without null or status
     * checks; a response without data adds nothing.
     */
    public void onEventMainThread(IdTypeGetResponseBean responseBean) {
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.data != null) {
            // addAll appends, so repeated matching responses would list each type twice.
            selectList.addAll(responseBean.data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The event carries the bean object itself, read from the same list the adapter shows, so
        // index i matches the tapped row.
        IdTypeGetResponseBean.IdTypeGetInternResponseBean bean = selectList.get(i);
        EventBus.getDefault().post(bean);
        finish();
    }
}
