/*
 * Shows the details of one result, identified by the intent's fzuuid. It posts a request to an
 * encrypted endpoint and parses the raw JSON reply into a list of name and content entries. Each
 * entry is rendered as an inflated row in a vertical container, headed by the summary passed in
 * the intent.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.requestbean.ZhkfResultDetailRequestBean;
import com.lannevo.zyzk.model.ZhkfResultDetailModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.LinkedList;

public class ZhkfResultDetailActivity extends BaseEncryptActivity<String>
{
	
	private String fzuuid;
	private String title;
	private String summary;
	private LinearLayout ll_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fzuuid = getIntent().getStringExtra("fzuuid");
		title = getIntent().getStringExtra("title");
		summary = getIntent().getStringExtra("summary");
		
		setContentView(R.layout.layout_zhkd_result_detail, title);

		ll_container = (LinearLayout) findViewById(R.id.ll_container);

		// The request is sent only after ll_container is found, because the response handler fills
		// that container.
		postRequest();
	};

private void postRequest() {
	ZhkfResultDetailRequestBean requestBean = new ZhkfResultDetailRequestBean();
	requestBean.fzuuid = fzuuid;

	postRequestMethodPost(APIProtocol.L_FZZL_DETAIL_REFERENCE_LIST_ENCRYPT,
			requestBean, new ResponseListener<String>() {
				@Override
				public void onRawResponse(String response) {
					super.onRawResponse(response);
					Gson gson = new Gson();
					// The TypeToken keeps the generic element type at runtime so that Gson builds
					// ZhkfResultDetailModel entries; a LinkedList is used for the addFirst below.
					LinkedList<ZhkfResultDetailModel> list = gson.fromJson(response,
							new TypeToken<LinkedList<ZhkfResultDetailModel>>() {
							}.getType());
					// A null or empty reply leaves any rows already shown; the symptom row is
					// added only when at least one result entry arrived.
					if (list != null && !list.isEmpty()) {
						// The symptom summary is shown as the first entry
						ZhkfResultDetailModel model = new ZhkfResultDetailModel();
						model.name = "症状";
						model.content = summary;
						list.addFirst(model);
						// Old rows are removed first so that a repeated reply does not duplicate
						// them.
						ll_container.removeAllViews();
						for (ZhkfResultDetailModel internalResponseBean : list) {
							View view = LayoutInflater.from(
									ZhkfResultDetailActivity.this).inflate(
									R.layout.item_zhkf_result_detail, null);
							TextView tv_title = (TextView) view
									.findViewById(R.id.tv_title);
							TextView tv_summary = (TextView) view
									.findViewById(R.id.tv_summary);
							tv_title.setText(internalResponseBean.name);
							tv_summary.setText(internalResponseBean.content);

							ll_container.addView(view);
						}
					}
				}
			}, String.class, true);
}
}
