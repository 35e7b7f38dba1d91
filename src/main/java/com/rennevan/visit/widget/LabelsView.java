/*
 * Lays out child views left to right and wraps them onto a new row when the next one would pass
 * the view's width. The setContent and setContentCanClick methods each turn a list of strings or
 * data beans into single-line TextView labels and append them; only setArrayListString clears the
 * existing children first. Most labels carry their bean or text as the view tag. They either share
 * a caller's listener or handle clicks here. The delete variants confirm with a dialog, remove the
 * label and post an event built from its tag on the default EventBus.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ChangchiCategoryInternalResponseBean1;
import com.lannevo.zyzk.http.responsebean.KemuListResponseBean.KemuListInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangAdviseListResponseBean.ZhkfZhengzhuangAdviseListInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean;
import com.lannevo.zyzk.ui.SjztSelectActivity.Sjzt;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DeleteIllEvent;
import com.rennevan.visit.eventbus.DeleteYfEvent;
import com.rennevan.visit.eventbus.DeleteZhengzhuangEvent;
import com.rennevan.visit.http.requestBean.YfSubmitInternalBean;
import com.rennevan.visit.http.responseBean.DocSearchHotListResponseBean.DocSearchHotListInternalResponseBean;
import com.rennevan.visit.http.responseBean.NewDocInfoResponseBean.NewDocInfoInternalResponseBean1;
import com.rennevan.visit.http.responseBean.YfRecommendHeaderListResponseBean.YfRecommendHeaderListInternalResponseBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

	private Context mContext;

	/**
	 * Both gaps are in pixels and are set in the constructor. They are used before each label and
	 * row, and also as the top margin.
	 */
	private int verticalSpace;
	private int horizontalSpace;

	/**
	 * Running x and y cursors used only by onLayout, reset at the start of every layout pass.
	 */
	private int currentWidth;
	private int currentHeight;

	private LabelsView mView = this;

	/**
	 * Chains to the three-argument constructor with a default style of 0.
	 */
	public LabelsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LabelsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		// VisitApp.mDensity scales the base of 6. With a value of 2.0 both gaps become 12, and the
		// horizontal gap copies the vertical one.
		verticalSpace = (int) (6 * VisitApp.mDensity);
		horizontalSpace =verticalSpace;
	}

	/**
	 * Places each child at the running cursor. When the child's width plus one horizontal gap
	 * would pass the measured width, the cursor moves to x 0 of a new row first.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		currentWidth = 0;
		// The first row starts one vertical gap below the top edge.
		currentHeight = verticalSpace;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			int currentLeft;
			int currentTop;
			// The trailing gap is counted in the test, so a label that would fit exactly without
			// it still wraps.
			if (currentWidth + view.getMeasuredWidth() + horizontalSpace > getMeasuredWidth()) {
				currentWidth = 0;
				// The new row's top is the old top plus the previous child's height plus one gap.
				// For example, top 12, previous height 40 and gap 12 give 64. If the very first
				// child is too wide, only the gap is added.
				currentHeight += (i > 0 ? getChildAt(i - 1).getMeasuredHeight() : 0) + verticalSpace;
				currentLeft = 0;
				currentTop = currentHeight;
			} else {
				currentLeft = currentWidth;
				currentTop = currentHeight;
			}

			view.layout(currentLeft, currentTop, currentLeft + view.getMeasuredWidth(), currentTop + view.getMeasuredHeight());
			// Advance past the child and one gap, including for the first child on a new row.
			currentWidth += view.getMeasuredWidth() + horizontalSpace;
		}

	}

	/**
	 * Lets ViewGroup set a provisional size, measures every child, then replaces the size with the
	 * one computed by measure().
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Must come first because measure() reads getMeasuredWidth as the available row width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are measured with this view's own specs and their WRAP_CONTENT params, so a
			// label can be as wide as the whole spec.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
		int[] sizes = measure();
		setMeasuredDimension(sizes[0], sizes[1]);
	}

	/**
	 * Counts rows with the same wrap test as onLayout and returns {width, height} in pixels.
	 */
	private int[] measure() {
		int width = 0;
		int height = 0;
		int rows = 1; // 总行数
		int rowWidth = 0; // 每行宽度
		View view = null;

		int parentWidth = getMeasuredWidth();
		for (int i = 0; i < getChildCount(); i++) {
			view = getChildAt(i);
			// Same condition as in onLayout, so the measured row count matches where children are
			// placed.
			if (rowWidth + view.getMeasuredWidth() + horizontalSpace > parentWidth) {// 需要换行
				rows++;
				// Each wrap adds the height of the child that opens the new row.
				height+= view.getMeasuredHeight();
				// The new row starts with that child's width plus its gap.
				rowWidth = view.getMeasuredWidth() + horizontalSpace;
			} else {
				rowWidth += view.getMeasuredWidth() + horizontalSpace;
				if (rowWidth > width) {
					width = rowWidth;
				}
			}
		}

		// The reported width is always the full available width, whatever the rows add up to.
		width = parentWidth;

		// Returns 0 by 0 when there are no children or no available width. Otherwise the height is
		// the wrap heights plus the last child's height plus one gap per row and one more. For
		// example, two rows of 40 px labels with 12 px gaps give 40 + 40 + 3 * 12 = 116.
		if (width == 0 || view == null)
			return new int[] { 0, 0 };
		else
			return new int[] { width, height + view.getMeasuredHeight() + (rows + 1) * verticalSpace };
	}
	
	
	/**
	 * Appends one label per string, tagged with its own text; a click opens showDeleteDialog. A
	 * null or empty list returns early and leaves existing children unchanged.
	 */
	public void setContentCanClick(List<String> texts) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (String text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setSingleLine(true);
			// Single line with an end ellipsis, so a long label is cut short rather than wrapped
			// onto two lines.
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.positon_detail_tag_orange);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setText(text);
			// showDeleteDialog casts this tag back to String, so it must stay the text itself.
			textView.setTag(text);
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDeleteDialog(v, "提示","确认删除此病症？");
				}
			});
			addView(textView);
		}
	}
	
	/**
	 * Labels show zzname and carry the whole bean as tag. A click confirms through
	 * showZhengzhuangDeleteDialog, which puts that bean in its event.
	 */
	public void setContentCanClick2(List<ZhkfZhengzhuangDetailInternalResponseBean> texts) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (ZhkfZhengzhuangDetailInternalResponseBean text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// setPadding takes raw pixels, so this padding is not scaled by density the way the
			// gaps are.
			textView.setPadding(15, 10, 15, 10);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.bg_shape_orange_solid);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setText(text.zzname);
			textView.setTag(text);
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showZhengzhuangDeleteDialog(v, "提示","确认删除此已选症状？");
				}
			});
			addView(textView);
		}
	}
	
	/**
	 * Labels show name. A click posts the tagged bean itself on the default EventBus, with no
	 * dialog, and leaves the label in place.
	 */
	public void setContentCanClick5(List<ZhkfZhengzhuangAdviseListInternalResponseBean> texts) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (final ZhkfZhengzhuangAdviseListInternalResponseBean text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setPadding(15, 10, 15, 10);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.bg_shape_orange_solid);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setText(text.name);
			textView.setTag(text);
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The bean is read back from the clicked view's tag, so each label posts its
					// own item.
					ZhkfZhengzhuangAdviseListInternalResponseBean ti = (ZhkfZhengzhuangAdviseListInternalResponseBean) v.getTag();
					EventBus.getDefault().post(ti);
			
				}
			});
			addView(textView);
		}
	}

	
	/**
	 * Labels show skey with the bean as tag. All of them share the caller's listener, which can
	 * tell labels apart through the clicked view's tag.
	 */
	public void setContentCanClick1(List<DocSearchHotListInternalResponseBean> texts,final OnClickListener listener) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (DocSearchHotListInternalResponseBean text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.positon_detail_tag_orange);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setText(text.skey);
			textView.setTag(text);
			textView.setOnClickListener(listener);
			addView(textView);
		}
	}
	
	/**
	 * Gray variant of the two-argument form: text size 15 in the default sp unit, 10 px padding,
	 * and kmname as the text. The bean is the tag and clicks go to the caller's listener.
	 */
	public void setContentCanClick2(List<KemuListInternalResponseBean> texts,final OnClickListener listener) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (KemuListInternalResponseBean text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setPadding(10, 10, 10, 10);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(15);
			textView.setBackgroundResource(R.drawable.gray_label_bg);
			textView.setTextColor(getResources().getColor(R.color.text_title_sub));
			textView.setText(text.kmname);
			textView.setTag(text);
			textView.setOnClickListener(listener);
			addView(textView);
		}
	}
	
	/**
	 * Same gray style as the KemuListInternalResponseBean overload, for Sjzt items showing their
	 * value field.
	 */
	public void setContentCanClick3(List<Sjzt> texts,final OnClickListener listener) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (Sjzt text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setPadding(10, 10, 10, 10);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(15);
			textView.setBackgroundResource(R.drawable.gray_label_bg);
			textView.setTextColor(getResources().getColor(R.color.text_title_sub));
			textView.setText(text.value);
			textView.setTag(text);
			textView.setOnClickListener(listener);
			addView(textView);
		}
	}
	
	/**
	 * Display-only labels with neither a tag nor a click listener, so clicking them does nothing
	 * here.
	 */
	public void setContent(List<String> texts) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (String text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.positon_detail_tag_orange);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setText(text);
			addView(textView);
		}
	}
	
	/**
	 * Shows gxname, tags each label with its bean and hands clicks to the caller's listener.
	 */
	public void setContent(List<YfRecommendHeaderListInternalResponseBean> texts,final OnClickListener listener) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (YfRecommendHeaderListInternalResponseBean text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.positon_detail_tag_orange);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setText(text.gxname);
			textView.setTag(text);
			textView.setOnClickListener(listener);
			addView(textView);
		}
	}
	
	/**
	 * Shows disname, tags each label with its bean and hands clicks to the caller's listener.
	 */
	public void setContent(List<NewDocInfoInternalResponseBean1> texts,final OnClickListener listener,boolean isAbnormal) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (NewDocInfoInternalResponseBean1 text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.positon_detail_tag_orange);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setText(text.disname);
			textView.setTag(text);
			textView.setOnClickListener(listener);
			addView(textView);
		}
	}
	
	
	/**
	 * Shows name on orange_label_bg with 10 px side and 5 px vertical padding. The bean is the tag
	 * and clicks go to the caller's listener.
	 */
	public void setContent(List<ChangchiCategoryInternalResponseBean1> texts,final OnClickListener listener,int textSize) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (ChangchiCategoryInternalResponseBean1 text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setPadding(10, 5, 10, 5);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.orange_label_bg);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setText(text.name);
			textView.setTag(text);
			textView.setOnClickListener(listener);
			addView(textView);
		}
	}
	
	/**
	 * Each label confirms deletion through showLogoutDialog, which posts the tagged
	 * YfSubmitInternalBean in a DeleteYfEvent.
	 */
	public void setContent(List<YfSubmitInternalBean> texts,boolean isDeleteYf) {
		if (null == texts || texts.size() == 0) {
			return;
		}
		for (final YfSubmitInternalBean text : texts) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.positon_detail_tag_orange);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setTag(text);
			// The text is yfname, a space, then yfgram and yfunit with nothing between them. For
			// example, "A", 10 and "u" give "A 10u".
			textView.setText(text.yfname+" "+text.yfgram+text.yfunit);
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showLogoutDialog(v);
				}
			});
			addView(textView);
		}
	}
	
	/**
	 * Unlike the other fillers, this one removes every child first. A null or empty list therefore
	 * leaves the view empty rather than unchanged.
	 */
	public void setArrayListString(ArrayList<String> data) {
		this.removeAllViews();
		if (null == data || data.size() == 0) {
			return;
		}
		for (int i = 0;i<data.size();i++) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setBackgroundResource(R.drawable.positon_detail_tag_orange);
			textView.setTextColor(getResources().getColor(R.color.pro_normal_text));
			textView.setText(data.get(i));
			addView(textView);
		}
	}
	
	/**
	 * OK removes the label, posts a DeleteIllEvent carrying its String tag and closes the dialog;
	 * Cancel only closes it. An exception while building or showing the dialog is caught and
	 * printed.
	 */
	private void showDeleteDialog(final View view,String title,String message) {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn,new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removing a view does not clear its tag, so the tag is still readable on the
					// next line.
					removeView(view);
					DeleteIllEvent d = new DeleteIllEvent();
					d.data = (String) view.getTag();
					EventBus.getDefault().post(d);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch(Exception e) {
			e.printStackTrace();
		}
        
	}
	
	/**
	 * Same flow as showDeleteDialog, but posts a DeleteZhengzhuangEvent. The tag must be a
	 * ZhkfZhengzhuangDetailInternalResponseBean, because the cast runs on click, after the
	 * surrounding try has finished.
	 */
	private void showZhengzhuangDeleteDialog(final View view,String title,String message) {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn,new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeView(view);
					DeleteZhengzhuangEvent d = new DeleteZhengzhuangEvent();
					d.data = (ZhkfZhengzhuangDetailInternalResponseBean) view.getTag();
					EventBus.getDefault().post(d);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch(Exception e) {
			e.printStackTrace();
		}
        
	}
	
	/**
	 * Uses a fixed title and message. OK removes the label, posts a DeleteYfEvent with its
	 * YfSubmitInternalBean tag and closes the dialog; Cancel only closes it.
	 */
	private void showLogoutDialog(final View view) {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle("提示");
			dialog.setMessage("确认删除此药方？");

			dialog.setPositiveButton(R.string.exit_dialog_ok_btn,new OnClickListener() {

				@Override
				public void onClick(View v) {
					removeView(view);
					DeleteYfEvent d = new DeleteYfEvent();
					// The tag must be the YfSubmitInternalBean set by the isDeleteYf overload of
					// setContent, or this cast fails on click.
					d.data = (YfSubmitInternalBean) view.getTag();
					EventBus.getDefault().post(d);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch(Exception e) {
			e.printStackTrace();
		}
        
	}

}
