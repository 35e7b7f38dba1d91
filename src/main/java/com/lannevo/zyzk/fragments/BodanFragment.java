/*
 * Lists saved playback entries of one type, each with its own SpeechHandler play bar, and chains
 * playback from one entry to the next. onCreate loads the cached BodanCache rows for the type and
 * sorts them newest first. It then builds one play bar per row and starts playing the row whose
 * uuid matches the host activity's uuid. handlePlayComplete waits one second and then starts
 * either the next entry, wrapping to the first, or the same one again, depending on the loop
 * toggle. deleteByIndex removes one entry at the same position from the handler list, the cache
 * store, the container views and cacheList, keeping the three aligned.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.iflytek.SpeechHandler;
import com.lannevo.zyzk.model.BodanCache;
import com.lannevo.zyzk.ui.BodanMainActivity;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BodanFragment extends BaseFragment {
    /**
     * mData, cacheList and the children of containter are parallel lists: position i in each
     * refers to the same entry.
     */
    public List<SpeechHandler> mData = new ArrayList<SpeechHandler>();
    public List<BodanCache> cacheList = new ArrayList<BodanCache>();
    LinearLayout containter;
    private int type;
    private ImageView iv_btn;
    private TextView tv_title;
    
    private Handler handler = new Handler();
    /**
     * true advances to the next entry and wraps at the end; false repeats the entry that just
     * finished.
     */
    private boolean loop = true;

    public BodanFragment(int type) {
        // The type picks which cached rows are shown: onCreate selects rows whose type column
        // equals it.
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bodan_container);
        iv_btn = (ImageView) findViewById(R.id.iv_btn);
        iv_btn.setVisibility(View.GONE);
        containter = (LinearLayout) findViewById(R.id.layout_container);
        List<BodanCache> items = DataCacheManager.getInstance(getActivity()).selectAllForEq(BodanCache.class, "type", this.type);
        // With no rows the button stays hidden and mData stays empty, so handlePlayComplete
        // returns early.
        if (items == null || items.isEmpty())
            return;
        iv_btn.setVisibility(View.VISIBLE);
        iv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loop = !loop;
                iv_btn.setImageResource(loop ? R.drawable.icon_play_loop : R.drawable.icon_play_one);
                ToastFactory.showToast(getActivity(), loop ? "顺序播放" : "单首循环");
            }
        });
        // 排序
        Collections.sort(items, new Comparator<BodanCache>() {
            @Override
            public int compare(BodanCache object1, BodanCache object2) {
                if (object1.time > object2.time)
                    return -1;
                else if (object1.time < object2.time)
                    return 1;
                else
                    return 0;
            }
        });
        cacheList.clear();
        cacheList.addAll(items);
        int i = 0;
        for (BodanCache item : items) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.include_play_bar, null);
            v.setVisibility(View.VISIBLE);
            // This local handler shadows the Handler field; i becomes the SpeechHandler's index,
            // which deleteByIndex later matches through getIndex.
            SpeechHandler handler = new SpeechHandler(getActivity(), i);
            handler.initViewWithTitleAndUuid(v, item.name, item.uuid);

            // The host must be a BodanMainActivity for this cast; the matching entry starts
            // playing at once and the others are only loaded.
            if (item.uuid.equals(((BodanMainActivity) getActivity()).uuid)) {
                handler.resetAndPerformStart(item.content);
            } else {
                handler.reset(item.content);
            }

            containter.addView(v);
            mData.add(handler);
            i = i + 1;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Each handler is released before the list is cleared so playback resources are freed
            // with the fragment.
            for (SpeechHandler item : mData) {
                item.release();
            }
            mData.clear();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handlePlayComplete(final SpeechHandler speechHandler) {
        // The main-thread Handler field delays the next start by 1000 ms; run checks membership
        // again because the entry may have been deleted during the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mData == null || mData.isEmpty())
                    return;
                int current = mData.indexOf(speechHandler);
                if (current < 0)
                    return;
                // With 3 entries and loop on, current 2 wraps to 0 and current 1 goes to 2; with
                // loop off the same index is replayed.
                int nextIndex = loop ? (current < mData.size() - 1 ? current + 1 : 0) : current;
                SpeechHandler targetHandler = mData.get(nextIndex);
                targetHandler.resetAndPerformStart(targetHandler.getText());
            }
        }, 1000);
    }

    public void deleteByIndex(int index) {
        // index is a creation index, not a position, so it is searched for; after entries 0,1,2
        // and deleting 0, index 2 sits at position 1. If no match is found, index itself is used
        // as the position.
        int position = index;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getIndex() == index) {
                position = i;
                break;
            }
        }
    	SpeechHandler playingItem = mData.get(position);
		// 1: currently speaking
		if (playingItem.getState() == 1)
			playingItem.stopSpeeking();
		// Reset after stopping so the play bar returns to its start state before it is removed.
		playingItem.reset(playingItem.getText());
		
        mData.remove(playingItem);
        // The cache row is taken at the same position before cacheList shrinks, so the store
        // delete and both removals refer to the same entry.
        BodanCache cache = cacheList.get(position);
        DataCacheManager.getInstance(getActivity()).delete(BodanCache.class, cache);
        containter.removeViewAt(position);
        cacheList.remove(position);
    }
}
