/*
 * Shows one catalogue entry of a book's text and lets the user page through its catalogue, jump to
 * entries and listen to them. On start it fetches the catalogue tree, flattens it into nodeList,
 * picks the first entry and requests that entry's content. Previous and next requests return a
 * neighbouring code, which leads to another content request. chosenCode is the shared cursor:
 * paging, the catalogue screen, refresh and the voice-play handler all read it. When content comes
 * back without read permission, a book detail request decides whether to send the user to login or
 * to the pay screen.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.Node;
import com.lannevo.zyzk.eventbus.VoicePlayEvent;
import com.lannevo.zyzk.http.requestbean.GujiContentRequestBean;
import com.lannevo.zyzk.http.responsebean.GujiCodeDetailResponseBean;
import com.lannevo.zyzk.http.responsebean.GujiDetailResponseBean;
import com.lannevo.zyzk.http.responsebean.GujiMuluResponseBean;
import com.lannevo.zyzk.http.responsebean.GujiReaderSearchListResponseBean;
import com.lannevo.zyzk.iflytek.SpeechHandler;
import com.lannevo.zyzk.model.BodanCache;
import com.lannevo.zyzk.model.GujiDetailModel;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 古籍阅读
 */
public class GujiReaderActivity extends BaseEncryptActivity<GujiDetailModel> {
    /**
     * Book id from the launching intent; it scopes every request this screen sends.
     */
    private String buuid;
    private String bname;
    /**
     * Code of the entry currently shown. It is set from the catalogue's first entry, from
     * previous/next answers and from each readable content response.
     */
    private String chosenCode;
    /**
     * Text of the last readable content, kept so a voice-play event can store it offline.
     */
    private String mVoice;
    /**
     * Flattened catalogue in depth-first order. While it is empty, the paging and catalogue
     * buttons do nothing.
     */
    private List<Node> nodeList = new ArrayList<Node>();

    private TextView tv_reader;
    private TextView btn_previous;
    private TextView btn_next;
    private TextView btn_mulu;
    private SpeechHandler speechHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buuid = getIntent().getStringExtra("buuid");
        bname = getIntent().getStringExtra("bname");
        setContentView(R.layout.layout_guji_reader, bname);
        tv_reader = (TextView) findViewById(R.id.tv_reader);

