package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.PrivateMessageListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.MqttUidsAddModel;
import com.rennevan.visit.bean.MqttUnamesAddModel;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.ClearMqttMessageCountEvent;
import com.rennevan.visit.eventbus.PatientVisittSelectEvent;
import com.rennevan.visit.http.requestBean.MqttGroupChatLaunchRequestBean;
import com.rennevan.visit.http.responseBean.MqttGroupChatLaunchResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.im.MqttMessageRecModel;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.PatientSelectActivity;
import com.rennevan.visit.ui.VisitMainActivity;
import com.rennevan.visit.util.JsonUtil;
import com.rennevan.visit.widget.CustomDialog1;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：消息
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * ListView
	 */
	private ListView mListview;
	/**
	 * adapter
	 */
	private PrivateMessageListAdapter mAdapter;
	/**
	 * 会话列表
	 */
	public List<ConversationBean> mData = new ArrayList<ConversationBean>();
	
	// title部分
	private ImageView addImageView;
	private TextView tv_title;

	private Map<String, List<MqttMessageRecModel>> map = new HashMap<String, List<MqttMessageRecModel>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.layout_current_service1);

		addImageView = (ImageView) findViewById(R.id.searchBt);
		if("doc".equals(VisitApp.getUserInfo().getType())){
			addImageView.setVisibility(View.VISIBLE);
			addImageView.setBackgroundResource(R.drawable.icon_add);
			addImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), PatientSelectActivity.class);
					intent.putExtra("from", MessageFragment.this.getClass().getName());
					startActivity(intent);
				}
			});
		}
		mContext = getActivity();
		initView();
		addListener();
		loadLocalMessage();
	}
	
	/**
	 * 根据清理消息数量
	 * @param clearCountEvent
	 */
	public void onEventMainThread(ClearMqttMessageCountEvent clearCountEvent) {
		for (ConversationBean bean : mData) {
			if (bean.sid.equals(clearCountEvent.sid)) {
				((VisitMainActivity)getActivity()).updateUnreadCount(-bean.count);
				bean.count = 0;
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	private ArrayList<String> selectedUids =  new ArrayList<String>();
	private ArrayList<String> selectedUnames =  new ArrayList<String>();
	public void onEventMainThread(PatientVisittSelectEvent selectEvent) {
		// Only selections started from this screen are handled. The match relies on the class name
		// put into the "from" extra when the picker was opened.
		if(!this.getClass().getName().equals(selectEvent.from)){
			return;
		}
		final List<PatientListInternalResponseBean> selectList = selectEvent.selectList;
		if(selectList == null || selectList.isEmpty()){
			return;
		}
		List<String> uidList =  new ArrayList<String>();
		List<String> unameList =  new ArrayList<String>();
		for (PatientListInternalResponseBean patientListInternalResponseBean : selectList) {
			uidList.add(patientListInternalResponseBean.uid);
			unameList.add(patientListInternalResponseBean.name);
		}
		// The latest selection is kept in fields, replacing any earlier one, for use after the
		// group chat request returns.
		selectedUids.clear();
		selectedUids.addAll(uidList);
		selectedUnames.clear();
		selectedUnames.addAll(unameList);
		MqttUidsAddModel uids = new MqttUidsAddModel();
		uids.uids = uidList;
		MqttUnamesAddModel unames = new MqttUnamesAddModel();
		unames.unames = unameList;
		MqttGroupChatLaunchRequestBean reqbean = new MqttGroupChatLaunchRequestBean();
		reqbean.sid = "";
		reqbean.uids =  JsonUtil.toJsonAndBase64(uids);
		reqbean.unames =  JsonUtil.toJsonAndBase64(unames);
		VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.MQTT_GROUP_NORMAL_START_URL, reqbean, MqttGroupChatLaunchResponseBean.class, this, null);
	}

	
	private void loadLocalMessage() {
		List<MqttMessageRecModel> queryRes = 
				DataCacheManager.getInstance(getActivity()).selectAllForEq(MqttMessageRecModel.class, "currentUid", VisitApp.getUserInfo().getUid());
		// With no stored messages this returns before clearing, so a pull-down refresh leaves the
		// current list on screen.
		if(queryRes == null || queryRes.isEmpty()){
			return;
		}
		// Both collections are rebuilt from scratch, so repeated refreshes do not duplicate
		// conversations or counts.
		mData.clear();
		map.clear();
		for (MqttMessageRecModel mqttMessage : queryRes) {
			List<MqttMessageRecModel> oneMdList = map.get(mqttMessage.sid);
			if(oneMdList != null){
				oneMdList.add(mqttMessage);
			}else{
				List<MqttMessageRecModel> nodeList = new ArrayList<MqttMessageRecModel>();
				nodeList.add(mqttMessage);
				map.put(mqttMessage.sid, nodeList);
			}
		}
		for (String key : map.keySet()) {
			ConversationBean bean = new ConversationBean();
			List<MqttMessageRecModel> modelList = map.get(key);
			// Start from the first stored message and keep whichever later message has a strictly
			// greater ts. On equal timestamps the earlier one in the query order stays as the
			// summary source.
			MqttMessageRecModel lastMessageRecModel = modelList.get(0);
			for (MqttMessageRecModel mqttMessageRecModel : modelList) {
				// Unread messages (isRead == 0) across the whole session add up to the
				// conversation's badge count.
				if(mqttMessageRecModel.isRead == 0){
					bean.count++;
				}
				if(lastMessageRecModel.ts < mqttMessageRecModel.ts){
					lastMessageRecModel = mqttMessageRecModel;
				}
			}
			handleConversationBean(lastMessageRecModel, bean);
			mData.add(bean);
		}
		Collections.sort(mData, comparator );
		mAdapter.notifyDataSetChanged();
	}
	
	private Comparator<ConversationBean> comparator = new Comparator<ConversationBean>() {

		@Override
		public int compare(ConversationBean lhs, ConversationBean rhs) {
			// Sorts newest first by time. Equal times return -1 and are never reported as equal,
			// so their relative order is not fixed.
			return rhs.time > lhs.time ? 1 : -1;
		}
	};
	
	/**
	 * 创建群聊返回
	 * @param launchResponseBean
	 */
	public void onEventMainThread(MqttGroupChatLaunchResponseBean launchResponseBean) {
		// The bus delivers every launch response to every subscriber. posterClass limits handling
		// to requests posted by this fragment.
		if(launchResponseBean == null || launchResponseBean.requestParams.posterClass != this.getClass() ){
			return;
		}
		if(launchResponseBean.status != 0 ){
			return;
		}
		if(launchResponseBean.data!=null){
			TextUtils.isEmpty(launchResponseBean.data.sid);
		}
	}
	
	public void onEventMainThread(MqttMessageRecModel messageRecModel) {
		boolean isFind = false;
		// There is no break, so every entry whose sid matches gets the new message and its unread
		// increment.
		for ( ConversationBean bean : mData) {
			if(bean.sid.equals(messageRecModel.sid)){
				isFind = true;
				handleConversationBeanAndAddCount(messageRecModel, bean);
			}
		}
		// A message from a session not yet listed creates a new conversation row.
		if(!isFind){
			ConversationBean bean = new ConversationBean();
			handleConversationBeanAndAddCount(messageRecModel, bean);
			mData.add(bean);
		}
		// Re-sort after every incoming message so the session just updated moves to the top.
		Collections.sort(mData, comparator );
		mAdapter.notifyDataSetChanged();
	}
	
	private void handleConversationBeanAndAddCount(MqttMessageRecModel messageRecModel,
			ConversationBean conversationBean) {
		if(conversationBean == null || messageRecModel == null){
			return;
		}
		if(messageRecModel.isRead == 0){
			conversationBean.count++;
		}
		handleConversationBean(messageRecModel, conversationBean);
	}

	private void handleConversationBean(MqttMessageRecModel messageRecModel,
			ConversationBean conversationBean) {
		conversationBean.msgType = messageRecModel.tp;
		// Private sessions ("p-") show the other party: cname when the current user sent the
		// message, otherwise the sender's name fn. "n-" and "t-" sessions always use cname. Any
		// other prefix leaves name unchanged.
		if (messageRecModel.sid.startsWith("p-")) {
			conversationBean.name = VisitApp.getUserInfo().getUid().equals(messageRecModel.fr) ? messageRecModel.cname : messageRecModel.fn;
		}else if (messageRecModel.sid.startsWith("n-")
				|| messageRecModel.sid.startsWith("t-")) {
			conversationBean.name = messageRecModel.cname;
		} 
		// The counterpart uid is cuid when the user is the sender (empty if null), otherwise the
		// sender fr. uuid on the next lines follows the same rule.
		conversationBean.uid = VisitApp.getUserInfo().getUid().equals(messageRecModel.fr) ? (messageRecModel.cuid == null ? "" : messageRecModel.cuid) : messageRecModel.fr;
		conversationBean.sid = messageRecModel.sid;
		conversationBean.time = messageRecModel.ts;
		conversationBean.uuid = VisitApp.getUserInfo().getUid().equals(messageRecModel.fr) ? (messageRecModel.touuid == null ? "" : messageRecModel.touuid) : messageRecModel.fruuid;
		StringBuilder builder = new StringBuilder();
		// 自己发送失败的消息
		if (VisitApp.getUserInfo().getUid().equals(messageRecModel.fr)
				&& messageRecModel.status == 1) {
			builder.append("[发送失败] ");
		}
		// Text types (-1 and 0) show the message body. Media and form types show a bracketed
		// label. Unknown types leave the summary as just the prefix, or empty.
		switch (messageRecModel.tp) {
		case -1:
			builder.append(messageRecModel.m);
			break;
		case 0:
			builder.append(messageRecModel.m);
			break;
		case 1:// 图片
			builder.append("[图片]");
			break;
		case 2:// 语音
			builder.append("[语音]");
			break;
		case 3:// 视频
			builder.append("[视频]");
			break;
		case 4:// 问诊单
			builder.append("[问诊单]");
			break;
		case 5:// 就诊结果
			builder.append("[就诊结果]");
			break;
		default:
			break;
		}
		conversationBean.summary = builder.toString();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * 初始化布局相关
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("消息");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.notifications_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new PrivateMessageListAdapter(mContext, mData);
		mListview.setAdapter(mAdapter);
	}

	/**
	 * 设置监听
	 */
	private void addListener() {
		mListview.setOnItemClickListener(this);
		mListview.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtract 1 because PullToRefreshListView puts a header row at position 0, so the first
		// conversation arrives as position 1.
		ConversationBean bean = mData.get(position - 1);
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtract 1 for the pull-to-refresh header row, so position 1 maps to mData index 0.
		showDeleteDialog(mData.get(position - 1));
		return true;
	}

	/**
	 * 显示删除会话的dialog
	 * @param conversationBean
	 */
	private void showDeleteDialog(final ConversationBean conversationBean) {
		try {
			final CustomDialog1 dialog = new CustomDialog1(mContext);
			dialog.setMessage("删除此条会话？");
			dialog.setPositiveButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("确定", new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Single quotes are doubled so the value fits inside the quoted SQL literal
					// below. For example, a'b becomes a''b.
					String sid = escapeSql(conversationBean.sid);
					String uid = escapeSql(VisitApp.getUserInfo().getUid());
					DataCacheManager.getInstance(mContext.getApplicationContext()).executeRaw(MqttMessageRecModel.class, "delete from MqttMessageRecModel where sid='"+sid+"' and currentUid='"+uid+"'");
					((VisitMainActivity)mContext).updateUnreadCount(-conversationBean.count);
					mData.remove(conversationBean);
					mAdapter.notifyDataSetChanged();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Null passes through unchanged. Only single quotes are altered.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 下拉刷新
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			loadLocalMessage();
			// onRefreshComplete is posted to run after this callback returns instead of being
			// called while the refresh is still starting. loadLocalMessage has already run
			// synchronously by then.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (mPullToRefreshListView != null) {
						mPullToRefreshListView.onRefreshComplete();
					}
				}
			});
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}
	}

}
