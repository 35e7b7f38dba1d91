/*
 * At startup, registers itself as the singleton and fills static device fields: screen width,
 * density, version name, device id and the stored push client id. It restores a cached UserInfo as
 * the current user and creates the shared HttpExecutor. It runs init only once the service
 * protocol has been accepted. Instance fields hold lists shared between pages, and logOut clears
 * the user from memory and from the cache.
 */
package com.rennevan.visit.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.lannevo.zyzk.eventbus.Node;
import com.lannevo.zyzk.http.responsebean.GuanhuaiGuanxiListResponseBean;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.db.Preferences;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.requestBean.YfSubmitInternalBean;
import com.rennevan.visit.http.responseBean.PlanResponseBean;
import com.rennevan.visit.http.responseBean.SearchListResponseBean;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean;
import com.rennevan.visit.http.responseBean.YundongEditInfoResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.util.CommonUtil;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口:保存当前用户、设备和屏幕信息,以及各页面共用的数据。
 */
public class VisitApp extends Application {

	private static VisitApp mInstance;

	/** 当前登录用户,未登录时为null */
	public static UserInfo mUserInfo;
	public static String mDeviceId;
	public static int mScreenWidth;
	public static float mDensity;
	public static String mVersion;
	/** 推送的clientid */
	public static String cid;

	public HttpExecutor httpExecutor;

	/** 处方列表,开方页面之间共用 */
	public List<YfSubmitInternalBean> yfSubmitList = new ArrayList<YfSubmitInternalBean>();
	public PlanResponseBean.PlanInternalResponseBean mPlanResponseBean;
	public List<SearchListResponseBean.SearchListInternalResponseBean> mSearchlist;
	/** 古籍目录 */
	public List<Node> nodeList;
	public List<GuanhuaiGuanxiListResponseBean.GuanhuaiGuanxiListInternalResponseBean> mGuanhuaiGuanxilist;
	public List<YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean> mYinshiList = new ArrayList<YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean>();
	public List<YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean> mYundongList = new ArrayList<YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean>();

	public static VisitApp getInstance() {
		return mInstance;
	}

	public static UserInfo getUserInfo() {
		return mUserInfo;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs.
		mInstance = this;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mDensity = dm.density;
		try {
			// If the package lookup fails, mVersion stays null.
			mVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mDeviceId = CommonUtil.getDeviceID(this);
		// This Preferences is the db class; the protocol check below uses the util class of the
		// same name.
		cid = Preferences.getInstance(this).getCid();

		// 恢复上次登录的用户
		List<UserInfo> users = DataCacheManager.getInstance(this).selectAll(UserInfo.class);
		if (users != null && !users.isEmpty()) {
			// Only the first cached user is taken as the logged-in one.
			mUserInfo = users.get(0);
		}

		httpExecutor = new HttpExecutor(this);

		// 同意服务协议后才初始化其余部分,首次启动时由闪屏页在用户同意后调用
		if (com.rennevan.visit.util.Preferences.getInstance(this).isProtocolRead()) {
			init();
		}
	}

	/**
	 * 初始化图片加载
	 */
	public void init() {
		// Calls getFinalBitmap and drops the result, so the only work done is whatever
		// FinalBitmap.create does.
		getFinalBitmap();
	}

	public FinalBitmap getFinalBitmap() {
		// Adapters call this for every image; each call goes through FinalBitmap.create rather
		// than a stored field.
		return FinalBitmap.create(this);
	}

	/**
	 * 退出登录:清除内存和本地缓存中的用户
	 */
	public void logOut() {
		// Clearing both the static field and the UserInfo table means onCreate finds no user to
		// restore next time.
		mUserInfo = null;
		DataCacheManager.getInstance(this).clearTableDataCache(UserInfo.class);
	}
}
