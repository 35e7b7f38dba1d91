/*
 * Runs one high-accuracy AMap fix with address lookup and republishes it on the default EventBus
 * as a BDLocation. The constructor sets the options and attaches itself as listener,
 * requestLocation starts the client, and onLocationChanged stops it and posts, so callers
 * construct first and then request.
 */
package com.rennevan.visit.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;

import de.greenrobot.event.EventBus;

/**
 * 单次定位：定位成功后以BDLocation事件通过EventBus发出（onEventMainThread(BDLocation)接收）
 */
public class LocationManager implements AMapLocationListener {
	private AMapLocationClient mLocationClient;

	public LocationManager(Context context) {
		mLocationClient = new AMapLocationClient(context);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setOnceLocation(true);
		option.setNeedAddress(true);
		mLocationClient.setLocationOption(option);
		mLocationClient.setLocationListener(this);
	}

	/** 发起定位 */
	public void requestLocation() {
		mLocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Stopped before the error check so a failed fix also ends the request.
		mLocationClient.stopLocation();
		// On a null result or nonzero error code nothing is posted, so subscribers get no failure
		// event.
		if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
			return;
		}
		// Only address, city, district and street are copied over; coordinates are left unset on
		// the posted object.
		BDLocation location = new BDLocation();
		location.setAddrStr(aMapLocation.getAddress());
		location.setCity(aMapLocation.getCity());
		location.setDistrict(aMapLocation.getDistrict());
		location.setStreet(aMapLocation.getStreet());
		EventBus.getDefault().post(location);
	}
}
