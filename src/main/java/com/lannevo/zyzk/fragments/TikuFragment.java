/*
 * Shows the user's chosen exam kind and question bank, the bank's question totals and the user's
 * free-answer quota, and sends taps on the feature tiles to other screens. Requests go through the
 * shared HTTP executor, and replies come back as EventBus events handled on the main thread. Each
 * handler drops replies whose posterClass is not this fragment. The kind-detail reply fills and
 * caches kaoshiKind and then starts the free-count request, whose reply fills countBean. The tile
 * handlers read both fields to decide between the kind selector, login, the VIP center or the
 * target screen. Kind choices made on other screens arrive as events and are saved by POST; a
 * successful save triggers a fresh kind-detail request.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.ChangeBaseInfoEvent;
import com.lannevo.zyzk.http.requestbean.TikuKindSaveRequestBean;
import com.lannevo.zyzk.http.responsebean.KaoshiKindSelectResponseBean;
import com.lannevo.zyzk.http.responsebean.TikuFreeCountResponseBean;
import com.lannevo.zyzk.http.responsebean.TikuKindNewListSubResponseBean;
import com.lannevo.zyzk.http.responsebean.TikuSubListResponseBean;
import com.lannevo.zyzk.http.responsebean.TikuTotalCountResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhentiKemuResponseBean;
import com.lannevo.zyzk.model.KaoshiKindSelectModel;
import com.lannevo.zyzk.ui.ChapterSelectActivity;
import com.lannevo.zyzk.ui.CuotiKindSelectActivity;
import com.lannevo.zyzk.ui.HistoryKindSelectActivity;
import com.lannevo.zyzk.ui.KemuSelectActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.MrylChapterSelectActivity;
import com.lannevo.zyzk.ui.NewTikuKindSelectActivity;
import com.lannevo.zyzk.ui.QzmkListSelectActivity;
import com.lannevo.zyzk.ui.ShoucangKemuSelectActivity;
import com.lannevo.zyzk.ui.SjztSelectActivity;
import com.lannevo.zyzk.ui.TikuSubSelectActivity;
import com.lannevo.zyzk.ui.VipCenterActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.Preferences;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 题库
 *
 */
public class TikuFragment extends BaseFragment {

