/*
 * Shows a paged questionnaire fetched from the server, collects the user's answers and posts them
 * back as Base64-encoded JSON. doGetQusList sends a GET request. Its reply handler stores the
 * questions in mData, builds one PageViewFactory1 page per question, and seeds the three answer
 * holders from preselected options and preset times. The pages report later changes through the
 * VisitCheckListener1 callbacks, which edit those holders in place until doAnswer serializes them.
 * Picture adds and deletes use one upload URL keyed to a question, and each EventBus reply handler
 * ignores replies whose poster class is not this activity.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.adapters.VisitPageAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.bean.Result1;
import com.rennevan.visit.bean.Result4RegistrationAnswer;
import com.rennevan.visit.bean.ResultBean1;
import com.rennevan.visit.bean.ResultBean4MultiTime;
import com.rennevan.visit.bean.ResultBean4RegistrationAnswer;
import com.rennevan.visit.bean.ResultBean4SingleTime;
import com.rennevan.visit.bean.resultMap;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.AddVisitDetailPicEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.SelectPicEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.RegistrationAnswerRequestBean;
import com.rennevan.visit.http.requestBean.VisitDetailUploadJson;
import com.rennevan.visit.http.requestBean.VisitPicUploadRequestBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationAnswerResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailUploadResponseBean;
import com.rennevan.visit.interfaces.VisitCheckListener1;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.PageViewFactory1;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 病情描述
 *
 */
public class RegistrationSymptomQusActivity extends BaseActivity implements VisitCheckListener1,View.OnClickListener{

	
	
	/**
	 * Copied as fmid into every answer item and picture request built here.
	 */
	private int visit_id;
	
	private ViewPager viewPager;// viewPager对象
	private ArrayList<View> pageViews;// 存放将要滑动的viewPager层的集合
	private String docuid;
	private String diskey;
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	/**
	 * Camera output file set by takingPicture and read in onActivityResult, so it must keep its
	 * value until the camera app returns.
	 */
	File imageFile;
	/**
	 * Appended to the photo file name and then incremented, so successive shots get distinct
	 * names, e.g. IMAGE_NAME1 + "0.jpg" and then IMAGE_NAME1 + "1.jpg".
	 */
	private int PicNum;
	
	private CameraDialog cameraDialog;
	
	/**
	 * Updated by the page change listener; picture handlers use it to index both mData.data and
	 * pageViewFactoryList, which hold questions in the same order.
	 */
	public int currentPage;// viewPager当前页
	
	VisitDetailResponseBean mData = new VisitDetailResponseBean();
	
	/**
	 * Choice answers for types 0 and 1, at most one Result1 per question id, with parallel optid
	 * and optcontent lists.
	 */
	private ResultBean1 mResultBean = new ResultBean1();
	/**
	 * Single-time answers (type 3), one entry per question id.
	 */
	private ResultBean4SingleTime mResultBean4SingleTime = new ResultBean4SingleTime();
	/**
	 * Time-range answers (type 4), one entry per question id, each holding both ends.
	 */
	private ResultBean4MultiTime mResultBean4MultiTime = new ResultBean4MultiTime();
	
