package com.seldador.base;

import com.seldador.view.listview.ListRefreshListener;

/**
 * 列表刷新监听
 * */
final class ListLoadMoreListener implements ListRefreshListener {
	final BaseListFragment owner;
	
	ListLoadMoreListener(BaseListFragment oi){
		owner = oi;
	}

	/**
	 * Pulling the list calls onReload, which also fires onRefreshed.
	 */
	@Override
	public final void onRefresh() {
		owner.onReload();
	}

}
