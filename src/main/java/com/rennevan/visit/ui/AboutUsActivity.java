package com.rennevan.visit.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.AboutInfoResponseBean;
import com.rennevan.visit.http.responseBean.UpdateCheckResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.ShareUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private View layout_feed_back;
	private View layout_policy;
	private View layout_copyright;
	private TextView tv_copyright;
	private View layout_serve_protocol;
	private View layout_introduce;
	private View layout_check_update;
	private TextView tv_versionName;
	private View layout_share;
	private View layout_contact;
	private View layout_declare;
	private View layout_mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The two-argument setContentView from BaseActivity inflates this layout under a visible
		// title bar; it must run before findViews, whose lookups search the inflated content.
		setContentView(R.layout.layout_about_us,getString(R.string.about_us));
        mContext = this;
		findViews();
		addListener();
	}

	private void findViews() {
		tv_copyright = (TextView)findViewById(R.id.tv_copyright);
		layout_share = findViewById(R.id.layout_share);
		layout_feed_back = findViewById(R.id.layout_feed_back);
		layout_policy = findViewById(R.id.layout_policy);
		layout_copyright = findViewById(R.id.layout_copyright);
		layout_serve_protocol = findViewById(R.id.layout_serve_protocol);
		layout_introduce = findViewById(R.id.layout_introduce);
		layout_check_update = findViewById(R.id.layout_check_update);
		layout_contact = findViewById(R.id.layout_contact);
		layout_declare = findViewById(R.id.layout_declare);
		layout_mark = findViewById(R.id.layout_mark);
		tv_versionName = (TextView)findViewById(R.id.tv_versionName);
		// The label reads as the app name, a space, then VisitApp's mVersion string.
		tv_versionName.setText(getString(R.string.app_name) + " " + VisitApp.getInstance().mVersion);
	}

	private void addListener() {
		layout_feed_back.setOnClickListener(this);
		layout_policy.setOnClickListener(this);
		layout_copyright.setOnClickListener(this);
		layout_serve_protocol.setOnClickListener(this);
		layout_introduce.setOnClickListener(this);
		layout_check_update.setOnClickListener(this);
		layout_share.setOnClickListener(this);
		layout_contact.setOnClickListener(this);
		layout_declare.setOnClickListener(this);
		layout_mark.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_feed_back:
			Intent intent = new Intent();
			intent.setClass(mContext, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_declare:
			// WebViewActivity takes the page address in the url extra; this row sends no title
			// extra, unlike the contact, privacy and service-agreement rows.
			intent = new Intent(AboutUsActivity.this,WebViewActivity.class);
			intent.putExtra("url", APIProtocol.DECLARE_URL);
			startActivity(intent);
			break;
		case R.id.layout_contact:
			intent = new Intent(AboutUsActivity.this,WebViewActivity.class);
			intent.putExtra("title", "联系我们");
			intent.putExtra("url", APIProtocol.CONTACT_URL);
			startActivity(intent);
			break;
		case R.id.layout_policy:
			//隐私政策
			intent = new Intent(AboutUsActivity.this,WebViewActivity.class);
			intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "http://app.example:8080/detail.html?kind=yszc");
            startActivity(intent);
			break;
		case R.id.layout_copyright:
			// The option's id tags the request with this row; the reply is handled by the same
			// AboutInfoResponseBean handler as the introduction request.
			ConfigOption option = new ConfigOption();
			option.id = R.id.layout_copyright;
			mHttpExecutor.executeGetRequest(APIProtocol.ABOUT_US_CPC_URL+ "?type=copyright", AboutInfoResponseBean.class, this, option);
			break;
		case R.id.layout_serve_protocol:
			//服务协议
			intent = new Intent(AboutUsActivity.this,WebViewActivity.class);
			intent.putExtra("title", "用户服务协议");
			intent.putExtra("url", "http://app.example:8080/detail.html?kind=yhxy");
			startActivity(intent);
			break;
		case R.id.layout_introduce:
			// Asks for the notes of the installed version, using the version name from CommonUtil;
			// a null option leaves the executor's defaults in force.
			mHttpExecutor.executeGetRequest(APIProtocol.ABOUT_US_VERSION_FUNCTION_URL + "?version=" + CommonUtil.getVersionName(this), AboutInfoResponseBean.class, this, null);
			break;
		case R.id.layout_check_update:
			ConfigOption config = new ConfigOption();
			//不显示默认提示，自己定义提示
			config.showErrorTip = false;
			// The query sends mtp=1, VisitApp.mVersion and apptype=HELE; the reply comes back as
			// an UpdateCheckResponseBean event.
			mHttpExecutor.executeGetRequest(APIProtocol.UPDATE_CHECK + "?mtp=" + "1"+ "&" +
					"version=" + VisitApp.mVersion + "&apptype=HELE",UpdateCheckResponseBean.class,this,config);
			break;
		case R.id.layout_share:
			ShareUtil.doShare(this, getString(R.string.app_name), APIProtocol.DOWNLOAD_URL);
			break;
		case R.id.layout_mark:
			try{
				// A market: URI is opened with ACTION_VIEW; when no installed app handles it,
				// startActivity throws and the catch shows a toast instead.
				String url = "market://details?id="+getPackageName();
				Uri uri = Uri.parse(url);
				Intent intent1 = new Intent(new Intent(Intent.ACTION_VIEW,uri));
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1);
			}catch (Exception e){
				ToastFactory.showToast(getApplicationContext(), "未找到应用商店");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only when status is 0 and data is non-null; utype 0 shows a toast, 1 and 2 show a
	 * dialog with the new version's name and description, and any other utype does nothing.
	 */
	public void onEventMainThread(UpdateCheckResponseBean event) {
		if (event == null) {
			return;
		}
		// The event bus hands each reply to every registered activity, so replies to requests
		// posted by another class are dropped here.
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status == 0) {
			if (event.data != null) {
				switch (event.data.utype) {
				case 0:
					ToastFactory.showToast(getApplicationContext(), "当前已是最新版本");
					break;
				case 1:
					final CustomDialog1 dialog = new CustomDialog1(this);
					dialog.setTitle("发现新版本:" + event.data.name);
					dialog.setMessage(event.data.descs);
					dialog.setNegativeButton("升级", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Upgrading hands event.data.url to whichever app handles ACTION_VIEW
							// for it.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data.url)));
						}
					});
					dialog.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
					break;
				case 2:
					final CustomDialog1 dialog1 = new CustomDialog1(this);
					dialog1.setTitle("发现新版本:" + event.data.name);
					dialog1.setMessage(event.data.descs);
					// Unlike utype 1, this dialog is made non-cancelable and its cancel button
					// also finishes this activity, so the choices are to upgrade or leave the
					// screen.
					dialog1.setCancelable(false);
					dialog1.setNegativeButton("升级", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data.url)));
						}
					});
					dialog1.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
                            finish();
						}
					});
					dialog1.show();
					break;
				}
			}
		}
	}

    public void onEventMainThread(AboutInfoResponseBean event) {
        if (event == null) {
            return;
        }
        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status == 0) {
            //成功
			Intent intent = new Intent();
			intent.setClass(mContext, WebViewActivity.class);
			intent.putExtra("url", APIProtocol.TEST_SERVER+event.data.url);
			startActivity(intent);
        } else {
            ToastFactory.showToast(this, event.statusText);
        }
    }


}
