/*
 * Shows the signed-in user's notifications in a pull-to-refresh list, loaded in pages of
 * PAGE_SIZE, and opens a detail screen for a tapped item. onCreate loads the first page. Pulling
 * down resets the offset and reloads; pulling up asks for the next page. Each page arrives in
 * onEventMainThread, which appends it to mData (the list the adapter displays) and advances
 * mStart, so mStart always points past what has been shown. Tapping a row first sends an
 * unread-update request for that notice. It then routes on noticetype, passing relationid under
 * the extra key the target screen reads.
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
import com.rennevan.visit.adapters.ListNotificationAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.NotificationBean;
import com.rennevan.visit.http.requestBean.UnreadUpdateRequestBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NotificationListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListNotificationAdapter mAdapter;

    private ListView mListview;

    /**
     * Offset of the next page to request. It starts at 0 and grows by PAGE_SIZE after each
     * successful page, so it reads 0, 30, 60 and so on.
     */
    private int mStart = 0;

    private final int PAGE_SIZE = 30;

    /**
     * The adapter holds this same list, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    public List<NotificationBean> mData = new ArrayList<NotificationBean>();

    private final String GH_UF = "gh_uf";

    private final String GH_MC = "gh_mc";

    private final String SF = "sf";

    private final String TP_PR = "tp_pr";

    private final String TP_CM = "tp_cm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notification, getString(R.string.title_notification));

        mContext = this;

        initView();

        addListener();

        doGetNoticeAllList();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.notifications_pull_listview);
        // 设置刷新模式
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Item clicks and the adapter go on the inner ListView, not the pull-to-refresh wrapper.
        mListview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        mAdapter = new ListNotificationAdapter(mContext, mData);
        mListview.setAdapter(mAdapter);

    }

    private void addListener() {
        mListview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The refreshable list places a header before the data rows, so list position n maps to
        // mData index n-1; for example, the first notice arrives as position 1.
        NotificationBean bean = mData.get(position - 1);

        doGetNoticeUnreadUpdate(bean.id);

        // Types matching none of these constants open nothing, but the unread update above has
        // already been sent.
        if (GH_UF.equals(bean.noticetype)) {
            Intent intent = new Intent();
            intent.setClass(mContext, NoficationRegistrationInfoAcitivity.class);
            startActivity(intent);
        } else if (GH_MC.equals(bean.noticetype)) {
            Intent intent = new Intent();
            intent.setClass(mContext, NotiRegistrationSymptomDetailActivity.class);
            intent.putExtra("mcaseid", bean.relationid);
            startActivity(intent);
        } else if (SF.equals(bean.noticetype)) {
            Intent intent = new Intent();
            intent.setClass(mContext, VisitDetailActivity.class);
            intent.putExtra("visit_id", bean.relationid);
            startActivity(intent);
        } else if (TP_PR.equals(bean.noticetype) || TP_CM.equals(bean.noticetype)) {
            Intent intent = new Intent();
            intent.setClass(mContext, CommentDetailActivity.class);
            intent.putExtra("detailid", bean.relationid);
            startActivity(intent);
        }
    }

    /**
     * 通知公告列表
     */
    private void doGetNoticeAllList() {
        // uid, start and size go in the query string. The response comes back through
        // onEventMainThread(NotificationListResponseBean).
        mHttpExecutor.executeGetRequest(APIProtocol.GET_NOTICE_ALL_LIST + "?uid=" + VisitApp.getUserInfo().getUid() + "&start="
                        + mStart + "&size=" + PAGE_SIZE, NotificationListResponseBean.class, this, null);
    }

    private void doGetNoticeUnreadUpdate(int noticeid) {
        UnreadUpdateRequestBean requestBean = new UnreadUpdateRequestBean();
        requestBean.uid = VisitApp.getUserInfo().getUid();
        requestBean.noticeid = noticeid;

        mHttpExecutor.executePostRequest(APIProtocol.DO_GET_NOTICE_UNREAD_UPDATE, requestBean, LoginResponseBean.class, this, null);
    }

    public void onEventMainThread(NotificationListResponseBean responseBean) {
        // Ignores responses whose request was posted by another screen class.
        if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
            return;
        }

        // A failed page leaves mStart unchanged, so the next pull-up asks for the same offset
        // again.
        if (responseBean.status != 0) {
            return;
        }

        // mStart is 0 only for the first load or after a pull-down, so a refresh replaces the list
        // while later pages append to it.
        if (mStart == 0) {
            mData.clear();
        }

        mData.addAll(responseBean.data);
        mAdapter.notifyDataSetChanged();

        // Advances only after the data is added; for example, after the first page mStart becomes
        // 30, and a pull-up then requests start=30.
        mStart = mStart + PAGE_SIZE;
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // The reset must come before the request, because the same value decides whether the
            // response handler clears mData.
            mStart = 0;
            doGetNoticeAllList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Reuses the current mStart, which the previous successful response already moved to
            // the next page.
            doGetNoticeAllList();
        }
    }
}
