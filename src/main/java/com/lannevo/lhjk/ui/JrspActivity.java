/*
 * Lets the user pick symptoms from tabbed categories and, optionally, one disease. It then fetches
 * suggested extra symptoms and a paged, encrypted result list that match those choices. onCreate
 * requests the category list, and the first category's symptoms are loaded from it. Switching tabs
 * either fetches a category's symptoms or reuses the copy cached in map. Selections, removals and
 * disease choices arrive as EventBus events, update selectedList and call postAdviseRequest, which
 * restarts the result paging. Tapping a result opens its detail page, or routes to login or to a
 * VIP pay dialog with coupon data.
 */
package com.lannevo.lhjk.ui;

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
import com.lannevo.zyzk.fragments.BaseEncryptFragment;
import com.lannevo.zyzk.http.requestbean.ZhkfZhengzhuangAdviseRequestBean;
import com.lannevo.zyzk.http.requestbean.ZhkfZhengzhuangResultListRequestBean;
import com.lannevo.zyzk.http.responsebean.CouponListResponseBean.CouponListInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.VipPriceListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhekouCountResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfResultListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangAdviseListResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangAdviseListResponseBean.ZhkfZhengzhuangAdviseListInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangDetailResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangKindResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangKindResponseBean.ZhkfZhengzhuangKindInternalResponseBean;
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
import java.util.Set;

public class JrspActivity extends BaseEncryptFragment<String> {

