/*
 * Shows a questionnaire for one visit, one question per ViewPager page, and submits the answers.
 * If the intent carries no usable visit id, it first asks the server to create a visit from the
 * template id, then loads the questions. Answers arrive through the VisitCheckListener1 callbacks
 * and collect in the result-bean fields. Pre-selected answers from the server are seeded into the
 * same fields, and fill-in answers are read from each page's EditText at submit time. Submitting
 * starts a chain of requests: answer, finish check, then either the result or a tip dialog. Every
 * reply comes back as an onEventMainThread call, filtered by posterClass, and photos are uploaded
 * or removed per question against mData's image lists, indexed by currentPage.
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
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.LiangbiaoCreateResponseBean;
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
import com.rennevan.visit.bean.ResultBean4Tk;
import com.rennevan.visit.bean.resultMap;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.AddVisitDetailPicEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.SelectPicEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.LiangbiaoCreateRequestBean;
import com.rennevan.visit.http.requestBean.VisitAnswerRequestBean;
import com.rennevan.visit.http.requestBean.VisitDetailUploadJson;
import com.rennevan.visit.http.requestBean.VisitPicUploadRequestBean;
import com.rennevan.visit.http.responseBean.CepingResultResponseBean;
import com.rennevan.visit.http.responseBean.FinishResponseBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailUploadResponseBean;
import com.rennevan.visit.http.responseBean.VisitFinishTipCheckResponseBean;
import com.rennevan.visit.http.responseBean.VisitTipsCheckResponseBean;
import com.rennevan.visit.interfaces.VisitCheckListener1;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.HandlerUtils;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.PageViewFactory1;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class VisitDetailActivity.
 */
