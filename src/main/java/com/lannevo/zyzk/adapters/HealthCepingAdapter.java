/*
 * Lists evaluation items, each with a title, summary, a colored status label, a participant line,
 * an icon, an optional score and an optional history link. A tap on the status label goes to the
 * CepingClickListener set by the host, if there is one. A tap on the history link starts
 * PingceHistoryActivity directly with the bean's templateid. getCount and getItem treat a null
 * list as empty.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.HealthCepingListResponseBean.HealthCepingListInternalResponseBean;
import com.lannevo.zyzk.ui.PingceHistoryActivity;
import com.rennevan.visit.app.VisitApp;

import java.util.List;

/**
 * 评测适配器
 * 
 */
public class HealthCepingAdapter extends BaseAdapter {

    private List<HealthCepingListInternalResponseBean> mList;
    private Context mContext;
    /**
     * This listener is optional. While it is null, taps on the status label do nothing.
     */
    private CepingClickListener cepingClickListener;

    public void setCepingClickListener(CepingClickListener cepingClickListener) {
	this.cepingClickListener = cepingClickListener;
    }

    public HealthCepingAdapter(Context ctx, List<HealthCepingListInternalResponseBean> list) {
	mList = list;
	mContext = ctx;
    }

    @Override
    public int getCount() {
	// A null list reports zero rows, so the ListView never asks getView for a row.
	return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int arg0) {
	return mList == null ? null : mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
	return arg0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {
	ViewHolder holder = null;
	// Views are inflated only when there is no recycled view. Cached views come back from the tag
	// on reuse.
	if (v == null) {
	    v = LayoutInflater.from(mContext).inflate(R.layout.item_health_pingce, null);
	    holder=new ViewHolder();
	    holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
	    holder.tv_summary = (TextView) v.findViewById(R.id.tv_summary);
	    holder.tv_status = (TextView) v.findViewById(R.id.tv_status);
	    holder.tv_intro = (TextView) v.findViewById(R.id.tv_intro);
	    holder.tv_history = (TextView) v.findViewById(R.id.tv_history);
	    holder.iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
	    holder.tv_score = (TextView) v.findViewById(R.id.tv_score);

	    v.setTag(holder);
	} else {
	    holder = (ViewHolder) v.getTag();
	}

	
	// This reads mList without a null check. That works because a null list reports zero rows in
	// getCount, so getView is not reached.
	final HealthCepingListInternalResponseBean bean = mList.get(pos);
	holder.tv_summary.setText(bean.summary);
	holder.tv_title.setText(bean.title);
	// Status 0, 4 and any unlisted value use orange, 1 uses blue, and 2 and 3 use orange1. Every
	// branch sets a color, so a recycled row never keeps an old one.
	switch (bean.status) {
	case 0:
	    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.orange));
	    break;
	case 1:
	    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.blue));
	    break;

	case 2:
	    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.orange1));
	    break;

	case 3:
	    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.orange1));
	    break;

	case 4:
	    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.orange));
	    break;

	default:
	    holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.orange));
	    break;
	}
	holder.tv_status.setText(bean.statusname);
	// The listener is rebuilt on each bind, so a tap refers to the bean shown now and not the one
	// that first used this recycled row.
	holder.tv_status.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		if(cepingClickListener!=null)
		    cepingClickListener.onCepingClick(bean);
	    }
	});
	// The history link shows only when historyflag is 1. Any other value hides it.
	holder.tv_history.setVisibility(bean.historyflag==1?View.VISIBLE:View.GONE);
	holder.tv_history.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		Intent intent = new Intent(mContext, PingceHistoryActivity.class);
		intent.putExtra("templateid", bean.templateid);
		mContext.startActivity(intent);
	    }
	});
	// realpath is passed as the image address directly, unlike the book adapters that build a
	// query URL around it.
	VisitApp.getInstance().getFinalBitmap().display(holder.iv_icon, bean.realpath);
	// zdrs and hfsc are joined around the literal 人已测, so zdrs 30 gives "30人已测" followed by hfsc.
	holder.tv_intro.setText(bean.zdrs + "人已测" + bean.hfsc);
	// The score shows only when above zero. Its text is still set while hidden, so a later
	// positive score needs no extra step.
	holder.tv_score.setVisibility(bean.score>0?View.VISIBLE:View.GONE);
	holder.tv_score.setText(bean.score + "分");
	return v;
    }

    class ViewHolder {
	TextView tv_title;
	TextView tv_summary;

	TextView tv_status;
	TextView tv_intro;
	TextView tv_history;
	ImageView iv_icon;
	TextView tv_score;
    }

    /**
     * Implemented by the host to handle taps on the status label. It receives the bean of the
     * tapped row.
     */
    public interface CepingClickListener {
	public void onCepingClick(HealthCepingListInternalResponseBean bean);
    }
}
