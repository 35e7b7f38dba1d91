/*
 * Shows the user's favourite diseases and opens JbDetailActivity for a tapped row. The list is
 * fetched when the fragment is created, when the user pulls down, and whenever a
 * ShoucangRefreshEvent is posted on EventBus. Each accepted reply rewrites mData in place, the
 * list the adapter was built on, and then notifies the adapter.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.DiseaseShoucangAdapter;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.http.responsebean.ShoucangResponseBean;
import com.lannevo.zyzk.ui.JbDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiseaseShoucangFragment extends BaseFragment {

    private DiseaseShoucangAdapter mAdapter;
    private TextView tv_title;
    /**
     * This is the same list instance the adapter holds, so it is refilled in place rather than
     * reassigned.
     */
    private List<ShoucangResponseBean.Diseases> mData = new ArrayList<>();
    private ListView listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zhongyao);
        EventBus.getDefault().register(this);
        initView();
        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only pull-down is enabled, so onPullDownToRefresh is the callback that re-fetches.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new DiseaseShoucangAdapter(getActivity(), mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position minus one maps the tapped row to mData, so position 1 is mData.get(0).
                // The item's uuid is sent under the key jbuuid.
                ShoucangResponseBean.Diseases item = mData.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(getActivity(), JbDetailActivity.class);
                intent.putExtra("jbuuid", item.uuid);
                startActivity(intent);
            }
        });

    }

    private void postRequest() {
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.USER_SHOUCANG_LIST, ShoucangResponseBean.class, this, null);
    }

    public void onEventMainThread(ShoucangResponseBean response) {
        if (response == null)
            return;
        // Filtering is by poster class, so only replies to requests this class sent are used.
        if (response.requestParams.posterClass != this.getClass())
            return;
        if (response.status != 0)
            return;
        if (response.data == null)
            return;
        // An empty or missing favourites list clears the old rows.
        mData.clear();
        // Only a null list skips adding; the old rows were already cleared just above.
        if (response.data.diseases != null)
            mData.addAll(response.data.diseases);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Any ShoucangRefreshEvent triggers a re-fetch, whatever it carries; the reply then goes
     * through the handler above.
     */
    public void onEventMainThread(ShoucangRefreshEvent event){
        postRequest();
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering stops both list replies and refresh events from reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
