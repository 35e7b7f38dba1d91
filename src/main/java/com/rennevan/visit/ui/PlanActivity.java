/*
 * Shows one visit's treatment plan, keyed by the "mdetailid" intent extra, and lets an allowed
 * doctor edit and submit it. onCreate requests the plan, and the PlanResponseBean event passes it
 * to setData. setData fills the views, decides who may edit from user type, assistant flag and
 * docuid, and copies the prescription into the application-wide yfSubmitList, which resetYFView
 * draws. Each picker field first fires a GET; the matching response event then opens a list dialog
 * or JkSelectActivity, and the choice is stored in the m* fields or jkSubmitList. Submitting packs
 * these into a Base64 JSON plan and posts it to one of two save URLs, chosen by whether oid is
 * set.
 */
package com.rennevan.visit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.JkSelectEvent;
import com.rennevan.visit.eventbus.RefreshCaseEvent;
import com.rennevan.visit.eventbus.TfFinishEvent;
import com.rennevan.visit.http.requestBean.PlanSubmitRequestBean;
import com.rennevan.visit.http.requestBean.YfSubmitInternalBean;
import com.rennevan.visit.http.responseBean.FyjkListResponseBean;
import com.rennevan.visit.http.responseBean.FyjkListResponseBean.FyjkListInternalResponseBean;
import com.rennevan.visit.http.responseBean.FyjsListResponseBean;
import com.rennevan.visit.http.responseBean.FyjsListResponseBean.FyjsListInternalResponseBean;
import com.rennevan.visit.http.responseBean.FysjListResponseBean;
import com.rennevan.visit.http.responseBean.FysjListResponseBean.FysjListInternalResponseBean;
import com.rennevan.visit.http.responseBean.FysmListResponseBean;
import com.rennevan.visit.http.responseBean.FysmListResponseBean.FysmListInternalResponseBean;
import com.rennevan.visit.http.responseBean.HistoryListResponseBean;
import com.rennevan.visit.http.responseBean.HistoryPlanResponseBean;
import com.rennevan.visit.http.responseBean.JkSubmitBean;
import com.rennevan.visit.http.responseBean.PlanResponseBean;
import com.rennevan.visit.http.responseBean.PlanResponseBean.Fyjk;
import com.rennevan.visit.http.responseBean.PlanResponseBean.PlanInternalResponseBean;
import com.rennevan.visit.http.responseBean.PlanResponseBean.YFImgs;
import com.rennevan.visit.http.responseBean.PlanResponseBean.Yfs;
import com.rennevan.visit.http.responseBean.PlanSubmitBean;
import com.rennevan.visit.http.responseBean.PlanSubmitResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 就诊方案 主页面
 * 
 * 
 */
public class PlanActivity extends BaseActivity {
	private TextView patient_info_tv;
	private TextView js_tv, fysm_tv, fysj_tv, jk_tv, history_tv;
	private LabelsView yfTv, yf_tv;
	private EditText jysm_et, bcsm_et;
	private Button submit_bt;
	private ImageView yfIv, sheIv;
	private TextView sheTv, zsTv, maiTv, xbsTv, kxzTv;

	private ArrayList<String> sheimgs;// 舌上传的图片真实连接
	private ArrayList<String> yfimgs;

	/**
	 * Visit id from the intent, 0 if absent; it keys the plan and history requests, the
	 * prescription editor and the submitted request.
	 */
	private int mdetailid;; // 就诊编号

	/**
	 * Doctor uid from the intent; an assistant user may edit only when their own uid equals this
	 * value.
	 */
	private String docuid;

	/**
	 * Current dose count and the timing and instruction keys and names. They start at 0 or null,
	 * are set by setData from the server or by the picker dialogs, and are read only when
	 * submitting.
	 */
	private int mJsNumber;
	private String mSjKey;
	private String mSmKey;
	private String mSjName;
	private String mSmName;

	/**
	 * Finish flag copied from the loaded plan; 1 locks the page, and the empty-prescription click
	 * opens the editor only while this is 0.
	 */
	private int mFinish;

	private boolean isFromPatient = false;

	/**
	 * When non-empty, submission goes to the PT save URL and carries this value in the request.
	 */
	private String oid;

	/**
	 * Base-prescription image paths collected from result.yfimgs; they are passed to DfActivity
	 * and YfEditActivity, and when empty the title button only shows a toast.
	 */
	private ArrayList<String> existRealPaths = new ArrayList<String>();

