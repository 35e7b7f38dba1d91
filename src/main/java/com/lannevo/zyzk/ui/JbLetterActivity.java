/*
 * Shows the diseases for one department or one body part as an expandable list grouped by the
 * first character of each entry's fpy field, with a letter sidebar for jumping. onCreate reads the
 * name, uuid and tag extras, and postRequest picks the endpoint from tag. The matching
 * DiseaseLetterListResponseBean arrives on the main thread in onEventMainThread, which copies it
 * into mList and passes it to initExpandCardData. That method refills cardCharaterList,
 * groupCardList and posMap in place; the adapter holds the same two list objects, so
 * notifyDataSetChanged is enough to redraw. Pull-down re-sends the request, and the status events
 * stop the refresh indicator.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.DiseaseLetterExpandAdapter;
import com.lannevo.zyzk.http.responsebean.DiseaseLetterListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.RightCharacterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JbLetterActivity extends BaseActivity {
	private PullToRefreshExpandableListView mRefreshExpandListView;
	private ExpandableListView mCardExpandListView;
	private RightCharacterListView mPopListView;
	private TextView mCharIndexTextView;
	private TextView sort_textview;
	private TextView filter_textview;
	/**
	 * Group keys in display order; the adapter holds this same list, so it is cleared and
	 * refilled, never replaced.
	 */
	private List<String> cardCharaterList = new ArrayList<String>();
	/**
	 * Children for each group, index-aligned with cardCharaterList and also shared with the
	 * adapter.
	 */
	private List<List<DiseaseLetterListResponseBean.Dis>> groupCardList = new ArrayList<List<DiseaseLetterListResponseBean.Dis>>();
	/**
	 * The 27 sidebar entries from TextUtil.charater, filled once in initCharaters and handed to
	 * the sidebar after each load.
	 */
	private ArrayList<String> rightCharatersList = new ArrayList<String>();
	/**
	 * Maps a group key to the flat row of its header, counting every header and child above it;
	 * this holds only while all groups are expanded.
	 */
	private Map<String, Integer> posMap = new HashMap<String, Integer>();

	private View mEmptyView;

	private TextView mGroupTitle;
	private LinearLayout mGroupTitleLayout;
	private int mGroupPosition;
	private int mChildPosition;
	String uuid;
	private int tag;
	private DiseaseLetterExpandAdapter mAdapter;
	/**
	 * Values of the tag extra; postRequest uses them to choose the endpoint.
	 */
	public static final int TAG_FROM_KESHI = 1;
	public static final int TAG_FROM_BUWEI = 2;
	private int mLastGroupPosition = -1;
	List<DiseaseLetterListResponseBean.DiseaseLetterListInternalResponseBean> mList = new ArrayList<DiseaseLetterListResponseBean.DiseaseLetterListInternalResponseBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_letter, getIntent().getStringExtra("name"));
		initCharaters();
		initView();
		addListener();
		// Read before postRequest, which builds its query from uuid and tag.
		uuid=getIntent().getStringExtra("uuid");
		tag = getIntent().getIntExtra("tag", 0);
		postRequest();
	}

	private void postRequest() {
		// A missing or unknown tag (0 by default) sends no request, so the list stays empty.
		switch (tag) {
		case TAG_FROM_KESHI:
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_DISEASE_GROUP_LIST + "?depuuid=" + uuid,
					DiseaseLetterListResponseBean.class, this, null);
			break;
		case TAG_FROM_BUWEI:
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_DISEASE_LIST_BYSTBW + "?stbwuuid=" + uuid,
					DiseaseLetterListResponseBean.class, this, null);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化右侧边栏字母
	 */
	private void initCharaters() {
		// The bound 27 matches the loop in initExpandCardData, so the sidebar and the groups walk
		// the same keys in the same order.
		for (int i = 0; i < 27; i++) {
			rightCharatersList.add(TextUtil.charater(i));
		}
	}

	private void initView() {
		mRefreshExpandListView = (PullToRefreshExpandableListView) this.findViewById(R.id.cardholder_listview);
		mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();
		mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) this.findViewById(R.id.character_index);

		mEmptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);

		// Without the indicator there is no expand arrow; groups are kept open by the group click
		// listener.
		mCardExpandListView.setGroupIndicator(null);

		// The adapter keeps references to cardCharaterList and groupCardList, so later rebuilds of
		// those lists appear after notifyDataSetChanged.
		mAdapter = new DiseaseLetterExpandAdapter(this, cardCharaterList, groupCardList);
		mCardExpandListView.setAdapter(mAdapter);

		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);
	}

	private void addListener() {

		mPopListView.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String character, int position) {
				// A letter with no group only shows the overlay and does not scroll.
				if (isCharaterIn(character)) {
					// posMap counts rows inside the expandable list, so any header views above it
					// are added; e.g. one header view and B at row 4 selects row 5.
					int pos = getPositionByCharater(character) + mCardExpandListView.getHeaderViewsCount();
					mCardExpandListView.setSelection(pos);
				}

				mCharIndexTextView.setText(character);
				mCharIndexTextView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTouchingLetterUp(String character) {
				// Hides the letter overlay when the finger lifts.
				mCharIndexTextView.setVisibility(View.GONE);
			}

		});

		mCardExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the tap, so a group can never collapse; this keeps the
				// flat positions in posMap correct.
				return true;
			}
		});

		mCardExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// groupCardList is index-aligned with the adapter's groups and children, so the
				// click positions index it directly.
				DiseaseLetterListResponseBean.Dis item = groupCardList.get(groupPosition).get(childPosition);
				if (item != null) {
					Intent intent = new Intent(JbLetterActivity.this, JbDetailActivity.class);
					intent.putExtra("jbuuid", item.uuid);
					startActivity(intent);
				}
				return false;
			}
		});

	}

	private boolean isCharaterIn(String character) {
		return posMap.containsKey(character);
	}

	private int getPositionByCharater(String character) {
		// An unknown key falls back to 0, the first row; the sidebar listener checks isCharaterIn
		// first.
		return posMap.containsKey(character) ? posMap.get(character) : 0;
	}

	public void onEventMainThread(DiseaseLetterListResponseBean bean) {
		// Results posted for another screen class are ignored, as are non-zero statuses below.
		if (bean == null || bean.requestParams.posterClass != getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}

		List<DiseaseLetterListResponseBean.DiseaseLetterListInternalResponseBean> list = bean.data;
		// A null or empty result returns early and keeps the groups already shown.
		if (null == list || list.isEmpty()) {
			return;
		}
		mList.clear();
		mList.addAll(list);
		initExpandCardData(mList);
	}

	private void setEmptyView(boolean isEmpty) {
		if (isEmpty) {
			mPopListView.setVisibility(View.GONE);
		} else {
			mPopListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Buckets entries by the upper-cased first character of fpy, then lays the buckets out in
	 * TextUtil.charater order, records each header row in posMap and expands every group. Each
	 * call first clears the shared lists, so a refresh replaces the groups rather than appending
	 * to them.
	 */
	private void initExpandCardData(List<DiseaseLetterListResponseBean.DiseaseLetterListInternalResponseBean> list) {
		if (list == null) {
			return;
		}

		int tempIndex = 0;
		posMap.clear();
		groupCardList.clear();
		cardCharaterList.clear();

		Map<String, List<DiseaseLetterListResponseBean.Dis>> tempMap = new HashMap<String, List<DiseaseLetterListResponseBean.Dis>>();
		mLastGroupPosition = -1;
		for (DiseaseLetterListResponseBean.DiseaseLetterListInternalResponseBean item : list) {
			// fpy must be non-null and at least one character long, or substring throws.
			String firstSpell = item.fpy.substring(0, 1);
			if (Character.isLetter(firstSpell.charAt(0))) {
				firstSpell = firstSpell.toUpperCase();
				// Entries that share an initial are merged into one bucket, so each key yields a
				// single group.
				if (tempMap.containsKey(firstSpell)) {
					List<DiseaseLetterListResponseBean.Dis> items = tempMap.get(firstSpell);
					items.addAll(item.dis);
					tempMap.put(firstSpell, items);
				} else {
					List<DiseaseLetterListResponseBean.Dis> items = new ArrayList<DiseaseLetterListResponseBean.Dis>();
					items.addAll(item.dis);
					tempMap.put(firstSpell, items);
				}
			} else {
				// Entries whose first character is not a letter are collected in the list stored
				// under "#".
				if (tempMap.containsKey("#")) {
					List<DiseaseLetterListResponseBean.Dis> items = tempMap.get("#");
					items.addAll(item.dis);
					tempMap.put(firstSpell, items);
				} else {
					List<DiseaseLetterListResponseBean.Dis> items = new ArrayList<DiseaseLetterListResponseBean.Dis>();
					items.addAll(item.dis);
					tempMap.put("#", items);
				}
			}
		}

		// Keys are taken in TextUtil.charater order for i from 0 to 26; a bucket whose key is not
		// produced there never becomes a group.
		for (int i = 0; i < 27; i++) {
			String character = TextUtil.charater(i);
			if (tempMap.containsKey(character)) {

				List<DiseaseLetterListResponseBean.Dis> list2 = tempMap.get(character);
				// Header row is the number of children already placed plus the number of headers
				// before it; e.g. A with 3 children maps to 0, then B maps to 3 + 1 = 4.
				posMap.put(character, tempIndex + cardCharaterList.size());
				cardCharaterList.add(character);
				groupCardList.add(list2);
				tempIndex += list2.size();
			}
		}

		// Every group is expanded, which matches the row counts stored in posMap.
		for (int i = 0; i < cardCharaterList.size(); i++) {
			mCardExpandListView.expandGroup(i);
		}

		// The sidebar always gets all 27 entries whatever groups exist; letters without a group
		// only show the overlay.
		mPopListView.setLetters(rightCharatersList);
		mPopListView.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
		mCardExpandListView.setVisibility(View.VISIBLE);
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down re-sends the same request; the list is rebuilt only if the response
			// carries data.
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}

	}

	@Override
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		// 判断当前界面是否是发出请求的界面
		if (requestStatusEvent.requestParams.posterClass != this.getClass()) {
			return;
		}
		// Only statuses 1 and 2 stop the refresh indicator; other values leave it running.
		switch (requestStatusEvent.requestStatus) {
		case 1:
		case 2:
			if (mRefreshExpandListView != null) {
				mRefreshExpandListView.onRefreshComplete();
			}
			break;
		}
	}

	@Override
	public void onEventMainThread(NoNetworkEvent noNetworkEvent) {
		// There is no poster check here, so any no-network event closes the loading dialog and
		// stops the refresh indicator.
		closeLoadingDialog();
		if (mRefreshExpandListView != null) {
			mRefreshExpandListView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
