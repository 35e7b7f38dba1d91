/*
 * Shows one article and its comments, and lets a logged-in user post a comment. onCreate reads the
 * article uuid and title from the launching Intent and wires the views, then postRequest fires two
 * GET requests keyed by that uuid. Their replies come back through the onEventMainThread
 * overloads, which fill the header, the HTML body and the comment list. Posting a comment sends a
 * POST whose reply is matched by its request URL. Every handler ignores replies with a nonzero
 * status or whose posterClass is not this object's runtime class.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ShoucangStatusResponseBean;
import com.google.gson.Gson;
import com.rennevan.visit.adapters.NewsCommentAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.NewsCommentDetailItemBean;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.NewsCommentAddRequestBean;
import com.rennevan.visit.http.requestBean.NewsCommentSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.NewsCommentDetailResponseBean;
import com.rennevan.visit.http.responseBean.NewsDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.ListViewForListView;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NewsDetailActivity extends BaseActivity {

	/**
	 * uuid identifies the article and is appended as aruuid or ruuid to every request. puuid and
	 * title come from the same Intent, and title only sets the screen heading.
	 */
	private String uuid,puuid,title;
	private TextView tv_title;
	private TextView tv_summary;
	private HtmlTextView tv_content;
	private ListViewForListView lv_comment;
	/**
	 * Backing list handed to NewsCommentAdapter in onCreate; the comment handler refills this same
	 * object instead of replacing it.
	 */
	private List<NewsCommentDetailItemBean> mData = new ArrayList<NewsCommentDetailItemBean>();
	private TextView tv_comment_none;
	private TextView sendButton;
	private EditText sendEditText;
	/**
	 * Trimmed text of the last send attempt.
	 */
	private String mInputContent;

    private NewsCommentAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		uuid = getIntent().getStringExtra("uuid"); 
		puuid = getIntent().getStringExtra("puuid"); 
		title = getIntent().getStringExtra("title"); 
		// A null or empty title becomes an empty heading.
		setContentView(R.layout.layout_news_detail,TextUtils.isEmpty(title)?"":title);

		tv_title  = (TextView) findViewById(R.id.tv_title);
		tv_summary  = (TextView) findViewById(R.id.tv_summary);
		tv_content = (HtmlTextView) findViewById(R.id.tv_content);
		tv_comment_none = (TextView) findViewById(R.id.tv_comment_none);

		// The inherited searchBt gets a "more" icon but is hidden. Its click handler asks for this
		// article's favourite status when a user is logged in, and otherwise opens the login
		// screen.
		searchBt.setBackgroundResource(R.drawable.icon_more);
		searchBt.setVisibility(View.GONE);
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(VisitApp.mUserInfo == null){
					Intent intent = new Intent(NewsDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				}else {
					mHttpExecutor.executeGetRequest(APIProtocol.L_MED_SHOUCANG_STATUS+"?ruuid="+uuid, ShoucangStatusResponseBean.class, NewsDetailActivity.this, null);
				}
			}
		});

		sendEditText = (EditText)findViewById(R.id.input_edit);
		sendButton = (TextView) findViewById(R.id.send_btn);
		sendButton.setEnabled(true);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(VisitApp.mUserInfo == null){
					Intent intent = new Intent(NewsDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				}else {
					// The text is trimmed first, so input made only of spaces is rejected with the
					// toast.
					mInputContent = sendEditText.getText().toString();
					mInputContent = mInputContent.trim();
					if (TextUtils.isEmpty(mInputContent)) {
						ToastFactory.showToast(NewsDetailActivity.this, "输入内容不能为空");
						return;
					}
					NewsCommentAddRequestBean requestBean = new NewsCommentAddRequestBean();
					requestBean.content = mInputContent;
					//文章uuid
					requestBean.aruuid = uuid;
					//父评论uuid
					requestBean.puuid = "";

					Gson gson = new Gson();
					String json = gson.toJson(requestBean);
					NewsCommentSubmitRequestBean baseRequest = new NewsCommentSubmitRequestBean();
					// The request object is serialized to JSON and sent as a Base64 string in the
					// detail field. Base64.DEFAULT inserts line breaks into longer output.
					baseRequest.detail = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
					mHttpExecutor.executePostRequest(APIProtocol.L_ARTICLE_COMMENT_ADD_URL,baseRequest, NewBaseResponseBean.class,
							NewsDetailActivity.this, null);

				}
			}
		});

		lv_comment = (ListViewForListView)findViewById(R.id.lv_comment);
		mAdapter = new NewsCommentAdapter(this,mData);
		lv_comment.setAdapter(mAdapter);
		
		postRequest();

	}

	/**
	 * Sends both loads at once. The option with showErrorTip false is passed only to the
	 * comment-list request; the article request gets null.
	 */
	private void postRequest(){
		ConfigOption option = new ConfigOption();
		option.showErrorTip = false;
		mHttpExecutor.executeGetRequest(APIProtocol.L_ARTICLE_SIGNAL_DETAIL_URL+"?aruuid="+uuid, NewsDetailResponseBean.class, this, null);
		mHttpExecutor.executeGetRequest(APIProtocol.L_ARTICLE_COMMENT_LIST_URL+"?aruuid="+uuid, NewsCommentDetailResponseBean.class, this, option);
	}




	/**
	 * Fills the header with the title, then the formatted article time followed by a space and the
	 * source. The HTML body is set last, with images fetched over HTTP by HtmlHttpImageGetter.
	 */
	public void onEventMainThread(NewsDetailResponseBean event){
		if(event != null && event.requestParams.posterClass == this.getClass()){
			if(event.status != 0){
				return;
			}

			if(event.data == null){
				return;
			}

			tv_title.setText(event.data.detail.title);
			tv_summary.setText(DateUtil.getFormatTimeDetail(event.data.detail.arctime)+" "+event.data.detail.source);
			tv_content.setHtml(event.data.detail.content,new HtmlHttpImageGetter(tv_content, null, true));
		}
	}

	/**
	 * This type is shared by several POST replies, so the request URL decides which one arrived.
	 * After a successful comment add, the input box is cleared and a success toast is shown.
	 */
	public void onEventMainThread(NewBaseResponseBean event){
		if(event != null && event.requestParams.posterClass == this.getClass()){

			if (event.requestParams.url.equals(APIProtocol.L_ARTICLE_COMMENT_ADD_URL)){
				if(event.status != 0){
					return;
				}
				sendEditText.setText("");
				ToastFactory.showToast(getApplicationContext(),"评论成功");

			}else if (event.requestParams.url.equals(APIProtocol.FLLOW_ME_TOPIC_DETAIL_PRAISE_URL)){


			}
		}
	}

	public void onEventMainThread(NewsCommentDetailResponseBean event){
		if(event != null && event.requestParams.posterClass == this.getClass()){
			if(event.status != 0){
				return;
			}

			// With no comments the empty label is shown, and the previous entries in mData stay as
			// they were.
			if(event.data == null || event.data.isEmpty()){
				tv_comment_none.setVisibility(View.VISIBLE);
				return;
			}
			tv_comment_none.setVisibility(View.GONE);
			// mData is the list handed to the adapter at creation, so it is cleared and refilled
			// in place before notifying.
			mData.clear();;
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
		}
	}
}
