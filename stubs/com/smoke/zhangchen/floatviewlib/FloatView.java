// Stands in for the floatviewlib FloatView (com.smoke.zhangchen.floatviewlib): tappable number bubbles spread over the view.
package com.smoke.zhangchen.floatviewlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 浮动的数值气泡：每个数值一个气泡，点击后气泡收起，并按它在列表中的位置回调
 */
public class FloatView extends FrameLayout {

    private static final int COLUMNS = 3;

    private OnItemClickListener mOnItemClickListener;
    private int mCount;

    public interface OnItemClickListener {
        void itemClick(int position, Number t);
    }

    public FloatView(Context context) {
        super(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 换成新的数值列表，原有气泡全部移除
     */
    public void setList(List<Number> list) {
        removeAllViews();
        mCount = list.size();
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final Number value = list.get(i);
            TextView bubble = new TextView(getContext());
            bubble.setText(String.valueOf(value));
            bubble.setGravity(Gravity.CENTER);
            bubble.setTextColor(Color.WHITE);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xCC8E44AD);
            bubble.setBackground(circle);
            bubble.setTag(position);
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView(v);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.itemClick(position, value);
                    }
                }
            });
            addView(bubble, new LayoutParams(size, size));
        }
    }

    /**
     * 气泡按原列表位置错落排布，收起的气泡不影响其余气泡的位置
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        int rows = Math.max(1, (mCount + COLUMNS - 1) / COLUMNS);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof Integer)) {
                continue;
            }
            int position = (Integer) child.getTag();
            int row = position / COLUMNS;
            int column = position % COLUMNS;
            // 奇数行错开半格，同一行内上下交错
            float fx = (column + (row % 2 == 0 ? 0.35f : 0.65f)) / COLUMNS;
            float fy = (row + (column % 2 == 0 ? 0.35f : 0.65f)) / rows;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int x = Math.max(0, Math.min(width - cw, (int) (fx * width) - cw / 2));
            int y = Math.max(0, Math.min(height - ch, (int) (fy * height) - ch / 2));
            child.layout(x, y, x + cw, y + ch);
        }
    }
}
