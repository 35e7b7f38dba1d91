/*
 * Shows a tree flattened into a RecyclerView list, with each Node carrying its depth in level.
 * Branches can be collapsed to hide their descendants. companyList is the full flattened tree, and
 * customerShownList is the visible subset rebuilt by initCustomerShownList from the collapsed
 * codes in shrinkCustomerIdList. Tapping a row's arrow toggles its code, rebuilds the visible list
 * and redraws. Tapping the row passes its Node to the listener, and chosenCode picks the one name
 * drawn in orange.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.Node;

import java.util.ArrayList;
import java.util.List;

public class MonitorListCustomerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	private Context ctx;
	/**
	 * Must be in pre-order: each node is directly followed by all its descendants, each with a
	 * greater level. The collapse logic relies on this order.
	 */
	private List<Node> companyList;
	private List<Node> customerShownList;
	/**
	 * Codes of the collapsed nodes, used as a set; contains and remove scan the whole list.
	 */
	private List<String> shrinkCustomerIdList;
	private OnItemClickListener listener;
	private String chosenCode;
	
	public MonitorListCustomerAdapter(Context ctx, List<Node> companyNodes) {
		this.ctx = ctx;
		this.companyList = companyNodes;
		// The size only presets capacity; the list starts empty and is filled by
		// initCustomerShownList.
		this.customerShownList = new ArrayList<>(companyNodes.size());
		shrinkCustomerIdList = new ArrayList<>();
		initCustomerShownList();
	}
	
	/**
	 * Does not redraw on its own, so notifyDataSetChanged is needed before the highlight changes.
	 */
	public void setChosenCode(String chosenCode) {
		this.chosenCode = chosenCode;
	}
	

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater
				.from(ctx).inflate(R.layout.item_monitor_list_company, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int pos) {
		final Node company = customerShownList.get(pos);
		LinearLayout container = (LinearLayout) holder.getView(R.id.ll_item_monitor_company);
		TextView companyName = (TextView) holder.getView(R.id.tv_company_name);
		companyName.setText(company.text);
		ImageView spreadImg = (ImageView) holder.getView(R.id.iv_spread_level_0);
		ImageView lockImg = (ImageView) holder.getView(R.id.iv_lock);

		// Calls equals on the node's code, so a node's code must not be null, while chosenCode may
		// be null and then matches nothing.
		if(company.code.equals(chosenCode)) {
			companyName.setTextColor(ctx.getResources().getColor(R.color.orange));
		}
		else{
			companyName.setTextColor(ctx.getResources().getColor(R.color.general_black));
		}
		int cread = company.cread;
		// A cread value of 1 hides the lock icon, and any other value shows it.
		if(cread == 1) {
			lockImg.setVisibility(View.GONE);
		}
		else{
			lockImg.setVisibility(View.VISIBLE);
		}
		final int level = company.level;
		// Childless rows set the arrow to INVISIBLE rather than GONE, so it still takes up space
		// and the name stays indented by level.
		if(company.hasChild) {
			spreadImg.setVisibility(View.VISIBLE);
			// A down arrow marks a collapsed node and an up arrow an expanded one.
			if(shrinkCustomerIdList.contains(company.code)) {
				spreadImg.setImageResource(R.drawable.bt_arrow_down_gray);
			}
			else{
				spreadImg.setImageResource(R.drawable.bt_arrow_up_gray);
			}
		}
		else{
			spreadImg.setVisibility(View.INVISIBLE);
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spreadImg.getLayoutParams();
		// The indent grows 12dp per level. Level 0 gives 4dp and level 2 gives 28dp, which are
		// then converted to pixels.
		layoutParams.setMargins(dip2px(ctx, (level + 1) * 12 - 8), 0, 0, 0);
		spreadImg.setLayoutParams(layoutParams);
		spreadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The node is captured by this bind, so the click toggles the code of the row it
				// was bound to, even if the row is later reused.
				if(shrinkCustomerIdList.contains(company.code)) {
					shrinkCustomerIdList.remove(company.code);
				}
				else{
					shrinkCustomerIdList.add(company.code);
				}
				// The visible list must be rebuilt before notifying; otherwise the item count and
				// positions would still reflect the old collapse state.
				initCustomerShownList();
				notifyDataSetChanged();
			}
		});
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null) {
					listener.onItemClick(company);
				}
				// Redraws every row after the listener runs, so a chosenCode set inside the
				// callback shows up straight away.
				notifyDataSetChanged();
			}
		});
	}
	
	public void initCustomerShownList() {
		customerShownList.clear();
		for(int i = 0; i<companyList.size(); i++) {
			Node customer = companyList.get(i);
			// A collapsed node stays visible; only the nodes after it at deeper levels are
			// skipped.
			if(shrinkCustomerIdList.contains(customer.code)) {
				customerShownList.add(customer);
				int level = customer.level;
				// skip all descendants of a collapsed node
				int j;
				// Stops at the first node whose level is the same or shallower. With levels
				// [0,1,2,1,0], collapsing index 0 stops the scan at j=4.
				for(j=i+1; j<companyList.size(); j++) {
					if(companyList.get(j).level<=level) {
						break;
					}
				}
				// Setting i to j-1 lets the loop's i++ land on j; if the scan ran to the end, the
				// outer loop simply finishes.
				i = j-1;
			}
			else{
				customerShownList.add(customer);
			}
		}
	}
	
	@Override
	public int getItemCount() {
		return customerShownList.size();
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnItemClickListener {
		void onItemClick(Node company);
	}
	
	/**
	 * Converts dp to pixels, adding 0.5 to round positive values to the nearest pixel. For
	 * example, 28dp at density 2.0 gives 56.5, which truncates to 56.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
