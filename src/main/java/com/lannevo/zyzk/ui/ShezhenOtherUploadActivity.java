/*
 * Loads the question list for the current `mduuid`, builds one `ViewPager` page per question
 * through `PageViewFactory1`, and collects the answers in four result holders. Choice and time
 * answers arrive through the `VisitCheckListener1` callbacks, while fill-in answers are read from
 * each page's `EditText` at submit time. Server replies come back as EventBus events: the question
 * list builds the pages and seeds answers from options already selected on the server. The submit
 * reply triggers a second GET, and success on that GET posts `EndRegistrationEvent`, which closes
 * the screen. Only the factory of the page on screen stays registered on EventBus.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.adapters.VisitPageAdapter;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.bean.Result1;
import com.rennevan.visit.bean.Result4RegistrationAnswer;
import com.rennevan.visit.bean.ResultBean1;
import com.rennevan.visit.bean.ResultBean4MultiTime;
import com.rennevan.visit.bean.ResultBean4RegistrationAnswer;
import com.rennevan.visit.bean.ResultBean4SingleTime;
import com.rennevan.visit.bean.ResultBean4Tk;
import com.rennevan.visit.bean.resultMap;
import com.rennevan.visit.eventbus.AddVisitDetailPicEvent;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.ShezhenOtherAnswerRequestBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailUploadResponseBean;
import com.rennevan.visit.interfaces.VisitCheckListener1;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.HandlerUtils;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.PageViewFactory1;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊四-其它体征-其它信息
 */
public class ShezhenOtherUploadActivity extends ShezhenBaseActivity implements VisitCheckListener1 {
	
