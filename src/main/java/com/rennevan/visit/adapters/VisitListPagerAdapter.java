/*
 * Builds one ListView page per visit template title. Only the page at mCurrentPosition shows the
 * shared mData list; every other page gets a new empty list. There is no setter for the data, so
 * the host changes what is shown by changing the list it passed in, calling setCurrentPosition,
 * then notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every page is then
 * rebuilt. Tapping a row opens VisitDetailActivity with that row's fmid and title.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lannevo.lhjk.R;
import com.rennevan.visit.bean.PatientVisitListBean;
import com.rennevan.visit.bean.VisitTitleItemBean;
import com.rennevan.visit.ui.VisitDetailActivity;
import com.rennevan.visit.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的随访：每个随访类型一页（标题取自 mTitles），当前页显示共享的随访列表 mData，其余页为空，
 * 切页时由页面重新请求并调用 setCurrentPosition。
 */
public class VisitListPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<VisitTitleItemBean> mTitles;
    private List<PatientVisitListBean> mData;
    private int mCurrentPosition;

    public VisitListPagerAdapter(Context context, List<VisitTitleItemBean> titles, List<PatientVisitListBean> data) {
        this.mContext = context;
        this.mTitles = titles;
        this.mData = data;
    }

    /**
     * Only stores the index; pages already built keep their lists until notifyDataSetChanged makes
     * the pager rebuild them.
     */
    public void setCurrentPosition(int position) {
        this.mCurrentPosition = position;
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only called for positions below getCount, which is zero when mTitles is null.
        return mTitles.get(position).tempname;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 数据换了就重建各页，使列表落在当前页上。
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView listView = new ListView(mContext);
        // With three titles and mCurrentPosition 1, pages 0 and 2 get empty lists and page 1 gets
        // mData. The click listener captures pageData, so it reads the same list that the page
        // shows.
        final List<PatientVisitListBean> pageData = position == mCurrentPosition ? mData : new ArrayList<PatientVisitListBean>();
        listView.setAdapter(new VisitListAdapter(pageData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position shadows the page position and is the row index within pageData.
                PatientVisitListBean bean = pageData.get(position);
                Intent intent = new Intent(mContext, VisitDetailActivity.class);
                // fmid goes in as an int extra and title as a String extra.
                intent.putExtra("fmid", bean.fmid);
                intent.putExtra("title", bean.title);
                mContext.startActivity(intent);
            }
        });
        container.addView(listView);
        return listView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    class VisitListAdapter extends BaseAdapter {
        private List<PatientVisitListBean> mList;

        VisitListAdapter(List<PatientVisitListBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows keep no holder; both text views are looked up on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_text2, null);
            }
            PatientVisitListBean bean = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.title);
            ((TextView) convertView.findViewById(R.id.tv_desc)).setText(DateUtil.getDateYMD(bean.ctime));
            return convertView;
        }
    }
}