public class VisitDetailActivity extends BaseActivity implements
		VisitCheckListener1, View.OnClickListener{
	
	/** The m data. */
	VisitDetailResponseBean mData = new VisitDetailResponseBean();
	
	/** The view pager. */
	private ViewPager viewPager;
	
	/** The page views. */
	private ArrayList<View> pageViews;
	
	/** The m result bean. */
	private ResultBean1 mResultBean = new ResultBean1();
	
	/** The m result bean4 single time. */
	private ResultBean4SingleTime mResultBean4SingleTime = new ResultBean4SingleTime();
	
	/** The m result bean4 multi time. */
	private ResultBean4MultiTime mResultBean4MultiTime = new ResultBean4MultiTime();
	
	/** The m result bean4 tk. */
	private ResultBean4Tk mResultBean4Tk = new ResultBean4Tk();
	
	/** The templateid. */
	private int templateid;
	
	/** The visit_id. */
	private int visit_id;
	
	/** The title. */
	private String title;
	
    /**
     * Dialog for choosing the picture source.
     */
    private CameraDialog cameraDialog;
    
    /**
     * File used to store the requested picture.
     */
    File imageFile;
    
    /**
     * Request code for picking picture from system gallery.
     */
    public static final int REQUEST_CODE_SELECT_PICTURE = 101;
    
	/** The PicNum. */
	private int PicNum;
    
    /**
     * Request code for take picture.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;
    
    /** The current page. */
    public int currentPage;
    
    /** The page view factory list. */
    List<PageViewFactory1> pageViewFactoryList = new ArrayList<PageViewFactory1>();
    
    /** The m deleted realpath. */
    private String mDeletedRealpath;
	
	/* (non-Javadoc)
	 * @see com.rennevan.visit.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the template id, visit id ("fmid") and title from the launching intent. A missing
		// int extra becomes 0, which is treated below as having no visit yet.
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			templateid = getIntent().getIntExtra("templateid", 0);
			visit_id = getIntent().getIntExtra("fmid", 0);
			title = getIntent().getStringExtra("title");
		}
		// Uses a fixed default heading when the intent gave no title or an empty one.
		setContentView(R.layout.layout_visit_detail, title == null || TextUtils.isEmpty(title) ? "详细" : title);
		initViews();
		addListener();
		// A visit id of 0 or -1 means no visit record exists, so a create request is posted with
		// the template id. The LiangbiaoCreateResponseBean handler then stores the returned id and
		// calls doGetQusList. Any other id loads the questions straight away.
		if (visit_id == 0 || visit_id == -1) {
			LiangbiaoCreateRequestBean requestBean = new LiangbiaoCreateRequestBean();
			requestBean.templateid = templateid;
			VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.FLLOW_ME_CREATE_URL, requestBean, LiangbiaoCreateResponseBean.class, this, null);
		}else{
			doGetQusList();
		}
	}

	/**
	 * Inits the views.
	 */
	private void initViews() {
		// The right-hand title text becomes the submit button, which addListener wires to
		// doAnswer.
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("提交");
		viewPager = (ViewPager) findViewById(R.id.visit_pages);
		// Stays empty until refreshView fills it, once the question list response has arrived.
		pageViews = new ArrayList<View>();
	}
	
	/**
	 * Adds the listener.
	 */
	private void addListener() {
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doAnswer();
			}
		});
	}

	/**
	 * Refresh view.
	 */
	private void refreshView() {
		// Builds one page per question, passing its 1-based number and the total so each page
		// knows its position. If the response had no data, the pager gets an empty adapter.
		if (mData.data != null) {
			final int length = mData.data.size();
			for (int i = 0; i < length; i++) {
				PageViewFactory1 pageViewFactory = new PageViewFactory1(mContext, mData.data.get(i), i + 1, length, this);
				pageViews.add(pageViewFactory.getView());
				pageViewFactoryList.add(pageViewFactory);
				// Only the first factory is registered at start, because page 0 is the one shown.
				// onPageSelected moves the registration as the user pages.
				if (i == 0) {
					EventBus.getDefault().register(pageViewFactory);
				}
				
			}
		}
		// Setting the limit to the page count keeps every page view alive rather than letting the
		// pager drop distant ones. This way the EditTexts read in doAnswer and each page's state
		// survive paging.
		viewPager.setOffscreenPageLimit(pageViews.size());
		viewPager.setAdapter(new VisitPageAdapter(pageViews));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// currentPage decides which question a photo result, a delete event or the
				// auto-advance in OnChecked applies to.
				currentPage = arg0;
				// only the factory of the visible page receives events
				for (int i = 0; i < pageViewFactoryList.size(); ++i) {
					PageViewFactory1 pageViewFactory1 = pageViewFactoryList.get(i);
					// Unregistering before registering matters because EventBus throws if the same
					// subscriber is registered twice, which would happen when a page is selected
					// again.
					if (EventBus.getDefault().isRegistered(pageViewFactory1)) {
							EventBus.getDefault().unregister(pageViewFactory1);
					}
					if (i == arg0) {
						EventBus.getDefault().register(pageViewFactory1);
					}
				}
					
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Do get qus list.
	 */
	private void doGetQusList(){
		// GET with the visit id as the fmid query parameter. The reply is handled by
		// onEventMainThread(VisitDetailResponseBean).
		mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_DETAIL_URL + "?fmid=" + visit_id
				, VisitDetailResponseBean.class, this, null);
	}
	
	/**
	 * Do answer.
	 */
	private void doAnswer(){
		if (mResultBean.result.isEmpty() && mResultBean4SingleTime.result.isEmpty() && mResultBean4MultiTime.result.isEmpty()) {
		}
		
		// Copies each choice answer's question id and option ids into the submission form,
		// stamping every entry with the current visit id. The option texts and question text kept
		// in mResultBean are not carried over.
		ResultBean4RegistrationAnswer resultBean4RegistrationAnswer = new ResultBean4RegistrationAnswer();
		Result4RegistrationAnswer result4RegistrationAnswer;
		for (int i = 0; i < mResultBean.result.size(); i++) {
			result4RegistrationAnswer = new Result4RegistrationAnswer();
			result4RegistrationAnswer.qusid = mResultBean.result.get(i).qusid;
			result4RegistrationAnswer.optid = mResultBean.result.get(i).optid;
			result4RegistrationAnswer.fmid = visit_id;
			resultBean4RegistrationAnswer.result.add(result4RegistrationAnswer);
		}
		
		EditText tk_answer_et;
		// Fill-in answers are rebuilt on every submit by reading the text boxes. Clearing first
		// keeps a repeated submit from sending each answer twice.
		mResultBean4Tk.result.clear();
		for (PageViewFactory1 pageViewFactory1 : pageViewFactoryList) {
			// Question type 5 is the fill-in type. Its answer lives only in the page's
			// tk_answer_et field, not in any callback-fed bean.
			if (pageViewFactory1.getQusBean().qustype == 5) {
				ResultBean4Tk.ResultBean4TkIntern resultBean4TkIntern = mResultBean4Tk.new ResultBean4TkIntern();
				resultBean4TkIntern.qusid = pageViewFactory1.getQusBean().id;
				tk_answer_et = (EditText) pageViewFactory1.getViewWithoutInit().findViewById(R.id.tk_answer_et);
				resultBean4TkIntern.tk = tk_answer_et.getText().toString();
				mResultBean4Tk.result.add(resultBean4TkIntern);
			}
		}
		// Each of the four answer sets is serialised to JSON separately, then Base64-encoded. With
		// Base64.DEFAULT the output includes line breaks every 76 characters and a trailing
		// newline.
		Gson gson = new Gson();
		String answer = gson.toJson(resultBean4RegistrationAnswer);
		String signaltAnswer= gson.toJson(mResultBean4SingleTime);
		String multitAnswer = gson.toJson(mResultBean4MultiTime);
		String tKanswer = gson.toJson(mResultBean4Tk);
		VisitAnswerRequestBean visitAnswerRequestBean = new VisitAnswerRequestBean();
		visitAnswerRequestBean.fmid = visit_id;
		visitAnswerRequestBean.answer = Base64.encodeToString(answer.getBytes(), Base64.DEFAULT);
		visitAnswerRequestBean.signaltanswer = Base64.encodeToString(signaltAnswer.getBytes(), Base64.DEFAULT);
		visitAnswerRequestBean.multitanswer = Base64.encodeToString(multitAnswer.getBytes(), Base64.DEFAULT);
		visitAnswerRequestBean.tkanswer = Base64.encodeToString(tKanswer.getBytes(), Base64.DEFAULT);
		// The reply is parsed as a LoginResponseBean. Its handler starts the finish check, so
		// submission goes answer, then finish, then either the result or the count-check tip.
		mHttpExecutor.executePostRequest(APIProtocol.ANSWER, visitAnswerRequestBean, LoginResponseBean.class, this, null);
	}
	
	/**
	 * On event main thread.
	 *
	 * @param visitDetailResponseBean the visit detail response bean
	 */
	public void onEventMainThread(VisitDetailResponseBean visitDetailResponseBean) {
		// EventBus hands every response of this type to every registered subscriber, so each
		// handler here drops beans whose request was posted by another screen.
		if (visitDetailResponseBean == null || visitDetailResponseBean.requestParams
				.posterClass != this.getClass()) {
			return;
		}
		
		// Order matters: mData must be set before refreshView builds the pages from it. Seeding
		// the answers afterwards only runs when the server returned questions.
		mData = visitDetailResponseBean;
		refreshView();
		if (visitDetailResponseBean.data != null) {
			addQusidAnswer(visitDetailResponseBean);
		}
	}
	
	/**
	 * On event main thread.
	 *
	 * @param visitTipsCheckResponseBean the visit tips check response bean
	 */
	public void onEventMainThread(VisitTipsCheckResponseBean visitTipsCheckResponseBean) {
		if (visitTipsCheckResponseBean == null || visitTipsCheckResponseBean.requestParams
				.posterClass != getClass()) {
			return;
		}
		// The tips screen opens only for a successful reply whose cflag is false. Missing data, a
		// non-zero status or cflag true leave the screen unchanged.
		if(visitTipsCheckResponseBean.data == null || visitTipsCheckResponseBean.status != 0 || visitTipsCheckResponseBean.data.cflag){
			return;
		}
		Intent intent = new Intent(this, VisitTipsActivity.class);
		intent.putExtra("visit_id", visit_id);
		startActivity(intent);
	}
	
	/**
	 * On event main thread.
	 *
	 * @param loginResponseBean the login response bean
	 */
	public void onEventMainThread(LoginResponseBean loginResponseBean) {
		if (loginResponseBean == null || loginResponseBean.requestParams
				.posterClass != getClass()) {
			return;
		}
		if(loginResponseBean.status != 0){
			return;
		}
		// Runs only after the answers were accepted (status 0). It then asks the server whether
		// this visit is finished.
		mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_FINISH_URL + "?fmid=" + visit_id
				, FinishResponseBean.class, this, null);
	}
	
	/**
	 * On event main thread.
	 *
	 * @param finishResponseBean the finish response bean
	 */
	public void onEventMainThread(FinishResponseBean finishResponseBean) {
		if (finishResponseBean == null || finishResponseBean.requestParams
				.posterClass != getClass()) {
			return;
		}
		if(finishResponseBean.status != 0 || finishResponseBean.data == null){
			return;
		}
		// finishflag 1 fetches the evaluation result directly. Any other value asks for the
		// answer-count tip, which may let the user continue answering first.
		if (finishResponseBean.data.finishflag == 1) {
			mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_CEPING_RESULT_URL + "?fmid=" + visit_id
					, CepingResultResponseBean.class, this, null);
		}else{
			mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_ANSWER_COUNT_CHECK_TIP_URL + "?fmid=" + visit_id
					, VisitFinishTipCheckResponseBean.class, this, null);
		}
	}
	
	/**
	 * On event main thread.
	 *
	 * @param visitFinishTipCheckResponseBean the visit finish tip check response bean
	 */
	public void onEventMainThread(VisitFinishTipCheckResponseBean visitFinishTipCheckResponseBean) {
		if (visitFinishTipCheckResponseBean == null || visitFinishTipCheckResponseBean.requestParams
				.posterClass != getClass()) {
			return;
		}
		if(visitFinishTipCheckResponseBean.status != 0 || visitFinishTipCheckResponseBean.data == null){
			return;
		}
		// Only the statuses -200, -300 and -400 produce a dialog, and any other value does
		// nothing. The positive button fetches the result anyway, while the negative button just
		// closes the dialog and leaves the user on the questions.
		if (visitFinishTipCheckResponseBean.data.status == -200
				|| visitFinishTipCheckResponseBean.data.status == -300
				|| visitFinishTipCheckResponseBean.data.status == -400) {
			// Any exception while building or showing the dialog is printed and swallowed, leaving
			// the screen as it was.
			try {
				CustomDialog dialog = new CustomDialog(mContext);
				dialog.setTitle(visitFinishTipCheckResponseBean.data.tstitle);
				dialog.setMessage(visitFinishTipCheckResponseBean.data.tip);
				dialog.setPositiveButton(visitFinishTipCheckResponseBean.data.cptitle, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_CEPING_RESULT_URL + "?fmid=" + visit_id
								, CepingResultResponseBean.class, VisitDetailActivity.this, null);
						
					}
				});
				dialog.setNegativeButton(visitFinishTipCheckResponseBean.data.jxtitle, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * On event main thread.
	 *
	 * @param cepingResultResponseBean the ceping result response bean
	 */
	public void onEventMainThread(CepingResultResponseBean cepingResultResponseBean) {
		if (cepingResultResponseBean == null || cepingResultResponseBean.requestParams
				.posterClass != getClass()) {
			return;
		}
		if(cepingResultResponseBean.status != 0 || cepingResultResponseBean.data == null){
			return;
		}
		// The success toast shows whenever the reply has status 0 and non-null data. The result
		// page opens only if the data string is non-empty, and this screen closes in both cases.
		ToastFactory.showToast(VisitDetailActivity.this, "测评成功");
		if (!TextUtils.isEmpty(cepingResultResponseBean.data)) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", cepingResultResponseBean.data);
			intent.putExtra("title", "测评结果");
			startActivity(intent);
		}
		finish();
	}
	
	/**
	 * On event main thread.
	 *
	 * @param selectPicEvent the select pic event
	 */
	public void onEventMainThread(SelectPicEvent selectPicEvent) {
        // The dialog is created lazily with this activity as its click listener, so its buttons
        // reach onClick. Later events call show on the same instance.
        if (cameraDialog == null) {
			cameraDialog = new CameraDialog(this);
            cameraDialog.setPositiveButton("", this);
		} else {
			cameraDialog.show();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.rennevan.visit.interfaces.VisitCheckListener1#OnChecked(int, int, resultMap, boolean)
	 */
	@Override
	public void OnChecked(final int x_pos, final int y_pos,
				resultMap resultMap, boolean checked) {
		// x_pos selects the mode, and the roles of the arguments swap between modes. For 1
		// (multi-select), y_pos is the question id and resultMap.id the option. For 0
		// (single-select), resultMap.id is the question id and y_pos the option. Example: question
		// 7 holds options [21, 22]. Unchecking 21 removes index 0 from both parallel lists,
		// leaving [22], and unchecking 22 then drops the whole entry.
		switch (x_pos) {
		case 1:
			int qusIndex1 = QusidExistIndex(y_pos);
			if (!checked) {
				if (qusIndex1 != -1) {
					int optIndex1 = OptidExistIndex(mResultBean.result.get(qusIndex1).optid, resultMap.id);
					if (optIndex1 != -1) {
						// A question whose last option is unchecked is removed rather than kept
						// with an empty list. Every entry in mResultBean therefore holds at least
						// one option, which the single-select branch relies on.
						if (mResultBean.result.get(qusIndex1).optid.size() <= 1) {
							mResultBean.result.remove(qusIndex1);
						}else{
							// optid and optcontent are parallel lists, so the same index must be
							// removed from both.
							mResultBean.result.get(qusIndex1).optid.remove(optIndex1);
							mResultBean.result.get(qusIndex1).optcontent.remove(optIndex1);
						}
					}
				}
			}else{
				if (qusIndex1 == -1) {
					Result1 result1 = new Result1();
					result1.fmid = visit_id;
					result1.qusid = y_pos;
					result1.optid.add(resultMap.id);
					result1.optcontent.add(resultMap.content);
					result1.quscont = resultMap.quscont;
					mResultBean.result.add(result1);
				}else{
					int optIndex2 = OptidExistIndex(mResultBean.result.get(qusIndex1).optid, resultMap.id);
					if (optIndex2 == -1) {
						mResultBean.result.get(qusIndex1).optid.add(resultMap.id);
						mResultBean.result.get(qusIndex1).optcontent.add(resultMap.content);
					}else{
						// The id found equals the new id, so this only refreshes the stored option
						// text.
						mResultBean.result.get(qusIndex1).optid.set(optIndex2, resultMap.id);
						mResultBean.result.get(qusIndex1).optcontent.set(optIndex2, resultMap.content);
					}
				}
			}
			break;
			
		case 0:
			// A single-choice question keeps exactly one option at index 0, and a new pick
			// overwrites it. This is safe because every stored entry has at least one option.
			int qusIndex0 = QusidExistIndex(resultMap.id);
			if (qusIndex0 == -1) {// 不存在 添加
				Result1 result0 = new Result1();
				result0.fmid = visit_id;
				result0.qusid = resultMap.id;
				result0.optid.add(y_pos);
				result0.optcontent.add(resultMap.content);
				result0.quscont = resultMap.quscont;
				mResultBean.result.add(result0);
			}else{// 存在 覆盖
				mResultBean.result.get(qusIndex0).optid.set(0, y_pos);
				mResultBean.result.get(qusIndex0).optcontent.set(0, resultMap.content);
			}
			// Advances to the next page 500 ms after a single choice, except on the last page.
			// Example: with 5 questions, picks on pages 0 to 3 advance, but a pick on page 4 does
			// not. currentPage is read when the runnable fires, not when it is posted.
			if (currentPage < mData.data.size() - 1) {
				HandlerUtils.getMainThreadHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						viewPager.setCurrentItem(currentPage + 1, true);
					}
				}, 500);
			}
			break;

		default:
			break;
		}
		
	}

	/* (non-Javadoc)
	 * @see com.rennevan.visit.interfaces.VisitCheckListener1#OnChecked4SingleTime(int, int, java.lang.String)
	 */
	@Override
	public void OnChecked4SingleTime(int x_pos, int qusid, String mResultBeanText) {
		// Only x_pos 3 is handled. The answer is an upsert keyed by question id, so a second pick
		// on the same question replaces the text. Entries seeded by addQusidAnswer fill
		// signaltime, while this callback writes dsignaltime.
		if (x_pos == 3) {
			boolean isExist = false;
			for (ResultBean4SingleTime.ResultBean4SingleTimeIntern resultBean4SingleTimeIntern: mResultBean4SingleTime.result) {
				if (resultBean4SingleTimeIntern.qusid == qusid) {
					resultBean4SingleTimeIntern.dsignaltime = mResultBeanText;
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				ResultBean4SingleTime.ResultBean4SingleTimeIntern resultBean4SingleTimeIntern = mResultBean4SingleTime.new ResultBean4SingleTimeIntern();
				resultBean4SingleTimeIntern.qusid = qusid;
				resultBean4SingleTimeIntern.dsignaltime = mResultBeanText;
				mResultBean4SingleTime.result.add(resultBean4SingleTimeIntern);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.rennevan.visit.interfaces.VisitCheckListener1#OnChecked4MultiTime(int, int, long, long)
	 */
	@Override
	public void OnChecked4MultiTime(int x_pos, int qusid, long mstext,
			long metext) {
		// Only x_pos 4 is handled. It upserts the start and end times for the question, replacing
		// both values if the question already has an entry.
		if (x_pos == 4) {
			boolean isExist = false;
			for (ResultBean4MultiTime.ResultBean4MultiTimeIntern resultBean4MultiTimeIntern: mResultBean4MultiTime.result) {
				if (resultBean4MultiTimeIntern.qusid == qusid) {
					resultBean4MultiTimeIntern.multistime = mstext;
					resultBean4MultiTimeIntern.multietime = metext;
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				ResultBean4MultiTime.ResultBean4MultiTimeIntern resultBean4MultiTimeIntern = mResultBean4MultiTime.new ResultBean4MultiTimeIntern();
				resultBean4MultiTimeIntern.qusid = qusid;
				resultBean4MultiTimeIntern.multistime = mstext;
				resultBean4MultiTimeIntern.multietime = metext;
				mResultBean4MultiTime.result.add(resultBean4MultiTimeIntern);
			}
		}
	}

	/**
	 * Adds the qusid answer.
	 *
	 * @param visitDetailResponseBean the visit detail response bean
	 */
	private void addQusidAnswer(VisitDetailResponseBean visitDetailResponseBean) {
		// Seeds the answer beans from the server's saved state so a resubmission keeps earlier
		// answers. Choice questions (types 0 and 1) are added only if at least one option is
		// marked selected. Time questions (types 3 and 4) are always added, with whatever times
		// the server sent. Fill-in questions are not seeded here, since they are read from the
		// text boxes at submit.
		int length = visitDetailResponseBean.data.size();
		for (int i = 0; i < length; i++) {
			switch (visitDetailResponseBean.data.get(i).qustype) {
			case 1:
			case 0:
				// The check guarantees the new entry gets at least one selected option, keeping
				// the non-empty invariant that OnChecked's single-select overwrite at index 0
				// depends on.
				if (IsExistSelect(visitDetailResponseBean.data.get(i).options)) {
					int optionsLength = visitDetailResponseBean.data.get(i).options.size();
					Result1 result1 = new Result1();
					result1.fmid = visit_id;
					result1.qusid = visitDetailResponseBean.data.get(i).id;
					result1.quscont = visitDetailResponseBean.data.get(i).quscont;
					for (int j = 0; j < optionsLength; j++) {
						if (visitDetailResponseBean.data.get(i).options.get(j).selected == 1) {
							result1.optid.add(visitDetailResponseBean.data.get(i).options.get(j).id);
							result1.optcontent.add(visitDetailResponseBean.data.get(i).options.get(j).content);
						}
					}
					mResultBean.result.add(result1);
				}
				break;
	
			case 3:
				ResultBean4SingleTime.ResultBean4SingleTimeIntern resultBean4SingleTimeIntern = mResultBean4SingleTime.new ResultBean4SingleTimeIntern();
				resultBean4SingleTimeIntern.qusid = visitDetailResponseBean.data.get(i).id;
				resultBean4SingleTimeIntern.signaltime = visitDetailResponseBean.data.get(i).stime;
				mResultBean4SingleTime.result.add(resultBean4SingleTimeIntern);
				break;
				
			case 4:
				ResultBean4MultiTime.ResultBean4MultiTimeIntern resultBean4MultiTimeIntern = mResultBean4MultiTime.new ResultBean4MultiTimeIntern();
				resultBean4MultiTimeIntern.qusid = visitDetailResponseBean.data.get(i).id;
				resultBean4MultiTimeIntern.multistime = visitDetailResponseBean.data.get(i).mstime;
				resultBean4MultiTimeIntern.multietime = visitDetailResponseBean.data.get(i).metime;
				mResultBean4MultiTime.result.add(resultBean4MultiTimeIntern);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Checks if is exist select.
	 *
	 * @param answersBeans the answers beans
	 * @return true, if is exist select
	 */
	private boolean IsExistSelect(List<QusBean.Options> answersBeans) {
		// Stops at the first option with selected == 1. An empty list yields false.
		boolean isExist = false;
		for (QusBean.Options answersBean : answersBeans) {
			if (answersBean.selected == 1) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
	
	/**
	 * Optid exist index.
	 *
	 * @param optid the optid
	 * @param x_pos the x_pos
	 * @return the index, or -1 if not found
	 */
	private int OptidExistIndex(List<Integer> optid, int x_pos) {
		// A linear search that returns the first matching index, or -1. The Integer from the list
		// is unboxed before comparing with the int, so values compare numerically rather than by
		// identity.
		int index = -1;
		int length = optid.size();
		for (int i = 0; i < length; i++) {
			if (optid.get(i) == x_pos) {// 已选
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Qusid exist index.
	 *
	 * @param x_pos the x_pos
	 * @return the index, or -1 if not found
	 */
	private int QusidExistIndex(int x_pos) {
		// Returns the first entry for the question id, or -1. Callers add an entry only after a
		// -1, so each question appears at most once.
		int index = -1;
		int length = mResultBean.result.size();
		for (int i = 0; i < length; i++) {
			if (mResultBean.result.get(i).qusid == x_pos) {// 有回答
				index = i;
				break;
			}
		}
		return index;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Handles the camera dialog's buttons. Each one closes the dialog before starting a camera
		// or gallery request.
		switch (v.getId()) {
		case R.id.tv_cancel:
			cameraDialog.dismiss();
			break;
		case R.id.tv_camera:
			cameraDialog.dismiss();
			takingPicture();
			break;
		case R.id.tv_ablum:
			cameraDialog.dismiss();
            selectPhotoFromGallery();
			break;
		default:
			break;
		}
	}
	
	/**
     * Selects photo from gallery.
     */
    private void selectPhotoFromGallery() {
        // Opens a picker for any image type. The crop-style extras are hints a picker may ignore,
        // and onActivityResult reads only the returned URI.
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
     * take picture.
     */
    private void takingPicture() {
        // Without mounted external storage the capture is skipped and nothing tells the user.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File imageDirectory = new File(Constants.IMAGE_PATH);
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        // The counter gives each capture in this activity instance a new name: IMAGE_NAME1
        // followed by 0.jpg, then 1.jpg, and so on. It restarts at 0 with each new instance.
        String imageName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
        imageFile = new File(imageDirectory, imageName);
        Uri imageUri = Uri.fromFile(imageFile);
        final Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the photo to imageFile. The field is kept so
        // onActivityResult can find the file, since the result intent does not carry it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }
	
    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick or capture is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
			Thread.sleep(200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
        // The photo is attached to the question on the current page, so mData.data must already be
        // loaded.
        QusBean qusBean = mData.data.get(currentPage);
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PICTURE:
                AppUtil.handleTakePicture(imageFile.getPath());
                String filepath = imageFile.getPath();
                VisitPicUploadRequestBean picUploadRequestBean = new VisitPicUploadRequestBean();
                picUploadRequestBean.fmid = visit_id;
                picUploadRequestBean.qusid = qusBean.id;
                Gson gson = new Gson();
				VisitDetailUploadJson visitDetailUploadJson = new VisitDetailUploadJson();
				// The request carries the question's current image list, taken before this photo
				// is added, along with the new file. configOption.id carries the question id so
				// the upload reply can find the question even if the user has paged away.
				visitDetailUploadJson.realpath = qusBean.imgs;
				picUploadRequestBean.orealpaths = gson.toJson(visitDetailUploadJson);
                ConfigOption configOption = new ConfigOption();
                configOption.id = picUploadRequestBean.qusid;
                mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL,
                		picUploadRequestBean, new File(filepath), VisitDetailUploadResponseBean.class, this, configOption);
                break;
            case REQUEST_CODE_SELECT_PICTURE:
                // Returns quietly if there is no result intent, no URI, or no local path can be
                // resolved from it.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                
                String path = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                AppUtil.handleTakePicture(path);
                VisitPicUploadRequestBean picUploadRequestBean1 = new VisitPicUploadRequestBean();
                picUploadRequestBean1.fmid = visit_id;
                picUploadRequestBean1.qusid = qusBean.id;
                Gson gson1 = new Gson();
				VisitDetailUploadJson visitDetailUploadJson1 = new VisitDetailUploadJson();
				visitDetailUploadJson1.realpath = qusBean.imgs;
				picUploadRequestBean1.orealpaths = gson1.toJson(visitDetailUploadJson1);
                ConfigOption configOption1 = new ConfigOption();
                configOption1.id = picUploadRequestBean1.qusid;
                mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL,
                		picUploadRequestBean1, new File(path), VisitDetailUploadResponseBean.class, this, configOption1);
                break;
                
        }
    }
    
    /**
     * On event main thread.
     *
     * @param bean the bean
     */
    public void onEventMainThread(VisitDetailUploadResponseBean bean) {
		// On a non-zero status the server's message is shown. On success the first returned path
		// is broadcast to the factory currently registered, then added to the matching question's
		// list. The question is found by configOption.id, falling back to the current page.
		if (null != bean && bean.requestParams.posterClass == getClass()) {
			if (bean.status != 0) {
				ToastFactory.showToast(this, bean.statusText);
			} else {
				if (!bean.data.imgs.isEmpty()) {
					AddVisitDetailPicEvent addVisitDetailPicEvent = new AddVisitDetailPicEvent();
					if (bean.requestParams.configOption != null) {
						addVisitDetailPicEvent.qusid = bean.requestParams.configOption.id;
					}
					addVisitDetailPicEvent.realpath = bean.data.imgs.get(0);
					EventBus.getDefault().post(addVisitDetailPicEvent);
					QusBean qusBean = mData.data.get(currentPage);
					if (bean.requestParams.configOption != null) {
						for (QusBean q : mData.data) {
							if (q.id == bean.requestParams.configOption.id) {
								qusBean = q;
								break;
							}
						}
					}
					// The contains check keeps a path from being added twice if the same reply is
					// handled again.
					if (!qusBean.imgs.contains(addVisitDetailPicEvent.realpath)) {
						qusBean.imgs.add(addVisitDetailPicEvent.realpath);
					}
				}
			}
		}
	}
    
    @Override
    protected void onDestroy() {
    	// Unregisters whichever factory currently receives events, so EventBus does not keep
    	// delivering to pages of a destroyed screen.
    	for (int i = 0; i < pageViewFactoryList.size(); ++i) {
			PageViewFactory1 pageViewFactory1 = pageViewFactoryList.get(i);
			if (EventBus.getDefault().isRegistered(pageViewFactory1)) {
					EventBus.getDefault().unregister(pageViewFactory1);
			}
		}
    	super.onDestroy();
    }
    
    /**
     * On event main thread.
     *
     * @param deletePicEvent the delete pic event
     */
    public void onEventMainThread(DeletePicEvent deletePicEvent) {
		// Builds the current question's image list minus the deleted path and sends it with no
		// file attached. qusBean.imgs itself is not changed here, and the path is remembered for
		// the response handler.
		QusBean qusBean = mData.data.get(currentPage);
		List<String> tmpStrings = new ArrayList<String>();
		for (String tmp : qusBean.imgs) {
			if (!tmp.equals(deletePicEvent.realPath)) {
				tmpStrings.add(tmp);
			}
		}
		VisitPicUploadRequestBean picUploadRequestBean = new VisitPicUploadRequestBean();
        picUploadRequestBean.fmid = visit_id;
        picUploadRequestBean.qusid = qusBean.id;
        Gson gson = new Gson();
		VisitDetailUploadJson visitDetailUploadJson = new VisitDetailUploadJson();
		visitDetailUploadJson.realpath = tmpStrings;
		picUploadRequestBean.orealpaths = gson.toJson(visitDetailUploadJson);
        mHttpExecutor.executeUploadRequest(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL, picUploadRequestBean, (File) null, NewBaseResponseBean.class, this, (ConfigOption) null);
        mDeletedRealpath = deletePicEvent.realPath;
    }
    
    /**
     * On event main thread.
     *
     * @param upLoadtmpResponseBean the up load tmp response bean
     */
    public void onEventMainThread(final NewBaseResponseBean upLoadtmpResponseBean) {
        // Other requests may also reply with NewBaseResponseBean, so this handler also checks that
        // the reply belongs to the image URL. On success the current page's factory removes the
        // remembered path from its grid. Only the most recent deletion is remembered.
        if (upLoadtmpResponseBean == null || upLoadtmpResponseBean.requestParams.posterClass != this.getClass()) {
            return;
        } else if (!upLoadtmpResponseBean.requestParams.url.equals(APIProtocol.FLLOW_ME_ANSWER_IMGS_URL)) {
            return;
        } else if (upLoadtmpResponseBean.status != 0) {
        	ToastFactory.showToast(this, upLoadtmpResponseBean.statusText);
        } else {
        	DeletePicEvent deletePicEvent = new DeletePicEvent();
        	deletePicEvent.realPath = mDeletedRealpath;
        	pageViewFactoryList.get(currentPage).adjustGridView(deletePicEvent);
        }
    }
    
    /**
     * On event main thread.
     *
     * @param liangbiaoCreateResponseBean the liangbiao create response bean
     */
    public void onEventMainThread(LiangbiaoCreateResponseBean liangbiaoCreateResponseBean) {
    	// On success the reply's data is the new visit's id, which replaces visit_id before the
    	// questions are loaded. A failed create returns early and nothing loads.
    	if (liangbiaoCreateResponseBean == null || liangbiaoCreateResponseBean.requestParams.posterClass != this.getClass()) {
            return;
        } else if (liangbiaoCreateResponseBean.status != 0) {
        	return;
        } else {
        	visit_id = liangbiaoCreateResponseBean.data;
        	doGetQusList();
        }
    }
    
}
