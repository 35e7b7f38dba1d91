/*
 * Searches patients under the signed-in user's docuid as the user types. Every edit strips spaces
 * from the text and hides the old results; if any text is left, it sends a search for that word.
 * The reply handler shows rows only when the reply's URL carries the current word, and tapping a
 * row opens that patient's detail screen with its uid and bdocuid.
 */
package com.rennevan.visit.ui;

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
import com.rennevan.visit.adapters.DoctorSearchAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

public class NewSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private View cancelLayout;
	
	private EditText search_content;

	private ImageView del_btn;
	private ListView mListView;
	/**
	 * mList backs mAdapter, so it is cleared and refilled in place rather than replaced.
	 */
	List<PatientListInternalResponseBean> mList = new ArrayList<PatientListInternalResponseBean>();
	private DoctorSearchAdapter mAdapter;
	private String searchWord;

	/**
	 * The test looks for "&skey=", then the encoded current word, then "&", which the request
	 * always builds. For a current word of zhang, a reply whose URL holds "&skey=zhan&" fails,
	 * because the trailing "&" blocks prefix matches.
	 */
	public void onEventMainThread(PatientListResponseBean result) {
		// A late reply for an earlier or cleared word is dropped.
		if (result != null && result.requestParams.posterClass == getClass()
				&& result.requestParams.url.contains("&skey=" + Uri.encode(searchWord) + "&")) {
			if (result.status != 0)
				return;

			final List<PatientListInternalResponseBean> data = result.data;
			// An empty or missing result returns without touching mList. The list is still hidden
			// from the last edit, so stale rows stay out of view.
			if(data == null || data.isEmpty())
				return;
			mListView.setVisibility(View.VISIBLE);
			mList.clear();
			mList.addAll(data);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		initViews();
		
		addListeners();
	}
	
	private void initViews()
	{
		cancelLayout = findViewById(R.id.cancelLayout);
		del_btn = (ImageView) findViewById(R.id.del_btn);
		search_content = (EditText) findViewById(R.id.search_content);
		search_content.setFocusable(true);
		search_content.setFocusableInTouchMode(true);
		search_content.requestFocus();
		search_content.requestFocusFromTouch();
		mListView = (ListView) findViewById(R.id.suggest_listview);
		mAdapter = new DoctorSearchAdapter(this, mList);
		mListView.setAdapter(mAdapter);
	}
	
	private void addListeners()
	{
		cancelLayout.setOnClickListener(this);
		del_btn.setOnClickListener(this);

		mListView.setOnItemClickListener(this);
		
		search_content.setOnEditorActionListener(editorActionListener);
		search_content.addTextChangedListener(new TextWatcher()
		{
			private int searchWordLength;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				searchWord = s.toString();
				// Every space is removed, not only the ends: "zhang san" searches as "zhangsan".
				searchWord = searchWord.replace( " ", "" );
				searchWordLength = searchWord.length();
				if( searchWordLength > 0 )
				{
					del_btn.setVisibility(View.VISIBLE);
				}
				else
				{
					del_btn.setVisibility(View.GONE);
				}
				// Hiding the list on each edit keeps old rows out of view until a matching reply
				// arrives.
				mListView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(searchWord)){
					ConfigOption config = new ConfigOption();
					// showErrorTip is turned off for these per-keystroke requests.
					config.showErrorTip = false;
					// The skey value is URL-encoded before it is placed into the URL. The
					// start=0&size=1000 parameters ask for a single page of up to 1000 rows.
					mHttpExecutor.executeGetRequest(APIProtocol.DOC_SEARCH_URL+"?docuid="+ VisitApp.getUserInfo().getUid()+"&skey="+
							Uri.encode(searchWord)+"&start=0&size=1000", PatientListResponseBean.class, NewSearchActivity.this, config);
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.cancelLayout:
			onBackPressed();
			break;
		case R.id.del_btn:
            // Clearing the text runs afterTextChanged, which hides the list and the clear button
            // and sends no request for the empty word.
            search_content.setText("");
			break;
		default:
			break;
		}
	}
	
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// The search key only hides the keyboard and moves the cursor; requests come from the
			// text watcher. Returning false leaves the event to default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH)
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive())
				{
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				String searchWord = search_content.getText().toString().trim();
				search_content.setSelection(searchWord.length());
			}
			return false;
		}
	};

	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		// position indexes mList directly because mList is the adapter's data.
		PatientListInternalResponseBean data = mList.get(position);
		if(data != null){
			Intent intent = new Intent(NewSearchActivity.this,PatientDetailMainActivity.class);
			intent.putExtra("uid", data.uid);
			intent.putExtra("bdocuid",data.bdocuid);
			startActivity(intent);
		}
	}
}
