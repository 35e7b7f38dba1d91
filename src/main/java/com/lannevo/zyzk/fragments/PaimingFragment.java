/*
 * Shows a ranking list chosen by a date kind and a data kind from the arguments, and, when a user
 * is logged in, a header row for a single ranking entry. postRequest sends one GET for the list.
 * If VisitApp.mUserInfo is set, it sends a second GET with the same query for the single entry.
 * Both answers return through EventBus to the matching onEventMainThread overload, and each one
 * checks poster class, status and that ConfigOption.msg equals datakind before it touches the
 * views. The list has no paging: every refresh or load-more replaces mData with the whole result.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.PaimingAdapter;
import com.lannevo.zyzk.http.responsebean.PaimingItemBean;
import com.lannevo.zyzk.http.responsebean.PaimingListResponseBean;
import com.lannevo.zyzk.http.responsebean.PaimingSingleResponseBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PaimingFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private PaimingAdapter mAdapter;
	private ListView mListView;

	/**
	 * Image loader that fills the header row's two images from their paths.
	 */
	private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();

	private List<PaimingItemBean> mData;

	private static final String KEY_DATE = "KEY_DATE";
	private static final String KEY_DATA = "KEY_DATA";
	/**
	 * Both values go into the query, but only datakind is echoed back through ConfigOption.msg to
	 * match responses.
	 */
	private String datekind;
	private String datakind;

	public PaimingFragment() {
		this.mData = new ArrayList<PaimingItemBean>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_paiming);

		// Registered before the first request so its response events can be delivered to the
		// handlers below.
		EventBus.getDefault().register(this);

		datekind = getArguments().getString(KEY_DATE);
		datakind = getArguments().getString(KEY_DATA);
		initView();
		postRequest(false);
	}

	public static PaimingFragment newIns(String date, String data) {
		Bundle args = new Bundle();
		args.putString(KEY_DATA, data);
		args.putString(KEY_DATE, date);
		PaimingFragment fragment = new PaimingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void initView() {
		mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
		MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
		header.setColorSchemeResources(R.color.orange);
		mRefreshLayout.setRefreshHeader(header);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Refresh and load-more both repeat the same full request, since no offset is
				// kept.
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
		mAdapter = new PaimingAdapter(getActivity(), mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// These views belong to the header row filled by the single-entry response; rl_content is
		// made visible only when that response is applied.
		this.tv_title = (TextView) findViewById(R.id.tv_title);
		this.tv_summary = (TextView) findViewById(R.id.tv_summary);
		this.ll_content = (LinearLayout) findViewById(R.id.ll_content);
		this.iv_image = (ImageView) findViewById(R.id.iv_image);
		this.tv_score = (TextView) findViewById(R.id.tv_score);
		this.tv_rank = (TextView) findViewById(R.id.tv_rank);
		this.iv_header_image = (ImageView) findViewById(R.id.iv_header_image);
		this.rl_content = findViewById(R.id.rl_content);
	}

	/**
	 * Taps on list rows are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void onEventMainThread(PaimingSingleResponseBean response) {
		if (response == null)
			return;

		Class<?> posterClass = response.requestParams.posterClass;
		if (posterClass != getClass())
			return;

		int returnCode = response.status;
		if (returnCode != 0) {
			return;
		}

		PaimingItemBean p = response.data;
		if (p == null)
			return;
		ConfigOption configOption = response.requestParams.configOption;
		String msg = (String) configOption.msg;
		// Another instance with a different datakind would also pass the class check, so the
		// echoed msg must match this one's datakind.
		if (!msg.equals(datakind))
			return;

		this.rl_content.setVisibility(View.VISIBLE);
		finalBitmap.display(this.iv_header_image, p.bjrealpath);
		this.tv_summary.setText(p.showpm);
		this.tv_title.setText(p.uname);
		this.tv_score.setText(p.showscore);
		// A flag of 1 shows the view and any other value hides it with GONE, which also frees its
		// space; the image is loaded into it either way.
		this.iv_image
				.setVisibility(p.jzxsflag == 1 ? View.VISIBLE : View.GONE);
		finalBitmap.display(iv_image, p.realpath);
		this.tv_rank.setVisibility(p.pmxsflag == 1 ? View.VISIBLE : View.GONE);
		// Concatenating with an empty string turns the value into a String before setText.
		this.tv_rank.setText("" + p.pm);
	}

	public void onEventMainThread(PaimingListResponseBean response) {
		if (response == null)
			return;

		Class<?> posterClass = response.requestParams.posterClass;
		if (posterClass != getClass())
			return;

		int returnCode = response.status;
		if (returnCode != 0) {
			return;
		}

		List<PaimingItemBean> list = response.data;
		// An empty or missing list keeps the rows already shown.
		if (list == null || list.isEmpty())
			return;

		ConfigOption configOption = response.requestParams.configOption;
		String msg = (String) configOption.msg;
		if (!msg.equals(datakind))
			return;
		// The whole list is replaced, never appended to.
		mData.clear();
		mData.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Header row views, bound in initView and filled in
	 * onEventMainThread(PaimingSingleResponseBean).
	 */
	ImageView iv_image;
	TextView tv_title;
	TextView tv_score;
	TextView tv_rank;
	TextView tv_summary;
	LinearLayout ll_content;
	ImageView iv_header_image;
	private View rl_content;

	private void postRequest(boolean showErrorTip) {
		ConfigOption configOption = new ConfigOption();
		if (!showErrorTip) {
			configOption.showErrorTip = showErrorTip;
		}

		// msg carries datakind out and back so both handlers can match responses to this instance.
		configOption.msg = datakind;

		// Example: datekind A and datakind B give ?datekind=A&datakind=B, used for both requests.
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append("?");
		paramBuilder.append("datekind=").append(datekind);
		paramBuilder.append("&");
		paramBuilder.append("datakind=").append(datakind);

		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(
						APIProtocol.L_JSRESULT_CM_PAIMING_LIST_URL
								+ paramBuilder.toString(),
						PaimingListResponseBean.class, this, configOption);
		// the user's own ranking is only requested when logged in
		if (VisitApp.mUserInfo != null) {
			// The same query string and ConfigOption are reused, so this response also carries
			// datakind in msg.
			VisitApp
			.getInstance()
			.httpExecutor
			.executeGetRequest(
					APIProtocol.L_JSRESULT_CM_PAIMING_SIGNAL_URL
							+ paramBuilder.toString(),
							PaimingSingleResponseBean.class, this, configOption);
		}
		
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
