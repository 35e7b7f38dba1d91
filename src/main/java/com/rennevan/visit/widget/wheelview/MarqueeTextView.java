/*
 * A TextView whose overflowing text scrolls as a marquee one time. Each constructor sets marquee
 * ellipsizing with a repeat limit of 1, and isFocused reports focus so that scrolling can run.
 */
package com.rennevan.visit.widget.wheelview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView跑马灯
 *
 */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(1);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(1);
    }

    public MarqueeTextView(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(1);
    }

    /**
     * Android's TextView only runs a marquee while the view is focused or selected, so always
     * returning true lets it scroll without real input focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
