package com.gartavio;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled to its end and the previous page has arrived.
 * Callers load the first page themselves, so the first onLoadMore delivers page 2, then 3, and so on.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
	private int currentPage = 0;
	private int previousTotalItemCount = 0;
	private boolean loading = true;

	public EndlessScrollListener() {
	}

	public abstract void onLoadMore(int page, int totalItemsCount);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list shrank (it was cleared or reloaded): what it holds now counts as the first page.
		if (totalItemCount < previousTotalItemCount) {
			currentPage = 0;
			previousTotalItemCount = 0;
			loading = true;
		}
		if (loading && totalItemCount > previousTotalItemCount) {
			loading = false;
			previousTotalItemCount = totalItemCount;
			currentPage++;
		}
		if (!loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			onLoadMore(currentPage + 1, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
