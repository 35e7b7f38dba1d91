/*
 * Base task for the cache thread pool. run() calls the listener's prepare callback, then the
 * subclass's execute(), then the finish callback. Both callbacks are skipped when the listener is
 * null.
 */
package com.rennevan.visit.cache;

import android.content.Context;

public abstract class BaseDataCacheRequest implements Runnable {

	protected Context mContext;
	protected DataCacheListener mDataCacheListener;

	public BaseDataCacheRequest(Context ctx, final DataCacheListener dataCacheListener) {
		mDataCacheListener = dataCacheListener;
		mContext = ctx;
	}

	@Override
	public void run() {
		if (mDataCacheListener != null) {
			mDataCacheListener.onDataCachePrepare();
		}
		execute();
		if (mDataCacheListener != null) {
			mDataCacheListener.onDataCacheFinish();
		}
	}

	public abstract void execute();
}
