/*
 * Shows a grid of answer states handed in by the caller and reports which cell was tapped. The tap
 * is posted as a DatikaSelectEvent on the default EventBus and the screen then closes, so
 * whichever subscriber is registered for that event acts on the index.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.DatikaAdapter;
import com.lannevo.zyzk.eventbus.DatikaSelectEvent;
import com.rennevan.visit.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 答题卡
 * 
 */
public class DatikaGridActivity extends BaseActivity {

    private GridView gridview_content;
    private DatikaAdapter mAdapter;
    private ArrayList<Integer> mData = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_datika, "答题卡");

        // The caller must put an Integer list under content. addAll throws a NullPointerException
        // if the extra is missing.
        mData.addAll(getIntent().getIntegerArrayListExtra("content"));
        initView();
    }

    private void initView() {
        gridview_content = (GridView) findViewById(R.id.gridview_content);
        mAdapter = new DatikaAdapter(this, mData);
        gridview_content.setAdapter(mAdapter);
        gridview_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int index, long id) {
                // A plain GridView has no header row, so index is the zero-based position in
                // mData, unlike the list screens that subtract one.
                DatikaSelectEvent event = new DatikaSelectEvent();
                event.index = index;
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
