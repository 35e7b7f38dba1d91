/*
 * Shows a read-only summary of one consultation order, identified by the "oid" extra: the
 * patient's profile, chief complaint, pulse, answered questionnaire, three sets of photos and the
 * tongue reading. onCreate reads the extras and sizes the photo grids, then fires every GET
 * request at once. Each response returns to the onEventMainThread overload that matches its bean
 * type, so the screen fills in whatever order replies arrive. Each network handler first drops
 * events whose request came from another screen class. A tongue-mark bean posted as an event is
 * shown and then saved by POST, and the reply to that POST triggers a confirmation toast.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.eventbus.TfFinishEvent;
import com.rennevan.visit.http.requestBean.SheAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PulseGetResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationGetResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.http.responseBean.SheMarkResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.http.responseBean.ZhusuGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import net.tsz.afinal.FinalBitmap;

public class QuesTotalDetailActivity extends BaseActivity {
	private TextView tv_mark;

	private TextView tv_she_jd;

	private TextView tv_title_info;
	private TextView tv_content_info;
	private TextView tv_content_que2;
	private TextView tv_content_que3;
	private Button btn_next;

	private LinearLayout ll_que4;

	private GridLayout mGridLayout1;
	private LinearLayout mCardContainer1;

	private GridLayout mGridLayout2;
	private LinearLayout mCardContainer2;

	private GridLayout mGridLayout3;
	private LinearLayout mCardContainer3;
	/**
	 * Pixel sizes computed once in initView: space is the grid gap and container padding, padding
	 * is each image's side inset, and width is one grid cell's width, reused for every image added
	 * later.
	 */
	private int space;
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;
	private int padding;
	private int width;
	private String oid;
	private String patuid;
	private EditText content_et;
	/**
	 * Current tongue reading, set either by the mark GET response or by a mark bean event; its
	 * skind and tkind supply the text in tv_she_jd.
	 */
	private SheMarkResponseBean.SheMarkInternalResponseBean selectInternalResponseBean;
	/**
	 * Taken from the intent only to be passed on to PlanActivity.
	 */
	String docuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ques_total_detail, "问诊单");
		initView();
		// The extras are read after initView because layout setup needs none of them, but before
		// any request because every URL carries oid, and the user-info URL carries patuid.
		oid = getIntent().getStringExtra("oid");
		patuid = getIntent().getStringExtra("patuid");
		docuid = getIntent().getStringExtra("docuid");
		// All requests are asynchronous; this one returns finishflag, which decides whether
		// btn_next becomes usable.
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTREGIS_GET_URL
				+ "?oid=" + oid, RegistrationGetResponseBean.class, this, null);
		getUserInfo();
		mHttpExecutor
				.executeGetRequest(APIProtocol.PT_PATIENT_PTZHUSU_GET_URL
						+ "?oid=" + oid, ZhusuGetResponseBean.class, this,
						null);
		mHttpExecutor
				.executeGetRequest(APIProtocol.PT_PATIENT_PTPULSE_GET_URL
						+ "?oid=" + oid, PulseGetResponseBean.class, this,
						null);
		doGetQusList();
		// The three image fetches all reply with SheImgGetListResponseBean, so the shared handler
		// tells them apart by request URL.
		getSsImageContent();
		getSsImageContent1();
		getSsImageContent2();

	}

	// 获取舌诊图片
	private void getSsImageContent() {
		mHttpExecutor
				.executeGetRequest(
						APIProtocol.PT_PATIENT_PTSHE_GET_URL + "?oid=" + oid,
						SheImgGetListResponseBean.class, this, null);
		// The tongue-reading mark is fetched together with the tongue photos; its reply goes to
		// the SheMarkResponseBean handler.
		mHttpExecutor.executeGetRequest(
				APIProtocol.PT_DOC_JDSHE_GET_MARK_URL + "?oid=" + oid,
				SheMarkResponseBean.class, this, null);
	}

	private void getSsImageContent1() {
		mHttpExecutor
				.executeGetRequest(
						APIProtocol.PT_PATIENT_PTMIAN_GET_URL + "?oid=" + oid,
						SheImgGetListResponseBean.class, this, null);

	}

	private void getSsImageContent2() {
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTHISHY_GET_URL
				+ "?oid=" + oid, SheImgGetListResponseBean.class, this, null);

	}

	private void doGetQusList() {
		mHttpExecutor
				.executeGetRequest(
						APIProtocol.PT_PATIENT_PTANSWER_GET_URL + "?oid=" + oid,
						VisitDetailResponseBean.class, this, null);
	}

	private void initView() {
		tv_mark = (TextView) findViewById(R.id.tv_mark);
		tv_she_jd = (TextView) findViewById(R.id.tv_she_jd); // 舌诊解读

		// 判断是否是医生
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			tv_mark.setVisibility(View.VISIBLE);
		}
		tv_title_info = (TextView) findViewById(R.id.tv_title_info);
		tv_content_info = (TextView) findViewById(R.id.tv_content_info);
		tv_content_que2 = (TextView) findViewById(R.id.tv_content_que2);
		tv_content_que3 = (TextView) findViewById(R.id.tv_content_que3);
		ll_que4 = (LinearLayout) findViewById(R.id.ll_que4);
		btn_next = (Button) findViewById(R.id.btn_next);

		int screenwidth = getResources().getDisplayMetrics().widthPixels;
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);
		mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);
		mCardContainer3 = (LinearLayout) findViewById(R.id.cardContainer3);
		mGridLayout3 = (GridLayout) findViewById(R.id.grid_layout3);
		space = DensityUtil.dip2px(QuesTotalDetailActivity.this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(QuesTotalDetailActivity.this, GRID_PADDING_DIP);
		// Cell width leaves room for columnCount+1 gaps across the screen; e.g. 1080 px wide,
		// space 40 px and three columns give (1080 - 40*4)/3 = 306 px, and an image height of 306
		// - 2*padding.
		width = (screenwidth - space * (mGridLayout1.getColumnCount()+1))
				/ mGridLayout1.getColumnCount();
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - 2 * padding;
		mGridLayout1.removeAllViews();
		// Container padding and grid gap both use space, matching the columnCount+1 gaps assumed
		// in the width formula.
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);

		mGridLayout2.removeAllViews();
		mCardContainer2.setPadding(space, space, space, space);
		mGridLayout2.setDefaultGap(space);

		mGridLayout3.removeAllViews();
		mCardContainer3.setPadding(space, space, space, space);
		mGridLayout3.setDefaultGap(space);

	}

	private void getUserInfo() {
		VisitApp
				.getInstance()
				.httpExecutor
				.executeGetRequest(
						APIProtocol.USER_INFO + "?uid=" + patuid,
						UserInfoResponseBean.class, this, null);

	}

	public void onEventMainThread(ZhusuGetResponseBean event) {
		if (event == null
				|| !(event.requestParams.posterClass == this.getClass())) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		if (event.data == null) {
			return;
		}
		// Fills the chief-complaint text; error status or missing data leaves the view unchanged.
		tv_content_que2.setText(event.data.zhusu);
	}

	public void onEventMainThread(UserInfoResponseBean event) {
		if (event == null
				|| !(event.requestParams.posterClass == this.getClass())) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		if (event.data == null) {
			return;
		}
		// Empty or null allergy, history and habit fields are each replaced by the placeholder
		// "还未填写" so every line of the summary has a value.
		String allergy = event.data.allergy;
		if (TextUtils.isEmpty(allergy)) {
			allergy = "还未填写";
		}
		String hisdis = event.data.hisdis;
		if (TextUtils.isEmpty(hisdis)) {
			hisdis = "还未填写";
		}
		String habit = "";
		StringBuilder sb = new StringBuilder();
		if (event.data.lhabits != null && !event.data.lhabits.isEmpty()) {
			for (UserInfoResponseBean.Lhabits train : event.data.lhabits) {
				sb.append(train.lhname).append(",");
			}
			habit = sb.toString();
			// Each habit name was followed by a comma, so cutting at the last comma drops the
			// trailing one: habits "a" and "b" build "a,b," and become "a,b".
			habit = habit.substring(0, habit.lastIndexOf(","));
		}
		if (TextUtils.isEmpty(habit)) {
			habit = "还未填写";
		}
		String totalinfo = "过敏历史:" + allergy + "\n既往病史:"
				+ hisdis + "\n生活习惯:" + habit;
		tv_content_info.setText(totalinfo);
		tv_title_info.setText(event.data.name);
	}

	public void onEventMainThread(PulseGetResponseBean event) {
		if (event == null
				|| !(event.requestParams.posterClass == this.getClass())) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		if (event.data == null) {
			return;
		}
		// Concatenating with "" turns pulse into text whatever its field type.
		tv_content_que3.setText(event.data.pulse + "");
	}

	public void onEventMainThread(VisitDetailResponseBean event) {
		if (event == null
				|| !(event.requestParams.posterClass == this.getClass())) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		// One row is inflated per question; its body lists only the options with selected == 1,
		// one per line, and trim removes the final newline.
		if (event.data != null && !event.data.isEmpty()) {
			int size = event.data.size();
			for (int i = 0; i < size; i++) {
				QusBean qusBean = event.data.get(i);
				View view = LayoutInflater.from(this).inflate(
						R.layout.layout_item_ques, null);
				TextView tv_title = (TextView) view
						.findViewById(R.id.tv_title_ques4);
				TextView tv_content = (TextView) view
						.findViewById(R.id.tv_content_ques4);
				tv_title.setText(qusBean.dquscont);
				StringBuilder sb = new StringBuilder();
				for (QusBean.Options options : qusBean.options) {
					if (options.selected == 1) {
						sb.append(options.content).append("\n");
					}
				}
				tv_content.setText(sb.toString().trim());
				ll_que4.addView(view);
			}
		}
	}

	public void onEventMainThread(final SheImgGetListResponseBean event) {
		if (event == null
				|| !(event.requestParams.posterClass == this.getClass())) {
			return;
		}
		// Unlike most handlers here, an error status is shown to the user as a toast; an empty
		// list adds no images.
		if (event.status != 0) {
			ToastFactory.showToast(this, event.statusText);
			return;
		}

		if (event.data.isEmpty()) {
			return;
		}
		FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
		for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean train : event.data) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setPadding(padding, 0, padding, 0);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = width;
			params.height = width - 2 * padding;
			iv.setLayoutParams(params);
			// Thumbnails load at 200x200 through FinalBitmap, while a tap opens ImageViewGestureUI
			// with the full realpath and needdelete false, so the viewer gets no delete option.
			iv.setTag(train.realpath);
			fb.display(iv, APIProtocol.MAP_URL1 + "?id="
					+ train.realpath + "&s=0&w=200&h=200");
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", train.realpath);
					intent.putExtra("needdelete", false);
					mContext.startActivity(intent);
				}
			});
			// The request URL prefix picks the grid: tongue photos go to grid 1, face photos to
			// grid 2 and the third set to grid 3.
			if (event.requestParams.url
					.startsWith(APIProtocol.PT_PATIENT_PTSHE_GET_URL)) {
				mGridLayout1.addView(iv);
			}
			if (event.requestParams.url
					.startsWith(APIProtocol.PT_PATIENT_PTMIAN_GET_URL)) {
				mGridLayout2.addView(iv);
			}
			if (event.requestParams.url
					.startsWith(APIProtocol.PT_PATIENT_PTHISHY_GET_URL)) {
				mGridLayout3.addView(iv);
			}
		}
	}

	public void onEventMainThread(final RegistrationGetResponseBean event) {
		if (event == null
				|| !(event.requestParams.posterClass == this.getClass())) {
			return;
		}
		if (event.status != 0) {
			return;
		}

		if (event.data == null) {
			return;
		}
		// Only finishflag 1 enables btn_next and gives it a click action; for any other value the
		// button keeps its layout state.
		if (event.data.finishflag == 1) {
			btn_next.setEnabled(true);
			btn_next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							PlanActivity.class);
					intent.putExtra("mdetailid", event.data.id);
					intent.putExtra("docuid", docuid);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Closes this screen when a TfFinishEvent arrives; there is no posterClass check, so any such
	 * event ends it.
	 */
	public void onEventMainThread(TfFinishEvent event) {
		finish();
	}
	
	public void onEventMainThread(final SheMarkResponseBean event){
		if(event == null || !(event.requestParams.posterClass == this.getClass())){
			return;
		}
		if(event.status != 0){
			ToastFactory.showToast(this, event.statusText);
			return;
		}
		 // The click listener is set before the null-data check, so tv_mark can open
		 // SheMarkAddActivity even when no reading exists yet.
		 tv_mark.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuesTotalDetailActivity.this, SheMarkAddActivity.class);
					if(event.data == null){
						// With no saved reading, an empty inner bean is created and stored back on
						// the event, so later clicks pass the same object.
						event.data = event.new SheMarkInternalResponseBean();
						intent.putExtra("data", event.data);
					}else{
						intent.putExtra("data", event.data);
					}
					startActivity(intent);
				}
			});
		 if (event.data == null) {
			return;
		}
			selectInternalResponseBean = event.data;
			if (event.data.skind != null && event.data.skind.name != null) {
				tv_mark.setText("查看解读");
			} else {
				tv_mark.setText("解读舌照");
			}
			if (event.data.tkind != null && event.data.tkind.name != null) {
				tv_mark.setText("查看解读");
			} else {
				tv_mark.setText("解读舌照");
			}
			// The reading text needs both kinds: names first, then summaries on a new line; if
			// either kind is missing it shows "暂无内容".
			if (selectInternalResponseBean.skind == null
					|| selectInternalResponseBean.tkind == null) {
				tv_she_jd.setText("暂无内容");
			} else {
				tv_she_jd.setText(selectInternalResponseBean.skind.name + selectInternalResponseBean.tkind.name + "\n" + selectInternalResponseBean.skind.summary + selectInternalResponseBean.tkind.summary);
			}
	}
	
	/**
	 * Receives a chosen reading as a plain bean event, with no posterClass or null checks; skind
	 * and tkind must both be non-null or building the text and request fails. The reading is
	 * displayed, then saved for this oid by POST.
	 */
	public void onEventMainThread(SheMarkResponseBean.SheMarkInternalResponseBean event){
		selectInternalResponseBean = event;
		tv_she_jd.setText(selectInternalResponseBean.skind.name + selectInternalResponseBean.tkind.name + "\n" + selectInternalResponseBean.skind.summary + selectInternalResponseBean.tkind.summary);
		SheAddRequestBean requestBean = new SheAddRequestBean();
		requestBean.oid = oid;
		requestBean.suuid = selectInternalResponseBean.skind.uuid;
		requestBean.tuuid = selectInternalResponseBean.tkind.uuid;
		mHttpExecutor.executePostRequest(APIProtocol.PT_DOC_JDSHE_SAVE_MARK_URL, requestBean, NewBaseResponseBean.class, this, null);
	}
	
	public void onEventMainThread(NewBaseResponseBean event) {
		if(event == null || !(event.requestParams.posterClass == this.getClass())){
			return;
		}
		if(event.status != 0){
			return;
		}
		// Matches the save URL exactly, so only the reply to the mark POST produces the "添加成功"
		// toast.
		if(APIProtocol.PT_DOC_JDSHE_SAVE_MARK_URL.equals(event.requestParams.url)){
			ToastFactory.showToast(getApplicationContext(), "添加成功");
			return;
		}
	}

}
