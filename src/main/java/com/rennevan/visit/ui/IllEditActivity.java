/*
 * Collects a list of illness names shown as labels. It starts from the optional "list" extra and
 * appends each non-blank entry typed into the text field, redrawing the LabelsView after each add.
 * An entry is removed when a DeleteIllEvent arrives. When the user presses back, the whole list is
 * handed back through an IllListEvent posted on EventBus. The list is the only state the click
 * handler, the event handler and the back handler share.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.DeleteIllEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IllEditActivity extends BaseActivity {

    EditText mSearchEditText;
    private Button mSubmitBt;
    private LabelsView yfTv;

    /**
     * Working list of illness names, seeded from the intent. Duplicates are allowed, because
     * adding does not check for an existing entry.
     */
    public List<String> illAddList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ill_edit, "添加病症");
        ArrayList<String> alist = getIntent().getStringArrayListExtra("list");
        if(alist != null&&!alist.isEmpty()){
            illAddList.addAll(alist);
        }
        mSearchEditText = (EditText) findViewById(R.id.content_et);

        mSubmitBt = (Button) findViewById(R.id.submit_bt);
        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = mSearchEditText.getText().toString().trim();
                if (input.isEmpty()) {
                    ToastFactory.showToast(getApplicationContext(), "病症不能为空");
                    return;
                }

                illAddList.add(input);
                yfTv.removeAllViews();
                yfTv.setContentCanClick(illAddList);
                mSearchEditText.setText("");
            }
        });

        // yfTv is assigned after the click listener is set. This works because the listener reads
        // yfTv only when tapped, which happens after onCreate has finished.
        yfTv = (LabelsView) findViewById(R.id.yf_desc_tv);
        if(!illAddList.isEmpty()){
            yfTv.setContentCanClick(illAddList);
        }
    }

    public void onEventMainThread(DeleteIllEvent event){
        // Removes only the first entry equal to the event's text. The break ends the loop right
        // after the removal, so the for-each iterator never moves on over the modified list. With
        // [a, b, a] and data a, only the first a goes.
        for(String key : illAddList){
            if(event.data.equals(key)){
                illAddList.remove(key);
                break ;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The list object itself is sent and no copy is made here, so the receiver gets the
        // contents as they stand at back press, including deletions.
        IllListEvent event = new IllListEvent() ;
        event.list = illAddList ;
        EventBus.getDefault().post(event);
        super.onBackPressed();
    }
}
