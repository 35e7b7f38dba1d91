/*
 * Shows a swipeable pager of full-size images with a dot indicator, opening at the position given
 * by the "index" extra. Each URL from the "picUrls" extra is cut before its "&s=" part. Any URL
 * without "&s=" is left out of the pager.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.ImageListAdapter;
import com.rennevan.visit.widget.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 大图查看
 */
public class ImageListGestureUI extends BaseActivity {

    private ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    ImageListAdapter mImageListAdapter;
    private ArrayList<String> mRealPaths = new ArrayList<String>();
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_img_list);
        setSwipeBackEnable(false);
        ArrayList<String> picUrls = getIntent().getStringArrayListExtra("picUrls");
        index = getIntent().getIntExtra("index", 0);
        if (picUrls != null) {
            for (String picUrl : picUrls) {
                // Example: for a URL ending in "?id=7&s=200", indexOf finds "&s=", and the kept
                // path is everything before it, ending in "?id=7".
                int startIndex = picUrl.indexOf("&s=");
                if(startIndex != -1){
                    mRealPaths.add(picUrl.substring(0, startIndex));
                }
            }
        }
        mContext = this;
        initViews();
    }

    private void initViews(){
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        mImageListAdapter = new ImageListAdapter(mContext, mRealPaths);
        mViewPager.setAdapter(mImageListAdapter);
        mPageIndicator.setViewPager(mViewPager);
        // The index counts positions in the original picUrls list, so it lines up with the pages
        // only when no URL was dropped above. ViewPager clamps an index past the end to the last
        // page.
        mViewPager.setCurrentItem(index);
    }
}
