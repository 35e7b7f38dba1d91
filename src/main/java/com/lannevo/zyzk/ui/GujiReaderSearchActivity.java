/*
 * Searches within one book's text and hands the tapped hit back to the reader screen. The search
 * key trims the word, resets the offset to 0 and posts the first page. Each response appends its
 * hits and advances mStart by PAGE_SIZE. Pull refresh restarts at 0 with the current word, while
 * load-more continues from mStart. Tapping a hit posts it on the default event bus and closes this
 * screen.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.GujiReaderSearchListAdapter;
import com.lannevo.zyzk.http.requestbean.GujiReaderSearchRequestBean;
import com.lannevo.zyzk.http.responsebean.GujiReaderSearchListResponseBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 古籍搜索
 */
public class GujiReaderSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Book id from the intent; every search is limited to this book.
     */
    private String buuid;
    private ListView listview;
    private View cancelLayout;
    private ImageView del_btn;
    private EditText search_content;
    private GujiReaderSearchListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_guji_reader);
        buuid = getIntent().getStringExtra("buuid");
        initViews();
        addListeners();
    }

    private void initViews() {
        cancelLayout = findViewById(R.id.cancelLayout);
        del_btn = (ImageView) findViewById(R.id.del_btn);
        search_content = (EditText) findViewById(R.id.search_content);
        search_content.setFocusable(true);
        search_content.setFocusableInTouchMode(true);
        // The search box takes focus as soon as the screen opens.
        search_content.requestFocus();
        search_content.requestFocusFromTouch();
        // 刷新控件
        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl);
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        BallPulseFooter footer = new BallPulseFooter(VisitApp.getInstance());
        footer.setAnimatingColor(getResources().getColor(R.color.orange));
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setRefreshFooter(footer);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the offset makes the response handler clear the old hits before adding
                // the new page.
                mStart = 0;
                postRequest(searchWord, false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Continues from the offset left by the last response.
                postRequest(searchWord, false);
            }
        });
        // 数据填充控件
        listview = (ListView) findViewById(R.id.lv_content);
        mAdapter = new GujiReaderSearchListAdapter(this, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GujiReaderSearchListResponseBean.GujiReaderSearchListInternalResponseBean data = mData.get(position);
                // 向古籍阅读界面传递结果
                EventBus.getDefault().post(data);
                // Closing right after posting returns the user to the reader, which opens the
                // entry.
                finish();
            }
        });
    }

    private void addListeners() {
        cancelLayout.setOnClickListener(this);
        del_btn.setOnClickListener(this);
        search_content.setOnEditorActionListener(editorActionListener);
        search_content.addTextChangedListener(new TextWatcher() {
            // Used only inside afterTextChanged.
            private int searchWordLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every space is removed, including inner ones, whereas the search key trims only
                // the ends. So typing "a b" sets searchWord to "ab", but pressing search then sets
                // it to "a b". Refresh and load-more use whichever value was set last.
                searchWord = s.toString().replace(" ", "");
                searchWordLength = searchWord.length();
                // The delete button shows only while the text has something other than spaces.
                if (searchWordLength > 0) {
                    del_btn.setVisibility(View.VISIBLE);
                } else {
                    del_btn.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelLayout) {
            onBackPressed();
        } else if (id == R.id.del_btn) {
            // Clearing the text triggers afterTextChanged, which hides the delete button and
            // empties searchWord.
            search_content.setText("");
        }
    }

    /**
     * Current query, shared by refresh, load-more and the adapter's keyword setting.
     */
    private String searchWord;
    /**
     * Offset of the next page to request. A response advances it and a new search or refresh
     * resets it.
     */
    private int mStart;// 起始位置
    private final static int PAGE_SIZE = 10;// 每页数量
    private List<GujiReaderSearchListResponseBean.GujiReaderSearchListInternalResponseBean> mData = new ArrayList<GujiReaderSearchListResponseBean.GujiReaderSearchListInternalResponseBean>();

    /**
     * Sends the word, offset, page size and book id in a POST body. Only the search key passes
     * true for error tips.
     */
    private void postRequest(String skey, boolean showErrorTip) {
        GujiReaderSearchRequestBean bean = new GujiReaderSearchRequestBean();
        bean.skey = skey;
        bean.size = PAGE_SIZE;
        bean.start = mStart;
        bean.buuid = buuid;
        ConfigOption argument = new ConfigOption();
        argument.showErrorTip = showErrorTip;
        VisitApp.getInstance().httpExecutor.executePostRequest(
                APIProtocol.L_GUJI_BOOK_SIGNAL_CONTENT_SEARCH,
                bean,
                GujiReaderSearchListResponseBean.class, this, argument);
    }

    /**
     * 接收搜索结果
     */
    public void onEventMainThread(GujiReaderSearchListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        // An offset of 0 means a new search or a refresh, so the hits from the earlier query are
        // dropped.
        if (mStart == 0) {
            mData.clear();
        }
        // A response without a result list adds nothing.
        if (responseBean.data != null) {
            mData.addAll(responseBean.data);
        }
        // The adapter gets the current word with each update.
        mAdapter.setKeyWords(searchWord);
        mAdapter.notifyDataSetChanged();
        // Advances even when data is null or shorter than a page. For example, after the first
        // page mStart is 10 and load-more asks for start=10. A nonzero status returns earlier and
        // leaves the offset unchanged.
        mStart += PAGE_SIZE;
    }

    /**
     * Runs the search when the keyboard's search key is pressed.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the request goes out.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }
                // 将搜索框空格预处理掉
                String processedSearchWord = search_content.getText().toString().trim();
                // Puts the cursor at the end of the trimmed text.
                search_content.setSelection(processedSearchWord.length());
                searchWord = processedSearchWord;
                // An empty or all-space word sends nothing.
                if (TextUtils.isEmpty(searchWord)) {
                    return false;
                }
                // A new query starts from offset 0 with error tips on.
                mStart = 0;
                postRequest(searchWord, true);
            }
            // Returns false in every case, so the editor action is never reported as consumed.
            return false;
        }
    };
}
