/*
 * Shows the members of one team, picked by the "teamname" and "tkey" intent extras, as an
 * expandable list grouped under index labels, with a side letter bar for jumping to a group.
 * onCreate sends three GET requests: the member list, pending invites and team detail. Each
 * response arrives through a matching onEventMainThread overload, which ignores responses posted
 * for another class or with a non-zero status. A member response is copied into mList and rebuilt
 * by initExpandCardData into the parallel lists the adapter reads, plus posMap, which the letter
 * bar uses to scroll. A non-empty invite list shows a banner that opens the invite list, and the
 * close icon or a DismissWarnEvent hides it. Pulling down resends the member request, and request
 * status events drive the loading dialog and end the refresh.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rennevan.visit.adapters.MyContactsExpandAdapter2;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DismissWarnEvent;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.TeamInfoDetailResponseBean;
import com.rennevan.visit.http.responseBean.TeamInviteListResponseBean;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean.TeamMemberListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.RightCharacterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamMemberActivity extends BaseActivity {

	// adapter
	private MyContactsExpandAdapter2 mAdapter;

	// view
	private PullToRefreshExpandableListView mRefreshExpandListView;
	private ExpandableListView mCardExpandListView;
	private RightCharacterListView mPopListView;
	private TextView mCharIndexTextView;
	private View mEmptyView,layout_zoumadeng;
	private TextView tv_zoumadeng,team_chat_tv;
	private ImageView iv_close;
	// data
	private List<String> cardCharaterList = new ArrayList<String>();
	/**
	 * One member list per shown group, matched by index to cardCharaterList; both are cleared and
	 * refilled together by initExpandCardData.
	 */
	private List<List<TeamMemberListInternalResponseBean>> groupCardList = new ArrayList<List<TeamMemberListInternalResponseBean>>();
	/**
	 * All 27 labels from TextUtil.charater, filled once by initCharaters and handed whole to the
	 * side bar.
	 */
	private ArrayList<String> rightCharatersList = new ArrayList<String>();
	/**
	 * Maps a group label to the flat row of its header, counting every earlier header and all of
	 * its children; this holds only while every group is expanded.
	 */
	private Map<String, Integer> posMap = new HashMap<String, Integer>();
	String teamName;
	/**
	 * Sent as the tkey query parameter of the team detail request and forwarded when the person
	 * button opens the team detail screen.
	 */
	private String tKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teamName=getIntent().getStringExtra("teamname");
		tKey=getIntent().getStringExtra("tkey");
		setContentView(R.layout.layout_team_member, teamName);
		// The label list must be ready before a member response reaches initExpandCardData, which
		// passes it to the side bar.
		initCharaters();
		initView();
		addListener();
		// Each request's result is handled by the onEventMainThread overload whose parameter type
		// matches the response class given here.
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_MEMBER_LIST_URL
				+ "?uid=" + VisitApp.getUserInfo().getUid(),
				TeamMemberListResponseBean.class, this, null);
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL,
				TeamInviteListResponseBean.class, this, null);
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_SIGNAL_DETAIL_URL+"?tkey="+tKey,
				TeamInfoDetailResponseBean.class, this, null);
		
	}

	public void onEventMainThread(TeamInfoDetailResponseBean responseBean) {
		// Responses from requests posted by another screen class share the same event type, so
		// they are dropped by comparing posterClass.
		if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
			return;
		}

		if (responseBean.status != 0) {
			return;
		}

		if (responseBean.data != null) {
			final String groupName = responseBean.data.sid;
		}
	}
	public void onEventMainThread(TeamInviteListResponseBean responseBean) {
		if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
			return;
		}

		if (responseBean.status != 0) {
			return;
		}

		if (responseBean.data != null && !responseBean.data.isEmpty()) {
			layout_zoumadeng.setVisibility(View.VISIBLE);
			// Selecting the text view is what lets a marquee-ellipsized TextView scroll, if the
			// layout sets that mode.
			tv_zoumadeng.setSelected(true);
			// The banner text states how many applications are pending, for example 3 when data
			// holds three entries.
			tv_zoumadeng.setText("有"+responseBean.data.size()+"位新成员申请加入团队，点击查看详细");
			tv_zoumadeng.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(TeamMemberActivity.this, TeamInviteListActivity.class);
					startActivity(intent);
				}
			});
		}else{
			// A null or empty invite list hides the banner.
			layout_zoumadeng.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Lets another screen hide the banner through the event bus, for example after the invites
	 * have been handled.
	 */
	public void onEventMainThread(DismissWarnEvent event){
		layout_zoumadeng.setVisibility(View.GONE);
	}

	private void initCharaters() {
		// Indexes 0 to 26 here match the loop in initExpandCardData, so groups appear in this
		// label order.
		for (int i = 0; i < 27; i++) {
			rightCharatersList.add(TextUtil.charater(i));
		}
	}

	private void initView() {
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setBackgroundResource(R.drawable.icon_persion);
		searchBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent teamDetailIntent=new Intent(TeamMemberActivity.this,TeamInfoDetailActivity.class);
				// With no team name the click does nothing.
				if(!TextUtils.isEmpty(teamName)){
					teamDetailIntent.putExtra("teamname", teamName);
					teamDetailIntent.putExtra("tkey", tKey);
					startActivity(teamDetailIntent);
				}
			}
		});
		 
		layout_zoumadeng=findViewById(R.id.layout_zoumadeng);
		tv_zoumadeng=(TextView) findViewById(R.id.tv_zoumadeng);
		iv_close=(ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_zoumadeng.setVisibility(View.GONE);
			}
		});
		team_chat_tv=(TextView) findViewById(R.id.team_chat_tv);
		mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
		// Only pull-from-start is enabled, so onPullUpToRefresh is not expected to run.
		mRefreshExpandListView.setMode(Mode.PULL_FROM_START);
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();
		mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) findViewById(R.id.character_index);
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);

		mCardExpandListView.setGroupIndicator(null);
		// initExpandCardData refills these same list objects and then calls notifyDataSetChanged
		// on this adapter.
		mAdapter = new MyContactsExpandAdapter2(this, cardCharaterList,groupCardList);
		mCardExpandListView.setAdapter(mAdapter);
		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);
		
	}

	class MyOnRefreshListener implements OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// The refresh spinner is ended when the request status event for this reload reports
			// status 1 or 2, or when a NoNetworkEvent arrives.
			mHttpExecutor.executeGetRequest(APIProtocol.TEAM_MEMBER_LIST_URL
					+ "?uid=" + VisitApp.getUserInfo().getUid(),
					TeamMemberListResponseBean.class, TeamMemberActivity.this,
					null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}
	}

	private void addListener() {

		mPopListView
				.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterUp(String s) {
						mCharIndexTextView.setVisibility(View.GONE);
					}

					@Override
					public void onTouchingLetterChanged(String s, int x) {
						// A label with no group does not scroll the list, but it is still shown in
						// the overlay.
						if (isCharaterIn(s)) {
							int pos = getPositionByCharater(s);
							// setSelection counts header views, such as any pull-to-refresh
							// header, so the group row from posMap is shifted past them.
							pos += mCardExpandListView.getHeaderViewsCount();
							mCardExpandListView.setSelection(pos);
						}
						mCharIndexTextView.setText(s);
						mCharIndexTextView.setVisibility(View.VISIBLE);
					}
				});

		mCardExpandListView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so groups cannot be collapsed and the posMap
				// rows stay valid.
				return true;
			}
		});

		mCardExpandListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The positions index groupCardList directly because the adapter was built on the
				// same list.
				TeamMemberListInternalResponseBean docBean = groupCardList.get(groupPosition).get(childPosition);
				if (docBean != null) {
					Intent intent = new Intent(TeamMemberActivity.this,
							NewDocInfoActivity.class);
					intent.putExtra("docname", docBean.docname);
					intent.putExtra("uid", docBean.docuid);

					startActivity(intent);
				}
				mAdapter.notifyDataSetChanged();
				return false;
			}
		});

	}

	private boolean isCharaterIn(String s) {
		return posMap.containsKey(s) ? true : false;
	}

	private int getPositionByCharater(String charater) {
		// Falls back to row 0 for an unknown label; the letter listener checks isCharaterIn first.
		return posMap.containsKey(charater) ? posMap.get(charater) : 0;
	}

	public void onEventMainThread(TeamMemberListResponseBean responseBean) {
		if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
			return;
		}

		if (responseBean.status != 0) {
			return;
		}

		List<TeamMemberListInternalResponseBean> list = responseBean.data;
		// An empty or missing list returns early and leaves the groups already on screen
		// unchanged.
		if (list == null || list.isEmpty()) {
			return;
		} else {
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

	/**
	 * Holds the last non-empty member list received; its contents are replaced on each response.
	 */
	List<TeamMemberListInternalResponseBean> mList = new ArrayList<TeamMemberListInternalResponseBean>();

	private void initExpandCardData(List<TeamMemberListInternalResponseBean> list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		// All three structures are rebuilt from scratch, so stale labels or rows never survive a
		// reload.
		posMap.clear();
		groupCardList.clear();
		cardCharaterList.clear();

		Map<String, List<TeamMemberListInternalResponseBean>> map = new HashMap<String, List<TeamMemberListInternalResponseBean>>();
			List<TeamMemberListInternalResponseBean> contains = null;
		mLastGroupPosition = -1;
		for (TeamMemberListInternalResponseBean bean : list) {
			String docName = bean.docname;
			if (docName != null) {
				// A missing firstpy is filled in on the bean itself from the pinyin of docname,
				// lowercased.
				if (TextUtils.isEmpty(bean.firstpy)) {
					bean.firstpy = TextUtil.getPingYin(docName).toLowerCase();
				}
				
				// An empty firstpy gives the "#" bucket.
				String firstPingYin = bean.firstpy.length() > 0 ? bean.firstpy.substring(0, 1) : "#";
				// Letters are bucketed under their uppercase form; other first characters go under
				// "#".
				if (Character.isLetter(firstPingYin.charAt(0))) {
					firstPingYin = firstPingYin.toUpperCase();
					if (map.containsKey(firstPingYin)) {
						contains = map.get(firstPingYin);
						contains.add(bean);
						map.put(firstPingYin, contains);
					} else {
						contains = new ArrayList<TeamMemberListInternalResponseBean>();
						contains.add(bean);
						map.put(firstPingYin, contains);
					}
				} else {
					if (map.containsKey("#")) {
						contains = map.get("#");
						contains.add(bean);
						map.put(firstPingYin, contains);
					} else {
						contains = new ArrayList<TeamMemberListInternalResponseBean>();
						contains.add(bean);
						map.put("#", contains);
					}
				}
			}
		}

		// Example: groups A with 3 members and C with 2 give A at row 0 and C at row 3 + 1 = 4,
		// which is A's three children plus A's own header; cnt counts those headers.
		int pos = 0, cnt = 0;
		for (int i = 0; i < 27; i++) {
			String character = TextUtil.charater(i);
			// Only buckets whose key equals one of the 27 labels are shown.
			if (map.containsKey(character)) {
				List<TeamMemberListInternalResponseBean> docList = map.get(character);
				posMap.put(character, pos + cnt);
				cardCharaterList.add(character);
				groupCardList.add(docList);
				pos += docList.size();
				cnt++;
			}
		}

		// Every group is expanded because posMap rows assume all children are visible.
		for (int i = 0; i < cardCharaterList.size(); ++i) {
			mCardExpandListView.expandGroup(i);
		}
		// The side bar always gets the full label set, not only the labels that have members.
		mPopListView.setLetters(rightCharatersList);
		mPopListView.setVisibility(View.VISIBLE);

		mAdapter.notifyDataSetChanged();
		mCardExpandListView.setVisibility(View.VISIBLE);
	}

	private LinearLayout mGroupTitleLayout;

	private TextView mGroupTitle;
	private int mGroupPosition;
	private int mChildPosition;

	@Override
	public void onEventMainThread(RequestStatusEvent event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}

		switch (event.requestStatus) {
		case 0:
			showLoadingDialog();
			break;
		case 1:
		case 2:
			closeLoadingDialog();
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
		closeLoadingDialog();
		if (mRefreshExpandListView != null) {
			mRefreshExpandListView.onRefreshComplete();
		}
	}

	private int mLastGroupPosition = -1;
}
