/*
 * Shows the current user's patients as an expandable list fetched from the server, and lets the
 * user tick patients and send the ticked set back. Patients are grouped under index labels taken
 * from their pinyin initials, or by disease name in the other sort mode. onCreate builds the
 * labels and views, then fires a GET request whose result arrives in
 * onEventMainThread(PatientListResponseBean). That handler may filter by the uids from the intent,
 * then calls initExpandCardData, which rebuilds the group lists and the label-to-position map used
 * by the adapter and the side letter bar. Each tick is held both in the bean's isChecked flag and
 * in mSelectList, and the click handlers keep the two in step; the confirm button posts the
 * selection on EventBus and closes the screen.
 */
package com.rennevan.visit.ui;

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
import com.rennevan.visit.adapters.MyContactsExpandAdapter1;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.PatientVisittSelectEvent;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.RightCharacterListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientSelectActivity extends BaseActivity {
	/**
	 * Group keys in display order, matched by index to groupCardList; both lists are only cleared
	 * and refilled after being handed to the adapter, never reassigned.
	 */
	private List<String> cardCharaterList = new ArrayList<>();
	private List<List<PatientListInternalResponseBean>> groupCardList = new ArrayList<List<PatientListInternalResponseBean>>();
	private ArrayList<String> rightCharatersList = new ArrayList<String>();
	/**
	 * Maps an index label to the flat row of its group header in the fully expanded list; it is
	 * only filled in the default sort mode.
	 */
	private Map<String, Integer> posMap = new HashMap<>();
	private RightCharacterListView mPopListView;
	private TextView mCharIndexTextView;
	private View mEmptyView;

	private int mLastGroupPosition = -1;

	private TextView mGroupTitle;
	private LinearLayout mGroupTitleLayout;
	private TextView select_all_tv;
	private TextView right_tv;

	private ExpandableListView mCardExpandListView;
	private PullToRefreshExpandableListView mRefreshExpandListView;
	private MyContactsExpandAdapter1 mAdapter;
	private int mGroupPosition;
	private int mChildPosition;

	// 数据源
	List<PatientListInternalResponseBean> mList = new ArrayList<PatientListInternalResponseBean>();
	/**
	 * Patients ticked so far; the confirm button puts this list object itself into the posted
	 * event.
	 */
	private List<PatientListInternalResponseBean> mSelectList = new ArrayList<>();

	/**
	 * Chooses the grouping in initExpandCardData: by initial in MODE_DEFAULT, by disease name in
	 * MODE_DISEASE.
	 */
	private int currentSortMode = MODE_DEFAULT;

	private static final int MODE_DEFAULT = 0

	, MODE_DISEASE = 1;

	private String from;

	/**
	 * Optional uids from the intent; when the list is non-empty, only these patients are shown, in
	 * this order.
	 */
	private List<String> uids;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_patient_select, "选择用户");

		from = getIntent().getStringExtra("from");
		uids = getIntent().getStringArrayListExtra("list");

		initCharaters();

		initView();

		addListener();

		String url = APIProtocol.DOC_FM_USER_LIST_URL + "?uid="
				+ VisitApp.getUserInfo().getUid();
		mHttpExecutor.executeGetRequest(url, PatientListResponseBean.class,
				this, null);

	}

	/**
	 * Fills the side bar with TextUtil.charater(0..26); the same 27 labels also fix the group
	 * order in initExpandCardData.
	 */
	private void initCharaters() {
		for (int i = 0; i < 27; i++) {
			rightCharatersList.add(TextUtil.charater(i));
		}
	}

	private void initView() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing ticked, a toast is shown and the screen stays open.
				if (mSelectList.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(), "请选择病人");
					return;
				}
				PatientVisittSelectEvent event = new PatientVisittSelectEvent();
				event.selectList = mSelectList;
				event.from = from;
				EventBus.getDefault().post(event);
				finish();
			}
		});

		select_all_tv = (TextView) findViewById(R.id.select_all_tv);
		select_all_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (groupCardList.isEmpty()) {
					return;
				}
				// The button's own text holds the toggle state, so these label strings must match
				// the ones set elsewhere in this class.
				if (select_all_tv.getText().toString().equals("全部选择")) {
					// Clearing first keeps select-all from adding a second copy of a patient who
					// was already ticked by hand.
					mSelectList.clear();
					for (List<PatientListInternalResponseBean> groupList : groupCardList) {
						for (PatientListInternalResponseBean contacts : groupList) {
							contacts.isChecked = true;
						}
						mSelectList.addAll(groupList);
					}
					select_all_tv.setText("全部取消");
				} else {
					for (List<PatientListInternalResponseBean> groupList : groupCardList) {
						for (PatientListInternalResponseBean contacts : groupList) {
							contacts.isChecked = false;
						}
						mSelectList.clear();
					}

					select_all_tv.setText("全部选择");
				}
				mAdapter.notifyDataSetChanged();
			}
		});

		mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
		mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();

		mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) findViewById(R.id.character_index);

		mEmptyView = LayoutInflater.from(this).inflate(
				R.layout.mycontacts_empty, null);

		// Removes the default expand arrow; the groups are kept expanded anyway.
		mCardExpandListView.setGroupIndicator(null);

		mAdapter = new MyContactsExpandAdapter1(this, cardCharaterList,
				groupCardList);
		mCardExpandListView.setAdapter(mAdapter);

		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout
				.findViewById(R.id.group_title);

	}

	private void addListener() {
		mPopListView
				.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s, int index) {
						// A label with no group is still shown in the overlay, but the list does
						// not scroll.
						if (isCharaterIn(s)) {
							int position = getPositionByCharater(s);
							// Header views come before the group rows in the list's position
							// space, so their count is added to the stored offset.
							mCardExpandListView.setSelection(position
									+ mCardExpandListView
											.getHeaderViewsCount());
						}
						mCharIndexTextView.setText(s);
						mCharIndexTextView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTouchingLetterUp(String s) {
						mCharIndexTextView.setVisibility(View.GONE);
					}
				});

		// ExpandableListView以及每一项的监听事件
		mCardExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View arg1,
					int arg2, long arg3) {
				// Returning true consumes the click, so tapping a group header never collapses the
				// group; initExpandCardData expands every group.
				return true;
			}

		});

		mCardExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				PatientListInternalResponseBean item = groupCardList.get(
						groupPosition).get(childPosition);
				if (item != null) {
					if (item.isChecked) {
						item.isChecked = false;
						// The entry is found by uid rather than by reference.
						for (PatientListInternalResponseBean contacts01 : mSelectList) {
							if (contacts01.uid.equals(item.uid)) {
								mSelectList.remove(contacts01);
								// The break is needed: after a remove, the for-each loop over
								// mSelectList would throw ConcurrentModificationException on its
								// next step.
								break;
							}
						}
						// Once nothing is ticked, the toggle goes back to select-all; ticking
						// items by hand never changes the label.
						if (mSelectList.isEmpty()) {
							select_all_tv.setText("全部选择");
						}
					} else {
						item.isChecked = true;
						mSelectList.add(item);
					}
				}
				mAdapter.notifyDataSetChanged();
				return false;
			}
		});

	}

	private boolean isCharaterIn(String c) {
		return posMap.containsKey(c);
	}

	/**
	 * Returns 0 for an unknown label, though the touch listener checks isCharaterIn first.
	 */
	private int getPositionByCharater(String c) {
		if (posMap.containsKey(c)) {
			return (int) posMap.get(c);

		} else {
			return 0;
		}
	}

	public void onEventMainThread(PatientListResponseBean responseBean) {
		// Responses share the event bus with other screens, so only those whose request was posted
		// from this class are handled.
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass())
			return;

		if (responseBean.status != 0) {
			return;
		}

		List<PatientListInternalResponseBean> patientList = responseBean.data;
		// An empty or missing list leaves the current rows and selection as they are.
		if (patientList == null || patientList.isEmpty()) {
			return;
		}

		// Every successful load clears the selection, so a pull-to-refresh drops any ticks.
		mList.clear();
		mSelectList.clear();
		select_all_tv.setText("全部选择");
		if (uids != null && !uids.isEmpty()) {

			List<PatientListInternalResponseBean> pBeanList = new ArrayList<>();

			// Looping over uids first keeps the intent's order; each uid adds at most its first
			// matching patient, and a uid with no match adds nothing.
			for (String string : uids) {
				for (PatientListInternalResponseBean patientListInternalResponseBean : patientList) {
					if (string.equals(patientListInternalResponseBean.uid)) {
						pBeanList.add(patientListInternalResponseBean);
						break;
					}
				}
			}
			mList.addAll(pBeanList);

		} else {
			mList.addAll(patientList);
		}

		initExpandCardData(mList);

	}

	/**
	 * Hides the letter bar when isEmpty is true and shows it otherwise.
	 */
	private void setEmptyView(boolean isEmpty) {
		if (isEmpty) {
			mPopListView.setVisibility(View.GONE);
		} else {
			mPopListView.setVisibility(View.VISIBLE);
		}
	}

	private void initExpandCardData(List<PatientListInternalResponseBean> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// All shared structures are reset before regrouping, so a reload does not stack new groups
		// on old ones.
		posMap.clear();
		groupCardList.clear();
		cardCharaterList.clear();
		Map<String, List<PatientListInternalResponseBean>> groupMap = new HashMap<String, List<PatientListInternalResponseBean>>();
		mLastGroupPosition = -1;

		switch (currentSortMode) {
		case MODE_DEFAULT:

			for (PatientListInternalResponseBean item : list) {
				// In this mode a patient with a null name goes into no group.
				if (item.name != null) {
					if (TextUtils.isEmpty(item.firstpy)) {
						item.firstpy = TextUtil
								.getPingYin(item.name).toLowerCase();
					}

					// firstpy came from the server or from the name's pinyin. Only its first
					// character decides the group, and an empty one goes to "#".
					String key = item.firstpy.isEmpty() ? "#" : item.firstpy.substring(0, 1);
					// A letter initial is upper-cased, so "a" and "A" share a group; any other
					// initial, such as a digit, is meant for the "#" group.
					if (Character.isLetter(key.charAt(0))) {
						key = key.toUpperCase();

						if (groupMap.containsKey(key)) {
							List<PatientListInternalResponseBean> temp = groupMap
									.get(key);
							temp.add(item);
							groupMap.put(key, temp);
						} else {
							List<PatientListInternalResponseBean> temp = new ArrayList<PatientListInternalResponseBean>();
							temp.add(item);
							groupMap.put(key, temp);
						}

					} else {
						if (groupMap.containsKey("#")) {
							List<PatientListInternalResponseBean> temp = groupMap
									.get("#");
							temp.add(item);
							groupMap.put(key, temp);
						} else {
							List<PatientListInternalResponseBean> temp = new ArrayList<PatientListInternalResponseBean>();
							temp.add(item);
							groupMap.put("#", temp);
						}

					}
				}

			}

			// 每个字母在列表中的位置 = 之前的分组数 + 之前的条目数
			int indexCount = 0;
			int itemCount = 0;
			// Walks the 27 labels in order, so groups appear in label order, and a key that is not
			// one of the labels gets no group.
			for (int i = 0; i < 27; i++) {
				String key1 = TextUtil.charater(i);
				if (groupMap.containsKey(key1)) {
					List<PatientListInternalResponseBean> temp = groupMap
							.get(key1);
					// Example: groups A with 3 patients and C with 2 give A -> 0 + 0 = 0 and C ->
					// 1 + 3 = 4, since C's header follows A's header and A's 3 rows.
					posMap.put(key1, indexCount + itemCount);
					indexCount++;
					cardCharaterList.add(key1);
					groupCardList.add(temp);
					itemCount = itemCount + temp.size();
				}
			}

			break;

		case MODE_DISEASE:

			for (PatientListInternalResponseBean item : list) {
				String disease = item.disname;

				// A patient with a null disease name is left out in this mode.
				if (disease != null) {
					if (groupMap.containsKey(disease)) {
						List<PatientListInternalResponseBean> temp = groupMap
								.get(disease);
						temp.add(item);
						groupMap.put(disease, temp);
					} else {
						List<PatientListInternalResponseBean> temp = new ArrayList<PatientListInternalResponseBean>();
						temp.add(item);
						groupMap.put(disease, temp);
					}
				}
			}

			// 循环设置数据
			for (String key : groupMap.keySet()) {

				// HashMap iteration order is unspecified, so disease groups come out in no fixed
				// order; posMap stays empty here, so letter touches do not scroll the list.
				cardCharaterList.add(key);
				groupCardList.add(groupMap.get(key));
			}

			break;

		default:
			break;
		}

		// Every group is expanded so that the flat positions stored in posMap match the rows on
		// screen.
		for (int i = 0; i < cardCharaterList.size(); i++) {
			mCardExpandListView.expandGroup(i);
		}

		mPopListView.setLetters(rightCharatersList);

		// The letter bar is shown only in the default mode, the only mode that fills posMap.
		mPopListView.setVisibility(currentSortMode == MODE_DEFAULT ? View.VISIBLE
				: View.GONE);

		mAdapter.notifyDataSetChanged();

		mCardExpandListView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onEventMainThread(RequestStatusEvent event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		int requestStatus = event.requestStatus;
		switch (requestStatus) {
		// Status 0 shows the loading dialog; 1 and 2 close it and end any pull-to-refresh in
		// progress so its spinner does not stay up.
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
		// This event is not filtered by poster class, so any no-network event closes the dialog
		// and ends the refresh here.
		closeLoadingDialog();
		if (mRefreshExpandListView != null) {
			mRefreshExpandListView.onRefreshComplete();
		}
	}

	/**
	 * Only pull-down is enabled (Mode.PULL_FROM_START), so the pull-up callback is left empty.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Sends the same request as onCreate; the result goes through the same handler, which
			// resets the selection.
			String url = APIProtocol.DOC_FM_USER_LIST_URL + "?uid="
					+ VisitApp.getUserInfo().getUid();
			mHttpExecutor.executeGetRequest(url, PatientListResponseBean.class,
					PatientSelectActivity.this, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}

	}
}
