/*
 * Shows locally cached browse records of one content type, newest first, and opens the matching
 * detail screen when a record is tapped. The type is stored in the fragment's arguments and read
 * back in onCreate. onCreate then queries DataCacheManager for BrowseCache rows with that type.
 * They are sorted by time and copied into mData, which the adapter reads. The list is read only
 * once per onCreate and nothing reloads it afterwards; refresh gestures are disabled.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.RecentBrowseAdapter;
import com.lannevo.zyzk.model.BrowseCache;
import com.lannevo.zyzk.ui.FangjiDetailActivity;
import com.lannevo.zyzk.ui.GujiDetailActivity;
import com.lannevo.zyzk.ui.JbDetailActivity;
import com.lannevo.zyzk.ui.JingluoDetailActivity;
import com.lannevo.zyzk.ui.PianfangDetailActivity;
import com.lannevo.zyzk.ui.YianDetailActivity;
import com.lannevo.zyzk.ui.ZhongyaoDetailActivity;
import com.lannevo.zyzk.ui.ZzDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 类描述：最近浏览
 */
public class RecentBrowseFragment extends BaseFragment {

	private TextView tv_title;
	private RecentBrowseAdapter mAdapter;
	private ListView doctor_listview;

	private List<BrowseCache> mData = new ArrayList<BrowseCache>();
	/**
	 * Filter for the cache query; it is 0 until onCreate reads it back from the arguments.
	 */
	private int type;

	/**
	 * The system recreates a fragment through its no-argument constructor; the type whose cache
	 * entries it lists is kept in its arguments.
	 */
	public RecentBrowseFragment() {
	}

	/**
	 * The type is also saved in the arguments, so a fragment rebuilt through the no-argument
	 * constructor still finds it in onCreate.
	 */
	public RecentBrowseFragment(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the arguments rather than the field, because after recreation the field is
		// back at 0.
		type = getArguments().getInt("type");
		setContentView(R.layout.fragment_doctor_all);
		initView();

		// Rows whose "type" column equals type; a null or empty result leaves mData empty and the
		// list blank.
		List list = DataCacheManager.getInstance(getActivity())
				.selectAllForEq(BrowseCache.class, "type", type);
		if (list != null && !list.isEmpty()) {
			// 按浏览时间倒序排列
			Collections.sort(list, new Comparator<BrowseCache>() {
				@Override
				public int compare(BrowseCache first, BrowseCache second) {
					// Descending by time: records at times 100 and 200 compare as 200 first, 100
					// second, so the latest browse is on top.
					if (first.time > second.time) {
						return -1;
					} else if (first.time < second.time) {
						return 1;
					}
					return 0;
				}
			});
			// In-place refill of the list the adapter already holds.
			mData.clear();
			mData.addAll(list);
			mAdapter.notifyDataSetChanged();

		}

	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// DISABLED turns off both pull gestures, so MyOnRefreshListener is never triggered by the
		// user.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new RecentBrowseAdapter(getActivity(), mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉刷新头部，位置需减一
				BrowseCache cache = mData.get(position - 1);
				Intent intent = null;

				// Each type 1 to 8 picks its own detail activity and uuid extra key; for example,
				// type 3 opens FangjiDetailActivity with "fuuid".
				switch (cache.type) {
				case 1:
					intent = new Intent();
					intent.setClass(getActivity(), GujiDetailActivity.class);
					intent.putExtra("buuid", cache.uuid);
					break;
				case 2:
					intent = new Intent();
					intent.setClass(getActivity(), YianDetailActivity.class);
					intent.putExtra("auuid", cache.uuid);
					break;
				case 3:
					intent = new Intent();
					intent.setClass(getActivity(), FangjiDetailActivity.class);
					intent.putExtra("fuuid", cache.uuid);
					break;
				case 4:
					intent = new Intent();
					intent.setClass(getActivity(), ZhongyaoDetailActivity.class);
					intent.putExtra("muuid", cache.uuid);
					break;
				case 5:
					intent = new Intent();
					intent.setClass(getActivity(), PianfangDetailActivity.class);
					intent.putExtra("pmuuid", cache.uuid);
					break;
				case 6:
					intent = new Intent();
					intent.setClass(getActivity(), JingluoDetailActivity.class);
					intent.putExtra("jluuid", cache.uuid);
					break;
				case 7:
					intent = new Intent();
					intent.setClass(getActivity(), ZzDetailActivity.class);
					intent.putExtra("zzuuid", cache.uuid);
					break;
				case 8:
					intent = new Intent();
					intent.setClass(getActivity(), JbDetailActivity.class);
					intent.putExtra("jbuuid", cache.uuid);
					break;
				}

				// Records whose type is outside 1 to 8 leave intent null, so tapping them does
				// nothing.
				if (intent != null)
					startActivity(intent);
			}
		});

	}

	@Override
	public void onDestroy() {
		// No EventBus registration is made here, so there is nothing to unregister.
		super.onDestroy();
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Only redraws the current rows; the cache is not queried again.
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	}

}
