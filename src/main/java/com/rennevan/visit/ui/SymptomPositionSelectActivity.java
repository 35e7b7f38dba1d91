/*
 * Two-pane picker: the left list shows positions fetched at start, the right list shows the
 * symptoms of the checked position, and tapped symptoms collect in a selection that survives
 * switching positions. Loading the positions checks the first one and requests its symptoms;
 * tapping a position checks only it and requests its symptoms again. Each detail reply replaces
 * the right list, swapping in already selected objects so their checked state carries over.
 * Pressing back posts the selection with the caller's flag when it is not empty.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.PositionDetailSelectAdapter;
import com.rennevan.visit.adapters.PositionSelectAdapter;
import com.rennevan.visit.eventbus.SymptomSelectEvent;
import com.rennevan.visit.http.responseBean.SymptomDetailResponseBean;
import com.rennevan.visit.http.responseBean.SymptomPositionListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SymptomPositionSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listview1;
    private ListView listview2;

    private PositionSelectAdapter mPositionSelectAdapter;

    /**
     * Both adapters keep the list instances handed to them, so these lists are only changed in
     * place and then notified, never reassigned.
     */
    private List<SymptomPositionListResponseBean.SymptomPositionListInternResponseBean> mPositionList = new ArrayList<>();

    private PositionDetailSelectAdapter mPositionDetailSelectAdapter;

    private List<SymptomDetailResponseBean.SymptomDetailInternResponseBean> mPositionDetailList = new ArrayList<>();

    /**
     * Read from the "flag" extra, defaulting to 0, and only handed back in the event.
     */
    private int flag;

    /**
     * Holds the same object instances as the right list, which lets a tap on a shown item remove
     * it from here and lets the detail reply restore its checked state.
     */
    private List<SymptomDetailResponseBean.SymptomDetailInternResponseBean> mSelectList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_symptom_position_select_list, "选择症状位置");
        flag = getIntent().getIntExtra("flag", 0);
        initView();
        addListener();

        doGetSymptomKindList();
    }

    private void initView() {
        listview1 = (ListView) findViewById(R.id.listview1);
        listview2 = (ListView) findViewById(R.id.listview2);
    }

    private void addListener() {
        mPositionSelectAdapter = new PositionSelectAdapter(mContext, mPositionList);
        listview1.setAdapter(mPositionSelectAdapter);

        mPositionDetailSelectAdapter = new PositionDetailSelectAdapter(mContext, mPositionDetailList);
        listview2.setAdapter(mPositionDetailSelectAdapter);


        listview1.setOnItemClickListener(this);
        listview2.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.listview1:
                SymptomPositionListResponseBean.SymptomPositionListInternResponseBean positionListInternResponseBean =
                        mPositionList.get(position);

                // Symptoms are requested on every tap, including a tap on the position that is
                // already checked.
                doGetSymptomDetailList(positionListInternResponseBean.id);


                // Keeps a single checked position: a newly checked row unchecks every other row;
                // tapping the checked row changes nothing.
                if (!positionListInternResponseBean.isChecked) {
                    mPositionList.get(position).isChecked = true;
                    int size = mPositionList.size();
                    for (int i = 0; i < size; i++) {
                        if (i != position) {
                            mPositionList.get(i).isChecked = false;
                        }
                    }

                }

                mPositionSelectAdapter.notifyDataSetChanged();

                break;

            case R.id.listview2:
                SymptomDetailResponseBean.SymptomDetailInternResponseBean symptomDetailInternResponseBean = mPositionDetailList.get(position);
                // Toggles the row and mirrors the change in mSelectList, e.g. tapping an unchecked
                // row adds it, and tapping it again removes the same object.
                if (symptomDetailInternResponseBean.isChecked) {
                    mPositionDetailList.get(position).isChecked = false;

                    mSelectList.remove(symptomDetailInternResponseBean);
                } else {
                    mPositionDetailList.get(position).isChecked = true;
                    mSelectList.add(symptomDetailInternResponseBean);
                }
                mPositionDetailSelectAdapter.notifyDataSetChanged();
                break;

        }
    }


    private void doGetSymptomKindList() {
        mHttpExecutor.executeGetRequest(APIProtocol.SYMPTOM_POSITION_LIST, SymptomPositionListResponseBean.class,
                this, null);
    }

    private void doGetSymptomDetailList(int kindId) {
        mHttpExecutor.executeGetRequest(APIProtocol.SYMPTOM_DETAIL_LIST + "?kindid=" + kindId,
                SymptomDetailResponseBean.class, this, null);
    }

    public void onEventMainThread(SymptomDetailResponseBean result) {
        if (null == result) {
            return;
        }
        if (result.requestParams.posterClass != getClass()) {
            return;
        }
        if (result.status != 0) {
            // 报错
            return;
        }
        // An empty reply returns before clearing, so the previous position's symptoms stay shown.
        if (result.data.isEmpty()) {
            return;
        }

        // A symptom picked earlier replaces its fresh copy, so it shows checked and can be unpicked.
        for (int i = 0; i < result.data.size(); i++) {
            for (SymptomDetailResponseBean.SymptomDetailInternResponseBean selected : mSelectList) {
                if (selected.id == result.data.get(i).id) {
                    // Example: if a symptom with id 7 was picked before and the reply holds id 7
                    // at index 2, index 2 becomes the stored object, whose isChecked is already
                    // true.
                    result.data.set(i, selected);
                }
            }
        }

        // Clear and addAll keep the adapter's list reference.
        mPositionDetailList.clear();

        mPositionDetailList.addAll(result.data);

        mPositionDetailSelectAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(SymptomPositionListResponseBean result) {
        if (null == result) {
            return;
        }
        if (result.requestParams.posterClass != getClass()) {
            return;
        }
        if (result.status != 0) {
            // 报错
            return;
        }
        if (result.data.isEmpty()) {
            return;
        }
        // Positions are appended, and the first one is checked and its symptoms requested so the
        // right pane fills without a tap.
        mPositionList.addAll(result.data);

        if (mPositionList.size() > 0) {
            mPositionList.get(0).isChecked = true;
            doGetSymptomDetailList(mPositionList.get(0).id);
        }

        mPositionSelectAdapter.notifyDataSetChanged();

    }

    //选择了数据跳转时比单独返回
    @Override
    public void onBackPressed() {

        // Nothing is posted when nothing was picked; the event carries the live mSelectList, not a
        // copy.
        if (!mSelectList.isEmpty()) {

            SymptomSelectEvent symptomSelectEvent = new SymptomSelectEvent();
            symptomSelectEvent.flag = flag;
            symptomSelectEvent.list = mSelectList;
            EventBus.getDefault().post(symptomSelectEvent);
        }

        super.onBackPressed();
    }

}