	/**
	 * Used both as the page size sent with each request and as the step that advances mStart.
	 */
	private static final int PAGE_SIZE = 10;
	private View rl_selected_empty, ll_advise;
	private ListViewForListView listview;
	private ViewPager mPager;
	private ZhkfZhengzhuangListPagerAdapter mPagerAdapter;
	private ZhkfResultListAdapter mResultAdapter;
	private LabelsView lv_advise, lv_selected;
	private TextView tv_selected_bingzhong;
	private TextView tv_title;
	/**
	 * Symptoms of the current tab, shared with the pager adapter; addData refills this same list
	 * object rather than replacing it.
	 */
	private List<ZhkfZhengzhuangDetailInternalResponseBean> mData = new ArrayList<>();
	/**
	 * Categories in tab order, shared with the pager adapter; each tab position indexes into this
	 * list.
	 */
	List<ZhkfZhengzhuangKindInternalResponseBean> mAddressTitles = new ArrayList<>();
	/**
	 * Cache from category uuid to that category's symptoms; its beans are the objects whose
	 * selected flag gets cleared on delete.
	 */
	private Map<String, List<ZhkfZhengzhuangDetailInternalResponseBean>> map = new HashMap<>();
	/**
	 * Chosen symptoms in the order they were picked; they feed the labels, the request payload and
	 * the result keywords.
	 */
	private List<ZhkfZhengzhuangDetailInternalResponseBean> selectedList = new ArrayList<>();
	TabPageIndicator mIndicator;
	/**
	 * Null or empty means no disease filter.
	 */
	private String currentDiseaseUuid;
	private List<ZhkfResultListResponseBean> mResultList = new ArrayList<>();
	/**
	 * Offset of the next result page; reset to 0 by postAdviseRequest and moved on by PAGE_SIZE
	 * after each accepted page.
	 */
	private int mStart;
	/**
	 * Last Base64 filter payload, reused by load-more so later pages keep the same filter.
	 */
	private String currentEncryptRequest;
	/**
	 * Kept so later coupon and payment events can update or dismiss the dialog that is showing.
	 */
	private PayVipDialog mPayVipDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhkf);
		// Registered before any request is sent, so every response event can reach the handlers
		// below.
		EventBus.getDefault().register(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_zhkf));
		lv_advise = (LabelsView) findViewById(R.id.lv_advise);
		lv_selected = (LabelsView) findViewById(R.id.lv_selected);
		rl_selected_empty = findViewById(R.id.rl_selected_empty);
		// Starting state: nothing selected and the suggestion block hidden.
		rl_selected_empty.setVisibility(View.VISIBLE);
		ll_advise = findViewById(R.id.ll_advise);
		ll_advise.setVisibility(View.GONE);
		listview = (ListViewForListView) findViewById(R.id.lv_content);
		mResultAdapter = new ZhkfResultListAdapter(getActivity(), mResultList);
		listview.setAdapter(mResultAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ZhkfResultListResponseBean data = mResultList.get(position);
				// A freeflag of 1 opens the detail at once; otherwise a logged-in VIP opens it, no
				// user goes to login, and a non-VIP triggers the price request.
				if (data.fzmain.freeflag == 1) {
					Intent intent = new Intent(getActivity(), ZhkfResultDetailActivity.class);
					intent.putExtra("fzuuid", data.fzmain.uuid);
					intent.putExtra("title", data.localtitle);
					intent.putExtra("summary", data.localsummary);
					startActivity(intent);
				} else {
					if (VisitApp.mUserInfo == null) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						if (VisitApp.mUserInfo.isIsvip()) {
							Intent intent = new Intent(getActivity(), ZhkfResultDetailActivity.class);
							intent.putExtra("fzuuid", data.fzmain.uuid);
							intent.putExtra("title", data.localtitle);
							intent.putExtra("summary", data.localsummary);
							startActivity(intent);
						} else {
							// The reply is handled by onEventMainThread(VipPriceListResponseBean),
							// which builds the pay dialog.
							VisitApp.getInstance().httpExecutor
									.executeGetRequest(APIProtocol.L_VIP_CENTER_VPRICE_LIST,
											VipPriceListResponseBean.class,
											JrspActivity.this, null);
						}
					}
				}
			}
		});
		mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl);
		final BallPulseFooter footer = new BallPulseFooter(VisitApp.getInstance());
		footer.setAnimatingColor(getResources().getColor(R.color.orange));
		mRefreshLayout.setRefreshFooter(footer);
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// Same condition as the early return in postAdviseRequest, so load-more only runs
				// after a filtered first page has been requested.
				if (!TextUtils.isEmpty(currentDiseaseUuid)
					|| (selectedList != null && !selectedList.isEmpty())) {
				postZhengzhuangResultRequest(currentEncryptRequest);
				}
			}
		});
		tv_selected_bingzhong = (TextView) findViewById(R.id.tv_selected_bingzhong);
		findViewById(R.id.rl_selected_bingzhong).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), BingzhongSelectMainActivity.class);
						startActivity(intent);
					}
		});
		findViewById(R.id.iv_bingzhong_delete).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Drops the disease filter; postAdviseRequest then re-queries by symptoms
						// alone, or hides suggestions if none are selected.
						currentDiseaseUuid = "";
						tv_selected_bingzhong.setText("暂不限定某一疾病");
						postAdviseRequest();
					}
		});
		findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectedList == null || selectedList.isEmpty()) {
					return;
				}
				selectedList.clear();
				lv_selected.removeAllViews();
				// Clears the flag on every cached bean so all tabs redraw without checkmarks.
				Set<String> keys = map.keySet();
				for (String key : keys) {
					for (ZhkfZhengzhuangDetailInternalResponseBean b : map.get(key)) {
						b.selected = false;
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
		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Fetches a category only when it has no cached list or the cached list is empty;
				// otherwise it shows the cached copy at once.
				List<ZhkfZhengzhuangDetailInternalResponseBean> data = map.get(mAddressTitles.get(position).uuid);
				if (data ==  null || data.isEmpty()) {
					getDetail(mAddressTitles.get(position).uuid);
				} else {
					addData(data);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Starts the chain: the category reply loads the first tab's symptoms.
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.L_ZHENGZHUANG_CJKIND_LIST,
				ZhkfZhengzhuangKindResponseBean.class, this, null);
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so no event reaches the destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(ZhkfZhengzhuangKindResponseBean result) {
		// The bus delivers replies to every subscriber, so only requests this class posted are
		// handled.
		if (result != null
				&& result.requestParams.posterClass == getClass()) {
			if (result.status != 0) {
				return ;
			} else if (result.data == null
					|| result.data.isEmpty()) {
				return ;
			}
			mAddressTitles.clear();
			mAddressTitles.addAll(result.data);
			// Index 0 is reachable because an empty list returned above.
			getDetail(mAddressTitles.get(0).uuid);
		}
	}
	
	private void getDetail(String msg) {
		ConfigOption option = new ConfigOption();
		// The category uuid travels in option.msg so the reply handler knows which category the
		// data belongs to.
		option.msg = msg;
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.L_ZHENGZHUANG_CJKIND_REL_LIST + "?cjkinduuid=" + msg,
				ZhkfZhengzhuangDetailResponseBean.class, this, option);
	}
	
	public void onEventMainThread(ZhkfZhengzhuangDetailResponseBean result) {
		if (result != null
				&& result.requestParams.posterClass == getClass()) {
			if (result.status != 0 || result.data == null) {
				return ;
			}
			String uuid = (String) result.requestParams.configOption.msg;
			// Cached even if the user has since changed tabs, but shown only if its category is
			// still current; a reply for tab A that arrives after moving to tab B is stored and
			// not displayed.
			map.put(uuid, result.data);
			if (uuid != null && uuid.equals(mAddressTitles.get(mPager.getCurrentItem()).uuid)) {
				addData(result.data);
			}
		}
	}

	private void addData(List<ZhkfZhengzhuangDetailInternalResponseBean> data) {
		// Clear and addAll keep the list object the adapter holds.
		mData.clear();
		mData.addAll(data);
		mPagerAdapter.setCurrentPosition(mPager.getCurrentItem());
		mPagerAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();
	}
	
	/**
	 * Each bean posted on the bus is appended without a duplicate check, so posting the same bean
	 * twice lists it twice.
	 */
	public void onEventMainThread(ZhkfZhengzhuangDetailInternalResponseBean data) {
		selectedList.add(data);
		lv_selected.removeAllViews();
		lv_selected.setContentCanClick2(selectedList);
		setSelectedEmptyView();
		postAdviseRequest();
	}
	
	public void onEventMainThread(ZhkfZhengzhuangAdviseListInternalResponseBean item) {
		// A suggestion is turned into a symptom bean so selectedList holds one type; this new
		// object is not one of the beans cached in map.
		ZhkfZhengzhuangDetailInternalResponseBean data = new ZhkfZhengzhuangDetailInternalResponseBean();
		data.selected = true;
		data.zzuuid = item.zzuuid;
		data.zzname = item.name;
		selectedList.add(data);
		lv_selected.removeAllViews();
		lv_selected.setContentCanClick2(selectedList);
		setSelectedEmptyView();
		postAdviseRequest();
	}
	
	public void onEventMainThread(DeleteZhengzhuangEvent event) {
		// Matches on zzuuid but removes event.data as an object; the break leaves the loop right
		// after the list changes.
		for (ZhkfZhengzhuangDetailInternalResponseBean bean : selectedList) {
			if (event.data.zzuuid.equals(bean.zzuuid)) {
				selectedList.remove(event.data);
				lv_selected.removeAllViews();
				lv_selected.setContentCanClick2(selectedList);
				break;
			}
		}
		Set<String> keys = map.keySet();
		// In each cached category, only the first bean with the matching zzuuid has its flag
		// cleared.
		for (String key : keys) {
			for (ZhkfZhengzhuangDetailInternalResponseBean b : map.get(key)) {
				if (event.data.zzuuid.equals(b.zzuuid)) {
					b.selected = false;
					mPagerAdapter.notifyDataSetChanged();
					mIndicator.notifyDataSetChanged();
					break;
				}
			}
		}
		// The filter changed, so the empty view and both requests are refreshed.
		setSelectedEmptyView();
		postAdviseRequest();
	}
	
	private void setSelectedEmptyView() {
		if (selectedList == null
				|| selectedList.isEmpty()) {
			rl_selected_empty.setVisibility(View.VISIBLE);
		} else {
			rl_selected_empty.setVisibility(View.GONE);
		}
	}
	
	private void postAdviseRequest() {
		// With neither symptoms nor disease, no request is sent and the current result list stays
		// as it is.
		if ((selectedList == null
				|| selectedList.isEmpty())
				&& TextUtil.isEmpty(currentDiseaseUuid)) {
			ll_advise.setVisibility(View.GONE);
			return ;
		}
		ZhkfZhengzhuangAdviseModel model = new ZhkfZhengzhuangAdviseModel();
		if (selectedList != null
				&& !selectedList.isEmpty()) {
			List<String> zzuuids = new ArrayList<>();
			for (ZhkfZhengzhuangDetailInternalResponseBean bean : selectedList) {
				zzuuids.add(bean.zzuuid);
			}
			model.zzuuids = zzuuids;
		} else {
			// An empty list rather than null, so the JSON always carries the zzuuids array.
			model.zzuuids = new ArrayList<>();
		}
		model.disuuid = currentDiseaseUuid;
		String json = new Gson().toJson(model);
		// Base64.DEFAULT wraps long output with line breaks; this exact string is sent both for
		// suggestions and as the result filter.
		String details = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
		ZhkfZhengzhuangAdviseRequestBean bean = new ZhkfZhengzhuangAdviseRequestBean();
		bean.details = details;
		ConfigOption option = new ConfigOption();
		// Failures of the suggestion request are not shown to the user.
		option.showErrorTip = false;
		VisitApp.getInstance().httpExecutor
				.executePostRequest(APIProtocol.L_FZZL_OHTERS_ZZ_LIST, bean,
						ZhkfZhengzhuangAdviseListResponseBean.class,
						this, option);
		// Any filter change restarts paging at offset 0 and saves the payload for load-more.
		mStart = 0;
		currentEncryptRequest = details;
		postZhengzhuangResultRequest(details);
	}
	
	private void postZhengzhuangResultRequest(String additionDescription ) {
		// Captured so the callback knows which offset it is answering, even if mStart moves before
		// the reply arrives.
		final int start = mStart;
		ZhkfZhengzhuangResultListRequestBean requestBean = new ZhkfZhengzhuangResultListRequestBean();
		requestBean.details = additionDescription;
		requestBean.start = start;
		requestBean.size = PAGE_SIZE;
		postRequestMethodPost(
				APIProtocol.L_FZZL_DETAIL_LIST_LIST_ENCRYPT,
				requestBean,
				new ResponseListener<String>() {
					public void onRawResponse(String rawResponse) {
						super.onRawResponse(rawResponse);
						// A later page already handled is dropped; a first page always replaces the list.
						if (start != 0 && start != mStart) {
							return;
						}
						ArrayList<ZhkfResultListResponseBean> temp = new Gson().fromJson(
								rawResponse,
								new TypeToken<ArrayList<ZhkfResultListResponseBean>>() {
								}.getType());
						// Example: the first page (start 0) clears the list and sets mStart to 10;
						// load-more sends start 10, appends, and sets mStart to 20; a second reply
						// for start 10 is then dropped above.
						if (start == 0) {
							mResultList.clear();
						}
						mResultList.addAll(temp);
						StringBuilder sb = new StringBuilder();
						// The names of the selected symptoms, joined by spaces, are passed to the
						// adapter as keywords.
						for (ZhkfZhengzhuangDetailInternalResponseBean bean : selectedList) {
							sb.append(bean.zzname).append(" ");
						}
						mResultAdapter.setKeyWords(sb.toString());
						mResultAdapter.notifyDataSetChanged();
						mStart = start + PAGE_SIZE;
					}
				}, String.class, true);
	}

	public void onEventMainThread(ZhkfZhengzhuangAdviseListResponseBean result) {
		if (result != null
				&& result.requestParams.posterClass == getClass()) {
			if (result.status != 0) {
				return ;
			} else if (result.data == null
					|| result.data.isEmpty()) {
				return ;
			}
			// Shown only for a successful, non-empty reply; otherwise the block keeps its previous
			// visibility.
			ll_advise.setVisibility(View.VISIBLE);
			lv_advise.removeAllViews();
			lv_advise.setContentCanClick5(result.data);
		}
	}
	
	public void onEventMainThread(Diseases diseases) {
		// A posted disease replaces the current disease filter and restarts the query.
		currentDiseaseUuid = diseases.uuid;
		tv_selected_bingzhong.setText(diseases.name);
		postAdviseRequest();
	}
	
	public void onEventMainThread(VipPriceListResponseBean result) {
		if (result != null
				&& result.requestParams.posterClass == getClass()) {
			if (result.status != 0) {
				return ;
			} else if (result.data == null
					|| result.data.isEmpty()) {
				return ;
			}
			// The cast fails if the host is not a BasePayActivity; the exception is printed and
			// the coupon count is still requested.
			try {
				mPayVipDialog = new PayVipDialog.Builder(
						(BasePayActivity) getActivity()).create(result.data);
				mPayVipDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ConfigOption option = new ConfigOption();
			option.showErrorTip = false;
			VisitApp.getInstance().httpExecutor.executeGetRequest(
					APIProtocol.L_COUPOUS_COUNT_ZHEKOU,
					ZhekouCountResponseBean.class, this, option);
		}
	}
	
	public void onEventMainThread(ZhekouCountResponseBean result) {
		if (result != null
				&& result.requestParams.posterClass == getClass()) {
			if (result.status != 0) {
				return ;
			} else if (result.data == null) {
				return ;
			} else if (result.data.coupouscount <= 0) {
				return ;
			}
			// Null when the dialog could not be built, so the count is then dropped.
			if (mPayVipDialog != null) {
				mPayVipDialog.setCouponCount(result.data.coupouscount);
			}
		}
	}
	
	public void onEventMainThread(CouponListInternalResponseBean result) {
		// Coupon details are forwarded only while a dialog has been created.
		if (mPayVipDialog != null) {
			mPayVipDialog.setCouponInfo(result);
		}
	}
	
	public void onEventMainThread(PaySuccessEvent event) {
		// After a successful payment, a dialog that is still open is closed.
		if (mPayVipDialog != null && mPayVipDialog.isShowing()) {
			mPayVipDialog.dismiss();
		}
	}
}
