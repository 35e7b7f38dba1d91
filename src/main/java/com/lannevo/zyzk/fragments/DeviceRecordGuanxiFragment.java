/*
 * Shows the details of one monitored person, identified by the uid argument, and lets the relation
 * to that person be changed. doGetCategory requests the person's detail. That response fills the
 * header views and chains two more requests, one for the latest records and one for the device
 * list, and each reply fills its grid. The settings icon fetches a dictionary of relation names,
 * shows them in a list dialog and posts the chosen relation. A successful reply to that post
 * re-posts the request bean on the event bus. Every reply arrives through an onEventMainThread
 * overload picked by response type and is filtered by poster class and status. Relation replies
 * are also matched to this uid through ConfigOption.msg.
 */
package com.lannevo.zyzk.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.RecordMainGridAdapter;
import com.lannevo.zyzk.adapters.SmdviListGridAdapter;
import com.lannevo.zyzk.http.requestbean.GuanxiChangeRequestBean;
import com.lannevo.zyzk.http.responsebean.GuanhuaiGuanxiUserDetailResponseBean;
import com.lannevo.zyzk.http.responsebean.RecordLatestListResponseBean;
import com.lannevo.zyzk.http.responsebean.SmdvListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class DeviceRecordGuanxiFragment extends BaseFragment {
    /**
     * Argument key written by newIns and read back in onCreate.
     */
    public static final String SMDV_UID = "uid";

    GridViewForListView grid;
    private GridViewForListView smdv_grid;
    private RoundedImageView iv_avatar;
    private ImageView iv_delete, iv_setting;
    private LinearLayout ll;
    private TextView tv_name;
    private TextView tv_summary;
    private TextView tv_location;
    private TextView tv_imei;
    private String uid;
    /**
     * The device token from the detail reply, which is sent with the latest-records request.
     */
    private String smdvtoken;
    private boolean needXunlian;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newIns; without arguments getArguments()
        // returns null and this line throws.
        uid = getArguments().getString(SMDV_UID);
        setContentView(R.layout.layout_guanxi_device_record_detail);

        // Registered before doGetCategory so that its reply can be delivered.
        EventBus.getDefault().register(this);
        initViews();
        doGetCategory();
    }

    private void doGetCategory() {
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        // The fragment's uid is sent as the muuid query parameter.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_QINGE_ZNGH_USER_DETAIL_URL+"?muuid="+uid, GuanhuaiGuanxiUserDetailResponseBean.class, this, option);
    }


    private void initViews() {

        iv_avatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_imei = (TextView) findViewById(R.id.tv_imei);

        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigOption option = new ConfigOption();
                // posterClass matches every instance of this class, so msg carries the uid to let
                // the reply handler match its own request.
                option.msg=uid;
                VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=qsgx", UserBaseInfoSelectDetailListResponseBean.class, DeviceRecordGuanxiFragment.this, option);
            }
        });

        ll = (LinearLayout) findViewById(R.id.container);


        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down repeats the detail request, whose handler in turn reissues both
                // follow-up requests.
                doGetCategory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        grid = (GridViewForListView) findViewById(R.id.child_grid);
        smdv_grid = (GridViewForListView) findViewById(R.id.smdv_grid);

    }

    public void onEventMainThread(GuanhuaiGuanxiUserDetailResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        // Drops replies to requests posted by other classes.
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if(responseBean.data==null){
            return;
        }

        String url = responseBean.data.realpath;
        String mapUrl = APIProtocol.MAP_URL1;
        // The avatar URL puts realpath in the id parameter along with fixed s=0, w=200 and h=200
        // values.
        VisitApp.getInstance().getFinalBitmap().display(iv_avatar,  mapUrl+"?id="+url+"&s=0&w=200&h=200", new BitmapDisplayConfig());
        tv_name.setText(responseBean.data.name);
        tv_summary.setText(responseBean.data.mobile);
        tv_imei.setText(responseBean.data.imei);
        tv_location.setText(responseBean.data.location);

        smdvtoken = responseBean.data.smdvtoken;
        // One option object, with error tips off, is shared by both follow-up requests.
        ConfigOption option = new ConfigOption();
        option.showErrorTip=false;
        // Fetches the latest records for ghuid under the stored device token, with a fixed
        // smdvtype.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_SMDV_RESULT_RECORD_DETAIL_LATEST+
                "?smdvtype=990002&smdvtoken="+smdvtoken+
                "&uid="+responseBean.data.ghuid, RecordLatestListResponseBean.class, this, option);

        // The device list is keyed by the muuid from the reply, not by the local uid.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_QINGE_ZNGH_SMDV_DETAIL_URL+"?muuid="+responseBean.data.muuid, SmdvListResponseBean.class, this, option);
    }


    public void onEventMainThread(RecordLatestListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if(responseBean.data==null || responseBean.data.isEmpty()){
            return;
        }

        // A new adapter replaces the old grid contents each time this reply arrives; an empty list
        // leaves the previous grid in place.
        RecordMainGridAdapter adapter = new RecordMainGridAdapter(getActivity(), responseBean.data);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    public void onEventMainThread(SmdvListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if(responseBean.data==null || responseBean.data.isEmpty()){
            return;
        }

        // Same replace-on-reply pattern as the records grid, here for the device list.
        SmdviListGridAdapter adapter = new SmdviListGridAdapter(getActivity(), responseBean.data);
        smdv_grid.setAdapter(adapter);
        smdv_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    @Override
    public void onResume() {

        super.onResume();

    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Builds the fragment with uid stored under SMDV_UID, which onCreate needs.
     */
    public static DeviceRecordGuanxiFragment newIns(String uid) {
        Bundle args = new Bundle();

        args.putString(SMDV_UID, uid);

        DeviceRecordGuanxiFragment fragment = new DeviceRecordGuanxiFragment();
        fragment.setArguments(args);

        return fragment;
    }



    public void onEventMainThread(UserBaseInfoSelectDetailListResponseBean event) {
        if (event == null) {
            return;
        }
        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        // Unlike the other handlers, this one checks data for null before checking status.
        if(event.data==null){
            return;
        }
        if (event.status != 0) {
            return;
        }
        // Ignores dictionary replies requested by another instance showing a different uid.
        if(!uid.equals(event.requestParams.configOption.msg)){
            return;
        }
        List<String> names = new ArrayList<>();
        for (UserBaseInfoSelectDetailListResponseBean. UserBaseInfoSelectDetailListInternalResponseBean b : event.data) {
            names.add(b.name);
        }
        // Names keep the order of event.data, so the dialog index maps straight back to an entry;
        // for example, which=2 reads both name and type from event.data.get(2).
        final String[] dataarr = names.toArray(new String[names.size()]);
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(getActivity());
            builder.setItems(dataarr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String cgid = event.data.get(which).name;
                    GuanxiChangeRequestBean bean = new GuanxiChangeRequestBean();
                    try {
                        bean.gxname=cgid;
                        bean.gxcode=event.data.get(which).type;
                        bean.muuid=uid;
                        ConfigOption option = new ConfigOption();
                        // Tags the post with uid so that the NewBaseResponseBean handler accepts
                        // only this instance's reply.
                        option.msg=uid;
                        VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_QINGE_ZNGH_GUANXI_SETTING_URL, bean, NewBaseResponseBean.class, DeviceRecordGuanxiFragment.this, option);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setTitle("请选择");
            // Any exception while building or showing the dialog is caught and ignored, so no
            // dialog appears in that case.
            builder.create().show();
        } catch (Exception e) {
        }
    }


    /**
     * NewBaseResponseBean is shared by many requests; after the class, status and uid checks, the
     * URL prefix picks out the relation-setting reply.
     */
    public void onEventMainThread(NewBaseResponseBean responseBean) {
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if(!uid.equals(responseBean.requestParams.configOption.msg)){
            return;
        }

        if (responseBean.requestParams.url.startsWith(APIProtocol.L_QINGE_ZNGH_GUANXI_SETTING_URL)) {
            // Re-broadcasts the GuanxiChangeRequestBean that was sent, so subscribers of that type
            // receive the new gxname, gxcode and muuid.
            EventBus.getDefault().post(responseBean.requestParams.requestBean);
        }
    }
}
