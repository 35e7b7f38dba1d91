/*
 * Shows the picture whose path arrives in the "url" extra inside a CropView, lets the user frame
 * part of it, uploads the framed result as the avatar and then refreshes the stored user info.
 * onCreate reads the EXIF orientation and decodes a bitmap sampled down toward the screen size,
 * then hands both to the view as a RotateBitmap. The HighlightView that marks the crop area is
 * added only later, through post. Tapping the title's right button saves the view's drawn cache to
 * a fixed image path and uploads it. Replies come back through the onEventMainThread overloads,
 * and each ignores responses posted for another class or with a non-zero status; a successful
 * upload leads to a user-info request, whose reply updates the cache, broadcasts ChangeAvatarEvent
 * and closes the screen.
 */
package com.rennevan.visit.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AsyncLoaderImage;
import com.rennevan.visit.widget.CropView;
import com.rennevan.visit.widget.HighlightView;
import com.rennevan.visit.widget.RotateBitmap;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CropImgActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Path fragment that getTempFile appends either to the external storage root or to the app's
	 * files directory.
	 */
	public static final String CACHE_IMG_PATH = "/Visit/visit/image_cache";
	private static final int REQ_CODE_FROM_ZOOM = 0x02;
	private static final int REQ_CODE_FROM_CAMERA = 0x01;
	private Bitmap mBitmap;
	private CropView cropview;
	private HighlightView highlightView;
	private String fileString;
	private int screenWidth;
	private int screenHeight;
	private int itemWidth;
	private int itemHeight;
	private Uri imageUri ;
	private boolean another;
	private File tempFile = null ; 
	
	private List<View> views;
	private LayoutInflater mInflater;
	private MaskPageAdapter mPageAdapter;
	private Map<Integer,List<Integer>> bgMap;
	private int currentItem = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_img, "头像裁剪");
		cropview = (CropView) findViewById(R.id.cropview);
		title_right_tv.setText("完成");
		title_right_tv.setOnClickListener(this);
		//初始化View布局实例
		mInflater = LayoutInflater.from(this);
		//获取窗口可见区域
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		//获取屏幕大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//得到屏幕的高，宽
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		fileString = getIntent().getStringExtra("url");
		int angle = 0;
		try {
			// ExifInterface opens the file by its path; if that throws, the outer catch skips the
			// whole block, so no bitmap is decoded and mBitmap stays null.
			ExifInterface exifInterface = new ExifInterface(fileString); 
			String orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION); 
			try {
				// A missing orientation tag gives a null string, so parseInt throws and the inner
				// catch keeps angle at 0; any value other than the three rotations, flips
				// included, also maps to 0.
				int orientationint = Integer.parseInt(orientation);
				switch(orientationint) { 
				case ExifInterface.ORIENTATION_ROTATE_90:
					angle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angle = 270;
					break;
				default:
					angle = 0;
					break;
				}
			} catch (Exception e) {
				angle = 0;
			}  
			FileInputStream fis = null;
			try {
				// Decoding goes through the stream's FileDescriptor; a decode failure is swallowed
				// and leaves mBitmap null, while the finally block still closes the stream.
				fis = new FileInputStream(fileString);
				mBitmap = decodeSampledBitmapFromDescriptor(fis.getFD(),
						screenWidth,screenHeight, false);
			} catch (Exception e) {
			} finally {
				if (fis != null) {
					try {
						fis.close() ;
						fis = null ;
					} catch (IOException e) {
					}
					
				}
			} 
		}
		catch (Exception e) {
			// 无法读取图片信息时不加载图片，也不旋转
		} 
		// The RotateBitmap pairs the sampled bitmap with the EXIF angle so the view can apply the
		// rotation when it displays the image.
		cropview.setImageRotateBitmapResetBase(new RotateBitmap(mBitmap, angle), true);
		
		// CropView messages go to handler below, which takes focus away from the current layer
		// item.
		cropview.setHandler(handler);
		
		// Posting runs the highlight setup later on the main thread, after onCreate has returned,
		// so highlightView stays null until that runnable runs.
		cropview.post(new Runnable() {
			@Override
			public void run() {
				highlightView  = new HighlightView(cropview);
				highlightView.setUp();
				cropview.addHighlightView(highlightView);  
			}
		});
	}
	/**
	 * 按采样率加载bitmap，内存不足时增大采样率重试
	 * @param fd
	 * @param reqWidth
	 * @param reqHeight
	 * @param isbitmap
	 * @return
	 */
	public Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fd,
			int reqWidth, int reqHeight,boolean isbitmap) {
		// The first pass with inJustDecodeBounds fills only outWidth and outHeight, without
		// allocating pixels, and those feed calculateInSampleSize; a zero requested width or
		// height skips sampling and keeps the default sample size.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			if (reqWidth != 0 && reqHeight != 0) {
				options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			}
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops the alpha channel, halving
		// memory for the decoded image.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		Bitmap bitmap=null;
		OutOfMemoryError outOfMemoryError=null;
		// Each OutOfMemoryError raises inSampleSize by one and decodes again; the loop exits on
		// the first call that does not throw that error and returns whatever that call produced,
		// which may be null.
		do{
			try {
				bitmap=BitmapFactory.decodeFileDescriptor(fd, null, options);
				outOfMemoryError=null;
			}catch(OutOfMemoryError e){
				outOfMemoryError=e;
				options.inSampleSize++;
			}
		} while (outOfMemoryError!=null);
		return bitmap;
	}
	/**
	 * 获取  样本值   
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public int calculateInSampleSize(final BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Example: a 4000x3000 image for a 1080x1920 screen gives a width ratio of ceil(3.70)=4
		// and a height ratio of ceil(1.56)=2, so the result is 1+4=5; an image within both bounds
		// keeps 1.
		final int width = options.outWidth;
		final int height = options.outHeight;
		int inSampleSize = 1;
		if (width > reqWidth || height > reqHeight) {
			final int widthRatio = (int) Math.ceil((double) options.outWidth / reqWidth);
			final int heightRatio = (int) Math.ceil((double) options.outHeight / reqHeight);
			return 1+Math.max(widthRatio, heightRatio);

		}
		return inSampleSize;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv_base:
			// The upload reads the file at IMAGE_PATH + IMAGE_NAME, so it relies on
			// savePicToSdcard having written the cropped bitmap to that same location before the
			// request starts.
			Bitmap bitmapcache = cropview.getDrawCache();
			AsyncLoaderImage.savePicToSdcard(bitmapcache,
					Constants.IMAGE_NAME);
			String path = Constants.IMAGE_PATH + Constants.IMAGE_NAME;
			// The reply arrives as a NewBaseResponseBean event and is checked against
			// AVATAR_UPLOAD_URL in the first onEventMainThread below.
			mHttpExecutor.executeUploadRequest(APIProtocol.AVATAR_UPLOAD_URL, null, new File(path), NewBaseResponseBean.class, this, null);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the default EventBus so later replies no longer reach this finished
		// screen, then drops the view's reference to the displayed bitmap.
		EventBus.getDefault().unregister(this);
		cropview.setImageBitmap(null);
	}
	/**
	 * Pages over the views list; instantiateItem detaches a view from any earlier parent before
	 * adding it, because a View can belong to only one parent at a time.
	 */
	class MaskPageAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			if(views.get(position).getParent()==null){
				((ViewPager) container).addView(views.get(position), 0);
			}else{
				((ViewGroup)views.get(position).getParent()).removeView(views.get(position));
				((ViewPager) container).addView(views.get(position), 0);
			}
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}
	}

	/**
	 * Handles messages sent by CropView (wired in onCreate): when a layer item exists, it loses
	 * focus and setLayerItem is called on the view.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			if(cropview.getLayerItem()!=null){
				cropview.getLayerItem().setFocus(false);
				cropview.setLayerItem();
			}
		};
	};
	/** 
	 * 将给定的图片以给定的文件名存入到cache中 
	 *  
	 * @param fileName 
	 * @param bitmapsrc 
	 */
	private String cacheBitmap(String fileName, Bitmap bitmapsrc) { 
			Bitmap bitmap = bitmapsrc;
			FileOutputStream fos = null;
			File file = getTempFile(fileName); 
			String filepath = null; 
			try { 
				try {
					fos = new FileOutputStream(file);//实例化FileOutputStream
				} catch (Exception e) {
				}

				if (bitmap != null) { 
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);//把位图的压缩信息写入到一个指定的输出流中 
					filepath = file.getAbsolutePath();
				} 
			} catch (Exception e) { 
			} finally { 
				try { 
					if (fos != null) { 
						fos.close();//关闭流 
					} 
					if (bitmap != null && !bitmap.isRecycled()) { 
						bitmap.recycle();//回收位图占用的内存空间 
					}
				} catch (IOException e) {
				}
			}
		
		return filepath; 
	}
	
	/**
	 * 得到缓存文件
	 * @param fileName文件名字
	 * @return 
	 */
	public File getTempFile(String fileName) {
		// Picks external storage when it is mounted and otherwise the app's internal files
		// directory, both under CACHE_IMG_PATH; an existing file of that name is deleted and
		// missing parent directories are created.
		File file = null;
		File path = null;
		if (checkSDCard()) {
			String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + CropImgActivity.CACHE_IMG_PATH;
			path = new File(dir);//以dir为路径创建文件
		} else {
			String dir = getFilesDir().getAbsolutePath() + CropImgActivity.CACHE_IMG_PATH;
			path = new File(dir);
		}
		file = new File(path, fileName);
		if (file.exists()) {
			file.delete();
		}
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}
	
	/**
	 * 判断SDCard是否存在
	 */
	public boolean checkSDCard() {
		// MEDIA_MOUNTED means external storage is present and mounted with read and write access.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Acts only on a successful reply that this class posted for the avatar upload URL, then
	 * requests the current user's info, which the UserInfoResponseBean handler receives.
	 */
	public void onEventMainThread(NewBaseResponseBean responseBody ){
		if(responseBody==null)
		{
			return;
		}
		
		if(responseBody.requestParams.posterClass != getClass())
		{
			return;
		}
		
		if(responseBody.status != 0)
		{
			return;
		}
		if(!APIProtocol.AVATAR_UPLOAD_URL.equals(responseBody.requestParams.url))
		{
			return;
		}
		//修改头像成功，请求信息
		mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO+"?uid="+VisitApp.getUserInfo().getUid(), UserInfoResponseBean.class, this, null);
	}
	public void onEventMainThread(UserInfoResponseBean responseBody )
	{
		if(responseBody==null)
		{
			return;
		}		
		if(responseBody.requestParams.posterClass != getClass())
		{
			return;
		}		
		if(responseBody.status != 0)
		{
			return;
		}
		
		UserInfoResponseBean.UserInfoInternBean infointernBean = responseBody.data;
		// The cached UserInfo table is cleared before the in-memory user object, updated with the
		// new avatar path and name, is saved again.
		DataCacheManager.getInstance(this).clearTableDataCache(UserInfo.class);		
		UserInfo userinfo = VisitApp.getUserInfo();		
		userinfo.setRealpath(infointernBean.realpath);
		userinfo.setName(infointernBean.name);
		DataCacheManager.getInstance(this).saveUserInfo(userinfo);
		//执行成功
		Toast.makeText(mContext, "设置头像成功", Toast.LENGTH_LONG).show();
		// Subscribers to ChangeAvatarEvent can refresh their avatar display; finish then closes
		// the crop screen.
		EventBus.getDefault().post(new ChangeAvatarEvent());
		finish();
		
	}
	
}
