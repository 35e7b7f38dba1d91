/*
 * Shows pending requests to join a team, each with an avatar, the applicant's fields and the team
 * name, and sends the user's accept or reject decision to the server. Both buttons build the same
 * Base64-encoded JSON audit from the row's item and post it, and they differ only in the endpoint.
 * The adapter does not read the reply or change its list after a decision.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.TeamInviteAuditModel;
import com.rennevan.visit.http.requestBean.TeamInviteAuditSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.TeamInviteListResponseBean.TeamInviteListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class TeamInviteListAdapter extends BaseAdapter {

	private List<TeamInviteListInternalResponseBean> mList;
	private Context mContext;
	/**
	 * One FinalBitmap instance per adapter, shared by every avatar in the list.
	 */
	private FinalBitmap finalBitmap;

	public TeamInviteListAdapter(Context mContext, List<TeamInviteListInternalResponseBean> mList) {
		this.mList = mList;
		this.mContext = mContext;
		finalBitmap = FinalBitmap.create(this.mContext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// On the first bind the row is inflated and its child views are cached in a ViewHolder
		// stored as the tag; recycled rows reuse that holder and skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_team_invite_item, null);
			holder = new ViewHolder();
			holder.iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
			holder.agreeBtn = (Button) convertView.findViewById(R.id.agree_bt);
			holder.rejectBtn = (Button) convertView.findViewById(R.id.reject_bt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TeamInviteListInternalResponseBean bean = mList.get(position);
		// 加载头像
		String arealpath = bean.arealpath;
		// The avatar URL asks for a 200 by 200 image of the item's arealpath, and a new default
		// BitmapDisplayConfig is built on each bind.
		finalBitmap.display(holder.iv_headview, APIProtocol.MAP_URL1 + "?id=" + arealpath + "&s=0&w=200&h=200", new BitmapDisplayConfig());
		holder.tv_name.setText(bean.adocuid);
		holder.tv_position.setText(bean.adocname);
		holder.tv_job.setText("申请加入" + bean.tname);
		// Listeners are set again on every bind, so a recycled row's buttons act on the item it
		// now shows and not on the one it showed before.
		holder.agreeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 同意加入
				TeamInviteAuditModel model = new TeamInviteAuditModel();
				// The audit carries the applicant id, the team key and the request's id.
				model.adocuid = bean.adocuid;
				model.tkey = bean.tkey;
				model.aid = bean.id;
				String json = new Gson().toJson(model);
				// json.getBytes() uses the platform charset, which is UTF-8 on Android, and
				// Base64.DEFAULT breaks the output into lines of 76 characters and ends it with a
				// newline.
				String audits = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
				TeamInviteAuditSubmitRequestBean requestBean = new TeamInviteAuditSubmitRequestBean();
				requestBean.audits = audits;
				// The reply is parsed as NewBaseResponseBean with mContext as the poster; nothing
				// in this adapter handles the result.
				VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.TEAM_INVITE_AUDIT_URL, requestBean, NewBaseResponseBean.class, mContext, null);
			}
		});
		holder.rejectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拒绝加入
				TeamInviteAuditModel model = new TeamInviteAuditModel();
				model.adocuid = bean.adocuid;
				model.tkey = bean.tkey;
				model.aid = bean.id;
				String json = new Gson().toJson(model);
				String audits = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
				TeamInviteAuditSubmitRequestBean requestBean = new TeamInviteAuditSubmitRequestBean();
				requestBean.audits = audits;
				// The payload is built the same way as for accepting, but it goes to the unaudit
				// endpoint.
				VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.TEAM_INVITE_UNAUDIT_URL, requestBean, NewBaseResponseBean.class, mContext, null);
			}
		});
		return convertView;
	}

	/**
	 * Holds the views of one inflated row, kept in the row's tag so they are looked up once.
	 */
	class ViewHolder {
		CircleImageView iv_headview;
		TextView tv_name;
		TextView tv_position;
		TextView tv_job;
		Button agreeBtn;
		Button rejectBtn;
	}
}
