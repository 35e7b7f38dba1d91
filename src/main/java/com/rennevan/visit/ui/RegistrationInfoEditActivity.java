/*
 * Lets the user edit and submit registration details for a medical case. onCreate builds the two
 * photo grids and then sends three GET requests: intro text, the question list and the first-visit
 * images. Their responses arrive through EventBus onEventMainThread handlers, and each handler
 * ignores beans posted for another class. Answered questions are summarized into the description
 * field. Symptom picks arrive as SymptomSelectEvent. Picked or captured photos are added to two
 * grids, with their paths kept in filePaths and filePaths1. Submit validates the form and uploads
 * the case; on a first registration it then uploads the first-visit photos before posting
 * EndRegistrationEvent and finishing.
 */
package com.rennevan.visit.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.bean.Result1;
import com.rennevan.visit.bean.ResultBean1;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.eventbus.SymptomSelectEvent;
import com.rennevan.visit.http.requestBean.ImgFirstRequestBean;
import com.rennevan.visit.http.requestBean.RegistrationInfoAddRequestBean;
import com.rennevan.visit.http.requestBean.SymptomListBean;
import com.rennevan.visit.http.requestBean.SymptomUnimListBean;
import com.rennevan.visit.http.responseBean.ImgFirstResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationFirstImgResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationSubmitIntroResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @desc 编辑挂号信息
 */
