/*
 * Builds the Android view for one survey question, picking a layout by the question's type code: a
 * radio list for 0, a checkbox list for 1 and a photo grid for 2 to 4. Option changes go to the
 * VisitCheckListener with the type, the question id read back from the button's tag, the option id
 * and the checked state. The photo grid is filled from the question's image ids and ends with an
 * add tile that posts a SelectPicEvent. onEventMainThread and adjustGridView later add and remove
 * tiles, and they rely on the grid and add tile that getView creates first.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.eventbus.AddVisitDetailPicEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.SelectPicEvent;
import com.rennevan.visit.interfaces.VisitCheckListener;
import com.rennevan.visit.ui.ImageViewGestureUI;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.util.List;
import com.rennevan.visit.protocol.APIProtocol;

public class PageViewFactory {
	/**
	 * Gap in dip between grid cells and around the card container; it is converted to pixels with
	 * DensityUtil before use.
	 */
	private final static int GRID_SPACE_DIP = 20;
	/**
	 * Horizontal padding in dip inside each image tile; tile height is column width minus twice
	 * this, so tiles come out a little wider than tall.
	 */
	private final static int GRID_PADDING_DIP = 5;

	private QusBean mQusBean;
	private Context context;
	private View view;
	private VisitCheckListener mVisitCheckListener;
	private TextView tv_title;
	private TextView tv_des;
	private TextView tv_total_num;
	private TextView tv_cur_num;
	private RadioGroup mRadioGroup;
	/**
	 * Shown in the header as "cur" and "/total", e.g. 3 and 10 display as "3" and "/10".
	 */
	private int cur_num;
	private int total_num;
	/**
	 * Kept as a field so onEventMainThread can take the add tile out and put it back after a new
	 * picture, keeping it last in the grid.
	 */
	ImageView addImageView;
	LinearLayout mCardContainer;
	GridLayout mGridLayout;

	public PageViewFactory(Context context, QusBean mQusBean, int cur_num, int total_num,
			VisitCheckListener mVisitCheckListener) {
		this.context = context;
		this.mQusBean = mQusBean;
		this.mVisitCheckListener = mVisitCheckListener;
		this.cur_num = cur_num;
		this.total_num = total_num;
	}

	/**
	 * Inflates a new view on every call and overwrites the view fields, so later grid updates act
	 * on the most recently built view.
	 */
	public View getView() {
		initView();
		return view;
	}

	public void initView() {
		// A type code outside 0 to 4 falls to default and leaves view as it was, which is null on
		// the first call.
		switch (mQusBean.qustype) {
		case 0:
			view = LayoutInflater.from(context).inflate(R.layout.visit_radio_page, null);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_des = (TextView) view.findViewById(R.id.tv_des);
			tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
			tv_cur_num = (TextView) view.findViewById(R.id.tv_cur_num);
			mRadioGroup = (RadioGroup) view.findViewById(R.id.visit_radio);
			if (mQusBean != null) {
				tv_title.setText(mQusBean.quscont);
				tv_des.setText(mQusBean.hosname + "-" + mQusBean.depname);
				tv_cur_num.setText(cur_num + "");
				tv_total_num.setText("/" + total_num);
				int option_size = mQusBean.options.size();
				for (int i = 0; i < option_size; i++) {
					RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button, null);
					// The option id becomes the button's view id, so the checkedId the group
					// reports is the option id, while the tag carries the question id.
					rb.setId(mQusBean.options.get(i).id);
					rb.setTag(mQusBean.id);
					rb.setText(mQusBean.options.get(i).content);
					if (mQusBean.options.get(i).selected == 1) {
						rb.setChecked(true);
					} else {
						rb.setChecked(false);
					}
					mRadioGroup.addView(rb);
				}
				// Set only after the loop, so buttons pre-checked from the selected flag do not
				// reach the listener while the page is built.
				mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Looks the button up in this page's view by the checked id and turns its
						// tag back into the question id with Integer.parseInt.
						RadioButton rb = (RadioButton) view.findViewById(checkedId);
						mVisitCheckListener.OnChecked(0,
								Integer.parseInt(rb.getTag() == null ? "" : rb.getTag().toString()), checkedId, true);
					}
				});

			}
			break;

		case 1:
			view = LayoutInflater.from(context).inflate(R.layout.visit_checkbox_page, null);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_des = (TextView) view.findViewById(R.id.tv_des);
			tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
			tv_cur_num = (TextView) view.findViewById(R.id.tv_cur_num);
			LinearLayout ll_check = (LinearLayout) view.findViewById(R.id.ll_visit_check);
			if (mQusBean != null) {
				tv_title.setText(mQusBean.quscont);
				tv_des.setText(mQusBean.hosname + "-" + mQusBean.depname);
				tv_cur_num.setText(cur_num + "");
				tv_total_num.setText("/" + total_num);
				int option_size = mQusBean.options.size();
				for (int i = 0; i < option_size; i++) {
					CheckBox cb = (CheckBox) LayoutInflater.from(context).inflate(R.layout.checkbox, null);
					// As with the radio page, the option id is the view id and the question id is
					// the tag.
					cb.setId(mQusBean.options.get(i).id);
					cb.setTag(mQusBean.id);
					cb.setText(mQusBean.options.get(i).content);
					if (mQusBean.options.get(i).selected == 1) {
						cb.setChecked(true);
					} else {
						cb.setChecked(false);
					}

					// Each checkbox gets its own listener, added after setChecked so restored
					// states are not reported; both ticking and unticking are passed on with
					// isChecked.
					cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

							mVisitCheckListener.OnChecked(1, Integer.parseInt(buttonView.getTag() == null ? ""
									: buttonView.getTag().toString()), buttonView.getId(), isChecked);

						}

					});
					ll_check.addView(cb);
				}
			}

			break;
		case 2:
		case 3:
		case 4:
			view = LayoutInflater.from(context).inflate(R.layout.visit_photo_page, null);
			tv_title = (TextView) view.findViewById(androidx.media.R.id.title);
			if (mQusBean != null) {
				tv_title.setText(mQusBean.quscont);
			}
			mCardContainer = (LinearLayout) view.findViewById(R.id.cardContainer);
			mGridLayout = (GridLayout) view.findViewById(R.id.grid_layout);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;

			// Clears any children the layout already holds, so the grid shows only the tiles added
			// below.
			mGridLayout.removeAllViews();

			int space = DensityUtil.dip2px(context, GRID_SPACE_DIP);
			mCardContainer.setPadding(space, space, space, space);
			mGridLayout.setDefaultGap(space);

			int padding = DensityUtil.dip2px(context, GRID_PADDING_DIP);
			// Splits the screen width into equal columns after one gap per column plus one, e.g. a
			// 1080 px screen, 60 px gap and 3 columns give (1080 - 240) / 3 = 280 px wide tiles.
			int columnWidth = (screenWidth - space * (mGridLayout.getColumnCount() + 1)) / mGridLayout.getColumnCount();

			final List<String> imgs = mQusBean.imgs;
			for (int i = 0; i < imgs.size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(padding, 0, padding, 0);

				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
				layoutParams.width = columnWidth;
				layoutParams.height = columnWidth - padding * 2;
				imageView.setLayoutParams(layoutParams);

				final String realPath = imgs.get(i);

				// Builds a 200 by 200 thumbnail request for the image id and hands it to the app's
				// FinalBitmap to show in the tile.
				String url = APIProtocol.MAP_URL1 + "?id=" + imgs.get(i) + "&s=0&w=200&h=200";
				((VisitApp) context.getApplicationContext()).getFinalBitmap().display(imageView, url);

				// The tag holds the image id, which the click handler passes on and adjustGridView
				// matches against.
				imageView.setTag(realPath);

				mGridLayout.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the full image viewer with the delete option turned on.
						Intent intent = new Intent(context, ImageViewGestureUI.class);
						intent.putExtra("picUrl", (String) v.getTag());
						intent.putExtra("needdelete", true);
						context.startActivity(intent);
					}
				});
			}

			// Trailing tile that asks for another picture to be picked
			addImageView = new ImageView(context);
			addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addImageView.setPadding(padding, 0, padding, 0);
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
			layoutParams.width = columnWidth;
			layoutParams.height = columnWidth - padding * 2;
			addImageView.setLayoutParams(layoutParams);
			addImageView.setBackgroundResource(R.drawable.add_white);
			addImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					// The event carries this question so the receiver knows which question the
					// picked picture belongs to.
					SelectPicEvent selectPicEvent = new SelectPicEvent();
					selectPicEvent.qusBean = mQusBean;
					EventBus.getDefault().post(selectPicEvent);
				}
			});
			// Added after all image tiles so it sits at the end of the grid.
			mGridLayout.addView(addImageView);
			break;
		default:
			break;
		}
	}

	/**
	 * Removes the add tile, appends the new picture, then re-adds the add tile, so the new image
	 * lands just before it and the add tile stays last.
	 */
	public void onEventMainThread(final AddVisitDetailPicEvent event) {

		mGridLayout.removeView(addImageView);

		ImageView imageView = createImageView();
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				Intent intent = new Intent(context, ImageViewGestureUI.class);
				intent.putExtra("picUrl", event.realpath);
				intent.putExtra("needdelete", true);
				context.startActivity(intent);
			}
		});

		imageView.setTag(event.realpath);
		mGridLayout.addView(imageView);
		mGridLayout.addView(addImageView);

		// The new picture's id gives the same 200 by 200 thumbnail request that initView builds.
		String str = event.realpath;
		String imgURL = APIProtocol.MAP_URL1 + "?id=" + str + "&s=0&w=200&h=200";
		((VisitApp) context.getApplicationContext()).getFinalBitmap().display(imageView, imgURL);
	}

	/**
	 * Repeats initView's width and height math so added tiles match the tiles built with the page.
	 */
	public ImageView createImageView() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int space = DensityUtil.dip2px(context, GRID_SPACE_DIP);
		int padding = DensityUtil.dip2px(context, GRID_PADDING_DIP);
		int columnWidth = (screenWidth - space * (mGridLayout.getColumnCount() + 1)) / mGridLayout.getColumnCount();
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.width = columnWidth;
		layoutParams.height = columnWidth - padding * 2;
		imageView.setLayoutParams(layoutParams);

		return imageView;
	}

	/**
	 * Scans the grid for the first child whose tag equals the deleted image id and removes only
	 * that one.
	 */
	public void adjustGridView(DeletePicEvent deletePicEvent) {
		View view = null;
		for (int i = 0; i < mGridLayout.getChildCount(); i++) {
			view = mGridLayout.getChildAt(i);
			if (deletePicEvent.realPath.equals(view.getTag())) {
				break;
			} else {
				// Reset on each mismatch so that, when nothing matches, view ends null and nothing
				// is removed; the add tile has no tag and is never matched.
				view = null;
			}
		}
		if (view != null) {
			mGridLayout.removeView(view);
		}
	}
}
