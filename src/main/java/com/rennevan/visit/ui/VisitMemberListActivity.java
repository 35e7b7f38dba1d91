/*
 * Lists the people in one follow-up round and lets a doctor act on them. onCreate reads fdid, type
 * and timeup from the intent. initView then uses type to choose the list URL and any extra button,
 * and postRequest fetches that list. The reply reaches
 * onEventMainThread(VisitMemberListResponseBean), which refills mData, the list shared with the
 * adapter. For unfinished lists, the reminder dialog posts notice or SMS requests, and their
 * replies come back through onEventMainThread(NewBaseResponseBean). For finished lists, an extra
 * button leads to a statistics screen.
 */
package com.rennevan.visit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevan.visit.adapters.VisitMemberListAdapter;
import com.rennevan.visit.http.requestBean.DocVisitNotiRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.VisitMemberListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;
import com.rennevan.visit.widget.CustomListAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访人员列表
 * 
 */
public class VisitMemberListActivity extends BaseActivity implements View.OnClickListener {

	
    /**
     * Values of the "type" intent extra; each one chooses which list URL initView fetches and
     * which extra button it shows.
     */
    public static final int STATUS_TOTAL = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_UNFINISH = 3;
    
	
	private static final int PAGE_SIZE = 10;

	/**
	 * Follow-up id from the "fdid" extra, 0 when absent; it is the query parameter of the list
	 * request, the body of both reminder posts and the extra passed to the statistics screen.
	 */
	private int fdid ;
	
	private GridView listview;
	
	/**
	 * Shared by reference with mAdapter, so it is refilled in place and the adapter is told to
	 * redraw.
	 */
	private List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> mData = new ArrayList<VisitMemberListResponseBean.VisitMemberListInternalResponseBean>();

	private VisitMemberListAdapter mAdapter;
	
	private Button tip_btn ;
	
	/**
	 * From the "timeup" extra; when true, the reminder button only shows an "already ended" toast
	 * instead of opening the action dialog.
	 */
	private boolean timeup ;
	