	/**
	 * Replaced by each question-list response; the index of `data` matches both the page index and
	 * the index in `pageViewFactoryList`.
	 */
	VisitDetailResponseBean mData = new VisitDetailResponseBean();
	/**
	 * Set by the page listener; read by the auto-advance and by the picture-upload handler to find
	 * the current question.
	 */
	public int currentPage;
	/**
	 * Copied into the `fmid` of every answer entry and of the submit request.
	 */
	private int visit_id = -1;

	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private Button btn_next, btn_previous;
	/**
	 * Single- and multi-choice answers, one `Result1` per question; its `optid` and `optcontent`
	 * lists are kept parallel, at the same length and order.
	 */
	private ResultBean1 mResultBean = new ResultBean1();
	private ResultBean4SingleTime mResultBean4SingleTime = new ResultBean4SingleTime();
	private ResultBean4MultiTime mResultBean4MultiTime = new ResultBean4MultiTime();
	private ResultBean4Tk mResultBean4Tk = new ResultBean4Tk();

	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	
	private CameraDialog cameraDialog;
	private int PicNum;
	/**
	 * Parallel to `pageViews`; used to move EventBus registration between pages and to read
	 * fill-in answers on submit.
	 */
	List<PageViewFactory1> pageViewFactoryList = new ArrayList<PageViewFactory1>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shezhen_other_upload, "问诊");
		initViews();
		// Runs after `initViews` because the response handler uses `viewPager`.
		doGetQusList();
	}

	private void initViews() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("4/4");

		viewPager = (ViewPager) findViewById(R.id.visit_pages);
		pageViews = new ArrayList<View>();

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submits every answer at once; it does not page forward.
				doAnswer();
			}
		});
		btn_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Creates one page per question; page `i` is numbered `i+1` of `len`, so the third of five
	 * questions shows as 3 of 5.
	 */
	private void refreshView() {
		if (mData.data != null) {
			int len = mData.data.size();
			for (int i = 0; i < len; i++) {
				PageViewFactory1 pageViewFactory_i = new PageViewFactory1(mContext, mData.data.get(i), (i + 1), len, this);
				pageViews.add(pageViewFactory_i.getView());
				pageViewFactoryList.add(pageViewFactory_i);

				// The first page is registered here because `onPageSelected` is not called for the
				// page shown initially.
				if (i == 0)
					EventBus.getDefault().register(pageViewFactory_i);
			}
		}
		// Setting the limit to the page count keeps every page attached, not only the neighbours
		// of the current one.
		viewPager.setOffscreenPageLimit(pageViews.size());
		viewPager.setAdapter(new VisitPageAdapter(pageViews));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int arg0) {
				currentPage = arg0;
				// Unregisters every factory and then registers only the selected one. For example,
				// going from page 0 to page 2 leaves only factory 2 receiving events. The
				// `isRegistered` check skips factories that are not registered.
				for (int i = 0; i < pageViewFactoryList.size(); i++) {
					PageViewFactory1 pvf = pageViewFactoryList.get(i);
					
					if (EventBus.getDefault().isRegistered(pvf))
						EventBus.getDefault().unregister(pvf);
					
					// 只有当前页接收事件
					if (i == arg0) 			
						EventBus.getDefault().register(pvf);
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
	 * 获取相关问题和选项
	 */
	private void doGetQusList() {
		// The reply is delivered as a `VisitDetailResponseBean` event with this class as poster.
		mHttpExecutor.executeGetRequest(APIProtocol.SHEZHEN_QUS_GET_URL+"?mduuid=" +uuid,VisitDetailResponseBean.class, this, null);
	}

	private void doAnswer() {
		if (mResultBean.result.isEmpty() && mResultBean4SingleTime.result.isEmpty() && mResultBean4MultiTime.result.isEmpty()) {
		}
		// Only `qusid`, `optid` and `fmid` are copied into the submitted answer; `optcontent` and
		// `quscont` stay local.
		ResultBean4RegistrationAnswer mAnswerResultBean = new ResultBean4RegistrationAnswer();
		for (int i = 0; i < mResultBean.result.size(); i++) {
			Result4RegistrationAnswer mResult4GoodDeskAnswer = new Result4RegistrationAnswer();
			mResult4GoodDeskAnswer.qusid = mResultBean.result.get(i).qusid;
			mResult4GoodDeskAnswer.optid = mResultBean.result.get(i).optid;
			mResult4GoodDeskAnswer.fmid = visit_id;
			mAnswerResultBean.result.add(mResult4GoodDeskAnswer);
		}
		// Cleared before rebuilding because submit can run many times; without the clear, each
		// press would add the fill-in answers again.
		mResultBean4Tk.result.clear();

		for (PageViewFactory1 pvf : pageViewFactoryList) {
			// Questions of type 5 are read straight from their page's `EditText` rather than
			// collected through callbacks.
			if (pvf.getQusBean().qustype == 5) {
				ResultBean4Tk.ResultBean4TkIntern mResultBean4TkIntern = mResultBean4Tk.new ResultBean4TkIntern();
				mResultBean4TkIntern.qusid = pvf.getQusBean().id;
				mResultBean4TkIntern.tk = ((EditText) pvf.getViewWithoutInit().findViewById(R.id.tk_answer_et)).getText().toString();
				mResultBean4Tk.result.add(mResultBean4TkIntern);
			}
		}

		Gson gson = new Gson();
		String answer = gson.toJson(mAnswerResultBean);
		String signaltanswer = gson.toJson(mResultBean4SingleTime);
		String multitanswer = gson.toJson(mResultBean4MultiTime);
		String tkanswer = gson.toJson(mResultBean4Tk);

		ShezhenOtherAnswerRequestBean mShezhenOtherAnswerRequestBean = new ShezhenOtherAnswerRequestBean();
		mShezhenOtherAnswerRequestBean.fmid = visit_id;
		// `Base64.DEFAULT` wraps the output with line breaks, and `getBytes()` uses the platform
		// default charset.
		mShezhenOtherAnswerRequestBean.answer = Base64.encodeToString(answer.getBytes(), Base64.DEFAULT);
		mShezhenOtherAnswerRequestBean.signaltanswer = Base64.encodeToString(signaltanswer.getBytes(), Base64.DEFAULT);
		mShezhenOtherAnswerRequestBean.multitanswer = Base64.encodeToString(multitanswer.getBytes(), Base64.DEFAULT);
		mShezhenOtherAnswerRequestBean.tkanswer = Base64.encodeToString(tkanswer.getBytes(), Base64.DEFAULT);
		mShezhenOtherAnswerRequestBean.mduuid=uuid;
		// The reply is decoded as `LoginResponseBean`, so it reaches the handler below that checks
		// `status`.
		mHttpExecutor.executePostRequest(APIProtocol.SHEZHEN_ANSWER_SAVE_URL, mShezhenOtherAnswerRequestBean, LoginResponseBean.class, this, null);
	}

	/* EventBus处理部分 -- start */
	public void onEventMainThread(VisitDetailResponseBean responseBean) {
		// Events are broadcast to every subscriber, so replies to requests made by other classes
		// are ignored.
		if (responseBean == null || responseBean.requestParams.posterClass != getClass())
			return;

		mData = responseBean;
		refreshView();
		// Runs after `refreshView`, so the pages exist before the holders are seeded from the
		// server's selections.
		addQusidAnswer(responseBean);
	}

	public void onEventMainThread(LoginResponseBean responseBean) {
		if (responseBean == null || responseBean.requestParams.posterClass != getClass())
			return;
		
		// Only status 0 starts the follow-up GET; any other status ends the flow here with no
		// message.
		if (responseBean.status==0) {
			mHttpExecutor.executeGetRequest(APIProtocol.SHEZHEN_RESULT_AI_JIEXI_URL+"?mduuid=" +uuid,NewBaseResponseBean.class, this, null);
		} 
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (responseBean == null || responseBean.requestParams.posterClass != getClass())
			return;

		if (responseBean.status != 0) {
			ToastFactory.showToast(this, responseBean.statusText);
		} else {
			 // Uses `startsWith` because the request URL carries the `?mduuid=` query.
			 if (responseBean.requestParams.url.startsWith(APIProtocol.SHEZHEN_RESULT_AI_JIEXI_URL)) {
			     ToastFactory.showToast(getApplicationContext(), "提交成功");
			     EventBus.getDefault().post(new EndRegistrationEvent());
			 }
		}
	}

	// ====================回调监听实现==================//
	@Override
	public void OnChecked(int type, int qusid, resultMap mapResult, boolean is_checked) {
		// Type 0 is a single choice. Here the `qusid` parameter carries the option id and
		// `mapResult.id` carries the question id; type 1 uses them the other way round.
		if (type == 0) {
			int qus_tag_index = QusidExistIndex(mapResult.id);
			if (qus_tag_index == -1) {
				Result1 mResult = new Result1();
				mResult.fmid = visit_id;
				mResult.qusid = mapResult.id;
				mResult.optid.add(qusid);
				mResult.optcontent.add(mapResult.content);
				mResult.quscont = mapResult.quscont;
				mResultBean.result.add(mResult);
			} else {
				//单选时，每次都是覆盖式，设置最新的optid
				mResultBean.result.get(qus_tag_index).optid.set(0,qusid);
				mResultBean.result.get(qus_tag_index).optcontent.set(0,mapResult.content);
			}
			
			// Advances after 500 ms unless this is the last page. With 3 questions on page 2, `2 <
			// 2` fails and the pager stays. The runnable reads `currentPage` when it runs, not
			// when it is posted.
			if (currentPage < mData.data.size()-1) // 不是最后一页，才自动换下一页
				HandlerUtils.getMainThreadHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						viewPager.setCurrentItem(currentPage + 1, true);
					}
				}, 500);
		} else if (type == 1) {
			// Type 1 is a multi-choice; unchecking removes that option and checking adds it.
			int qus_tag_index = QusidExistIndex(qusid);
			if (!is_checked) {
				if (qus_tag_index == -1)
					return;

				int opt_tag_index = OptidExistIndex(mResultBean.result.get(qus_tag_index).optid, mapResult.id);
				if (opt_tag_index == -1) {
					return;
				} else {
					// Unchecking the only remaining option drops the whole question entry, so no
					// entry with an empty `optid` is submitted.
					if (mResultBean.result.get(qus_tag_index).optid.size() <= 1) // 只有一项了，全部清空
					{
						mResultBean.result.remove(qus_tag_index);
					} else {
						// `opt_tag_index` is an `int`, so `remove` deletes by position rather than
						// by value. Both lists lose the same index and stay parallel.
						mResultBean.result.get(qus_tag_index).optid.remove(opt_tag_index);
						mResultBean.result.get(qus_tag_index).optcontent.remove(opt_tag_index);
					}
				}
			} else {
				if (qus_tag_index == -1) {
					Result1 mResult = new Result1();
					mResult.fmid = visit_id;
					mResult.qusid = qusid;
					mResult.optid.add(mapResult.id);
					mResult.optcontent.add(mapResult.content);
					mResult.quscont = mapResult.quscont;
					mResultBean.result.add(mResult);
				} else {
					int opt_tag_index = OptidExistIndex(mResultBean.result.get(qus_tag_index).optid, mapResult.id);
					if (opt_tag_index == -1) {
						mResultBean.result.get(qus_tag_index).optid.add(mapResult.id);
						mResultBean.result.get(qus_tag_index).optcontent.add(mapResult.content);
					} else {
						// The option is already present, so only its content is refreshed.
						mResultBean.result.get(qus_tag_index).optid.set(opt_tag_index, mapResult.id);
						mResultBean.result.get(qus_tag_index).optcontent.set(opt_tag_index, mapResult.content);
					}
				}
			}
		}
	}

	@Override
	public void OnChecked4SingleTime(int type, int qusid, String time) {
		// Updates the time of an existing entry for this question, or else appends a new entry.
		if (type == 3) {
			List<ResultBean4SingleTime.ResultBean4SingleTimeIntern> listApart = mResultBean4SingleTime.result;
			for (ResultBean4SingleTime.ResultBean4SingleTimeIntern temp : listApart) {
				if (temp.qusid == qusid) {
					temp.dsignaltime = time;
					return;
				}
			}
			ResultBean4SingleTime.ResultBean4SingleTimeIntern mResultBean4SingleTimeIntern = mResultBean4SingleTime.new ResultBean4SingleTimeIntern();
			mResultBean4SingleTimeIntern.qusid = qusid;
			mResultBean4SingleTimeIntern.dsignaltime = time;
			listApart.add(mResultBean4SingleTimeIntern);
		}
	}

	@Override
	public void OnChecked4MultiTime(int type, int qusid, long startTime, long endTime) {
		// Same update-or-append as the single-time case, with both start and end replaced
		// together.
		if (type == 4) {
			List<ResultBean4MultiTime.ResultBean4MultiTimeIntern> listApart = mResultBean4MultiTime.result;
			for (ResultBean4MultiTime.ResultBean4MultiTimeIntern temp : listApart) {
				if (temp.qusid == qusid) {
					temp.multistime = startTime;
					temp.multietime = endTime;
					return;
				}
			}
			ResultBean4MultiTime.ResultBean4MultiTimeIntern mResultBean4MultiTimeIntern = mResultBean4MultiTime.new ResultBean4MultiTimeIntern();
			mResultBean4MultiTimeIntern.qusid = qusid;
			mResultBean4MultiTimeIntern.multistime = startTime;
			mResultBean4MultiTimeIntern.multietime = endTime;
			listApart.add(mResultBean4MultiTimeIntern);
		}
	}

	// ====================回调监听实现结束==================//

	private void addQusidAnswer(VisitDetailResponseBean mData) {
		// Seeds the holders from the server's saved state, so earlier answers are resubmitted even
		// if the user changes nothing.
		if (mData.data == null)
			return;
		int len = mData.data.size();
		for (int i = 0; i < len; i++) {
			int qustype = mData.data.get(i).qustype;
			if (qustype == 0 || qustype == 1) {//0表示单选，1表示多选
				// Choice questions with nothing selected add no entry, so no empty `Result1` is
				// created for them.
				if (!IsExistSelect(mData.data.get(i).options)) {
					continue;
				}
				int len_option_size = mData.data.get(i).options.size();
				Result1 mResult = new Result1();
				mResult.fmid = visit_id;
				mResult.qusid = mData.data.get(i).id;
				mResult.quscont = mData.data.get(i).quscont;
				for (int j = 0; j < len_option_size; j++) {
					if (mData.data.get(i).options.get(j).selected == 1) {
						mResult.optid.add(mData.data.get(i).options.get(j).id);
						mResult.optcontent.add(mData.data.get(i).options.get(j).content);
					}
				}
				mResultBean.result.add(mResult);
			}else if(qustype ==3){//单时问题

						ResultBean4SingleTime.ResultBean4SingleTimeIntern mResultBean4SingleTimeIntern = mResultBean4SingleTime.new ResultBean4SingleTimeIntern();
						mResultBean4SingleTimeIntern.qusid = mData.data.get(i).id;
						// Seeded entries set `signaltime` from `stime`, while the callback above
						// writes `dsignaltime`.
						mResultBean4SingleTimeIntern.signaltime = mData.data.get(i).stime;
						mResultBean4SingleTime.result.add(mResultBean4SingleTimeIntern);
			}else if(qustype ==4){//多时问题
				ResultBean4MultiTime.ResultBean4MultiTimeIntern mResultBean4MultiTimeIntern = mResultBean4MultiTime.new ResultBean4MultiTimeIntern();
				mResultBean4MultiTimeIntern.qusid = mData.data.get(i).id;
				mResultBean4MultiTimeIntern.multistime = mData.data.get(i).mstime;
				mResultBean4MultiTimeIntern.multietime = mData.data.get(i).metime;
				mResultBean4MultiTime.result.add(mResultBean4MultiTimeIntern);
			}
		}
	}

	/**
	 * Returns `true` at the first option with `selected == 1`; an empty list gives `false`.
	 */
	private boolean IsExistSelect(List<QusBean.Options> optionslist) {
		for (QusBean.Options op : optionslist) {
			if (op.selected == 1)
				return true;
		}
		return false;
	}

	private int OptidExistIndex(List<Integer> list, int mid) {
		int len = list.size();
		for (int i = 0; i < len; i++) {
			// The `Integer` is unboxed against the `int`, so values are compared, not references.
			if (list.get(i) == mid)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the first entry whose `qusid` matches, or -1 if none does.
	 */
	private int QusidExistIndex(int qusid) {
		int len = mResultBean.result.size();
		for (int i = 0; i < len; i++) {
			if (mResultBean.result.get(i).qusid == qusid)
				return i;
		}
		return -1;
	}

	public void onEventMainThread(VisitDetailUploadResponseBean responseBean) {
		if (responseBean == null || responseBean.requestParams.posterClass != getClass())
			return;

		if (responseBean.status != 0) {
			ToastFactory.showToast(this, responseBean.statusText);
			return;
		}
		// Only the first returned image path is used.
		if (!responseBean.data.imgs.isEmpty()) {
			AddVisitDetailPicEvent mpvd = new AddVisitDetailPicEvent();
			if (responseBean.requestParams.configOption != null) 
				mpvd.qusid = responseBean.requestParams.configOption.id;
			mpvd.realpath = responseBean.data.imgs.get(0);

			// Reaches the page factory currently registered, which is the page on screen.
			EventBus.getDefault().post(mpvd);

			//上传成功的图片放到bean中展示
			QusBean qb = mData.data.get(currentPage);
			// The check keeps a repeated delivery from adding the same path twice.
			if (!qb.imgs.contains(mpvd.realpath)) {
				qb.imgs.add(mpvd.realpath);
			}
		}
	}

	public void onEventMainThread(EndRegistrationEvent event){
		finish();
	}

	/* EventBus处理部分 -- end */

	@Override
	protected void onDestroy() {
		// Unregisters every page factory so EventBus stops delivering to them once the screen is
		// gone.
		for (int i = 0; i < pageViewFactoryList.size(); i++) {
			PageViewFactory1 pvf = pageViewFactoryList.get(i);
			
			if (EventBus.getDefault().isRegistered(pvf))
				EventBus.getDefault().unregister(pvf);
		}

		super.onDestroy();
	}

}
