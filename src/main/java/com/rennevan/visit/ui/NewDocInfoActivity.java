/*
 * Shows one doctor's profile. onCreate reads the doctor's uid and name from the Intent, lays out
 * the screen, and asks the server for details keyed by that doctor and the signed-in user. Replies
 * come back through the onEventMainThread overloads, each picked by its response bean type, and
 * each overload acts only on replies whose posterClass is this activity and whose status is 0. The
 * details reply fills the views and wires the consultation, announcement and sharing controls, and
 * those controls send the order, share and registration-check requests that the other overloads
 * handle.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.requestBean.PatientShareRequestBean;
import com.rennevan.visit.http.responseBean.DoctorPayResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.NewDocInfoResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationCheckResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.LabelsView;

/**
 * 专家页面详情
 */
public class NewDocInfoActivity extends BaseActivity {

	private RelativeLayout layout_brgx,layout_xxmz,layout_ysgg;
	private View layout_linn1;
	private TextView tv_twzx,tv_dhgt,tv_grgx;
	private CheckBox cb_grgx;
	private ImageView head_iv;
	private LabelsView scly_tv;
	private TextView doc_name_tv,introduce_tv,service_desc_tv,doc_title_tv,doc_summary_tv,service_summary_tv,service_summary1_tv;
	private TextView btn_title,btn_summary;
	private LinearLayout btn_layout,lc_layout;


	/**
	 * uid is the doctor being shown and is reused as the order seller and the registration target;
	 * docname serves as both the screen title and the name label.
	 */
	String uid,docname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = getIntent().getStringExtra("uid");
		docname= getIntent().getStringExtra("docname");
		setContentView(R.layout.layout_new_doctor_info,docname);
		initViews();

