/*
 * Draws a movable, resizable item on a host view, and edits it by touch. setUp builds a
 * four-corner PathRect from a rectangle and loads the close and size handle drawables. updateRect
 * then centres the close handle on the top-left corner and the size handle on the bottom-right
 * corner. getHint tests a touch point against the close handle, the size handle and then the body,
 * and picks the ModifyMode. handleEvent then applies the gesture in that mode: it moves by the
 * change between events, scales to the touch point, or on release reports deletion or switches to
 * LosingFocus. setUp must run before draw, getHint or handleEvent, because they use mPathRect and
 * the handle drawables.
 */
package com.rennevan.visit.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.lannevo.lhjk.R;

public class LayerItem extends HighlightView {
	private Paint mOutlinePaint;
	/**
	 * Controls whether draw shows the outline and both handles, and whether a Close release
	 * deletes the item.
	 */
	public boolean hasFocus;
	public Drawable mCloseDrawable;
	public Drawable mRotateDrawable;
	private Drawable mDrawable;
	private Rect mCloseRect = new Rect();
	private Rect mRotateRect = new Rect();
	private PathRect mPathRect;
	private PathRect lastPathRect;
	private OnDeleteLayerItemListener deleteLayerItemListener;

	/**
	 * Set by getHint or setMode and read by handleEvent; None, Close and LosingFocus make the
	 * final switch return false.
	 */
	private ModifyMode mMode = ModifyMode.None;

	public LayerItem(View view) {
		super(view);
	}

	public static enum ModifyMode {
		None(0x00), Move(0x01), Scale(0x02), Close(0x03), LosingFocus(0x04);
		ModifyMode(int i) {
		}
	}

	public void setMode(ModifyMode mode) {
		mMode = mode;
	}

	public void setFocus(boolean hasFocus) {
		this.hasFocus = hasFocus;
		mView.invalidate();
	}

