/*
 * Shows a summary of one case record, chosen by the "mdetailid" intent extra. It loads the
 * record's detail from the server and turns the response into status text for four sections: case
 * photos, tongue photos, prescription photos and patient files. Each section row opens its own
 * editing screen with the same id. Results come back through EventBus main-thread handlers that
 * drop responses posted for other classes, and a ModifyQueBlEvent triggers a reload. Users whose
 * type is "doc" also get a delete action: it asks for confirmation, posts a delete request, and on
 * success closes the screen and posts AddCaseEvent.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.AddCaseEvent;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.http.requestBean.CaseDeleteRequestBean;
import com.rennevan.visit.http.responseBean.BlDetailResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;

import de.greenrobot.event.EventBus;

public class CasePreviewActivity extends BaseActivity {
	private int mdetailid;//病例ID
	private TextView case_photo_tv;
	private TextView she_photo_tv;
	private TextView yf_photo_tv;
	private TextView file_photo_tv;
	private LinearLayout case_photo_ll;
	private LinearLayout she_photo_ll;
	private LinearLayout yf_photo_ll;
	private LinearLayout file_photo_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_case_preview,"病例总览");
		// The id defaults to 0 when the extra is missing, and that 0 is then sent to the server
		// and passed on to every child screen.
		mdetailid=this.getIntent().getIntExtra("mdetailid", 0);
		initViews();
		// The result is not returned here; it arrives in onEventMainThread(BlDetailResponseBean),
		// tagged with this activity as poster.
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL+"?mdetailid="+mdetailid, BlDetailResponseBean.class,this,null);
	}

	private void initViews() {
		case_photo_tv=(TextView) findViewById(R.id.case_photo_tv);
		she_photo_tv=(TextView) findViewById(R.id.she_photo_tv);
		yf_photo_tv=(TextView) findViewById(R.id.yf_photo_tv);
		file_photo_tv=(TextView) findViewById(R.id.file_photo_tv);
		case_photo_ll=(LinearLayout) findViewById(R.id.case_photo_ll);
		case_photo_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CasePreviewActivity.this,BlphotoAddActivity.class);
				intent.putExtra("mdetailid", mdetailid);
				startActivity(intent);
			}
		});
		she_photo_ll=(LinearLayout) findViewById(R.id.she_photo_ll);
		she_photo_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CasePreviewActivity.this,ShePhotoAddActivity.class);
				// isInvite holds whatever the latest detail response set, so it is false if the
				// row is tapped before the first response arrives.
				intent.putExtra("invite", isInvite);
				intent.putExtra("mdetailid", mdetailid);
				startActivity(intent);
			}
		});
		yf_photo_ll=(LinearLayout) findViewById(R.id.yf_photo_ll);
		yf_photo_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CasePreviewActivity.this,YfphotoAddActivity.class);
				intent.putExtra("mdetailid", mdetailid);
				startActivity(intent);
			}
		});
		
		file_photo_ll=(LinearLayout) findViewById(R.id.file_photo_ll);
		file_photo_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent ;
				// The same user-type check decides both which file screen opens here and which
				// wording the detail handler writes.
				if("doc".equals(VisitApp.getUserInfo().getType())){
					intent =new Intent(CasePreviewActivity.this,FileAddActivity.class);
				}else{
					intent =new Intent(CasePreviewActivity.this,FilePatientAddActivity.class);
				}
				intent.putExtra("mdetailid", mdetailid);
				startActivity(intent);
			}
		});
		title_right_tv.setVisibility("doc".equals(VisitApp.getUserInfo().getType())?View.VISIBLE:View.GONE);
		title_right_tv.setText("删除");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();

			}
		});
	}
	
	public void onEventMainThread(BlDetailResponseBean responseBean) {
		// Responses go to every subscriber, so one whose posterClass differs belongs to another
		// screen's request and is dropped; a non-zero status leaves the previous texts unchanged.
		if(responseBean==null||responseBean.requestParams.posterClass != getClass()){
			return;
		}
		if (responseBean.status != 0){
			return;
		}
		BlDetailResponseBean.BlDetailInternalResponseBean unit = responseBean.data;
		if("doc".equals(VisitApp.getUserInfo().getType())){
			// A null image list and an empty one both count as not uploaded.
			if(unit.blimgs==null||unit.blimgs.isEmpty()){
				case_photo_tv.setText("病例照片还未上传");
			}else{
				case_photo_tv.setText("病例照片已上传");
			}
			// The text joins two independent parts, upload state and invitation state; for
			// example, two tongue images with sheyqflag false give the "uploaded, patient not
			// invited" wording.
			she_photo_tv.setText("舌苔照片"+(unit.shedocimgs==null||unit.shedocimgs.isEmpty()?"还未":"已")+"上传，"+(unit.sheyqflag?"已":"未")+"邀请患者");
			if(unit.yfimgs==null||unit.yfimgs.isEmpty()){
				yf_photo_tv.setText("药方照片还未上传");
			}else{
				yf_photo_tv.setText("药方照片已上传");
			}
			file_photo_tv.setText("病人照片"+(unit.hisimgs==null||unit.hisimgs.isEmpty()?"还未":"已")+"上传，描述"+(unit.zhusudetail==null||TextUtils.isEmpty(unit.zhusudetail.zhusu)?"未":"已")+"填写");
			isInvite = unit.sheyqflag;
			
		}else{
			if(unit.blimgs==null||unit.blimgs.isEmpty()){
				case_photo_tv.setText("病例照片医生还未上传");
			}else{
				case_photo_tv.setText("病例照片已上传");
			}
			// For patients, an outstanding invitation replaces the upload status entirely, even
			// when tongue photos already exist.
			if(unit.sheyqflag){
				she_photo_tv.setText("医生邀请您上传此次病例舌苔照片");
			}else{
				she_photo_tv.setText("舌苔照片"+(unit.shedocimgs==null||unit.shedocimgs.isEmpty()?"还未":"已")+"上传");
			}
			if(unit.yfimgs==null||unit.yfimgs.isEmpty()){
				yf_photo_tv.setText("药方照片医生还未上传");
			}else{
				yf_photo_tv.setText("药方照片已上传");
			}
			// The file text is built in two steps: the description part is set first, then the
			// photo part is appended by reading the text back, so these two blocks must stay in
			// this order.
			if(unit.zhusudetail!=null&&!TextUtils.isEmpty(unit.zhusudetail.zhusu)){
				file_photo_tv.setText("病症描述已填写 ");
			}else{
				file_photo_tv.setText("请填写病症描述 ");
			}
			if(unit.hisimgs!=null&&!unit.hisimgs.isEmpty()){
				file_photo_tv.setText(file_photo_tv.getText().toString()+"照片已上传");
			}else{
				file_photo_tv.setText(file_photo_tv.getText().toString()+"请上传相关照片");
			}
			isInvite = unit.sheyqflag;
		}
		// Keeps the latest detail bean on the tongue-photo row's tag.
		she_photo_ll.setTag(unit);
	}
	
	
	private boolean isInvite; //医生邀请患者
	/**
	 * When another screen posts ModifyQueBlEvent, this screen refetches the same detail so its
	 * status text reflects the edit.
	 */
	public void onEventMainThread(ModifyQueBlEvent event) {
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL+"?mdetailid="+mdetailid, BlDetailResponseBean.class,this,null);
	}
	
	private void showDialog() {
		try {
			// Any exception while building or showing the dialog is printed and swallowed, and no
			// delete request is sent.
			final CustomDialog1 dialog = new CustomDialog1(mContext);
			dialog.setMessage("删除病例后，病例列表中将不会再出现，请慎重操作。");
			// The negative button carries the delete action. It dismisses the dialog first, then
			// posts the request, whose result is handled in
			// onEventMainThread(NewBaseResponseBean).
			dialog.setNegativeButton("删除病例", new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					CaseDeleteRequestBean request = new CaseDeleteRequestBean();
					request.mdetailid = mdetailid;
					mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_DELETE_URL, request, NewBaseResponseBean.class, CasePreviewActivity.this, null);
				}
			});
			dialog.setPositiveButton("取消", new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if(responseBean==null||responseBean.requestParams.posterClass != getClass()){
			return;
		}
		if (responseBean.status != 0){
			return;
		}
		// NewBaseResponseBean is shared by several requests, so the URL check keeps only the
		// delete result; AddCaseEvent is posted for other subscribers after this screen finishes.
		if(APIProtocol.TEAM_DOC_BL_DELETE_URL.equals(responseBean.requestParams.url)){
			ToastFactory.showToast(getApplicationContext(), "删除成功");
			finish();
			EventBus.getDefault().post(new AddCaseEvent());
		}
		
	}
}
