/*
 * Displays one image full screen in a pinch-zoom GestureImageView and can ask the caller to delete
 * it. If the "picUrl" extra starts with http it is used as is; otherwise it becomes an id query on
 * APIProtocol.MAP_URL1. The image is loaded through Universal Image Loader. The loading dialog
 * shows from the start of loading until completion, failure or cancellation. When "needdelete" is
 * true, the delete button posts a DeletePicEvent carrying the original picUrl, then closes the
 * screen.
 */
package com.rennevan.visit.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.polites.android.GestureImageView;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

/**
 * 大图查看
 */
public class ImageViewGestureUI extends BaseActivity {
    protected GestureImageView view;
    private TextView deleteTv;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    /**
     * Holds the extra exactly as received, not the built URL, so the delete event names the
     * picture the same way the caller passed it.
     */
    private String mRealPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagelayout);

        mContext = this;
        // -1 is MATCH_PARENT for both width and height, so the zoom view fills its container.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-1, -1);

        mRealPath = getIntent().getStringExtra("picUrl");
        // With no picUrl, onCreate stops here. No image view is added and the delete button is
        // never wired up.
        if (TextUtils.isEmpty(mRealPath)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Example: an id such as abc123 becomes MAP_URL1 followed by "?id=abc123", while a value
        // starting with http passes through untouched.
        if (mRealPath.startsWith("http")) {
            sb.append(mRealPath);
        } else {
            sb.append(APIProtocol.MAP_URL1).append("?id=").append(mRealPath);
        }
        view = new GestureImageView(this);
        view.setLayoutParams(layoutParam);
        ((ViewGroup) findViewById(R.id.layout)).addView(view);

        mImageLoader = ImageLoader.getInstance();
        // The shared ImageLoader singleton is set up with a default configuration built from this
        // screen's context. The library ignores a repeated init once it is already configured.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Images are cached on disk and scaled down to the exact target size of the view.
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        mImageLoader.displayImage(sb.toString(), view, mOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                //开始加载数据
                showLoadingDialog();
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                //加载失败
                closeLoadingDialog();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                closeLoadingDialog();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                closeLoadingDialog();
            }
        });

        deleteTv = (TextView) findViewById(R.id.delete_tv);
        if(getIntent().getBooleanExtra("needdelete",false)) {
            deleteTv.setVisibility(View.VISIBLE);
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeletePicEvent event = new DeletePicEvent();
                    event.realPath = mRealPath ;
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
        }
    }
}
