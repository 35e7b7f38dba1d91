/*
 * Shows a local image file in a pinch-zoom view. When "needdelete" is set, the user can delete it,
 * which posts a DeleteLocalFileEvent with the file path and closes the screen. The file is decoded
 * on a background thread. The bitmap is then handed to the view through a Handler on the main
 * thread, with the loading dialog covering the wait. The decoded bitmap is kept so that onDestroy
 * can recycle it.
 */
package com.rennevan.visit.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.polites.android.GestureImageView;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;

import de.greenrobot.event.EventBus;

/**
 * 大图查看
 */
public class ImageViewLocalGestureUI extends BaseActivity {
    protected GestureImageView view;
    private TextView deleteTv;
    private String mFilePath;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagelayout);

        mContext = this;
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-1, -1);

        mFilePath = getIntent().getStringExtra("filepath");

        view = new GestureImageView(this);
        view.setLayoutParams(layoutParam);

        ((ViewGroup) findViewById(R.id.layout)).addView(view);

        deleteTv = (TextView) findViewById(R.id.delete_tv);
        if(getIntent().getBooleanExtra("needdelete",false)) {
            deleteTv.setVisibility(View.VISIBLE);
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteLocalFileEvent event = new DeleteLocalFileEvent() ;
                    event.filePath = mFilePath ;
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
        }

        showLoadingDialog();
        // The Handler is created on the main thread in onCreate. Runnables posted to it from the
        // worker thread therefore run on the main thread, where view updates are allowed.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // decodeFile returns null for a missing or undecodable file. In that case the view
                // receives null and the dialog still closes.
                mBitmap = BitmapFactory.decodeFile(mFilePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(mBitmap);
                        closeLoadingDialog();
                    }
                });

            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen closed before decoding finished and a file that failed to
        // decode. The isRecycled check stops a second recycle.
        if(mBitmap != null && !mBitmap.isRecycled()){
            mBitmap.recycle();
        }
        super.onDestroy();
    }
}