    /**
     * View references are bound once in initView; every event handler writes to them, so they must
     * be bound before any reply can arrive.
     */
    private TextView tv_tiku_total_all,tv_tiku_total, tv_tiku_free, tv_tiku_kaoshi, tv_tiku_kaoshi_change, tv_tiku_sub, tv_tiku_sub_change;
    private TextView tv_title ;
    /**
     * The current exam kind selection. It is null until it is loaded from the cache in initView or
     * from the kind-detail reply, and it is set back to null on logout. The free-count request,
     * the real-exam request and checkKindSelect all depend on it.
     */
    private KaoshiKindSelectModel kaoshiKind ;
    /**
     * The last free-count data, kept even for VIP users. While it is null (no reply yet), every
     * non-VIP quota check fails and sends the user to the VIP center.
     */
    private TikuFreeCountResponseBean.TikuFreeCountInternalResponseBean countBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tiku_main);

        // Registration happens before any request is sent, so no reply event can be posted before
        // this fragment listens; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // initView has to run before the requests because it binds the views the reply handlers
        // write to and restores the cached kind.
        initView();
        postRequest();
        
        ConfigOption configOption = new ConfigOption();
        // A failure here shows no error tip; the last stored total stays on screen.
        configOption.showErrorTip = false;
        // The grand total is stored in Preferences by its handler, so the next launch can show it
        // from setTotalCountAll before this request returns.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TIKU_TOTAL_QUSCOUNT_URL,TikuTotalCountResponseBean.class, TikuFragment.this, configOption);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The quota is fetched again on every resume so countBean stays current for the gating
        // checks; it does nothing while kaoshiKind is still null.
        postFreeCount();
    }

    private void postRequest() {
        ConfigOption configOption = new ConfigOption();
        // Also called by pull-to-refresh, after login, and after a kind save succeeds; the reply
        // is handled by the KaoshiKindSelectResponseBean handler.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TIKU_USER_SELECT_FENLEI_KIND_DETAIL,
                KaoshiKindSelectResponseBean.class, TikuFragment.this, configOption);
    }

    private void postFreeCount() {
    	// No kind means there is no kuuid to ask about, so no request is sent.
    	if(kaoshiKind == null)
    	{
    		return ;
    	}
    	
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        // The kind id is appended as a raw query parameter without URL encoding.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TIKU_FREE_QUSCOUNT_URL + "?kuuid=" + kaoshiKind.kuuid,
                TikuFreeCountResponseBean.class, TikuFragment.this,
                option);
    }

    private void postZhentiKemu() {
    	// Same guard as postFreeCount; the reply handler later reads kaoshiKind.kuuid again to
    	// build its intent.
    	if(kaoshiKind == null)
    	{
    		return ;
    	}
    	
        // A null option is passed here, unlike the other requests, which build a ConfigOption.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_TIKU_ZHENTI_KEMU_DETAIL_URL + "?kuuid=" + kaoshiKind.kuuid,
                ZhentiKemuResponseBean.class, TikuFragment.this,
                null);
    }

    /**
     *获取当前用户可用的免费答题数量
     */
    public void onEventMainThread(TikuFreeCountResponseBean response) {
        // Other screens may post the same response type; the posterClass check keeps this fragment
        // to the replies for its own requests.
        if (response == null || (response.requestParams.posterClass != TikuFragment.this.getClass())) {
            return;
        }
        if (response.status != 0) {
            return;
        }
        if (response.data == null) {
            return;
        }
        
        // VIP users see fixed "unlimited" text instead of counts.
        if(VisitApp.mUserInfo != null && VisitApp.mUserInfo.isIsvip())
        {
	        tv_tiku_free.setText("答题数量无限制");
        }else
        {
        	// The text is the two counts separated by a slash; for example aquscount 3 and
        	// fquscount 10 shows "3/10道".
        	tv_tiku_free.setText(response.data.aquscount + "/" + response.data.fquscount + "道");
        }
        
	    // The data is stored after the label is updated and is what doKdlx, doZhenti and the tile
	    // handlers compare.
	    countBean = response.data;
    }
    

    /**
     * 查询用户的考试科目
     */
    public void onEventMainThread(KaoshiKindSelectResponseBean response) {
        if (response == null || (response.requestParams.posterClass != TikuFragment.this.getClass())) {
            return;
        }

        if (response.status != 0) {
            return;
        }

        if (response.data == null) {
            return;
        }

        // If no user is logged in, the reply is dropped and kaoshiKind is left as it was.
        if (VisitApp.mUserInfo != null) {
            kaoshiKind = response.data;
            // The user id is stamped on the model before caching; initView looks the cache up with
            // that same id.
            kaoshiKind.uid = VisitApp.mUserInfo.getUuid() ;
            DataCacheManager.getInstance(getActivity().getApplicationContext()).save(KaoshiKindSelectModel.class, kaoshiKind, String.class);

            tv_tiku_kaoshi.setText(kaoshiKind.tname);
            tv_tiku_sub.setText(kaoshiKind.sname);
            // For logged-in users the per-kind total comes from the kind data, replacing the grand
            // total that setTotalCountAll writes when logged out.
            tv_tiku_total.setText("共" + kaoshiKind.quscount + "道");
        } 
        
        // The free-count request is chained here because it needs the kuuid that has just arrived.
        postFreeCount();
    }
    
    /** 题库题目总数 */
    public void onEventMainThread(TikuTotalCountResponseBean response) {
        if (response == null || (response.requestParams.posterClass != TikuFragment.this.getClass())) {
            return;
        }
        if (response.status != 0) {
            return;
        }
        if (response.data == null) {
            return;
        }
        
        // The total is persisted first and then read back by setTotalCountAll, so the label and
        // the stored value stay the same.
        Preferences.getInstance(getActivity()).setTikuTotalCount(response.data.tquscount);
        setTotalCountAll();
    }

    /**
     * 查询真题科目
     *
     * @param response
     */
    public void onEventMainThread(ZhentiKemuResponseBean response) {
        if (response == null || (response.requestParams.posterClass != TikuFragment.this.getClass())) {
            return;
        }
        if (response.status != 0) {
            return;
        }

        // A successful reply with no data means the kind has no real-exam subject, so only a toast
        // is shown.
        if (response.data == null) {
            ToastFactory.showToast(getActivity(), "当前考试种类下暂无真题");
        } else {
            // The chapter screen is opened with the kind id and the subject id and name from the
            // reply; this is the second half of doZhenti.
            Intent intent = new Intent(getActivity(), ChapterSelectActivity.class);
            intent.putExtra("kuuid", kaoshiKind.kuuid);
            intent.putExtra("kmuuid", response.data.kmuuid);
            intent.putExtra("kmname", response.data.kmname);
            startActivity(intent);
        }
    }

    /**
     * Both a kind and a non-empty fstuuid are required. Otherwise it opens the kind selector and
     * returns false, and the calling tile does nothing more.
     */
    private boolean checkKindSelect() {
        if (kaoshiKind == null || TextUtils.isEmpty(kaoshiKind.fstuuid)) {
            this.showListDialog();
            return false;
        }

        return true;
    }

    private void showListDialog() {

        Intent intent = new Intent(getActivity(), NewTikuKindSelectActivity.class);
        startActivity(intent);

    }

    /**
     * Reply to the kind-save POST sent by the two selection handlers at the end of the class.
     */
    public void onEventMainThread(NewBaseResponseBean response) {
        if (response.requestParams.posterClass != TikuFragment.this.getClass()) {
            return;
        }

        if (response.status != 0) {
            return;
        }

        // Only a successful save re-requests the kind detail, so the labels and kaoshiKind pick up
        // the new choice.
        if (APIProtocol.L_TIKU_KAOSHI_FENLEI_KIND_ADD.equals(response.requestParams.url)) {
            postRequest();
        }

    }

    private void setTotalCountAll()
    {
    	// The value is whatever was last stored by the total-count handler; before the first reply
    	// it is the Preferences default.
    	int tquscount = Preferences.getInstance(getActivity()).getTikuTotalCount();
    	// Html.fromHtml renders the font tag so the count appears in the given color inside the
    	// sentence.
    	tv_tiku_total_all.setText(Html.fromHtml("截止目前为止题库共有<font color='#bd503b'>"+ tquscount + "</font>题，全网最全！"));
        
        //未登录
        if(VisitApp.mUserInfo == null)
        {
        	// Without a login there is no per-kind total, so the per-kind label shows the grand
        	// total.
        	tv_tiku_total.setText("共" + tquscount + "道");
        }
    }
    
    /**
     * Shared by two views. The checks run in order: kind selected, then logged in, then VIP or
     * remaining free quota, and the first failing check picks where the user is sent.
     */
    private void doKdlx()
    {
        if (checkKindSelect()) {

            if (VisitApp.mUserInfo != null) {
            	
            	if(VisitApp.mUserInfo.isIsvip())
            	{
	                Intent intent = new Intent();
	                intent.setClass(getActivity(), KemuSelectActivity.class);
	                intent.putExtra("kuuid", kaoshiKind.kuuid);
	                intent.putExtra("kname", kaoshiKind.sname);
	                startActivity(intent);
            	}else 
            	{
            		// A strict comparison: with aquscount 9 and fquscount 10 the user proceeds; at
            		// 10 and 10, or with no quota data yet, the user goes to the VIP center.
            		if(countBean != null && countBean.aquscount < countBean.fquscount)
            		{
    	                Intent intent = new Intent();
    	                intent.setClass(getActivity(), KemuSelectActivity.class);
    	                intent.putExtra("kuuid", kaoshiKind.kuuid);
    	                intent.putExtra("kname", kaoshiKind.sname);
    	                startActivity(intent);
            		}else
            		{
            			// The toast uses the application context; the VIP center is then opened
            			// from the activity.
            			ToastFactory.showToast(getActivity().getApplicationContext(), "请充值VIP");
            	        Intent intent = new Intent();
            	        intent.setClass(getActivity(), VipCenterActivity.class);
            	        startActivity(intent);
            		}
            	}
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }
    
    /**
     * Uses the same gates as doKdlx, but on success it only sends the real-exam subject request.
     * The chapter screen opens later from the ZhentiKemuResponseBean handler, or a toast appears
     * if there is no subject.
     */
    private void doZhenti()
    {
        if (checkKindSelect()) {

            if (VisitApp.mUserInfo != null) {

            	if(VisitApp.mUserInfo.isIsvip())
            	{
            		postZhentiKemu();
            	}else 
            	{
	            	if(countBean != null && countBean.aquscount < countBean.fquscount)
	            	{
	            		postZhentiKemu();
	            	}else
	            	{
	            		ToastFactory.showToast(getActivity().getApplicationContext(), "请充值VIP");
	            		Intent intent = new Intent();
	                    intent.setClass(getActivity(), VipCenterActivity.class);
	                    startActivity(intent);
	            	}
            	}
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }
    private void initView() {
        tv_tiku_total_all = (TextView) findViewById(R.id.tv_tiku_total_all) ;
        tv_tiku_total = (TextView) findViewById(R.id.tv_tiku_total);
        tv_tiku_free = (TextView) findViewById(R.id.tv_tiku_free);
        
        // Runs as soon as the two total labels are bound, because it writes to both; any cached
        // kind loaded below then overwrites the per-kind total.
        setTotalCountAll();

        tv_tiku_sub = (TextView) findViewById(R.id.tv_tiku_sub);
        tv_tiku_sub_change = (TextView) findViewById(R.id.tv_tiku_sub_change);
        tv_tiku_sub_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Changing the bank needs a kind selected first, because the bank list is chosen
                // by fstuuid.
                if (checkKindSelect()) {
                    Intent intent = new Intent(getActivity(), TikuSubSelectActivity.class);
                    intent.putExtra("fstuuid", kaoshiKind.fstuuid);
                    startActivity(intent);
                }
            }
        });

        tv_tiku_kaoshi = (TextView) findViewById(R.id.tv_tiku_kaoshi);
        tv_tiku_kaoshi_change = (TextView) findViewById(R.id.tv_tiku_kaoshi_change);
        tv_tiku_kaoshi_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the exam kind has no precondition and opens the same selector that
                // checkKindSelect uses.
                Intent intent = new Intent(getActivity(), NewTikuKindSelectActivity.class);
                startActivity(intent);
            }
        });
        tv_title = (TextView)findViewById(R.id.title_name);
        tv_title.setText(getString(R.string.tab_tiku));

        // The cached selection for the logged-in user fills the labels at once, before the
        // kind-detail reply arrives.
        if (VisitApp.mUserInfo != null) {
            kaoshiKind = DataCacheManager.getInstance(getActivity().getApplicationContext()).selectByID(KaoshiKindSelectModel.class, VisitApp.mUserInfo.getUuid(), String.class);
            if (kaoshiKind != null) {
                tv_tiku_kaoshi.setText(kaoshiKind.tname);
                tv_tiku_total.setText("共" + kaoshiKind.quscount + "道");
                tv_tiku_sub.setText(kaoshiKind.sname);
            }
        }
        
        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl);
        MaterialHeader materialHeader =new MaterialHeader(VisitApp.getInstance());
        materialHeader.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(materialHeader);
        // Pull-to-refresh only repeats the kind-detail request; the totals and the quota are
        // fetched again through the chained free-count call.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
               postRequest();
            }
        });
        
        // The row and the icon both lead to doKdlx, so their behavior stays the same.
        findViewById(R.id.ll_kdlx).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doKdlx();
			}
		});
        findViewById(R.id.iv_kaodian).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doKdlx();
				
			}
		});

        findViewById(R.id.ll_mryl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                 
                // Daily practice uses the same kind, login and VIP-or-quota gates as doKdlx,
                // written out inline.
                if (checkKindSelect()) {

                    if (VisitApp.mUserInfo != null) {

                    	if(VisitApp.mUserInfo.isIsvip())
                    	{
                    		 Intent intent = new Intent();
                             intent.setClass(getActivity(), MrylChapterSelectActivity.class);
                             intent.putExtra("kuuid", kaoshiKind.kuuid);
                             startActivity(intent);
                    	}else 
                    	{
        	            	// Same strict quota test: the user gets in only while aquscount is
        	            	// below fquscount.
        	            	if(countBean != null && countBean.aquscount < countBean.fquscount)
        	            	{
        	            		 Intent intent = new Intent();
        	                     intent.setClass(getActivity(), MrylChapterSelectActivity.class);
        	                     intent.putExtra("kuuid", kaoshiKind.kuuid);
        	                     startActivity(intent);
        	            	}else
        	            	{
        	            		ToastFactory.showToast(getActivity().getApplicationContext(), "请充值VIP");
        	            		Intent intent = new Intent();
        	                    intent.setClass(getActivity(), VipCenterActivity.class);
        	                    startActivity(intent);
        	            	}
                    	}

                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }


                }
            }
        });
        findViewById(R.id.ll_ctzx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Wrong-question practice only needs a kind and a login; no quota is checked.
                if (checkKindSelect()) {

                    if (VisitApp.mUserInfo != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CuotiKindSelectActivity.class);
                        intent.putExtra("kuuid", kaoshiKind.kuuid);
                        intent.putExtra("kname", kaoshiKind.sname);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }


                }
            }
        });
        findViewById(R.id.ll_scjl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Favorites are gated the same way as wrong-question practice, by kind and login
                // only.
                if (checkKindSelect()) {

                    if (VisitApp.mUserInfo != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ShoucangKemuSelectActivity.class);
                        intent.putExtra("kuuid", kaoshiKind.kuuid);
                        intent.putExtra("kname", kaoshiKind.sname);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }


                }

            }
        });
        findViewById(R.id.ll_mnks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mock exams need kind and login, and pass fstuuid rather than kuuid to the next
                // screen.
                if (checkKindSelect()) {

                    if (VisitApp.mUserInfo != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), QzmkListSelectActivity.class);
                        intent.putExtra("fstuuid", kaoshiKind.fstuuid);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }


                }
            }
        });

        // The row and the icon both go through doZhenti.
        findViewById(R.id.ll_lnzt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doZhenti();
            }
        });
        findViewById(R.id.iv_zhenti).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doZhenti();
				
			}
		});
        findViewById(R.id.ll_dtls).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Answer history is gated by kind and login only, and passes the kind id and bank
                // name.
                if (checkKindSelect()) {

                    if (VisitApp.mUserInfo != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), HistoryKindSelectActivity.class);
                        intent.putExtra("kuuid", kaoshiKind.kuuid);
                        intent.putExtra("kname", kaoshiKind.sname);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }


                }
            }
        });

        findViewById(R.id.ll_sjfx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a logged-in user this only shows a fixed message; no request is sent and no
                // screen is opened.
                if (checkKindSelect()) {

                    if (VisitApp.mUserInfo != null) {
                    	ToastFactory.showToast(getActivity(), "答题量太少，系统暂时无法出具数据报告。");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }


                }

            }
        });
        
        findViewById(R.id.ll_sjzt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Real exams by year use the full kind, login and VIP-or-quota chain, the same as
                // doKdlx.
                if (checkKindSelect()) {

                    if (VisitApp.mUserInfo != null) {
                    	if(VisitApp.mUserInfo.isIsvip())
                    	{
                    		Intent intent = new Intent();
                            intent.setClass(getActivity(), SjztSelectActivity.class);
                            intent.putExtra("kuuid", kaoshiKind.kuuid);
                            intent.putExtra("kname", kaoshiKind.sname);
                            startActivity(intent);
                    	}else 
                    	{
        	            	if(countBean != null && countBean.aquscount < countBean.fquscount)
        	            	{
        	            		Intent intent = new Intent();
                                intent.setClass(getActivity(), SjztSelectActivity.class);
                                intent.putExtra("kuuid", kaoshiKind.kuuid);
                                intent.putExtra("kname", kaoshiKind.sname);
                                startActivity(intent);
        	            	}else
        	            	{
        	            		ToastFactory.showToast(getActivity().getApplicationContext(), "请充值VIP");
        	            		Intent intent = new Intent();
        	                    intent.setClass(getActivity(), VipCenterActivity.class);
        	                    startActivity(intent);
        	            	}
                    	}
                        
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }


                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering stops reply events from reaching this fragment after its views are torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * After login, the user's saved kind is fetched, which in turn refreshes the quota.
     */
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        postRequest();
    }

    public void onEventMainThread(ChangeBaseInfoEvent changeBaseInfoEvent) {
        // The handler only acts when the user is now logged out. It clears the selection and
        // resets both labels, and setTotalCountAll then puts the grand total back into the
        // per-kind label.
        if (VisitApp.mUserInfo == null) {
            kaoshiKind = null;
            tv_tiku_kaoshi.setText("暂未选择考试种类");
            tv_tiku_sub.setText("暂未选择题库种类");
            setTotalCountAll();
        }
    }

    /**
     * 保存科目信息
     *
     * @param tikuSubListInternalResponseBean
     */
    public void onEventMainThread(TikuSubListResponseBean.TikuSubListInternalResponseBean tikuSubListInternalResponseBean) {


        // Saving a bank choice needs a login, so a logged-out user is sent to login instead and
        // nothing is posted.
        if (VisitApp.mUserInfo == null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            // The chosen kind and bank ids are POSTed; the NewBaseResponseBean handler re-requests
            // the kind detail when the save succeeds.
            TikuKindSaveRequestBean requestBean = new TikuKindSaveRequestBean();
            requestBean.kuuid = tikuSubListInternalResponseBean.kuuid;
            requestBean.fstuuid = tikuSubListInternalResponseBean.fstuuid;
            VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_TIKU_KAOSHI_FENLEI_KIND_ADD,
                    requestBean, NewBaseResponseBean.class, TikuFragment.this,
                    null);
        }


    }

	/**
	 * A second selection event type that follows the same save path; its fkuuid is sent as kuuid
	 * and its uuid as fstuuid.
	 */
	public void onEventMainThread(final TikuKindNewListSubResponseBean.Fenleits fenleits) {

		if (VisitApp.mUserInfo == null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			TikuKindSaveRequestBean requestBean = new TikuKindSaveRequestBean();
			requestBean.kuuid = fenleits.fkuuid;
			requestBean.fstuuid = fenleits.uuid;
			VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_TIKU_KAOSHI_FENLEI_KIND_ADD, requestBean, NewBaseResponseBean.class, TikuFragment.this,
					null);
		}
	}
}
