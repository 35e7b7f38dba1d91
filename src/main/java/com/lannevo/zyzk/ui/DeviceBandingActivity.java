/*
 * Shows a smart-hardware binding page: a list header with an intro title, summary and two images,
 * above a paged article list, plus a QR scan flow that starts from the second header image.
 * onCreate builds the views and then sends two GET requests. Their responses come back through the
 * onEventMainThread overloads, and each overload ignores events whose posterClass is not this
 * class. Tapping the content image runs the EasyPermissions camera check and then opens
 * CaptureActivity; the scan result either fetches the scanned URL or shows the text. The fetched
 * ScanResultInfoResponseBean is routed by user type and action to a matching screen, with a
 * WebView as fallback, while mStart is the paging cursor shared by refresh, load-more and the list
 * handler.
 */
package com.lannevo.zyzk.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.NewsListAdapter;
import com.lannevo.zyzk.http.responsebean.BangdingHeaderResponseBean;
import com.lannevo.zyzk.http.responsebean.NewsListResponseBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.ScanResultGroupchatDetail;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.GroupchatDetailInternalResponseBean;
import com.rennevan.visit.http.responseBean.GroupchatMemberDetailBean;
import com.rennevan.visit.http.responseBean.ScanResultInfoDocAddBean;
import com.rennevan.visit.http.responseBean.ScanResultInfoResponseBean;
import com.rennevan.visit.http.responseBean.ScanResultInfoTeamAddBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.ScanResultActivity;
import com.rennevan.visit.ui.ScanResultDoctorAddActivity;
import com.rennevan.visit.ui.ScanResultGroupChatAddActivity;
import com.rennevan.visit.ui.ScanResultTeamInviteActivity;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.widget.RoundedImageView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class DeviceBandingActivity extends BaseActivity implements
        View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * PAGE_SIZE both sets the size query parameter and advances mStart, so the cursor moves by
     * exactly the number of items asked for.
     */
    private static final int PAGE_SIZE = 10;
    private NewsListAdapter mAdapter;
    private List<NewsListResponseBean.NewsListInternalResponseBean> mData = new ArrayList<>();
    /**
     * Reset to 0 only by pull-to-refresh; advanced only when a non-empty page arrives.
     */
    private int mStart;// 记录下一页的起始位置
    /**
     * Sent as kuuid on the list request and as puuid to NewsDetailActivity.
     */
    private static final String UUID = "eee2f2256aac11ec8d5500163e12634c";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wenzhang1, "智能硬件绑定");
        score = getIntent().getStringExtra("score");
        // initView must run before the requests, because the response handlers write into the
        // header views and the adapter it creates.
        initView();
        postRequest();
        postRequestHeader();
    }

    /**
     * Also the request code goToQrCode passes, so the case in onActivityResult matches the
     * scanner's result.
     */
    public static final int SCANNIN_GREQUEST_CODE = 1;
    private ListView listview;
    private RoundedImageView iv_image,iv_content;
    private TextView tv_bangding_title, tv_bangding_summary;

    private void initView() {
        mRefreshLayout = findViewById(R.id.rfl_wenzhang);
        // Set up the refresh header and footer
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        BallPulseFooter footer = new BallPulseFooter(VisitApp.getInstance());
        footer.setAnimatingColor(getResources().getColor(R.color.orange));
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);
        // Set up the RefreshListener
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layoutRefresh) {
                // Resetting the cursor makes the next non-empty list response clear mData before
                // appending, so the list is replaced rather than duplicated.
                mStart = 0;
                postRequest();
                postRequestHeader();
            }
        });
        // 加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses the current mStart; e.g. after one loaded page it asks for
                // start=10&size=10.
                postRequest();
            }
        });
        listview = findViewById(R.id.lv_weizhang);
        headerView = LayoutInflater.from(this).inflate(R.layout.header_bangding, null);
        iv_image = headerView.findViewById(R.id.iv_image);
        iv_content = headerView.findViewById(R.id.iv_content);
        tv_bangding_summary = headerView.findViewById(R.id.tv_bangding_summary);
        tv_bangding_title = headerView.findViewById(R.id.tv_bangding_title);
        // The header takes position 0, shifting every article by one, which the click handler
        // undoes with position-1.
        listview.addHeaderView(headerView);
        mAdapter = new NewsListAdapter(this, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 第0项是列表头
                if (position < 1) {
                    return;
                }
                // e.g. tapping the first article gives position 1 and mData index 0.
                NewsListResponseBean.NewsListInternalResponseBean newsListInternalResponseBean = mData.get(position-1);
                int optype = newsListInternalResponseBean.detail.optype;
                // Only optype 100 (NewsDetailActivity with uuid, title and puuid) and 102
                // (WebViewActivity at wburl) open anything; other values do nothing.
                switch (optype){
                    case 100:
                        Intent intent = new Intent(DeviceBandingActivity.this, NewsDetailActivity.class);
                        intent.putExtra("uuid", newsListInternalResponseBean.detail.uuid);
                        intent.putExtra("title", newsListInternalResponseBean.detail.title);
                        intent.putExtra("puuid", UUID);
                        DeviceBandingActivity.this.startActivity(intent);
                        break;
                    case 102:
                        Intent intent3 = new Intent(DeviceBandingActivity.this, WebViewActivity.class);
                        intent3.putExtra("url", newsListInternalResponseBean.detail.wburl);
                        DeviceBandingActivity.this.startActivity(intent3);
                        break;
                }
            }

        });
    }

    @Override
    public void onClick(View v) {

    }

    private void postRequest() {
        ConfigOption option = new ConfigOption();
        // Error tips are off, and a response with non-zero status is dropped by the handler,
        // leaving the list and mStart unchanged.
        option.showErrorTip = false;
        VisitApp.getInstance().httpExecutor
                .executeGetRequest(APIProtocol.L_ARTICLE_DETAIL_LIST_URL + "?kuuid=" + UUID + "&start=" + mStart + "&size=" + PAGE_SIZE,
                        NewsListResponseBean.class, this, option);
    }

    private void postRequestHeader() {
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;
        VisitApp.getInstance().httpExecutor
                .executeGetRequest(APIProtocol.L_QINGE_SMDV_BANGDING_INTRO_DETAIL_URL,
                        BangdingHeaderResponseBean.class, this, option);
    }

    /**
     * EventBus专用
     *
     * @param event 对应的响应实体bean
     */
    public void onEventMainThread(final BangdingHeaderResponseBean event) {
        // The posterClass check keeps responses requested by other screens from updating this one.
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        // With a non-zero status or null data the header stays as it was, and the content image
        // gets no click listener, so scanning cannot start from it.
        if (event.status == 0) {
            if (event.data != null) {
                tv_bangding_title.setText(event.data.systitle);
                tv_bangding_summary.setText(event.data.syssummary);
                Glide.with(this).load(event.data.jsrealpath).centerCrop().into(iv_image);
                iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        // event is captured per response, so the click opens the jsurl of the
                        // latest successful header response, since each one sets a new listener.
                        intent.putExtra("url", event.data.jsurl);
                        startActivity(intent);
                    }
                });
                Glide.with(this).load(event.data.sysrealpath).centerCrop().into(iv_content);
                iv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestCameraPerm();
                    }
                });
            }
        }
    }

    public void onEventMainThread(final NewsListResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        if (event.status == 0) {
            // 把加载好的数据放到集合中去
            if (event.data != null && !event.data.isEmpty()) {
                // 如果是第一页就先清空数据
                if (mStart == 0) {
                    mData.clear();
                }
                // Since mStart only advances here, an empty page at the end of the list keeps the
                // cursor, so repeated load-more asks for the same start again.
                mData.addAll(event.data);
                mAdapter.notifyDataSetChanged();
                // 请求成功之后移到下一页的起始位置
                mStart = mStart + PAGE_SIZE;
            }
        }
    }

    private static final String[] CAMERA = {
            Manifest.permission.CAMERA
    };

    /**
     * The annotation makes EasyPermissions call this method again once RC_CAMERA_PERM is granted,
     * which then takes the granted branch and opens the scanner.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void requestCameraPerm() {
        if (hasCameraPermissions()) {
            // Have permission, do the thing!
            goToQrCode();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(
                    this,
                    "识别二维码需要开启相机权限",
                    RC_CAMERA_PERM,
                    CAMERA);
        }
    }

    private static final int RC_CAMERA_PERM = 124;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to onPermissionsGranted or onPermissionsDenied
        // and rerun the annotated requestCameraPerm.
        EasyPermissions.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults,
                this);
    }

    /**
     * Left empty because the annotated requestCameraPerm already opens the scanner after a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the user has chosen not to be asked again, the request dialog can no longer grant
        // it, so a settings dialog is shown instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.rationale_title)
                    .setRationale(R.string.rationale_permission_ask_again)
                    .build()
                    .show();
        } else if (hasCameraPermissions()) {
            // Rechecks the permission first, so the scanner is never opened without it.
            goToQrCode();
        }
    }

    private boolean hasCameraPermissions() {
        return EasyPermissions.hasPermissions(this, CAMERA);
    }

    String score;
    View headerView;
    private void goToQrCode() {
        Intent mIntent = new Intent();
        mIntent.setClass(this, CaptureActivity.class);
        // With CLEAR_TOP, if a CaptureActivity is already in the task, the activities above it are
        // closed and it is reused instead of stacking a second copy.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(mIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统设置页返回
        if (requestCode == 16061) {
            if (!hasCameraPermissions()) {
                return;
            }
            goToQrCode();
        }
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // A cancelled scan, or any result other than RESULT_OK, is ignored.
                if (resultCode == RESULT_OK) {
                    String codedContent = data.getStringExtra("codedContent");
                    try {
                        // 不是网址时抛出异常，按普通文本显示
                        new URL(codedContent);
                        ConfigOption option = new ConfigOption();
                        option.msg = codedContent;
                        // e.g. an https link is fetched as a ScanResultInfoResponseBean, while
                        // plain text such as a product code fails new URL and goes to
                        // ScanResultActivity; any exception in the try, not only a malformed URL,
                        // takes that text path.
                        mHttpExecutor.executeGetRequest(codedContent, ScanResultInfoResponseBean.class, this, option);
                    } catch (Exception e) {
                        Intent intent = new Intent(this, ScanResultActivity.class);
                        intent.putExtra("result", codedContent);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Checks run in order; each branch whose qsobj parses to a non-null object starts its screen
     * and returns, and everything else reaches the WebView fallback; a non-zero status or null
     * data does nothing.
     */
    public void onEventMainThread(final ScanResultInfoResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status == 0) {
            if (event.data != null) {
                if (event.data.qsobj != null) {
                    Gson gson = new Gson();
                    // Team invites apply only to users of type doc; isexist means they already
                    // belong to a team, so a fixed message is shown instead of the invite screen.
                    if ("doc".equals(VisitApp.getUserInfo().getType()) && "teaminfo".equals(event.data.qsact)) {
                        ScanResultInfoTeamAddBean result = gson.fromJson(event.data.qsobj, ScanResultInfoTeamAddBean.class);
                        if (result != null) {
                            if (result.isexist) {
                                Intent intent = new Intent(this, ScanResultActivity.class);
                                intent.putExtra("result", "你目前已有加入的团队，如果想加入新团队，请先退出当前所在团队。");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, ScanResultTeamInviteActivity.class);
                                intent.putExtra("result", result);
                                startActivity(intent);
                            }
                            return;
                        }
                    }
                    // Patient branches: disadd opens the add-doctor screen, and disadderror shows
                    // qsobj decoded as a plain string.
                    if ("pat".equals(VisitApp.getUserInfo().getType()) && "disadd".equals(event.data.qsact)) {
                        ScanResultInfoDocAddBean result = gson.fromJson(event.data.qsobj, ScanResultInfoDocAddBean.class);
                        if (result != null) {
                            Intent intent = new Intent(this, ScanResultDoctorAddActivity.class);
                            intent.putExtra("result", result);
                            startActivity(intent);
                            return;
                        }
                    } else if ("pat".equals(VisitApp.getUserInfo().getType()) && "disadderror".equals(event.data.qsact)) {
                        String result = gson.fromJson(event.data.qsobj, String.class);
                        if (result != null) {
                            Intent intent = new Intent(this, ScanResultActivity.class);
                            intent.putExtra("result", result);
                            startActivity(intent);
                            return;
                        }
                    }
                    // Group info applies to any user type; its fields are copied into a
                    // ScanResultGroupchatDetail and the member uids go as a separate string list,
                    // e.g. two members give a list of two uids.
                    if ("groupinfo".equals(event.data.qsact)) {
                        GroupchatDetailInternalResponseBean result = gson.fromJson(event.data.qsobj, GroupchatDetailInternalResponseBean.class);
                        if (result != null) {
                            Intent intent = new Intent(this, ScanResultGroupChatAddActivity.class);
                            ScanResultGroupchatDetail detail = new ScanResultGroupchatDetail();
                            detail.inviteflag = result.inviteflag;
                            detail.lcount = result.lcount;
                            detail.mname = result.mname;
                            detail.name = result.name;
                            detail.sid = result.sid;
                            intent.putExtra("result", detail);
                            ArrayList<String> users = new ArrayList<>();
                            for (GroupchatMemberDetailBean member : result.members) {
                                users.add(member.uid);
                            }
                            intent.putStringArrayListExtra("list", users);
                            startActivity(intent);
                            return;
                        }
                    }
                    // Reached when no action matched or its parse gave null.
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", event.requestParams.url);
                    startActivity(intent);
                } else {
                    // With no qsobj in the response, the request's url is opened in a WebView.
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", event.requestParams.url);
                    startActivity(intent);
                }
            }
        }
    }

}
