/*
 * Shows a questionnaire, fetched for the "fmid" extra, as one ViewPager page per question, and
 * collects the choice answers that the pages report back through the VisitCheckListener1
 * callbacks. Submitting sends the answers as Base64-encoded JSON, and a successful reply opens
 * Ques5Activity. Each question can also carry pictures, taken with the camera or picked from the
 * gallery through CameraDialog. Each upload or delete sends the question's whole image path list,
 * and the reply updates the local list or the current page's grid. Server replies arrive as
 * EventBus onEventMainThread overloads and are filtered by posterClass. Only the factory of the
 * selected page is registered on EventBus, so page-level events reach one page at a time.
 */
package com.rennevan.visit.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.adapters.VisitPageAdapter;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.bean.QusBean.Options;
import com.rennevan.visit.bean.Result1;
import com.rennevan.visit.bean.Result4RegistrationAnswer;
import com.rennevan.visit.bean.ResultBean1;
import com.rennevan.visit.bean.ResultBean4RegistrationAnswer;
import com.rennevan.visit.bean.resultMap;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.AddVisitDetailPicEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.eventbus.SelectPicEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.Ques4RequestBean;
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
import com.rennevan.visit.widget.SingleButtonCustomDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The page factories report choice changes through the VisitCheckListener1 callbacks, and
 * CameraDialog button clicks come back through this OnClickListener.
 */