		mHttpExecutor.executeGetRequest(APIProtocol.FAMOUS_SIGNAL_URL+"?docuid="+uid+"&uid="+VisitApp.getUserInfo().getUid(),
				NewDocInfoResponseBean.class, this, null);
	}

	public void onEventMainThread(NewDocInfoResponseBean result) {
		// The posterClass check drops replies to requests sent by another screen. A non-zero
		// status or null data returns early and leaves the views as initViews set them.
		if (result != null && result.requestParams.posterClass == getClass()) {
			if (result.status != 0)
				return;

			final NewDocInfoResponseBean.NewDocInfoInternalResponseBean bean = result.data;
			if(bean == null)
				return;

			final String realpath = bean.realpath;
			VisitApp.getInstance().getFinalBitmap().display(head_iv, APIProtocol.MAP_URL1 + "?id="+realpath);
			doc_name_tv.setText(docname);
			doc_title_tv.setText(bean.docposition);
			// The hospital line shows the name with the level in brackets. For the stats line,
			// ghscount 12 and ghtcount 30 give "12成功  30预约".
			doc_summary_tv.setText(bean.hosname+"("+bean.hoslevel+")");
			service_summary_tv.setText(bean.zxdetail);
			service_summary1_tv.setText(bean.ghscount+"成功  "+bean.ghtcount+"预约");

			// The row gets a click listener only when text consultation is open. It opens
			// PayTestActivity1 with the service id and the doctor uid, the same screen the paid
			// path of the bottom button uses.
			if(bean.zxflag){
				tv_twzx.setText("已开通");
				tv_twzx.setTextColor(Color.RED);
				findViewById(R.id.layout_twzx).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent= new Intent(NewDocInfoActivity.this,PayTestActivity1.class);
						intent.putExtra("sid", bean.zxsid);
						intent.putExtra("docuid",bean.docuid );
						startActivity(intent);
					}
				});
			} else {
				tv_twzx.setText("尚未开通");
			}


			if(bean.dhflag){ //电话随访
				tv_dhgt.setText("已开通");
				tv_dhgt.setTextColor(Color.RED);
			}else{
				tv_dhgt.setText("尚未开通");
			}

			if (bean.adapts != null && bean.adapts.isEmpty()){//擅长疾病
			}
			// The announcement row is wired for every doctor and decides on each tap. Null or
			// empty text gives a toast; otherwise the text goes to AnnouncementDetailActivity.
			layout_ysgg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					if(TextUtils.isEmpty(bean.annoucement)){
						ToastFactory.showToast(getApplicationContext(), "暂无公告");
					}else{
						Intent intent = new Intent(NewDocInfoActivity.this, AnnouncementDetailActivity.class);
						intent.putExtra("annoucement",bean.annoucement);
						startActivity(intent);
					}

				}
			});
			introduce_tv.setText(bean.introduce);

			boolean twflag = bean.zxflag;
			// The bottom button repeats the zxflag decision. A free service (zxfreeflag) sends an
			// order request with this doctor as seller and the user as buyer, and its reply opens
			// the current service list; a paid one opens the payment screen. When the service is
			// closed, no listener is set.
			if(twflag){
				btn_summary.setText("图文咨询服务已开");
				btn_layout.setBackgroundResource(R.drawable.topbar_bg);
				btn_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if(bean.zxfreeflag){
							mHttpExecutor.executeGetRequest(APIProtocol.ALIPAY_ORDER_PT+"?seller="+uid+"&buyer="+VisitApp.getUserInfo().getUid(),
									DoctorPayResponseBean.class, NewDocInfoActivity.this, null);
						} else{
							Intent intent= new Intent(NewDocInfoActivity.this,PayTestActivity1.class);
							intent.putExtra("sid", bean.zxsid);
							intent.putExtra("docuid",bean.docuid );
							startActivity(intent);
						}
					}
				});
			}else{
				btn_summary.setText("图文咨询服务暂时未开");
				btn_layout.setBackgroundResource(R.color.set_text_color);
			}
			// The doctor viewing their own profile gets an editable checkbox. Anyone else sees a
			// read-only label showing shareflag.
			if(bean.docuid.equals(VisitApp.getUserInfo().getUid())){
				cb_grgx.setVisibility(View.VISIBLE);
				// The state is set before the listener is attached, so loading the page sends no
				// share or unshare request.
				cb_grgx.setChecked(bean.shareflag);
				cb_grgx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean check) {
						PatientShareRequestBean patientShareRequestBean = new PatientShareRequestBean();
						patientShareRequestBean.tkey = bean.tkey;
						// The checked state picks the endpoint. The URL is the bare constant with
						// tkey sent in the POST body, which lets the NewBaseResponseBean handler
						// tell the two replies apart by comparing URLs.
						String apiUrl = cb_grgx.isChecked()?APIProtocol.TEAM_PAT_SHARE_URL:APIProtocol.TEAM_PAT_UNSHARE_URL;
						mHttpExecutor.executePostRequest(apiUrl, patientShareRequestBean,
								NewBaseResponseBean.class, NewDocInfoActivity.this, null);
					}
				});

			} else { //患者
				tv_grgx.setVisibility(View.VISIBLE);
				tv_grgx.setText(bean.shareflag?"已开启":"未开启");
			}
		}
	}

	/**
	 * Confirms a share toggle; the endpoint of the finished request picks the toast. Setting the
	 * checkbox to the state it already has does not fire its listener, so no further request
	 * follows. A failure returns early and leaves the box as the user left it.
	 */
	public void onEventMainThread(NewBaseResponseBean result) {
		if (result != null && result.requestParams.posterClass == getClass()) {
			if (result.status != 0)
				return;

			if(APIProtocol.TEAM_PAT_UNSHARE_URL.equals(result.requestParams.url)) {
				cb_grgx.setChecked(false);
				ToastFactory.showToast(getApplicationContext(), "已取消病人共享");
			}
			if(APIProtocol.TEAM_PAT_SHARE_URL.equals(result.requestParams.url)) {
				cb_grgx.setChecked(true);
				ToastFactory.showToast(getApplicationContext(), "共享病人成功");
			}
		}
	}

	private void initViews() {
		doc_name_tv=(TextView) findViewById(R.id.doc_name_tv);
		doc_title_tv=(TextView) findViewById(R.id.doc_title_tv);
		doc_summary_tv=(TextView) findViewById(R.id.doc_summary_tv);
		doc_name_tv=(TextView) findViewById(R.id.doc_name_tv);
		head_iv=(ImageView) findViewById(R.id.head_iv);
		service_summary_tv = (TextView) findViewById(R.id.service_summary_tv);
		service_summary1_tv = (TextView) findViewById(R.id.service_summary1_tv);
		tv_twzx = (TextView) findViewById(R.id.tv_twzx);
		tv_dhgt = (TextView) findViewById(R.id.tv_dhgt);
		layout_ysgg = (RelativeLayout) findViewById(R.id.layout_ysgg);
		layout_brgx = (RelativeLayout) findViewById(R.id.layout_brgx);
		layout_xxmz = (RelativeLayout) findViewById(R.id.layout_xxmz);
		layout_linn1 = (View) findViewById(R.id.layout_linn1);
		tv_grgx = (TextView) findViewById(R.id.tv_grgx);
		cb_grgx = (CheckBox) findViewById(R.id.cb_grgx);
		cb_grgx.setVisibility(View.GONE);
		tv_grgx.setVisibility(View.GONE);


		introduce_tv=(TextView) findViewById(R.id.introduce_tv);
		scly_tv = (LabelsView) findViewById(R.id.scly_tv);  //擅长疾病
		// The title-bar action is hidden, but its listener sends a registration check for the
		// signed-in user. The RegistrationCheckResponseBean overload handles the reply.
		title_right_tv.setVisibility(View.GONE);
		title_right_tv.setText("调方");
		title_right_tv.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {// 调方
				mHttpExecutor.executeGetRequest(APIProtocol.DOC_GH_USER_CHECK+"?uid="+VisitApp.getUserInfo().getUid(),
						RegistrationCheckResponseBean.class, NewDocInfoActivity.this, null);
			}
		});

		btn_title = (TextView) findViewById(R.id.btn_title);
		btn_summary = (TextView) findViewById(R.id.btn_summary);
		btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
		lc_layout = (LinearLayout) findViewById(R.id.lc_layout);
		lc_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,ProcessActivity.class));
			}
		});

		View bottom_layout = (View) findViewById(R.id.bottom_layout);

		// Users of type "pat" see the layout_ysgg, layout_xxmz and layout_linn1 rows but not
		// layout_brgx. Every other type gets the reverse and also loses bottom_layout.
		if("pat".equals(VisitApp.getUserInfo().getType())){ //普通患者
			layout_brgx.setVisibility(View.GONE);
			layout_ysgg.setVisibility(View.VISIBLE);
			layout_xxmz.setVisibility(View.VISIBLE);
			layout_linn1.setVisibility(View.VISIBLE);
		} else { //团队患者和个人医生
			layout_brgx.setVisibility(View.VISIBLE);
			layout_ysgg.setVisibility(View.GONE);
			layout_xxmz.setVisibility(View.GONE);
			layout_linn1.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * If ghflag is 1, opens time selection for this doctor's uid. Otherwise the type decides:
	 * "nosginfo" opens the personal info editor, "sginfoauditing" and "ghing" toast descs when it
	 * is non-empty, and any other type does nothing.
	 */
	public void onEventMainThread(RegistrationCheckResponseBean result) {
		if (result != null && result.requestParams.posterClass == getClass()) {
			if (result.status != 0)
				return;

			if(result.data.ghflag == 1){ //可以挂号，判断专家的挂号开通情况
				Intent intent = new Intent(NewDocInfoActivity.this,RegistrationTimeSelectListActivity.class);
				intent.putExtra("uid", uid);
				startActivity(intent);

			} else { 
				//不可以挂号，1个人信息未完善 
				if ("nosginfo".equals(result.data.type))
					startActivity(new Intent(NewDocInfoActivity.this,RegistrationPersonInfoEditAcitivity.class));

				//(2)个人信息已提交，审核中
				if ("sginfoauditing".equals(result.data.type))
					if(!TextUtils.isEmpty(result.data.descs))
						ToastFactory.showToast(getApplicationContext(), result.data.descs);

				//(3)已经提交过挂号信息
				if ("ghing".equals(result.data.type))
					if(!TextUtils.isEmpty(result.data.descs))
						ToastFactory.showToast(getApplicationContext(), result.data.descs);
			}
		}
	}

	/**
	 * Reply to the free-consultation order sent from the bottom button; on success the user lands
	 * on the current service list.
	 */
	public void onEventMainThread(DoctorPayResponseBean result) {
		if (result != null && result.requestParams.posterClass == getClass()) {
			if (result.status != 0)
				return;
			startActivity(new Intent(NewDocInfoActivity.this,CurrentServiceListActivity.class));
		}
	}
}