        btn_previous = (TextView) findViewById(R.id.btn_previous);
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging needs the catalogue to be loaded, so the click is ignored until then.
                if (nodeList.isEmpty()) {
                    return;
                }
                postPreviousRequest();
            }
        });

        btn_next = (TextView) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodeList.isEmpty()) {
                    return;
                }
                postNextRequest();
            }
        });

        btn_mulu = (TextView) findViewById(R.id.btn_mulu);
        btn_mulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodeList.isEmpty()) {
                    return;
                }
                // The list is handed over through the application object rather than the intent,
                // so the catalogue screen gets the same Node objects with their level and hasChild
                // values already set.
                VisitApp.getInstance().nodeList = nodeList;
                Intent intent = new Intent(GujiReaderActivity.this, GujiCatalogueActivity.class);
                intent.putExtra("code", chosenCode);
                startActivity(intent);
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl);
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 目录为空时重新获取目录，否则刷新当前条目
                if (nodeList.isEmpty()) {
                    // A pull refresh loads the catalogue with error tips off. The first load below
                    // passes true, so only a failure at startup shows a tip.
                    postMuluRequest(false);
                } else {
                    postContentRequest(chosenCode);
                }
            }
        });
        postMuluRequest(true);
        // The search screen gets the book id and posts the tapped hit back as an event, which the
        // handler further down turns into a content request.
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GujiReaderActivity.this, GujiReaderSearchActivity.class);
                intent.putExtra("buuid", buuid);
                startActivity(intent);
            }
        });
    }

    /**
     * Handles both previous and next answers. They share this response type, so the request URL
     * prefix tells them apart. An empty code means there is no neighbour, for example pressing
     * previous on the first entry shows the first-section toast and sends nothing.
     */
    public void onEventMainThread(GujiCodeDetailResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        // The event bus hands this response type to every subscriber, so answers to requests sent
        // by another screen are dropped here.
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if (responseBean.data == null) {
            return;
        }
        if (responseBean.requestParams.url.startsWith(APIProtocol.L_GUJI_BOOK_CATALOG_CODE_PRE)) {
            if (TextUtils.isEmpty(responseBean.data.code)) {
                ToastFactory.showToast(getApplicationContext(), "已经是第一节");
            } else {
                // The cursor moves before the content arrives, so a second quick press pages from
                // the new entry.
                chosenCode = responseBean.data.code;
                postContentRequest(responseBean.data.code);
            }
        }
        if (responseBean.requestParams.url.startsWith(APIProtocol.L_GUJI_BOOK_CATALOG_CODE_NEXT)) {
            if (TextUtils.isEmpty(responseBean.data.code)) {
                ToastFactory.showToast(getApplicationContext(), "已经是最后一节");
            } else {
                chosenCode = responseBean.data.code;
                postContentRequest(responseBean.data.code);
            }
        }
    }

    /**
     * 获取古籍详情，用于检查是否已经付款
     */
    private void postPayInfoRequest() {
        // Goes through the base class executor with no ConfigOption, unlike the other requests
        // here. The answer lands in the GujiDetailResponseBean handler.
        mHttpExecutor.executeGetRequest(
                APIProtocol.L_GUJI_BOOK_SIGNAL_DETAIL
                        + "?buuid=" + buuid,
                GujiDetailResponseBean.class, this, null);
    }

    /**
     * 获取条目内容，无阅读权限时检查付款信息
     */
    private void postContentRequest(String code) {
        // The entry code travels as catuuid, together with the book id.
        GujiContentRequestBean bean = new GujiContentRequestBean();
        bean.buuid = buuid;
        bean.catuuid = code;
        // The base class sends this POST and passes the parsed GujiDetailModel to the listener
        // below.
        postRequestMethodPost(APIProtocol.L_GUJI_BOOK_CATALOG_DETAIL_ENCRYPT, bean,
                new BaseEncryptActivity<GujiDetailModel>.ResponseListener<GujiDetailModel>() {
            @Override
            public void onResponse(GujiDetailModel response) {
                super.onResponse(response);
                // Only cread == 1 shows the text. Any other value leaves the old text on screen
                // and starts the payment check.
                if (response.cread == 1) {
                    // The cursor is taken from the response, so entries opened from the catalogue
                    // or from search also move it.
                    chosenCode = response.catuuid;
                    tv_reader.setText(response.content);
                    // The speech handler is built once, on the first readable entry, with that
                    // entry's code. Later entries only reset its text.
                    if (speechHandler == null) {
                        speechHandler = new SpeechHandler(GujiReaderActivity.this);
                        // 为语音播放组件设置标题和条目标识
                        speechHandler.initViewWithTitleAndUuid(findViewById(R.id.layout_voice), "收听《" + bname + "》", chosenCode);
                    }
                    speechHandler.reset(response.content);
                    mVoice = response.content;
                } else {
                    postPayInfoRequest();
                }
            }
        }, GujiDetailModel.class, false);
    }

    /**
     * 获取古籍目录
     */
    private void postMuluRequest(boolean showErrorTip) {
        // showErrorTip is the only option set; it is chosen by the caller.
        ConfigOption argument = new ConfigOption();
        argument.showErrorTip = showErrorTip;
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_GUJI_BOOK_CATALOG_TREEVIEW_LIST
                        + "?buuid=" + buuid,
                GujiMuluResponseBean.class, this, argument);
    }

    /**
     * Sends the current code and expects the neighbouring code back. Error tips are off because
     * the empty-code toasts in the handler cover the two ends.
     */
    private void postPreviousRequest() {
        ConfigOption argument = new ConfigOption();
        argument.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_GUJI_BOOK_CATALOG_CODE_PRE
                        + "?buuid=" + buuid + "&catuuid=" + chosenCode,
                GujiCodeDetailResponseBean.class, this, argument);
    }

    private void postNextRequest() {
        ConfigOption argument = new ConfigOption();
        argument.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_GUJI_BOOK_CATALOG_CODE_NEXT
                        + "?buuid=" + buuid + "&catuuid=" + chosenCode,
                GujiCodeDetailResponseBean.class, this, argument);
    }

    /**
     * Rebuilds the catalogue from a successful, non-empty answer and then opens its first entry.
     */
    public void onEventMainThread(GujiMuluResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if (responseBean.data == null) {
            return;
        }
        if (responseBean.data.isEmpty()) {
            return;
        }
        // Cleared before flattening so that a refresh does not append a second copy of the tree.
        nodeList.clear();
        handleNodes(responseBean.data, 0);
        // 默认选择目录下的第一个条目
        chosenCode = nodeList.get(0).code;
        postContentRequest(chosenCode);
    }

    /**
     * Flattens the tree in pre-order, with each parent before its children and level set to the
     * depth. For example, root A with children A1 and A2, followed by root B, gives A(0), A1(1),
     * A2(1), B(0). hasChild is true only when a node has a non-empty child list.
     */
    private void handleNodes(List<Node> nodes, int level) {
        for (Node node : nodes) {
            node.level = level;
            nodeList.add(node);
            if (node.nodes != null && !node.nodes.isEmpty()) {
                node.hasChild = true;
                handleNodes(node.nodes, level + 1);
            } else {
                node.hasChild = false;
            }
        }
    }

    /**
     * 接收目录中选择的条目
     */
    public void onEventMainThread(Node node) {
        // The cursor is not set here; it follows from the content response.
        postContentRequest(node.code);
    }

    /**
     * 接收古籍搜索界面传递过来的条目
     */
    public void onEventMainThread(GujiReaderSearchListResponseBean.GujiReaderSearchListInternalResponseBean responseBean) {
        // A hit without a code is ignored.
        if (TextUtils.isEmpty(responseBean.code)) {
            return;
        }
        postContentRequest(responseBean.code);
    }

    /**
     * Decides what happens after content came back unreadable. With no user it opens login and
     * closes. A VIP, a free book or a bought book stays on this screen. Otherwise, if a pay tip
     * with a puuid exists, the pay screen opens and this screen closes. With no usable pay tip,
     * nothing happens.
     */
    public void onEventMainThread(GujiDetailResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if (responseBean.data == null) {
            return;
        }
        if (VisitApp.mUserInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        if (VisitApp.mUserInfo.isIsvip()) {
            return;
        }
        if (responseBean.data.free || responseBean.data.buy) {
            return;
        }
        if (responseBean.data.paytip != null && !TextUtils.isEmpty(responseBean.data.paytip.puuid)) {
            Intent intent = new Intent(this, GujiPayActivity.class);
            intent.putExtra("paytip", responseBean.data.paytip);
            intent.putExtra("name", responseBean.data.name);
            intent.putExtra("buuid", buuid);
            // A usable share tip is passed in preference to the buy tip. The buy tip is attached
            // only when there is no share tip.
            if (responseBean.data.sharetip != null && !TextUtils.isEmpty(responseBean.data.sharetip.puuid)) {
                intent.putExtra("sharetip", responseBean.data.sharetip);
            } else {
                if (responseBean.data.buytip != null && !TextUtils.isEmpty(responseBean.data.buytip.puuid)) {
                    intent.putExtra("buytip", responseBean.data.buytip);
                }
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * 接收语音播放事件，保存播单离线内容
     */
    public void onEventMainThread(VoicePlayEvent event) {
        // Voice events from a player owned by another screen are ignored.
        if (!this.equals(event.owner)) {
            return;
        }
        Node node = null;
        // The whole list is scanned with no break, so if codes repeat, the last match is used.
        for (Node candidate : nodeList) {
            if (candidate.code.equals(chosenCode)) {
                node = candidate;
            }
        }
        // If the current code is not in the catalogue, nothing is saved.
        if (node == null) {
            return;
        }
        BodanCache bodanCache = new BodanCache();
        // The saved name takes the form 《book name》- followed by the entry text.
        bodanCache.name = "《" + bname + "》-" + node.text;
        bodanCache.time = System.currentTimeMillis();
        bodanCache.uuid = node.code;
        bodanCache.type = 1;
        // Stores the text of the last readable response, which is not looked up by node.code.
        bodanCache.content = mVoice;
        // 向数据库插入播单离线内容
        DataCacheManager.getInstance(getApplicationContext()).insert(bodanCache, BodanCache.class, false);
    }

    @Override
    protected void onDestroy() {
        // The handler is still null if no entry was ever readable.
        if (speechHandler != null) {
            speechHandler.release();
        }
        super.onDestroy();
    }
}
