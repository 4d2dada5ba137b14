/*
 * Handles a paged list's pull-down by reloading and then asking for the first page again.
 */
package com.seldador.base;

import com.seldador.view.listview.ListRefreshListener;

/**
 * Pulling the list down reloads the cached rows and asks for the first page again.
 */
final class ListPullRefreshListener implements ListRefreshListener {
	final BasePagedListFragment owner;

	ListPullRefreshListener(BasePagedListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onRefresh() {
		// onReload comes first so that refreshing is set before onFirstShow's request; its reply
		// then replaces the rows instead of being appended.
		owner.onReload();
		owner.onFirstShow();
	}
}
