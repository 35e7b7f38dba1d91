/*
 * Lets the user build a filter from symptoms, picked in tabs grouped by category, plus an optional
 * disease, and shows a paged result list fetched for that filter. onCreate requests the
 * categories. Their reply fills the tabs and fetches the first category's symptoms, which are
 * cached in map by category uuid and shown only if that tab is still current. Adding, removing or
 * clearing symptoms, or changing the disease, all end in postAdviseRequest. It Base64-encodes the
 * filter as JSON, posts it for advised symptoms and restarts result paging from offset 0;
 * load-more reuses the same encoded string. Tapping a paid result leads to login, or to a VIP
 * price request whose reply opens a payment dialog that later coupon and payment events update.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZhkfResultListAdapter;
import com.lannevo.zyzk.adapters.ZhkfZhengzhuangListPagerAdapter;
import com.lannevo.zyzk.eventbus.PaySuccessEvent;
import com.lannevo.zyzk.http.requestbean.ZhkfZhengzhuangAdviseRequestBean;
import com.lannevo.zyzk.http.requestbean.ZhkfZhengzhuangResultListRequestBean;
import com.lannevo.zyzk.http.responsebean.CouponListResponseBean;
import com.lannevo.zyzk.http.responsebean.VipPriceListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhekouCountResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfResultListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangAdviseListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangDetailResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangKindResponseBean;
import com.lannevo.zyzk.model.Diseases;
import com.lannevo.zyzk.model.ZhkfZhengzhuangAdviseModel;
import com.lannevo.zyzk.ui.BasePayActivity;
import com.lannevo.zyzk.ui.BingzhongSelectMainActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.ZhkfResultDetailActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DeleteZhengzhuangEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.LabelsView;
import com.rennevan.visit.widget.ListViewForListView;
import com.rennevan.visit.widget.PayVipDialog;
import com.rennevan.visit.widget.tabindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is on the default EventBus from onCreate to onDestroy, and each onEventMainThread
 * overload is chosen by event type. Response handlers check requestParams.posterClass, so only
 * replies to requests posted from this class are handled.
 */
public class ZhkfMainFragment extends BaseEncryptFragment<String> {

    private ListViewForListView listview;
    private TextView tv_title;

    /**
     * addData clears and refills this same list object, which is the one handed to the pager
     * adapter in onCreate, instead of assigning a new list.
     */
    private List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> mData = new ArrayList<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean>();


    private LabelsView lv_selected;
    private TextView tv_selected_bingzhong;
    private View rl_selected_empty;
    private LabelsView lv_advise;
    private View ll_advise;

    /**
     * ViewPager的适配器。
     */
    private ZhkfZhengzhuangListPagerAdapter mPagerAdapter;
    /**
     * 所有症状的类别。
     */
    List<ZhkfZhengzhuangKindResponseBean.ZhkfZhengzhuangKindInternalResponseBean> mAddressTitles = new ArrayList<ZhkfZhengzhuangKindResponseBean.ZhkfZhengzhuangKindInternalResponseBean>();
    TabPageIndicator mIndicator;
    private ViewPager mPager;

    /**
     * Symptom lists cached by category uuid, filled by detail responses and read on page change.
     * Delete actions clear the selected flags on these cached beans.
     */
    private Map<String, List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean>> map = new HashMap<String, List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean>>();

    private static final int PAGE_SIZE = 10;
    /**
     * Offset of the next result page. postAdviseRequest resets it to 0, and each handled page sets
     * it to that page's start plus PAGE_SIZE: 0 becomes 10, then a load-more sends start 10 and
     * leaves 20.
     */
    private int mStart;


    /**
     * Chosen symptoms, in the order they were added. Their zzuuids go into the filter and their
     * zznames become the result keywords. Adds do not check for duplicates, so a symptom added
     * twice appears twice.
     */
    private List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> selectedList = new ArrayList<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean>();
    /**
     * Null or empty means no disease filter. A Diseases event sets it and the disease delete
     * button sets it to "".
     */
    private String currentDiseaseUuid;

