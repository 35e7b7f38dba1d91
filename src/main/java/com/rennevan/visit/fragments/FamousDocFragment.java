/*
 * Builds the find-a-doctor screen: a pull-to-refresh list of recommended doctors topped by a
 * swipeable grid of header entries. onCreate lays out the list, adds the header view, then sends
 * two GETs whose replies arrive through EventBus. FamousDocRecommendListResponseBean fills mData
 * behind the list adapter. FamousDocHeaderListResponseBean fills mHeaderData, which setGrid splits
 * into pages of eight cells for the ViewPager. Pulling down repeats both requests, and tapping a
 * doctor, the search icon or the all-doctors link opens another activity.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.FamousDoctorRecommendAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.http.responseBean.DoctorListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocHeaderListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocHeaderListResponseBean.FamousDocHeaderInternalListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocRecommendListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.DocSearchActivity;
import com.rennevan.visit.ui.FamousDocAllActivity;
import com.rennevan.visit.ui.NewDocInfoActivity;
import com.rennevan.visit.widget.CirclePageIndicator;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FamousDocFragment extends BaseFragment implements OnClickListener {

    private ListView doctor_listview;
    private FamousDoctorRecommendAdapter mAdapter;
    private int mStart;
    private TextView tv_title, right_tv;
    private ImageView searchBt;
    private TextView doc_all_bt;

    private RelativeLayout mViewPagerContainer;
    private ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    /**
     * Shared image loader from the application, used by GridAdapter to fetch cell images.
     */
    private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
    /**
     * Number of eight-cell header pages last built by setGrid; it also decides whether the page
     * indicator shows.
     */
    private int pageCount;

    private final static int PAGE_SIZE = 10;
    private List<FamousDocRecommendListInternalResponseBean> mData = new ArrayList<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean>();
    private List<FamousDocHeaderInternalListResponseBean> mHeaderData = new ArrayList<FamousDocHeaderListResponseBean.FamousDocHeaderInternalListResponseBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_famous_doc);
        EventBus.getDefault().register(this);
        initView();
        // Must follow initView, which assigns the doctor_listview this adds the header to.
        initHeaderView();
        postRequest();//推荐名医请求
        VisitApp.getInstance().httpExecutor
                .executeGetRequest(APIProtocol.FAMOUS_DIS_LIST_URL,
                        FamousDocHeaderListResponseBean.class, this, null);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText(getString(R.string.tab_find_doc));
        searchBt = (ImageView) findViewById(R.id.searchBt);
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Both user types get the same pull-down-only mode.
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if ("pat".equals(VisitApp.getUserInfo().getType())) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        doctor_listview = (ListView) mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new FamousDoctorRecommendAdapter(getActivity(), mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<FamousDocRecommendListInternalResponseBean> docInfo = mData;
                // position also counts the rows above the data. Subtracting two skips them, one of
                // them being the header view added in initHeaderView.
                FamousDocRecommendListInternalResponseBean readData = docInfo.get(position - 2);
                String uid = readData.docuid;

                Intent intent = null;

                intent = new Intent(getActivity(), NewDocInfoActivity.class);
                intent.putExtra("docname", readData.docname);
                intent.putExtra("uid", uid);
                startActivity(intent);

            }
        });
        doc_all_bt = (TextView) findViewById(R.id.doc_all_bt);
        doc_all_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FamousDocAllActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only the search icon is wired to this listener in initView; any other id falls through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBt:
                Intent intent = new Intent(getActivity(), DocSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_famous_doc_header, null);
        mViewPagerContainer = (RelativeLayout) headerView.findViewById(R.id.viewpager_container);
        mViewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        mPageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.pager_indicator);
        // The header is attached to the list so it scrolls with the doctor rows. Its ViewPager
        // stays empty until the header reply arrives.
        doctor_listview.addHeaderView(headerView);
    }

    private void setGrid(ViewPager pager) {
        final int columns = 4;
        final int rows = 2;
        // Pages needed at eight cells each, rounded up: 11 entries give ceil(11/8) = 2 pages, 8
        // give 1, and none give 0.
        pageCount = (int) Math.ceil(mHeaderData.size() * 1.0f / (columns * rows));
        List<View> listGrids = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.gif_grid, null);
            // Each page's adapter copies its slice of mHeaderData when it is built, so a new
            // header reply must run setGrid again before it shows.
            gridView.setAdapter(new GridAdapter(i));
            listGrids.add(gridView);
        }
        pager.setAdapter(new ViewPagerAdapter(listGrids));

    }

    /**
     * Holds a grid cell's image and caption so a recycled view skips findViewById.
     */
    static class ViewCache {
        public ImageView image;
        public TextView desc;

        public ViewCache(View view) {
            // Both fields are null on every new instance, so both lookups always run.
            if (image == null)
                image = (ImageView) view.findViewById(R.id.gif_icon);
            if (desc == null)
                desc = (TextView) view.findViewById(R.id.gif_desc);
        }
    }

    private class GridAdapter extends BaseAdapter {
        private ArrayList<FamousDocHeaderInternalListResponseBean> mList = new ArrayList<FamousDocHeaderInternalListResponseBean>();

        public GridAdapter(int currentPage) {
            // Eight entries per page, matching columns times rows in setGrid. Example with 11
            // entries: page 0 takes subList(0, 8), and page 1 takes subList(8, 11) because endNum
            // is clamped to the size.
            int startNum = currentPage * 8;
            int endNum = startNum + 8;
            if (endNum > mHeaderData.size())
                endNum = mHeaderData.size();
            mList.addAll(mHeaderData.subList(startNum, endNum));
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
            ViewCache viewCache = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gif_item, null);
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            } else
                viewCache = (ViewCache) convertView.getTag();

            // Each cell's image URL carries the entry's realpath as its id, followed by fixed
            // query parameters; the caption is the entry's disname.
            String srcid = mList.get(position).realpath;
            finalBitmap.display(viewCache.image, APIProtocol.MAP_URL1 + "?id=" + srcid + "&s=0&w=200&h=200",
                    new BitmapDisplayConfig());
            viewCache.desc.setText(mList.get(position).disname);

            return convertView;
        }
    }

    private static class ViewPagerAdapter extends PagerAdapter {

        private List<View> mList;

        public ViewPagerAdapter(List<View> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mList.get(position);
            // instantiateItem returns the page view itself, so isViewFromObject below can compare
            // by identity.
            container.addView(view, 0);
            return mList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Sends no start or size, so mStart only decides whether the reply replaces mData or is
     * appended to it.
     */
    private void postRequest() {
        VisitApp.getInstance().httpExecutor
                .executeGetRequest(APIProtocol.FAMOUS_DOC_FP_LIST_URL,
                        FamousDocRecommendListResponseBean.class, this, null);
    }

    public void onEventMainThread(ChangeTeamEvent event) {
        // Only doc users react: mStart is reset and the team list is requested with the first-page
        // offset and this user's uid.
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
            mStart = 0;
            VisitApp.getInstance().httpExecutor
                    .executeGetRequest(APIProtocol.DOC_TEAM_LIST_URL + "?start=" + mStart + "&size="
                                    + PAGE_SIZE + "&uid=" + VisitApp.getUserInfo().getUid(),
                            DoctorListResponseBean.class, this, null);
        }
    }

    public void onEventMainThread(FamousDocRecommendListResponseBean responseBean) {
        if (responseBean == null)
            return;
        if (responseBean.requestParams.posterClass != getClass())
            return;
        if (responseBean.status != 0)
            return;

        // mStart is 0 after onCreate and after a pull-down, so those replies replace the list.
        // Later replies are appended, since mStart has grown by PAGE_SIZE by then.
        if (mStart == 0)
            mData.clear();
        mData.addAll(responseBean.data);
        mAdapter.notifyDataSetChanged();

        mStart += PAGE_SIZE;
    }

    public void onEventMainThread(FamousDocHeaderListResponseBean responseBean) {
        if (responseBean == null)
            return;
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }

        // An empty header list hides the card container if one is set and leaves the current pages
        // untouched.
        if (responseBean.data == null || responseBean.data.isEmpty()) {
            if (mCardContainer != null) {
                mCardContainer.setVisibility(View.GONE);
            }
            return;
        }
        // The old entries are dropped before the new ones are added, so a repeated reply rebuilds
        // the grid rather than doubling it.
        mHeaderData.clear();
        mHeaderData.addAll(responseBean.data);
        setGrid(mViewPager);
        mPageIndicator.setViewPager(mViewPager);
        // With a single page there is nothing to swipe, so the indicator is hidden but keeps its
        // space.
        mPageIndicator.setVisibility(pageCount > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    class MyOnRefreshListener implements OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Refreshes both the doctor list, which is replaced because mStart is 0, and the
            // header grid.
            mStart = 0;
            postRequest();//推荐名医请求
            VisitApp.getInstance().httpExecutor
                    .executeGetRequest(APIProtocol.FAMOUS_DIS_LIST_URL,
                            FamousDocHeaderListResponseBean.class, FamousDocFragment.this, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Only pat users fetch on pull-up. Since postRequest sends no offset, the same list is
            // requested again and its reply is appended.
            if ("pat".equals(VisitApp.getUserInfo().getType())) {
                postRequest();
            }
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The header handler hides this when no header entries come back, after checking it for null.
     */
    private LinearLayout mCardContainer;
    private static final int GRID_PADDING_DIP = 5;
    private static final int GRID_SPACE_DIP = 20;
    private int space;
    private int padding;
    private int width;
    private GridLayout mGridLayout;

}