	private String url;
	
	
	private int type ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_visit_member, "明细");
		fdid = getIntent().getIntExtra("fdid", 0);
		type = getIntent().getIntExtra("type", 0);
		timeup = getIntent().getBooleanExtra("timeup", false);
		// initView must run before postRequest because it is what sets url from type.
		initView();
		postRequest();
	}

	private void initView() {
		listview = (GridView) findViewById(R.id.gridview);
		tip_btn = (Button)findViewById(R.id.tip_btn);
		
		
		mAdapter = new VisitMemberListAdapter(this, mData);
		mAdapter.setType(type);
		listview.setAdapter(mAdapter);
		// url is assigned only for types 1 to 3; any other type leaves url unset and shows no
		// extra button.
		switch (type) {
		case STATUS_TOTAL:
			url = APIProtocol.DOC_FM_TOTAL_PATLIST_URL;
			break;
		case STATUS_FINISH:
			url = APIProtocol.DOC_FM_FINISH_PATLIST_URL;
			// searchBt is not declared in this class, so it comes from the parent; for finished
			// lists it becomes a more button that opens the statistics prompt.
			searchBt.setVisibility(View.VISIBLE);
			searchBt.setBackgroundResource(R.drawable.icon_more);
			searchBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showDialog();
				}
			});
			break;
		case STATUS_UNFINISH:
			url = APIProtocol.DOC_FM_UNDO_PATLIST_URL;
			// Reminders are offered only for the unfinished list.
			tip_btn.setVisibility(View.VISIBLE);
			tip_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(timeup){
						ToastFactory.showToast(getApplicationContext(), "此随访已经结束");
					}else{
						showListDialog();
					}
				}
			});
			break;
		default:
			break;
		}
		
		
	}
	
	
	/**
	 * Sends a GET such as url?fdid=42, passing this activity so the reply can later be matched by
	 * posterClass in onEventMainThread.
	 */
	private void postRequest() {
		mHttpExecutor.executeGetRequest(url + "?fdid=" + fdid,
				VisitMemberListResponseBean.class, this, null);
	}

	/**
	 * 随访人员列表请求的回调
	 */
	public void onEventMainThread(final VisitMemberListResponseBean event) {
		// Replies posted for other screens are skipped by comparing the poster class; a status
		// other than 0 is dropped without feedback.
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
				if (event.data != null && !event.data.isEmpty()) {
					// Each successful reply replaces the whole list rather than appending to it.
					mData.clear();
					mData.addAll(event.data);
					mAdapter.notifyDataSetChanged();
					// Re-attached on every successful load; it indexes event.data, the same items
					// just copied into mData in the same order, so a tapped position maps to the
					// right row.
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long arg3) {
							// Only the finished list reacts to taps, opening the answer detail for
							// that row's fmid.
							if(type == STATUS_FINISH){
								Intent intent = new Intent(VisitMemberListActivity.this, VisitAnswerDetailActivity.class);
								intent.putExtra("fmid", event.data.get(position).fmid);
								startActivity(intent);
							}
						}
					});
				} else {

					// Null or empty data leaves the previous rows on screen and only shows a
					// no-content toast.
					ToastFactory.showToast(this, "暂无内容");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

	}
	
	/**
	 * Choices are handled by index: 0 posts a notice reminder, 1 posts an SMS reminder, and 2 just
	 * closes the dialog. Both reminders send the same body carrying fdid, each to its own URL.
	 */
	private void showListDialog() {
		try {
			final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					mContext);
			builder.setTitle("选择操作");
			builder.setItems(new String[]{"发送通知提醒","发送短信提醒","取消"},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								dialog.dismiss();
								DocVisitNotiRequestBean requestBean = new DocVisitNotiRequestBean();
								requestBean.fdid = fdid;
								mHttpExecutor.executePostRequest(APIProtocol.DOC_FM_NOTICE_SEND_URL, requestBean, NewBaseResponseBean.class, VisitMemberListActivity.this, null);
								
							} else if (which == 1) {
								dialog.dismiss();
								DocVisitNotiRequestBean requestBean = new DocVisitNotiRequestBean();
								requestBean.fdid = fdid;
								mHttpExecutor.executePostRequest(APIProtocol.DOC_FM_DX_SEND_URL, requestBean, NewBaseResponseBean.class, VisitMemberListActivity.this, null);
							}else if (which == 2) {
								dialog.dismiss();
							}
						}
					});
			// Exceptions from building or showing the dialog are caught and ignored.
			builder.create().show();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Handles replies to both reminder posts; the request URL tells them apart, and either one
	 * with status 0 shows the same sent-successfully toast.
	 */
	public void onEventMainThread(final NewBaseResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
				if(APIProtocol.DOC_FM_NOTICE_SEND_URL.equals(event.requestParams.url)){
					ToastFactory.showToast(getApplicationContext(), "发送成功");
				}
				if(APIProtocol.DOC_FM_DX_SEND_URL.equals(event.requestParams.url)){
					ToastFactory.showToast(getApplicationContext(), "发送成功");
				}
			}
		}
	}
	
	/**
	 * The "立即查看" button is wired through setNegativeButton and opens the statistics screen with
	 * fdid, while the positive button, labelled cancel, only dismisses.
	 */
	private void showDialog() {
		try {
			final CustomDialog1 dialog = new CustomDialog1(mContext);
			dialog.setMessage("此数据真实直观的反映了此次随访中每个问题下用户的随访情况。");
			dialog.setNegativeButton("立即查看", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(VisitMemberListActivity.this, VisitAnswerStatActivity.class);
					intent.putExtra("fdid", fdid);
					startActivity(intent);
				}
			});
			dialog.setPositiveButton("取消", new View.OnClickListener() {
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


}
