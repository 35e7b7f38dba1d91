/*
 * Edits a prescription as a list of herb entries with attached photos, then uploads it. Typing in
 * the herb field starts a remote search, and the results arrive through
 * onEventMainThread(NewYfSearchResponseBean) into mSearchData. Picking a result sets
 * selectedSearchData, and the submit button combines it with the typed dose into a new entry in
 * yfSubmitList, which starts as a copy of the application-wide list. Photos taken or picked come
 * back through onActivityResult into filePaths, and stored pictures are listed in existRealPaths;
 * delete events remove cells from the grid and entries from these lists. Saving sends the entries
 * as Base64 JSON with the new files, and a successful response copies yfSubmitList back to the
 * application before finishing.
 */
package com.rennevan.visit.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.adapters.SearchAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.DeleteYfEvent;
import com.rennevan.visit.eventbus.RefreshCaseEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.YfSubmitBean;
import com.rennevan.visit.http.requestBean.YfSubmitInternalBean;
import com.rennevan.visit.http.requestBean.YfSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.NewYfSearchResponseBean;
import com.rennevan.visit.http.responseBean.NewYfSearchResponseBean.NewYfSearchInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.LabelsView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YfEditActivity extends BaseActivity implements OnClickListener {

	private GridLayout mGridLayout;
	private LinearLayout mCardContainer;
	/**
	 * Both are computed once in onCreate: space is the grid gap in pixels and width is the pixel
	 * width of one grid cell.
	 */
	private int space;
	private int width;

	/**
	 * filePaths holds local files added in this session and uploaded on save; existRealPaths holds
	 * ids of stored pictures and is replaced in onCreate by the "realpaths" extra.
	 */
	private List<String> filePaths = new ArrayList<String>(),
			existRealPaths = new ArrayList<String>();

	private static final int GRID_PADDING_DIP = 5;
	private static final int GRID_SPACE_DIP = 20;
	/**
	 * padding is the horizontal inset of each thumbnail in pixels; mdetailid comes from the
	 * intent, defaults to 0, and is sent with the save request.
	 */
	private int padding, mdetailid;
	
    EditText mSearchEditText;
    private ListView mSearchListView;
    private SearchAdapter mSearchAdapter;
    /**
     * Set just before the text is filled in from a picked result, so the text watcher skips
     * exactly that one change.
     */
    private boolean isSelect = false;
    private Button mSubmitBt;
    private EditText mGramEditText;
    /**
     * Null until a search result is picked, and cleared by any typed change; submit refuses to add
     * an entry while it is null.
     */
    private NewYfSearchInternalResponseBean selectedSearchData;
    private LabelsView yfTv;
    private boolean isFromPatient;
    
    private Button sfBt;
    
    public static final int REQUEST_CODE_SELECT_PICTURE = 101;
    ImageView mUploadImgeView;
    /**
     * Suffix for camera file names, incremented on each capture.
     */
    private int PicNum = 0;
    private CameraDialog cameraDialog;
    String mFilePath;
    /**
     * Target file of the latest camera capture; it is kept across recreation through
     * onSaveInstanceState so the camera result can still find it.
     */
    File imageFile;
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;
    
    /**
     * Working copy of the entries; the application's list is only overwritten after a successful
     * save.
     */
    public List<YfSubmitInternalBean> yfSubmitList = new ArrayList<YfSubmitInternalBean>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yf_edit, "药方");
        mdetailid = getIntent().getIntExtra("mdetailid", 0);
        // Restores the camera target written in onSaveInstanceState, so a capture result delivered
        // after recreation still has a file.
        if (savedInstanceState != null && savedInstanceState.getString("image_file") != null)
        	imageFile = new File(savedInstanceState.getString("image_file"));
        existRealPaths = getIntent().getStringArrayListExtra("realpaths");
        isFromPatient = getIntent().getBooleanExtra("from_patient", false);
        // Opened from the patient side, the screen is read-only: the input area, the photo button
        // and the save action are all left out.
        if(isFromPatient)
        	findViewById(R.id.yf_input_container).setVisibility(View.GONE);
        mSearchEditText = (EditText) findViewById(R.id.content_et);
        mGramEditText = (EditText) findViewById(R.id.gram_et);
        
        mSubmitBt = (Button) findViewById(R.id.submit_bt);
        mSubmitBt.setOnClickListener(this);
        sfBt = (Button) findViewById(R.id.sf_bt);
        sfBt.setOnClickListener(this);
        
        yfTv = (LabelsView) findViewById(R.id.yf_desc_tv);
        // A new list holding the same entries, so adding or removing entries here leaves the
        // application's list unchanged until save.
        yfSubmitList.addAll(((VisitApp)getApplication()).yfSubmitList);
        if(!yfSubmitList.isEmpty())
        	yfTv.setContent(yfSubmitList, true);
        if(!isFromPatient){
	        title_right_tv.setText("保存");
	        title_right_tv.setOnClickListener(this);
        }
        
        mUploadImgeView = (ImageView) findViewById(R.id.she_add_upload_iv);
        if(isFromPatient)
        	mUploadImgeView.setVisibility(View.GONE);
        mUploadImgeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first tap builds the dialog, which shows itself when created.
				// Later taps show the same instance. Its buttons route to this activity's onClick.
				if (cameraDialog == null) {
					cameraDialog = new CameraDialog(YfEditActivity.this);
					cameraDialog.setPositiveButton("", YfEditActivity.this);
				} else {
					cameraDialog.show();
				}
			}
		});
        
        mCardContainer = (LinearLayout) findViewById(R.id.cardContainer);
		mGridLayout = (GridLayout) findViewById(R.id.grid_layout);

		// screen width is needed
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// The grid is cleared before the stored pictures are added, so only the cells built below
		// are shown.
		mGridLayout.removeAllViews();
		// calculate side by space
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		// set container padding
		mCardContainer.setPadding(space, space, space, space);
		// set grid side by space
		mGridLayout.setDefaultGap(space);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// calculate image width
		width = (screenWidth - space * (mGridLayout.getColumnCount() + 1))
				/ mGridLayout.getColumnCount();
		
		for (final String realPath : existRealPaths) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setPadding(padding, 0, padding, 0);
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
			layoutParams.width = width;
			// Subtracting both side insets makes the image area square; with width 280 and padding
			// 15 the content is 250 by 250.
			layoutParams.height = width - padding * 2;
			imageView.setLayoutParams(layoutParams);
			// The tag is later matched against DeletePicEvent.realPath to find this cell.
			imageView.setTag(realPath);
			// Thumbnails are loaded from the server by id at 200 by 200.
			String picUrl = APIProtocol.MAP_URL1 + "?id="
					+ realPath + "&s=0&w=200&h=200";
			mFinalBitmap.display(imageView, picUrl);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", realPath);
					intent.putExtra("needdelete", true);
					mContext.startActivity(intent);
				}
			});
			mGridLayout.addView(imageView);
		}
		
        
        mSearchListView = (ListView) findViewById(R.id.search_listview);
		// The adapter wraps mSearchData itself, so clearing or filling that list and calling
		// notifyDataSetChanged keeps the list view in step.
		if (mSearchAdapter == null) {
			mSearchAdapter = new SearchAdapter(this, mSearchData);
			mSearchListView.setAdapter(mSearchAdapter);
		}
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {
                // text set by picking a search result should not trigger a new search
                if (isSelect) {
                    isSelect = false;
                    return;
                }
                // Any typed change drops the previous pick, so submit needs a fresh selection.
                selectedSearchData = null;

                final String key = arg0.toString().trim();
                // Pending requests are cancelled and the old results cleared before a new search,
                // so results for different keys are not merged.
                mHttpExecutor.cancelAllRequest();
                mSearchData.clear();
                mSearchAdapter.notifyDataSetChanged();
                // An empty or blank key only clears the list and sends no request.
                if (!TextUtils.isEmpty(key)) {
                    ConfigOption mConfigOption = new ConfigOption();
                    // Search failures show no error tip.
                    mConfigOption.showErrorTip = false;
                    String url = APIProtocol.DOC_GET_YF_SEARCH_NEW_URL + "?skey=" + key;
                    mHttpExecutor.executeGetRequest(url, NewYfSearchResponseBean.class, YfEditActivity.this,
                            mConfigOption);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // setText calls onTextChanged synchronously, so the flag must be set first for the
                // watcher to skip this change and keep the selection.
                isSelect = true;
                NewYfSearchInternalResponseBean bean = mSearchData
                        .get(position);
                mSearchEditText.setText(bean.hanzi);
                selectedSearchData = bean;
                mSearchData.clear();
                mSearchAdapter.notifyDataSetChanged();
                // The list is hidden after a pick; it is shown again only when a later search
                // returns results.
                mSearchListView.setVisibility(View.GONE);
            }
        });
        
    }
    
    private List<NewYfSearchInternalResponseBean> mSearchData = new ArrayList<NewYfSearchInternalResponseBean>();

    
    public void onEventMainThread(NewYfSearchResponseBean event){
        // EventBus delivers the response to every subscriber, so posterClass limits handling to
        // requests posted by this screen.
        if(event != null && event.requestParams.posterClass == this.getClass()) {
            if(event.status != 0) return;
            // Non-empty results are appended to a list that onTextChanged already cleared.
            if(event.data.isEmpty()){
                mSearchListView.setVisibility(View.GONE);
            } else {
                mSearchListView.setVisibility(View.VISIBLE);
                this.mSearchData.addAll(event.data);
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Clearing the herb text goes through the text watcher with an empty key, which cancels
     * requests and clears results without starting a search.
     */
    private void resetInput(){
        selectedSearchData = null;
        mGramEditText.setText("");
        mSearchEditText.setText("");
    }
    
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_ablum) {// 相册
			cameraDialog.dismiss();
			selectPhotoFromGallery();
		} else if (id == R.id.tv_camera) {// 拍照
			cameraDialog.dismiss();
			takingPicture();
		} else if (id == R.id.tv_cancel) {// 取消
			cameraDialog.dismiss();
		} else if (id == R.id.sf_bt) {
			startActivity(new Intent(this, SfActivity.class));
		} else if (id == R.id.submit_bt) {
			// Checks run in order: a picked herb, a non-empty dose, then a numeric dose;
			// TextUtil.parseInt returning -1 is treated as a parse failure, so a typed "-1" is
			// rejected too.
			if(selectedSearchData == null){
				ToastFactory.showToast(this, "请输入药材名称");
	            return;
	        }
			String gram = mGramEditText.getText().toString().trim();
	        if (TextUtils.isEmpty(gram)) {
	        	ToastFactory.showToast(this, "请输入剂量");
	            return;
	        }
	        int gramId = TextUtil.parseInt(gram);
	        if (gramId == -1){
	        	ToastFactory.showToast(this, "请输入数字");
	        	return;
	        }
	        
	        YfSubmitInternalBean bean = new YfSubmitInternalBean();
	        bean.yfgram = gramId;
	        bean.yfid = selectedSearchData.id;
	        bean.yfkey = selectedSearchData.szm;
	        bean.yfname = selectedSearchData.hanzi;
	        bean.yfunit = selectedSearchData.unit;
	        // Entries are appended without checking for an existing one with the same herb.
	        yfSubmitList.add(bean);
	        // The label view is emptied before setContent redraws the full list.
	        yfTv.removeAllViews();
	        yfTv.setContent(yfSubmitList, true);
	        resetInput();
		} else if (id == R.id.title_right_tv_base) {
			//保存
            List<File> imageFiles = new ArrayList<File>();
            // Only files added in this session are uploaded; stored pictures are referred to by id
            // in erealpaths.
            if(!filePaths.isEmpty()){
            	for(String file : filePaths)
            		imageFiles.add(new File(file));
            }
            YfSubmitBean yfSubmitBean = new YfSubmitBean();
            yfSubmitBean.yfs = yfSubmitList;
            // Ids of stored pictures still in the grid, after any DeletePicEvent removals.
            yfSubmitBean.erealpaths = existRealPaths;
            Gson gson = new Gson();
            String yf = gson.toJson(yfSubmitBean);
        	YfSubmitRequestBean requestBean = new YfSubmitRequestBean();
        	// The JSON is encoded with the platform default charset, and Base64.DEFAULT adds line
        	// breaks to the output.
        	requestBean.yf = Base64.encodeToString(yf.getBytes(), Base64.DEFAULT);
        	requestBean.mdetailid = mdetailid;
            // The result comes back in onEventMainThread(NewBaseResponseBean), which finishes the
            // screen on success.
            mHttpExecutor.executeUploadRequest(APIProtocol.DOC_ADD_YF_URL , requestBean,
                    imageFiles, NewBaseResponseBean.class,
                    this, null);
		}
	}
	
	/**
	 * 从相册选择照片
	 */
	private void selectPhotoFromGallery() {
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
	}
	
	/**
     * 拍照
     */
    private void takingPicture() {
        // When external storage is not mounted, the tap does nothing.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Constants.IMAGE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filename = Constants.IMAGE_NAME1 + PicNum++ + ".jpg";
            imageFile = new File(file, filename);
            // The camera app writes into this file, so the result handler reads imageFile rather
            // than the returned intent.
            Uri imageUri = Uri.fromFile(imageFile);
            Intent intent = new Intent();
            // 启动MediaStore的照相程序
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // 添加参数, 来指定输出uri到拍照应用
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // 启动照相程序
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Cancelled or failed picks and captures change nothing.
    	if (resultCode != Activity.RESULT_OK)
    		return;
    	try {
    		// Blocks the main thread for 200 ms before handling the result; an interruption is
    		// only logged.
    		Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    	switch (requestCode) {
        case REQUEST_CODE_SELECT_PICTURE: // 从相册选择后返回
        	if (data == null) {
        		return;
        	}
        	Uri uri = data.getData();
            if (uri != null) {
            	// When no path can be resolved, nothing goes into filePaths and the new cell gets
            	// a null bitmap, so it shows no image.
            	String filePath = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
            	Bitmap bitmap = null;
            	if (!TextUtils.isEmpty(filePath)) {
            		mFilePath = filePath;
                	filePaths.add(mFilePath);
            		bitmap = AppUtil.handleTakePicture(filePath);
            	}
            	addUploadView(bitmap);
            }
            break;
        case REQUEST_CODE_TAKE_PICTURE: // 拍照返回
        	// imageFile is set in takingPicture and restored from the saved state after
        	// recreation.
        	mFilePath = imageFile.getPath();
        	filePaths.add(mFilePath);
        	// A captured photo is always added to filePaths and the grid, without a path check.
        	addUploadView(AppUtil.handleTakePicture(imageFile.getPath()));
        	break;
       }
    }
    
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Only a started capture has a file to keep.
    	if (imageFile != null)
    		outState.putString("image_file", imageFile.getPath());
    }
    
    /**
     * Adds a cell sized like the stored pictures in onCreate; it tags the cell with mFilePath, so
     * callers must set mFilePath first.
     */
    private void addUploadView(Bitmap bitmap) {
    	ImageView imageView = new ImageView(YfEditActivity.this);
    	imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.width = width;
		layoutParams.height = width - padding * 2;
		imageView.setLayoutParams(layoutParams);
		imageView.setImageBitmap(bitmap);
		imageView.setTag(mFilePath);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YfEditActivity.this, ImageViewLocalGestureUI.class);
				// The tag is passed so the viewer can report a deletion by the same path that
				// DeleteLocalFileEvent handling matches.
				intent.putExtra("filepath", (String) v.getTag());
				intent.putExtra("needdelete", true);
				startActivity(intent);
			}
		});
		mGridLayout.addView(imageView);
	}
    
    public void onEventMainThread(DeleteLocalFileEvent event) {
		if (TextUtils.isEmpty(event.filePath))
			return;
		// Removes only the first cell whose tag equals the path, along with one matching entry in
		// filePaths.
		for (int i = 0; i < mGridLayout.getChildCount(); i++) {
			View view = mGridLayout.getChildAt(i);
			if (event.filePath.equals(view.getTag())) {
				mGridLayout.removeView(view);
				filePaths.remove(event.filePath);
				break;
			}
		}
	}
    
    public void onEventMainThread(DeletePicEvent event) {
    	if (TextUtils.isEmpty(event.realPath))
    		return;
    	// Removes only the first cell tagged with the id, along with one matching entry in
    	// existRealPaths.
    	for (int i = 0; i < mGridLayout.getChildCount(); i++) {
			View view = mGridLayout.getChildAt(i);
			if (event.realPath.equals(view.getTag())) {
				mGridLayout.removeView(view);
				existRealPaths.remove(event.realPath);
				break;
			}
		}
    }
    
    public void onEventMainThread(NewBaseResponseBean response) {
		if (response != null && response.requestParams.posterClass == this.getClass()) {
			// Other NewBaseResponseBean posts from this screen are ignored; a failed save leaves
			// the screen open and the application list unchanged.
			if(!response.requestParams.url.equals(APIProtocol.DOC_ADD_YF_URL))
				return;
			if (response.status != 0)
				return;
			((VisitApp)getApplication()).yfSubmitList.clear();
			((VisitApp)getApplication()).yfSubmitList.addAll(yfSubmitList);
			// Other screens are told to refresh before this one closes.
			EventBus.getDefault().post(new RefreshCaseEvent());
			finish();
		}
	}
    
    /**
     * Removes every entry whose dose and key both match, so duplicate entries go together; the
     * label view is not redrawn here.
     */
    public void onEventMainThread(DeleteYfEvent event) {
    	Iterator<YfSubmitInternalBean> iterator = yfSubmitList.iterator();
    	while (iterator.hasNext()) {
    		YfSubmitInternalBean yfSubmitInternalBean = iterator.next();
			if(yfSubmitInternalBean.yfgram == event.data.yfgram && yfSubmitInternalBean.yfkey.equals(event.data.yfkey)){
				iterator.remove();
			}
		}
    }
}