    private ZhkfResultListAdapter mResultAdapter;
    private List<ZhkfResultListResponseBean> mResultList = new ArrayList<ZhkfResultListResponseBean>();
    /**
     * Encoded filter from the last postAdviseRequest that had a filter, reused by load-more so
     * later pages use the same filter as page 0.
     */
    private String currentEncryptRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zhkf);
        EventBus.getDefault().register(this);
        tv_title = (TextView) this.findViewById(R.id.title_name);
        tv_title.setText(this.getString(R.string.tab_zhkf));
        lv_advise = (LabelsView) this.findViewById(R.id.lv_advise);

        lv_selected = (LabelsView) this.findViewById(R.id.lv_selected);

        rl_selected_empty = this.findViewById(R.id.rl_selected_empty);
        rl_selected_empty.setVisibility(View.VISIBLE);

        ll_advise = this.findViewById(R.id.ll_advise);
        ll_advise.setVisibility(View.GONE);

        listview = (ListViewForListView) this.findViewById(R.id.lv_content);
        mResultAdapter = new ZhkfResultListAdapter(this.getActivity(), mResultList);
        listview.setAdapter(mResultAdapter);
        // freeflag 1 opens the detail screen directly. Otherwise a logged-out user goes to login,
        // a VIP opens the detail, and anyone else triggers the VIP price request.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZhkfResultListResponseBean bean = mResultList.get(position);
                if (bean.fzmain.freeflag == 1) {
                    //免费内容可以直接查看
                    Intent intent = new Intent(getActivity(), ZhkfResultDetailActivity.class);
                    intent.putExtra("fzuuid", bean.fzmain.uuid);
                    intent.putExtra("title", bean.localtitle);
                    intent.putExtra("summary", bean.localsummary);
                    startActivity(intent);
                } else {
                    //付费内容
                    //是否是VIP
                    if (VisitApp.mUserInfo == null) {
                        //没有登录
                        //登录/注册
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        //是VIP
                        if (VisitApp.mUserInfo.isIsvip()) {
                            Intent intent = new Intent(getActivity(), ZhkfResultDetailActivity.class);
                            intent.putExtra("fzuuid", bean.fzmain.uuid);
                            intent.putExtra("title", bean.localtitle);
                            intent.putExtra("summary", bean.localsummary);
                            startActivity(intent);
                        } else {
                            //不是VIP，需要开通VIP之后才能看
                            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_VIP_CENTER_VPRICE_LIST, VipPriceListResponseBean.class, ZhkfMainFragment.this, null);
                        }
                    }
                }
            }
        });
        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl);
        BallPulseFooter footer = new BallPulseFooter(VisitApp.getInstance());
        footer.setAnimatingColor(ZhkfMainFragment.this.getResources().getColor(R.color.orange));
        mRefreshLayout.setRefreshFooter(footer);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without any symptom or disease there is nothing to page through, so load-more
                // sends no request.
                if (TextUtils.isEmpty(currentDiseaseUuid) && (selectedList == null || selectedList.isEmpty())) {
                    return;
                }
                postZhengzhuangResultRequest(currentEncryptRequest);
            }
        });
        tv_selected_bingzhong = (TextView) this.findViewById(R.id.tv_selected_bingzhong);
        this.findViewById(R.id.rl_selected_bingzhong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BingzhongSelectMainActivity.class);
                startActivity(intent);
            }
        });

        this.findViewById(R.id.iv_bingzhong_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the disease cleared and no symptoms selected, postAdviseRequest only hides
                // the advise panel.
                currentDiseaseUuid = "";
                tv_selected_bingzhong.setText("暂不限定某一疾病");
                postAdviseRequest();
            }
        });
        this.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList == null || selectedList.isEmpty()) {
                    return;
                }
                // Every cached bean's selected flag is cleared as well as the list, so no tab
                // still shows a symptom as chosen after the pager refresh.
                selectedList.clear();
                lv_selected.removeAllViews();
                for (String mapKey : map.keySet()) {
                    List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> value = map.get(mapKey);
                    for (ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean bean : value) {
                        bean.selected = false;
                    }
                }
                mPagerAdapter.notifyDataSetChanged();
                mIndicator.notifyDataSetChanged();
                setSelectedEmptyView();
                postAdviseRequest();
            }
        });


        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ZhkfZhengzhuangListPagerAdapter(getActivity(), mAddressTitles, mData);
        mPager.setAdapter(mPagerAdapter);
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A cached non-empty list is shown at once. A missing or empty one is fetched
                // again, and its reply shows it if this tab is still current.
                List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> data = map.get(mAddressTitles.get(position).uuid);
                if (data == null || data.isEmpty()) {
                    getDetail(mAddressTitles.get(position).uuid);
                } else {
                    addData(data);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts the chain: the categories arrive in
        // onEventMainThread(ZhkfZhengzhuangKindResponseBean).
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_ZHENGZHUANG_CJKIND_LIST, ZhkfZhengzhuangKindResponseBean.class, this, null);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ZhkfZhengzhuangKindResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            // On a failed or empty reply the tabs keep their previous categories and no symptoms
            // are fetched.
            if (response.status != 0 || response.data == null || response.data.isEmpty()) {
                return;
            }

            mAddressTitles.clear();
            mAddressTitles.addAll(response.data);
            mPagerAdapter.notifyDataSetChanged();

            // Only the first category is fetched up front; the others load on page change.
            getDetail(mAddressTitles.get(0).uuid);
        }
    }

    private void getDetail(String uuid) {
        ConfigOption request = new ConfigOption();
        // The category uuid travels in configOption.msg so the reply can be filed under the right
        // key, even if the user has switched tabs in the meantime.
        request.msg = uuid;
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_ZHENGZHUANG_CJKIND_REL_LIST + "?cjkinduuid=" + uuid, ZhkfZhengzhuangDetailResponseBean.class, ZhkfMainFragment.this, request);
    }

    public void onEventMainThread(ZhkfZhengzhuangDetailResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.status != 0) {
                return;
            }
            // The response is cached even when data is empty; a null list is stored as empty.
            // onPageSelected treats such an entry as missing and fetches it again.
            List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> data = response.data != null ? response.data : new ArrayList<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean>();
            map.put((String) response.requestParams.configOption.msg, data);


            // A reply for a tab the user has already left is only cached, so it does not replace
            // the symptoms shown for the current tab.
            if (((String) response.requestParams.configOption.msg).equals(mAddressTitles.get(mPager.getCurrentItem()).uuid)) {
                addData(data);
            }
        }
    }

    /**
     * The parameter shadows the field, so this.mData is the adapter's list and mData is the new
     * content.
     */
    private void addData(List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> mData) {
        this.mData.clear();
        this.mData.addAll(mData);

        // The current page index is passed along with the refilled data before both views are
        // refreshed.
        mPagerAdapter.setCurrentPosition(mPager.getCurrentItem());
        mPagerAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    public void onEventMainThread(ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean detail) {
        // A picked symptom is appended as given, and the whole label view is rebuilt from
        // selectedList rather than adding one label.
        selectedList.add(detail);
        lv_selected.removeAllViews();
        lv_selected.setContentCanClick2(selectedList);
        setSelectedEmptyView();
        postAdviseRequest();
    }

    public void onEventMainThread(ZhkfZhengzhuangAdviseListResponseBean.ZhkfZhengzhuangAdviseListInternalResponseBean detail) {
        // An advised symptom becomes a new bean carrying only zzuuid and zzname with selected
        // true. The matching bean in map is not marked, so it joins the selection like a picked
        // symptom.
        ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean bean = new ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean();
        bean.selected = true;
        bean.zzuuid = detail.zzuuid;
        bean.zzname = detail.name;
        selectedList.add(bean);
        lv_selected.removeAllViews();
        lv_selected.setContentCanClick2(selectedList);
        setSelectedEmptyView();
        postAdviseRequest();
    }

    //此处删除的是已选择列表的事件
    public void onEventMainThread(DeleteZhengzhuangEvent event) {
        //删除已选列表
        for (ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean bean : selectedList) {
            // Matching is by zzuuid, but the object removed is event.data itself. The break is
            // required because selectedList has just been modified inside its own for-each loop,
            // and iterating on could throw ConcurrentModificationException.
            if (event.data.zzuuid.equals(bean.zzuuid)) {
                selectedList.remove(event.data);
                lv_selected.removeAllViews();
                lv_selected.setContentCanClick2(selectedList);
                break;
            }
        }

        //查找各类别的症状列表
        for (String mapKey : map.keySet()) {
            List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> value = map.get(mapKey);
            for (ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean bean : value) {
                // Only the first bean with this zzuuid in each cached category is unmarked, and
                // the pager is refreshed once per category where a match is found.
                if (event.data.zzuuid.equals(bean.zzuuid)) {
                    bean.selected = false;
                    mPagerAdapter.notifyDataSetChanged();
                    mIndicator.notifyDataSetChanged();
                    break;
                }
            }
        }
        setSelectedEmptyView();
        postAdviseRequest();
    }


    private void setSelectedEmptyView() {
        if (selectedList == null || selectedList.isEmpty()) {
            rl_selected_empty.setVisibility(View.VISIBLE);
        } else {
            rl_selected_empty.setVisibility(View.GONE);
        }
    }


    private void postAdviseRequest() {
        // With neither symptoms nor a disease, only the advise panel is hidden. No result request
        // is sent, so the result list keeps its last contents.
        if ((selectedList == null || selectedList.isEmpty()) && TextUtil.isEmpty(currentDiseaseUuid)) {
            ll_advise.setVisibility(View.GONE);
            return;
        }


        ZhkfZhengzhuangAdviseModel model = new ZhkfZhengzhuangAdviseModel();
        if (selectedList != null && !selectedList.isEmpty()) {
            List<String> list = new ArrayList<String>();
            for (ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean zhengzhuang : selectedList) {
                list.add(zhengzhuang.zzuuid);
            }
            model.zzuuids = list;
        } else {
            model.zzuuids = new ArrayList<String>();
        }
        model.disuuid = currentDiseaseUuid;
        // Gson JSON of the model is turned into bytes in the platform default charset and encoded
        // with Base64.DEFAULT, which inserts line breaks. The same string feeds both the advise
        // request and every result page.
        String request = new String(Base64.encodeToString((new Gson().toJson(model)).getBytes(), Base64.DEFAULT));

        ZhkfZhengzhuangAdviseRequestBean encryptBean = new ZhkfZhengzhuangAdviseRequestBean();
        encryptBean.details = request;

        ConfigOption config = new ConfigOption();
        config.showErrorTip = false;
        // Error tips are off for this request, so a failure shows no message and leaves the advise
        // panel as it was.
        VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_FZZL_OHTERS_ZZ_LIST, encryptBean, ZhkfZhengzhuangAdviseListResponseBean.class, ZhkfMainFragment.this, config);


        //获取相应列表
        mStart = 0;
        // mStart must be 0 before the call so the reply is treated as a first page, replacing the
        // list rather than appending to it.
        currentEncryptRequest = request;
        postZhengzhuangResultRequest(request);
    }

    private void postZhengzhuangResultRequest(String encryptRequest) {
        // requestStart records the offset at send time. For example, a load-more at 10 is in
        // flight when the filter changes and mStart becomes 0. The reply for 10 is then dropped
        // (10 != 0), while the reply for 0 replaces the list and sets mStart to 10.
        final int requestStart = mStart;
        ZhkfZhengzhuangResultListRequestBean encryptBean = new ZhkfZhengzhuangResultListRequestBean();
        encryptBean.details = encryptRequest;
        encryptBean.start = mStart;
        encryptBean.size = PAGE_SIZE;
        postRequestMethodPost(APIProtocol.L_FZZL_DETAIL_LIST_LIST_ENCRYPT, encryptBean, new ResponseListener<String>() {
            @Override
            public void onRawResponse(String result) {
                super.onRawResponse(result);
                // A later page already handled is dropped; a first page always replaces the list.
                if (requestStart != 0 && requestStart != mStart) {
                    return;
                }

                //需要处理分页
                Gson gson = new Gson();
                ArrayList<ZhkfResultListResponseBean> mm = gson.fromJson(result, new TypeToken<ArrayList<ZhkfResultListResponseBean>>() {
                }.getType());
                // Offset 0 means a fresh filter, so earlier results are dropped. Otherwise the new
                // page is appended.
                if (requestStart == 0) {
                    mResultList.clear();
                }
                // The list is appended as parsed, without checking for duplicates against rows
                // already shown.
                mResultList.addAll(mm);

                StringBuilder keyWords = new StringBuilder();
                // Keywords are rebuilt from the current selection on every page, each name
                // followed by a space, for example "cough fever ".
                for (ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean zhengzhuang : selectedList) {
                    keyWords.append(zhengzhuang.zzname);
                    keyWords.append(" ");
                }
                mResultAdapter.setKeyWords(keyWords.toString());
                mResultAdapter.notifyDataSetChanged();

                // The next offset comes from this request's start, not from how many rows came
                // back, so a short last page still advances by PAGE_SIZE.
                mStart = requestStart + PAGE_SIZE;
            }
        }, String.class, true);
    }

    public void onEventMainThread(ZhkfZhengzhuangAdviseListResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            // On a failed or empty reply the panel keeps its previous visibility and labels; it is
            // hidden only in postAdviseRequest.
            if (response.status != 0 || response.data == null || response.data.isEmpty()) {
                return;
            }
            ll_advise.setVisibility(View.VISIBLE);
            lv_advise.removeAllViews();
            lv_advise.setContentCanClick5(response.data);
        }
    }

    public void onEventMainThread(Diseases bean) {
        // Choosing a disease replaces any previous one and re-runs both requests with the current
        // symptoms.
        currentDiseaseUuid = bean.uuid;
        tv_selected_bingzhong.setText(bean.name);
        postAdviseRequest();
    }

    /**
     * Kept so that later coupon count, coupon choice and payment success events can update or
     * close the dialog that is showing.
     */
    private PayVipDialog mPayVipDialog;

    public void onEventMainThread(VipPriceListResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.status != 0 || response.data == null || response.data.isEmpty()) {
                return;
            }
            try {
                // The cast needs a BasePayActivity host; any exception here is only logged, and
                // the coupon count request below is still sent.
                mPayVipDialog = new PayVipDialog.Builder((BasePayActivity) getActivity()).create(response.data);
                mPayVipDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ConfigOption config = new ConfigOption();
            config.showErrorTip = false;
            VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_COUPOUS_COUNT_ZHEKOU, ZhekouCountResponseBean.class, this, config);
        }
    }

    public void onEventMainThread(ZhekouCountResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            // The count is passed on only when it is positive and a dialog exists.
            if (response.status != 0 || response.data == null || response.data.coupouscount <= 0) {
                return;
            }
            if (mPayVipDialog != null) {
                mPayVipDialog.setCouponCount(response.data.coupouscount);
            }
        }
    }

    /**
     * A chosen coupon is forwarded to the payment dialog; it is ignored if no dialog was created.
     */
    public void onEventMainThread(CouponListResponseBean.CouponListInternalResponseBean coupon) {
        if (mPayVipDialog != null) {
            mPayVipDialog.setCouponInfo(coupon);
        }
    }

    public void onEventMainThread(PaySuccessEvent event) {
        // A successful payment closes the dialog only if it is still showing.
        if (mPayVipDialog != null && mPayVipDialog.isShowing()) {
            mPayVipDialog.dismiss();
        }
    }
}
