/*
 * Fills a grid with one cell per recommended entry and shows its opname. Each cell gets its own
 * click listener, which passes its entry to open. open chooses a target screen from the entry's
 * tktype, puts the opuuid under that screen's extra key and starts the activity. Entries whose
 * tktype matches no branch go to search, opened on the book tab from this grid. open is static and
 * package-private, so other code in the package can pass its own fallback tab.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.model.Avlables;
import com.lannevo.zyzk.ui.FangjiDetailActivity;
import com.lannevo.zyzk.ui.GujiDetailActivity;
import com.lannevo.zyzk.ui.GujiListActivity;
import com.lannevo.zyzk.ui.JbDetailActivity;
import com.lannevo.zyzk.ui.JingluoDetailActivity;
import com.lannevo.zyzk.ui.PianfangDetailActivity;
import com.lannevo.zyzk.ui.SearchMainActivity;
import com.lannevo.zyzk.ui.YianDetailActivity;
import com.lannevo.zyzk.ui.ZhongyaoDetailActivity;
import com.lannevo.zyzk.ui.ZzDetailActivity;

import java.util.List;

/**
 * Grid of the recommended entries of a section, by name; a tap opens the entry.
 */
public class RecommendCategoryGridAdapter extends BaseAdapter {

	private List<Avlables> list;
	private Context mContext;

	public RecommendCategoryGridAdapter(Context context, List<Avlables> list) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call and convertView is not used. Every cell therefore
		// carries a listener bound to its own entry, never one left over from a recycled position.
		View child_view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
		TextView child_tv = (TextView) child_view.findViewById(R.id.child_tv);
		// Declared final so the anonymous listener can capture it.
		final Avlables bean = list.get(position);
		child_tv.setText(bean.opname);
		child_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TAB_INDEX_GUJI is used only when tktype matches none of the branches in open.
				open(mContext, bean, SearchMainActivity.TAB_INDEX_GUJI);
			}
		});
		return child_view;
	}

	/**
	 * Opens a recommended entry: tktype names its kind as the ads' dtype does (D_BOOK, D_YIAN,
	 * D_FANGJI, D_MED, D_PFMF, D_JINGLUO, D_ZHENGZHUANG, D_DISEASE: the detail of opuuid), or
	 * G_KIND for a book category; any other kind searches for opname in the searchIndex tab.
	 */
	static void open(Context context, Avlables bean, int searchIndex) {
		Intent intent = new Intent();
		// Calling equals on the literal means a null tktype matches no branch and ends in the
		// search fallback.
		if ("D_BOOK".equals(bean.tktype)) {
			intent.setClass(context, GujiDetailActivity.class);
			intent.putExtra("buuid", bean.opuuid);
		} else if ("D_YIAN".equals(bean.tktype)) {
			intent.setClass(context, YianDetailActivity.class);
			intent.putExtra("auuid", bean.opuuid);
		} else if ("D_FANGJI".equals(bean.tktype)) {
			intent.setClass(context, FangjiDetailActivity.class);
			intent.putExtra("fuuid", bean.opuuid);
		} else if ("D_MED".equals(bean.tktype)) {
			intent.setClass(context, ZhongyaoDetailActivity.class);
			intent.putExtra("muuid", bean.opuuid);
		} else if ("D_PFMF".equals(bean.tktype)) {
			intent.setClass(context, PianfangDetailActivity.class);
			intent.putExtra("pmuuid", bean.opuuid);
		} else if ("D_JINGLUO".equals(bean.tktype)) {
			intent.setClass(context, JingluoDetailActivity.class);
			intent.putExtra("jluuid", bean.opuuid);
		} else if ("D_ZHENGZHUANG".equals(bean.tktype)) {
			intent.setClass(context, ZzDetailActivity.class);
			intent.putExtra("zzuuid", bean.opuuid);
		} else if ("D_DISEASE".equals(bean.tktype)) {
			intent.setClass(context, JbDetailActivity.class);
			intent.putExtra("jbuuid", bean.opuuid);
		} else if ("G_KIND".equals(bean.tktype)) {
			intent.setClass(context, GujiListActivity.class);
			// This is the only branch that sends a second extra: the category's uuid plus its name
			// as the title.
			intent.putExtra("cuuid", bean.opuuid);
			intent.putExtra("title", bean.opname);
		} else {
			// The fallback opens search with opname as the keywords, on the tab given by
			// searchIndex.
			intent.setClass(context, SearchMainActivity.class);
			intent.putExtra("index", searchIndex);
			intent.putExtra("keywords", bean.opname);
		}
		// No FLAG_ACTIVITY_NEW_TASK is added, so the context must be an Activity for startActivity
		// to succeed.
		context.startActivity(intent);
	}
}
