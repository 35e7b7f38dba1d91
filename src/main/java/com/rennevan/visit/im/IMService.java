/*
 * Started-only Android service that polls the chat detail endpoint for one oid and posts newly
 * seen messages on the event bus. A START intent cancels any pending poll, resets the known list
 * when the oid changes and sends a request at once. Every request bumps currentRequestId, and
 * replies arrive back through onEventMainThread, where anything not from this class's latest
 * request is dropped. A successful reply, an empty list, a status 2 event or a no-network event
 * each schedules the next poll 5000 ms later through the single shared runnable. SEND intents add
 * a local message to the known list, so its id counts when new messages are found.
 */
package com.rennevan.visit.im;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.MessageArrivalEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.MessageListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMService extends Service{
	
	private static int LOCAL_POLLING_INTERVAL = 20;
	
	public HttpExecutor mHttpExecutor;
	private String mUserId;
	private String oid;
	
	private int pollingInterval = 5;
	private Handler mHandler = new Handler();
	
	/**
	 * Raised before each request; replies tagged with any other id are ignored.
	 */
	public int currentRequestId;
	private Object obj = new Object();
	
	/**
	 * Messages from the last successful reply, plus any added by SEND, whose largest id marks what
	 * has already been posted.
	 */
	private List<MMessage> mLatestLoadMessages = new ArrayList<MMessage>();
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind; the service runs only through startService
		// intents.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mHttpExecutor = VisitApp.getInstance().httpExecutor;
		mUserId = VisitApp.getUserInfo().getUid();
		// Registration is needed for the three onEventMainThread handlers to receive replies;
		// onDestroy undoes it.
		EventBus.getDefault().register(this);
	}
	
	public void onEventMainThread(MessageListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		// The event bus sends these responses to every subscriber; only the reply to the latest
		// request this service made is handled, so a reply still in flight when START arrives
		// neither hands on the old chat nor starts a second polling chain.
		if (responseBean.requestParams.posterClass != getClass()
				|| responseBean.requestParams.configOption.id != currentRequestId) {
			return;
		}
		
		if (responseBean.status != 0) {
			return;
		}
		
		if (responseBean.data == null || responseBean.data.isEmpty()) {
			// An empty list has nothing to send on, but polling goes on.
			postNextPollingRequest();
			return;
		}
		
		// Starts at -1 so that, with no known messages, every returned id counts as new. Example:
		// known ids 3 and 5, reply 7, 6, 5 gives maxId 5 and new list 7, 6.
		int maxId = -1;
		for (MMessage message : mLatestLoadMessages) {
			if (message.id > maxId) {
				maxId = message.id;
			}
		}
		List<MMessage> greaterList = new ArrayList<MMessage>();
		for (MMessage message : responseBean.data) {
			if (message.id > maxId) {
				if (message.msgtype == 1) {
					message.status = 2;//准备下载图片
				}
				greaterList.add(message);
			}
		}
		
		// The whole reply replaces the known list, so the next comparison uses ids from this
		// reply, which asks for at most 100 messages from start 0.
		mLatestLoadMessages = responseBean.data;
		if (!greaterList.isEmpty()) {
			// Posts in reversed reply order: a reply ordered 7, 6 is posted as 6, 7.
			Collections.reverse(greaterList);
			MessageArrivalEvent messageArrivalEvent = new MessageArrivalEvent();
			messageArrivalEvent.messages = greaterList;
			EventBus.getDefault().post(messageArrivalEvent);
		}
		
		postNextPollingRequest();
	}
	
	private void postMessagePollingRequest() {
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		configOption.id = ++currentRequestId;
		StringBuilder builder = new StringBuilder();
		builder.append(APIProtocol.ALIPAY_CHAT_DETAIL);
		builder.append("?oid=");
		builder.append(oid);
		builder.append("&start=0&size=100");
    	// Passing this as the poster is what sets the posterClass that the handlers compare.
    	mHttpExecutor.executeGetRequest(builder.toString(), MessageListResponseBean.class, this, configOption);
	}

	Runnable runnable = new Runnable() {
		public void run() {
			postMessagePollingRequest();
		}
	};

	/**
	 * Always the same Runnable instance, so removeCallbacks(runnable) in onStartCommand cancels
	 * any pending poll.
	 */
	private synchronized void postNextPollingRequest() {
		mHandler.postDelayed(runnable, 5000L);
	}
	
	public void onEventMainThread(RequestStatusEvent event) {
		if (event.requestParams.posterClass != getClass() || event.requestParams.configOption.id != currentRequestId) {
			return;
		}
		// Only status 2 schedules the next poll here; for 0 and 1 the handler does nothing.
		switch (event.requestStatus) {
		case 0:
			
			break;
		case 1:
			
			break;
		case 2:
			postNextPollingRequest();
			break;
		}
	}
	
	public void onEventMainThread(NoNetworkEvent event) {
		if (event.requestParams.posterClass != getClass() || event.requestParams.configOption.id != currentRequestId) {
			return;
		}
		
		postNextPollingRequest();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system restart the service with a null intent, hence this check.
		if (intent != null) {
			String action = intent.getAction();
			if (IMConstant.ACTION_SERVICE_START.equals(action)) {
				// Cancels a scheduled poll so restarting does not leave two polling chains.
				mHandler.removeCallbacks(runnable);
				String newOid = intent.getStringExtra("oid");
				// Only a change of oid clears the known messages, so repeating START for the same
				// chat does not post its old messages again.
				if (!TextUtils.equals(newOid, oid)) {
					mLatestLoadMessages = new ArrayList<MMessage>();
				}
				oid = newOid;
				postMessagePollingRequest();
			}

			if (IMConstant.ACTION_SERVICE_SEND.equals(action)) {
				Serializable serializable = intent.getSerializableExtra(IMConstant.INTENT_DATA_KEY_MSG);
				if (serializable != null) {
					MMessage message = (MMessage) serializable;
					mLatestLoadMessages.add(message);
				}
			}
		}
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Drops every pending poll so none fires after the service is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
