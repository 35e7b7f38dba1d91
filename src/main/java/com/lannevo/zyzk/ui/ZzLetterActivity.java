/*
 * Shows a pull-to-refresh expandable list of items for the uuid passed in the intent, grouped by
 * the first letter of each entry's firstpy, with a side letter bar for jumping to a group. The
 * intent's tag picks which endpoint is queried. onCreate builds the views and listeners, then
 * postRequest sends a GET. The response reaches onEventMainThread(LetterListResponseBean), which
 * copies it into mList. initExpandCardData then rebuilds the adapter's shared lists and posMap,
 * the jump table the letter bar reads. Pulling down repeats the request, status and no-network
 * events close the refresh header, and tapping a child opens ZzDetailActivity with that child's
 * uuid.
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
import com.lannevo.zyzk.adapters.LetterExpandAdapter;
import com.lannevo.zyzk.http.responsebean.LetterListResponseBean;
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

public class ZzLetterActivity extends BaseActivity {
    /**
     * Values of the "tag" extra; postRequest chooses the endpoint and query parameter from them,
     * and any other value, including the default 0, sends no request at all.
     */
    public static final int TAG_FROM_KESHI = 1;
    public static final int TAG_FROM_BUWEI = 2;
    String uuid;
    // 根据Tag的不同,传入不同的uuid 科室的uuid/ 部位的uuid/
    private int tag;
    private ExpandableListView mCardExpandListView;
    private PullToRefreshExpandableListView mRefreshExpandListView;
    private LetterExpandAdapter mAdapter;
    private RightCharacterListView mPopListView;
    private TextView mCharIndexTextView;
    private View mEmptyView;
    /**
     * cardCharaterList and groupCardList are handed to the adapter by reference, so they are
     * cleared and refilled in place rather than reassigned; index i in both lists describes the
     * same group.
     */
    private List<String> cardCharaterList = new ArrayList<String>();
    private List<List<LetterListResponseBean.Details>> groupCardList =
            new ArrayList<List<LetterListResponseBean.Details>>();

    private ArrayList<String> rightCharatersList = new ArrayList<String>();
    /**
     * Maps a group label to the flat list position of its header row, counting every header and
     * child row above it; rebuilt on each response.
     */
    private Map<String, Integer> posMap = new HashMap<String, Integer>();
    private int mLastGroupPosition = -1;
    private LinearLayout mGroupTitleLayout;
    private TextView mGroupTitle, filter_textview, sort_textview;
    private int mGroupPosition, mChildPosition;

    List<LetterListResponseBean.LetterListInternalResponseBean> mList=new ArrayList<>();
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_letter, getIntent().getStringExtra("name"));
        initCharaters();
        initView();
        addListener();

        // uuid and tag are read before postRequest, which needs both to build the URL.
        uuid = getIntent().getStringExtra("uuid");
        tag = getIntent().getIntExtra("tag", 0);
        postRequest();
    }

    private void postRequest() {
        switch (tag) {
            case TAG_FROM_KESHI:
                VisitApp.getInstance().httpExecutor.executeGetRequest(
                        APIProtocol.L_ZHENGZHUANG_GROUP_LIST + "?depuuid=" + uuid,
                        LetterListResponseBean.class, this, null);
                break;
            case TAG_FROM_BUWEI:
                VisitApp.getInstance().httpExecutor
                        .executeGetRequest(APIProtocol.L_ZHENGZHUANG_LIST_BYSTBW + "?stbwuuid=" + uuid,
                                LetterListResponseBean.class, this, null);
                break;
            default:
                break;
        }

    }

    private void initCharaters() {
        // The 27 side-bar labels come from TextUtil.charater(0..26); initExpandCardData walks the
        // same range, so group order follows this label order.
        for (int i = 0; i < 27; i++) {
            rightCharatersList.add(TextUtil.charater(i));
        }
    }

    private void initView() {

        mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
        // Only pull-from-start is enabled, so onPullDownToRefresh is the only refresh callback
        // that fires.
        mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
        mCardExpandListView = mRefreshExpandListView.getRefreshableView();

        mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
        mCharIndexTextView = (TextView) findViewById(R.id.character_index);

        mEmptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);

        mCardExpandListView.setGroupIndicator(null);
        mAdapter = new LetterExpandAdapter(this, cardCharaterList, groupCardList);
        mCardExpandListView.setAdapter(mAdapter);

        mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
        mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);

    }

    private void addListener() {
        mPopListView
                .setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(final String s, int i) {
                        // A label with no group does not scroll the list but is still shown in the
                        // overlay; the header view count is added because setSelection counts
                        // header rows too.
                        if (isCharaterIn(s)) {
                            int pos = getPositionByCharater(s) + mCardExpandListView.getHeaderViewsCount();
                            mCardExpandListView.setSelection(pos);
                        }
                        mCharIndexTextView.setText(s);
                        mCharIndexTextView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTouchingLetterUp(final String s) {
                        mCharIndexTextView.setVisibility(View.GONE);
                    }
                });


        mCardExpandListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                        // Returning true consumes the click, so the list never collapses the
                        // groups that initExpandCardData expanded.
                        return true;
                    }
                });

        mCardExpandListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long l) {
                        // group and child index straight into groupCardList, the same lists the
                        // adapter displays.
                        LetterListResponseBean.Details details = groupCardList.get(group).get(child);
                        if (details != null) {
                            Intent intent=new Intent(ZzLetterActivity.this,ZzDetailActivity.class);
                            intent.putExtra("zzuuid",details.uuid);
                            startActivity(intent);
                        }
                        return false;
                    }
                });
    }

    private boolean isCharaterIn(final String character) {
        return posMap.containsKey(character);
    }

    private int getPositionByCharater(final String character) {
        // An unknown label falls back to position 0, the top of the list.
        return posMap.containsKey(character) ? posMap.get(character) : 0;
    }

    public void onEventMainThread(LetterListResponseBean responsePacket) {
        if (responsePacket == null) {
            return;
        }
        // Response events reach every subscriber; comparing posterClass drops replies to requests
        // posted by other screens.
        if (responsePacket.requestParams.posterClass != getClass()) {
            return;
        }
        // A non-zero status, or a null or empty data list below, returns without touching the
        // current rows, so earlier content stays on screen.
        if (responsePacket.status != 0) {

            return;
        }
        List<LetterListResponseBean.LetterListInternalResponseBean> mlist = responsePacket.data;
        if (mlist == null || mlist.isEmpty()) {
            return;
        }
        //设置条目
        mList.clear();
        mList.addAll(mlist);
        initExpandCardData(mList);
    }

    private void setEmptyView(boolean isEmpty) {
        if (isEmpty) {

            mPopListView.setVisibility(View.GONE);
        } else {
            mPopListView.setVisibility(View.VISIBLE);
        }
    }

    private void initExpandCardData(final List<LetterListResponseBean.LetterListInternalResponseBean> mlist) {
        if (mlist == null) {
            return;
        }

        posMap.clear();
        groupCardList.clear();
        cardCharaterList.clear();


        Map<String, List<LetterListResponseBean.Details>> map = new HashMap<>();
        mLastGroupPosition = -1;

        for (LetterListResponseBean.LetterListInternalResponseBean moreLetterBean : mlist) {      //生成扩展列表

            // firstpy must be non-empty, or substring(0, 1) throws
            // StringIndexOutOfBoundsException. Entries with firstpy "kou" and "Ke" both land in
            // group "K".
            String itemTag = moreLetterBean.firstpy.substring(0, 1);
            if (Character.isLetter(itemTag.charAt(0))) {       //字母开头的
                String key = itemTag.toUpperCase();
                if (map.containsKey(key)) {
                    List<LetterListResponseBean.Details> list = map.get(key);
                    // list is the same object already held in the map, so the put only stores it
                    // again.
                    list.addAll(moreLetterBean.details);
                    map.put(key, list);
                } else {
                    List<LetterListResponseBean.Details> list = new ArrayList<>();
                    list.addAll(moreLetterBean.details);
                    map.put(key, list);
                }
            } else {                                    //特殊符号开头的
                // Every entry whose first character is not a letter is meant for the shared "#"
                // group.
                String key = "#";
                if (map.containsKey(key)) {
                    List<LetterListResponseBean.Details> list = map.get(key);
                    list.addAll(moreLetterBean.details);
                    map.put(itemTag, list);
                } else {
                    List<LetterListResponseBean.Details> list = new ArrayList<>();
                    list.addAll(moreLetterBean.details);
                    map.put(key, list);
                }
            }
        }

        int total = 0;
        int group = 0;
        // Only map keys equal to one of the 27 labels become groups; any other key is left out of
        // the list. Example: groups A with 3 children and B with 2 give posMap A→0 and B→3+1=4.
        for (int i = 0; i < 27; i++) {
            String ch = TextUtil.charater(i);
            if (map.containsKey(ch)) {
                List<LetterListResponseBean.Details> list = map.get(ch);
                posMap.put(ch, total + group);
                cardCharaterList.add(ch);
                groupCardList.add(list);
                total += list.size();
                group++;
            }
        }

        // Expanding every group is what makes the flat positions in posMap match the rows on
        // screen.
        for (int i = 0; i < cardCharaterList.size(); i++) {
            mCardExpandListView.expandGroup(i);
        }

        //更新数据和列表
        mPopListView.setLetters(rightCharatersList);
        mPopListView.setVisibility(View.VISIBLE);
        // Notified only after all three structures are rebuilt, so the adapter never sees a
        // half-filled state.
        mAdapter.notifyDataSetChanged();
        mCardExpandListView.setVisibility(View.VISIBLE);
    }


    @Override public void onEventMainThread(RequestStatusEvent event) {
        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        switch (event.requestStatus) {
            // For status 1 or 2 the refresh header is closed; any other status leaves it as it is.
            case 1:
            case 2:
                if (mRefreshExpandListView != null) mRefreshExpandListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * There is no posterClass check here, so every no-network event closes this screen's loading
     * dialog and refresh header.
     */
    @Override public void onEventMainThread(NoNetworkEvent event) {

        closeLoadingDialog();
        if (mRefreshExpandListView != null) {
            mRefreshExpandListView.onRefreshComplete();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A pull-down re-sends the same request; the reply rebuilds the list and the status event ends
     * the refresh.
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // 从网络获取最新数据
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }

}
