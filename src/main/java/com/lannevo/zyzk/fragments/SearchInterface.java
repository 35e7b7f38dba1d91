/*
 * Callback type for any component able to run a search on a query string.
 */
package com.lannevo.zyzk.fragments;

public interface SearchInterface {

	public void doSearch(String query);
}
