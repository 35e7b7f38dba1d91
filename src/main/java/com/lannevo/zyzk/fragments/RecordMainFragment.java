/*
 * Shows the health-record tab: a grid of the latest reading per record type, a health-management
 * list, and two single-record cards (the ones filled from the YINSHI and BUSHU latest-record
 * endpoints). doGetCategory fires four GET requests, and the answers come back as EventBus events
 * to the onEventMainThread overloads, one per response class. Each overload fills its view and
 * wires click routing. Taps check VisitApp.mUserInfo first and send a logged-out user to
 * LoginActivity. The same four requests are re-sent on pull-down, login success and logout
 * refresh.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.lhjk.ui.RecordAddActivity;
import com.lannevo.zyzk.adapters.RecordHealthManageAdapter;
import com.lannevo.zyzk.adapters.RecordMainGridAdapter;
import com.lannevo.zyzk.eventbus.LogoutRefreshEvent;
import com.lannevo.zyzk.http.responsebean.RecordHealthManageListResponseBean;
import com.lannevo.zyzk.http.responsebean.RecordLatestListResponseBean;
import com.lannevo.zyzk.ui.BushuMainActivity;
import com.lannevo.zyzk.ui.DeviceBandingActivity;
import com.lannevo.zyzk.ui.HealthReportListActivity;
import com.lannevo.zyzk.ui.HeshuiMainActivity;
import com.lannevo.zyzk.ui.LatestSingleRecordView;
import com.lannevo.zyzk.ui.LocationMainActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.MyDeviceListActivity;
import com.lannevo.zyzk.ui.ShuimianMainActivity;
import com.lannevo.zyzk.ui.TiwenMainActivity;
import com.lannevo.zyzk.ui.TizhongMainActivity;
import com.lannevo.zyzk.ui.WeiduMainActivity;
import com.lannevo.zyzk.ui.XinlvMainActivity;
import com.lannevo.zyzk.ui.XiyanMainActivity;
import com.lannevo.zyzk.ui.XuetangMainActivity;
import com.lannevo.zyzk.ui.XueyaMainActivity;
import com.lannevo.zyzk.ui.XueyangMainActivity;
import com.lannevo.zyzk.ui.YinjiuMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.responseBean.LatestSingleRecordResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.YinshiEditActivity;
import com.rennevan.visit.ui.YundongInfoEditListActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

/**
 * 记录
 *
 *
 */
