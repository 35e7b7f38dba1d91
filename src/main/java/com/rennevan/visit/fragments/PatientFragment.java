/*
 * Shows the signed-in doctor's patients in an expandable list grouped by the first letter of each
 * name, with a letter sidebar for jumping between groups. onCreate registers with EventBus, then
 * requests the list over HTTP, and the reply comes back through onEventMainThread. Pull-down
 * refresh and AddPatientEvent send the same request again. The full reply is kept in mList, and
 * the disease filter (via PatientSelectEvent) and the starred-only sort each rebuild mFilterList
 * from it. initExpandCardData turns whichever list is chosen into the group lists shown by the
 * adapter and the posMap that the sidebar uses.
 */
package com.rennevan.visit.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rennevan.visit.adapters.MyContactsExpandAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.AddPatientEvent;
import com.rennevan.visit.eventbus.PatientSelectEvent;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.PatientAddActivity;
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.PatientFilterSelectActivity;
import com.rennevan.visit.ui.SearchActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.RightCharacterListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientFragment extends BaseFragment {
	private TextView tv_title;// 标题
	private TextView right_tv;// 右上角的添加按钮

	private TextView filter_textview;// 筛选框
	private TextView sort_textview;// 排序框

	private PullToRefreshExpandableListView mRefreshExpandListView;
	private ExpandableListView mCardExpandListView;
	private RightCharacterListView mPopListView;
	private TextView mCharIndexTextView;

	private View mEmptyView;
	private MyContactsExpandAdapter mAdapter;

	private TextView mGroupTitle;
	private LinearLayout mGroupTitleLayout;

	private LinearLayout mSearchLayout;

	/**
	 * Group keys, parallel to groupCardList: entry i is the key of the patients in groupCardList
	 * entry i; both are refilled in place by initExpandCardData.
	 */
	private List<String> cardCharaterList = new ArrayList<String>();
	private List<List<PatientListInternalResponseBean>> groupCardList = new ArrayList<List<PatientListInternalResponseBean>>();

	/**
	 * The 27 sidebar entries, filled once by initCharaters and re-applied on every rebuild.
	 */
	private ArrayList<String> rightCharatersList = new ArrayList<String>();

	/**
	 * Maps a group key to the flat row of that group's header, not counting list header views;
	 * only keys with at least one patient are present.
	 */
	private Map<String, Integer> posMap = new HashMap<String, Integer>();

	private int mGroupPosition;
	private int mChildPosition;
	private int mLastGroupPosition = -1;

	/**
	 * Last non-empty server reply; the disease filter and both sort options always start from this
	 * list, so filters do not stack.
	 */
	List<PatientListInternalResponseBean> mList = new ArrayList<PatientListInternalResponseBean>();
	/**
	 * Shared by the disease filter and the starred sort; each one clears and rebuilds it.
	 */
	List<PatientListInternalResponseBean> mFilterList = new ArrayList<PatientListInternalResponseBean>();

	/**
	 * Index matches the switch in showSortListDialog: 0 shows all patients, 1 shows starred ones
	 * only.
	 */
	private String[] operateItems = new String[] { "默认显示", "按照星级标记显示" };

	private static final int MODE_DEFAULT = 0;
	private static final int MODE_MARK = 1;
	private int currentSortMode = MODE_DEFAULT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.patient_layout);

		// Registered before the request is sent so the reply event can reach this fragment;
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);

		initCharaters();
		initView();
		addListener();

		StringBuilder url = new StringBuilder();
		url.append(APIProtocol.DOC_MY_PATIENT_URL);
		url.append("?docuid=");
		url.append(VisitApp.getUserInfo().getUid());
		// Passing this fragment as the poster lets the event handlers drop replies whose
		// posterClass is another class.
		VisitApp.getInstance().httpExecutor.executeGetRequest(url.toString(),
				PatientListResponseBean.class, this, null);
	}

	private void initCharaters() {
		for (int i = 0; i < 27; i++) {
			rightCharatersList.add(TextUtil.charater(i));
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_patient));

		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("添加");
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PatientAddActivity.class);
				startActivity(intent);
			}
		});

		mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);

		// Only pull-down is enabled, so onPullUpToRefresh is left empty.
		mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());

		mCardExpandListView = mRefreshExpandListView.getRefreshableView();

		mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) findViewById(R.id.character_index);

		filter_textview = (TextView) findViewById(R.id.filter_textview);
		sort_textview = (TextView) findViewById(R.id.sort_textview);

		mEmptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mycontacts_empty, null);

		// No expand arrow is drawn; groups are kept expanded by initExpandCardData and the group
		// click listener.
		mCardExpandListView.setGroupIndicator(null);

		mAdapter = new MyContactsExpandAdapter(getActivity(), cardCharaterList,
				groupCardList);
		mCardExpandListView.setAdapter(mAdapter);

		mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);
	}

	private void addListener() {
		mSearchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});
		mPopListView
				.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s, int position) {
						// A letter with no patients only updates the bubble and does not move the
						// list.
						if (isCharaterIn(s)) {
							// posMap ignores header views, so their count is added; e.g. "C" at 5
							// with one header view selects row 6.
							int p = getPositionByCharater(s)
									+ mCardExpandListView
											.getHeaderViewsCount();
							mCardExpandListView.setSelection(p);
						}

						mCharIndexTextView.setText(s);
						mCharIndexTextView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTouchingLetterUp(String s) {
						mCharIndexTextView.setVisibility(View.GONE);
					}
				});

		mCardExpandListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View view, int groupPosition, long id) {
						// Consuming the group click stops groups from collapsing, which keeps the
						// posMap positions valid.
						return true;
					}
				});

		mCardExpandListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View view, int groupPosition, int childPosition,
							long id) {
						// groupCardList has the same group and child order as the adapter, so the
						// click positions index it directly.
						PatientListInternalResponseBean bean = ((List<PatientListInternalResponseBean>) groupCardList
								.get(groupPosition)).get(childPosition);
						if (bean != null) {
							Intent intent = new Intent(getActivity(),
									PatientDetailMainActivity.class);
							intent.putExtra("uid", bean.uid);
							intent.putExtra("bdocuid", bean.bdocuid);
							startActivity(intent);
						}
						return false;
					}
				});

		filter_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mList.isEmpty()){
					ToastFactory.showToast(getActivity(), "没有数据，无法筛选");
					return;
				}
				// Distinct, non-null disease names from every patient, in first-seen order.
				ArrayList<String> diseases = new ArrayList<String>();
				for (PatientListInternalResponseBean temp : mList) {
					for (PatientListInternalResponseBean.PatientListInternalResponseBean1 bean : temp.patsymptoms) {
						if (bean.disname != null
								&& !diseases.contains(bean.disname)) {
							diseases.add(bean.disname);
						}
					}
				}
				// Patients can exist with no named symptoms; the picker is not opened with an
				// empty list.
				if(diseases.isEmpty()){
					ToastFactory.showToast(getActivity(), "没有数据，无法筛选");
					return;
				}
				Intent intent = new Intent(getActivity(),
						PatientFilterSelectActivity.class);
				// The chosen diseases come back as a PatientSelectEvent.
				intent.putStringArrayListExtra("diseases", diseases);
				startActivity(intent);
			}
		});

		sort_textview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSortListDialog();
			}
		});
	}

	private boolean isCharaterIn(String charater) {
		return posMap.containsKey(charater);
	}

	private int getPositionByCharater(String charater) {
		if (posMap.containsKey(charater)) {
			return posMap.get(charater);
		}
		// Callers check isCharaterIn first, so this fallback to the top row is not reached from
		// the sidebar.
		return 0;
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Same request as onCreate; the spinner is stopped by the RequestStatusEvent handler.
			StringBuilder url = new StringBuilder();
			url.append(APIProtocol.DOC_MY_PATIENT_URL);
			url.append("?docuid=");
			url.append(VisitApp.getUserInfo().getUid());
			VisitApp.getInstance().httpExecutor.executeGetRequest(
					url.toString(), PatientListResponseBean.class,
					PatientFragment.this, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}
	}

	public void onEventMainThread(PatientListResponseBean bean) {
		if (bean == null) {
			return;
		}

		// Every instance of this class gets the event, so replies posted for other classes are
		// dropped.
		if (bean.requestParams.posterClass != getClass()) {
			return;
		}

		if (bean.status != 0) {
			return;
		}

		List<PatientListInternalResponseBean> list = bean.data;
		// An empty or missing list leaves the previous mList and display untouched.
		if (list == null || list.isEmpty()) {
			return;
		}

		mList.clear();
		mList.addAll(list);
		// Re-groups the full reply without changing currentSortMode.
		initExpandCardData(mList);
	}
	
	public void onEventMainThread(PatientSelectEvent event){
		if(event == null || event.list == null) return;
		mFilterList.clear();
		for(PatientListInternalResponseBean patient : mList){
			// A patient is kept if any of its symptoms matches a chosen disease; the break adds it
			// only once, even if several symptoms match.
			for(PatientListInternalResponseBean.PatientListInternalResponseBean1 symptom : patient.patsymptoms){
				if(event.list.contains(symptom.disname)){
					mFilterList.add(patient);
					break;
				}
			}
		}
		// A disease filter replaces any starred-only view.
		currentSortMode = MODE_DEFAULT;
		initExpandCardData(mFilterList);
	}

	private void setEmptyView(boolean empty) {
		if (empty) {
			mSearchLayout.setVisibility(View.GONE);

			mPopListView.setVisibility(View.GONE);
		} else {
			mSearchLayout.setVisibility(View.VISIBLE);

			mPopListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the group keys, group lists and posMap from the given list, then expands every
	 * group and refreshes the adapter; a null list changes nothing.
	 */
	private void initExpandCardData(List<PatientListInternalResponseBean> list) {
		if (list == null) {
			return;
		}

		posMap.clear();
		groupCardList.clear();
		cardCharaterList.clear();
		Map<String, List<PatientListInternalResponseBean>> cardHolderMap = new HashMap<String, List<PatientListInternalResponseBean>>();

		mLastGroupPosition = -1;

		if (currentSortMode == MODE_DEFAULT || currentSortMode == MODE_MARK) {
			for (PatientListInternalResponseBean bean : list) {
				String name = bean.name;
				// Patients without a name are left out of every group.
				if (name == null) {
					continue;
				}
				if (TextUtils.isEmpty(bean.firstpy)) {
					// The pinyin is stored on the bean, so later rebuilds reuse it.
					bean.firstpy = TextUtil.getPingYin(name).toLowerCase();
				}
				// An empty pinyin string falls into the "#" group.
				String firstCharacter = bean.firstpy.length() > 0 ? bean.firstpy
						.substring(0, 1) : "#";
				// Keys are upper-case letters; any first character that is not a letter goes to
				// the "#" group.
				if (Character.isLetter(firstCharacter.charAt(0))) {
					firstCharacter = firstCharacter.toUpperCase();
					if (cardHolderMap.containsKey(firstCharacter)) {
						List<PatientListInternalResponseBean> l = cardHolderMap
								.get(firstCharacter);
						l.add(bean);
						cardHolderMap.put(firstCharacter, l);
					} else {
						List<PatientListInternalResponseBean> l = new ArrayList<PatientListInternalResponseBean>();
						l.add(bean);
						cardHolderMap.put(firstCharacter, l);
					}
				} else {
					if (cardHolderMap.containsKey("#")) {
						List<PatientListInternalResponseBean> l = cardHolderMap
								.get("#");
						l.add(bean);
						cardHolderMap.put(firstCharacter, l);
					} else {
						List<PatientListInternalResponseBean> l = new ArrayList<PatientListInternalResponseBean>();
						l.add(bean);
						cardHolderMap.put("#", l);
					}
				}

			}

			// flat list position of each group: items before it plus one row per preceding group
			int offset = 0;
			int headerViewCount = 0;
			// Groups follow the sidebar order from TextUtil.charater(0..26), and a map key that
			// none of those strings match never becomes a group.
			for (int i = 0; i < 27; i++) {
				String s = TextUtil.charater(i);
				if (cardHolderMap.containsKey(s)) {
					List<PatientListInternalResponseBean> temp = cardHolderMap
							.get(s);
					// E.g. A with 3 patients then C with 2: A maps to 0, and C to 1 + 3 = 4.
					posMap.put(s, headerViewCount + offset);
					cardCharaterList.add(s);
					groupCardList.add(temp);
					offset += temp.size();
					headerViewCount++;
				}
			}
		}

		// posMap positions assume every group is expanded, so each group is opened after a
		// rebuild.
		for (int i = 0; i < cardCharaterList.size(); i++) {
			mCardExpandListView.expandGroup(i);
		}

		this.mPopListView.setLetters(rightCharatersList);
		// Both sort modes pass the check, so the sidebar is made visible after every rebuild.
		this.mPopListView
				.setVisibility(currentSortMode == MODE_DEFAULT
						|| currentSortMode == MODE_MARK ? View.VISIBLE
						: View.GONE);

		// Called after the backing lists are refilled so the list redraws from the new groups.
		mAdapter.notifyDataSetChanged();

		mCardExpandListView.setVisibility(View.VISIBLE);
	}

	private void showSortListDialog() {
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					getActivity());
			builder.setItems(operateItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					switch (which) {
					case 0:
						currentSortMode = MODE_DEFAULT;
						// Mode 0 returns to the full list and drops any disease filter.
						initExpandCardData(mList);
						break;
					case 1: {
						// The starred view is taken from mList, not from the current disease
						// filter, and replaces it.
						mFilterList.clear();
						for (PatientListInternalResponseBean bean : mList) {
							if (bean.starflag) {
								mFilterList.add(bean);
							}
						}
						currentSortMode = MODE_MARK;
						initExpandCardData(mFilterList);
						break;
					}
					default:
						break;
					}
				}
			});
			builder.setTitle("排序");
			builder.create().show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onEventMainThread(RequestStatusEvent event) {
		// Status 0 opens the loading dialog; 1 and 2 close it and end the pull-to-refresh spinner;
		// other values are ignored.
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
		}
	}

	@Override
	public void onEventMainThread(NoNetworkEvent event) {
		// There is no posterClass check here, so any no-network event closes this fragment's
		// loading state.
		closeLoadingDialog();
		if (mRefreshExpandListView != null) {
			mRefreshExpandListView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		// Matches the register call in onCreate, so no events reach this fragment after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * After a patient is added, the full list is fetched again with the same request used by
	 * onCreate and refresh.
	 */
	public void onEventMainThread(AddPatientEvent event){
		StringBuilder url = new StringBuilder();
		url.append(APIProtocol.DOC_MY_PATIENT_URL);
		url.append("?docuid=");
		url.append(VisitApp.getUserInfo().getUid());
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				url.toString(), PatientListResponseBean.class,
				this, null);
	}
}
