/*
 * Lists records page by page in a pull-to-refresh list backed by mData. postRequest asks for
 * PAGE_SIZE items starting at mStart; the reply arrives as a BlListResponseBean1 event, which
 * replaces mData when mStart is 0 and appends otherwise, then advances mStart. Pulling down resets
 * mStart to reload the first page, pulling up fetches the next one, and tapping a row opens
 * PatientDetailMainActivity.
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
import com.rennevan.visit.adapters.BlglListAdapter1;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.BlListResponseBean1;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class BlListActivity extends BaseActivity implements View.OnClickListener {
	
    private ListView listview;
    private String uid;
    private String bdocuid;
    /**
     * Page length sent as size; mStart holds the offset of the next page to request.
     */
    private static final int PAGE_SIZE = 10;
    private int mStart;
    private BlglListAdapter1 mAdapter;
    
    private List<BlListResponseBean1.BlListInternalResponseBean1> mData = new ArrayList<BlListResponseBean1.BlListInternalResponseBean1>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_doctor, "病例列表");
        initView();
        postRequest();
    }

    private void initView() {
        // Reuses the doctor fragment layout with its top area hidden.
        findViewById(R.id.topLayout).setVisibility(View.GONE);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new BlglListAdapter1(this, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions count the list's header first, so the first data row arrives as
				// position 1 and maps to mData index 0.
				BlListResponseBean1.BlListInternalResponseBean1 data = mData.get(position - 1);
				Intent intent = new Intent(BlListActivity.this, PatientDetailMainActivity.class);
				// The uid extra is the logged-in user's id; only bdocuid comes from the tapped
				// row.
				intent.putExtra("uid", VisitApp.getUserInfo().getUid());
              	intent.putExtra("bdocuid", data.docuid);
				startActivity(intent);
			}
		});
    }

    @Override
    public void onClick(View v) {
    }

    //获取病历列表
    private void postRequest() {
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_PAT_GET_BL_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE,BlListResponseBean1.class,this,null);
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            mStart = 0;
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }
    }

    //病历列表解析
    public void onEventMainThread(BlListResponseBean1 event) {
        if (event == null) {
            return;
        }
        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status != 0) {
            return;
        }
        // An empty first page shows a toast and returns before clearing, so rows already shown
        // stay and mStart stays 0.
        if ((event.data == null || event.data.isEmpty()) && mStart == 0) {
            ToastFactory.showToast(this, "暂无内容");
            return;
        }
        if (mStart == 0) {
            mData.clear();
        }
        if (event.data != null) {
            mData.addAll(event.data);
        }
        mAdapter.notifyDataSetChanged();
        // Advances by a full page after each accepted reply, e.g. 0 then 10 then 20, whatever the
        // number of items that arrived.
        mStart += PAGE_SIZE;
    }
   
}
