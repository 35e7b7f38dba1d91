/*
 * Shows a read-only grid of image thumbnails, one for each path in the intent extra realpaths, and
 * opens a zoomable viewer when one is tapped. onCreate does all the work. It sizes each cell from
 * the screen width, the column count and the gap, then adds one ImageView per path, loading a
 * 200x200 image from APIProtocol.MAP_URL1 through the inherited mFinalBitmap.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.rennevan.visit.protocol.APIProtocol;

public class DfActivity extends BaseActivity {

    /**
     * Gap in dip, used both as the grid gap and as the card container's padding on every side.
     */
    private static final int GRID_SPACE_DIP = 20;

    private static final int GRID_PADDING_DIP = 5;

    private LinearLayout mCardContainer;
    private GridLayout mGridLayout;

    private int width;


    private int padding;
    private int space;

    File imageFile;
    String mFilePath;

    private List<String> existRealPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_df, "底方");

        existRealPaths = getIntent().getStringArrayListExtra("realpaths");

        mCardContainer = (LinearLayout) findViewById(R.id.cardContainer);
        mGridLayout = (GridLayout) findViewById(R.id.grid_layout);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int winWidth = metrics.widthPixels;


        // Cleared first so the grid holds only the images added below.
        mGridLayout.removeAllViews();
        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        mCardContainer.setPadding(space, space, space, space);
        mGridLayout.setDefaultGap(space);

        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
        // The screen width minus columns+1 gaps is split evenly: two gaps for the container's side
        // padding and columns-1 between cells. Example: a 1080 px screen, space 60 px and 3
        // columns give (1080 - 240) / 3 = 280.
        width = (winWidth - space * (mGridLayout.getColumnCount() + 1)) / mGridLayout.getColumnCount();
        for (final String realPath : existRealPaths) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(padding, 0, padding, 0);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            // Height is the width minus both side paddings, so with padding 15 a 280 px cell is
            // 250 px tall.
            params.height = width - padding * 2;
            imageView.setLayoutParams(params);
            imageView.setTag(realPath);
            String url = APIProtocol.MAP_URL1 + "?id=" + realPath + "&s=0&w=200&h=200";
            mFinalBitmap.display(imageView,
                    url);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //图片的查看（缩放）
                    Intent intent = new Intent(mContext, ImageViewGestureUI.class);
                    // The viewer gets the raw path, not the thumbnail URL, and is told not to
                    // offer deletion.
                    intent.putExtra("picUrl", realPath);
                    intent.putExtra("needdelete", false);
                    mContext.startActivity(intent);
                }
            });

            mGridLayout.addView(imageView);
        }

    }


}
