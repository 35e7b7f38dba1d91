/*
 * Doctor search screen: it shows hot words sent by the server, requests live suggestions as the
 * user types, and opens the result screen. onCreate fetches the hot words. The TextWatcher stores
 * the typed key in searchWord and sends a suggestion POST on each edit. Each reply handler first
 * checks that this class posted the request before it touches the views. A hot word, a suggestion
 * or the keyboard's search action each start DocSearchResultActivity with "skey" and "stype"
 * extras; the keyboard path sends an empty type.
 */
package com.rennevan.visit.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.DocSearchSuggestAdapter;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.DocSearchRequestBean;
import com.rennevan.visit.http.responseBean.DocSearchHotListResponseBean;
import com.rennevan.visit.http.responseBean.DocSearchHotListResponseBean.DocSearchHotListInternalResponseBean;
import com.rennevan.visit.http.responseBean.DocSearchSuggestListResponseBean;
import com.rennevan.visit.http.responseBean.DocSearchSuggestListResponseBean.DocSearchSuggestListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class DocSearchActivity extends BaseActivity implements OnClickListener {

	private View cancelLayout;
	private ImageView del_btn;
	private EditText search_content;
	private LinearLayout hotwords_layout;
	private LabelsView hotwords_lv;

	private ListView mListViewSuggest;
	private com.rennevan.visit.adapters.DocSearchSuggestAdapter mAdapterSuggest;
	/**
	 * Backing list shared with the suggestion adapter. It is cleared and refilled in place, so the
	 * adapter keeps the same reference.
	 */
	List<DocSearchSuggestListInternalResponseBean> mListSuggest = new ArrayList<DocSearchSuggestListInternalResponseBean>();

	/**
	 * Latest search key, with all spaces removed by the TextWatcher or trimmed after a hot word or
	 * suggestion is picked. Suggestion replies are matched against it.
	 */
	private String searchWord;

	public void onEventMainThread(DocSearchHotListResponseBean responBean) {
		if (responBean == null) {
			return;
		}
		if (responBean.requestParams.posterClass != this.getClass()) {
			return;
		}

		if (responBean.status != 0) {
			return;
		}
		List<DocSearchHotListInternalResponseBean> hotwordList = responBean.data;
		// Old labels are removed first, so an empty or repeated reply leaves no stale hot words
		// behind.
		hotwords_lv.removeAllViews();
		if (hotwordList == null || hotwordList.isEmpty()) {
			hotwords_layout.setVisibility(View.GONE);
			return;
		}

		hotwords_layout.setVisibility(View.VISIBLE);

		hotwords_lv.setContentCanClick1(hotwordList, new OnClickListener() {
			@Override
			public void onClick(View v) {
				hotwords_layout.setVisibility(View.GONE);
				DocSearchHotListInternalResponseBean bean = (DocSearchHotListInternalResponseBean) v
						.getTag();
				// setText fires the TextWatcher, which hides the suggestion list and sends a
				// suggestion request for this word before the result screen opens.
				search_content.setText(bean.skey);
				search_content.setSelection(bean.skey.length());
				searchWord = search_content.getText().toString().trim();

				if (TextUtils.isEmpty(searchWord) == false) {
					Intent intent = new Intent(DocSearchActivity.this,
							DocSearchResultActivity.class);
					intent.putExtra("skey", searchWord);
					intent.putExtra("stype", bean.stype);
					startActivity(intent);
				}
			}
		});
	}

	public void onEventMainThread(DocSearchSuggestListResponseBean responBean) {
		if (responBean == null) {
			return;
		}
		// A late reply for an earlier word is dropped.
		if (responBean.requestParams.posterClass != this.getClass()
				|| !((DocSearchRequestBean) responBean.requestParams.requestBean).skey.equals(searchWord)) {
			return;
		}

		// A non-zero status counts as failure, and the current suggestions are left as they were.
		if (responBean.status != 0) {
			return;
		}
		List<DocSearchSuggestListInternalResponseBean> data = responBean.data;

		// An empty reply keeps the list hidden, since the watcher hid it when the text changed.
		if (data == null || data.isEmpty()) {
			return;
		}

		mListViewSuggest.setVisibility(View.VISIBLE);

		mListSuggest.clear();
		mListSuggest.addAll(data);
		mAdapterSuggest.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_doc_search);

		initViews();
		addListeners();

		ConfigOption co = new ConfigOption();
		co.showErrorTip = false;
		mHttpExecutor.executeGetRequest(
				APIProtocol.FAMOUS_COMMEND_SEARCHCOMMEND_URL,
				DocSearchHotListResponseBean.class, this, co);
	}

	private void initViews() {
		cancelLayout = findViewById(R.id.cancelLayout);
		del_btn = (ImageView) this.findViewById(R.id.del_btn);
		search_content = (EditText) findViewById(R.id.search_content);
		search_content.setHint("请输入");
		search_content.setFocusable(true);
		search_content.setFocusableInTouchMode(true);
		search_content.requestFocus();
		search_content.requestFocusFromTouch();
		hotwords_layout = (LinearLayout) findViewById(R.id.hotwords_layout);
		hotwords_lv = (LabelsView) findViewById(R.id.hotwords_lv);

		mListViewSuggest = (ListView) findViewById(R.id.suggest_listview1);
		mAdapterSuggest = new DocSearchSuggestAdapter(this, mListSuggest);
		mListViewSuggest.setAdapter(mAdapterSuggest);
		mListViewSuggest.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list is hidden before the pick is read. If kname is null, nothing happens
				// beyond hiding the list.
				mListViewSuggest.setVisibility(View.GONE);
				DocSearchSuggestListInternalResponseBean bean = mListSuggest
						.get(position);

				if (bean.kname != null) {
					search_content.setText(bean.kname);
					search_content.setSelection(bean.kname.length());
					searchWord = search_content.getText().toString().trim();

					if (TextUtils.isEmpty(searchWord) == false) {
						Intent intent = new Intent(DocSearchActivity.this,
								DocSearchResultActivity.class);
						intent.putExtra("skey", searchWord);
						// The suggestion's ktype is passed as the stype extra, which the result
						// screen sends with its request.
						intent.putExtra("stype", bean.ktype);
						startActivity(intent);
					}
				}
			}
		});
	}

	private void addListeners() {
		cancelLayout.setOnClickListener(this);
		del_btn.setOnClickListener(this);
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
				hotwords_layout.setVisibility(View.GONE);
				// All spaces are removed, not just those at the ends, so "li ming" becomes
				// "liming". That is the key that is sent and later matched.
				searchWord = s.toString().replace(" ", "");
				searchWordLength = searchWord.length();
				
				// del_btn shows only while the key is non-empty, so clearing the field hides it
				// again.
				if (searchWordLength > 0) {
					del_btn.setVisibility(View.VISIBLE);
				} else {
					del_btn.setVisibility(View.GONE);
				}

				mListViewSuggest.setVisibility(View.GONE);

				// A POST goes out on every edit, even when the key is empty, so replies can arrive
				// out of order. The reply handler discards any reply whose skey differs from the
				// current searchWord.
				ConfigOption co = new ConfigOption();
				co.showErrorTip = false;

				DocSearchRequestBean bean = new DocSearchRequestBean();
				bean.skey = searchWord;
				mHttpExecutor.executePostRequest(
						APIProtocol.FAMOUS_COMMEND_SEARCHKEY_URL, bean,
						DocSearchSuggestListResponseBean.class,
						DocSearchActivity.this, co);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search action is acted on. Returning false reports the action as not
			// consumed.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (m.isActive()) {
					m.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}

				// The trimmed text only places the cursor. The key sent is searchWord from the
				// watcher, with its inner spaces removed.
				String s = search_content.getText().toString().trim();
				search_content.setSelection(s.length());
				
				if(TextUtils.isEmpty(searchWord) == false){
					Intent intent = new Intent(DocSearchActivity.this,
							DocSearchResultActivity.class);
					intent.putExtra("skey", searchWord);
					// A free-typed search carries an empty type.
					intent.putExtra("stype", "");
					startActivity(intent);
				}
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.cancelLayout) {
			onBackPressed();
		} else if (viewId == R.id.del_btn) {
			// Clearing the text runs the watcher, which hides del_btn and sends a suggestion
			// request with an empty key.
			search_content.setText("");
		}
	}
}
