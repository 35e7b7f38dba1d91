/*
 * Shows an editable list of fields for one form kind and submits the values the user picks for
 * them. The field list is loaded from the server for the `fkind` extra and reloaded on pull-down
 * or on a `UserBaseInfoEditRefreshEvent`. Tapping a row opens an editor chosen by the field's
 * `sflag`: a single- or multi-choice screen, a date picker, a server-driven number picker, a
 * province/city/district picker or a text editor. Every editor ends in a `CommonInfoSelectEvent`,
 * which writes a display string into the row and an encoded value into `map` under the row's key.
 * The confirm button serializes `map` and either hands it back over the event bus or posts it to
 * one of three endpoints, depending on the `from` extra.
 */
package com.rennevan.visit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.RecordAddSuccessEvent;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.liuwan.demo.datepicker.CustomDatePicker;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.rennevan.visit.adapters.CommonInfoEditMainAdapter;
import com.rennevan.visit.bean.CommonInfoSelectEvent;
import com.rennevan.visit.bean.CommonRecordAddDataEvent;
import com.rennevan.visit.bean.UserBaseInfoSelectModel;
import com.rennevan.visit.eventbus.TextEditEvent;
import com.rennevan.visit.eventbus.UserBaseInfoEditRefreshEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.CommonInfoSubmitRequestBean;
import com.rennevan.visit.http.requestBean.WanshanInfoSubmitRequestBean;
import com.rennevan.visit.http.requestBean.XuetangXunlianInfoSubmitRequestBean;
import com.rennevan.visit.http.responseBean.CommonBaseInfoResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.NumberSelectResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.NumberPickDialog;
import com.rennevan.visit.widget.PageViewFactory1;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonInfoEditListActivity extends BaseActivity implements View.OnClickListener {

    private ListView doctor_listview;
    /**
     * Shared by reference with `mAdapter`, so it is only ever changed in place and followed by
     * `notifyDataSetChanged`.
     */
    private List<CommonBaseInfoResponseBean.Kind> mData = new ArrayList<>();
    private CommonInfoEditMainAdapter mAdapter;
    private Button btn_ok;

    private String fkind;
    public static final String KIND_REGIST = "reguserinfo";
    private String title;
    /**
     * Picks where the confirm button sends the collected data and what label it shows; any value
     * other than the four constants falls through to the common record endpoint.
     */
    private String from;
    public static final String FROM_WANSHAN = "FROM_WANSHAN";
    public static final String FROM_XUETANG_XUNLIAN = "FROM_XUETANG_XUNLIAN";
    public static final String FROM_LOGIN = "FROM_LOGIN";
    public static final String FROM_REGISTER = "FROM_REGISTER";
    /**
     * Read only by the `FROM_XUETANG_XUNLIAN` route, where it becomes the request's `datauuid`.
     */
    private String uuid;
    /**
     * Maps each field key (built by `generateKey`) to that field's encoded selection; a field that
     * is edited again overwrites its entry rather than adding a second one.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fkind = getIntent().getStringExtra("fkind");
        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");
        uuid = getIntent().getStringExtra("uuid");
        setContentView(R.layout.layout_common_base_info, title);
        initView();
        // Runs after `initView`, because the response handler fills `mAdapter`, which `initView`
        // creates.
        postRequest();
    }

    public void onEventMainThread(NewBaseResponseBean event) {
        // The event bus delivers every response of this type to every subscriber, so responses
        // posted for other classes are dropped here.
        if (event == null || event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status != 0) {
            return;
        }
        // A success on any of the three submit endpoints closes the screen and announces the new
        // record.
        if (APIProtocol.L_RECORD_CM_ADD.equals(event.requestParams.url)
                || APIProtocol.USER_REGDATA_ADD_URL.equals(event.requestParams.url)
                || APIProtocol.L_XUETANG_SMDV_XUNLIAN_ADD_URL.equals(event.requestParams.url)) {
            ToastFactory.showToast(getApplicationContext(), "记录成功");
            finish();
            EventBus.getDefault().post(new RecordAddSuccessEvent());
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {
        btn_ok = (Button) findViewById(R.id.btn_ok);
        if (FROM_REGISTER.equals(from)) {
            btn_ok.setText("立即注册");
        }
        if (FROM_LOGIN.equals(from)) {
            btn_ok.setText("登录");
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole map goes out as one JSON object, then Base64; `Base64.DEFAULT` inserts
                // line breaks into long output.
                String s = new Gson().toJson(map);
                String regdata = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
                // For login and registration nothing is sent from here: the encoded data is posted
                // as an event for another subscriber to use, and the screen closes.
                if (FROM_LOGIN.equals(from) || FROM_REGISTER.equals(from)) {
                    CommonRecordAddDataEvent event = new CommonRecordAddDataEvent();
                    event.fkind = fkind;
                    event.data = regdata;
                    event.from = from;
                    EventBus.getDefault().post(event);
                    finish();
                } else if (FROM_WANSHAN.equals(from)) {
                    WanshanInfoSubmitRequestBean bean = new WanshanInfoSubmitRequestBean();
                    bean.regdata = regdata;
                    bean.fkind = fkind;
                    mHttpExecutor.executePostRequest(APIProtocol.USER_REGDATA_ADD_URL, bean, NewBaseResponseBean.class, CommonInfoEditListActivity.this, null);
                } else if (FROM_XUETANG_XUNLIAN.equals(from)) {
                    XuetangXunlianInfoSubmitRequestBean bean = new XuetangXunlianInfoSubmitRequestBean();
                    bean.datauuid = uuid;
                    bean.xldata = regdata;
                    mHttpExecutor.executePostRequest(APIProtocol.L_XUETANG_SMDV_XUNLIAN_ADD_URL, bean, NewBaseResponseBean.class, CommonInfoEditListActivity.this, null);
                } else {
                    CommonInfoSubmitRequestBean bean = new CommonInfoSubmitRequestBean();
                    bean.details = regdata;
                    bean.fkind = fkind;
                    mHttpExecutor.executePostRequest(APIProtocol.L_RECORD_CM_ADD, bean, NewBaseResponseBean.class, CommonInfoEditListActivity.this, null);
                }
            }
        });

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);

        // Only pull-down is enabled, so `onPullDownToRefresh` is the only refresh callback that
        // can fire.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        mAdapter = new CommonInfoEditMainAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pull-to-refresh list adds a header row at position 0, so the tapped position
                // is shifted down by one to index `mData`.
                final CommonBaseInfoResponseBean.Kind bean = mData.get(i - 1);
                final String key = generateKey(bean);
                // `sflag` chooses the editor: 0 single choice, 1 multi choice, 2 date, 3 number, 4
                // region, 6 and 7 text; any other value does nothing.
                switch (bean.sflag) {
                    case 0:
                        Intent intent = new Intent(CommonInfoEditListActivity.this, CommonSingleEditActivity.class);
                        intent.putExtra("key", key);
                        intent.putExtra("kind", bean.dictkind);
                        intent.putExtra("fkind", fkind);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(CommonInfoEditListActivity.this, CommonMultiEditActivity.class);
                        intent1.putExtra("key", key);
                        intent1.putExtra("kind", bean.dictkind);
                        intent1.putExtra("fkind", fkind);
                        startActivity(intent1);
                        break;
                    case 2:
                        long now = System.currentTimeMillis();
                        // earliest selectable date: about 100 years back
                        long last = now - 100L * 365 * 24 * 60 * 60 * 1000L;
                        CustomDatePicker customDatePicker1 = new CustomDatePicker(CommonInfoEditListActivity.this, new CustomDatePicker.Callback() {
                            @Override
                            public void onTimeSelected(long timestamp) {
                                // The field's own `timeformat` decides how the chosen timestamp is
                                // stored and shown, and the formatted string becomes the item
                                // name.
                                SimpleDateFormat sdf = new SimpleDateFormat(bean.timeformat, Locale.CHINA);
                                String format = sdf.format(new Date(timestamp));
                                UserBaseInfoSelectModel userBaseInfoSelectModel = new UserBaseInfoSelectModel();
                                userBaseInfoSelectModel.name = format;
                                userBaseInfoSelectModel.type = bean.kind;
                                List<UserBaseInfoSelectModel> list1 = new ArrayList<UserBaseInfoSelectModel>();
                                list1.add(userBaseInfoSelectModel);
                                CommonInfoSelectEvent commonInfoSelectEvent1 = new CommonInfoSelectEvent();
                                // Gives the same key as `key` above, so the result reaches the
                                // same `map` entry.
                                commonInfoSelectEvent1.key = generateKey(bean);
                                commonInfoSelectEvent1.list = list1;
                                EventBus.getDefault().post(commonInfoSelectEvent1);
                            }
                        }, last, now);
                        customDatePicker1.setCancelable(true);
                        // Hour and minute wheels are shown only when the field's format contains
                        // `HH`.
                        customDatePicker1.setCanShowPreciseTime(bean.timeformat.contains("HH"));
                        customDatePicker1.setScrollLoop(true);
                        customDatePicker1.setCanShowAnim(true);
                        customDatePicker1.show(now);
                        break;
                    case 3:
                        ConfigOption configOption = new ConfigOption();
                        // The key travels with the request and is read back from
                        // `configOption.msg` in the `NumberSelectResponseBean` handler, which has
                        // no other way to know which row asked.
                        configOption.msg = key;
                        // The dialog is opened by the response handler, not here; `kckind` selects
                        // the number range sent back by the server.
                        mHttpExecutor.executeGetRequest(APIProtocol.L_BASIC_KACHI_DETAIL_SIGNAL + "?kckind=" + bean.kckind, NumberSelectResponseBean.class, CommonInfoEditListActivity.this, configOption);
                        break;
                    case 4:
                        JDCityPicker jdCityPicker = new JDCityPicker();
                        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
                        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);

                        jdCityPicker.init(CommonInfoEditListActivity.this);
                        jdCityPicker.setConfig(jdCityConfig);
                        jdCityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                            @Override
                            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                                // Stored as "province,city,district", for example "P,C,D".
                                String s = province.getName() + "," + city.getName() + "," + district.getName();
                                // The field kind becomes the event id, which the `TextEditEvent`
                                // handler turns into the item type.
                                String id = bean.kind;
                                TextEditEvent event = new TextEditEvent();
                                event.id = id;
                                event.content = s;
                                event.key = key;
                                EventBus.getDefault().post(event);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        jdCityPicker.showCityPicker();
                        break;
                    // Both flags use the same free-text editor, keyed the same way as the other
                    // cases.
                    case 6:
                    case 7:
                        Intent intent2 = new Intent(CommonInfoEditListActivity.this, ContentEditActivity.class);
                        intent2.putExtra("key", key);
                        intent2.putExtra("id", bean.kind);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    private void postRequest() {
        // Fetches the field definitions for `fkind`; the result replaces `mData` in
        // `onEventMainThread(CommonBaseInfoResponseBean)`.
        mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_KIND_LIST_URL + "?fkind=" + fkind, CommonBaseInfoResponseBean.class, this, null);
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            postRequest();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }

    public void onEventMainThread(final NumberSelectResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass()
                || event.status != 0 || event.data == null) {
            return;
        }
        // This is the field key stored in `configOption` by `sflag` case 3.
        final String key = (String) event.requestParams.configOption.msg;
        final NumberPickDialog dialog = new NumberPickDialog(mContext);
        // The server's default and maximum are narrowed to `int` before reaching the dialog; `gap`
        // and the unit label are passed as they are.
        dialog.setNumber((int) event.data.defaultvalue, (int) event.data.maxvalue, event.data.gap, event.data.tunit);
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number leaves the dialog open and posts nothing.
                if (!dialog.isValueValid()) {
                    return;
                }
                dialog.dismiss();
                UserBaseInfoSelectModel userBaseInfoSelectModel = new UserBaseInfoSelectModel();
                // For numbers the unit goes into `name` and the value into `type`, which the
                // key-"3" branch of the select handler joins as value then unit, for example
                // "12mmol/L".
                userBaseInfoSelectModel.name = event.data.tunit;
                userBaseInfoSelectModel.type = dialog.getValue() + "";
                List<UserBaseInfoSelectModel> list = new ArrayList<UserBaseInfoSelectModel>();
                list.add(userBaseInfoSelectModel);
                CommonInfoSelectEvent commonInfoSelectEvent = new CommonInfoSelectEvent();
                commonInfoSelectEvent.key = key;
                commonInfoSelectEvent.list = list;
                EventBus.getDefault().post(commonInfoSelectEvent);
            }
        });
        dialog.show();
    }

    public void onEventMainThread(CommonBaseInfoResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status != 0) {
            return;
        }
        // Filled in place so the adapter, which holds this same list, sees the new rows.
        mData.clear();
        mData.addAll(event.data);
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(UserBaseInfoEditRefreshEvent event) {
        // Posted by other edit screens; it reloads the field list.
        postRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a dialog around a plain `DatePicker` and reports the chosen day as a "year-month-day"
     * string plus its millisecond time.
     */
    private void showDatePickerDialog(Context c, String title, final PageViewFactory1.DateSelectedListener g) {
        final DatePicker mDatePicker = new DatePicker(c);    //绑定 DatePicker
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c, AlertDialog.THEME_HOLO_LIGHT); //创建对话框
        dialogBuilder.setTitle(title);
        dialogBuilder.setIcon(null);
        dialogBuilder.setView(mDatePicker);

        //点击确定后执行该监听器
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int year = mDatePicker.getYear();
                // `DatePicker` months run from 0, so one is added.
                int month = mDatePicker.getMonth() + 1;
                int day = mDatePicker.getDayOfMonth();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Parts are not zero-padded (month 3, day 5 gives "…-3-5"); the lenient parse of
                // the `yyyy-MM-dd` pattern still accepts it.
                String date = year + "-" + month + "-" + day;
                Date parse = null;
                try {
                    parse = simpleDateFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The listener is skipped when the string does not parse.
                if (parse != null)
                    g.onDateSelected(date, parse.getTime());
            }
        });
        dialogBuilder.create();
        dialogBuilder.show();
    }


    /**
     * Converts a region or text result into a one-item `CommonInfoSelectEvent`, with the text as
     * name and the event id as type, so it takes the same path as the other editors.
     */
    public void onEventMainThread(TextEditEvent event) {
        String content = event.content;
        UserBaseInfoSelectModel userBaseInfoSelectModel = new UserBaseInfoSelectModel();
        userBaseInfoSelectModel.name = content;
        userBaseInfoSelectModel.type = event.id;
        List<UserBaseInfoSelectModel> list = new ArrayList<UserBaseInfoSelectModel>();
        list.add(userBaseInfoSelectModel);
        CommonInfoSelectEvent commonInfoSelectEvent = new CommonInfoSelectEvent();
        commonInfoSelectEvent.key = event.key;
        commonInfoSelectEvent.list = list;
        EventBus.getDefault().post(commonInfoSelectEvent);
    }

    /**
     * Builds two strings from the picked items: `s1` is shown in the row and `s2` is stored in
     * `map`. The first character of the key is the field's `sflag` and decides how each item is
     * encoded.
     */
    public void onEventMainThread(CommonInfoSelectEvent event) {
        StringBuilder s1 = new StringBuilder();
        StringBuilder s2 = new StringBuilder();
        for (UserBaseInfoSelectModel userBaseInfoSelectModel : event.list) {
            // Number field: shown as value plus unit, stored as "value_unit".
            if (event.key.startsWith("3")) {
                s1.append(userBaseInfoSelectModel.type);
                s1.append(userBaseInfoSelectModel.name);
                s1.append(" ");

                s2.append(userBaseInfoSelectModel.type);
                s2.append("_");
                s2.append(userBaseInfoSelectModel.name);
                s2.append("#@#");
            } else if (event.key.startsWith("0") || event.key.startsWith("1")) {
                s1.append(userBaseInfoSelectModel.name);
                s1.append(" ");

                s2.append(userBaseInfoSelectModel.type);
                s2.append("_");
                s2.append(userBaseInfoSelectModel.name);
                s2.append("#@#");
            } else {
                s1.append(userBaseInfoSelectModel.name);
                s1.append(" ");

                s2.append(userBaseInfoSelectModel.name);
                s2.append("#@#");
            }
        }
        // Removes the trailing "#@#", leaving items joined by that separator, for example
        // "a_x#@#b_y".
        s2.delete(s2.length() - 3, s2.length());
        // Splitting "sflag#@#kind#@#name" gives the field kind at index 1, which finds the row to
        // update.
        String[] split = event.key.split("#@#");
        String kind = split[1];
        for (CommonBaseInfoResponseBean.Kind kind1 : mData) {
            if (kind.equals(kind1.kind)) {
                kind1.value = s1.toString();
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        map.put(event.key, s2.toString());
    }

    /**
     * Builds the row key "sflag#@#kind#@#name"; a date row with kind "birth" and name "Birth"
     * gives "2#@#birth#@#Birth". Both the select handler's prefix tests and its split depend on
     * this layout.
     */
    private String generateKey(CommonBaseInfoResponseBean.Kind event) {
        StringBuilder sb = new StringBuilder();
        sb.append(event.sflag).append("#@#").append(event.kind).append("#@#").append(event.name);
        return sb.toString();
    }
}
