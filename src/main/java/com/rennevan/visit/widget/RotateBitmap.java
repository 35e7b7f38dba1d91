/*
 * Pairs a bitmap with a display rotation. It reports the rotated width, height and the matrix that
 * maps the original pixels into that rotated box, which CropView uses to build its fit matrix.
 */
package com.rennevan.visit.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 一张图片和它应显示的旋转角度（来自 EXIF），像素本身不旋转。
 */
public class RotateBitmap {

    private final Bitmap mBitmap;
    private final int mRotation;

    public RotateBitmap(Bitmap bitmap, int rotation) {
        mBitmap = bitmap;
        // The angle is reduced modulo 360, and a negative angle keeps its sign. For example, -90
        // stays -90 and still counts as a quarter turn, because (-90/90)%2 is -1, not 0.
        mRotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 绕图片中心旋转后再移回左上角原点的矩阵，作用于原图后得到 getWidth() x getHeight() 的图。
     */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (mBitmap != null && mRotation != 0) {
            // The steps are: move the centre to the origin, rotate, then shift by half the rotated
            // size. For example, a 400x300 bitmap at 90 degrees ends up covering 0..300 by 0..400.
            matrix.preTranslate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
            matrix.postRotate(mRotation);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        return matrix;
    }

    private boolean isOrientationChanged() {
        // True for 90 and 270 and their negatives, which are the angles where width and height
        // swap.
        return (mRotation / 90) % 2 != 0;
    }

    /** 旋转后的宽度 */
    public int getWidth() {
        if (mBitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? mBitmap.getHeight() : mBitmap.getWidth();
    }

    /** 旋转后的高度 */
    public int getHeight() {
        if (mBitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? mBitmap.getWidth() : mBitmap.getHeight();
    }
}