public class RegistrationInfoEditActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Codes without the trailing 1 feed the general photo grid; codes ending in 1 feed the
	 * first-visit grid (mGridLayout1), as routed in onActivityResult.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;
	//CameraDialog的tag,区分普通图片和首次挂号图片
	private static final String TAG_IMG = "img";
	/**
	 * Stored on the shared cameraDialog so the album and camera buttons know which grid the next
	 * photo belongs to.
	 */
	private static final String TAG_IMG_FIRST = "img_first";
	
	ImageView mUploadImgeView; 
	/**
	 * Camera output target; it is saved in onSaveInstanceState and restored in onCreate so the
	 * path survives if the activity is recreated while the camera app runs.
	 */
	File imageFile;
	/**
	 * Path of the most recently added general photo; addUploadView reads it as the new view's tag,
	 * so it must be set before that call.
	 */
	String mFilePath;		    //本地View tag标识一个文件
	File imageFile1;
	String mFilePath1;		   
	EditText mInputeEditText,gmsEditText,otherEditText;
	//GridLayout相关
	private GridLayout mGridLayout;
    private LinearLayout mCardContainer;
    private GridLayout mGridLayout1;
    private LinearLayout mCardContainer1;
    /**
     * filePaths go with the case upload; filePaths1 go only in the follow-up first-visit upload.
     */
    private List<String> filePaths = new ArrayList<String>();
    private List<String> filePaths1 = new ArrayList<String>();
    /**
     * Set true only when the first-image response has an empty list; it makes submit require
     * first-visit photos and chains the second upload after the case succeeds.
     */
    private boolean isFirstGh ;
    
    //定义GridLayout的内边距和两侧的内边距之和
    private static final int GRID_PADDING_DIP = 5;
    private static final int GRID_SPACE_DIP = 20;
    
    /**
     * Cell width, inner padding and gap in pixels, computed in initViews and reused for every grid
     * cell built later.
     */
    private int width;
    private int padding;
    private int space;
    /**
     * One dialog serves both grids; its tag is reset on each open to select the target grid.
     */
    private CameraDialog cameraDialog;
    
    //start symptom
    private TextView mSymptomTv,mSymptomUnimTv;
    private RelativeLayout mSymptomLayout,mSymptomUnimLayout;
    private List<String> symptomCheckedList = new ArrayList<String>();//已选的的症状
    /**
     * Ids from the last SymptomSelectEvent; symptomIds must be non-empty to submit, while
     * symptomUniIds may be empty.
     */
    private List<Integer> symptomIds = new ArrayList<Integer>();
    private List<Integer> symptomUniIds = new ArrayList<Integer>();//疑似症状
    //end
    private ResultBean1 mResultBean =  new ResultBean1();
    /**
     * Runs in parallel with mResultBean.result and holds each answer's zero-based position in the
     * question list, used for display numbering.
     */
    private List<Integer> checkedIndexList = new ArrayList<Integer>();
    private int qusSize = 0;			//题目总数目
    
    private int mRegistrationTimeId;	//可挂号次数id
    private String diskey,docuid,oid;
    private TextView descTv,titleTv,symptom_qus_tv,mFirstImgTv;
    private TextView img_intro_tv,first_img_intro_tv;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registration_info_edit, "编辑挂号信息");
		// Defaults to 0 when the caller passes no id; sent as docdisid on submit.
		mRegistrationTimeId = getIntent().getIntExtra("reg_time_id", 0);
		docuid = getIntent().getStringExtra("docuid");
		diskey = getIntent().getStringExtra("diskey");
		oid = getIntent().getStringExtra("oid");
		// Brings back the pending camera file after recreation so the REQUEST_CODE_TAKE_PICTURE
		// branches still have a path.
		if(savedInstanceState != null && savedInstanceState.getString("image_file") != null){
			imageFile = new File(savedInstanceState.getString("image_file"));
		}
		// Must run before the requests, since the first-image handler builds cells from width and
		// padding and adds them to mGridLayout1.
		initViews();
		
		// The three responses can arrive in any order; each is handled by the onEventMainThread
		// overload matching its bean class.
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_MCASE_DECRIPTION_URL, RegistrationSubmitIntroResponseBean.class, this, null);
		doGetQusList();
		getFirstImgs();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(imageFile != null){
			outState.putString("image_file", imageFile.getPath());
		}
	}
	
	public void onEventMainThread(VisitDetailResponseBean bean){
		if(bean == null){
			return;
		}
		// Several screens may share these bean types on the bus, so only responses to requests
		// posted by this activity are handled.
		if(bean.requestParams.posterClass != this.getClass()){
			return;
		}
		
		if(bean.status == 0){
			addQusidAnswer(bean);
		}else{
			ToastFactory.showToast(this, bean.statusText);
		}
	}
	
	public void onEventMainThread(RegistrationSubmitIntroResponseBean bean){
		if(bean.requestParams.posterClass != this.getClass()){
			return;
		}
		if(bean.status != 0){
			return;
		}
		// The intro title and text are shown only when the server sets showflag to 1; otherwise
		// the layout's defaults remain.
		if(bean.data.showflag == 1){
			descTv.setText(bean.data.descs);
			titleTv.setText(bean.data.title);
		}
	}
	
	public void onEventMainThread(RegistrationFirstImgResponseBean bean){
		if(bean == null){
			return;
		}
		if(bean.requestParams.posterClass != this.getClass()){
			return;
		}
		if(bean.status == 0){			
			
			// No first-visit images on the server marks this as a first registration and gives the
			// empty first grid its add button.
			if(bean.data.isEmpty()){
				isFirstGh = true;
				
				imageAdd1 = new ImageView(this);
				imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageAdd1.setPadding(padding, 0, padding, 0);
				GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
				gridLayoutParams.width = width;
				// Height is width minus both side paddings, so the visible image area is square.
				gridLayoutParams.height = width - padding*2;
				imageAdd1.setLayoutParams(gridLayoutParams);
				imageAdd1.setImageResource(R.drawable.add_white);
				imageAdd1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The first click only builds and tags the dialog; later clicks retag it
						// and call show().
						if(cameraDialog == null){
							cameraDialog = new CameraDialog(RegistrationInfoEditActivity.this);
							cameraDialog.setTag(TAG_IMG_FIRST);
							cameraDialog.setPositiveButton("", RegistrationInfoEditActivity.this);
						}else{
							cameraDialog.setTag(TAG_IMG_FIRST);
							cameraDialog.show();
						}
					}
				});
				mGridLayout1.addView(imageAdd1);
			}else{
				//显示图片				
				mFirstImgTv.setText("已上传照片集合");
				
				FinalBitmap finalBitmap =VisitApp.getInstance().getFinalBitmap();
				
				for(final RegistrationFirstImgResponseBean.RegistrationFirstImgInternResponseBean item:bean.data){
					final ImageView mImageView = new ImageView(this);
					mImageView.setScaleType(ScaleType.CENTER_CROP);
					mImageView.setPadding(padding, 0, padding, 0);

					GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
					gridLayoutParams.width = width;
					gridLayoutParams.height = width-padding*2;
					mImageView.setLayoutParams(gridLayoutParams);
					StringBuffer mBuffer = new StringBuffer(); 
					// Builds a thumbnail URL such as MAP_URL1?id=<realpath>&s=0&w=200&h=200.
					mBuffer = mBuffer.append(APIProtocol.MAP_URL1).append("?id=").append(item.realpath).append("&s=0").append("&w=200&h=200");

					finalBitmap.display(mImageView,mBuffer.toString());

					mImageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, ImageViewGestureUI.class);
							// The viewer receives the raw realpath, not the thumbnail URL.
							intent.putExtra("picUrl", item.realpath);
							mContext.startActivity(intent);	
						}
					});	
					mGridLayout1.addView(mImageView);
					
				}
				
			}
			
		}else{
			ToastFactory.showToast(this, bean.statusText);
		}
	}
	
	/**
	 * Clears and rebuilds the answer list on every response, so a reload after the questionnaire
	 * replaces the old summary rather than appending to it.
	 */
	private void addQusidAnswer(VisitDetailResponseBean bean){
    	Result1 mResult = null;
    	mResultBean.result.clear();
    	checkedIndexList.clear();
    	qusSize = bean.data.size();
    	boolean isSelect ;
    	
    	for(int i =0;i<qusSize;i++){
    		switch (bean.data.get(i).qustype) {
    		/*0-选择题(单选)
			1-选择题(多选)
			3-填空题(日期)
			4-填空题(日期区间)*/
			case 0:
				// Single- and multi-choice questions are handled the same way: a question is
				// recorded only if at least one option has selected == 1, and then every selected
				// option's id and text are copied.
				isSelect = IsExistSelect(bean.data.get(i).options);
				if(isSelect){
					int size = bean.data.get(i).options.size(); 
					mResult = new Result1();
					mResult.qusid = bean.data.get(i).id;
					mResult.quscont = bean.data.get(i).quscont;
					for(int j =0;j<size;j++){
						if(bean.data.get(i).options.get(j).selected==1){
							mResult.optid.add(bean.data.get(i).options.get(j).id);
							mResult.optcontent.add(bean.data.get(i).options.get(j).content);
						}
					}
					mResultBean.result.add(mResult);
					checkedIndexList.add(i);
				}				
				break;
			case 1:
				isSelect = IsExistSelect(bean.data.get(i).options);
				if(isSelect){
					int size = bean.data.get(i).options.size(); 
					mResult = new Result1();
					mResult.qusid = bean.data.get(i).id;
					mResult.quscont = bean.data.get(i).quscont;
					for(int j =0;j<size;j++){
						if(bean.data.get(i).options.get(j).selected==1){
							mResult.optid.add(bean.data.get(i).options.get(j).id);
							mResult.optcontent.add(bean.data.get(i).options.get(j).content);
						}
					}
					mResultBean.result.add(mResult);
					checkedIndexList.add(i);
				}
				break;
			case 4:
				// A date-range answer needs both ends set; it is shown as "start到end", with each
				// end formatted by DateUtil.getDateYMD.
				if(bean.data.get(i).mstime == 0||bean.data.get(i).metime == 0){
					break;
				}
				mResult = new Result1();
				mResult.quscont = bean.data.get(i).quscont;
				if(bean.data.get(i).mstime > 0&&bean.data.get(i).metime > 0){
					mResult.optcontent.add(DateUtil.getDateYMD(bean.data.get(i).mstime)+"到"+DateUtil.getDateYMD(bean.data.get(i).metime));
					checkedIndexList.add(i);
					mResultBean.result.add(mResult);
				}
				break;
			case 3:
				// A single-date answer is kept only when stime is positive; date answers carry no
				// qusid or optid.
				mResult = new Result1();
				mResult.quscont = bean.data.get(i).quscont;
				if(bean.data.get(i).stime > 0){
					mResult.optcontent.add(DateUtil.getDateYMD(bean.data.get(i).stime));
					mResultBean.result.add(mResult);
					checkedIndexList.add(i);
				}
				break;
		    default:
				break;
			}			
    	}
    	List<Result1> lists = mResultBean.result;
    	// With 5 questions of which 2 are answered, this reads "已做2题,一共5题".
    	symptom_qus_tv.setText("已做"+lists.size()+"题,一共"+qusSize+"题");
    	StringBuilder mBuilder = new StringBuilder();
    	for(int i = 0 ;i<lists.size();i++){

    		Result1 mResult1 = lists.get(i);
    		// Numbers follow the original question order. Answers to questions 0 and 2 give lines
    		// "1.…" and "3.…" even though question 2 is the second line.
    		mBuilder.append(checkedIndexList.get(i)+1).append(".").append(mResult1.quscont).append(":");
    		StringBuilder mBuilder2 = new StringBuilder();
    		for(String str:mResult1.optcontent){
    			mBuilder2.append(str).append(",");
    		}
    		String temp = mBuilder2.toString();
    		
    		// Removes the trailing comma, so options A and B give "A,B" instead of "A,B,".
    		if(temp.contains(",")){
    			temp = temp.substring(0, temp.lastIndexOf(","));
    		}    		
    		mBuilder.append(temp).append("\n");
    	}
    	String temp = mBuilder.toString();
    	// Drops the final newline so the field does not end with an empty line.
    	if(temp.contains("\n")){
    		temp = temp.substring(0, temp.lastIndexOf("\n"));
    	}
    	mInputeEditText.setText(temp);
    	
    	
    }
	/**
	 * Returns true at the first option marked selected == 1, and false for an empty list.
	 */
	private boolean IsExistSelect(List<QusBean.Options> Options){
    	for(QusBean.Options mOptions:Options){
    		if(mOptions.selected == 1)
    			return true;
    	}
    	return false;
    }
	
	private void doGetQusList(){
    	// The response is handled by the VisitDetailResponseBean handler, which fills the
    	// description field.
    	mHttpExecutor.executeGetRequest(APIProtocol.PATIENT_GH_QUSTION_LIST+"?uid="+VisitApp.getUserInfo().getUid()+"&docuid="+docuid+"&diskey="+diskey, VisitDetailResponseBean.class, this, null);
    }
	
	private void getFirstImgs(){
		// An empty data list in the reply marks a first registration.
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_LIST_MCASE_FIRST_IMG_URL+"?uid="+VisitApp.getUserInfo().getUid()+"&docuid="+docuid, RegistrationFirstImgResponseBean.class, this, null);
	}
	
	private void initViews(){
		descTv = (TextView) findViewById(R.id.tv_desc_intro);
		titleTv = (TextView) findViewById(R.id.tv_title_intro);
		mInputeEditText = (EditText) findViewById(R.id.registration_desc_et);
		mInputeEditText.setOnClickListener(this);
		gmsEditText = (EditText) findViewById(R.id.gms_desc_et);
		gmsEditText.setOnClickListener(this);
		otherEditText = (EditText) findViewById(R.id.other_desc_et);
		otherEditText.setOnClickListener(this);
		first_img_intro_tv = (TextView) findViewById(R.id.first_img_intro_tv);
		first_img_intro_tv.setOnClickListener(this);
		img_intro_tv = (TextView) findViewById(R.id.img_intro_tv);
		img_intro_tv.setOnClickListener(this);
		symptom_qus_tv = (TextView) findViewById(R.id.symptom_qus_tv);
		mFirstImgTv = (TextView) findViewById(R.id.first_img_tv);
		
		title_right_tv.setText("提交");
		title_right_tv.setOnClickListener(this);
		mSymptomLayout = (RelativeLayout)findViewById(R.id.symptom_layout);
		mSymptomLayout.setOnClickListener(this);
		mSymptomTv = (TextView)findViewById(R.id.symptom_tv);
		
		//疑似症状
		mSymptomUnimLayout = (RelativeLayout)findViewById(R.id.symptom_unim_layout);
		mSymptomUnimLayout.setOnClickListener(this);
		mSymptomUnimTv = (TextView)findViewById(R.id.symptom_unim_tv);
		
		//grid 
		mCardContainer = (LinearLayout)findViewById(R.id.cardContainer);
		mGridLayout = (GridLayout)findViewById(R.id.grid_layout);
	
		
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int gridWidth = dm.widthPixels;
        // Removes any layout-defined children so the add button is the grid's only starting child.
        mGridLayout.removeAllViews();	
        
        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        mCardContainer.setPadding(space, space, space, space);
        mGridLayout.setDefaultGap(space);
        
        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
        // Splits the screen width into equal columns after removing one gap per column plus one.
        // For example, 1080 px, 3 columns and a 60 px gap give (1080 - 240) / 3 = 280 px.
        width = (gridWidth - space * (mGridLayout.getColumnCount() + 1)) / mGridLayout.getColumnCount();
        
        imageAdd = new ImageView(this);
        imageAdd.setScaleType(ScaleType.CENTER_CROP);
        imageAdd.setPadding(padding, 0, padding, 0);

        GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
        gridLayoutParams.width = width;
        gridLayoutParams.height = width-padding*2;
        imageAdd.setLayoutParams(gridLayoutParams);
        imageAdd.setImageResource(R.drawable.add_white);   	        
        
        imageAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cameraDialog == null){
					cameraDialog = new CameraDialog(RegistrationInfoEditActivity.this);
					cameraDialog.setTag(TAG_IMG);
					cameraDialog.setPositiveButton("", RegistrationInfoEditActivity.this);
				}else{
					cameraDialog.setTag(TAG_IMG);
					cameraDialog.show();
				}
			}
		});
        // The add button starts as the only child; addUploadView keeps it last as photos are
        // added.
        mGridLayout.addView(imageAdd);
		
		
		
        //图片
        mCardContainer1 = (LinearLayout)findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout)findViewById(R.id.grid_layout1);
        // Stays empty until the first-image response fills it with thumbnails or an add button.
        mGridLayout1.removeAllViews();
        
        mCardContainer1.setPadding(space, space, space, space);
        mGridLayout1.setDefaultGap(space);
        
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_img_intro_tv:
			Intent intent_first_img = new Intent(this,DescIntroActivity.class);
			// fdes and sdes tell DescIntroActivity which guidance to show: first-visit photos or
			// general photos.
			intent_first_img.putExtra("fdes", 1);
			intent_first_img.putExtra("sdes", 0);
			startActivity(intent_first_img);
			break;
		case R.id.img_intro_tv:
			Intent intent_img = new Intent(this,DescIntroActivity.class);
			intent_img.putExtra("fdes", 0);
			intent_img.putExtra("sdes", 1);
			startActivity(intent_img);
			break;
		// Tapping the description opens the questionnaire instead of editing text; the String "OK"
		// handler below clears the field and reloads the answers.
		case R.id.registration_desc_et:
			Intent intent = new Intent(this, RegistrationSymptomQusActivity.class);
			intent.putExtra("docuid", docuid);
			intent.putExtra("diskey", diskey);
			startActivity(intent);			
			break;
		case R.id.gms_desc_et:

			break;
		case R.id.symptom_layout:
			//症状栏目
			Intent mIntent = new Intent(this,SymptomPositionSelectActivity.class);
			// Flag values 1 and 2 match the cases in the SymptomSelectEvent handler: main symptoms
			// and suspected symptoms.
			mIntent.putExtra("flag", 1);
			startActivity(mIntent);
			break;
		case R.id.symptom_unim_layout:
			//疑似症状栏目
			Intent mUnimIntent = new Intent(this,SymptomPositionSelectActivity.class);
			mUnimIntent.putExtra("flag", 2);
			startActivity(mUnimIntent);
			break;
		// These ids belong to the camera dialog's buttons, which reach this listener through
		// setPositiveButton; the dialog's tag picks the grid.
		case R.id.tv_ablum:
			cameraDialog.dismiss();
            selectPhotoFromGallery(cameraDialog.getTag());
            break;
        case R.id.tv_camera:
        	cameraDialog.dismiss();
        	takingPicture(cameraDialog.getTag());	
            break;
        case R.id.tv_cancel:
        	cameraDialog.dismiss();
            break;
		case R.id.title_right_tv_base:
			// Checks run in order: description text, at least one answered question, first-visit
			// photos when isFirstGh, and at least one symptom. The first failure shows a toast and
			// stops the submit.
			String reg_desc = mInputeEditText.getText().toString().trim();
			String gms_desc = gmsEditText.getText().toString().trim();
			String other_desc = otherEditText.getText().toString().trim();
			//检查数据的有效性
			if(TextUtils.isEmpty(reg_desc)){
				ToastFactory.showToast(this, "病情描述不能为空");
				return;
			}
			if(mResultBean.result.isEmpty()){
				ToastFactory.showToast(this, "请填写病情描述");
				return;
			}
			if(isFirstGh){
				if(filePaths1.isEmpty()){
					ToastFactory.showToast(this, "第一次挂号,请上传图片");
					return;
				}
			}
			if(symptomIds.isEmpty()){
				ToastFactory.showToast(this, "请选择当前的病症");
				return;
			}
			
			RegistrationInfoAddRequestBean requestBean = new RegistrationInfoAddRequestBean();
			//request bean start
			//限号id
			requestBean.docdisid = mRegistrationTimeId;
			//请求的key
			requestBean.diskey = diskey;
			//uid
			requestBean.docuid = docuid;
			//过敏情况
			requestBean.allergy = gms_desc;
			//其他信息
			requestBean.oinfo = other_desc;
			//症状id
			SymptomListBean symptomBean = new SymptomListBean();
			symptomBean.symptom = symptomIds;
			
			// Each id list is serialized to JSON by Gson and then Base64-encoded; Base64.DEFAULT
			// wraps long output with line breaks. An empty suspected-symptom list is still encoded
			// and sent.
			Gson gson = new Gson();
			String symptomIdStr = gson.toJson(symptomBean);
			String symptomIdBase = Base64.encodeToString(symptomIdStr.getBytes(), Base64.DEFAULT);
			
			requestBean.symptom = symptomIdBase;
			
			//疑似症状
			SymptomUnimListBean mSymptomUnimListBean = new SymptomUnimListBean();
			mSymptomUnimListBean.unimsymptom = symptomUniIds;
			
			String symptomIdStr1 = gson.toJson(mSymptomUnimListBean);
			String symptomIdBase1 = Base64.encodeToString(symptomIdStr1.getBytes(), Base64.DEFAULT);
			
			requestBean.unimsymptom = symptomIdBase1;
			
			//request bean end
			
			//start post
			
			List<File> list = new ArrayList<File>();
			// Only general-grid photos are attached here; first-visit photos wait for the chained
			// request in the NewBaseResponseBean handler.
			if(!filePaths.isEmpty()){
				for(String str:filePaths){
					File mFile = new File(str);
					list.add(mFile);
				}
			}
			// Without an oid the case is created at DOC_ADD_MCASE; with one, the oid is attached
			// and sent to DOC_PTADD_MCASE.
			if(TextUtils.isEmpty(oid)){
				mHttpExecutor.executeUploadRequest(APIProtocol.DOC_ADD_MCASE, requestBean, list, NewBaseResponseBean.class, this, null);
			}else{
				requestBean.oid = oid;
				mHttpExecutor.executeUploadRequest(APIProtocol.DOC_PTADD_MCASE, requestBean, list, NewBaseResponseBean.class, this, null);
			}			
			break;
		}
	}
	private void selectPhotoFromGallery(String tag) {
		// 开始选取本地图片
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);

		// A tag other than the two known ones starts no picker.
		if(tag.equals(TAG_IMG_FIRST))
			startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);	
		else if(tag.equals(TAG_IMG))
			startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);	
    }
	
	private int PicNum;
	private void takingPicture(String tag) {
		// Returns silently when external storage is not mounted, so the user sees nothing happen.
		String storageState = Environment.getExternalStorageState();
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		File path = new File(Constants.IMAGE_PATH);
		if (!path.exists()) {
			path.mkdirs();
		}
		// PicNum grows with each capture, so photos taken in one activity instance get distinct
		// names; it restarts at 0 in a new instance.
		String name = Constants.IMAGE_NAME1 + PicNum++ + ".jpg";
		// Replaces imageFile before the camera starts; onActivityResult reads this same field once
		// the capture returns.
		imageFile = new File(path, name);
		Uri u = Uri.fromFile(imageFile);
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		if(tag.equals(TAG_IMG_FIRST))
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);	
		else if(tag.equals(TAG_IMG))
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);	
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		// A cancelled or failed pick or capture leaves the grids and path lists unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		try {
			// Pauses the main thread for 200 ms before reading the chosen or captured file.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE:
			if (data == null) {
				return;
			}
			Uri selectedImage = data.getData();
			if (selectedImage != null) {
				// The path is added to filePaths only when it resolves to a non-empty string.
				String path = AppUtil.handleSelectedPictureAndGetPath(selectedImage, getApplicationContext());
				if (!TextUtils.isEmpty(path)) {
					bitmap = AppUtil.handleTakePicture(path);
					mFilePath = path;				
					filePaths.add(mFilePath);
				}
				addUploadView(bitmap);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE:
			// Uses the file named in takingPicture, or the one restored in onCreate if the
			// activity was recreated.
			mFilePath = imageFile.getPath();				
			filePaths.add(mFilePath);
			addUploadView(AppUtil.handleTakePicture(imageFile.getPath()));
			break;
			
		case REQUEST_CODE_SELECT_PICTURE1:
			if (data == null) {
				return;
			}
			Uri selectedImage1 = data.getData();
			if (selectedImage1 != null) {
				// Same flow as REQUEST_CODE_SELECT_PICTURE, but it feeds mFilePath1, filePaths1
				// and the first-visit grid.
				String path = AppUtil.handleSelectedPictureAndGetPath(selectedImage1, getApplicationContext());
				if (!TextUtils.isEmpty(path)) {
					bitmap = AppUtil.handleTakePicture(path);
					mFilePath1 = path;				
					filePaths1.add(mFilePath1);
				}
				addUploadView1(bitmap);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE1:
			mFilePath1 = imageFile.getPath();				
			filePaths1.add(mFilePath1);
			addUploadView1(AppUtil.handleTakePicture(imageFile.getPath()));
			break;
		default:
			break;
		}
	}
	
	ImageView imageAdd,imageAdd1;
	
    /**
     * The view's tag is the file path; DeleteLocalFileEvent later matches on that tag to remove
     * both the view and its path entry.
     */
    private void addUploadView(Bitmap bitmap) {
        ImageView mImageView = new ImageView(this);
        mImageView.setScaleType(ScaleType.CENTER_CROP);
        mImageView.setPadding(padding, 0, padding, 0);

        GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
        gridLayoutParams.width = width;
        gridLayoutParams.height = width-padding*2;
        mImageView.setLayoutParams(gridLayoutParams);
        mImageView.setImageBitmap(bitmap);
        mImageView.setTag(mFilePath);
        
        mImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegistrationInfoEditActivity.this, ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String)v.getTag());
				// needdelete lets the local viewer offer deletion; removal arrives back as
				// DeleteLocalFileEvent.
				intent.putExtra("needdelete", true);
				startActivity(intent);	
			}
		});
        
        // Removing and re-adding the add button keeps it as the last cell after the new photo.
        mGridLayout.removeView(imageAdd);
        mGridLayout.addView(mImageView);
        mGridLayout.addView(imageAdd);
    }
    
    private void addUploadView1(Bitmap bitmap) {
        ImageView mImageView = new ImageView(this);
        mImageView.setScaleType(ScaleType.CENTER_CROP);
        mImageView.setPadding(padding, 0, padding, 0);

        GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
        gridLayoutParams.width = width;
        gridLayoutParams.height = width-padding*2;
        mImageView.setLayoutParams(gridLayoutParams);
        mImageView.setImageBitmap(bitmap);
        // Tagged with mFilePath1, so the first-visit branch must set that field before calling
        // here.
        mImageView.setTag(mFilePath1);
        
        mImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(RegistrationInfoEditActivity.this, ImageViewLocalGestureUI.class);
				intent1.putExtra("filepath", (String)v.getTag());
				intent1.putExtra("needdelete", true);
				startActivity(intent1);	
			}
		});
        
        mGridLayout1.removeView(imageAdd1);
        mGridLayout1.addView(mImageView);
        mGridLayout1.addView(imageAdd1);
    }
    
    /**
     * Searches both grids and removes only the first view whose tag equals the path, dropping that
     * path from the matching list.
     */
    public void onEventMainThread(DeleteLocalFileEvent event){
    	if(TextUtils.isEmpty(event.filePath)){
    		return;
    	}
    	for(int i=0;i<mGridLayout.getChildCount();i++){
        	View mImageView = mGridLayout.getChildAt(i);
        	if(event.filePath.equals(mImageView.getTag())){
        		mGridLayout.removeView(mImageView);
        		filePaths.remove(event.filePath);
        		break;
        	}       	
        }
    	// Re-appends the add button so it stays last after a removal.
    	mGridLayout.removeView(imageAdd);
    	mGridLayout.addView(imageAdd);
    	
    	for(int i=0;i<mGridLayout1.getChildCount();i++){
    	    View mImageView1 = mGridLayout1.getChildAt(i);
        	if(event.filePath.equals(mImageView1.getTag())){
        		mGridLayout1.removeView(mImageView1);
        		filePaths1.remove(event.filePath);
        		break;
        	}       	
        }
    	// imageAdd1 exists only after an empty first-image response, so it is re-appended only
    	// when present.
    	if(imageAdd1 != null){
    		mGridLayout1.removeView(imageAdd1);
    		mGridLayout1.addView(imageAdd1);
    	}
    	
    }
    
    public void onEventMainThread(NewBaseResponseBean bean){
    	if(bean == null){
  			return;
  		}
  		if(bean.requestParams.posterClass != this.getClass()){
  			return;
  		}
  		// This bean type can answer other uploads, so only the two case-submission URLs are
  		// handled here.
  		if(!bean.requestParams.url.equals(APIProtocol.DOC_ADD_MCASE)&&!bean.requestParams.url.equals(APIProtocol.DOC_PTADD_MCASE)){
  			return;
  		}
  		
  		if(bean.status == 0){			
  			// For a returning patient the case upload finishes the flow; for a first registration
  			// the first-visit photos are uploaded next, and the screen closes only when that reply
  			// succeeds.
  			if(!isFirstGh){
  				ToastFactory.showToast(this, "提交病例成功");
  				EventBus.getDefault().post(new EndRegistrationEvent());
  				finish();
  			}else{
  				//进行下一个请求
  				ImgFirstRequestBean mFirstRequestBean = new ImgFirstRequestBean();
  				mFirstRequestBean.uid = VisitApp.getUserInfo().getUid();
  				mFirstRequestBean.docuid = docuid;
  				// filePaths1 is non-empty here, because submit refused to start a first
  				// registration without first-visit photos.
  				List<File> list = new ArrayList<File>();
  				if(!filePaths1.isEmpty()){
  					for(String str:filePaths1){
  						File mFile = new File(str);
  						list.add(mFile);	
  					}
  				}
  				mHttpExecutor.executeUploadRequest(APIProtocol.DOC_ADD_MCASE_FIRST_IMG_URL, mFirstRequestBean, list, ImgFirstResponseBean.class, this, null);
  			}
  		}else{
  			ToastFactory.showToast(this, bean.statusText);
  		}
    }
    
    /**
     * Ends the first-registration chain; failure shows the server text and keeps the screen open
     * so the user can retry.
     */
    public void onEventMainThread(ImgFirstResponseBean bean){
    	if(bean == null){
  			return;
  		}
  		if(bean.requestParams.posterClass != this.getClass()){
  			return;
  		}
  		if(bean.status == 0){			
  			ToastFactory.showToast(this, "提交病例成功");
  			EventBus.getDefault().post(new EndRegistrationEvent());
  			finish();
  		}else{
  			ToastFactory.showToast(this, bean.statusText);
  		}
    }
    
    
	public void onEventMainThread(SymptomSelectEvent event){
    	// An empty selection is ignored, so the previous ids and displayed names stay as they
    	// were.
    	if(event.list.isEmpty()){
    		return;
    	}
    	switch (event.flag) {
		case 1:
			//症状
			int size = event.list.size();
			int i =0;
			String temp1 = "";
			symptomIds.clear();
			// Names are joined with commas and the last comma is cut, so names A and B show as
			// "A,B"; ids replace the earlier list in the same order.
			for(i =0;i<size;i++){
				temp1 = temp1+event.list.get(i).sname+",";
				symptomIds.add(event.list.get(i).id);
			}
			if(!TextUtils.isEmpty(temp1)){
				temp1 = temp1.substring(0,temp1.lastIndexOf(","));
        	}
			mSymptomTv.setText(temp1);
			break;
		case 2:
			//疑似症状
			int size1 = event.list.size();
			int i1 =0;
			String temp2 = "";
			symptomUniIds.clear();
			for(i1 =0;i1<size1;i1++){
				temp2 = temp2+event.list.get(i1).sname+",";
				symptomUniIds.add(event.list.get(i1).id);
			}
			if(!TextUtils.isEmpty(temp2)){
				temp2 = temp2.substring(0,temp2.lastIndexOf(","));
        	}
			mSymptomUnimTv.setText(temp2);
			break;
		}		
    }
	
	/**
	 * Only the exact string "OK" clears the description and refetches the question list; any other
	 * string is ignored.
	 */
	public void onEventMainThread(String str){
		if(str.equals("OK")){
			mInputeEditText.setText("");
			doGetQusList();
		}
	}

}
