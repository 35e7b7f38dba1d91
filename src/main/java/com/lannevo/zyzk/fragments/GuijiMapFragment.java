/*
 * Shows one day's location trail on an AMap map and lets the user step to the day before or after
 * and replay the trail with a moving marker. onCreate asks for the current day, and the
 * ShowDateResponseBean handler stores showdate, shows it and requests that day's points. The
 * ZujiListResponseBean handler then redraws the markers, polyline and camera. The day buttons send
 * further date requests that go through the same two handlers. isPlaying, smoothMarker, mLatLng
 * and handler are shared by the replay button, startMove and the list handler, which stops any
 * replay in progress when new points arrive.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ShowDateResponseBean;
import com.lannevo.zyzk.http.responsebean.ZujiListResponseBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GuijiMapFragment extends BaseFragment {
    /**
     * Bundle key written by newIns and read in onCreate.
     */
    private static final String KEY_SMDV_TOKEN = "smdvtoken";
    private String smdvtoken;
    private ImageView iv_before;
    private ImageView iv_after;
    private TextView tv_date;
    private TextView tv_replay;

    private TextureMapView mapView;
    private AMap aMap;
    private List<ZujiListResponseBean.Detail> mData = new ArrayList<ZujiListResponseBean.Detail>();
    MovingPointOverlay smoothMarker;
    /**
     * Trail points in response order. They are rebuilt on each list response and read by
     * startMove.
     */
    List<LatLng>mLatLng = new ArrayList<LatLng>();
    /**
     * True while a replay is running. It is set by the replay button and cleared by the button, by
     * the 20-second timer in startMove, and by a new list response.
     */
    private  boolean isPlaying;
    /**
     * Bound to the looper of the thread that constructs the fragment. It holds the delayed
     * runnable that resets the replay button.
     */
    Handler handler = new Handler();
    /**
     * Date string as returned by the server. It stays empty until the first date response, and
     * until then both day buttons do nothing.
     */
    public String showdate;
    private Polyline polyline;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guiji_map);
        EventBus.getDefault().register(this);
        // An empty or missing token makes postDetailRequest use the request without smdvtoken.
        smdvtoken = getArguments().getString(KEY_SMDV_TOKEN);
        initView(savedInstanceState);
        postRequest();
    }

    public static GuijiMapFragment newIns(String smdvToken) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SMDV_TOKEN, smdvToken);
        GuijiMapFragment f = new GuijiMapFragment();
        f.setArguments(bundle);
        return f;
    }

    private void initView(Bundle savedInstanceState) {
        iv_before =(ImageView)findViewById(R.id.iv_before);
        iv_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtil.isEmpty(showdate)){
                    return;
                }

                // Sends the date now shown. The ShowDateResponseBean reply passes through the same
                // handler as the initial request, so the new date is displayed and its trail is
                // loaded.
                VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_BEFORE_DAY_DETAIL+"?date="+showdate,
                        ShowDateResponseBean.class,GuijiMapFragment.this,null);
            }
        });
        iv_after= (ImageView) findViewById(R.id.iv_after);
        iv_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtil.isEmpty(showdate)){
                    return;
                }
                VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_AFTER_DAY_DETAIL+"?date="+showdate,
                        ShowDateResponseBean.class,GuijiMapFragment.this,null);
            }
        });
        tv_date= (TextView) findViewById(R.id.tv_date);
        mapView = (TextureMapView) findViewById(R.id.map);
        // TextureMapView needs the fragment lifecycle forwarded to it. The calls start here,
        // before getMap, and continue in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        if(aMap == null) {
            aMap = mapView.getMap();
            // activate never calls the listener, so this source feeds no location to the map's
            // location layer.
            aMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener onLocationChangedListener) {

                }
                @Override
                public void deactivate() {

                }
            });// 设置定位监听
            aMap.setMyLocationEnabled(true);
        }

        tv_replay =(TextView)findViewById(R.id.tv_replay);
        tv_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping halts the moving marker but leaves it on the map. Starting removes the
                // previous one first, because startMove always adds a new marker.
                if(isPlaying) {
                    tv_replay.setBackgroundResource(R.drawable.btn_guijihuifang);
                    tv_replay.setText("轨迹回放");
                    if(smoothMarker != null) {
                        smoothMarker.stopMove();
                    }
                    isPlaying=false;
                } else {
                    if(smoothMarker != null) {
                        smoothMarker.removeMarker();
                    }
                    tv_replay.setBackgroundResource(R.drawable.btn_guijihuifang_orange);
                    tv_replay.setText("轨迹停止");
                    isPlaying=true;
                    startMove();
                }
            }
        });
    }



    public void onEventMainThread(ShowDateResponseBean cityResponseBean) {
        if (cityResponseBean == null) {
            return;
        }
        // EventBus delivers every response of this type to all registered subscribers, so replies
        // posted by other classes are ignored. A non-zero status is dropped without any message.
        if (cityResponseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (cityResponseBean.status != 0) {
            return;
        }
        if (cityResponseBean.data == null) {
            return;
        }
        showdate = cityResponseBean.data.showdate;
        tv_date.setText(showdate);
        // Passing false turns off the error tip for this request.
        postDetailRequest(false);
    }
    public void onEventMainThread(ZujiListResponseBean detailListResponseBean) {
        if (detailListResponseBean == null) {
            return;
        }
        if (detailListResponseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (detailListResponseBean.status != 0) {
            return;
        }
        if (detailListResponseBean.data == null) {
            return;
        }
        mData.clear();
        mData.addAll(detailListResponseBean.data.detail);
        // clear removes all markers and the polyline drawn for the previous day before the new
        // points are added.
        aMap.clear();
        mLatLng.clear();
        tv_replay.setBackgroundResource(R.drawable.btn_guijihuifang);
        tv_replay.setText("轨迹回放");
        if(smoothMarker!=null){
            smoothMarker.stopMove();
            smoothMarker.removeMarker();
        }
        isPlaying = false;
        // Drops a pending 20-second reset from an earlier replay, so it cannot change the button
        // after the new data is shown.
        handler.removeCallbacksAndMessages(null);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ZujiListResponseBean.Detail detail: detailListResponseBean.data.detail){
            LatLng latLng = new LatLng(detail.lat,detail.lng);
            MarkerOptions mp =
                    new MarkerOptions().icon(BitmapDescriptorFactory.
                    defaultMarker(30f)).position(latLng).draggable(true);
            aMap.addMarker(mp);
            mLatLng.add(latLng);
            builder.include(latLng);
        }
        polyline = aMap.addPolyline(new PolylineOptions().
                addAll(mLatLng).color(getResources().
                        getColor(R.color.orange)));
        // The camera moves only when at least one point exists. On a day with no points it stays
        // where it was. 350 is the padding around the bounds.
        if(!mLatLng.isEmpty()) {
            aMap.animateCamera(CameraUpdateFactory
                    .newLatLngBounds(builder.build(), 350));
        }
    }

    private void postRequest(){
        // Without user info nothing is requested, showdate stays empty, and the day buttons stay
        // inert.
        if(VisitApp.mUserInfo != null) {
            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_CURRENT_DAY_DETAIL,
                    ShowDateResponseBean.class,this,null);
        }
    }

    /**
     * Only false changes the ConfigOption. With true, its default error-tip setting is kept. stime
     * and etime are both set to showdate, so exactly one day is asked for.
     */
    private void postDetailRequest(boolean showErrorTip){
        ConfigOption configOption = new ConfigOption();
        if(!showErrorTip) {
            configOption.showErrorTip = false;
        }
        if(VisitApp.mUserInfo != null) {
            if(TextUtil.isEmpty(smdvtoken)) {
                VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_WEIZHI_DETAIL_LIST_ALL_URL+"?stime="+showdate+"&etime="+showdate,
                        ZujiListResponseBean.class,this,configOption);
            } else {
                VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_QINGE_SMDV_WEIZHI_DETAIL_LIST_URL + "?smdvtoken=" +
                                smdvtoken + "&stime=" + showdate+"&etime="+showdate,
                        ZujiListResponseBean.class,this,configOption);
            }
        }
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The trail is trimmed to start at the index that SpatialRelationUtil gives for the first
     * point, and the point at that index is replaced by the first point. The remaining points are
     * then replayed.
     */
    public void startMove () {
        if(mLatLng.isEmpty()) {
            return;
        }

        Marker marker  = aMap.addMarker(new MarkerOptions().icon(
                        BitmapDescriptorFactory.defaultMarker(240f)));
        smoothMarker  =  new MovingPointOverlay(aMap, marker);
        LatLng mLatLngCur = mLatLng.get(0);
        Pair<Integer, LatLng> pair = SpatialRelationUtil.
                calShortestDistancePoint(mLatLng,
                        mLatLngCur);
        mLatLng.set(pair.first, mLatLngCur);
        List<LatLng> passList = mLatLng.subList(pair.first, mLatLng.size());
        smoothMarker.setPoints(passList);
        // The duration is in seconds and matches the 20 * 1000 ms delay below, so the button
        // returns to its idle state at about the time the motion ends.
        smoothMarker.setTotalDuration(20);
        smoothMarker.startSmoothMove();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
                tv_replay.setBackgroundResource(R.drawable.btn_guijihuifang);
                tv_replay.setText("轨迹回放");
            }
        }, 20*1000);
    }

}
