/*
 * Tracks the device's current network connection and decides whether a reconnect is needed after a
 * connectivity change. updateCurrentNetWorkState takes an optional NetworkInfo, falling back to
 * the active network from ConnectivityManager. It compares the network's type and type name with
 * the last recorded ones and, for Wi-Fi, also compares SSIDs, then sets shouldReconnected. The
 * constructor runs one update so the fields reflect the state at creation, and callers read
 * connected and shouldReconnected after each update.
 */
package com.rennevan.visit.im;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

class NetWorkState {
	// 使用Wifi
	private static final String NAME_WIFI = "WIFI";
	// 使用移动网络
	private static final String NAME_MOBILE = "MOBILE";
	
	/**
	 * lastType of -1 together with a null lastName marks "no usable network last time"; the check
	 * in the connected branch relies on both being reset together.
	 */
	int lastType = -1;
	String lastName;
	boolean connected;
	/**
	 * 需要重连的时候设置为true ；
	 * 不需要重连的时候设置为false
	 * */
	public boolean shouldReconnected;
	
	private Context mContext;
	private WifiInfo wifiInfo;
	
	public NetWorkState(Context context){
		mContext = context;
		updateCurrentNetWorkState(null);
	}
	
	/**
	 * 更新当前网络状态
	 * */
	void updateCurrentNetWorkState(NetworkInfo tempNetWorkInfo) {
		System.out.println("[[updateCurrentNetWorkState]] Current network Info : " + tempNetWorkInfo);
		NetworkInfo info = tempNetWorkInfo;
		if(info == null){
			//获取当前活动的网络
			ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectMgr.getActiveNetworkInfo();
		}
		if (info != null) {
			int t = info.getType();
			String temp = info.getTypeName();
			// Any state other than CONNECTED, such as CONNECTING, is treated like having no
			// network and clears the recorded state, so the next CONNECTED update counts as a
			// fresh connection.
			if (info.getState() != NetworkInfo.State.CONNECTED) {
				connected = false;
				lastType = -1;
				lastName = null;
				shouldReconnected = false;
				wifiInfo = null;
			} else { // 网络可用
				connected = true;
				//网络可用的处理逻辑
				shouldReconnected = false;
				// Coming from no network: record this network and ask for a reconnect; for Wi-Fi,
				// keep its WifiInfo as the baseline for later SSID comparisons.
				if(lastType == -1 && lastName == null){
					//上次网络是不可用的
					lastType = t;
					lastName = temp;
					shouldReconnected = true;
					//是否需要更新wifiInfo
					if(!TextUtils.isEmpty(lastName) && lastName.equals(NAME_WIFI)){
						WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
						wifiInfo = wifiMgr.getConnectionInfo();
					}else{
						wifiInfo = null;
					}
				}else{
					//上次网络是可用的
					if(lastType != t || (!TextUtils.isEmpty(lastName) && !lastName.equals(temp))){
						//这两次的网络类型不一样。需要重连
						shouldReconnected = true;
						lastType = t;
						lastName = temp;
					}else{
						//这两次的网络类型一样。判断特殊情况
						//处理wifi的特殊情况
						if(!TextUtils.isEmpty(lastName) && lastName.equals(NAME_WIFI)){
							WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
							WifiInfo newWifiInfo = wifiMgr.getConnectionInfo();
							// With the same Wi-Fi type, only a changed SSID triggers a reconnect;
							// if either WifiInfo or its SSID is null, no reconnect. Both branches
							// store the new WifiInfo as the next baseline.
							if(wifiInfo != null && wifiInfo.getSSID() != null 
									&& newWifiInfo != null && newWifiInfo.getSSID() != null
									&& !wifiInfo.getSSID().equals(newWifiInfo.getSSID())){
								//这两次的网络信息不一样，需要重连
								shouldReconnected = true;
								wifiInfo = newWifiInfo;
								lastName = NAME_WIFI;
								lastType = ConnectivityManager.TYPE_WIFI;
							}else{
								shouldReconnected = false;
								wifiInfo = newWifiInfo;
								lastName = NAME_WIFI;
								lastType = ConnectivityManager.TYPE_WIFI;
							}
						}else{
							//不用重新连接 
							shouldReconnected = false;
							wifiInfo = null;
							lastType = t;
							lastName = temp;
						}
						
					}
				}
			}
		}else{
			// No active network at all: same reset as for a network that is not connected.
			connected = false;
			lastType = -1;
			lastName = null;
			shouldReconnected = false;
			wifiInfo = null;
		}
		
		System.out.println("[[NetWorkState::updateCurrentNetWorkState]] NetWorkState info = " + toString());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("NetWorkState").append("\r\n");
		sb.append("  <<<<<<").append("\r\n");
		sb.append("     NAME_WIFI=").append(NAME_WIFI).append("\r\n");
		sb.append("     NAME_MOBILE = ").append(NAME_MOBILE).append("\r\n");
		sb.append("     lastType = ").append(lastType).append("\r\n");
		sb.append("     lastName = ").append(lastName).append("\r\n");
		sb.append("     connected = ").append(connected).append("\r\n");
		sb.append("     wifiInfo = ").append(wifiInfo).append("\r\n");
		sb.append("     shouldReconnected = ").append(shouldReconnected).append("\r\n");
		sb.append("  >>>>>>");
		return sb.toString();
	}
	
}
