/*
 * Shows a paged list of reports for the smdvtoken passed in the intent, with pull-to-refresh and
 * load-more, and opens a tapped report's viewurl in a WebViewActivity. postRequest builds a GET
 * url from smdvtoken, mStart and PAGE_SIZE and sends it only when a user is logged in. The reply
 * is handled in onEventMainThread, which replaces or extends mData depending on mStart and then
 * advances it. Refresh resets mStart to 0 before requesting, while load-more keeps it. onDestroy
 * unregisters this activity from the default EventBus before the base teardown.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.XindiantuListAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.XindiantuListResponseBean;
import com.rennevan.visit.http.responseBean.XindiantuListResponseBean.XindiantuListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电报告列表
 *
 */
public class XindiantuListActivity extends BaseActivity implements OnItemClickListener {
	private ListView mListView;
	private XindiantuListAdapter mAdapter;
	private List<XindiantuListInternalResponseBean> mData = new ArrayList<XindiantuListInternalResponseBean>();
	/**
	 * Offset of the next page; 0 means the next accepted non-empty reply replaces the list.
	 */
	private int mStart = 0;
	private final int PAGE_SIZE = 10;
	private static final String KEY_SMDV_TOKEN = "smdvtoken";
	/**
	 * Read once in onCreate from the intent extra under KEY_SMDV_TOKEN and sent with every page
	 * request.
	 */
	private String smdvtoken;
	TextView tv_title;
	TextView tv_summary;
	LinearLayout ll_content;
	ImageView iv_image;
	TextView tv_score;
	TextView tv_rank;
	ImageView iv_header_image;
    private View rl_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xuetangxunlian, "心电报告");
		smdvtoken = getIntent().getStringExtra(KEY_SMDV_TOKEN);
		initView();
		// Every call in this class passes false, so error tips are not shown for any of these
		// requests.
		postRequest(false);
	}

	private void initView() {
	    mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting first makes the request ask for offset 0 and makes the reply clear
                // mData.
                mStart = 0;
                postRequest(false);

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                postRequest(false);

            }
        });
		mListView = (ListView) findViewById(R.id.lv_content);
		mAdapter = new XindiantuListAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(XindiantuListActivity.this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_summary = (TextView) findViewById(R.id.tv_summary);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_rank = (TextView) findViewById(R.id.tv_rank);
		iv_header_image = (ImageView) findViewById(R.id.iv_header_image);
		rl_content = findViewById(R.id.rl_content);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows map directly onto mData, because the adapter was built on that list.
		XindiantuListInternalResponseBean data = mData.get(position);
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", data.viewurl);
		startActivity(intent);

	}

	public void onEventMainThread(XindiantuListResponseBean responseBeans) {
		// Replies of this bean type posted by other classes are ignored.
		if (null != responseBeans && responseBeans.requestParams.posterClass == this.getClass()) {
			if (responseBeans.status != 0) {
				return;
			}
			// An empty or null page changes nothing: mData is not cleared and mStart does not
			// advance, so a later load-more asks for the same offset again.
			if (responseBeans.data != null && !responseBeans.data.isEmpty()) {
				ConfigOption configOption = responseBeans.requestParams.configOption;
				if (mStart == 0) {
					mData.clear();
				}

				mData.addAll(responseBeans.data);

				mAdapter.notifyDataSetChanged();

				// For example, the offsets run 0, 10, 20 as non-empty pages arrive.
				mStart += PAGE_SIZE;

			}
		}
	}

	private void postRequest(boolean showErrorTip) {
		ConfigOption configOption = new ConfigOption();
		if (!showErrorTip) {
			configOption.showErrorTip = false;
		}
		// With no logged-in user, no request is sent and the list stays as it is.
		if (VisitApp.mUserInfo != null) {
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_XINDIAN_RESULT_DETAIL_LIST_URL
					+ "?smdvtoken=" + smdvtoken + "&start=" + mStart + "&size=" + PAGE_SIZE,
					XindiantuListResponseBean.class, XindiantuListActivity.this, configOption);
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering stops onEventMainThread from receiving replies once the activity is being
		// torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