	/**
	 * Last restriction options returned by the server; JkSelectEvent matches the chosen names
	 * against it to recover each key.
	 */
	private List<FyjkListResponseBean.FyjkListInternalResponseBean> mJkList = new ArrayList<FyjkListResponseBean.FyjkListInternalResponseBean>();

	/**
	 * Restrictions sent on submit, as key and name pairs; setData and JkSelectEvent rebuild it.
	 */
	private List<JkSubmitBean> jkSubmitList = new ArrayList<JkSubmitBean>();

	private TextView tlfa_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_plan, "方案明细");
		// The lists are created and the views bound before the request goes out, so the response
		// handlers always find them ready.
		sheimgs = new ArrayList<String>();
		yfimgs = new ArrayList<String>();
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		oid = getIntent().getStringExtra("oid");
		docuid = getIntent().getStringExtra("docuid");
		initViews();
		// 获取方案详情
		mHttpExecutor.executeGetRequest(APIProtocol.RESULT_PLAN_GET_URL
				+ "?mdetailid=" + mdetailid, PlanResponseBean.class, this, null);

	}

	/**
	 * Draws the shared yfSubmitList as labels of the form name, space, gram and unit, for example
	 * "X 10g". When the list is empty it shows a placeholder instead, whose text and click depend
	 * on who the user is.
	 */
	private void resetYFView() {
		List<String> yfnames = new ArrayList<String>();
		for (YfSubmitInternalBean yfinfo : ((VisitApp) getApplication()).yfSubmitList) {
			yfnames.add(yfinfo.yfname + " " + yfinfo.yfgram + yfinfo.yfunit);
		}
		// 如果 处方列表 为空
		if (((VisitApp) getApplication()).yfSubmitList.size() == 0) {
			// 显示 处方为空 提示
			((TextView) findViewById(R.id.yf_desc_none))
					.setVisibility(View.VISIBLE);
			yf_tv.removeAllViews();
			// 未填写处方时，如果当前用户是医生（或代诊医生本人）
			if (("doc".equals(VisitApp.getUserInfo().getType()) && !VisitApp
					.getUserInfo().isAssisflag())
					|| (VisitApp.getUserInfo().isAssisflag() && VisitApp
							.getUserInfo().getUid().equals(docuid))) {
				((TextView) findViewById(R.id.yf_desc_none)).setText("还未开方，请填写处方");
				// mFinish is checked when clicked, not when bound, so this listener does nothing
				// once the plan is finished.
				findViewById(R.id.yf_content_ll).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 点击填写处方
								if (mFinish == 0) {
									// 跳转到添加处方
									Intent intent = new Intent(PlanActivity.this, YfEditActivity.class);
									intent.putExtra("mdetailid", mdetailid);
									intent.putStringArrayListExtra("realpaths",existRealPaths);
									intent.putExtra("from_patient",false);
									startActivity(intent);
								}
							}
						});
			} else {
				// 其他用户只显示未填写
				((TextView) findViewById(R.id.yf_desc_none)).setText("处方未填写");
			}
		} else {
			// 如果 处方列表 不为空 
			((TextView) findViewById(R.id.yf_desc_none)).setVisibility(View.GONE);
			// 重新设置 处方列表 （先置空，再添加）
			yf_tv.removeAllViews();
			yf_tv.setContent(yfnames);
			// Unlike the empty case, this checks mFinish at bind time and excludes every
			// assistant, so an assistant can add a first prescription but cannot open an existing
			// one from here.
			if ("doc".equals(VisitApp.getUserInfo().getType()) && mFinish==0 && !VisitApp.getUserInfo().isAssisflag()) {
				findViewById(R.id.yf_content_ll).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 跳转到添加处方
								Intent intent = new Intent(PlanActivity.this, YfEditActivity.class);
								intent.putExtra("mdetailid", mdetailid);
								intent.putStringArrayListExtra("realpaths",existRealPaths);
								intent.putExtra("from_patient",false);
								startActivity(intent);
							}
						});

			}
		}
	}

	// 初始化数据
	private void setData(PlanInternalResponseBean result) {
		// A null plan leaves the page untouched.
		if (result == null) {
			return;
		}
		// The title button "底方" opens the base-prescription images collected further down in this
		// method.
		title_right_tv.setVisibility(View.VISIBLE);
		mFinish = result.finish;
		title_right_tv.setText("底方");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果没有底方
				if (existRealPaths.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(),
							"没有底方");
					return;
				} 
				Intent intent = new Intent(PlanActivity.this, DfActivity.class);
				intent.putStringArrayListExtra("realpaths", existRealPaths);
				startActivity(intent);
			}
		});
		// 按钮 
		if (result.finish != 1) {
			if (("doc".equals(VisitApp.getUserInfo().getType()) && !VisitApp
					.getUserInfo().isAssisflag())
					|| (VisitApp.getUserInfo().isAssisflag() && VisitApp
							.getUserInfo().getUid().equals(docuid))) {

				// Its HistoryListResponseBean reply decides whether the history entry is shown.
				mHttpExecutor.executeGetRequest(
						// 历史编号
						APIProtocol.RESULT_PLAN_HIS_NUMBER_URL
								+ "?mdetailid="
								+ mdetailid
								+ "&docuid="
								+ VisitApp.getUserInfo()
											.getUid(),	HistoryListResponseBean.class, this, null);

				submit_bt.setVisibility(View.VISIBLE);
				submit_bt.setText("提交");
				submit_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showSaveConfirmDialog();
					}
				});
			} else {
				submit_bt.setVisibility(View.GONE);
			}
		}

		if (result.yfimgs != null && !result.yfimgs.isEmpty()) {
			for (YFImgs yfimg : result.yfimgs) {
				existRealPaths.add(yfimg.realpath);
			}
		}

		// Editing needs an unfinished plan, a non-patient user, and no assistant working for
		// another doctor. Even then, only the "doc" type enables the fields; other types keep the
		// layout defaults.
		if (result.finish != 1 && !"pat".equals(VisitApp.getUserInfo().getType())
				&& !(VisitApp.getUserInfo().isAssisflag() && !VisitApp.getUserInfo().getUid().equals(docuid))) {
			if ("doc".equals(VisitApp.getUserInfo().getType())) {
				jysm_et.setEnabled(true);
				js_tv.setClickable(true);
				bcsm_et.setEnabled(true);
				fysj_tv.setClickable(true);
				fysm_tv.setClickable(true);
				jk_tv.setClickable(true);
			}
		} else {
			// 设置为不可编辑
			jysm_et.setEnabled(false);
			bcsm_et.setEnabled(false);
			js_tv.setClickable(false);
			fysj_tv.setClickable(false);
			fysm_tv.setClickable(false);
			jk_tv.setClickable(false);
		}
		
		// 剂后说明 
		if (result.yfjf != null && !TextUtils.isEmpty(result.yfjf.jfdes)) {
			jysm_et.setText(result.yfjf.jfdes);
		}
		// 服药补充
		if (result.fybc != null && !TextUtils.isEmpty(result.fybc.bcdes)) {
			bcsm_et.setText(result.fybc.bcdes);
		}
		// A dose count of 0 is treated as unset. Loaded values show with the unit, for example 3
		// becomes "3剂", while the picker writes the bare number.
		if (result.yfjs!=null&&result.yfjs.jsnumber!=0) {
			js_tv.setText(result.yfjs.jsnumber+"剂");
			mJsNumber = result.yfjs.jsnumber;
		}
		if (result.fysj!=null&&!TextUtils.isEmpty(result.fysj.sjname)) {
			fysj_tv.setText(result.fysj.sjname);
			mSjKey = result.fysj.sjkey;
			mSjName=result.fysj.sjname;
		}
		if (result.fysm!=null&&!TextUtils.isEmpty(result.fysm.smname)) {
			fysm_tv.setText(result.fysm.smname);
			mSmKey = result.fysm.smkey;
			mSmName=result.fysm.smname;
		}
		// Rebuilds the restriction text and jkSubmitList from the server's list; names are joined
		// with a trailing space, for example "A B ".
		StringBuilder jkBuilder = new StringBuilder();
		jkSubmitList.clear();
		if (result.fyjk!=null&&!result.fyjk.isEmpty()) {
			for (Fyjk jk : result.fyjk) {
				jkBuilder.append(jk.jkname);
				jkBuilder.append(" ");
				JkSubmitBean bean = new JkSubmitBean();
				bean.jkkey = jk.jkkey;
				bean.jkname = jk.jkname;
				jkSubmitList.add(bean);
			}
		}
		if (jkBuilder.length()>0) {
			jk_tv.setText(jkBuilder.toString());
		}
		// 被指导者姓名 
		patient_info_tv.setText(result.upinfo.name + " " + result.upinfo.uid
				+ " " + (result.upinfo.sex.equals("M") ? "男" : "女"));

		// 处方列表 
		((VisitApp) getApplication()).yfSubmitList.clear();
		// result.yfs is iterated without a null check, so the server must always send this list.
		for (Yfs yf : result.yfs) {
			YfSubmitInternalBean yfbean = new YfSubmitInternalBean();
			yfbean.yfgram = yf.yfgram;
			yfbean.yfid = yf.yfid;
			yfbean.yfkey = yf.yfkey;
			yfbean.yfname = yf.yfname;
			yfbean.yfunit = yf.yfunit;
			((VisitApp) getApplication()).yfSubmitList.add(yfbean);
		}
		resetYFView();
		
		
	}

	// 方案详情
	public void onEventMainThread(PlanResponseBean response) {
		// Replies requested by another class are ignored, as is any reply with a non-zero status.
		if (response == null
				|| response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		if (response.status == 0) {
			setData(response.data);
		}
	}

	/**
	 * Takes a plan object posted directly, with no poster check, and refills the page from it.
	 */
	public void onEventMainThread(PlanInternalResponseBean result) {
		setData(result);
	}
	
	/**
	 * On a successful save it shows a toast, posts TfFinishEvent and closes the page.
	 */
	public void onEventMainThread(PlanSubmitResponseBean response) {
		if (response == null
				|| response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		if (response.status == 0) {
			ToastFactory.showToast(getApplicationContext(), "保存成功");
			EventBus.getDefault().post(new TfFinishEvent());
			finish();
		}
	}

	/**
	 * Dose count options; a null or empty list opens no dialog.
	 */
	public void onEventMainThread(FyjsListResponseBean response) {
		if (response == null
				|| response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		if (response.status == 0) {
			List<FyjsListInternalResponseBean> results = response.data;
			if (results == null) {
				return;
			}
			if (!results.isEmpty()) {
				showChangeJsDialog(results);
			}
		}
	}
	
	/**
	 * Any non-null data makes the history entry visible; each click then fetches the full history
	 * list.
	 */
	public void onEventMainThread(HistoryListResponseBean response) {
		if (response == null
				|| response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		if (response.status == 0) {
			if (response.data==null) {
				return;
			}
			history_tv.setVisibility(View.VISIBLE );
			history_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mHttpExecutor.executeGetRequest(
							// 获取历史方案列表
							APIProtocol.RESULT_PLAN_HIS_LIST_URL
									+ "?mdetailid="
									+ mdetailid
									+ "&docuid="
									+ VisitApp.getUserInfo()
												.getUid(),HistoryPlanResponseBean.class, PlanActivity.this, null);
				}
			});
		}
	}

	/**
	 * History plans; a null or empty list opens no dialog.
	 */
	public void onEventMainThread(HistoryPlanResponseBean response) {
		if (response == null
				|| response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		if (response.status == 0) {
			List<PlanInternalResponseBean> results = response.data;
			if (results == null) {
				return;
			}
			if (!results.isEmpty()) {
				showPlanHistoryDialog(results);
			}
		}
	}

	/**
	 * Each row reads "姓名：name  就诊时间：date". If the plan has prescriptions, a "\n药方：" line follows,
	 * with each entry as name, gram and unit plus a space. The chosen plan is handed to
	 * HistoryPlanActivity through the application's mPlanResponseBean field, not an intent extra,
	 * so that field must be set before startActivity.
	 */
	private void showPlanHistoryDialog(
			final List<PlanInternalResponseBean> list) {
		int count = list.size();
		List<String> items = new ArrayList<String>();
		for (PlanInternalResponseBean plan:list) {
			StringBuilder bean =new StringBuilder();
			bean.append("姓名："+ plan.upinfo.name+"  就诊时间："+ DateUtil.getDate(plan.finishtime));
			if (plan.yfs!=null&&!plan.yfs.isEmpty()) {
				bean.append("\n药方：");
				for (Yfs yf:plan.yfs) {
					bean.append(yf.yfname);
					bean.append(yf.yfgram);
					bean.append(yf.yfunit);
					bean.append(" ");
				}
			}
			items.add(bean.toString());
		}
		String[] its = items.toArray(new String[count]);
		 
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
			builder.setItems(its, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(PlanActivity.this,HistoryPlanActivity.class);
							((VisitApp)getApplication()).mPlanResponseBean = list.get(which);
							startActivity(intent);										
						}
					});
			builder.setTitle("请选择历史方案");
			builder.create().show();
		} catch (Exception e) {
		}


	}
	
	/**
	 * Instruction options; a null or empty list opens no dialog.
	 */
	public void onEventMainThread(FysmListResponseBean response) {
		if (response == null
				|| response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		if (response.status == 0) {
			List<FysmListInternalResponseBean> results = response.data;
			if (results == null) {
				return;
			}

			if (!results.isEmpty()) {
				showChangeFysmDialog(results);
			}
		}
	}

	/**
	 * Timing options; a null or empty list opens no dialog.
	 */
	public void onEventMainThread(FysjListResponseBean response) {
		if (response == null
				|| response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		if (response.status == 0) {
			List<FysjListInternalResponseBean> results = response.data;
			if (results == null) {
				return;
			}

			if (!results.isEmpty()) {
				showChangeFysjDialog(results);
			}
		}
	}

	/**
	 * mJkList is replaced before the selector opens, because JkSelectActivity gets only the hanzi
	 * names. The keys are found again through mJkList when JkSelectEvent comes back. An empty list
	 * clears mJkList and opens nothing.
	 */
	public void onEventMainThread(FyjkListResponseBean response) {
		if (response == null
				|| response.requestParams.posterClass != getClass()) {
			return;
		}
		if (response.status != 0) {
			return;
		}
		if (response.status == 0) {
			List<FyjkListInternalResponseBean> results = response.data;
			if (results == null) {
				return;
			}

			mJkList.clear();
			mJkList.addAll(results);
			if (!results.isEmpty()) {
				ArrayList<String> ches = new ArrayList<String>();
				for(FyjkListInternalResponseBean bean:results){
					ches.add(bean.hanzi);
				}
				Intent intent = new Intent(this, JkSelectActivity.class);
				intent.putStringArrayListExtra("jk", ches);
				startActivity(intent);
			}
		}
	}

	/**
	 * 选择修改用药剂数
	 */
	private void showChangeJsDialog(
			final List<FyjsListInternalResponseBean> list) {
		int count = list.size();
		List<String> its = new ArrayList<String>();
		for (FyjsListInternalResponseBean bean : list) {
			its.add(bean.jsnumber + "");
		}
		String[] items = its.toArray(new String[count]);

		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					this);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					js_tv.setText(list.get(which).jsnumber + "");
					mJsNumber = list.get(which).jsnumber;
				}
			});
			builder.setTitle("请填写剂数");
			builder.create().show();
		} catch (Exception e) {
		}

	}

	/**
	 * 选择修改服药说明
	 */
	private void showChangeFysmDialog(
			final List<FysmListInternalResponseBean> list) {
		int count = list.size();
		List<String> its = new ArrayList<String>();
		for (FysmListInternalResponseBean bean : list) {
			its.add(bean.hanzi);
		}
		String[] items = its.toArray(new String[count]);

		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					this);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					fysm_tv.setText(list.get(which).hanzi);
					mSmKey = list.get(which).szm;
					mSmName = list.get(which).hanzi;
				}
			});
			builder.setTitle("请填写服药说明");
			builder.create().show();
		} catch (Exception e) {
		}

	}

	/**
	 * 选择修改忌口
	 */
	private void showChangeFyjkDialog(
			final List<FyjkListInternalResponseBean> list) {
		int count = list.size();
		List<String> its = new ArrayList<String>();
		for (FyjkListInternalResponseBean bean : list) {
			its.add(bean.hanzi);
		}
		String[] items = its.toArray(new String[count]);

		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					this);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					jk_tv.setText(list.get(which).hanzi);
				}
			});
			builder.setTitle("请填写忌口");
			builder.create().show();
		} catch (Exception e) {
		}

	}

	/**
	 * 选择修改服药时间
	 */
	private void showChangeFysjDialog(
			final List<FysjListInternalResponseBean> list) {
		int count = list.size();
		List<String> its = new ArrayList<String>();
		for (FysjListInternalResponseBean bean : list) {
			its.add(bean.hanzi);
		}
		String[] items = its.toArray(new String[count]);

		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					this);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					fysj_tv.setText(list.get(which).hanzi);
					mSjKey = list.get(which).szm;
					mSjName = list.get(which).hanzi;
				}
			});
			builder.setTitle("请填写服药时间");
			builder.create().show();
		} catch (Exception e) {
		}

	}

	// 初始化界面 控件 //
	private void initViews() {
		patient_info_tv = (TextView) findViewById(R.id.patient_info_tv); // 个人信息
																			// Tv

		yf_tv = (LabelsView) findViewById(R.id.yf_desc_tv); // 处方 Tv （拼接字符串）
		js_tv = (TextView) findViewById(R.id.js_tv); // 剂数 Tv （拼接字符串）
		jysm_et = (EditText) findViewById(R.id.jysm_et);
		fysm_tv = (TextView) findViewById(R.id.fysm_tv);
		fysj_tv = (TextView) findViewById(R.id.fysj_tv);
		jk_tv = (TextView) findViewById(R.id.jk_tv);
		bcsm_et = (EditText) findViewById(R.id.bcsm_et);
		submit_bt = (Button) findViewById(R.id.submit_bt);
		history_tv = (TextView) findViewById(R.id.history_tv);

		// 剂数设置
		js_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHttpExecutor.executeGetRequest(
				// 修改剂数
				APIProtocol.DOC_GET_YFJS_LIST_URL,
						FyjsListResponseBean.class, PlanActivity.this, null);
			}
		});
		fysm_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改服药说明
				mHttpExecutor.executeGetRequest(
				APIProtocol.DOC_GET_FYSM_LIST_URL, FysmListResponseBean.class,
						PlanActivity.this, null);
			}
		});
		fysj_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改服药时间
				mHttpExecutor.executeGetRequest(
				APIProtocol.DOC_GET_FYSJ_LIST_URL, FysjListResponseBean.class,
						PlanActivity.this, null);
			}
		});
		jk_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 服药禁忌
				mHttpExecutor.executeGetRequest(
				// 服药禁忌
				APIProtocol.DOC_GET_FYJK_LIST_URL,
						FyjkListResponseBean.class, PlanActivity.this, null);
			}
		});
	}

	/**
	 * Redraws the prescription from the shared list, for example after it has changed elsewhere.
	 */
	public void onEventMainThread(RefreshCaseEvent event) {
		resetYFView();
	}

	/**
	 * Results follow mJkList order, not the order of the selection, and names missing from mJkList
	 * are dropped. The break stops the inner loop, so each server entry is added at most once.
	 * Example: mJkList [A, B, C] and selection [C, A] give "A C " and two beans. An empty
	 * selection clears both the text and jkSubmitList.
	 */
	public void onEventMainThread(JkSelectEvent event) {
		if (event==null||event.list==null) {
			return;
		}
		jkSubmitList.clear();
		StringBuilder jkBuilder = new StringBuilder();
		for (FyjkListInternalResponseBean serverJk:mJkList) {
			for (String local:event.list) {
				if (local.equals(serverJk.hanzi)) {
					jkBuilder.append(local);
					jkBuilder.append(" ");
					JkSubmitBean bean = new JkSubmitBean();
					bean.jkkey = serverJk.szm;
					bean.jkname = serverJk.hanzi;
					jkSubmitList.add(bean);
					break;
				}
			}
		}
		jk_tv.setText(jkBuilder.toString());
	}
	/**
	 * Asks for confirmation before saving; only the positive button builds and sends the request.
	 */
	private void showSaveConfirmDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确认保存？");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							PlanSubmitBean plan = new PlanSubmitBean();
							plan.bcsm = bcsm_et.getText().toString().trim();
							// The shared prescription list itself is placed in the plan, so its
							// content at confirm time is what gets sent.
							plan.yfs = ((VisitApp)getApplication()).yfSubmitList;
							plan.jks = jkSubmitList;
							plan.jsnumber = mJsNumber;
							plan.jydes = jysm_et.getText().toString().trim();
							plan.sjkey = mSjKey;
							plan.sjname = mSjName;
							plan.smkey = mSmKey;
							plan.smname = mSmName;
							// Gson serialises the plan and the bytes use the platform default
							// charset. Base64.DEFAULT wraps its output into lines, with a trailing
							// newline.
							String byteStr =  Base64.encodeToString((new Gson().toJson(plan).getBytes()), Base64.DEFAULT);	
							PlanSubmitRequestBean request = new PlanSubmitRequestBean();
							request.mdetailid = mdetailid;
							request.plan = byteStr;
							// A null or empty oid uses the plain save URL; otherwise the PT URL is
							// used and oid is added to the request.
							if (TextUtils.isEmpty(oid)) {
								mHttpExecutor.executePostRequest(
										APIProtocol.RESULT_PLAN_SAVE_URL, request,
										PlanSubmitResponseBean.class, PlanActivity.this,
										null);
							}else{
								// 提交
								request.oid = oid;
								mHttpExecutor.executePostRequest(
										APIProtocol.RESULT_PLAN_SAVE_PT_URL, request,
										PlanSubmitResponseBean.class, PlanActivity.this,
										null);
							}
						}
					});
			// Cancel only closes the dialog; nothing is sent.
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

}
