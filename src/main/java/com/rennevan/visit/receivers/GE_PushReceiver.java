/*
 * Handles push broadcasts. Action 10001 carries a JSON payload, which is parsed and shown as a
 * status-bar notification when its type is notification. Action 10002 carries the client id, which
 * is uploaded for the logged-in user when it differs from the stored one. onReceive stores the
 * context and notification manager in fields that both helpers use, so it must run before them.
 */
package com.rennevan.visit.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.PushDataBean;
import com.rennevan.visit.db.Preferences;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.CIDUpdateRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.JsonUtil;
import com.rennevan.visit.util.TextUtil;

public class GE_PushReceiver extends BroadcastReceiver
{

	private Context mContext;
	private NotificationManager mNotificationManager;
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.mContext = context;
		Bundle bundle = intent.getExtras();

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (bundle == null)
		{
			return;
		}

		switch (bundle.getInt("action"))
		{
			case 10001:
				// 获取透传（payload）数据
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null)
				{
					try
					{
						// The payload bytes are decoded with the platform default charset; any
						// exception while parsing or reading the bean is caught, and nothing is
						// shown.
						String data = new String(payload);
						Log.d("getui", "data = " + data);

						PushDataBean bean = JsonUtil.getPushDataBean(data);
						if ("notification".equals(bean.type))
						{
							showStatusBarNotifications(bean);
						}
					}
					catch (Exception e)
					{

					}

				}

				break;

			case 10002:
				// 获取ClientID(CID)
				String cid = bundle.getString("clientid");

				Log.d("getui", "cid = " + cid);

				if(TextUtil.isEmpty(cid))
					return;

				// Only a changed id goes further; this method does not write the new id to
				// Preferences.
				if(Preferences.getInstance(mContext).getCid().equals(cid))
					return;

				//cid发生改变时上传服务器
				VisitApp.cid = cid;
				cidUpdate(VisitApp.cid);

				break;
		}

	}

	private void showStatusBarNotifications(PushDataBean bean)
	{
		if (bean == null || bean.data == null)
			return;

		// A click on the notification opens whatever activity handles this action, with from_push
		// set to true.
		Intent intent = new Intent("com.lannevo.zyzk.ui.ZyzkMainActivity");
		intent.putExtra("from_push", true);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		String title = bean.data.title;
		String content = bean.data.content;

		Notification myNoti = new NotificationCompat.Builder(mContext)
				.setLargeIcon(
						BitmapFactory.decodeResource(mContext.getResources(),
								R.drawable.logo))
				.setSmallIcon(R.drawable.logo)
				.setContentTitle(TextUtil.isEmpty(title) ? mContext.getString(R.string.app_name) : title)
				.setContentText(content)
				.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_SOUND)
				.setContentIntent(
						PendingIntent.getActivity(mContext, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT)).build();

		// 通知后notification点击后自动消失
		myNoti.flags = Notification.FLAG_AUTO_CANCEL;
		// Every push uses NOTIFICATION_ID, so each new one replaces the previous one instead of
		// stacking.
		mNotificationManager.cancel(NOTIFICATION_ID);
		mNotificationManager.notify(NOTIFICATION_ID, myNoti);
	}


	//cid更新
	private void cidUpdate(String cid)
	{
		// The upload needs a uid, so when no user is logged in the new id is only kept in
		// VisitApp.cid.
		if(VisitApp.getUserInfo() == null)
			return;

		CIDUpdateRequestBean requestBean = new CIDUpdateRequestBean();
		requestBean.uid = VisitApp.getUserInfo().getUid();
		requestBean.cid = cid;

		ConfigOption config = new ConfigOption();
		config.showErrorTip = false;

		// The receiver itself is passed as the callback target, and error tips are turned off for
		// this background update.
		VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.CID_UPDATE, requestBean,
				NewBaseResponseBean.class, this, config);
	}
}
