package com.selsaza.core.interfaces;

import java.util.List;

/**
 * A page of a paged list response: its rows and the number of pages the server holds.
 */
public interface IPageData<T> {

	List<T> getListData();

	/**
	 * Compared with the request's 1-based page to tell whether more pages follow.
	 */
	int getTotalPageCount();
}