	/**
	 * Path of the last requested delete, kept until the NewBaseResponseBean reply arrives so the
	 * grid can drop it.
	 */
	private String mDeletedRealpath;
	/**
	 * One factory per question, filled in the same loop as pageViews.
	 */
	List<PageViewFactory1> pageViewFactoryList = new ArrayList<PageViewFactory1>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_visit_detail, "病情描述");
		docuid = getIntent().getStringExtra("docuid");
		diskey = getIntent().getStringExtra("diskey");
		// initViews runs before the request so viewPager and pageViews exist when the reply
		// reaches refreshView.
		initViews();
		addListener();
		doGetQusList();
		
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		// The title bar's right text becomes the save button that addListener wires to doAnswer.
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("保存");
		viewPager = (ViewPager) findViewById(R.id.visit_pages);
		pageViews = new ArrayList<View>();
	}
	

	private void addListener() {

		title_right_tv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				doAnswer();
			}
			
		});
		
	}

	/**
	 * Refuses to submit when all three holders are empty. For choice answers only qusid and optid
	 * are copied into Result4RegistrationAnswer, so fmid, quscont and optcontent are not sent; the
	 * two time holders are serialized whole. The reply arrives in
	 * onEventMainThread(RegistrationAnswerResponseBean).
	 */
	private void doAnswer() {
		if(mResultBean.result.isEmpty()&&mResultBean4SingleTime.result.isEmpty()&&mResultBean4MultiTime.result.isEmpty()){
			ToastFactory.showToast(this.getApplicationContext(), "病情描述不能为空");
			return;
		}
		ResultBean4RegistrationAnswer resultBean4Answer = new ResultBean4RegistrationAnswer();
		Result4RegistrationAnswer resultItem4Answer;
		for(int i =0;i< mResultBean.result.size();i++){
			resultItem4Answer = new Result4RegistrationAnswer();
			resultItem4Answer.qusid = mResultBean.result.get(i).qusid;
			resultItem4Answer.optid = mResultBean.result.get(i).optid;
			resultBean4Answer.result.add(resultItem4Answer);
		}
		Gson gson = new Gson();
		
		String answer = gson.toJson(resultBean4Answer);
		String signaltanswer = gson.toJson(mResultBean4SingleTime);
		String multitanswer = gson.toJson(mResultBean4MultiTime);
		
		RegistrationAnswerRequestBean registrationAnswerRequestBean = new RegistrationAnswerRequestBean();
		// String.getBytes() uses the platform default charset, which is UTF-8 on Android, and
		// Base64.DEFAULT inserts line breaks into longer output.
		registrationAnswerRequestBean.answer = Base64.encodeToString(answer.getBytes(), Base64.DEFAULT);
		registrationAnswerRequestBean.signaltanswer =Base64.encodeToString(signaltanswer.getBytes(), Base64.DEFAULT);
		registrationAnswerRequestBean.multitanswer =Base64.encodeToString(multitanswer.getBytes(), Base64.DEFAULT);
		registrationAnswerRequestBean.uid = VisitApp.getUserInfo().getUid();
		
		
		mHttpExecutor.executePostRequest(APIProtocol.PATIENT_GH_ANSWER_URL, registrationAnswerRequestBean, 
				RegistrationAnswerResponseBean.class, this,null);
	}
	
	/**
	 * 提交回调
	 * @param responseBean
	 */
	public void onEventMainThread(RegistrationAnswerResponseBean responseBean) {
		// EventBus hands this reply to every subscriber of its type, so the poster class check
		// stops replies to other screens' requests from acting here.
		if(responseBean==null||responseBean.requestParams.posterClass!=this.getClass()){
			return;
		}
		if (responseBean.status == 0) {
			/** 提交成功 */
			EventBus.getDefault().post("OK");
			finish();
		} else {
			ToastFactory.showToast(this, responseBean.statusText);
		}
	}

	/**
	 * 刷新界面
	 */
	private void refreshView() {
		// With num questions, each page gets its 1-based position and the total, e.g. the third of
		// five gets 3 and 5. Only the first factory is registered here because it is the page
		// shown at start.
		if(mData.data!=null){
			//初始化问题集合到page页
			int num = mData.data.size();
			PageViewFactory1 pageViewFactory;
			for(int i = 0; i < num;i++){
				pageViewFactory = new PageViewFactory1(mContext,mData.data.get(i),i+1,num,this);
				pageViews.add(pageViewFactory.getView());
				pageViewFactoryList.add(pageViewFactory);
				if(i==0){
					EventBus.getDefault().register(pageViewFactory);
				}
			}
		}
		
		VisitPageAdapter visitPageAdapter = new VisitPageAdapter(pageViews);
		viewPager.setAdapter(visitPageAdapter);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int currentPage) {
				RegistrationSymptomQusActivity.this.currentPage = currentPage;
				// 只让当前页接收事件
				for(int i = 0 ; i <pageViewFactoryList.size();i++){
					PageViewFactory1 factory = pageViewFactoryList.get(i);
					if(EventBus.getDefault().isRegistered(factory)){
						EventBus.getDefault().unregister(factory);
					}
					if(i==currentPage){
						EventBus.getDefault().register(factory);
					}
				}
				
				
			}
		});
	}
	
	
	/**
	 * 发起获取问题列表请求
	 */
	private void doGetQusList() {
		// The reply comes back through EventBus as a VisitDetailResponseBean.
		mHttpExecutor.executeGetRequest(APIProtocol.PATIENT_GH_QUSTION_LIST+"?uid="+VisitApp.getUserInfo().getUid()
				+"&docuid="+docuid
				+"&diskey="+diskey,
						VisitDetailResponseBean.class,this,null);
	}
	
	/**
	 * 获取问题列表回调
	 * @param visitDetailResponseBean
	 */
	public void onEventMainThread(VisitDetailResponseBean visitDetailResponseBean) {
		if(visitDetailResponseBean==null||visitDetailResponseBean.requestParams.posterClass!=this.getClass()){
			return;
		}
		// The data is stored before refreshView and addQusidAnswer read it.
		mData = visitDetailResponseBean;
		refreshView();
		addQusidAnswer(visitDetailResponseBean);
	}
	
	/**
	 * On status 0, shows a save message and closes the screen.
	 */
	public void onEventMainThread(LoginResponseBean loginResponseBean) {
		if(loginResponseBean==null||loginResponseBean.requestParams.posterClass!=this.getClass()){
			return;
		}
		if(loginResponseBean.status==0){
			ToastFactory.showToast(this, "保存成功");
			finish();
		}
	}
	/**
	 * The first event only builds the dialog, with this activity as the listener, so its buttons
	 * land in onClick; later events show the existing dialog.
	 */
	public void onEventMainThread(SelectPicEvent event) {
		if(cameraDialog==null){
			cameraDialog = new CameraDialog(this);
			cameraDialog.setPositiveButton("", this);
		}else{
			cameraDialog.show();
		}
	}
	
	/**
	 * 设置默认的选项
	 * @param visitDetailResponseBean
	 */
	private void addQusidAnswer(VisitDetailResponseBean visitDetailResponseBean){
		int size;
		Result1 resultItem;
		if(visitDetailResponseBean.data==null){
			return;
		}
		size = visitDetailResponseBean.data.size();
		
		for(int i = 0;i<size;i++){
			switch (visitDetailResponseBean.data.get(i).qustype) {
			case 0://选项型问题
			case 1:
				
				// Questions without a preselected option stay out of mResultBean, so doAnswer's
				// empty check still treats them as unanswered.
				if(!IsExistSelect(visitDetailResponseBean.data.get(i).options)){
					break;
				}
				int optionSize = visitDetailResponseBean.data.get(i).options.size();
				resultItem = new Result1();
				resultItem.fmid = visit_id;
				resultItem.qusid = visitDetailResponseBean.data.get(i).id;
				resultItem.quscont = visitDetailResponseBean.data.get(i).quscont;
				for(int j = 0;j<optionSize;j++){
					if(visitDetailResponseBean.data.get(i).options.get(j).selected==1){
						resultItem.optid.add(visitDetailResponseBean.data.get(i).options.get(j).id);
						resultItem.optcontent.add(visitDetailResponseBean.data.get(i).options.get(j).content);
					}
				}
				mResultBean.result.add(resultItem);
				break;
			case 3://单时间问题
				ResultBean4SingleTime.ResultBean4SingleTimeIntern resultItem4SingleTime = 
						mResultBean4SingleTime.new ResultBean4SingleTimeIntern();
				resultItem4SingleTime.qusid = visitDetailResponseBean.data.get(i).id;
				resultItem4SingleTime.signaltime = visitDetailResponseBean.data.get(i).stime;
				mResultBean4SingleTime.result.add(resultItem4SingleTime);
				break;
			case 4://时间段问题
				
				ResultBean4MultiTime.ResultBean4MultiTimeIntern resultItemMultiTime = 
						mResultBean4MultiTime.new ResultBean4MultiTimeIntern();
				resultItemMultiTime.qusid = visitDetailResponseBean.data.get(i).id;
				resultItemMultiTime.multistime = visitDetailResponseBean.data.get(i).mstime;
				resultItemMultiTime.multietime = visitDetailResponseBean.data.get(i).metime;
				mResultBean4MultiTime.result.add(resultItemMultiTime);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Returns true at the first option whose selected is 1; an empty list gives false.
	 */
	private boolean IsExistSelect(List<QusBean.Options > optionsList){
		for(QusBean.Options options :optionsList){
			if(options.selected==1){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The == compares an unboxed Integer with an int, so values are compared; returns the first
	 * matching index or -1.
	 */
	private int OptidExistIndex(List<Integer> optids,int optid ){
		int size = optids.size();
		for(int i =0;i<size;i++){
			if(optids.get(i)==optid){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Linear search of mResultBean for the question id, returning -1 when absent; OnChecked relies
	 * on there being at most one entry per question.
	 */
	private int QusidExistIndex(int qusid){
		int size = mResultBean.result.size();
		for(int i =0;i<size;i++){
			if(mResultBean.result.get(i).qusid==qusid){
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks come only from cameraDialog, so it is non-null here, and each branch dismisses it
		// first.
		int id = v.getId();
		if (id == R.id.tv_ablum) {
			cameraDialog.dismiss();
			//选择照片
			selectPhotoFromGallery();
		} else if (id == R.id.tv_camera) {
			cameraDialog.dismiss();
			//拍照
			takingPicture();
		} else if (id == R.id.tv_cancel) {
			cameraDialog.dismiss();
		}
	}
	

	//选择照片
	private void selectPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		// The result comes back to onActivityResult under REQUEST_CODE_SELECT_PICTURE.
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);// 申请动作
	}

	//拍照
	private void takingPicture() {
		// Returns without opening the camera when external storage is not mounted.
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		File appDir = new File(Constants.IMAGE_PATH);
		if (!appDir.exists()) {
			// mkdirs also creates any missing parent directories.
			appDir.mkdirs();
		}
		String fileName = Constants.IMAGE_NAME1 +(PicNum++)+ ".jpg";
		imageFile = new File(appDir, fileName);
		Uri imgUri = Uri.fromFile(imageFile);
		Intent picIntent = new Intent();
		picIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); // 申请动作
		// With EXTRA_OUTPUT the camera writes the full image to imageFile, which is why
		// onActivityResult reads that file.
		picIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri); // 加入扩展
		startActivityForResult(picIntent, REQUEST_CODE_TAKE_PICTURE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// A cancelled or failed pick or capture ends here without an upload.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The picture is attached to the question on the visible page.
		QusBean qusBean = mData.data.get(currentPage);
		String filepath = null;
		switch (requestCode) {
		case REQUEST_CODE_TAKE_PICTURE:
			AppUtil.handleTakePicture(imageFile.getPath());
			filepath = imageFile.getPath();
			
			VisitPicUploadRequestBean visitPicUploadRequestBean = new VisitPicUploadRequestBean();
			visitPicUploadRequestBean.fmid = visit_id;
			visitPicUploadRequestBean.qusid = qusBean.id;
			
			Gson gson = new Gson();
			
			VisitDetailUploadJson visitDetailUploadJson = new VisitDetailUploadJson();
			// The question's current image list is sent with the new file, and configOption.id
			// carries the question id so the reply handler can find the question even if the page
			// changed meanwhile.
			visitDetailUploadJson.realpath = qusBean.imgs;
			
			visitPicUploadRequestBean.orealpaths=gson.toJson(visitDetailUploadJson);
			ConfigOption configOption = new ConfigOption();
			configOption.id = visitPicUploadRequestBean.qusid;
			mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL,
					visitPicUploadRequestBean, new File(filepath),VisitDetailUploadResponseBean.class,
					this,configOption);
			break;
		case REQUEST_CODE_SELECT_PICTURE:// requestCode即所启动的 activity 的标志
			// A gallery result with no data, no URI or no resolvable path ends without an upload.
			if(data==null){
				return;
			}
			Uri uri = data.getData();// 获得的intent对象 ，经由data.getData()方法后返回一个 uri对象
			if (uri != null) {
				filepath = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
				if (!TextUtils.isEmpty(filepath)) {
					AppUtil.handleTakePicture(filepath);
				} else {
					return;
				}
				
				visitPicUploadRequestBean = new VisitPicUploadRequestBean();
				visitPicUploadRequestBean.fmid = visit_id;
				visitPicUploadRequestBean.qusid = qusBean.id;
				
				gson = new Gson();
				
				visitDetailUploadJson = new VisitDetailUploadJson();
				visitDetailUploadJson.realpath = qusBean.imgs;
				
				visitPicUploadRequestBean.orealpaths=gson.toJson(visitDetailUploadJson);
				configOption = new ConfigOption();
				configOption.id = visitPicUploadRequestBean.qusid;
				mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL,
						visitPicUploadRequestBean, new File(filepath),VisitDetailUploadResponseBean.class,
						this,configOption);
			}
		}
	}
	
	/**
	 * 上传照片回调
	 * 
	 * @param responseBean
	 */
	public void onEventMainThread(VisitDetailUploadResponseBean responseBean) {
		// On success the first returned path goes out as an AddVisitDetailPicEvent to the
		// registered page factory. It is then added to the matching question's imgs unless already
		// present, so later uploads and deletes send a complete list.
		if(responseBean==null||responseBean.requestParams.posterClass!=this.getClass()){
			return;
		}
		if (responseBean.status == 0) {
			if (!responseBean.data.imgs.isEmpty()) {
				AddVisitDetailPicEvent event = new AddVisitDetailPicEvent();
				if(responseBean.requestParams.configOption!=null){
					event.qusid = responseBean.requestParams.configOption.id;
				}
				event.realpath = responseBean.data.imgs.get(0);
				EventBus.getDefault().post(event);
				// Falls back to the visible page's question when no question id matches.
				QusBean qusBean = mData.data.get(currentPage);
				for(QusBean bean : mData.data){
					if(bean.id==event.qusid){
						qusBean = bean;
						break;
					}
				}
				if(!qusBean.imgs.contains(event.realpath)){
					qusBean.imgs.add(event.realpath);
				}
			}
		} else {
			ToastFactory.showToast(this, responseBean.statusText);
		}

	}
	@Override
	protected void onDestroy() {
		// Unregisters every factory so the bus holds no reference to them after the activity ends.
		for(int i = 0 ; i <pageViewFactoryList.size();i++){
			PageViewFactory1 factory = pageViewFactoryList.get(i);
			if(EventBus.getDefault().isRegistered(factory)){
				EventBus.getDefault().unregister(factory);
			}
		}
		super.onDestroy();
	}
	
	/**
	 * Sends the visible question's images minus every entry equal to the deleted path, with no
	 * file; e.g. imgs a, b, c with b deleted sends a, c. qusBean.imgs itself is left unchanged
	 * here, and the server answers with a NewBaseResponseBean.
	 */
	public void onEventMainThread(DeletePicEvent event) {
		QusBean qusBean = mData.data.get(currentPage);
		List<String> imgs = new ArrayList<String>();
		for(String path:qusBean.imgs){
			if(!path.equals(event.realPath)){
				imgs.add(path);
			}
		}
		VisitPicUploadRequestBean visitPicUploadRequestBean = new VisitPicUploadRequestBean();
		visitPicUploadRequestBean.fmid = visit_id;
		visitPicUploadRequestBean.qusid = qusBean.id;
		
		Gson gson = new Gson();
		
		VisitDetailUploadJson visitDetailUploadJson = new VisitDetailUploadJson();
		visitDetailUploadJson.realpath = imgs;
		
		visitPicUploadRequestBean.orealpaths=gson.toJson(visitDetailUploadJson);
		mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL,
				visitPicUploadRequestBean, (File) null,NewBaseResponseBean.class,
				this,(ConfigOption) null);
		// Stored so the reply handler can tell the grid which path to drop.
		mDeletedRealpath = event.realPath;
	}
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if(responseBean==null||responseBean.requestParams.posterClass!=this.getClass()){
			return;
		}
		// Other requests may also answer with NewBaseResponseBean, so only replies for the picture
		// URL are handled.
		if(!responseBean.requestParams.url.equals(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL)){
			return;
		}
		if (responseBean.status == 0) {
			DeletePicEvent event = new DeletePicEvent();
			event.realPath=mDeletedRealpath;
			// Uses currentPage at reply time to pick the grid to adjust.
			pageViewFactoryList.get(currentPage).adjustGridView(event);
		} else {
			ToastFactory.showToast(this, responseBean.statusText);
		}
	}

	@Override
	public void OnChecked(int type, int qusid, resultMap resultMap, boolean checked) {
		Result1 resultItem;
		int resultIndex,optidIndex;
	
		switch (type) {
		case 0://单选型问题
			resultIndex = QusidExistIndex(qusid);
			if(resultIndex==-1){
				resultItem = new Result1();
				resultItem.fmid = visit_id;
				resultItem.qusid = qusid;
				resultItem.optid.add(resultMap.id);
				resultItem.optcontent.add(resultMap.content);
				resultItem.quscont = resultMap.quscont;
				mResultBean.result.add(resultItem);
			}else{
				// Position 0 exists because the entry was created with one option.
				mResultBean.result.get(resultIndex).optid.set(0, resultMap.id);
				mResultBean.result.get(resultIndex).optcontent.set(0, resultMap.content);
			}
			
			break;
		case 1://多选型问题
			resultIndex = QusidExistIndex(qusid);
				if(!checked){
					if(resultIndex==-1){
						break;
					}
					optidIndex = OptidExistIndex(mResultBean.result.get(resultIndex).optid,resultMap.id);
					if(optidIndex==-1){
						break;
					}
					// Removing the whole entry keeps an unanswered question out of the list, as
					// addQusidAnswer does.
					if(mResultBean.result.get(resultIndex).optid.size()<=1){
						mResultBean.result.remove(resultIndex);
					}else{
						mResultBean.result.get(resultIndex).optid.remove(optidIndex);
						mResultBean.result.get(resultIndex).optcontent.remove(optidIndex);
					}
					break;
				}
				if(resultIndex==-1){
					resultItem = new Result1();
					resultItem.fmid = visit_id;
					resultItem.qusid = qusid;
					resultItem.optid.add(resultMap.id);
					resultItem.optcontent.add(resultMap.content);
					resultItem.quscont = resultMap.quscont;
					mResultBean.result.add(resultItem);
				}else{
					optidIndex = OptidExistIndex(mResultBean.result.get(resultIndex).optid,resultMap.id);
					if(optidIndex==-1){
						mResultBean.result.get(resultIndex).optid.add(resultMap.id);
						mResultBean.result.get(resultIndex).optcontent.add(resultMap.content);
						break;
					}
					// Rechecking an option already listed rewrites the same id and refreshes its
					// content.
					mResultBean.result.get(resultIndex).optid.set(optidIndex, resultMap.id);
					mResultBean.result.get(resultIndex).optcontent.set(optidIndex, resultMap.content);
					
			}
			break;
		
		}
		
	}

	@Override
	public void OnChecked4SingleTime(int type, int qusid, String time) {
		// A type 3 callback records the chosen time, updating the question's entry or adding one.
		if(type==3){
			// At most one entry per question: an existing entry has its dsignaltime replaced,
			// otherwise a new entry is appended.
			boolean IsExit = false;
			for(ResultBean4SingleTime.ResultBean4SingleTimeIntern resultBean4SingleTime :
				mResultBean4SingleTime.result){
				if(resultBean4SingleTime.qusid==qusid){
					IsExit = true;
					resultBean4SingleTime.dsignaltime = time;
					break;
				}
			}
			if(!IsExit){
				ResultBean4SingleTime.ResultBean4SingleTimeIntern resultItem4SingleTime = 
						mResultBean4SingleTime.new ResultBean4SingleTimeIntern();
				resultItem4SingleTime.qusid = qusid;
				resultItem4SingleTime.dsignaltime = time;
				mResultBean4SingleTime.result.add(resultItem4SingleTime);
			}
		}
	}

	@Override
	public void OnChecked4MultiTime(int type, int qusid, long multistime,
			long multietime) {
		// Same update-or-append rule for time ranges, replacing start and end together so both
		// always come from one callback.
		if(type==4){
			boolean IsExit = false;
			
			for(ResultBean4MultiTime.ResultBean4MultiTimeIntern resultBean4MultiTime :
				mResultBean4MultiTime.result){
				if(resultBean4MultiTime.qusid==qusid){
					IsExit = true;
					resultBean4MultiTime.multistime=multistime;
					resultBean4MultiTime.multietime=multietime;
					break;
				}
			}
			if(!IsExit){
				ResultBean4MultiTime.ResultBean4MultiTimeIntern resultItem4MultiTime = 
						mResultBean4MultiTime.new ResultBean4MultiTimeIntern();
				resultItem4MultiTime.qusid = qusid;
				resultItem4MultiTime.multistime = multistime;
				resultItem4MultiTime.multietime = multietime;
				mResultBean4MultiTime.result.add(resultItem4MultiTime);
			}
		}
		
	}

}
