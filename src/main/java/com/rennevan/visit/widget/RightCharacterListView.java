/*
 * A vertical index bar that splits its height evenly among the letters, highlights the touched one
 * and reports touches. DOWN and MOVE map the touch Y to a slot and call the listener only when the
 * slot changes. UP and CANCEL clear the highlight and report the last chosen letter. The list from
 * setLetters drives both drawing and touch handling.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表右侧的字母索引条：字母自上而下等分高度，手指按下或滑过时把所在字母告诉监听，
 * 抬起时通知 onTouchingLetterUp。默认 A-Z 和 #，setLetters 换成实际有数据的字母。
 */
public class RightCharacterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, int position);

        void onTouchingLetterUp(String letter);
    }

    private List<String> mLetters = new ArrayList<String>(Arrays.asList("A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private OnTouchingLetterChangedListener mListener;
    /** 当前按住的字母位置，没有按住时为 -1 */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxTextSize;

    public RightCharacterListView(Context context) {
        this(context, null);
    }

    public RightCharacterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text is capped at 13sp in pixels, and onDraw shrinks it when the slots are shorter than
        // that.
        mMaxTextSize = 13 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        // The list is stored as given rather than copied.
        mLetters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mLetters.size();
        if (size == 0) {
            return;
        }
        float singleHeight = (float) getHeight() / size;
        // Example: a height of 540 with 27 letters gives 20 px slots and text no larger than 16
        // px.
        mPaint.setTextSize(Math.min(mMaxTextSize, singleHeight * 0.8f));
        for (int i = 0; i < size; i++) {
            mPaint.setColor(i == mChoose ? 0xFFFF8A00 : 0xFF666666);
            mPaint.setFakeBoldText(i == mChoose);
            // Subtracting half of ascent+descent centres the glyphs vertically on the middle of
            // the slot.
            float baseline = singleHeight * i + singleHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mLetters.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = mLetters.size();
        if (size == 0) {
            // Returning false when there are no letters lets the touch fall through to the views
            // below.
            return false;
        }
        // Example: height 540, 27 letters and y=100 give index 5, the sixth letter. The clamp maps
        // drags above or below the bar to the first or last letter.
        int index = (int) (event.getY() / getHeight() * size);
        index = Math.max(0, Math.min(size - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Firing only on a change avoids repeated callbacks while the finger stays in one
                // slot.
                if (index != mChoose) {
                    mChoose = index;
                    setBackgroundColor(0x22000000);
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mLetters.get(index), index);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports the letter last chosen, and falls back to the slot under the finger if
                // none was chosen or the list has since shrunk.
                String letter = mChoose >= 0 && mChoose < size ? mLetters.get(mChoose) : mLetters.get(index);
                mChoose = -1;
                setBackgroundColor(0x00000000);
                invalidate();
                if (mListener != null) {
                    mListener.onTouchingLetterUp(letter);
                }
                break;
        }
        return true;
    }
}
