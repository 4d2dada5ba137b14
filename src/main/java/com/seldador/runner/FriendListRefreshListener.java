package com.seldador.runner;

import com.seldador.view.listview.ListRefreshListener;

/**
 * Turns a pull-down on the friend list into a full server reload.
 */
final class FriendListRefreshListener implements ListRefreshListener {

	final FriendListFragment fragment;
	
	FriendListRefreshListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		this.fragment.onReload();
	}

}
