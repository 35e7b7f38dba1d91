/*
 * Draws a translucent gray mask over a host view's drawing area except for a circular hole, then
 * draws the current item, if any, on top. setUp must run before draw, because draw reads the rect
 * that setUp creates and fills. Adding or removing an item asks the host view to redraw.
 */
package com.rennevan.visit.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

public class HighlightView {

	public final Paint mFocusPaint = new Paint();
	public final Paint mNoFocusPaint = new Paint();
	public final Paint mOutlinePaint = new Paint();
	public View mView;
	public LayerItem currentItem;

	public static final int HIT = 3;
	public static final int ROTATE = 2;
	public static final int CLOSE = 1;

	/**
	 * These are static, so the most recent setUp from any instance sets them.
	 */
	public static int WIDTH, HEIGHT;

	public int mCenterX, mCenterY;
	// 绘制圆形时的半径
	public int mRadius;

	public Rect viewDrawingRect;

	public HighlightView(View view) {
		mView = view;
	}

	public void setUp() {
		mFocusPaint.setARGB(125, 50, 50, 50);
		mNoFocusPaint.setARGB(125, 50, 50, 50);

		mOutlinePaint.setStrokeWidth(3F);
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setAntiAlias(true);

		viewDrawingRect = new Rect();

		mView.getDrawingRect(viewDrawingRect);
		WIDTH = viewDrawingRect.right;
		HEIGHT = viewDrawingRect.bottom;
	}

	/**
	 * Returns the current item only when its own getHint gives a non-null result at the point.
	 * Otherwise, or with no item, it returns null.
	 */
	public LayerItem getHint(float posX, float posY) {
		if (currentItem != null && currentItem.getHint(posX, posY) != null) {

			return currentItem;
		}

		return null;

	}

	public void addLayerItem(LayerItem item) {
		this.currentItem = item;
		mView.invalidate();
	}

	/**
	 * Clears the current item whatever argument is passed, then requests a redraw.
	 */
	public void removeLayerItem(LayerItem item) {
		this.currentItem = null;
		mView.invalidate();
	}

	public void draw(Canvas canvas) {
		canvas.save();
		Path path = new Path();
		// The hole's center is at half the width and a third of the height minus 50, and its
		// radius is a third of the width, all in integer division. For example, a 900 by 1200 rect
		// gives center (450, 350) and radius 300.
		path.addCircle(viewDrawingRect.right / 2, viewDrawingRect.bottom / 3 - 50, viewDrawingRect.right / 3,
				Path.Direction.CW);
		// DIFFERENCE leaves the circle out of the clip, so the fill below darkens everything but
		// the hole. save and restore keep the clip from affecting the item drawn afterwards.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawRect(viewDrawingRect, mNoFocusPaint);
		canvas.restore();

		if (currentItem != null) {
			currentItem.draw(canvas);
		}
	}

}
