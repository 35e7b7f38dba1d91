/*
 * Draws grid separators over the children after they are drawn. The column count comes from the
 * grid width divided by the first child's width. Each item gets a right line, a bottom line, or
 * both, depending on whether it ends a row or sits in the final partial row. Extra vertical lines
 * then fill the empty cells of an incomplete last row.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lannevo.lhjk.R;

public class LineGridView extends GridViewForListView {
    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context) {
        super(context);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View item = getChildAt(0);
        // Stops when there are no children or the first child has zero width, so the division
        // below never divides by zero.
        if (item == null || item.getWidth() == 0) {
            return;
        }
        int num = getWidth() / item.getWidth();
        int count = getChildCount();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.text_title_sub));

        for (int i = 0; i < count; i++) {
            item = getChildAt(i);
            // An item that ends a row gets only a bottom line.
            if ((i+1) % num == 0) {
                canvas.drawLine(item.getLeft(), item.getBottom(), item.getRight(), item.getBottom(), paint);
            } else {
                // With 7 items and 3 columns, the threshold is 6, so only the seventh item falls
                // in the partial last row and gets just a right line.
                if ((i+1) > ( count - (count%num)) ) {
                    canvas.drawLine(item.getRight(), item.getTop(), item.getRight(), item.getBottom(), paint);
                } else {
                    canvas.drawLine(item.getRight(), item.getTop(), item.getRight(), item.getBottom(), paint);
                    canvas.drawLine(item.getLeft(), item.getBottom(), item.getRight(), item.getBottom(), paint);
                }
            }
        }

        if (count % num !=0 ) {
            //补齐最后一行的竖线
            for (int i = 0 ; i < num - count % num; i++){
                item = getChildAt(count - 1);
                canvas.drawLine(item.getRight() + item.getWidth() *  i, item.getTop(), item.getRight() +item.getWidth() * i, item.getBottom(), paint);
            }
        }
    }
}
