/*
 * Loads a list of kinds and routes each tap by the row's bkind value. For "kdlx" it opens
 * CuotiKemuSelectActivity with this screen's kuuid and kname, and for "sjzt" it opens
 * SjztCuotiChapterSelectActivity. For "lnzt" it first requests a single subject and, in the
 * ZhentiKemuResponseBean handler, opens CuotiChapterSelectActivity with it. The two EventBus
 * handlers are told apart by response type, and both ignore replies posted by other classes. The
 * kind list is fetched on create and on each pull-down.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CuotiKindListAdapter;
import com.lannevo.zyzk.http.responsebean.CuotiKindListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhentiKemuResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题集-考试种类选择
 * 
 */
public class CuotiKindSelectActivity extends BaseActivity {

    private ListView doctor_listview;
    private CuotiKindListAdapter mAdapter;
    /**
     * Rows backing mAdapter. Each row's bkind decides what a tap does.
     */
    private List<CuotiKindListResponseBean.CuotiKindListInternalResponseBean> mData = new ArrayList<CuotiKindListResponseBean.CuotiKindListInternalResponseBean>();
    private String kuuid;
    private String kname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // kuuid and kname come from the caller and are reused by every branch of the tap handler.
        kuuid = getIntent().getStringExtra("kuuid");
        kname = getIntent().getStringExtra("kname");

        setContentView(R.layout.fragment_doctor_all, kname);

        initView();

        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new CuotiKindListAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                CuotiKindListResponseBean.CuotiKindListInternalResponseBean bean = mData.get(position -1 );
                // The three checks are separate ifs on distinct literals, so at most one fires. A
                // row with any other bkind, or a null one, does nothing.
                if ("kdlx".equals(bean.bkind)) {
                    Intent intent = new Intent(CuotiKindSelectActivity.this,
                            CuotiKemuSelectActivity.class);
                    // Forwards this screen's kuuid and kname, not values from the row, which
                    // matches the two extras CuotiKemuSelectActivity reads.
                    intent.putExtra("kuuid", kuuid);
                    intent.putExtra("kname", kname);
                    startActivity(intent);
                }
                if("lnzt".equals(bean.bkind)){
                    // No screen opens here yet. The request goes through the app-wide httpExecutor
                    // with this activity as poster, and navigation happens only when the
                    // ZhentiKemuResponseBean reply arrives.
                    VisitApp.getInstance().httpExecutor.executeGetRequest(
                            APIProtocol.L_TIKU_ZHENTI_KEMU_DETAIL_URL + "?kuuid="
                                    + kuuid, ZhentiKemuResponseBean.class,
                            CuotiKindSelectActivity.this, null);
                }
                if("sjzt".equals(bean.bkind)){
                    Intent intent=new Intent(CuotiKindSelectActivity.this, SjztCuotiChapterSelectActivity.class);
                    intent.putExtra("kuuid", kuuid);
                    intent.putExtra("kname", kname);
                    startActivity(intent);
                }
            }
        });
    }

    /******************** EventBus回调函数 ***********************/
    public void onEventMainThread(ZhentiKemuResponseBean bean) {
        // Same posterClass filter as the list handler. The lnzt request passed
        // CuotiKindSelectActivity.this, so its own reply passes the check.
        if (bean == null
                || bean.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (bean.status != 0) {
            // TODO处理请求失败的情况
            return;
        }

        // Here data is a single object, not a list. A null value means there is no subject, which
        // is reported with a toast instead of navigating.
        if (bean.data == null) {
            ToastFactory.showToast(getApplicationContext(), "当前考试种类下暂无真题");
            return;
        }

        // Skips the subject screen: the reply's kmuuid and kmname go straight to the chapter
        // screen, along with this screen's kuuid.
        Intent intent = new Intent(this, CuotiChapterSelectActivity.class);
        intent.putExtra("kuuid", kuuid);
        intent.putExtra("kmuuid", bean.data.kmuuid);
        intent.putExtra("kmname", bean.data.kmname);
        startActivity(intent);
    }

    private void postRequest() {
        // Unlike the other list screens, this request carries no query parameters.
        mHttpExecutor.executeGetRequest(
                APIProtocol.L_TIKU_CUOTI_BKIND_LIST_URL,
                CuotiKindListResponseBean.class, this, null);
    }

    /******************** EventBus回调函数 ***********************/
    public void onEventMainThread(CuotiKindListResponseBean bean) {
        if (bean == null || bean.requestParams.posterClass != this.getClass()) {
            return;
        }

        // On failure or an empty list, the rows already shown are left unchanged.
        if (bean.status != 0) {
            // TODO处理请求失败的情况
            return;
        }

        if (bean.data == null || bean.data.isEmpty()) {
            // TODO处理数据为空的情况
            return;
        }

        mData.clear();
        mData.addAll(bean.data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull-down reloads only the kind list; any pending lnzt lookup is unaffected.
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }
}
