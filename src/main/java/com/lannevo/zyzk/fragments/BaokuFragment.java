/*
 * Shows a grid of library category cards loaded from the server and opens the matching screen when
 * a card is tapped. onCreate registers with EventBus, sizes the grid from the screen width, then
 * requests the category list. The list response arrives on the main thread through
 * onEventMainThread, which rebuilds the grid with one inflated card per item. Each card's click
 * handler maps the item's ktype string to an activity. onDestroy unregisters from the bus.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.BaokuListResponseBean;
import com.lannevo.zyzk.ui.FangjiMainActivity;
import com.lannevo.zyzk.ui.GujiMainActivity;
import com.lannevo.zyzk.ui.JbbkMainActivity;
import com.lannevo.zyzk.ui.JingluoMainActivity;
import com.lannevo.zyzk.ui.PianfangMainActivity;
import com.lannevo.zyzk.ui.YianMainActivity;
import com.lannevo.zyzk.ui.ZyMainActivity;
import com.lannevo.zyzk.ui.ZzbkMainActivity;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalBitmap;

public class BaokuFragment extends BaseFragment {
	/**
	 * Both dimensions are in dp and are converted to pixels in initViews, so the layout scales
	 * with screen density.
	 */
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;

	private LinearLayout mCardContainer1;
	private GridLayout mGridLayout1;
	private int width;
	private int padding;
	private int space;

	private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must happen before getShelf so the list response event has a subscriber
		// when it is posted.
		EventBus.getDefault().register(this);
		setContentView(R.layout.layout_baoku);
		initViews();
		// Runs after initViews because the response handler writes into mGridLayout1, which must
		// already be looked up.
		getShelf();
	}

	private void getShelf() {
		// The fragment itself is passed as the poster; the handler below accepts only responses
		// whose posterClass equals this class.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_BAOKU_KIND_LIST, BaokuListResponseBean.class, this, null);
	}

	private void initViews() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;		
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);		
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);

		space = DensityUtil.dip2px(getActivity(), GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(getActivity(), GRID_PADDING_DIP);
		// Splits the width left after column+1 gaps evenly across columns; e.g. 1080 px, 2 columns
		// and a space of 60 px gives (1080 - 60*3)/2 = 450.
		width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();

		GridLayout.LayoutParams params=new GridLayout.LayoutParams();
		params.width=width;
		// Height is the cell width minus padding on both sides; with width 450 and padding 15 px
		// it becomes 420.
		params.height=width-padding*2;

		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		// Gap between cells equals the container padding, so inner and outer margins match.
		mGridLayout1.setDefaultGap(space);
	}

	/*****************************************************************************************************************************
	 * Event part
	 *****************************************************************************************************************************/
	public void onEventMainThread(final BaokuListResponseBean param) {
		// Every registered subscriber gets this bean type, so the posterClass check ignores lists
		// requested by other classes.
		if (param != null && param.requestParams.posterClass == getClass()) {
			// A non-zero status or an empty list returns early and leaves any cards already shown
			// untouched.
			if (param.status != 0)
				return;
			if (param.data == null || param.data.isEmpty())
				return;

			// Cleared before adding so a repeated response replaces the cards instead of appending
			// duplicates.
			mGridLayout1.removeAllViews();
			for (final BaokuListResponseBean.BaokuListInternalResponseBean item : param.data) {
				View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_baoku, null);
				
				TextView tv1=(TextView)v.findViewById(R.id.tv1);
				TextView tv2=(TextView)v.findViewById(R.id.tv2);
				TextView tv3=(TextView)v.findViewById(R.id.tv3);
				tv1.setText(item.kname + " ");
				tv2.setText(item.knumber);
				tv3.setText(item.ktip);
				
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The checks are independent, but the ktype strings are distinct so at
						// most one matches; e.g. "BAOKU_MED" opens ZyMainActivity with index 0,
						// while guji, yian and fangji pass index 1.
						Intent intent = null;
						if ("BAOKU_GUJI".equals(item.ktype)) {
							intent = new Intent(getActivity(), GujiMainActivity.class);
							intent.putExtra("index", 1);
						}
						if ("BAOKU_YIAN".equals(item.ktype)) {
							intent = new Intent(getActivity(), YianMainActivity.class);
							intent.putExtra("index", 1);
						}
						if ("BAOKU_FANGJI".equals(item.ktype)) {
							intent = new Intent(getActivity(), FangjiMainActivity.class);
							intent.putExtra("index", 1);
						}
						
						if ("BAOKU_MED".equals(item.ktype)) {
							intent = new Intent(getActivity(), ZyMainActivity.class);
							intent.putExtra("index", 0);
						}
						
						if ("BAOKU_PFMF".equals(item.ktype)) {
							intent = new Intent(getActivity(), PianfangMainActivity.class);
							intent.putExtra("index", 0);
						}						
						if ("BAOKU_JINGLUO".equals(item.ktype)) {
							intent = new Intent(getActivity(), JingluoMainActivity.class);
							intent.putExtra("index", 0);
						}
						if ("BAOKU_ZHENGZHUANG".equals(item.ktype)) {
							intent = new Intent(getActivity(), ZzbkMainActivity.class);
							intent.putExtra("index", 0);
						}
						if ("BAOKU_DISEASE".equals(item.ktype)) {
							intent = new Intent(getActivity(), JbbkMainActivity.class);
							intent.putExtra("index", 0);
						}
						// An unrecognised ktype leaves intent null, so the tap does nothing.
						if (intent != null) startActivity(intent);  
					}
				});
				mGridLayout1.addView(v);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so no further response events reach a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
