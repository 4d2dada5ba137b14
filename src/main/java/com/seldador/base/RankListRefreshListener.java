/*
 * Bridges the list view's pull-to-refresh callback to the rank fragment it was built for, which it
 * holds for its whole life.
 */
package com.seldador.base;

import com.seldador.view.listview.ListRefreshListener;

/**
 * 列表刷新监听
 * */
final class RankListRefreshListener implements ListRefreshListener {
	final BaseRankListFragment owner;
	
	RankListRefreshListener(BaseRankListFragment owner){
		this.owner = owner;
	}

	/**
	 * Pulling the list calls onReload, which also fires onRefreshed.
	 */
	@Override
	public final void onRefresh() {
		owner.onReload();
	}

}