public class Ques4Activity extends QuesBaseActivity implements
		VisitCheckListener1, OnClickListener {

	/**
	 * Request codes that tell gallery results from camera results in onActivityResult.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	private CameraDialog cameraDialog;
	private EditText content_et;
	/**
	 * Index of the selected page, starting at 0. It picks the QusBean used by uploads and deletes,
	 * and the factory that receives adjustGridView.
	 */
	public int currentPage;
	/**
	 * Counter appended to camera file names so that each capture in this activity instance gets a
	 * distinct file. It is not saved across recreation.
	 */
	private int PicNum;
	private String docuid;
	/**
	 * Target file of the latest camera capture. It is saved in onSaveInstanceState and restored in
	 * onCreate, so the camera result can still find the file if the activity was recreated
	 * meanwhile.
	 */
	File imageFile;

	/**
	 * Starts empty, and its data stays null until the questionnaire reply arrives.
	 */
	VisitDetailResponseBean mData = new VisitDetailResponseBean();
	/**
	 * Holds one Result1 per answered question, with optid and optcontent kept as parallel lists.
	 */
	private ResultBean1 mResultBean = new ResultBean1();
	/**
	 * Kept between a delete request and its NewBaseResponseBean reply, which does not carry the
	 * path.
	 */
	private String mDeletedRealpath;

	private TextView tv_ques_tip;

	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	List<PageViewFactory1> pageViewFactoryList = new ArrayList<PageViewFactory1>();
	private int fmid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to 0 when the extra is missing, and that value is still sent as the query
		// parameter.
		fmid = getIntent().getIntExtra("fmid", 0);
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		setContentView(R.layout.layout_ques4, "明细");
		setSwipeBackEnable(false);
		initViews();
		// Issued after initViews, so that pageViews and viewPager exist when the reply is handled.
		doGetQusList();
	}

	private void initViews() {
		tv_ques_tip = (TextView) findViewById(R.id.tv_ques_tip);
		tv_ques_tip.setVisibility(View.VISIBLE);
		tv_ques_tip.setText("操作提示：请滑动切换问题并进行作答");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("提交");
		title_right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doAnswer();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.visit_pages);
		// 将要分页显示的View装入数组中
		pageViews = new ArrayList<View>();

	}

	/**
	 * An answer counts only when its question has at least one chosen option. For example, 5 pages
	 * with 4 results show the tip dialog and send nothing.
	 */
	private void doAnswer() {
		if (mResultBean.result.size() < pageViews.size()) {
			try {
				final SingleButtonCustomDialog dialog = new SingleButtonCustomDialog(
						mContext);
				dialog.setTitle("请回答完所有问题");
				dialog.setMessage("请滑动切换问题并进行作答");
				dialog.setNegativeButton("我知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// Only qusid and optid are copied, so optcontent and quscont never reach the server.
		ResultBean4RegistrationAnswer resultBean = new ResultBean4RegistrationAnswer();
		for (int i = 0; i < mResultBean.result.size(); i++) {
			Result4RegistrationAnswer result4RegistrationAnswer = new Result4RegistrationAnswer();
			result4RegistrationAnswer.qusid = mResultBean.result.get(i).qusid;
			result4RegistrationAnswer.optid = mResultBean.result.get(i).optid;
			resultBean.result.add(result4RegistrationAnswer);
		}
		Gson gzon = new Gson();
		String answer = gzon.toJson(resultBean);

		// 上传到服务器
		Ques4RequestBean requestBean = new Ques4RequestBean();
		// Base64.DEFAULT also inserts line breaks into long encoded output.
		requestBean.answer = Base64.encodeToString(answer.getBytes(),
				Base64.DEFAULT);
		requestBean.oid = oid;
		// The reply comes back as a RegistrationAnswerResponseBean event and is handled below.
		mHttpExecutor.executePostRequest(
				APIProtocol.PT_PATIENT_PTANSWER_SAVE_URL, requestBean,
				RegistrationAnswerResponseBean.class, this, null);
	}

	/**
	 * Replies from other classes or URLs, and any non-zero status, are dropped without a message.
	 * On success the next questionnaire screen opens with oid and docuid, and this activity stays
	 * open.
	 */
	public void onEventMainThread(RegistrationAnswerResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass())
			return;
		if (responseBean.status != 0) {
			return;
		}
		if (!APIProtocol.PT_PATIENT_PTANSWER_SAVE_URL
				.equals(responseBean.requestParams.url))
			return;
		Intent intent = new Intent(Ques4Activity.this, Ques5Activity.class);
		intent.putExtra("oid", oid);
		intent.putExtra("docuid", docuid);
		startActivity(intent);

	}

	/**
	 * Builds one factory per QusBean and passes the 1-based position and the total, so 3 questions
	 * give 1 of 3, 2 of 3 and 3 of 3. Only factory 0 is registered here, matching currentPage's
	 * starting value.
	 */
	private void refreshView() {
		if (mData.data != null) {
			int PageAllCount = mData.data.size();
			for (int i = 0; i < PageAllCount; i++) {
				int PageCurrentCount = i + 1;
				PageViewFactory1 pageViewFactory = new PageViewFactory1(
						mContext, mData.data.get(i), PageCurrentCount,
						PageAllCount, this);
				pageViews.add(pageViewFactory.getView());
				pageViewFactoryList.add(pageViewFactory);
				if (i == 0) {
					EventBus.getDefault().register(pageViewFactory);
				}
			}
		}
		// Runs even when data is null, which leaves an empty pager.
		viewPager.setAdapter(new VisitPageAdapter(pageViews));
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pageCount) {
				currentPage = pageCount;
				// 只让当前页接收事件
				for (int i = 0; i < pageViewFactoryList.size(); i++) {
					PageViewFactory1 pageViewFactory = pageViewFactoryList
							.get(i);
					// Every factory is unregistered first, and then only the one at the selected
					// index registers again, so at most one page subscriber is active.
					if (EventBus.getDefault().isRegistered(pageViewFactory)) {
						EventBus.getDefault().unregister(pageViewFactory);
					}
					if (i == pageCount) {
						EventBus.getDefault().register(pageViewFactory);
					}

				}

			}
		});
	}

	// 获取问卷详情
	private void doGetQusList() {
		// The fmid is passed as a query string, and the reply arrives as a VisitDetailResponseBean
		// event.
		mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_DETAIL_URL + "?fmid=" + fmid,
				VisitDetailResponseBean.class, this, null);
	}

	// 问卷详情返回
	public void onEventMainThread(final VisitDetailResponseBean responseBean) {
		// Only replies posted by this class are used. The pages are built first, then answers
		// already selected on the server are loaded into mResultBean.
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		mData = responseBean;
		refreshView();
		addQusidAnswer(responseBean);
	}

	/**
	 * A successful reply posted by this class shows a toast and closes the activity.
	 */
	public void onEventMainThread(LoginResponseBean event) {
		if (null != event
				&& event.requestParams.posterClass == getClass()
				&& event.status == 0) {
			ToastFactory.showToast(Ques4Activity.this, "保存成功");
			finish();
		}
	}

	// 拍照/从图库获取
	public void onEventMainThread(SelectPicEvent event) {
		// On the first event the dialog is created, which shows it, and its button listener set;
		// later events call show().
		if (cameraDialog == null) {
			cameraDialog = new CameraDialog(Ques4Activity.this);
			// Passing this activity routes the tv_ablum, tv_camera and tv_cancel clicks to onClick
			// below.
			cameraDialog.setPositiveButton("", Ques4Activity.this);
		} else {
			cameraDialog.show();
		}
	}

	/**
	 * Loads options already marked selected on the server into mResultBean for qustype 0 and 1.
	 * For example, selected flags [0,1,1] give one Result1 holding the last two option ids, in
	 * option order. A question with no selected option gets no entry, so it still counts as
	 * unanswered.
	 */
	private void addQusidAnswer(VisitDetailResponseBean responseBean) {
		if (responseBean.data == null)
			return;
		int page = responseBean.data.size();
		for (int i = 0; i < page; i++) {
			if (responseBean.data.get(i).qustype == 0
					|| responseBean.data.get(i).qustype == 1) {
				if (IsExistSelect(responseBean.data.get(i).options) == true) {
					int size = responseBean.data.get(i).options.size();
					Result1 result = new Result1();
					result.qusid = responseBean.data.get(i).id;
					result.quscont = responseBean.data.get(i).quscont;
					for (int j = 0; j < size; j++) {
						if (responseBean.data.get(i).options.get(j).selected == 1) {
							result.optid
									.add(responseBean.data.get(i).options
											.get(j).id);
							result.optcontent
									.add(responseBean.data.get(i).options
											.get(j).content);
						}
					}
					mResultBean.result.add(result);
				}
			}
		}
	}
	private boolean IsExistSelect(List<Options> options) {
		for (Options option : options) {
			if (option.selected == 1)
				return true;
		}
		return false;
	}
	/**
	 * Returns the first index whose value equals optid, or -1. The Integer element is unboxed, so
	 * the comparison is numeric.
	 */
	private int OptidExistIndex(List<Integer> yoptid, int optid) {
		int size = yoptid.size();
		for (int i = 0; i < size; i++) {
			if (yoptid.get(i) == optid)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the first result index for qusid, or -1. OnChecked relies on this to keep one
	 * Result1 per question.
	 */
	private int QusidExistIndex(int qusid) {
		int size = mResultBean.result.size();
		for (int i = 0; i < size; i++) {
			if (mResultBean.result.get(i).qusid == qusid)
				return i;
		}
		return -1;
	}

	/**
	 * Each button dismisses the dialog first. Cancel only dismisses it.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.tv_ablum) {
			cameraDialog.dismiss();
			selectPhotoFromGallery();
		} else if (id == R.id.tv_camera) {
			cameraDialog.dismiss();
			takingPicture();
		} else if (id == R.id.tv_cancel) {
			cameraDialog.dismiss();
		}
	}

	/**
	 * The picked image's Uri is read in onActivityResult under REQUEST_CODE_SELECT_PICTURE.
	 */
	private void selectPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");

		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);

		intent.putExtra("outputX", 64); // crop width
		intent.putExtra("outputY", 64); // crop height
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
	}

	private void takingPicture() {
		// Without mounted external storage the camera is not launched and nothing is shown.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		File file = new File(Constants.IMAGE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// With PicNum at 0 the file is IMAGE_NAME1 followed by "0.jpg", and the counter then moves
		// to 1.
		String takingFilePath = Constants.IMAGE_NAME1 + PicNum++ + ".jpg";
		imageFile = new File(file, takingFilePath);
		// The file Uri is passed as EXTRA_OUTPUT so the camera writes the image to imageFile,
		// which the result handler reads later.
		Uri imageUri = Uri.fromFile(imageFile);

		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picker and camera results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		try {
			Thread.sleep(200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The question is the page visible when the result arrives.
		QusBean qusBean = mData.data.get(currentPage);
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE:
			if (data == null) {
				return;
			}
			Uri selectedImageUri = data.getData();
			if (selectedImageUri == null) {
				return;
			}

			// An empty path stops here without uploading.
			String picPath = AppUtil.handleSelectedPictureAndGetPath(
					selectedImageUri, getApplicationContext());

			if (TextUtils.isEmpty(picPath)) {
				return;
			}
			AppUtil.handleTakePicture(picPath);
			// 上传到服务器
			VisitPicUploadRequestBean requestBean = new VisitPicUploadRequestBean();
			requestBean.qusid = qusBean.id;
			Gson gzon = new Gson();
			VisitDetailUploadJson visitDetailBean1 = new VisitDetailUploadJson();
			// orealpaths carries the question's current image list as JSON alongside the new file.
			visitDetailBean1.realpath = qusBean.imgs;
			requestBean.orealpaths = gzon.toJson(visitDetailBean1);

			// The ConfigOption carries the qusid back in the reply, so the new path is added to
			// the right question even if the page changed.
			ConfigOption option = new ConfigOption();
			option.id = requestBean.qusid;

			mHttpExecutor.executeUploadRequest(
					APIProtocol.FLLOW_ME_ANSWER_IMGS_URL, requestBean, new File(
							picPath), VisitDetailUploadResponseBean.class, this,
					option);
			break;
		case REQUEST_CODE_TAKE_PICTURE:
			// Uses the file chosen in takingPicture, or the one restored after recreation.
			String filePath = imageFile.getPath();
			AppUtil.handleTakePicture(filePath);
			// 上传到服务器
			VisitPicUploadRequestBean requestBean1 = new VisitPicUploadRequestBean();
			requestBean1.qusid = qusBean.id;
			Gson gzon1 = new Gson();
			VisitDetailUploadJson gjdetailBean1 = new VisitDetailUploadJson();
			gjdetailBean1.realpath = qusBean.imgs;
			requestBean1.orealpaths = gzon1.toJson(gjdetailBean1);

			ConfigOption option1 = new ConfigOption();
			option1.id = requestBean1.qusid;

			mHttpExecutor.executeUploadRequest(
					APIProtocol.FLLOW_ME_ANSWER_IMGS_URL, requestBean1,
					new File(filePath), VisitDetailUploadResponseBean.class,
					this, option1);
			break;
		}
	}

	/**
	 * A non-zero status shows the server's statusText and changes nothing.
	 */
	public void onEventMainThread(VisitDetailUploadResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass())
			return;

		if (responseBean.status != 0) {
			ToastFactory.showToast(this, responseBean.statusText);
			return;
		}

		// Only the first returned path is used. It is added to its question's imgs once, so the
		// orealpaths sent with the next upload include it without duplicates.
		if (!responseBean.data.imgs.isEmpty()) {
			AddVisitDetailPicEvent event = new AddVisitDetailPicEvent();
			// Without a configOption, event.qusid keeps its default.
			if (responseBean.requestParams.configOption != null)
				event.qusid = responseBean.requestParams.configOption.id;
			event.realpath = responseBean.data.imgs.get(0);
			// Reaches only the factory registered for the selected page.
			EventBus.getDefault().post(event);
			// If no question matches event.qusid, the path goes to the current page's question.
			QusBean qusBean = mData.data.get(currentPage);
			for (QusBean bean : mData.data) {
				if (bean.id == event.qusid) {
					qusBean = bean;
					break;
				}
			}
			if (!qusBean.imgs.contains(event.realpath))
				qusBean.imgs.add(event.realpath);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters every page factory before super.onDestroy, so none stays subscribed after
		// the activity is gone.
		for (int i = 0; i < pageViewFactoryList.size(); i++) {
			PageViewFactory1 pageViewFactory = pageViewFactoryList.get(i);
			if (EventBus.getDefault().isRegistered(pageViewFactory)) {
				EventBus.getDefault().unregister(pageViewFactory);
			}
		}
		super.onDestroy();
	}

	/**
	 * Sends the question's list without the deleted path and with no file. For example, [a,b,c]
	 * with b deleted sends [a,c], and every equal entry is dropped. The local imgs list is not
	 * changed here.
	 */
	public void onEventMainThread(final DeletePicEvent event) {
		QusBean qusBean = mData.data.get(currentPage);
		List<String> newRealpath = new ArrayList<String>();
		for (String realpath : qusBean.imgs) {
			if (!realpath.equals(event.realPath))
				newRealpath.add(realpath);
		}
		// 上传到服务器
		VisitPicUploadRequestBean requestBean1 = new VisitPicUploadRequestBean();
		requestBean1.qusid = qusBean.id;
		Gson gzon1 = new Gson();
		VisitDetailUploadJson gjdetailBean1 = new VisitDetailUploadJson();
		gjdetailBean1.realpath = newRealpath;
		requestBean1.orealpaths = gzon1.toJson(gjdetailBean1);

		mHttpExecutor.executeUploadRequest(
				APIProtocol.FLLOW_ME_ANSWER_IMGS_URL, requestBean1, (File) null,
				NewBaseResponseBean.class, this, null);
		mDeletedRealpath = event.realPath;
	}

	/**
	 * Handles the delete reply, filtered by URL, then tells the page selected now to drop the
	 * remembered path from its grid.
	 */
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass())
			return;

		if (!responseBean.requestParams.url
				.equals(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL))
			return;
		if (responseBean.status != 0) {
			ToastFactory.showToast(this, responseBean.statusText);
			return;
		}

		DeletePicEvent event = new DeletePicEvent();
		event.realPath = mDeletedRealpath;
		pageViewFactoryList.get(currentPage).adjustGridView(event);
	}

	/**
	 * Time answers are not collected by this screen.
	 */
	@Override
	public void OnChecked4SingleTime(int type, int qusid, String time) {

	}

	/**
	 * type 0 is single choice and type 1 is multiple choice. Any other type is ignored.
	 */
	@Override
	public void OnChecked(int type, int qusid, resultMap resultMap,
			boolean ischeck) {
		switch (type) {
		// A first answer creates a Result1. Later answers overwrite element 0 of both lists.
		case 0:
			int index = QusidExistIndex(qusid);
			if (index == -1) {
				// 设置result
				Result1 result = new Result1();
				result.qusid = qusid;
				result.optid.add(resultMap.id);
				result.optcontent.add(resultMap.content);
				result.quscont = resultMap.quscont;
				mResultBean.result.add(result);
			} else {
				// 存在该qusid
				mResultBean.result.get(index).optid.set(0, resultMap.id);
				mResultBean.result.get(index).optcontent.set(0,
						resultMap.content);
			}
			break;
		// Checking adds an option, or refreshes its content if it is already present. Unchecking
		// removes it.
		case 1:
			// 多选
			int mindex = QusidExistIndex(qusid);
			if (ischeck == true) {
				if (mindex == -1) {
					// 不存在该题
					Result1 result = new Result1();
					result.qusid = qusid;
					result.optid.add(resultMap.id);
					result.optcontent.add(resultMap.content);
					result.quscont = resultMap.quscont;
					mResultBean.result.add(result);
				} else {
					// 存在该qusid
					int OptidIndex = OptidExistIndex(
							mResultBean.result.get(mindex).optid, resultMap.id);
					// Keeps option ids unique within a question, so repeated checks do not add
					// duplicates.
					if (OptidIndex == -1) {
						// 索引不存在该optid结果
						mResultBean.result.get(mindex).optid.add(resultMap.id);
						mResultBean.result.get(mindex).optcontent
								.add(resultMap.content);
					} else {
						// 索引存在该optid结果
						mResultBean.result.get(mindex).optid.set(OptidIndex,
								resultMap.id);
						mResultBean.result.get(mindex).optcontent.set(
								OptidIndex, resultMap.content);
					}
				}
			} else {
				if (mindex == -1)
					return;
				int OptidIndex = OptidExistIndex(
						mResultBean.result.get(mindex).optid, resultMap.id);
				if (OptidIndex == -1)
					return;
				// Removing the last option deletes the whole Result1, so the question counts as
				// unanswered again. For example, optid [3,7] unchecked at 7 gives [3], and then
				// unchecked at 3 removes the entry.
				if (mResultBean.result.get(mindex).optid.size() <= 1) {
					mResultBean.result.remove(mindex);
				} else {
					mResultBean.result.get(mindex).optid.remove(OptidIndex);
					mResultBean.result.get(mindex).optcontent
							.remove(OptidIndex);
				}

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Closes this screen on any EndRegistrationEvent, whatever posted it.
	 */
	public void onEventMainThread(EndRegistrationEvent event){
		finish();
	}

	/**
	 * Time ranges are not collected by this screen.
	 */
	@Override
	public void OnChecked4MultiTime(int type, int qusid, long value1,
			long value2) {

	}
}
