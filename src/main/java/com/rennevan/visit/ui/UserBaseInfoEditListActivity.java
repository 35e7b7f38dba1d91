/*
 * Shows the editable basic-information fields for one `fkind` category and sends each edit to the
 * server. `onCreate` fetches the field list, and the response handler refills `mData`, which the
 * adapter draws. A tap on a row chooses an editor from the field's `sflag`. Dates, numbers, the
 * region picker and text editing all end in the same Base64-wrapped JSON POST to the add URL. A
 * successful POST, a pull-down or a `UserBaseInfoEditRefreshEvent` triggers a new fetch, so the
 * list redraws from server data rather than from local edits.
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
import android.widget.DatePicker;
import android.widget.ListView;

import com.lannevo.lhjk.R;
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
import com.rennevan.visit.adapters.UserBaseInfoEditMainAdapter;
import com.rennevan.visit.bean.UserBaseInfoSelectModel;
import com.rennevan.visit.bean.UserBaseInfoSelectSubmitBean;
import com.rennevan.visit.eventbus.RefreshJitoutongEvent;
import com.rennevan.visit.eventbus.TextEditEvent;
import com.rennevan.visit.eventbus.UserBaseInfoEditRefreshEvent;
import com.rennevan.visit.http.requestBean.DeleteTempleteRequestBean;
import com.rennevan.visit.http.requestBean.UserBaseInfoSubmitRequestBean;
import com.rennevan.visit.http.responseBean.DeleteTemplateResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.UserBaseInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.NumberPickDialog;
import com.rennevan.visit.widget.PageViewFactory1;
import com.rennevan.visit.widget.SingleButtonCustomDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserBaseInfoEditListActivity extends BaseActivity implements View.OnClickListener {

    private UserBaseInfoEditMainAdapter mAdapter;
    private String title;
    private String fkind;

    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place
     * rather than replaced; a new list object would not reach the adapter.
     */
    private List<UserBaseInfoResponseBean.UserBaseInfoInternalResponseBean> mData = new ArrayList<>();

    private ListView doctor_listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Category key read once here and appended to every detail fetch and every submit request.
        fkind = getIntent().getStringExtra("fkind");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.layout_user_base_info, title);

        initView();
        // The first load happens here; later loads come from the response and refresh handlers
        // below.
        postRequest();
    }

    /**
     * The event bus delivers every `NewBaseResponseBean` to all subscribers, so this handler acts
     * only on a successful (`status` 0) reply to this class's own add request, and then refetches
     * so the edited value shows.
     */
    public void onEventMainThread(NewBaseResponseBean b) {
        if (b == null || b.requestParams.posterClass != getClass()) {
            return;
        }
        if (b.status != 0) {
            return;
        }
        if (!APIProtocol.USER_BASE_INFO_ADD_URL.equals(b.requestParams.url)) {
            return;
        }
        postRequest();
    }


    private void initView() {

        // The pull-to-refresh wrapper owns the real `ListView`; only pulling from the top is
        // enabled, and that pull refetches the whole list.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new UserBaseInfoEditMainAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);

        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions here include the one header row the pull-to-refresh list adds
                // above the data, so subtracting one maps the tapped row onto `mData` (the first
                // data row is position 1, which gives index 0).
                final UserBaseInfoResponseBean.UserBaseInfoInternalResponseBean bean = mData.get(position - 1);
                // sflag: 0 单选, 1 多选, 2 日期, 3 数字, 4 省市区, 6/7 文字编辑
                switch (bean.kind.sflag) {
                    case 2:
                        // The picker's range runs from 3,153,600,000,000 ms (36,500 days) before
                        // now up to now, so future instants cannot be chosen, and it opens on the
                        // current time.
                        long current = System.currentTimeMillis();

                        CustomDatePicker customDatePicker = new CustomDatePicker(UserBaseInfoEditListActivity.this,
                                new CustomDatePicker.Callback() {
                                    @Override
                                    public void onTimeSelected(long timestamp) {
                                        // The chosen instant is formatted with the field's own
                                        // pattern, so the stored text matches whatever format the
                                        // server gave for this field.
                                        String text = new SimpleDateFormat(bean.kind.timeformat, Locale.CHINA).format(new Date(timestamp));
                                        // Sets the row text locally at once, but the adapter is
                                        // not notified here; the screen updates when the
                                        // successful add triggers a refetch.
                                        bean.kind.name = text;

                                        UserBaseInfoSelectModel selectModel = new UserBaseInfoSelectModel();
                                        selectModel.name = text;
                                        selectModel.type = bean.kind.kind;

                                        UserBaseInfoSelectSubmitBean submitBean = new UserBaseInfoSelectSubmitBean();

                                        List<UserBaseInfoSelectModel> selectModels = new ArrayList<>();
                                        selectModels.add(selectModel);
                                        submitBean.detail = selectModels;
                                        // Payload shape shared by every submit path: a one-item
                                        // `detail` list turned into JSON by Gson, then Base64 with
                                        // `DEFAULT` flags (which inserts line breaks). The field's
                                        // `kind` and the page's `fkind` travel beside it.
                                        String json = new Gson().toJson(submitBean);
                                        UserBaseInfoSubmitRequestBean requestBean = new UserBaseInfoSubmitRequestBean();
                                        requestBean.detail = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
                                        requestBean.kind = bean.kind.kind;
                                        requestBean.fkind = fkind;
                                        // The reply comes back through
                                        // `onEventMainThread(NewBaseResponseBean)`, which
                                        // refetches on success.
                                        mHttpExecutor.executePostRequest(APIProtocol.USER_BASE_INFO_ADD_URL, requestBean, NewBaseResponseBean.class,
                                                UserBaseInfoEditListActivity.this, null);

                                    }
                                }, current - 3153600000000L, current);
                        customDatePicker.setCancelable(true);
                        customDatePicker.setCanShowPreciseTime(true);
                        customDatePicker.setScrollLoop(true);
                        customDatePicker.setCanShowAnim(true);
                        customDatePicker.show(current);
                        break;
                    // Single choice is edited on its own screen, which receives the dictionary key
                    // (`dictkind`), the field key and the category. Multi-choice (`sflag` 1) does
                    // the same with the multi-edit screen.
                    case 0:
                        Intent intent = new Intent(UserBaseInfoEditListActivity.this, UserBaseInfoSingleEditActivity.class);
                        intent.putExtra("kind", bean.kind.dictkind);
                        intent.putExtra("kind1", bean.kind.kind);
                        intent.putExtra("fkind", fkind);
                        startActivity(intent);
                        break;
                    case 6:
                    case 7:
                        // Text fields pass only the field key. The edited text is expected back as
                        // a `TextEditEvent`, which `onEventMainThread(TextEditEvent)` submits.
                        Intent intent1 = new Intent(UserBaseInfoEditListActivity.this, ContentEditActivity.class);
                        intent1.putExtra("id", bean.kind.kind);
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(UserBaseInfoEditListActivity.this, UserBaseInfoMultiEditActivity.class);
                        intent2.putExtra("kind", bean.kind.dictkind);
                        intent2.putExtra("kind1", bean.kind.kind);
                        intent2.putExtra("fkind", fkind);
                        startActivity(intent2);
                        break;
                    case 3:
                        final NumberPickDialog dialog = new NumberPickDialog(mContext);
                        // Default and maximum are cast to `int`, so fractional parts are dropped
                        // before the dialog sees them. `gap` and `tunit` are passed through as
                        // they are.
                        dialog.setNumber((int) bean.kcdinfo.defaultvalue,
                                (int) bean.kcdinfo.maxvalue, bean.kcdinfo.gap, bean.kcdinfo.tunit);
                        // Despite the method name, this button carries the cancel label and only
                        // closes the dialog.
                        dialog.setPositiveButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });
                        dialog.setNegativeButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // An invalid value leaves the dialog open and sends nothing.
                                if (!dialog.isValueValid()) {
                                    return;
                                }
                                dialog.dismiss();
                                // The local row text stores the bare number, while the submitted
                                // name appends the unit: value 5 with `tunit` "cm" is shown as "5"
                                // but sent as "5cm".
                                bean.kind.name = "" + dialog.getValue();
                                UserBaseInfoSelectModel selectModel = new UserBaseInfoSelectModel();
                                selectModel.name = dialog.getValue() + bean.kcdinfo.tunit;
                                selectModel.type = bean.kind.kind;

                                UserBaseInfoSelectSubmitBean submitBean = new UserBaseInfoSelectSubmitBean();

                                List<UserBaseInfoSelectModel> selectModels = new ArrayList<>();
                                selectModels.add(selectModel);
                                submitBean.detail = selectModels;
                                String json = new Gson().toJson(submitBean);
                                UserBaseInfoSubmitRequestBean requestBean = new UserBaseInfoSubmitRequestBean();
                                requestBean.detail = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
                                requestBean.kind = bean.kind.kind;
                                requestBean.fkind = fkind;
                                mHttpExecutor.executePostRequest(APIProtocol.USER_BASE_INFO_ADD_URL, requestBean, NewBaseResponseBean.class,
                                        UserBaseInfoEditListActivity.this, null);
                            }
                        });
                        dialog.show();
                        break;
                    case 4:
                        // Province–city–district picker; the three names are joined with commas,
                        // such as "A,B,C".
                        JDCityPicker cityPicker = new JDCityPicker();
                        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
                        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
                        cityPicker.init(UserBaseInfoEditListActivity.this);
                        cityPicker.setConfig(cityConfig);
                        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                            @Override
                            public void onSelected(ProvinceBean province, CityBean city, DistrictBean county) {
                                String targetContent = province.getName() + "," + city.getName() + "," + county.getName();


                                String s = bean.kind.kind;
                                TextEditEvent e = new TextEditEvent();
                                e.id = s;
                                e.content = targetContent;
                                // Instead of building the request here, the result is posted as a
                                // `TextEditEvent` keyed by the field's `kind`. This activity's own
                                // handler then submits it through the same path as text edits.
                                EventBus.getDefault().post(e);

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        cityPicker.showCityPicker();
                        break;
                }

            }
        }); // 设置点击事件

    }


    private void postRequest() {
        // The category is appended to the URL without encoding. The reply arrives in
        // `onEventMainThread(UserBaseInfoResponseBean)`.
        mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DETAIL_URL + "?fkind=" + fkind,
                UserBaseInfoResponseBean.class, this, null);
    }

    /**
     * Replaces the whole list with the server's data, but only for a successful reply to a request
     * this class posted.
     */
    public void onEventMainThread(UserBaseInfoResponseBean b) {
        if (b == null || b.requestParams.posterClass != getClass()) {
            return;
        }
        if (b.status != 0) {
            return;
        }
        // Clearing first means a refetch never duplicates rows; an empty `data` leaves the list
        // empty.
        mData.clear();
        mData.addAll(b.data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Posted by the multi-edit screen after a successful save, so returning here shows the new
     * selection.
     */
    public void onEventMainThread(UserBaseInfoEditRefreshEvent e) {
        postRequest();
    }

    /**
     * 下拉刷新监听器
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

            // Each pull-down refetches the full field list.
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pulling up does nothing, since only `PULL_FROM_START` mode is set.
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 显示日期选择器
     */
    private void showDatePickerDialog(final Context mContext, String title, final PageViewFactory1.DateSelectedListener listener) {
        // Builds a plain `DatePicker` dialog. On OK it reports the date text and its epoch
        // milliseconds to `listener`.
        final DatePicker mDatePicker;
        mDatePicker = new DatePicker(mContext);
        AlertDialog.Builder dateDialog = new AlertDialog.Builder(mContext,
                AlertDialog.THEME_HOLO_LIGHT);
        dateDialog.setTitle(title);
        dateDialog.setIcon(null);
        dateDialog.setView(mDatePicker);// mDatePicker是要设置DatePickerDialog的view

        dateDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picker's month is zero-based, hence the +1. March comes back as 2 and
                // becomes "3", giving a string like "year-3-5".
                int year = mDatePicker.getYear();
                // 一定要+1
                int month = mDatePicker.getMonth() + 1;
                int day = mDatePicker.getDayOfMonth();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = year + "-" + month + "-" + day;
                Date fdata = null;
                try {
                    // Lenient `yyyy-MM-dd` parsing accepts the unpadded month and day. The parse
                    // uses the device's default time zone, so `time` is local midnight of that
                    // day.
                    fdata = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If parsing failed, the listener is not called and the dialog simply closes.
                if (fdata != null) {
                    long time = fdata.getTime();
                    listener.onDateSelected(date, time);
                }
            }
        });
        dateDialog.create();
        dateDialog.show();
    }

    /**
     * 显示未完成、已完成，不同选项
     */
    private void showListDialog(int isFinish) {
        // `isFinish` 2 selects the "finished" wording and actions; any other value selects the
        // "unfinished" ones.
        final boolean b = isFinish == 2;
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
                    mContext);

            builder.setTitle(b ? "当前问题已经作答完毕，是否确认结果，确认之后将不可更改。"
                    : "当前问题还未完全作答，是否放弃此次作答，放弃后数据将丢失。");

            String[] items = {b ? "再改改看" : "再想想看",
                    b ? "确认结果" : "决定放弃"};
            final boolean finalB = b;
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        dialog.dismiss();
                    } else if (which == 1) {
                        dialog.dismiss();
                        // Item 1 means confirm. When unfinished, it posts a delete request with an
                        // empty request bean. When finished, it closes this screen and posts
                        // `RefreshJitoutongEvent`.
                        if (!finalB) {
                            DeleteTempleteRequestBean requestBean = new DeleteTempleteRequestBean();
                            mHttpExecutor.executePostRequest(APIProtocol.ANSWER_TEMPLATE_DELETE_URL, requestBean
                                    , DeleteTemplateResponseBean.class, UserBaseInfoEditListActivity.this, null);

                        } else {
                            finish();
                            EventBus.getDefault().post(new RefreshJitoutongEvent());
                        }

                    } else if (which == 2) {
                        dialog.dismiss();
                    }
                }
            });

            CustomListAlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 显示提示
     */
    private void showTipDialog() {
        try {
            // One-button notice explaining how the basic information is used; its only button just
            // closes it.
            final SingleButtonCustomDialog dialog = new SingleButtonCustomDialog(mContext);
            dialog.setTitle("基本信息");
            dialog.setMessage("1、医院就诊时，医生会将所填写的详细基本信息进行记录并整理，并作为生成病例的重要参考，请根据实际情况认真填写。\n2、在填写过程中，有任何问题可以通过意见反馈联系我们。");
            dialog.setNegativeButton("开启信息填写",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
        文字编辑完成的回调事件
     */
    public void onEventMainThread(TextEditEvent textEditEvent) {
        // Shared endpoint for text-editor results and for region picks posted above. `id` carries
        // the field's `kind`, which becomes both the item `type` and the request `kind`.
        UserBaseInfoSelectModel selectModel = new UserBaseInfoSelectModel();
        selectModel.name = textEditEvent.content;
        selectModel.type = textEditEvent.id;

        UserBaseInfoSelectSubmitBean submitBean = new UserBaseInfoSelectSubmitBean();

        List<UserBaseInfoSelectModel> selectModels = new ArrayList<>();
        selectModels.add(selectModel);
        submitBean.detail = selectModels;
        String json = new Gson().toJson(submitBean);
        UserBaseInfoSubmitRequestBean requestBean = new UserBaseInfoSubmitRequestBean();
        requestBean.detail = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
        requestBean.kind = textEditEvent.id;
        requestBean.fkind = fkind;
        mHttpExecutor.executePostRequest(APIProtocol.USER_BASE_INFO_ADD_URL, requestBean, NewBaseResponseBean.class,
                this, null);
    }

}
