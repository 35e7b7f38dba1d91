/*
 * Lets the user type a query, shows server suggestions while they type and lists matching items
 * once a search runs. Every text edit updates searchWord and asks for suggestions; a search runs
 * from the keyboard's search action or when a suggestion is picked, and replies come back through
 * the two onEventMainThread handlers. The isSelect flag links a suggestion pick to the text
 * watcher so that the pick does not cause another suggestion request. At most one of the two lists
 * is visible at a time: a suggestion reply hides the results, a result reply hides the
 * suggestions, and any edit hides the suggestions.
 */
package com.rennevan.visit.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.YfRecommendAdapter;
import com.rennevan.visit.adapters.YfSearchSuggestAdapter;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.YfItemListResponseBean;
import com.rennevan.visit.http.responseBean.YfItemListResponseBean.YfItemListInternalResponseBean;
import com.rennevan.visit.http.responseBean.YfSearchSuggestListResponseBean;
import com.rennevan.visit.http.responseBean.YfSearchSuggestListResponseBean.YfSearchSuggestListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <ul>
 * <li>描       述：搜索页面</li>
 * </ul>
 */
public class YfSearchActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    private ListView mListView;
    
    private ListView mListViewSuggest;

    private EditText search_content;

    private YfRecommendAdapter mAdapter;
    
    private YfSearchSuggestAdapter mAdapterSuggest;

    private View cancelLayout;

    private ImageView del_btn;

    /**
     * Current field text with every space removed, not just trimmed, e.g. "a b" becomes "ab"; both
     * request URLs are built from it, and the suggestion handler compares reply URLs against it.
     */
    private String searchWord;
    
    /**
     * Set just before a picked suggestion is written into the field, then cleared by the
     * afterTextChanged call that the write causes, which skips its suggestion request.
     */
    private boolean isSelect = false;

    /**
     * Shared with mAdapter and refilled in place, so the adapter keeps reading the same list.
     */
    List<YfItemListInternalResponseBean> mList = new ArrayList<YfItemListInternalResponseBean>();
    
    List<YfSearchSuggestListInternalResponseBean> mListSuggest = new ArrayList<YfSearchSuggestListInternalResponseBean>();

    public void onEventMainThread(YfItemListResponseBean result) {
        if (null != result && result.requestParams.posterClass == getClass()) {
            if (result.status != 0) {
                return;
            }
            List<YfItemListInternalResponseBean> m = result.data;
            // A missing or empty result only shows a toast, keeping the previous results and the
            // current list visibility.
            if(m == null || m.isEmpty()){
                ToastFactory.showToast(getApplicationContext(), "未查询到结果");
                return;
            }
            mListView.setVisibility(View.VISIBLE);
            mListViewSuggest.setVisibility(View.GONE);
            mList.clear();
            mList.addAll(m);
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * The url check compares each reply with the word typed now, e.g. typing "ab" then "abc" sends
     * two requests, and a reply whose url ends with "?skey=ab" no longer matches searchWord "abc"
     * and is skipped.
     */
    public void onEventMainThread(YfSearchSuggestListResponseBean result) {
        // A late reply for an earlier word is dropped.
        if (null != result && result.requestParams.posterClass == getClass()
                && result.requestParams.url.endsWith("?skey=" + Uri.encode(searchWord))) {
            if (result.status != 0) {
                return;
            }
            List<YfSearchSuggestListInternalResponseBean> m = result.data;
            if(m == null || m.isEmpty()){
                // An empty suggestion list leaves the suggestions hidden, as the last edit left
                // them.
                return;
            }
            mListView.setVisibility(View.GONE);
            mListViewSuggest.setVisibility(View.VISIBLE);
            mListSuggest.clear();
            mListSuggest.addAll(m);
            mAdapterSuggest.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search);
        initViews();
        addListeners();
    }

    private void initViews() {
        cancelLayout = findViewById(R.id.cancelLayout);
        del_btn = (ImageView) findViewById(R.id.del_btn);
        search_content = (EditText) findViewById(R.id.search_content);

        search_content.setHint("输入症状、功效、药方名称或药材名称");
        // Focus is requested at once so the field is ready for typing when the screen opens.
        search_content.setFocusable(true);
        search_content.setFocusableInTouchMode(true);
        search_content.requestFocus();
        search_content.requestFocusFromTouch();

        /* main */
        mListView = (ListView) findViewById(R.id.suggest_listview);

        // 适配器

        mAdapter = new YfRecommendAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        
        /*suggest*/
        mListViewSuggest = (ListView) findViewById(R.id.suggest_listview1);
        // Suggestions start hidden; only a non-empty suggestion reply for the current word makes
        // them visible.
        mListViewSuggest.setVisibility(View.GONE);
        mAdapterSuggest = new YfSearchSuggestAdapter(this, mListSuggest);
        mListViewSuggest.setAdapter(mAdapterSuggest);
        mListViewSuggest.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be set before setText below, because setText runs afterTextChanged right
                // away, and that call reads and clears the flag.
                isSelect = true;
              
                mListViewSuggest.setVisibility(View.GONE);
                // Suggestion rows have no headers, so position indexes mListSuggest directly.
                YfSearchSuggestListInternalResponseBean sbean = mListSuggest.get(position);
                if(sbean.sname != null){
                    search_content.setText(sbean.sname);
                    search_content.setSelection(sbean.sname.length()); /* set cursor at the endof text */
                    String name = search_content.getText().toString().trim();
                    
                    // By now afterTextChanged has set searchWord to the picked name with spaces
                    // removed, so the search runs on the suggestion rather than on the typed text.
                    if (!TextUtils.isEmpty(searchWord)) {
                        String mUrl = APIProtocol.TJYF_URL + "?skey=" + Uri.encode(searchWord);
                        mHttpExecutor.executeGetRequest(mUrl, YfItemListResponseBean.class, YfSearchActivity.this, null);
                    }
                }
            }
        });

    }

    private void addListeners() {
        cancelLayout.setOnClickListener(this);
        del_btn.setOnClickListener(this);
        // Taps on result rows go to onItemClick at the end of this class.
        mListView.setOnItemClickListener(this);
        search_content.setOnEditorActionListener(editorActionListener);
        search_content.addTextChangedListener(new TextWatcher() {
            private int searchWordLength;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchWord = s.toString().replace(" ", "");
                searchWordLength = searchWord.length();
                if (searchWordLength > 0) {
                    del_btn.setVisibility(View.VISIBLE);
                } else {
                    del_btn.setVisibility(View.GONE);
                }
                // Any edit hides the suggestion list until a reply for the new word arrives.
                mListViewSuggest.setVisibility(View.GONE);
              
                // text set from a picked suggestion needs no new suggest request
                if(isSelect){
                    isSelect = false;
                }else{
                    // Error tips are turned off for these suggestion calls, which are sent on
                    // every edit, including the one made when the delete button clears the field.
                    ConfigOption  config = new ConfigOption();
                    config.showErrorTip = false;
                    String mUrl = APIProtocol.TJYF_SEARCHKEY_URL + "?skey=" + Uri.encode(searchWord);
                    mHttpExecutor.executeGetRequest(mUrl, YfSearchSuggestListResponseBean.class, YfSearchActivity.this, config); 
                }
                
                    
            }
        });
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled; returning false lets the field keep its default
            // handling for every action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                String name = search_content.getText().toString().trim();
                int position = name.length();
                // The trimmed length never exceeds the text length, so the selection index stays
                // in range.
                search_content.setSelection(position); /* set cursor at the endof text */
                // An empty word, e.g. text made only of spaces, sends no search.
                if (!TextUtils.isEmpty(searchWord)) {
                    String mUrl = APIProtocol.TJYF_URL + "?skey=" + Uri.encode(searchWord);
                    mHttpExecutor.executeGetRequest(mUrl, YfItemListResponseBean.class, YfSearchActivity.this, null);
                }
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancelLayout:
            onBackPressed();
            break;
        case R.id.del_btn:
            // Clearing the text runs afterTextChanged, which hides this button and the suggestion
            // list.
            search_content.setText("");
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The results list has no header rows, so position indexes mList directly, unlike the
        // offset of two used on the recommend screen.
        YfItemListInternalResponseBean bean = mList.get(position);
        if(bean != null){
            Intent intent = new Intent(this, YfDetailActivity.class);
            intent.putExtra("yfdetail", bean);
            startActivity(intent);
        }
    }

}
