/*
 * Fills a list from rank requests 1033 and 1034, shown through a RankAdapter that shares this
 * class's items list. On first show, and on a pull-down through RankListRefreshListener, onReload
 * sets the refreshing flag so that the next reply replaces the rows. Success, the empty code and
 * every failure all go through onItemsLoaded or updateLoadingState, so the pull-down spinner
 * always stops. There is no paging: loadMore does nothing, and no load-more listener is set.
 */
package com.seldador.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.adapter.RankAdapter;
import com.seldador.runner.R;
import com.seldador.view.listview.DropDownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List fragment whose rows come from rank requests 1033 and 1034 and are shown through a
 * RankAdapter.
 */
public abstract class BaseRankListFragment extends BasePagedListFragment{
	
	/**
	 * The one list the adapter reads; it is filled only through addItems and emptied only through
	 * clearItems.
	 */
	protected List items;

	@Override
	public final void initData() {
		items = new ArrayList();
	}

	@Override
	public final void initAdapter() {
		// The adapter holds the items list itself, so initData has to run first and items
		// should not be replaced afterwards.
		adapter = new RankAdapter(this, items);
	}

	@Override
	public final void bindListView() {
		// Before the root view exists nothing is bound.
		if (rootView != null) {
			listView = (DropDownListView) rootView
					.findViewById(getListViewId());
			listView.attachAdapter(adapter);
			// Pull-down goes to RankListRefreshListener rather than the base's
			// ListPullRefreshListener.
			listView.setOnRefreshListener(new RankListRefreshListener(this));
			// Item clicks are wired here; unlike in the base class, no load-more listener is set.
			listView.setOnItemClickListener(new ListItemClickListener(this));
		}
	}

	@Override
	public final void onRefresh() {}

	@Override
	public final void onReload() {
		// super marks the next reply as a replacement and shows any cached rows; only then is the
		// subclass told, through onRefreshed.
		super.onReload();
		onRefreshed();
	}

	/** The list loads when first shown, as well as on pull-down. */
	@Override
	public final void onFirstShow() {
		super.onFirstShow();
		// Calls onReload, so the first rank reply replaces whatever rows the list holds.
		onReload();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public final void clearItems() {
		items.clear();
	}

	@Override
	public final int getItemCount() {
		return ((items != null) ? items.size() : 0);
	}

	@Override
	public final void onImageLoaded(String url){
		((RankAdapter) adapter).onImageLoaded(url);
	}
	
	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response) {
		// super still deals with version check replies; only 1033 and 1034 are handled below, and
		// other indexes are ignored.
		super.onServerResponse(requestIndex, response);
		switch (requestIndex) {
		case 1033:
		case 1034:
			try {
				// 10000 loads the RankRunner list. 15005 counts as an empty result, not an error.
				if (response.getCode().equals("10000")) {
					onItemsLoaded(response.getList("RankRunner"));
					return;
				} 
				if (response.getCode().equals("15005")) {
					onItemsLoaded(new ArrayList());
					return;
				} 
				showRequestError(response, getString(R.string.rank_request_fail));
				// An error reply still clears refreshing and stops the spinner, so a later reply
				// is appended rather than replacing the rows.
				updateLoadingState();
			} catch (Exception e) {
				// A failure still ends any refresh in progress so the list stops spinning.
				e.printStackTrace();
				showToast(e.getMessage());
				updateLoadingState();
			} 
		}
	}


	@Override
	public final void addItems(List listItems) {
		items.addAll(listItems);
	}

	@Override
	public final void onItemsLoaded(List listItems) {
		// A refresh replaces the items; otherwise new items are appended to the current ones.
		if(refreshing){
			clearItems();
			refreshing = false;
		}
		addItems(listItems);
		adapter.notifyDataSetChanged();
		// Unlike the base class, this does not call onLoadFinished, and it assumes listView is
		// already bound.
		if(listView.isRefreshing()){
			listView.onRefreshComplete();
		}
	}


	@Override
	public final void onNetworkError(int requestIndex) {
		super.onNetworkError(requestIndex);
		updateLoadingState();
	}
	
	
	private void updateLoadingState() {
		// Dropping the flag here means the next page is appended to the current rows.
		if(refreshing){
			refreshing = false;
		}
		if(listView != null ){
			if(listView.isRefreshing()){
				listView.onRefreshComplete();
			}
		}
	}


	/**
	 * Empty, because this list is never paged.
	 */
	@Override
	public final void loadMore() {}

	protected void onRefreshed() {}

}
