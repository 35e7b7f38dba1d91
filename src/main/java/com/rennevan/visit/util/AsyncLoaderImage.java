/*
 * Reads, saves and rotates local images. AppUtil uses readPictureDegree and rotaingImageView to
 * turn decoded photos upright by their EXIF tag, and the save methods write bitmaps as JPEG.
 */
package com.rennevan.visit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.rennevan.visit.commons.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片的读取、保存与旋转
 */
public class AsyncLoaderImage {

	/** 从文件读取图片，文件不存在时为null */
	public static Bitmap getPicFromPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 以JPEG保存到 Constants.IMAGE_PATH 下的指定文件名 */
	public static void savePicToSdcard(Bitmap bitmap, String fileName) {
		File dir = new File(Constants.IMAGE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name is appended to IMAGE_PATH as is, so that path has to end with a separator
		// for the file to land inside the directory.
		savePicToSdcard1(bitmap, Constants.IMAGE_PATH + fileName);
	}

	/** 以JPEG保存到指定路径，返回该文件 */
	public static File savePicToSdcard1(Bitmap bitmap, String filePath) {
		File file = new File(filePath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100; a write error is only printed and the File is still returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return file;
	}

	/** 读取照片EXIF中的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Only the three plain rotations are mapped; mirrored or missing orientations, and
			// unreadable files, count as 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** 旋转图片 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Returns a new bitmap and leaves the source untouched; for 90 or 270 degrees width and
		// height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
