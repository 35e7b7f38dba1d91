/*
 * Callbacks a cache request reports to: the base request's run() calls prepare before execute()
 * and finish after it.
 */
package com.rennevan.visit.cache;

public interface DataCacheListener {

	public void onDataCachePrepare();
	public void onDataCacheFinish();
	public void onDataCacheWork();
}
