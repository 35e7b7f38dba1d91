/*
 * Pages through one patient's cases. Each request asks for PAGE_SIZE rows from offset mStart,
 * filtered by patuid and bdocuid from the launching intent. The response handler clears the list
 * when the offset is 0, appends, and advances the offset. Pull-down resets the offset to 0 and
 * pull-up requests the next page. Tapping a row opens CaseDetailActivity with that case's id.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.PatientCaseAdapter;
import com.rennevan.visit.http.responseBean.PatientCaseListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例列表
 */
public class PatientCaseListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;
    private ListView listview;
    private PatientCaseAdapter mAdapter;

    private List<PatientCaseListResponseBean.PatientCaseListInternalResponseBean> mData = new ArrayList<PatientCaseListResponseBean.PatientCaseListInternalResponseBean>();
    /**
     * Offset of the next page; it advances only after a successful response.
     */
    private int mStart;
    private String bdocuid;
    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_registration_record, "病例列表");
        // The "uid" extra is sent to the server as patuid.
        uid = getIntent().getStringExtra("uid");
        bdocuid = getIntent().getStringExtra("bdocuid");
        initView();
        // The first load sends patuid and bdocuid, as do the pull handlers below.
        mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_REGISTRATION_SUCC_URL + "?start=" + mStart + "&size=" + PAGE_SIZE + "&patuid=" + uid + "&bdocuid=" + bdocuid,
                PatientCaseListResponseBean.class, this, null);
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        // BOTH enables pull-down refresh and pull-up paging.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new PatientCaseAdapter(this, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list's position includes the pull-to-refresh header row, so one is
                // subtracted to index mData.
                PatientCaseListResponseBean.PatientCaseListInternalResponseBean bean = mData.get(position - 1);
                Intent intent = new Intent(PatientCaseListActivity.this,
                        CaseDetailActivity.class);
                intent.putExtra("mdetailid", bean.id);
                startActivity(intent);
            }
        });
    }

    public void onEventMainThread(PatientCaseListResponseBean patientCaseListBean) {
        if (patientCaseListBean == null) {
            return;
        }
        if (patientCaseListBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (patientCaseListBean.status != 0) {
            return;
        }
        // Offset 0 means a first load or a pull-down, so old rows are replaced rather than
        // appended to.
        if (mStart == 0) {
            mData.clear();
        }
        mData.addAll(patientCaseListBean.data);
        mAdapter.notifyDataSetChanged();
        // The offset advances by the full page size however many rows came back; 3 rows still move
        // it from 0 to 10.
        mStart += PAGE_SIZE;
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Reset before the request so that its response clears the list.
            mStart = 0;
            mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_REGISTRATION_SUCC_URL + "?start=" + mStart + "&size=" + PAGE_SIZE + "&patuid=" + uid + "&bdocuid=" + bdocuid,
                    PatientCaseListResponseBean.class, PatientCaseListActivity.this, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_REGISTRATION_SUCC_URL + "?start=" + mStart + "&size=" + PAGE_SIZE + "&patuid=" + uid + "&bdocuid=" + bdocuid,
                    PatientCaseListResponseBean.class, PatientCaseListActivity.this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
