/*
 * Makes ClickableSpans in a TextView respond only to quick taps. A press on a span selects it and
 * records the time. A release over a span within 500 ms of that press calls the first span's
 * onClick. Touches away from any span clear the selection and go to the standard link handling.
 */
package com.rennevan.visit.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/** 解决TextView中SpanableString无法点击的问题 */
public class LinkMovementClickMethod extends LinkMovementMethod {
	private static LinkMovementClickMethod sInstance;
	private static final long CLICK_DELAY = 500;
	private long lastClickTime;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts the touch point from view to text-layout coordinates: x 120 with left
			// padding 20 and no scroll becomes 100.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
						links[0].onClick(widget);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
					lastClickTime = System.currentTimeMillis();
				}

				// Returning here for both press and release means the base class never handles
				// touches on a span.
				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}

	/**
	 * Lazily creates one shared instance, so lastClickTime is shared by every TextView that uses
	 * it.
	 */
	public static LinkMovementClickMethod getInstance() {
		if (sInstance == null) {
			sInstance = new LinkMovementClickMethod();
		}
		return sInstance;
	}
}