	/**
	 * The corners map as left = bottom-left, top = top-left, right = top-right and bottom =
	 * bottom-right; the centre uses integer midpoints, so rect (0,0,101,50) gives (50,25).
	 */
	public void setUp(Rect rect, int rotate) {
		Resources res = mView.getResources();
		mCloseDrawable = res.getDrawable(R.drawable.photo_pic_close);
		mRotateDrawable = res.getDrawable(R.drawable.photo_pic_size);

		mPathRect = new PathRect();
		mPathRect.left = new Point(rect.left, rect.bottom);
		mPathRect.top = new Point(rect.left, rect.top);
		mPathRect.right = new Point(rect.right, rect.top);
		mPathRect.bottom = new Point(rect.right, rect.bottom);
		mPathRect.center = new Point((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
		lastPathRect = mPathRect;
		// updateRect reads the intrinsic sizes of both handle drawables, so they must be loaded
		// above before this call.
		updateRect();

		mOutlinePaint = new Paint();
		mOutlinePaint.setColor(0xffffffff);
		mOutlinePaint.setStrokeWidth(3F);
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setAntiAlias(true);
	}

	/**
	 * Each handle box has its drawable's intrinsic size and is centred on its corner; a 40x40
	 * close icon with the top corner at (10,20) gives (-10,0)-(30,40), and halving rounds down odd
	 * sizes.
	 */
	public void updateRect() {

		int left = mPathRect.top.x;
		int top = mPathRect.top.y;
		int right = mPathRect.bottom.x;
		int bottom = mPathRect.bottom.y;
		mCloseRect.left = left - mCloseDrawable.getIntrinsicWidth() / 2;
		mCloseRect.top = top - mCloseDrawable.getIntrinsicHeight() / 2;
		mCloseRect.right = left + mCloseDrawable.getIntrinsicWidth() / 2;
		mCloseRect.bottom = top + mCloseDrawable.getIntrinsicHeight() / 2;

		mRotateRect.left = right - mRotateDrawable.getIntrinsicWidth() / 2;
		mRotateRect.top = bottom - mRotateDrawable.getIntrinsicHeight() / 2;
		mRotateRect.right = right + mRotateDrawable.getIntrinsicWidth() / 2;
		mRotateRect.bottom = bottom + mRotateDrawable.getIntrinsicHeight() / 2;
	}

	public void setDrawable(int resId) {
		Resources res = mView.getResources();
		mDrawable = res.getDrawable(resId);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		Path path = new Path();

		path.moveTo(mPathRect.left.x, mPathRect.left.y);
		path.lineTo(mPathRect.top.x, mPathRect.top.y);
		path.lineTo(mPathRect.right.x, mPathRect.right.y);
		path.lineTo(mPathRect.bottom.x, mPathRect.bottom.y);
		path.close();
		// The DIFFERENCE clip removes the inside of the quadrilateral, so mNoFocusPaint only
		// reaches pixels outside it; save and restore keep this clip to this one step.
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawPath(path, mNoFocusPaint);
		canvas.restore();

		if (hasFocus) {
			// The focus outline is drawn after restore, so the earlier clip does not apply to it.
			canvas.drawPath(path, mOutlinePaint);
		}

		canvas.save();

		// The content bounds apply in the canvas after it is rotated about the centre; the handles
		// below are drawn after restore, unrotated and on top.
		canvas.rotate((float) mPathRect.getRotate(), mPathRect.center.x, mPathRect.center.y);
		mDrawable.setBounds(mPathRect.getDrawableBounds());
		mDrawable.draw(canvas);
		canvas.restore();

		if (hasFocus) {
			mCloseDrawable.setBounds(mCloseRect);
			mCloseDrawable.draw(canvas);

			mRotateDrawable.setBounds(mRotateRect);
			mRotateDrawable.draw(canvas);
		}

	}

	/**
	 * Rebuilds the handle boxes first so the test uses the current corners; where areas overlap,
	 * close wins over size and size wins over body; a miss returns null and leaves mMode
	 * unchanged.
	 */
	@Override
	public LayerItem getHint(float x, float y) {
		updateRect();
		if (mCloseRect.contains((int) x, (int) y)) {
			mMode = LayerItem.ModifyMode.Close;
			return this;
		}
		else if (mRotateRect.contains((int) x, (int) y)) {
			mMode = LayerItem.ModifyMode.Scale;
			return this;
		}
		else if (mPathRect.contains((int) x, (int) y)) {
			mMode = LayerItem.ModifyMode.Move;
			return this;
		}
		else {
			return null;
		}
	}

	/**
	 * On a down event, dx and dy stay 0. On a move event they hold the change since the last
	 * event, and the anchor moves forward; for example, down at (100,100) then a move to (110,95)
	 * gives (10,-5).
	 */
	public boolean handleEvent(MotionEvent event) {
		int dx = 0;
		int dy = 0;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				lastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final int newX = (int) event.getX();
				final int newY = (int) event.getY();
				dx = (newX - lastX);
				dy = (newY - lastY);
				lastX = newX;
				lastY = newY;

				break;
			case MotionEvent.ACTION_UP:

				if (mMode == LayerItem.ModifyMode.Close && hasFocus) {
					if (deleteLayerItemListener != null) {
						deleteLayerItemListener.onDeleteLayerItem(this);
					}
					// The event is consumed even when no listener is set.
					return true;
				}
				setMode(LayerItem.ModifyMode.LosingFocus);
				break;
		}
		switch (mMode) {
			case None:
				return false;
			case Move:
				moveBy(dx, dy);
				return true;
			case Scale:
				// The absolute touch position is passed, not the deltas.
				scaleBy((int) event.getX(), (int) event.getY());
				return true;

		}
		return false;
	}

	public void moveBy(int dx, int dy) {
		mPathRect.offset(dx, dy);

		updateRect();
		mView.invalidate();
	}

	public void scaleBy(int dx, int dy) {
		mPathRect.scaleTo(dx, dy);
		lastPathRect.copy(mPathRect);
		updateRect();
		mView.invalidate();
	}

	/**
	 * The previous touch position, set on down and move events.
	 */
	private int lastX;
	private int lastY;

	public interface OnDeleteLayerItemListener {
		void onDeleteLayerItem(LayerItem hv);
	}

	public void setDeleteLayerItemListener(OnDeleteLayerItemListener deleteLayerItemListener) {
		this.deleteLayerItemListener = deleteLayerItemListener;
	}
}
