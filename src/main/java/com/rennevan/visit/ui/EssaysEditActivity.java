/*
 * Runs the screen for writing an essay entry with text, a tag, photos, voice clips, a chosen
 * weather icon and the current location. On create it requests the weather list and a location
 * fix. Replies and change events come back through the onEventMainThread overloads, chosen by
 * parameter type. Photo and voice lists are edited in other screens and come back as events that
 * replace the local lists and update count badges. Saving runs in order: saveContent uploads the
 * essay and its images, and that reply's handler either finishes or passes the returned essay id
 * to saveVoice for a second upload.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.ChangeFilePathsEvent;
import com.rennevan.visit.eventbus.ChangeVoiceFilePathsEvent;
import com.rennevan.visit.http.requestBean.EssaysSubmitBean;
import com.rennevan.visit.http.requestBean.EssaysSubmitRequestBean;
import com.rennevan.visit.http.requestBean.EssaysVoiceUploadRequestBean;
import com.rennevan.visit.http.requestBean.VoiceDataUploadBean;
import com.rennevan.visit.http.responseBean.EssaysSaveResponseBean;
import com.rennevan.visit.http.responseBean.EssaysVoiceSaveResponseBean;
import com.rennevan.visit.http.responseBean.SsVoiceListInternalResponseBean;
import com.rennevan.visit.http.responseBean.WeatherListResponseBean;
import com.rennevan.visit.location.LocationManager;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CirclePageIndicator;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class EssaysEditActivity extends BaseActivity {

    private CirclePageIndicator mPageIndicator;
    private RelativeLayout pic_layout;
    private RelativeLayout weather_layout;
    private RelativeLayout voice_layout;
    private RelativeLayout tag_layout;
    private TextView location_tv;
    private LinearLayout tag_ll;
    private EditText tag_edit;
    private EditText content_edit;
    private ImageView weather_iv;
    private TextView iv_new_pic;
    private TextView iv_new_weather;
    private TextView iv_new_voice;
    private TextView iv_new_tag;
    private RelativeLayout mViewPagerContainer;//天气预报的容器
    private ViewPager mViewPager;//天气预报的分页
    /**
     * Number of weather grid pages, set by setGrid; the indicator is shown only when this is above
     * 1.
     */
    private int pageCount;
    /**
     * Toggled by taps on weather_iv to show or hide the weather pager container.
     */
    private boolean isShowWeather=false;
    private boolean isShowTag=false;
    /**
     * Replaced as a whole on each non-empty weather reply; GridAdapter copies eight-item slices of
     * it.
     */
    private List<WeatherListResponseBean.WeatherListInternalResponseBean> mHeaderData = new ArrayList<WeatherListResponseBean.WeatherListInternalResponseBean>();//天气预报数据
    /**
     * Stays null until a weather icon is tapped, and saveContent then sends empty strings for all
     * three weather fields.
     */
    private WeatherListResponseBean.WeatherListInternalResponseBean mWeatherListInternalResponseBean;//当前天气预报
    private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
    /**
     * Passed to the picture editor, replaced by ChangeFilePathsEvent, and turned into upload files
     * by saveContent.
     */
    private ArrayList<String> filePaths=new ArrayList<>();
    /**
     * Entries with a localpath but no vrealpath are the ones saveVoice uploads after the essay is
     * saved.
     */
    private List <SsVoiceListInternalResponseBean> voiceFilePaths=new ArrayList<>();
    /**
     * Null until a BDLocation event arrives; saveContent substitutes placeholder names while it is
     * null.
     */
    private BDLocation mBdLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_essays_edit, "随笔");
        initView();
        // The reply is handled by onEventMainThread(WeatherListResponseBean), which accepts it
        // only when its posterClass is this class.
        mHttpExecutor.executeGetRequest(APIProtocol.ESSAYS_WEATHER_URL, WeatherListResponseBean.class, this, null);

        // A location object is created on each onCreate, and the fix is read from the BDLocation
        // event handler.
        LocationManager mLocationManager = new LocationManager(this.getApplicationContext());
        mLocationManager.requestLocation();
    }

    private void initView() {
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("保存");
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveContent();
            }
        });
        mViewPagerContainer= (RelativeLayout) findViewById(R.id.viewpager_container);
        mViewPager= (ViewPager) findViewById(R.id.viewPager);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);

        pic_layout= (RelativeLayout) findViewById(R.id.pic_layout);
        pic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EssaysEditActivity.this,EssaysPicEditActivity.class);
                // Sends the current list so the editor starts from it; edits come back only
                // through ChangeFilePathsEvent.
                intent.putStringArrayListExtra("filePaths",filePaths);
                startActivity(intent);
            }
        });
        weather_layout= (RelativeLayout) findViewById(R.id.weather_layout);
        weather_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        voice_layout= (RelativeLayout) findViewById(R.id.voice_layout);
        voice_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EssaysEditActivity.this,EssaysEditVoiceActivity.class);
                // The runtime list is an ArrayList, which is Serializable, so the cast lets it go
                // into the Intent; its elements must also serialize.
                intent.putExtra("voicefilePaths", (Serializable) voiceFilePaths);
                startActivity(intent);
            }
        });
        tag_layout= (RelativeLayout) findViewById(R.id.tag_layout);
        tag_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the tag row between visible and gone.
                isShowTag=!isShowTag;
                tag_ll.setVisibility(isShowTag? View.VISIBLE:View.GONE);
            }
        });
        iv_new_pic = (TextView) findViewById(R.id.iv_new_pic);
        iv_new_tag = (TextView) findViewById(R.id.iv_new_tag);
        iv_new_voice = (TextView) findViewById(R.id.iv_new_voice);
        iv_new_weather = (TextView) findViewById(R.id.iv_new_weather);
        location_tv= (TextView) findViewById(R.id.location_tv);
        tag_ll= (LinearLayout) findViewById(R.id.tag_ll);
        tag_edit= (EditText) findViewById(R.id.tag_edit);
        content_edit= (EditText) findViewById(R.id.content_edit);
        weather_iv= (ImageView) findViewById(R.id.weather_iv);
        weather_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowWeather=!isShowWeather;
                mViewPagerContainer.setVisibility(isShowWeather? View.VISIBLE:View.GONE);
            }
        });
    }

    /**
     * 天气预报数据相应的返回
     */
    public void onEventMainThread(WeatherListResponseBean object) {
        // Replies posted for other screens share the type, so only this class's requests with
        // status 0 go on.
        if (object == null || object.requestParams.posterClass != getClass()) {
            return;
        }
        if (object.status != 0) {
            return;
        }
        // An empty or missing list keeps whatever grid was built before.
        if (object.data == null || object.data.isEmpty()) {
        } else {
            mHeaderData.clear();
            mHeaderData.addAll(object.data);
            setGrid(mViewPager);
            mPageIndicator.setViewPager(mViewPager);

            // INVISIBLE rather than GONE keeps the indicator's space in the layout when there is
            // only one page.
            mPageIndicator.setVisibility(pageCount > 1 ? View.VISIBLE
                    : View.INVISIBLE);
        }

    }

    /**
     * Last step of a save with voices: confirm, open the essay list and close this screen.
     */
    public void onEventMainThread(EssaysVoiceSaveResponseBean object) {
        if (object == null || object.requestParams.posterClass != getClass()) {
            return;
        }
        if (object.status != 0) {
            return;
        }
        ToastFactory.showToast(this.getApplicationContext(), "保存成功");
        Intent intent = new Intent(this, EssaysListActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * The essay id in data is needed for the voice upload, so a reply without data stops here.
     */
    public void onEventMainThread(EssaysSaveResponseBean object) {
        if (object == null || object.requestParams.posterClass != getClass()) {
            return;
        }
        if (object.status != 0) {
            return;
        }
        if (object.data == null) {
            return;
        }
        // With no voice entries the save is complete at this point.
        if(voiceFilePaths.isEmpty()){
            ToastFactory.showToast(this.getApplicationContext(), "保存成功");
            Intent intent = new Intent(this, EssaysListActivity.class);
            startActivity(intent);
            finish();
        }else {
            // The essay id ties the uploaded voices to the essay just created.
            saveVoice(object.data.essaysid);
        }


    }

    /**
     * 保存语音
     */
    private boolean saveVoice(int esid){

        // Returns true only when an upload request was actually issued.
        if (voiceFilePaths == null || voiceFilePaths.isEmpty()) {
            return false;
        }
        Gson gson=new Gson();
        List<File>files=new ArrayList<File>();

        List<String> vrealpaths = new ArrayList<>();
        List<Integer> vlengths = new ArrayList<>();
        // 只上传尚未上传过的本地语音
        for (SsVoiceListInternalResponseBean voice:voiceFilePaths){
            // Skips entries that already have a server path or have no local file, e.g. an entry
            // with vrealpath set is never re-sent.
            if(!TextUtils.isEmpty(voice.vrealpath )||TextUtils.isEmpty(voice.localpath)){
                continue;
            }
            File file = new File(voice.localpath);
            // The three lists stay index-aligned, so the i-th name, length and file describe the
            // same clip; only the bare file name is sent.
            vrealpaths.add(file.getName());
            vlengths.add(voice.vlength);
            files.add(file);

        }

        if(files.isEmpty()){
            return false;
        }
        VoiceDataUploadBean VoiceDataUploadBean=new VoiceDataUploadBean();
        VoiceDataUploadBean.vlengths = vlengths;
        VoiceDataUploadBean.vrealpaths = vrealpaths;
        // Names and lengths go as Base64 of the JSON; Base64.DEFAULT inserts line breaks into the
        // encoded text.
        String vdetails = (Base64.encodeToString(gson.toJson(VoiceDataUploadBean).getBytes(), Base64.DEFAULT));
        EssaysVoiceUploadRequestBean essaysVoiceUploadRequestBean = new EssaysVoiceUploadRequestBean();
        essaysVoiceUploadRequestBean.filetype = 1;
        essaysVoiceUploadRequestBean.esid = esid;
        essaysVoiceUploadRequestBean.vdetails = vdetails;
        // The reply arrives at onEventMainThread(EssaysVoiceSaveResponseBean).
        mHttpExecutor.executeUploadRequest(APIProtocol.ESSAYS_VOICE_ADD_URL, essaysVoiceUploadRequestBean, files, EssaysVoiceSaveResponseBean.class, this, null);
        return true;

    }



    /**
     * Replaces the list rather than merging, e.g. three paths show a badge of "3" and an empty
     * list hides it.
     */
    public void onEventMainThread(ChangeFilePathsEvent event) {
        filePaths.clear();
        filePaths.addAll(event.list);
        if(filePaths.isEmpty()){
            iv_new_pic.setVisibility(View.GONE);
        }else {
            iv_new_pic.setVisibility(View.VISIBLE);
            iv_new_pic.setText(""+filePaths.size());
        }

    }

    /**
     * Each new fix overwrites the previous one and updates the shown address.
     */
    public void onEventMainThread(BDLocation bdLocation) {
        location_tv.setText(bdLocation.getAddrStr());
        mBdLocation=bdLocation;
    }
    /**
     * Same replace-and-badge rule as for photos, counting voice entries.
     */
    public void onEventMainThread(ChangeVoiceFilePathsEvent event) {
        voiceFilePaths.clear();
        voiceFilePaths.addAll(event.list);
        if(voiceFilePaths.isEmpty()){
            iv_new_voice.setVisibility(View.GONE);
        }else {
            iv_new_voice.setVisibility(View.VISIBLE);
            iv_new_voice.setText(""+voiceFilePaths.size());
        }

    }
    /**
     * 生成GridView列表，每页8项
     */
    private void setGrid(ViewPager mViewPager) {
        // 获取页数
        pageCount = (int) Math.ceil(mHeaderData.size() / 8.0f);
        // Rounds up, e.g. 17 items give ceil(2.125) = 3 pages and 0 items give no pages.
        List<View> listViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            GridView appPage = (GridView) LayoutInflater.from(this).inflate(
                    R.layout.gif_grid, null);
            // Each page gets its own adapter over its slice of mHeaderData.
            appPage.setAdapter(new GridAdapter(i));
            listViews.add(appPage);
        }
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(listViews);
        // Setting a new adapter discards the pages built from any earlier reply.
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * Copies its slice when constructed, so later changes to mHeaderData don't reach an existing
     * page.
     */
    private class GridAdapter extends BaseAdapter {

        private ArrayList<WeatherListResponseBean.WeatherListInternalResponseBean> mList = new ArrayList<>();


        public GridAdapter(int page) {
            int start = page * 8;
            // Clamps the last page, e.g. page 2 of 17 items runs from 16 to 17 and holds one item.
            int lastIndex = start + 8;
            if (lastIndex > mHeaderData.size()) {
                lastIndex = mHeaderData.size();
            }
            mList.addAll(mHeaderData.subList(start, lastIndex));
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewCache cache;
            // Recycled rows reuse the ViewCache stored in the tag instead of looking views up
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(EssaysEditActivity.this).inflate(
                        R.layout.weather_item, null);

                cache = new ViewCache(convertView);
                convertView.setTag(cache);

            } else {
                cache = (ViewCache) convertView.getTag();

            }
            StringBuilder sb = new StringBuilder();
            // The icon URL is MAP_URL1 plus "?id=" and the item's iurealpath.
            sb.append(APIProtocol.MAP_URL1);
            sb.append("?id=");
            sb.append(mList.get(position).iurealpath);
            finalBitmap.display(cache.image, sb.toString(), new BitmapDisplayConfig());

            // Tapping copies the icon into weather_iv and records the item that saveContent sends.
            cache.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalBitmap.display(weather_iv, sb.toString(), new BitmapDisplayConfig());
                    mWeatherListInternalResponseBean= mList.get(position);
                }
            });
            cache.desc.setText(mList.get(position).wname);
            return convertView;
        }

    }

    /**
     * Holds a row's icon and caption views so getView looks them up only when a row is inflated.
     */
    static class ViewCache {
        public ImageView image;
        public TextView desc;

        public ViewCache(View layout) {
            if (image == null) {
                image = (ImageView) layout.findViewById(R.id.gif_icon);
            }

            if (desc == null) {
                desc = (TextView) layout.findViewById(R.id.gif_desc);
            }
        }

    }
    /**
     * 保存内容
     */
    private void saveContent() {
        // Trimmed text must be non-empty; whitespace-only input is rejected with a toast.
        String content=content_edit.getText().toString().trim();
        if(content.isEmpty()){
            ToastFactory.showToast(this.getApplicationContext(),"请填写内容");
            return;
        }
        List<File>files=new ArrayList<File>();
        // Each selected photo path becomes one upload file; no photos means an empty file list.
        if(!filePaths.isEmpty()){
            for (String filePath:filePaths) {
                files.add(new File(filePath));
            }
        }
        EssaysSubmitBean mEssaysSubmitBean = new EssaysSubmitBean();

        // Without a fix, every location field gets a fixed placeholder name.
        mEssaysSubmitBean.currentcity=mBdLocation==null ? "未知城市" : mBdLocation.getCity();

        mEssaysSubmitBean.detail=content_edit.getText().toString().trim();
        mEssaysSubmitBean.iurealpath=mWeatherListInternalResponseBean==null?"":mWeatherListInternalResponseBean.iurealpath;
        mEssaysSubmitBean.wkey=mWeatherListInternalResponseBean==null?"":mWeatherListInternalResponseBean.wkey;
        mEssaysSubmitBean.wname=mWeatherListInternalResponseBean==null?"":mWeatherListInternalResponseBean.wname;
        mEssaysSubmitBean.lname=mBdLocation==null?"未知地点" : mBdLocation.getAddrStr();
        mEssaysSubmitBean.sublocality=mBdLocation==null ?"未知地点" :mBdLocation.getDistrict();
        mEssaysSubmitBean.subthor=mBdLocation==null ?"未知地点" :mBdLocation.getStreet();
        mEssaysSubmitBean.thor=mBdLocation==null ?"未知地点" :mBdLocation.getStreet();
        mEssaysSubmitBean.tag=tag_edit.getText().toString().trim();

        Gson gson=new Gson();
        String data=gson.toJson(mEssaysSubmitBean);
        EssaysSubmitRequestBean essaysSubmitRequestBean=new EssaysSubmitRequestBean();
        // The whole bean goes as one field, as JSON encoded in Base64.
        essaysSubmitRequestBean.essays=(Base64.encodeToString(data.getBytes(), Base64.DEFAULT));
        // The reply is handled by onEventMainThread(EssaysSaveResponseBean), which may go on to
        // saveVoice.
        mHttpExecutor.executeUploadRequest(APIProtocol.ESSAYS_ADD_URL, essaysSubmitRequestBean,files, EssaysSaveResponseBean.class, this, null);
    }

    /**
     * Pages are the prebuilt grid views; instantiateItem returns the view itself as the key, so
     * isViewFromObject only compares identity.
     */
    private static class ViewPagerAdapter extends PagerAdapter {
        private List<View> mList;

        public ViewPagerAdapter(List<View> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position), 0);
            return mList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
