/*
 * Turns photos into bitmaps or paths. A camera file is decoded at reduced size and turned upright
 * by its EXIF tag. A gallery Uri is resolved to a readable file path, and its content is copied
 * into the cache dir when no path is available.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.rennevan.visit.commons.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、选图的处理
 */
public class AppUtil {

	/**
	 * 读取照片的缩略图（约 Constants.W x Constants.H），并按EXIF方向摆正
	 */
	public static Bitmap handleTakePicture(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The first pass reads only the size; for an unreadable file it stays 0, the loop does not
		// run and the second decode returns null.
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		// Doubles the sample size while one more halving still keeps both sides at or above
		// Constants.W and Constants.H. Example with a 1000×700 target and a 4000×3000 photo: 1
		// becomes 2 (2000×1500), then 4 (1000×750). It stops there since 4000/8 = 500 is below
		// 1000, so the decoded bitmap is about 1000×750.
		while (opts.outWidth / (sampleSize * 2) >= Constants.W && opts.outHeight / (sampleSize * 2) >= Constants.H) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		int degree = AsyncLoaderImage.readPictureDegree(path);
		return degree == 0 ? bitmap : AsyncLoaderImage.rotaingImageView(degree, bitmap);
	}

	/**
	 * 把照片文件按最大宽高压缩并摆正后覆盖原文件，返回压缩后的图片
	 */
	public static Bitmap handleTakePicture(String path, int maxWidth, int maxHeight) {
		return ImageUtils.zoomImgDown(path, maxWidth, maxHeight, 90);
	}

	/**
	 * 由相册返回的Uri得到图片文件路径；取不到路径时把内容复制到缓存目录，返回副本路径
	 */
	public static String handleSelectedPictureAndGetPath(Uri uri, Context context) {
		// file: Uris already carry the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					String path = cursor.getString(0);
					// The DATA column can be null or name a file that no longer exists, so the
					// path is checked before use.
					if (path != null && new File(path).exists()) {
						return path;
					}
				}
			} finally {
				cursor.close();
			}
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// A timestamped name keeps each picked image as a separate copy.
			File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}
}
