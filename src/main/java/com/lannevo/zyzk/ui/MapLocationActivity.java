/*
 * Shows one marker on an AMap map at the lat and lng doubles from the launching Intent and centres
 * the camera on it at zoom 16. The MapView works only when the host forwards its lifecycle, so
 * each activity callback below passes the matching call on to it.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.lannevo.lhjk.R;
import com.rennevan.visit.ui.BaseActivity;

/**
 * 在地图上标出一个足迹点，经纬度由"lat"、"lng"传入
 */
public class MapLocationActivity extends BaseActivity {

	private MapView mapView;
	private AMap aMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map_location, "位置");
		// A missing extra falls back to 0, so an Intent without both extras puts the marker at
		// latitude 0, longitude 0.
		double lat = getIntent().getDoubleExtra("lat", 0);
		double lng = getIntent().getDoubleExtra("lng", 0);

		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before getMap and the marker and
		// camera calls use it.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		LatLng latLng = new LatLng(lat, lng);
		// The default pin, tinted with a hue of 30 degrees, is placed at the passed point.
		aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(30f)).position(latLng));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// The map is released before the activity's own teardown in super.onDestroy.
		mapView.onDestroy();
		super.onDestroy();
	}
}
