/*
 * Builds a bottom-anchored picker in code and shows itself as soon as it is constructed. The
 * picker has two white rows for album and camera, split by a one-pixel line, then a taller grey
 * gap and a cancel row. One click listener covers all three rows and tells them apart by view id.
 * The string tag is only stored and handed back to the caller.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;

/**
 * 选择图片来源的底部对话框：相册、拍照、取消。
 * <p>创建即显示（调用方第一次点击只创建，之后点击才调用show）。三个按钮的点击都交给
 * setPositiveButton 传入的监听，由 id tv_ablum / tv_camera / tv_cancel 区分；tag 由调用方设置，
 * 用来区分选中的图片属于哪一组。
 */
public class CameraDialog extends Dialog {

    /**
     * These three fields are kept only so setPositiveButton can attach the listener after
     * construction.
     */
    private final TextView mAlbumView;
    private final TextView mCameraView;
    private final TextView mCancelView;
    private String mTag;

    public CameraDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Density is cut to an int, so on a 1.5x screen dp is 1 and a 50*dp row is 50 px rather
        // than 75, and on a 2.75x screen dp is 2.
        int dp = (int) context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEEEEEE);
        mAlbumView = addItem(root, R.id.tv_ablum, "从相册选择", dp);
        // This one-pixel view has no background of its own, so the grey root shows through it as a
        // divider between the album and camera rows.
        root.addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mCameraView = addItem(root, R.id.tv_camera, "拍照", dp);
        // 取消与上面两项之间留出一条灰色间隔
        root.addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8 * dp));
        mCancelView = addItem(root, R.id.tv_cancel, "取消", dp);
        setContentView(root);

        Window window = getWindow();
        // A transparent window background, bottom gravity and MATCH_PARENT width make the content
        // sit flush against the bottom edge across the full screen width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // Because show() runs in the constructor, each new instance opens another dialog, so
        // callers keep the instance and call show() on it later.
        show();
    }

    /**
     * Adds a centred 16sp row that is 50*dp tall and carries the given id, which is what the
     * shared listener compares against.
     */
    private static TextView addItem(LinearLayout root, int id, String text, int dp) {
        TextView item = new TextView(root.getContext());
        item.setId(id);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(0xFF333333);
        item.setBackgroundColor(Color.WHITE);
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50 * dp));
        return item;
    }

    /**
     * 三个按钮的文字固定，text 不使用；listener 收到所有按钮的点击。
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        mAlbumView.setOnClickListener(listener);
        mCameraView.setOnClickListener(listener);
        mCancelView.setOnClickListener(listener);
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
