/*
 * Live search screen: every edit of the query box, with spaces removed, sends a GET to the
 * simple-search endpoint, and the matching reply fills a suggestion list. Each row is backed by a
 * whole List<SearchListInternalResponseBean>; tapping a row stores that group in
 * VisitApp.mSearchlist and opens SearchDetailActivity. searchWord is the state that ties the text
 * watcher to the reply handler, since a reply is used only if its URL carries the current word.
 * The delete button clears the box and the cancel area goes back.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.ui.SearchDetailActivity;
import com.rennevan.visit.adapters.NewSearchAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.SearchListResponseBean;
import com.rennevan.visit.http.responseBean.SearchListResponseBean.SearchListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 删除按钮 */
    private ImageView del_btn;
    // 搜索建议
    private ListView mListView;
    /**
     * The same instance handed to NewSearchAdapter in initViews, so replies clear and refill it in
     * place instead of reassigning the field.
     */
    List<List<SearchListInternalResponseBean>> mlist = new ArrayList<List<SearchListInternalResponseBean>>();

	private EditText search_content;

    private View cancelLayout;

    private NewSearchAdapter mAdapter;

    /**
     * The last query with every space removed; null until the first edit, set in afterTextChanged
     * and matched against reply URLs.
     */
    private String searchWord;

    /**
     * 网络请求回来的数据
     *  
     * @param searchListResponseBean
     */
    public void onEventMainThread(SearchListResponseBean searchListResponseBean) {
        if (searchListResponseBean == null) {
            return;
        }

        // Only the reply for the word now in the box counts; a late reply for an earlier or
        // cleared word is dropped.
        if (searchListResponseBean.requestParams.posterClass == getClass()
                && searchListResponseBean.requestParams.url.contains("?key=" + Uri.encode(searchWord) + "&")) {

            if (searchListResponseBean.status != 0) {
                return;
            }
            // Each outer element becomes one row of the suggestion list.
            final List<List<SearchListInternalResponseBean>> searchList = searchListResponseBean.data;
                
            // A missing or empty result leaves the list hidden, since afterTextChanged hid it, and
            // leaves the previous rows in mlist.
            if (searchList != null && !searchList.isEmpty()){
            	mListView.setVisibility(View.VISIBLE);
                mlist.clear();
                mlist.addAll(searchList);
                mAdapter.notifyDataSetChanged();
            }
            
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
        // 默认获得焦点
        search_content.setFocusable(true);
        search_content.setFocusableInTouchMode(true);
        search_content.requestFocus();
        search_content.requestFocusFromTouch();
        mListView = (ListView) findViewById(R.id.suggest_listview);
        mAdapter = new NewSearchAdapter(this,mlist);
        mListView.setAdapter(mAdapter);

    }

    private void addListeners() {
    	
        cancelLayout.setOnClickListener(this);
        del_btn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        search_content.setOnEditorActionListener(editorActionListener);
        search_content.addTextChangedListener(new TextWatcher() {
			
        	private int searchWordLength;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every space is removed, not only those at the ends, so typing "a b" searches for
				// "ab" and a box holding only spaces counts as empty.
				searchWord = s.toString().replace(" ", "");
                searchWordLength = searchWord.length();
                if (searchWordLength > 0) {
                    del_btn.setVisibility(View.VISIBLE);
                } else {
                    del_btn.setVisibility(View.GONE);
                }
                
				// Hidden on each edit and shown again only when a reply for the new word has rows,
				// so old suggestions are not shown in the meantime.
				mListView.setVisibility(View.GONE);
				// With searchWord "ab" the URL ends in ?key=ab&page=1&size=1000, and the reply
				// filter in onEventMainThread looks for ?key=ab& in it.
				if(!TextUtils.isEmpty(searchWord)){
					 ConfigOption configOption = new ConfigOption();
					  configOption.showErrorTip = false;
					// The key is encoded before it goes into the URL, so characters such as '&' or
					// '#' in the query do not change the request parameters.
					mHttpExecutor.executeGetRequest(APIProtocol.L_SEARCH_SIMPLE_DATA_LIST
							+ "?key="+Uri.encode(searchWord)+"&page=1&size=1000",
							SearchListResponseBean.class, SearchActivity.this, configOption);
				}
			}
		});
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            switch (actionId) {
                // Only the keyboard's search key is handled, and it sends no request, since
                // requests already go out as the text changes.
                case EditorInfo.IME_ACTION_SEARCH:
                	// 收起软键盘，光标移到末尾
                	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        	        if(imm.isActive()){
        	        	imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        	        }
        	        String new_word = search_content.getText().toString().trim();
        	        // The cursor is set to the length of the trimmed text.
        	        search_content.setSelection(new_word.length());
                    break;
                default:
                    break;
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelLayout) {
            onBackPressed();
        } else if (id == R.id.del_btn) {
            // Setting empty text runs afterTextChanged, which hides the delete button and the list
            // and sends no request.
            search_content.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        List<SearchListInternalResponseBean> mBean = mlist.get(position);
        // A null group is skipped and nothing opens.
        if(mBean != null){
        	// The group travels through the application object; the Intent carries no extras.
        	VisitApp.getInstance().mSearchlist  = mBean;
        	Intent intent= new Intent(SearchActivity.this, SearchDetailActivity.class);
    		startActivity(intent);
        }
        
    }
}
