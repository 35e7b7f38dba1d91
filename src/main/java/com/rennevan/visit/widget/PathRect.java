/*
 * Holds a four-corner quad with a center point and moves, turns, measures and hit-tests it in
 * integer pixel coordinates. The points start null and must all be assigned before any method
 * runs; scaleTo places the corners around the center, and getDrawableBounds and getRotate read
 * them back.
 */
package com.rennevan.visit.widget;

import android.graphics.Point;
import android.graphics.Rect;

public class PathRect {

	public Point left;
	public Point top;
	public Point right;
	public Point bottom;	
	public Point center;
	
	public PathRect(){
		
	}
	/**
	 * The corners move by (x, y); the center is then recomputed from the moved corners rather than
	 * shifted.
	 */
	public void offset(int x,int y){
		left.x += x;
		left.y += y;
		top.x += x;
		top.y += y;
		right.x += x;
		right.y += y;
		bottom.x += x;
		bottom.y += y;	
		
		center.x = (left.x + right.x)/2;
		center.y = (top.y + bottom.y)/2;
	}
	
	/**
	 * 缩放、旋转后的顶点。
	 */
	public void scaleTo(int x,int y){
		// bottom goes to (x, y), top to its mirror through center, and left and right to that
		// offset turned 90 degrees each way; e.g. center (0,0) and (10,0) give top (-10,0), left
		// (0,10), right (0,-10).
		top.x = center.x - (x - center.x);
		top.y = center.y - (y - center.y);

		bottom.x = x ;
		bottom.y = y ;
		
		left.x = center.x - (y - center.y);
		left.y = center.y + (x - center.x);
		
		right.x = center.x + (y - center.y);
		right.y = center.y - (x - center.x);
	}
	
	public Rect getDrawableBounds(){
		Rect rect = new Rect();
		// The left-to-top edge length becomes the side of an unrotated square around center.
		int a = (int) distance(left.x, left.y, top.x, top.y);
		rect.left = center.x - a/2;
		rect.top = center.y - a/2;
		rect.right = center.x + a/2;
		rect.bottom = center.y + a/2;
		
		return rect;
	}
	
	/**
	 * Angle in degrees of the top-to-right edge, chosen by quadrant; coinciding points return 0.
	 */
	public double getRotate(){
		if (right.x > top.x){
			if (right.y > top.y){
				return (180d * Math.acos(Math.abs((double)(right.x - top.x)) / distance(top.x, top.y, right.x, right.y)) / Math.PI);
			}else if(right.y < top.y){
				return (- 180 * Math.acos(Math.abs((double)(right.x - top.x)) / distance(top.x, top.y, right.x, right.y)) / Math.PI);
			}else{
				return 0;
			}
		}else if(right.x < top.x){
			if (right.y > top.y){
				return (180d * Math.acos(Math.abs((double)(right.y - top.y)) / distance(top.x, top.y, right.x, right.y)) / Math.PI) + 90;
			}else if(right.y < top.y){
				return (180d * Math.acos(Math.abs((double)(right.x - top.x)) / distance(top.x, top.y, right.x, right.y)) / Math.PI) + 180;
			}else{
				return 180;
			}
		}else {
			if (right.y > top.y){
				return 90;
			}else if(right.y < top.y){
				return -90;
			}
		}
		
		return 0;
		
	}
	
	private double distance(int x1,int y1,int x2,int y2){
		return Math.sqrt((Math.abs(x1 - x2) * Math.abs(x1 - x2)) + (Math.abs(y1 - y2) * Math.abs(y1 - y2)));
	}
	
	/**
	 * Picks which corners bound x and y from how left and right lie; points exactly on an edge
	 * count as outside.
	 */
	public boolean contains(int x,int y){
		
		boolean contains = false;
		
		if (left.x < right.x){
			if (x > left.x && x < right.x && y > top.y && y < bottom.y){
				contains = true;
			}
		}else if(left.x > right.x){
			if (x > right.x && x < left.x && y > bottom.y && y < top.y){
				contains = true;
			}
		}else if(left.y > right.y){
			if (x > top.x && x < bottom.x && y > right.y && y < left.y){
				contains = true;
			}
		}else if(left.y < right.y){
			if (x > bottom.x && x < top.x && y > left.y && y < right.y){
				contains = true;
			}
		}
		return contains;
	}
	
	public void copy(PathRect rect){
		
	}
	
}
