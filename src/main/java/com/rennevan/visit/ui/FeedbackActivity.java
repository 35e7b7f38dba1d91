/*
 * Collects free-text feedback and submits it to the server. The right-hand title-bar view is
 * relabelled as the submit control and routed to onClick, which calls doAddUserFeedback. That
 * method checks the trimmed text and posts a request holding the text and the app's version. The
 * reply arrives in onEventMainThread, which either shows the server's error or thanks the user and
 * closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.requestBean.FeedBackRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements OnClickListener {
	private EditText tv_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback, getString(R.string.my_feedback));
		mContext = this;
		findViews();
		addListener();
	}

	private void findViews() {
		title_right_tv.setText("提交");
		tv_feedback = (EditText) findViewById(R.id.tv_feedback);
	}

	private void addListener() {
		title_right_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv_base:
			doAddUserFeedback();
			break;
		case R.id.title_back_iv_base:
		default:
			break;
		}
	}

	/**
	 * 添加意见反馈
	 */
	private void doAddUserFeedback() {
		// Trimming first means input made only of spaces or newlines counts as empty and is
		// rejected here, without any request being sent.
		String feedback = tv_feedback.getText().toString().trim();
		if (TextUtil.isEmpty(feedback)) {
			Toast.makeText(mContext, "内容不能为空！", Toast.LENGTH_LONG).show();
			return;
		}

		FeedBackRequestBean requestBean = new FeedBackRequestBean();
		requestBean.content = feedback;
		requestBean.version = VisitApp.getInstance().mVersion;
		mHttpExecutor.executePostRequest(APIProtocol.DO_ADD_USER_FEEDBACK, requestBean, NewBaseResponseBean.class, this, null);

	}

	public void onEventMainThread(NewBaseResponseBean evt) {
		// The posterClass check skips NewBaseResponseBean replies to requests issued by other
		// screens; a nonzero status keeps the screen open and shows the server's message.
		if (evt != null && evt.requestParams.posterClass == getClass()) {
			if (evt.status != 0) {
				ToastFactory.showToast(this, evt.statusText);
				return;
			}
			ToastFactory.showToast(this, "感谢您的反馈！");
            finish();
		}
	}
}
