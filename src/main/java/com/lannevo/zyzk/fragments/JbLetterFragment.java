/*
 * Shows diseases grouped by the first character of each entry's fpy in an expandable list, with a
 * side letter bar for jumping; tapping a disease opens JbDetailActivity. onCreate fills the bar's
 * letters, binds views and listeners, and then requests the list. The response arrives in
 * onEventMainThread, which stores it in mList and rebuilds the groups in initExpandCardData. The
 * adapter is built once over cardCharaterList and groupCardList, which that method clears and
 * refills before calling notifyDataSetChanged. Request-status and no-network events close the
 * loading dialog and end the pull-to-refresh.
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
import com.lannevo.zyzk.adapters.DiseaseLetterExpandAdapter;
import com.lannevo.zyzk.http.responsebean.DiseaseLetterListResponseBean;
import com.lannevo.zyzk.ui.JbDetailActivity;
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

public class JbLetterFragment extends BaseFragment {
	private DiseaseLetterExpandAdapter mAdapter;
	
	private PullToRefreshExpandableListView mRefreshExpandListView;
	private ExpandableListView mCardExpandListView;
	private RightCharacterListView mPopListView;
	private TextView mCharIndexTextView;
	
	/**
	 * Group headings in display order, kept parallel to groupCardList so that index i in both
	 * describes group i.
	 */
	private List<String> cardCharaterList = new ArrayList<String>();
	private List<List<DiseaseLetterListResponseBean.Dis>> groupCardList = new ArrayList<List<DiseaseLetterListResponseBean.Dis>>();
	private ArrayList<String> rightCharatersList = new ArrayList<String>();
	/**
	 * Maps a heading to the flat list position of its group row. It is filled in
	 * initExpandCardData and read by the side bar; a letter with no group has no entry.
	 */
	private Map<String, Integer> posMap = new HashMap<String, Integer>();
	
	private View mEmptyView;
	private int mLastGroupPosition = -1;
	private int mGroupPosition;
	private int mChildPosition;
	
	private LinearLayout mGroupTitleLayout;
	private TextView mGroupTitle;
	private TextView sort_textview;
	private TextView filter_textview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.layout_letter);
	    EventBus.getDefault().register(this);
	    // The bar's letters are collected here but passed to it with setLetters only after data
	    // arrives.
	    initCharaters();
	    initView();
	    addListener();
	    VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_DISEASE_LIST_BYZIMU, DiseaseLetterListResponseBean.class, this, null);
	}
	
	private void initCharaters() {
        // Collects the 27 strings TextUtil.charater returns for 0 to 26, the same sequence
        // initExpandCardData walks to order the groups.
        for (int i = 0; i < 27; i++) {
            rightCharatersList.add(TextUtil.charater(i));
        }
    }
	
	private void initView() {
		mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
		// Only pull-down is enabled, and MyOnRefreshListener handles it by repeating the list
		// request.
		mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();
		mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) findViewById(R.id.character_index);
		mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.mycontacts_empty, null);
		// Removes the expand/collapse arrow; groups are expanded in code and clicks on them are
		// consumed.
		mCardExpandListView.setGroupIndicator(null);
		mAdapter = new DiseaseLetterExpandAdapter(getActivity(), cardCharaterList, groupCardList);
		mCardExpandListView.setAdapter(mAdapter);
		
		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
        mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);
	}
	
	private void addListener() {
        mPopListView.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s, int position) {
				if (isCharaterIn(s)) {
					// Header views come before the group rows in the flat list, so their count is
					// added to the posMap value. A letter with no group leaves the list where it
					// is but still appears in the overlay.
					int pos = getPositionByCharater(s) + mCardExpandListView.getHeaderViewsCount();
					mCardExpandListView.setSelection(pos);
				}
				mCharIndexTextView.setText(s);
				mCharIndexTextView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTouchingLetterUp(String letter) {
				mCharIndexTextView.setVisibility(View.GONE);
			}
        });
        
        mCardExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // Returning true consumes the click, so the groups stay expanded as
                // initExpandCardData left them.
                return true;
            }
        });
        
        mCardExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Both indexes go straight into groupCardList, the list the adapter was built
				// over.
				DiseaseLetterListResponseBean.Dis dis = groupCardList.get(groupPosition).get(childPosition);
				if (dis != null) {
					Intent intent = new Intent(getActivity(), JbDetailActivity.class);
					intent.putExtra("jbuuid", dis.uuid);
					startActivity(intent);
				}
				return false;
			}
		});
    }
	
	private boolean isCharaterIn(String s) {
        return posMap.containsKey(s);
    }
	
	private int getPositionByCharater(String s) {
        // Falls back to 0 for an unknown letter, though the side bar only calls this after
        // isCharaterIn.
        return posMap.containsKey(s) ? posMap.get(s) : 0;
    }

	/**
	 * Holds the latest non-empty response, replaced whole on each successful load.
	 */
	List<DiseaseLetterListResponseBean.DiseaseLetterListInternalResponseBean> mList = new ArrayList<>();
	public void onEventMainThread(DiseaseLetterListResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
					List<DiseaseLetterListResponseBean.DiseaseLetterListInternalResponseBean> list = event.data;
					// A null or empty list keeps the groups already shown.
					if (list != null && !list.isEmpty()) {
						mList.clear();
						mList.addAll(list);
						initExpandCardData(mList);
					}
				}
		}
	}
	
	private void setEmptyView(boolean show) {
		if (show) {
			mPopListView.setVisibility(View.GONE);
		} else {
			mPopListView.setVisibility(View.VISIBLE);
		}
	}
	
	private void initExpandCardData(List<DiseaseLetterListResponseBean.DiseaseLetterListInternalResponseBean> list) {
		if (list == null) {
            return;
        }
		// The three structures are cleared together so that the indexes in cardCharaterList,
		// groupCardList and posMap stay aligned.
		posMap.clear();
        groupCardList.clear();
        cardCharaterList.clear();
		
		Map<String, List<DiseaseLetterListResponseBean.Dis>> map = new HashMap<String, List<DiseaseLetterListResponseBean.Dis>>();
		mLastGroupPosition = -1;
		
		for (DiseaseLetterListResponseBean.DiseaseLetterListInternalResponseBean bean : list) {
			// The key is the first character of fpy, so fpy must be non-null and non-empty or
			// substring throws. Letters are upper-cased, so "a" and "A" share a group. Diseases
			// from several beans with the same key are appended in input order.
			String key = bean.fpy.substring(0, 1);
			if (Character.isLetter(key.charAt(0))) {
				key = key.toUpperCase();
				if (map.containsKey(key)) {
					List<DiseaseLetterListResponseBean.Dis> disList = map.get(key);
					disList.addAll(bean.dis);
					map.put(key, disList);
				} else {
					List<DiseaseLetterListResponseBean.Dis> disList = new ArrayList<>();
					disList.addAll(bean.dis);
					map.put(key, disList);
				}
			} else {
				if (map.containsKey("#")) {
					List<DiseaseLetterListResponseBean.Dis> disList = map.get("#");
					disList.addAll(bean.dis);
					map.put(key, disList);
				} else {
					List<DiseaseLetterListResponseBean.Dis> disList = new ArrayList<>();
					disList.addAll(bean.dis);
					map.put("#", disList);
				}
			}
		}
		
		// 每个字母对应的列表位置 = 之前的分组数 + 之前的条目数
		int infoSize = 0;
		int sectionCnt = 0;
		// Walking the charater sequence fixes the group order regardless of HashMap order, and
		// keys outside those 27 strings are never shown.
		for (int i = 0; i < 27; i++) {
			String initialStr =  TextUtil.charater(i);
			if (map.containsKey(initialStr)) {
				List<DiseaseLetterListResponseBean.Dis> dis = map.get(initialStr);
				// A group's position counts the earlier group rows plus their children. If A holds
				// 3 diseases and C holds 2, A maps to 0, C to 1 + 3 = 4, and a next group to 2 + 5
				// = 7.
				posMap.put(initialStr, sectionCnt + infoSize);
				cardCharaterList.add(initialStr);
				groupCardList.add(dis);
				infoSize += dis.size();
				sectionCnt++;
			}
		}

		// Every group is expanded because the positions in posMap count all child rows.
		for (int i = 0; i < cardCharaterList.size(); i++) {
            mCardExpandListView.expandGroup(i);
        }
		mPopListView.setLetters(rightCharatersList);
		mPopListView.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
		mCardExpandListView.setVisibility(View.VISIBLE);
	}

    @Override
    public void onEventMainThread(RequestStatusEvent e) {
        // Ignores events for requests posted by other classes. Status 0 shows the loading dialog,
        // 1 and 2 close it and stop the refresh indicator, and any other value does nothing.
        if (e.requestParams.posterClass != getClass()) {
            return;
        }
        switch (e.requestStatus) {
        case 0:
            showLoadingDialog();
            break;
        case 1:
        case 2:
            closeLoadingDialog();
            // mRefreshExpandListView is assigned in initView, which runs after registration.
            if(mRefreshExpandListView != null){
            	mRefreshExpandListView.onRefreshComplete();
            }
            break;
        }
    }

    @Override
    public void onEventMainThread(NoNetworkEvent event) {
        // Clears the same UI state as statuses 1 and 2, so neither the dialog nor the refresh
        // indicator is left showing.
        closeLoadingDialog();
        if(mRefreshExpandListView != null){
        	mRefreshExpandListView.onRefreshComplete();
        }
    }
    
	@Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A pull-down sends the same request with the fragment as poster, so the response reaches
     * onEventMainThread and passes its posterClass check.
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        	VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_DISEASE_LIST_BYZIMU, DiseaseLetterListResponseBean.class, JbLetterFragment.this, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }
}
