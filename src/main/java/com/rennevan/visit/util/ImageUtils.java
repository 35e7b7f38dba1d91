/*
 * Decodes an image file downscaled toward a target size, saves it as JPEG and returns the bitmap
 * for display. Both zoomImgDown overloads first read only the bounds. They skip scaling when the
 * longer side is below either target, and otherwise decode with an integer inSampleSize. The
 * path-only overload overwrites its source file and rotates only the returned bitmap. The two-path
 * overload writes to a separate target, or nowhere when it is null, and never rotates.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具类
 */
public class ImageUtils {

	/**
	 * 根据路径获得图片并按目标尺寸压缩，以指定质量覆盖原文件，返回bitmap用于显示
	 * 
	 * @param filePath
	 *            图像的路径，同时也是压缩后的保存路径
	 * @param ImageViewWidth
	 *            目标宽度
	 * @param ImageViewHeight
	 *            目标高度
	 * @param quality
	 *            JPEG压缩质量
	 * @return 压缩后的bitmap，保存失败时为null
	 */
	public static Bitmap zoomImgDown(String filePath, int ImageViewWidth,
			int ImageViewHeight, int quality) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only pass fills outWidth and outHeight without allocating pixels; the same
		// options object is reused for the real decode below.
		opts.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(filePath, opts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Calculate inSampleSize
		int originWidth = opts.outWidth;
		int originHeight = opts.outHeight;
		int max = Math.max(originWidth, originHeight);
		// Example: 500x300 against 800x600 has max 500, below 800, so it is decoded at full size
		// and the file is not rewritten.
		if (max < ImageViewWidth || max < ImageViewHeight) {
			return BitmapFactory.decodeFile(filePath);
		}
		int sampleSize = 1;
		// The source's longer side is divided by the target's longer side: 4000x3000 into 800x600
		// gives 4000/800 = 5, and a portrait 3000x4000 into 600x800 also gives 5. Square sources
		// take the height branch.
		if (originWidth > originHeight) {
			if (ImageViewWidth > ImageViewHeight) {
				sampleSize = originWidth / ImageViewWidth;
			} else {
				sampleSize = originWidth / ImageViewHeight;
			}

		} else {
			if (ImageViewHeight > ImageViewWidth) {
				sampleSize = originHeight / ImageViewHeight;
			} else {
				sampleSize = originHeight / ImageViewWidth;
			}

		}
		if (sampleSize <= 0) {
			sampleSize = 1;
		}
		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
		Bitmap bt = BitmapFactory.decodeFile(filePath, opts);
		// The rotation is read before the file is rewritten, since the rewrite drops its EXIF data.
		int degree = AsyncLoaderImage.readPictureDegree(filePath);
		// The file is overwritten with the re-encoded JPEG at the given quality; any error while
		// writing returns null instead of the decoded bitmap.
		if (filePath != null) {
			FileOutputStream out = null;
			try {
				File file = new File(filePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				out = new FileOutputStream(filePath);
				bt.compress(Bitmap.CompressFormat.JPEG, quality, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		// The rotation is applied only to the returned bitmap.
		if (degree != 0) {// 旋转照片角度
			bt = AsyncLoaderImage.rotaingImageView(degree, bt);
		}

		// savePicToSdcard1 is evaluated while building this log message, so it runs on every
		// successful call, with the rotated bitmap and the same path.
		Log.d("lalala", "zoomImgDown  "+AsyncLoaderImage.savePicToSdcard1(bt, filePath).length() + "   width = " + bt.getWidth()
				+ "  height = " + bt.getHeight());
		return bt;
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 100 and returns the same object; exceptions are caught
	 * and ignored, so the return value does not show whether the file was written.
	 */
	public static Bitmap saveBitmapToFile(Bitmap bitmap, String _file)
	{ 
		BufferedOutputStream os = null; 
	   try { 
	       File file = new File(_file); 
	        os = new BufferedOutputStream(new FileOutputStream(file)); 
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os); 
	        os.flush(); 
	        os.close(); 
	   } catch (Exception e) { 
	  	 
	   }
	  return bitmap; 
	 }
	

	/**
	 * 根据路径获得图片并压缩，保存到targetPath，返回bitmap用于显示
	 * 
	 * @param sourcePath
	 *            源图像路径
	 * @param targetPath
	 *            保存路径，可为null
	 * @return 压缩后的bitmap，保存失败时为null
	 */
  public static Bitmap zoomImgDown(String sourcePath, String targetPath,int ImageViewWidth,int ImageViewHeight,int quality) {
    BitmapFactory.Options opts=new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    // The reduced decode below uses RGB_565, but the full-size early return decodes without these
    // options and so gets the default config.
    opts.inPreferredConfig = Bitmap.Config.RGB_565;
    try {
    	BitmapFactory.decodeFile(sourcePath,opts);
    }catch(Exception e) {
    	e.printStackTrace();
    }
    // Calculate inSampleSize
    int originWidth=opts.outWidth;
    int originHeight=opts.outHeight;
    int max = Math.max(originWidth, originHeight);
    if (max < ImageViewWidth || max < ImageViewHeight) {
    	// Unscaled sources are copied byte for byte to a distinct target rather than re-encoded; a
    	// target equal to the source is left alone.
    	if (targetPath != null && !targetPath.equals(sourcePath)) {
    		FileTools.copy(sourcePath, targetPath);
    	}
    	return BitmapFactory.decodeFile(sourcePath);
    }
    int sampleSize=1;
    
    if(originWidth>originHeight){
    	if (ImageViewWidth>ImageViewHeight) {
        	sampleSize=(originWidth/ImageViewWidth);
		}else{
			sampleSize=(originWidth/ImageViewHeight);
		}
    	
    }else{
    	if (ImageViewHeight>ImageViewWidth) {
    		sampleSize=(originHeight/ImageViewHeight);
		}else{
			sampleSize=(originHeight/ImageViewWidth);
		}
    }
    if(sampleSize<=0)
    	sampleSize=1;
    opts.inSampleSize=sampleSize;
    opts.inJustDecodeBounds = false;
    Bitmap bt = BitmapFactory.decodeFile(sourcePath,opts);
  	if(targetPath!=null){
  		FileOutputStream out=null;
  		 try{
  			 File file = new File(targetPath); 
  			 if(!file.exists()){
  				file.createNewFile(); 
  			 }
  			 out = new  FileOutputStream(targetPath); 
             bt.compress(Bitmap.CompressFormat.JPEG, quality, out); 
             out.close();
  		 }catch (Exception e) {
			e.printStackTrace();
			return null;
		}
  	}
  	return bt;
}


  public static void saveImageToGallery(Context context, Bitmap bmp) {
  	
  }

}
