/*
 * Shows the latest readings of one device: a step-count summary view at the top and, below it, a
 * grid of other record kinds, each filled from its own HTTP request. onCreate reads the device
 * type and token from the arguments that newIns stores, inflates the layout, registers with
 * EventBus and sends both requests. Pulling the scroll view down sends them again. Replies arrive
 * as EventBus events on the main thread, and each handler accepts only replies whose URL carries
 * this fragment's token. Tapping a grid cell or the summary opens a screen for that record kind,
 * or the login screen when no user is signed in.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.RecordMainGridAdapter;
import com.lannevo.zyzk.http.responsebean.RecordLatestListResponseBean;
import com.lannevo.zyzk.ui.BushuMainActivity;
import com.lannevo.zyzk.ui.HeshuiMainActivity;
import com.lannevo.zyzk.ui.LatestSingleRecordView;
import com.lannevo.zyzk.ui.LocationMainActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.ShuimianMainActivity;
import com.lannevo.zyzk.ui.TiwenMainActivity;
import com.lannevo.zyzk.ui.TizhongMainActivity;
import com.lannevo.zyzk.ui.WeiduMainActivity;
import com.lannevo.zyzk.ui.XindiantuListActivity;
import com.lannevo.zyzk.ui.XinlvMainActivity;
import com.lannevo.zyzk.ui.XiyanMainActivity;
import com.lannevo.zyzk.ui.XuetangMainActivity;
import com.lannevo.zyzk.ui.XuetangxunlianMainActivity;
import com.lannevo.zyzk.ui.XueyaMainActivity;
import com.lannevo.zyzk.ui.XueyangMainActivity;
import com.lannevo.zyzk.ui.YinjiuMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.LatestSingleRecordResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.YinshiEditActivity;
import com.rennevan.visit.ui.YundongInfoEditListActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

public class DeviceRecordMainFragment extends BaseFragment{

    /**
     * Summary view for the step-count reply; it is bound and made clickable only in the
     * LatestSingleRecordResponseBean handler.
     */
    private LatestSingleRecordView latest_single_record_view;

    /**
     * Argument keys shared by newIns, which writes them, and onCreate, which reads them back, so
     * both sides must use the same constants.
     */
    public static final String SMDV_TYPE = "smdvtype";
    public static final String SMDV_TOKEN = "smdvtoken";
    public static final String SMDV_IMEI = "imei";

    /**
     * Device token from the arguments; it is sent with both requests and is also the suffix a
     * reply's URL must end with to be accepted.
     */
    private String smdvtoken;
    /**
     * Device type from the arguments, 0 when the key is absent; it is sent only with the
     * record-list request.
     */
    private int smdvtype;
    private String imei;
    /**
     * Grid of record kinds; its adapter and click handler are replaced on each accepted list
     * reply.
     */
    GridViewForListView grid;

    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() returns null unless the fragment was built through newIns or given
        // arguments some other way, and the next line would then throw NullPointerException.
        Bundle bundle = getArguments();

        this.smdvtype = bundle.getInt(SMDV_TYPE, 0);
        this.smdvtoken = bundle.getString(SMDV_TOKEN);
        this.imei = bundle.getString(SMDV_IMEI);
        // The layout must be set before initViews, since findViewById looks the views up in it.
        setContentView(R.layout.layout_device_record_detail);
        // Registered before the requests go out so their reply events find a subscriber; onDestroy
        // undoes this.
        EventBus.getDefault().register(this);
        initViews();
        doGetCategory();
    }

    /**
     * Read only by the 1002 branch of the grid click: when true, that cell opens
     * XuetangxunlianMainActivity and passes the token, otherwise it opens XuetangMainActivity.
     */
    private boolean needXunlian;


    /**
     * Both URLs end with smdvtoken=<token>, which the two event handlers test with endsWith, so
     * the token must stay the last query parameter. For example, type 3 and token abc give
     * ...?smdvtype=3&smdvtoken=abc.
     */
    private void doGetCategory() {
        ConfigOption option=new ConfigOption();
        // Only the record-list request carries this option; the step request passes null.
        option.showErrorTip=false;
        //取步数测量数据
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_BUSHU_RECORD_SMDV_DETAIL_LATEST
                        +"?smdvtoken=" + smdvtoken
                ,LatestSingleRecordResponseBean.class,this,null);

        //取其他日常检测数据
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_SMDV_RESULT_RECORD_DETAIL_LATEST
                        +"?smdvtype=" + smdvtype + "&smdvtoken=" + smdvtoken
                ,RecordLatestListResponseBean.class,this,option);
    }

    private void initViews() {
        ll =(LinearLayout)findViewById(R.id.container);
        latest_single_record_view = (LatestSingleRecordView) findViewById(R.id.latest_single_record_view);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
        // Pull-down re-runs doGetCategory and so re-sends both requests; the pull-up callback does
        // nothing.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                doGetCategory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        grid = (GridViewForListView) findViewById(R.id.child_grid);
    }

    /**
     * The grid is rebuilt only for a successful (status 0), non-empty reply to a request posted by
     * this fragment class for its token; in every other case the previous grid stays as it was.
     */
    public void onEventMainThread(RecordLatestListResponseBean event){
        if(event == null)
            return;
        // The class alone would let two device fragments alive at once take each other's replies,
        // so the request must also name this fragment's token.
        if(event.requestParams.posterClass != this.getClass() || !event.requestParams.url.endsWith("smdvtoken=" + smdvtoken))
            return;
        if(event.status != 0)
            return;
        if(event.data == null || event.data.isEmpty())
            return;
        // The adapter and the click handler below share event.data, so a cell's position indexes
        // straight into the list that drew it.
        RecordMainGridAdapter adapter = new RecordMainGridAdapter(getActivity(),event.data);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener captures event, so a click always reads the reply that built the
                // current adapter.
                RecordLatestListResponseBean.RecordLatestListInternalResponseBean bean = event.data.get(position);
                Intent intent = new Intent();
                // Without a signed-in user only the login screen opens, and no record extras are
                // added.
                if (VisitApp.mUserInfo == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // title and fkind go on every intent. An empty fkind selects the first switch
                    // and a non-empty one the second, and a ktype missing from the chosen switch
                    // starts nothing. For example, ktype 1003 with an empty fkind opens no screen.
                    intent.putExtra("title",bean.sdetail.title);
                    intent.putExtra("fkind",bean.sdetail.fkind);
                    if(TextUtil.isEmpty(bean.sdetail.fkind)){
                        switch (bean.sdetail.ktype){
                            case 501://饮食
                                intent.setClass(getActivity(), YinshiEditActivity.class);
                                startActivity(intent);
                                break;
                            case 502://普通运动
                                intent.setClass(getActivity(), YundongInfoEditListActivity.class);
                                // Only this branch sets the recordtype extra, here with the value
                                // 10.
                                intent.putExtra("recordtype", 10);
                                startActivity(intent);
                                break;
                            case 504:
                                intent.setClass(getActivity(), WeiduMainActivity.class);
                                startActivity(intent);
                                break;
                        }

                    }else {
                        switch (bean.sdetail.ktype){
                            case 1001://体重
                                intent.setClass(getActivity(), TizhongMainActivity.class);
                                startActivity(intent);
                                break;
                            case 1003://血压
                                intent.setClass(getActivity(), XueyaMainActivity.class);
                                startActivity(intent);
                                break;
                            case 1004://吸烟
                                intent.setClass(getActivity(), XiyanMainActivity.class);
                                startActivity(intent);
                                break;
                            case 1005://睡眠
                                intent.setClass(getActivity(), ShuimianMainActivity.class);
                                startActivity(intent);
                                break;
                            case 1002://血糖
                                if(needXunlian){
                                    intent.setClass(getActivity(),XuetangxunlianMainActivity.class);
                                    // Only this case (when needXunlian is set), 200060 and 300060
                                    // pass the device token on to the next screen.
                                    intent.putExtra("smdvtoken",smdvtoken);
                                }else{
                                    intent.setClass(getActivity(), XuetangMainActivity.class);
                                }
                                startActivity(intent);

                                break;
                            case 515://体温
                                intent.setClass(getActivity(), TiwenMainActivity.class);
                                startActivity(intent);
                                break;
                            case 506://饮酒
                                intent.setClass(getActivity(), YinjiuMainActivity.class);
                                startActivity(intent);
                                break;
                            case 200060://心电图
                                intent.setClass(getActivity(), XindiantuListActivity.class);
                                intent.putExtra("smdvtoken",smdvtoken);
                                startActivity(intent);
                                break;
                            case 508://喝水
                                intent.setClass(getActivity(), HeshuiMainActivity.class);
                                startActivity(intent);
                                break;
                            case 1007://血氧
                                intent.setClass(getActivity(), XueyangMainActivity.class);
                                startActivity(intent);
                                break;
                            case 10007://腕表计步
                                intent.setClass(getActivity(), BushuMainActivity.class);
                                startActivity(intent);
                                break;
                            case 300060://腕表定位
                                intent.setClass(getActivity(), LocationMainActivity.class);
                                intent.putExtra("smdvtoken",smdvtoken);
                                startActivity(intent);
                                break;
                            case 516://心率
                                intent.setClass(getActivity(), XinlvMainActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }

                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; without it EventBus would keep delivering
        // replies to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Packs the device type, token and imei into the arguments bundle that onCreate reads.
     * Creating the fragment any other way leaves those arguments unset.
     */
    public static DeviceRecordMainFragment newIns(int type, String token, String imei) {
        Bundle data = new Bundle();
        data.putString(SMDV_IMEI, imei);
        data.putString(SMDV_TOKEN, token);
        data.putInt(SMDV_TYPE, type);
        DeviceRecordMainFragment ret = new DeviceRecordMainFragment();
        ret.setArguments(data);
        return ret;
    }
    /**
     * Binds the step-count summary view only for a successful reply, with non-null data, to a
     * request posted by this fragment class for this fragment's token.
     */
    public void onEventMainThread(final LatestSingleRecordResponseBean event){
        if(event == null)
            return;
        if(event.requestParams.posterClass != this.getClass() || !event.requestParams.url.endsWith("smdvtoken=" + smdvtoken))
            return;
        if(event.status != 0)
            return;
        if(event.data == null) {
            return;
        }
        // bind receives the reply's data directly. The click handler below reads
        // event.data.sdetail.title at click time from the same captured reply.
        latest_single_record_view.bind(event.data);
        latest_single_record_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // When signed out, the login screen opens with no extras. When signed in,
                // BushuMainActivity opens with the record title.
                if (VisitApp.mUserInfo == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                } else {
                    intent.putExtra("title",event.data.sdetail.title);
                    intent.setClass(getActivity(), BushuMainActivity.class);
                }
                startActivity(intent);
            }
        });

    }

}
