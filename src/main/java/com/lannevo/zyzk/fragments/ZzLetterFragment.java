/*
 * Lists items grouped under index letters in an ExpandableListView whose groups stay expanded,
 * with a side letter strip that jumps to a group. onCreate fills the strip's 27 entries, wires
 * views and listeners, then requests L_ZHENGZHUANG_LIST_BYZIMU. The LetterListResponseBean reply
 * arrives in onEventMainThread, is copied into mList and regrouped by initExpandCardData. That
 * method refills cardCharaterList, groupCardList and posMap, which the adapter and the letter
 * strip read. RequestStatusEvent and NoNetworkEvent show or close the loading dialog and end the
 * pull-to-refresh animation.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.LetterExpandAdapter;
import com.lannevo.zyzk.http.responsebean.LetterListResponseBean;
import com.lannevo.zyzk.ui.ZzDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.RightCharacterListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZzLetterFragment extends BaseFragment {
	/**
	 * Group titles in display order, index-aligned with groupCardList; both lists were given to
	 * the adapter once, so they are cleared and refilled in place and never reassigned.
	 */
	private List<String> cardCharaterList = new ArrayList<String>();
	private List<List<LetterListResponseBean.Details>> groupCardList = new ArrayList<List<LetterListResponseBean.Details>>();

	private PullToRefreshExpandableListView mRefreshExpandListView;
	private ExpandableListView mCardExpandListView;
	private LinearLayout mGroupTitleLayout;
	private TextView mGroupTitle;
	private LetterExpandAdapter mAdapter;
	private View mEmptyView;
	private RightCharacterListView mPopListView;
	/**
	 * Entries for the side strip, built once from the 27 TextUtil.charater values whether or not a
	 * group exists for them.
	 */
	private ArrayList<String> rightCharatersList = new ArrayList<String>();
	private TextView mCharIndexTextView;

	/**
	 * Maps a group key to the flat row of its header, which holds only while every group is
	 * expanded; rebuilt by initExpandCardData.
	 */
	private Map<String, Integer> posMap = new HashMap<String, Integer>();
	private int mGroupPosition;
	private int mChildPosition;
	private int mLastGroupPosition = -1;

	private TextView sort_textview;
	private TextView filter_textview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_letter);
		EventBus.getDefault().register(this);
		initCharaters();
		initView();
		addListener();
		// The request is sent after the views exist because the reply handler writes into them.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_ZHENGZHUANG_LIST_BYZIMU, LetterListResponseBean.class, this, null);
	}

	private void initCharaters() {
		for (int i = 0; i < 27; i++) {
			rightCharatersList.add(TextUtil.charater(i));
		}
	}

	private void initView() {
		mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
		// Pull-to-refresh is limited to pulling down from the top.
		mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
		// The adapter and listeners go on the inner ExpandableListView, not on the pull-to-refresh
		// wrapper.
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();
		mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) findViewById(R.id.character_index);
		mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.mycontacts_empty, null);
		// A null indicator removes the default expand arrow, since groups never collapse.
		mCardExpandListView.setGroupIndicator(null);
		mAdapter = new LetterExpandAdapter(getActivity(), cardCharaterList, groupCardList);
		mCardExpandListView.setAdapter(mAdapter);
		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);
	}

	private void addListener() {
		mPopListView.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s, int oldPos) {
				// A letter with no group leaves the list where it is but still shows the letter
				// bubble.
				if (isCharaterIn(s)) {
					// posMap counts rows from the first group, so list header views are added to
					// land on the right row.
					int position = getPositionByCharater(s) + mCardExpandListView.getHeaderViewsCount();
					mCardExpandListView.setSelection(position);
				}
				mCharIndexTextView.setText(s);
				mCharIndexTextView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTouchingLetterUp(String s) {
				mCharIndexTextView.setVisibility(View.GONE);
			}
		});

		mCardExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the group click, so a tap cannot collapse a group and
				// shift the rows posMap points to.
				return true;
			}
		});
		mCardExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The positions index the same lists the adapter reads, so they pick the tapped
				// item.
				LetterListResponseBean.Details details = groupCardList.get(groupPosition).get(childPosition);
				if (details != null) {
					Intent intent = new Intent(getActivity(), ZzDetailActivity.class);
					intent.putExtra("zzuuid", details.uuid);
					startActivity(intent);
				}
				// Returning false leaves the click unmarked as handled even though an activity was
				// started.
				return false;
			}
		});
	}

	private boolean isCharaterIn(String s) {
		if (posMap.containsKey(s)) {
			return true;
		}
		return false;
	}

	/**
	 * Yields 0 for an unmapped key; the strip listener checks isCharaterIn first.
	 */
	private int getPositionByCharater(String s) {
		if (posMap.containsKey(s)) {
			return posMap.get(s);
		}
		return 0;
	}

	public void onEventMainThread(final LetterListResponseBean res) {
		if (res == null) {
			return;
		}
		if (res.requestParams.posterClass != getClass()) {
			return;
		}
		// A non-zero status is ignored, and so is an empty list, keeping the previous grouping on
		// screen.
		if (res.status != 0) {
			return;
		}
		List<LetterListResponseBean.LetterListInternalResponseBean> list = res.data;
		if (list != null && !list.isEmpty()) {
			// mList holds only the latest reply.
			mList.clear();
			mList.addAll(list);
			initExpandCardData(mList);
		}
	}

	private void setEmptyView(boolean isEmpty) {
		if (isEmpty) {
			mPopListView.setVisibility(View.GONE);
		} else {
			mPopListView.setVisibility(View.VISIBLE);
		}
	}

	List<LetterListResponseBean.LetterListInternalResponseBean> mList = new ArrayList<LetterListResponseBean.LetterListInternalResponseBean>();

	private void initExpandCardData(List<LetterListResponseBean.LetterListInternalResponseBean> list) {
		if (list == null) {
			return;
		}
		posMap.clear();
		groupCardList.clear();
		cardCharaterList.clear();
		// Collects details per group key before the keys are put in display order.
		Map<String, List<LetterListResponseBean.Details>> cards = new HashMap<String, List<LetterListResponseBean.Details>>();
		mLastGroupPosition = -1;
		for (LetterListResponseBean.LetterListInternalResponseBean lisr : list) {
			// The first character of firstpy picks the group, so firstpy must be non-null and
			// non-empty or substring throws.
			String firstpy = lisr.firstpy.substring(0, 1);
			// Letters are upper-cased so "a" and "A" share a group; entries whose first character
			// is not a letter go under "#" when that key is new.
			if (Character.isLetter(firstpy.charAt(0))) {
				String character = firstpy.toUpperCase();
				if (!cards.containsKey(character)) {
					List<LetterListResponseBean.Details> dalists = new ArrayList<LetterListResponseBean.Details>();
					// Details are copied into a new list so later entries with the same key append
					// here without changing the response's own list.
					dalists.addAll(lisr.details);
					cards.put(character, dalists);
				} else {
					List<LetterListResponseBean.Details> dalists = cards.get(character);
					dalists.addAll(lisr.details);
					cards.put(character, dalists);
				}
			} else {
				if (!cards.containsKey("#")) {
					List<LetterListResponseBean.Details> dalists = new ArrayList<LetterListResponseBean.Details>();
					dalists.addAll(lisr.details);
					cards.put("#", dalists);
				} else {
					List<LetterListResponseBean.Details> dalists = cards.get("#");
					dalists.addAll(lisr.details);
					cards.put(firstpy, dalists);
				}
			}
		}
		int nCharateNum = 0;
		int nGroupIdx = 0;
		// Groups are ordered by the 27 TextUtil.charater keys; only keys with collected entries
		// become groups, and keys not among the 27 are not shown.
		for (int i = 0; i < 27; i++) {
			String character = TextUtil.charater(i);
			if (cards.containsKey(character)) {
				List<LetterListResponseBean.Details> dalists = cards.get(character);
				// Header row equals the children plus headers of earlier groups: with A holding 3
				// items and B 2, A maps to 0 and B to 3 + 1 = 4.
				posMap.put(character, nCharateNum + nGroupIdx);
				cardCharaterList.add(character);
				groupCardList.add(dalists);
				nCharateNum += dalists.size();
				nGroupIdx++;
			}
		}
		// Every group is expanded so the rows match the positions stored in posMap.
		for (int i = 0; i < cardCharaterList.size(); i++) {
			mCardExpandListView.expandGroup(i);
		}
		mPopListView.setLetters(rightCharatersList);
		mPopListView.setVisibility(View.VISIBLE);
		// The adapter reads the refilled lists only after this notification.
		mAdapter.notifyDataSetChanged();
		mCardExpandListView.setVisibility(View.VISIBLE);
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_ZHENGZHUANG_LIST_BYZIMU, LetterListResponseBean.class, ZzLetterFragment.this, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}

	}

	@Override
	public void onEventMainThread(RequestStatusEvent event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		switch (event.requestStatus) {
		case 0:
			this.showLoadingDialog();
			break;
		case 1:
		case 2:
			this.closeLoadingDialog();
			if (mRefreshExpandListView != null) {
				mRefreshExpandListView.onRefreshComplete();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(NoNetworkEvent event) {
		// Ends the same way as a finished request, so neither the dialog nor the pull-down spinner
		// is left running.
		this.closeLoadingDialog();
		if (mRefreshExpandListView != null) {
			mRefreshExpandListView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters so the destroyed fragment stops receiving reply and status events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
