/*
 * Handles the end of a paged list's scroll: it either loads the next page or ends the footer's
 * loading state.
 */
package com.seldador.base;

import com.seldador.view.listview.ListRefreshListener;

/**
 * Reaching the list's end loads the next page, unless the server has no more or the list is empty.
 */
final class ListEndListener implements ListRefreshListener {
	final BasePagedListFragment owner;

	ListEndListener(BasePagedListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onRefresh() {
		// An empty list or a server with no more pages ends the refresh at once; otherwise the
		// footer would stay in its loading state.
		if (owner.noMoreData || owner.getItemCount() == 0) {
			owner.listView.onRefreshComplete();
		} else {
			owner.loadMore();
		}
	}
}