public class RecordMainFragment extends BaseFragment{
	private LinearLayout ll;
	private ImageView iv_image;
	/**
	 * Filled by the RecordLatestListResponseBean handler; its item clicks pick a detail screen
	 * from the tapped entry's fkind and ktype.
	 */
	GridViewForListView grid;
	/**
	 * Filled by the RecordHealthManageListResponseBean handler; no click handling is attached
	 * here.
	 */
	ListViewForListView listView;
	private ImageView searchBt;
	private TextView tv_title;
    /**
     * Card bound from the YINSHI latest-record response; tapping it opens YinshiEditActivity.
     */
    private LatestSingleRecordView latest_single_record_view;
    /**
     * Card bound from the BUSHU latest-record response; tapping it opens BushuMainActivity with
     * that record's title.
     */
    private LatestSingleRecordView bushu_latest_single_record_view;
	private LinearLayout ll_bandingshebei,ll_wodeshebei;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there looks up views
		// in it.
		setContentView(R.layout.layout_record_main);
		// Registration comes before doGetCategory so the fragment is already subscribed when the
		// responses arrive as events.
		EventBus.getDefault().register(this);
		initViews();
		doGetCategory();
	}

	/**
	 * The four requests are independent, and each answer is handled by whichever onEventMainThread
	 * overload takes its response class. Two of them share LatestSingleRecordResponseBean, so that
	 * handler tells them apart by request URL. Passing this as the poster is what the handlers
	 * match against with posterClass == getClass().
	 */
	private void doGetCategory() {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_RESULT_RECORD_DETAIL_LATEST, RecordLatestListResponseBean.class, this, null);
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_RECORD_MANAGE_DETAIL_LIST, RecordHealthManageListResponseBean.class, this, null);
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_YINSHI_RECORD_DETAIL_LATEST, LatestSingleRecordResponseBean.class, this, null);
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_BUSHU_RECORD_DETAIL_LATEST, LatestSingleRecordResponseBean.class, this, null);
	}

	private void initViews() {
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HealthReportListActivity.class);
				getActivity().startActivity(intent);
			}
		});
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_record_add));
		searchBt = (ImageView) findViewById(R.id.searchBt);
        searchBt.setVisibility(View.VISIBLE);
		searchBt.setBackgroundResource(R.drawable.icon_add);
		searchBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no user info, a login screen opens instead of the add-record screen; the
				// same check guards every other tap in this fragment.
				if(VisitApp.mUserInfo==null) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), RecordAddActivity.class);
					startActivity(intent);
				}
			}
		});
		ll = (LinearLayout) findViewById(R.id.container);

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		// Only pull-down does anything: it re-sends all four requests, and the views are refreshed
		// when the events come back. Pull-up is left empty.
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
		listView = (ListViewForListView) findViewById(R.id.child_list);
        latest_single_record_view = (LatestSingleRecordView) findViewById(R.id.latest_single_record_view);
        bushu_latest_single_record_view = (LatestSingleRecordView) findViewById(R.id.bushu_latest_single_record_view);

		ll_bandingshebei = (LinearLayout) findViewById(R.id.ll_bandingshebei);
		ll_bandingshebei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// One Intent is built and only its target class changes, so startActivity runs
				// once on either branch.
				if(VisitApp.mUserInfo==null) {
					intent.setClass(getActivity(), LoginActivity.class);
				} else {
					intent.setClass(getActivity(), DeviceBandingActivity.class);
				}
				startActivity(intent);

			}
		});

		ll_wodeshebei = (LinearLayout) findViewById(R.id.ll_wodeshebei);
		ll_wodeshebei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(VisitApp.mUserInfo==null) {
					intent.setClass(getActivity(), LoginActivity.class);
				} else {
					intent.setClass(getActivity(), MyDeviceListActivity.class);
				}
				startActivity(intent);

			}
		});

	}

	/**
	 * The event parameter is final so the item-click listener can read event.data later. The grid
	 * adapter is built from that same list, so a grid position is a valid index into it. On a
	 * non-zero status, or null or empty data, the grid and its old listener stay as they were.
	 */
	public void onEventMainThread(final RecordLatestListResponseBean event) {
		// Filters out responses posted for other screens that happen to use the same response
		// class.
		if(event!=null && event.requestParams.posterClass == getClass()) {
			if(event.status==0) {
				if(event.data!=null && !event.data.isEmpty()) {
					grid.setAdapter(new RecordMainGridAdapter(getActivity(), event.data));
					grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Reads the entry from the list captured when this listener was
							// created, which matches the adapter's data.
							RecordLatestListResponseBean.RecordLatestListInternalResponseBean bean = event.data.get(position);
							Intent intent = new Intent();

							if(VisitApp.mUserInfo==null) {
								intent.setClass(getActivity(), LoginActivity.class);
								startActivity(intent);
							} else {
								// Title and fkind are put on the Intent before the target is
								// chosen, so every destination below receives both.
								intent.putExtra("title", bean.sdetail.title);
								intent.putExtra("fkind", bean.sdetail.fkind);
								// An empty fkind sends routing to the first table (501, 502, 504);
								// any other fkind uses the second table. For example, fkind empty
								// with ktype 1001 matches no case, so no activity starts.
								if (TextUtil.isEmpty(bean.sdetail.fkind)) {
                                    switch (bean.sdetail.ktype) {
                                        case 501:
                                            intent.setClass(getActivity(), YinshiEditActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 502:
                                            intent.setClass(getActivity(), YundongInfoEditListActivity.class);
                                            // Only the 502 route adds recordtype, here 10, for the
                                            // edit list.
                                            intent.putExtra("recordtype", 10);
                                            startActivity(intent);
                                            break;
                                        case 504:
                                            intent.setClass(getActivity(), WeiduMainActivity.class);
                                            startActivity(intent);
                                            break;
                                    }
                                } else {
                                    // A ktype with no matching case starts nothing, so the tap is
                                    // silently ignored.
                                    switch (bean.sdetail.ktype) {
                                        case 1001:
                                            intent.setClass(getActivity(), TizhongMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 1002:
                                            intent.setClass(getActivity(), XuetangMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 1003:
                                            intent.setClass(getActivity(), XueyaMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 1004:
                                            intent.setClass(getActivity(), XiyanMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 1005:
                                            intent.setClass(getActivity(), ShuimianMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 1007:
                                            intent.setClass(getActivity(), XueyangMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 10007:
                                            intent.setClass(getActivity(), BushuMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 508:
                                            intent.setClass(getActivity(), HeshuiMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 506:
                                            intent.setClass(getActivity(), YinjiuMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 515:
                                            intent.setClass(getActivity(), TiwenMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 516:
                                            intent.setClass(getActivity(), XinlvMainActivity.class);
                                            startActivity(intent);
                                            break;
                                        case 300060:
                                            intent.setClass(getActivity(), LocationMainActivity.class);
                                            startActivity(intent);
                                            break;
                                    }
                                }
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Swaps in a new adapter only for a successful, non-empty list; otherwise the list keeps
	 * whatever it showed before.
	 */
	public void onEventMainThread(RecordHealthManageListResponseBean event) {
		if(event!=null && event.requestParams.posterClass == getClass()) {
			if(event.status==0) {
				if(event.data!=null && !event.data.isEmpty()) {
					listView.setAdapter(new RecordHealthManageAdapter(getActivity(), event.data));
				}
			}
		}
	}

    /**
     * Both the YINSHI and BUSHU latest-record requests arrive here with the same class, so each
     * block checks whether the request URL contains its endpoint. The two checks are separate ifs,
     * not else-if. A null data field leaves both cards untouched.
     */
    public void onEventMainThread(final LatestSingleRecordResponseBean event) {
        if(event!=null && event.requestParams.posterClass == getClass()) {
            if(event.status==0) {
                if(event.data!=null) {
                    if(event.requestParams.url.contains(APIProtocol.L_HEALTH_DATA_YINSHI_RECORD_DETAIL_LATEST)) {
                        // Rebinding replaces the click listener as well, so a tap always acts on
                        // the latest response.
                        latest_single_record_view.bind(event.data);
                        latest_single_record_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                if (VisitApp.mUserInfo == null) {
                                    intent.setClass(getActivity(), LoginActivity.class);
                                } else {
                                    intent.setClass(getActivity(), YinshiEditActivity.class);
                                }
                                startActivity(intent);
                            }
                        });
                    }
                    if(event.requestParams.url.contains(APIProtocol.L_HEALTH_DATA_BUSHU_RECORD_DETAIL_LATEST)) {
                        bushu_latest_single_record_view.bind(event.data);
                        bushu_latest_single_record_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                if (VisitApp.mUserInfo == null) {
                                    intent.setClass(getActivity(), LoginActivity.class);
                                } else {
                                    // Reads the title from the captured event when the tap
                                    // happens, i.e. from the response that last bound this card.
                                    intent.putExtra("title", event.data.sdetail.title);
                                    intent.setClass(getActivity(), BushuMainActivity.class);
                                }
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    }

	@Override
	public void onDestroy() {
		// Unsubscribing before super.onDestroy stops queued responses or login events from
		// touching views of a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * After login the user's data may differ, so all four requests are re-sent.
	 */
	public void onEventMainThread(LoginSuccessEvent event) {
		doGetCategory();
	}

	/**
	 * A logout also re-sends all four requests so the views reflect the logged-out state.
	 */
	public void onEventMainThread(LogoutRefreshEvent event) {
		doGetCategory();
	}
}
