/*
 * Collects a one-to-five star score and a comment, writes them into the ChatRatingSubmitModel
 * passed through the "rating" extra, and posts the model as Base64-encoded JSON. On a successful
 * response for the evaluation URL it shows a toast, posts FinishEvent and closes. The score comes
 * only from the five image stars, whose handlers each record their own position.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.eventbus.FinishEvent;
import com.rennevan.visit.http.requestBean.ChatRatingRequestBean;
import com.rennevan.visit.http.requestBean.ChatRatingSubmitModel;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

public class ChatRatingActivity extends BaseActivity {
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView star4;
	ImageView star5;
	RatingBar mRatingBar;
	EditText mEditText;
	/**
	 * Comes from the "rating" intent extra and is modified in place on each submit.
	 */
	ChatRatingSubmitModel crs;
	/**
	 * The position of the last tapped star; it stays 0 if no star is tapped, and 0 is then sent as
	 * the score.
	 */
	private int currentProgress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chat_rating,"评价");
		crs = (ChatRatingSubmitModel) getIntent().getSerializableExtra("rating");

		mEditText = (EditText) findViewById(R.id.comment_et);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("发表");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap on the submit button sends a new request built from the current score
				// and the trimmed comment.
				crs.score = currentProgress;
				crs.comment = mEditText.getText().toString().trim();
				String json =new Gson().toJson(crs);
				// The JSON bytes use the platform default charset. Base64.DEFAULT inserts line
				// breaks and a trailing newline, and that encoded string is what goes in the
				// request's comment field.
				String b64 = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
				ChatRatingRequestBean requestDataBean = new ChatRatingRequestBean();
				requestDataBean.comment = b64;
				mHttpExecutor.executePostRequest(APIProtocol.EVALUATION_ADD_URL,requestDataBean, NewBaseResponseBean.class, ChatRatingActivity.this, null);
			}
		});
		
		star1 = (ImageView) findViewById(R.id.star_1);
		
		star2 = (ImageView) findViewById(R.id.star_2);
		star3 = (ImageView) findViewById(R.id.star_3);
		star4 = (ImageView) findViewById(R.id.star_4);
		star5 = (ImageView) findViewById(R.id.star_5);
		// Each star handler sets the score to its own position and lights that many stars from the
		// left; for example, tapping star 3 gives score 3, with stars 1 to 3 selected and 4 and 5
		// normal.
		star1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentProgress=1;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_normal);
				star3.setImageResource(R.drawable.star_normal);
				star4.setImageResource(R.drawable.star_normal);
				star5.setImageResource(R.drawable.star_normal);
			}
		});
		star2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentProgress=2;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_normal);
				star4.setImageResource(R.drawable.star_normal);
				star5.setImageResource(R.drawable.star_normal);
			}
		});
		star3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentProgress=3;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_normal);
				star5.setImageResource(R.drawable.star_normal);
			}
		});
		star4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentProgress=4;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_selected);
				star5.setImageResource(R.drawable.star_normal);
			}
		});
		star5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentProgress=5;
				star1.setImageResource(R.drawable.star_selected);
				star2.setImageResource(R.drawable.star_selected);
				star3.setImageResource(R.drawable.star_selected);
				star4.setImageResource(R.drawable.star_selected);
				star5.setImageResource(R.drawable.star_selected);
			}
		});
	}
	
	
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		// Responses posted for other classes are ignored. A non-zero status also returns without
		// any message, so the screen stays open and the user can resubmit.
		if(responseBean==null||responseBean.requestParams.posterClass != getClass()){
			return;
		}
		if (responseBean.status != 0){
			return;
		}
		// Only the evaluation-add result counts; other NewBaseResponseBean results posted by this
		// class are ignored.
		if(!APIProtocol.EVALUATION_ADD_URL.equals(responseBean.requestParams.url)){
			return;
		}
		
		ToastFactory.showToast(getApplicationContext(), "评价成功");
		// FinishEvent is posted for other subscribers before this screen finishes itself.
		EventBus.getDefault().post(new FinishEvent());
		finish();
	}
}
