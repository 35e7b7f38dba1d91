/*
 * Shows one herbal medicine's detail for the "muuid" extra and lets a logged-in user add it to or
 * remove it from their collection. onCreate wires the views and requests the detail. The
 * ZhongyaoDetailResponseBean callback fills the text and label views, keeps the name in mname and
 * records a browse entry. The top-right button first asks for the collection status. That callback
 * builds a one-item dialog, and picking the item posts an add or cancel request. Its
 * NewBaseResponseBean callback shows a toast and posts ShoucangRefreshEvent. Each callback ignores
 * responses posted by another class or with a non-zero status.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.http.requestbean.ShoucangChangeRequestBean;
import com.lannevo.zyzk.http.responsebean.ShoucangStatusResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhongyaoDetailResponseBean;
import com.lannevo.zyzk.model.BrowseCache;
import com.lannevo.zyzk.model.ShoucangSubmitModel;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 中药明细
 */
public class ZhongyaoDetailActivity extends BaseActivity{

	//中药uuid
	private String muuid;
	
	TextView tv1;
	
	private TextView tv0, tv2,  tv3,tv4;
	private LabelsView  label_gx,label_zz;
	private TextView tv_more;
	/**
	 * Name taken from the detail response. It stays null until a reply with a non-empty mname
	 * arrives, so the more screen gets null if it is opened before then.
	 */
	private String mname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhongyao_detail, "明细");
		muuid = getIntent().getStringExtra("muuid");
		
		tv0 = (TextView)findViewById(R.id.tv_0);
		tv1 = (TextView)findViewById(R.id.tv_1);
		tv2 = (TextView)findViewById(R.id.tv_2);
		tv3 = (TextView)findViewById(R.id.tv_3);
		tv4 = (TextView)findViewById(R.id.tv_4);
		label_gx = (LabelsView)findViewById(R.id.label_gx);
		label_zz = (LabelsView)findViewById(R.id.label_zz);
		tv_more = (TextView)findViewById(R.id.tv_more);
		// Opens the extra-info screen for the same medicine, passing its uuid and whatever name
		// has been loaded so far.
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i  = new Intent(ZhongyaoDetailActivity.this, ZhongyaoDetailMoreActivity.class);
				i.putExtra("muuid", muuid);
				i.putExtra("name", mname);
				startActivity(i);
			}
		});
		
		searchBt.setBackgroundResource(R.drawable.icon_more);
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Collection actions need a user; without one the login screen opens and no status
				// request is made.
				if (VisitApp.mUserInfo == null) {
					Intent intent = new Intent(ZhongyaoDetailActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				
				//首先获取收藏状态
				String url = APIProtocol.L_MED_SHOUCANG_STATUS + "?ruuid=" + muuid;
				// The reply is handled by onEventMainThread(ShoucangStatusResponseBean), which
				// decides whether the dialog offers add or cancel.
				mHttpExecutor.executeGetRequest(url, ShoucangStatusResponseBean.class, ZhongyaoDetailActivity.this, null);
			}
		});
		
		postRequest();
	}
	
	public void onEventMainThread(final ShoucangStatusResponseBean response){
		if (response == null)
			return;
		// Drops responses of the same bean type that were posted by another class.
		if (response.requestParams.posterClass != getClass())
			return;
		if (response.status != 0)
			return;
		
		// A data value of 0 makes the single item read 收藏 (add); any other value offers 取消收藏
		// (cancel).
		String item1 = response.data == 0 ? "收藏" : "取消收藏";
		String[] items = new String[] { item1 };

		// Any exception while building or showing the dialog is caught and ignored, so the screen
		// stays as it was.
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
			builder.setItems(items, new  DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int position) {
					switch (position) {
						case 0://添加/取消收藏
							ShoucangSubmitModel submitModel = new ShoucangSubmitModel();
							submitModel.rtype = "MED";
							submitModel.ruuid = muuid;
							// The request carries type "MED" and this uuid as Gson JSON,
							// Base64-encoded into the detail field.
							String detailString = Base64.encodeToString(new Gson().toJson(submitModel).getBytes(),Base64.DEFAULT);
							
							ShoucangChangeRequestBean requestBean = new ShoucangChangeRequestBean();
							requestBean.detail = detailString;
							
							String url = "";
							// Uses the status captured when the dialog was built, so the endpoint
							// matches the label the user picked.
							if (response.data == 0)
								url = APIProtocol.USER_SHOUCANG_ADD;
							else 
								url = APIProtocol.USER_SHOUCANG_CANCEL;
							
							mHttpExecutor.executePostRequest(url, requestBean, NewBaseResponseBean.class, ZhongyaoDetailActivity.this, null);
							dialog.dismiss();
							break;
					}
				}
			});
			builder.setTitle("选择操作");
			CustomListAlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
		}
		
	}
	/**
	 * 发送请求
	 */
	private void postRequest() {
		String url = APIProtocol.MED_SIGNAL_DETAIL_URL + "?muuid=" + muuid;
		// The reply is handled by onEventMainThread(ZhongyaoDetailResponseBean).
		mHttpExecutor.executeGetRequest(url, ZhongyaoDetailResponseBean.class, this, null);
	}
	
	/**
	 * 中药明细接口的回调
	 * @param response
	 */
	public void onEventMainThread(final ZhongyaoDetailResponseBean response){
		if (response == null)
			return;
		if (response.requestParams.posterClass != getClass())
			return;
		if (response.status != 0)
			return;
		if(response.data == null)
			return;
		// Only a non-empty name updates the title, mname and the browse history. The entry is
		// stored with the current time in milliseconds and type 4.
		if (!TextUtils.isEmpty(response.data.mname)) {
			mname = response.data.mname;
			tv0.setText(response.data.mname);
			
			//记录浏览
			BrowseCache browseCache = new BrowseCache();
			browseCache.name = mname;
			browseCache.time = System.currentTimeMillis();
			browseCache.uuid = muuid;
			browseCache.type = 4;
			DataCacheManager.getInstance(getApplicationContext()).insert(browseCache, BrowseCache.class, false);
		}
		// Each text field is set only when its value is non-empty; otherwise the view keeps what
		// it already shows.
		if (!TextUtils.isEmpty(response.data.sdpy))
			tv1.setText("[" + response.data.sdpy + "]");
		
		if (!TextUtils.isEmpty(response.data.desc))
			tv2.setText(response.data.desc);
		
		if (!TextUtils.isEmpty(response.data.tcdes))
			tv4.setText(response.data.tcdes);
		
		// The 性, 味 and 归 parts are built the same way: item names joined by 、 behind a prefix. A
		// null or empty list gives an empty part.
		String tmp1 = "";
		if (response.data.nature != null && !response.data.nature.isEmpty()){
			StringBuilder sb = new StringBuilder();
			for (ZhongyaoDetailResponseBean.Item item : response.data.nature) {
				sb.append(item.name);
				sb.append("、");
			}
			// Removes the trailing 、. The list is non-empty here, so at least one was appended.
			sb.deleteCharAt(sb.length() - 1);
			tmp1 = "性" + sb.toString();
		}
		String tmp2 = "";
		if (response.data.taste != null && !response.data.taste.isEmpty()){
			StringBuilder sb = new StringBuilder();
			for (ZhongyaoDetailResponseBean.Item item : response.data.taste) {
				sb.append(item.name);
				sb.append("、");
			}
			sb.deleteCharAt(sb.length() - 1);
			tmp2 = "味" + sb.toString();
		}
		String tmp3 = "";
		if (response.data.vis != null && !response.data.vis.isEmpty()){
			StringBuilder sb = new StringBuilder();
			for (ZhongyaoDetailResponseBean.Item item : response.data.vis) {
				sb.append(item.name);
				sb.append("、");
			}
			sb.deleteCharAt(sb.length() - 1);
			tmp3 = "归" +sb.toString();
		}
		// The parts are joined with single spaces even when a part is empty. For example, nature
		// [寒], taste [苦, 辛] and an empty vis give "性寒 味苦、辛 ".
		String result = tmp1 + " " + tmp2 + " " + tmp3;
		tv3.setText(result);
		
		// Effects and indications become label lists; a null or empty list leaves that LabelsView
		// untouched.
		if (response.data.effect != null && !response.data.effect.isEmpty()){
			List<String> data = new ArrayList<String>();
			for (ZhongyaoDetailResponseBean.Item itemData : response.data.effect) {
				data.add(itemData.name);
			}
			label_gx.setContent(data);
		}
		if (response.data.attend != null && !response.data.attend.isEmpty()){
			List<String> data = new ArrayList<String>();
			for (ZhongyaoDetailResponseBean.Item itemData : response.data.attend) {
				data.add(itemData.name);
			}
			label_zz.setContent(data);
		}
	}
	
	/**
	 * 收藏、取消收藏接口的回调
	 * @param response
	 */
	public void onEventMainThread(final NewBaseResponseBean response){
		if (response == null)
			return;
		if (response.requestParams.posterClass != getClass())
			return;
		if (response.status != 0)
			return;
		// Both endpoints reply with NewBaseResponseBean, so the request url tells an add from a
		// cancel. Each success shows its own toast and posts ShoucangRefreshEvent.
		if (response.requestParams.url.equals(APIProtocol.USER_SHOUCANG_ADD)) {
			ToastFactory.showToast(getApplicationContext(), "已收藏");
			//发送收藏刷新通知
			EventBus.getDefault().post(new ShoucangRefreshEvent());
		}
		
		if (response.requestParams.url.equals(APIProtocol.USER_SHOUCANG_CANCEL)) {
			ToastFactory.showToast(getApplicationContext(), "已取消收藏");
			//发送收藏刷新通知
			EventBus.getDefault().post(new ShoucangRefreshEvent());
		}
	}
	


	
	
}
