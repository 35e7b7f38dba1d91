/*
 * Shows another doctor's profile on a two-page ViewPager with dot indicators. Page one holds the
 * portrait, name, hospital, areas of expertise, department and position, and a certification
 * badge. Page two lists the doctor's shake points. onCreate inflates the pages, binds their views
 * and then requests the user info for the uid in the intent; the response fills both pages.
 * Patients also see a registration entry: if the doctor is verified, tapping it sends a
 * registration check for the current user, and that response decides whether to open the time-slot
 * list, open the profile editor or show a toast.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.OtherPersonalPointAdapter;
import com.rennevan.visit.adapters.PersonalViewPagerAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.RegistrationCheckResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 医生详情页面(非本人)
 * 
 */

public class DoctorDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private ViewPager mViewPager;
	private PersonalViewPagerAdapter mAdapter;
	private RelativeLayout viewPagerContainer;

	private View personalPage1;
	private View personalPage2;
	private ImageView dots_one;
	private ImageView dots_two;
	private LinearLayout mChart;
	private LinearLayout mShare;
	private ImageView personalPointLine;
	private LinearLayout personPointLayout;
	private LinearLayout mEmptyView;
	/**
	 * Holds the two inflated pages in page order; the pager adapter is built from this list.
	 */
	private List<View> views = new ArrayList<View>();
	private ArrayList<ImageView> dotsImageList = new ArrayList<ImageView>();
	/**
	 * Index of the dot currently drawn as selected; setCurDot keeps it in step with the page.
	 */
	private int currentIndex;

	/**
	 * Stays null until the user-info response arrives, so the registration click does nothing
	 * before then.
	 */
	private UserInfoResponseBean.UserInfoInternBean mDocInfoResponseBean;
	private CircleImageView mHeadPortrait;
	private ImageView separationLine;
	private ImageView mIdentification;
	private TextView mNameTV;

	private TextView mCompanyTV;
	private TextView mPositionTV;
	private TextView mEducationTV;
	private TextView mExperienceTV;
	private OtherPersonalPointAdapter mShakePointAdapter;
	private List<UserInfoResponseBean.ShakePoint> shakePoints = new ArrayList<UserInfoResponseBean.ShakePoint>();
	private ListView mPersonalPointListView;
	private LinearLayout mCardChange;
	private View ll_chart;
	/**
	 * The viewed doctor's uid, used for the info request and later passed to the time-slot list.
	 */
	private String mUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_doctor_detail, "个人主页");
		// Must run before init_view, because init_view looks up child views inside the pages
		// inflated here; in the other order the pages would still be null.
		init_viewpager();
		init_view(personalPage1,personalPage2);

				
		mUid=getIntent().getStringExtra("uid");
		mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO+"?uid="+mUid, UserInfoResponseBean.class, this, null);
	}

	public void onEventMainThread(final UserInfoResponseBean response) {
		// Only responses to requests posted by this class with status 0 are shown.
		if (response == null || response.requestParams.posterClass != getClass())
			return;
		if (response.status != 0) {
			return;
		}
		
		final UserInfoResponseBean.UserInfoInternBean info=response.data;
		mDocInfoResponseBean = info;
		final FinalBitmap finalBitmap=((VisitApp)getApplication()).getFinalBitmap();
		// FinalBitmap loads the portrait into the round head view, with the image id taken from
		// realpath.
		finalBitmap.display(mHeadPortrait, APIProtocol.MAP_URL1 + "?id="+info.realpath+"&s=0&w=200&h=200", new BitmapDisplayConfig());
		
		mHeadPortrait.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DoctorDetailActivity.this,ImageViewGestureUI.class);
				// The viewer gets the raw realpath, not the URL built above.
				intent.putExtra("picUrl", info.realpath);
				startActivity(intent);
			}
		});

		mCompanyTV.setText(info.hosname);
		StringBuilder sb=new StringBuilder();
		sb.append("擅长领域:");
		// Joins the disease names with commas. With favorites A and B the builder holds
		// "擅长领域:A,B,", and the trailing comma is cut below to give "擅长领域:A,B". With no favorites
		// the text stays as the bare prefix.
		for(UserInfoResponseBean.Favorite f:info.favorite){
			sb.append(f.disname);
			sb.append(",");
		}
		String positions=sb.toString();
		if(positions.contains(",")){
			positions=positions.substring(0,positions.lastIndexOf(","));
		}
		mPositionTV.setText(positions);
		mExperienceTV.setText(info.depname + " | " + info.positionname);
		mNameTV.setText(info.name);
		// Any verify value other than 0 or 1 leaves the badge background as the layout set it.
		if (info.verify == 0) {
			mIdentification.setBackgroundResource(R.drawable.uncertification);
		} else if(info.verify==1){
			mIdentification.setBackgroundResource(R.drawable.certification);
		}

		final List<UserInfoResponseBean.ShakePoint> points = info.shakepoint;
		// A null or empty point list only shows the empty view; the adapter's list is left
		// unchanged.
		if (null == points || points.isEmpty()) {
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			// Clearing and refilling the same list the adapter holds lets notifyDataSetChanged
			// pick up the new items.
			shakePoints.clear();
			shakePoints.addAll(points);
			mShakePointAdapter.notifyDataSetChanged();
		}
	}

	private void init_view(View personalPage1,View personalPage2) {
		mIdentification = (ImageView) personalPage1
				.findViewById(R.id.personal_page_renzheng);
		mHeadPortrait = (CircleImageView) personalPage1.findViewById(R.id.personal_head);		
		mCardChange = (LinearLayout) personalPage1.findViewById(R.id.exchange_card_layout);
		mShare = (LinearLayout) personalPage1.findViewById(R.id.personalpage_share_layout);
		// The registration entry is shown only when the signed-in user's type is "pat".
		if("pat".equals(VisitApp.getUserInfo().getType())){
			mCardChange.setVisibility(View.VISIBLE);
		}else{
			mCardChange.setVisibility(View.GONE);
		}
		ll_chart=(View) personalPage1.findViewById(R.id.ll_chart);
		mChart = (LinearLayout) personalPage1.findViewById(R.id.personal_chart_layout);
		// The chart entry is hidden, and its click case below does nothing.
		mChart.setVisibility(View.GONE);
		
		mNameTV = (TextView) personalPage1.findViewById(R.id.personal_page_name);

		mCompanyTV = (TextView) personalPage1
				.findViewById(R.id.personal_page_company);

		mPositionTV = (TextView) personalPage1
				.findViewById(R.id.personal_page_position);

		mExperienceTV = (TextView) personalPage1
				.findViewById(R.id.personal_page_experience);
		

		mPersonalPointListView = (ListView) personalPage2
				.findViewById(R.id.person_point);
		mShakePointAdapter = new OtherPersonalPointAdapter(this, shakePoints);
		mPersonalPointListView.setAdapter(mShakePointAdapter);

		personalPointLine = (ImageView) personalPage2
				.findViewById(R.id.personal_point_line);
		mEmptyView = (LinearLayout) personalPage2.findViewById(R.id.empty_image);
		personPointLayout=(LinearLayout)personalPage2.findViewById(R.id.person_point_layout);
		// The empty view stays visible until a response brings shake points.
		mEmptyView.setVisibility(View.VISIBLE);
		
		mCardChange.setOnClickListener(this);
		mChart.setOnClickListener(this);
		mShare.setOnClickListener(this);
	}

	private void init_viewpager() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		personalPage1 = layoutInflater
				.inflate(R.layout.otherperson_page_1, null);
		personalPage2 = layoutInflater
				.inflate(R.layout.otherperson_page_2, null);
		
		
		views.add(personalPage1);
		views.add(personalPage2);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 3 is more than the two pages, so both pages stay attached while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mAdapter = new PersonalViewPagerAdapter(views);
		mViewPager.setAdapter(mAdapter);
		viewPagerContainer = (RelativeLayout) findViewById(R.id.container);
		// Touches on the surrounding container are forwarded to the pager, so swipes outside the
		// pager's own bounds still turn pages.
		viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mViewPager.dispatchTouchEvent(event);
			}
		});
		mViewPager.setOnPageChangeListener(this);

		dots_one = (ImageView) findViewById(R.id.dots_one);
		dots_two = (ImageView) findViewById(R.id.dots_two);

		dotsImageList.add(dots_one);
		dotsImageList.add(dots_two);

		init_dots();
	}

	/**
	 * Resets every dot to unselected, tags each dot with its index, then marks dot 0 and sets
	 * currentIndex to match.
	 */
	private void init_dots() {
		for (int i = 0; i < dotsImageList.size(); i++) {
			dotsImageList.get(i).setImageResource(R.drawable.dot);
			dotsImageList.get(i).setTag(i);
		}
		currentIndex = 0;
		dotsImageList.get(currentIndex).setImageResource(
				R.drawable.dot_selected);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The container is redrawn on each scroll step; the null check covers callbacks that
		// arrive before it is found.
		if (viewPagerContainer != null) {
			viewPagerContainer.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}

	private void setCurDot(int positon) {
		// Out-of-range positions and the already-selected page are ignored, so each real page
		// change swaps exactly two dot images.
		if (positon < 0 || positon > dotsImageList.size() - 1
				|| currentIndex == positon) {
			return;
		}
		dotsImageList.get(positon).setImageResource(R.drawable.dot_selected);
		dotsImageList.get(currentIndex).setImageResource(R.drawable.dot);
		currentIndex = positon;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.exchange_card_layout:
			// Before the doctor's info has arrived, nothing happens; for an unverified doctor
			// (verify 0) a toast is shown instead of sending the registration check.
			if(mDocInfoResponseBean!=null){
				//判断是否认证
				if(mDocInfoResponseBean.verify==0){
					ToastFactory.showToast(getApplicationContext(), "此医生尚未认证,还不能挂号");
					return;
				}
				
				//进行挂号检验 在返回的回调接口中进入时间选择页面
				mHttpExecutor.executeGetRequest(APIProtocol.DOC_GH_USER_CHECK+"?uid="+VisitApp.getUserInfo().getUid(), RegistrationCheckResponseBean.class, this, null);
			}
			break;
		// The chart case has no action.
		case R.id.personal_chart_layout:			
			break;
		// The share entry opens BuyActivity.
		case R.id.personalpage_share_layout:
			Intent intent = new Intent();
			intent.setClass(mContext, BuyActivity.class);
			startActivity(intent);
			break;
		}
		
	}

	public void onEventMainThread(final RegistrationCheckResponseBean response) {
		if (response == null || response.requestParams.posterClass != getClass())
			return;
		if (response.status != 0) {
			return;
		}
		
		// A ghflag of 1 opens the time-slot list for this doctor; any other value is handled by
		// the response's type.
		if(response.data.ghflag==1){
			//进入挂号页面-选择时间段列表页面
			Intent intent=new Intent(this,RegistrationTimeSelectListActivity.class);
			intent.putExtra("uid", mUid);
			startActivity(intent);
			
		}else{
			// The three type checks are separate ifs, and an unknown type does nothing. "nosginfo"
			// opens the profile editor, while "sginfoauditing" and "ghing" show the server's descs
			// text only when it is not empty.
			if("nosginfo".equals(response.data.type)){
				//进入完善个人用户信息页面
				startActivity(new Intent(this,RegistrationPersonInfoEditAcitivity.class));
			}
			
			if("sginfoauditing".equals(response.data.type)){
				//个人用户信息审核中
				if(!TextUtils.isEmpty(response.data.descs)){
					ToastFactory.showToast(getApplicationContext(), response.data.descs);
				}				
			}
			
			if("ghing".equals(response.data.type)){				
				if(!TextUtils.isEmpty(response.data.descs)){
					ToastFactory.showToast(getApplicationContext(), response.data.descs);
				}				
			}
		}	
		
	}

}
