/*
 * Background task whose execute() runs selectAll for its entity class on the shared
 * DataCacheManager, between the listener's prepare and finish callbacks.
 */
package com.rennevan.visit.cache;

import android.content.Context;

public class SelectAllDataCacheRequest extends BaseDataCacheRequest{

	//查询的表名
	private Class<? extends Object> mClassArg;
	
	/**
	 * mClassArg stays null with this constructor.
	 */
	public SelectAllDataCacheRequest(Context ctx, DataCacheListener dataCacheListener) {
		super(ctx, dataCacheListener);
	}

	public SelectAllDataCacheRequest(Context ctx, DataCacheListener dataCacheListener,Class<? extends Object> classArg) {
		super(ctx, dataCacheListener);
		mClassArg = classArg;
	}
	
	@Override
	public void execute() {		
		DataCacheManager.getInstance(mContext).selectAll(mClassArg);
	}

}
