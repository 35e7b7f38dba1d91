/*
 * Shows a group chat found by a scan and lets the current user join it. The "result" extra
 * supplies the chat's sid, name and inviteflag, and the "list" extra supplies the uids of its
 * members. These two decide the button state and the member count shown. A click POSTs the user's
 * uid and name, each wrapped in a model and encoded by JsonUtil, to the member-add endpoint. A
 * reply with at least one member closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.MqttUidsAddModel;
import com.rennevan.visit.bean.MqttUnamesAddModel;
import com.rennevan.visit.bean.ScanResultGroupchatDetail;
import com.rennevan.visit.http.requestBean.MqttGroupChatLaunchRequestBean;
import com.rennevan.visit.http.responseBean.GroupChatAddMemberResponseBean;
import com.rennevan.visit.http.responseBean.GroupchatMemberDetailBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.JsonUtil;
import com.rennevan.visit.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class ScanResultGroupChatAddActivity extends BaseActivity {
	TextView tv1;
	ScanResultGroupchatDetail result;
	private Button groupchat_add_bt;
	private CircleImageView iv_headview;
	private ArrayList<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result_groupchat_add, "扫描结果");
		result = (ScanResultGroupchatDetail) getIntent().getSerializableExtra(
				"result");
		// The field is cleared and then refilled from the intent's member uid list.
		list.clear();

		list.addAll(getIntent().getStringArrayListExtra("list"));

		tv1 = (TextView) findViewById(R.id.tv_1);

		groupchat_add_bt = (Button) findViewById(R.id.groupchat_add_bt);
		// A current member gets a disabled button. For anyone else, inviteflag 0 enables joining,
		// and any other value disables the button and says invite confirmation is on.
		if (list.contains(VisitApp.getUserInfo().getUid())) {
			groupchat_add_bt.setEnabled(false);
			groupchat_add_bt.setText("您已加入此群聊");
		} else {
			groupchat_add_bt.setEnabled(result.inviteflag == 0);
			groupchat_add_bt.setText(result.inviteflag == 0 ? "加入此群聊"
					: "群聊邀请确认已开启");
		}

		groupchat_add_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				List<String> uids = new ArrayList<String>();
				List<String> unames = new ArrayList<String>();

				// Each list has one entry, so the request adds only the current user.
				uids.add(VisitApp.getUserInfo().getUid());
				unames.add(VisitApp.getUserInfo().getName());

				MqttUidsAddModel uids_ = new MqttUidsAddModel();
				uids_.uids = uids;

				MqttUnamesAddModel unames_ = new MqttUnamesAddModel();
				unames_.unames = unames;

				MqttGroupChatLaunchRequestBean requestBean = new MqttGroupChatLaunchRequestBean();
				requestBean.sid = result.sid;
				// JsonUtil.toJsonAndBase64 is the JSON-then-Base64 step for both fields, sent with
				// the chat sid.
				requestBean.uids = JsonUtil.toJsonAndBase64(uids_);
				requestBean.unames = JsonUtil.toJsonAndBase64(unames_);

				mHttpExecutor.executePostRequest(
						APIProtocol.MQTT_GROUP_MEMBER_ADD_URL, requestBean,
						GroupChatAddMemberResponseBean.class,
						ScanResultGroupChatAddActivity.this, null);

			}
		});
		iv_headview = (CircleImageView) findViewById(R.id.iv_headview);

		// The chat's sid serves as the image id for the avatar request.
		String drealpath = result.sid;

		VisitApp.getInstance()
				.getFinalBitmap()
				.display(
						iv_headview,
						APIProtocol.MAP_URL1 + "?id=" + drealpath
								+ "&s=3&w=100&h=100", new BitmapDisplayConfig());

		// With 5 member uids this shows name plus "（共5人）", and an empty list shows "（共0人）".
		tv1.setText(result.name
				+ "（共"
				+ (list == null || list.isEmpty() ? "0人）" : list.size() + "人）"));
	}

	public void onEventMainThread(GroupChatAddMemberResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0
				|| responseBean.data == null) {
			return;
		}

		// This local list shadows the member-uid field and holds the server's member details.
		List<GroupchatMemberDetailBean> list = responseBean.data;

		// The screen closes only after status 0, non-null data and at least one member; otherwise
		// it stays open without a message.
		if (list.isEmpty()) {
			return;
		}
		List<String> uids = new ArrayList<String>();
		List<String> unames = new ArrayList<String>();
		for (GroupchatMemberDetailBean groupchatMemberDetailBean : list) {
			uids.add(groupchatMemberDetailBean.uid);
			unames.add(groupchatMemberDetailBean.uname);
		}
		// 请求成功
		finish();
	}
}
