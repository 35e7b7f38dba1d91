/*
 * Shows a team invitation read from a scanned code and lets the user ask to join that team.
 * onCreate reads the ScanResultInfoTeamAddBean passed under the "result" extra, loads the
 * inviter's avatar and fills four text views. The button packs three ids from that bean into JSON,
 * Base64-encodes it and posts it to the team-join endpoint. The reply comes back as a
 * NewBaseResponseBean event, and a toast appears only for a zero status on a request this class
 * posted to that URL.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.TeamInviteModel;
import com.rennevan.visit.http.requestBean.ScanTeamInviteSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.ScanResultInfoTeamAddBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CircleImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class ScanResultTeamInviteActivity extends BaseActivity {

	/**
	 * Set from the intent extra near the end of onCreate and read later by the button's click
	 * handler.
	 */
	ScanResultInfoTeamAddBean result;
	
	TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private Button invite_bt;
	private CircleImageView iv_headview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result_team_invite, "扫描结果");

		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv4 = (TextView) findViewById(R.id.tv_4);
		invite_bt = (Button) findViewById(R.id.invite_bt);
		invite_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamInviteModel mTeamInviteModel = new TeamInviteModel();
				mTeamInviteModel.idocuid = result.idocuid;
				mTeamInviteModel.ldocuid = result.ldocuid;
				mTeamInviteModel.tkey = result.teamkey;
				String teamInviteJson = new Gson().toJson(mTeamInviteModel);
				// The server gets the JSON of the three ids as one Base64 string, built from the
				// bytes of the JSON in the platform default charset.
				String base64 = Base64.encodeToString(teamInviteJson.getBytes(), Base64.DEFAULT);
				ScanTeamInviteSubmitRequestBean mScanTeamInviteSubmitRequestBean = new ScanTeamInviteSubmitRequestBean();
				mScanTeamInviteSubmitRequestBean.joins = base64;
				
				// No ConfigOption is passed, and the reply is handled in onEventMainThread, not
				// here.
				mHttpExecutor.executePostRequest(APIProtocol.TEAM_INVITE_JOIN_URL, mScanTeamInviteSubmitRequestBean, NewBaseResponseBean.class, ScanResultTeamInviteActivity.this, null);
			}
		});
		iv_headview = (CircleImageView) findViewById(R.id.iv_headview);
		
		result = (ScanResultInfoTeamAddBean) getIntent().getSerializableExtra("result");
		
		String irealpath = result.irealpath;
		// The avatar is requested from MAP_URL1 with irealpath as id and a fixed 200 by 200 size,
		// for example ?id=abc&s=0&w=200&h=200.
		VisitApp.getInstance().getFinalBitmap().display(iv_headview, APIProtocol.MAP_URL1 + "?id=" + irealpath + "&s=0&w=" + 200 + "&h=" + 200, new BitmapDisplayConfig());
		
		tv1.setText(result.idocname + " 邀请你加入");
		tv2.setText(result.teamname);
		tv3.setText(result.adocuid);
		tv4.setText(result.adocname);
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if(responseBean == null) return;
		// Response events can belong to any screen's requests, so only those posted by this class
		// are handled, and a non-zero status returns without any message here.
		if(responseBean.requestParams.posterClass == getClass()){
			if(responseBean.status != 0){
				return;
			}
			if(responseBean.requestParams.url.equals(APIProtocol.TEAM_INVITE_JOIN_URL)){
				ToastFactory.showToast(getApplicationContext(), "提交成功，请等待审核");
			}
		}
	}

}
