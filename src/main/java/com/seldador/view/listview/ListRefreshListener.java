package com.seldador.view.listview;

/**
 * Called by DropDownListView when the list is pulled down and released, or when its end is reached
 * (see DropDownListView.setOnLoadMoreListener).
 */
public interface ListRefreshListener {
	void onRefresh();
}
