/*
 * Runs a live essay search: every text change strips spaces, toggles the clear button, hides the
 * results and, when the word is non-empty, sends a GET with the encoded word. A reply fills mList
 * and shows the list only when its request URL carries the current searchWord. Tapping a result
 * opens EssaysDetailActivity with that item's id, the cancel area goes back, and the clear button
 * empties the field, which runs the same watcher.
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
import com.rennevan.visit.adapters.EssaysSearchAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.EssaysListResponseBean;
import com.rennevan.visit.http.responseBean.EssaysSearchListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

public class EssaysSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View cancelLayout;
	private ImageView del_btn;
	private ListView mListView;
	private EssaysSearchAdapter mAdapter;
	private EditText search_content;
	/**
	 * Backing list of mAdapter; it is replaced as a whole by each reply that matches and has
	 * results.
	 */
	List<EssaysListResponseBean.EssaysListInternalResponseBean1> mList = new ArrayList<EssaysListResponseBean.EssaysListInternalResponseBean1>();
	/**
	 * Latest input with spaces removed; the reply handler compares it against each request URL.
	 */
	private String searchWord;
	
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
		// Gives the input focus as soon as the screen opens.
		search_content.setFocusable(true);
		search_content.setFocusableInTouchMode(true);
		search_content.requestFocus();
		search_content.requestFocusFromTouch();
		
		mListView = (ListView) findViewById(R.id.suggest_listview);
		
		mAdapter = new EssaysSearchAdapter(this, mList);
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
				searchWord = s.toString();
				// Removes only the ASCII space character, so "ab c " becomes "abc" while tabs and
				// other blanks remain.
				searchWord = searchWord.replace(" ", "");  //去空格
				searchWordLength = searchWord.length();
				if(searchWordLength > 0) {
					del_btn.setVisibility(View.VISIBLE);
				} else {
					del_btn.setVisibility(View.GONE);
				}
				// The list is hidden on every change, including when the field is cleared, and is
				// shown again only by a matching reply with results.
				mListView.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(searchWord)) {
					ConfigOption configOption = new ConfigOption();
					configOption.showErrorTip = false;
					// Up to 1000 results are fetched in one page. The word goes into the URL
					// encoded, and error tips are turned off.
					mHttpExecutor.executeGetRequest(APIProtocol.ESSAYS_SEARCH_URL + "?uid=" + VisitApp.getUserInfo().getUid() + "&skey=" + Uri.encode(searchWord) + "&start=" + 0 + "&size=" + 1000, EssaysSearchListResponseBean.class, EssaysSearchActivity.this, configOption); 
				}
			}
		});
	}
	
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// On the keyboard's search action, hides the keyboard and moves the cursor to the
			// trimmed text's length; it sends no request itself, and returning false leaves the
			// event to default handling.
			if (actionId ==EditorInfo.IME_ACTION_SEARCH ){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.isActive()){
				//隐藏软键盘，参数一为IBinder，获取windows标识，参数二是可选的标识符
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				String keyword = search_content.getText().toString().trim();
				search_content.setSelection(keyword.length());
			}
			return false;
		}
	};
	
	/**
	 * The trailing "&" in the check stops prefix matches: a reply for "ab" carries "&skey=ab&",
	 * which does not contain "&skey=a&", so it is dropped while the word is "a".
	 */
	public void onEventMainThread(EssaysSearchListResponseBean bean) {
		// A late reply for an earlier or cleared word is dropped.
		if ((bean == null) || (bean.requestParams.posterClass != getClass())
				|| !bean.requestParams.url.contains("&skey=" + Uri.encode(searchWord) + "&")) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		List<EssaysListResponseBean.EssaysListInternalResponseBean1> list = bean.data;
		// An empty or missing result set leaves the list hidden and mList holding its previous
		// items.
		if (list == null || list.isEmpty()) {
			return;
		}
		mListView.setVisibility(View.VISIBLE);
		mList.clear();
		mList.addAll(list);
		mAdapter.notifyDataSetChanged();
	}
	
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
			// Clearing the text runs afterTextChanged, which hides the clear button and the list
			// and sends no request.
			search_content.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mList directly, so row 0 is the first result.
		EssaysListResponseBean.EssaysListInternalResponseBean1 item = mList.get(position);
		if (item != null) {
			Intent intent = new Intent(this, EssaysDetailActivity.class);
			intent.putExtra("esid", item.id);
			startActivity(intent);
		}
	
	}
}
