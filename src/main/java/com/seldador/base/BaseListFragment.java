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
public abstract class BaseListFragment extends BaseListFragment2{
	
	protected List items;

	@Override
	public final void createItems() {
		items = new ArrayList();
	}

	@Override
	public final void createAdapter() {
		// The adapter holds the items list itself, so createItems has to run first and items
		// should not be replaced afterwards.
		adapter = new RankAdapter(this, items);
	}

	@Override
	public final void bindListView() {
		// Before the root view exists nothing is bound.
		if (rootView != null) {
			listView = ((DropDownListView) (DropDownListView) rootView
					.findViewById(getListViewId()));
			listView.bindAdapter(adapter);
			listView.setOnRefreshListener(new ListLoadMoreListener(this));
			listView.setOnItemClickListener(new ListItemClickListener(this));
		}
	}

	@Override
	public final void onPullRefresh() {}

	@Override
	public final void refreshData() {
		super.refreshData();
		onRefreshed();
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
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
	public final void setFilter(String filterText){
		((RankAdapter) adapter).onImageLoaded(filterText);
	}
	
	@Override
	public final void onResponse(int postionId, ServerResponse response) {
		super.onResponse(postionId, response);
		switch (postionId) {
		case 1033:
		case 1034:
			try {
				// 10000 loads the RankRunner list. 15005 counts as an empty result, not an error.
				if (response.getCode().equals("10000")) {
					onDataLoaded(response.getList("RankRunner"));
					return;
				} 
				if (response.getCode().equals("15005")) {
					onDataLoaded(new ArrayList());
					return;
				} 
				showRequestError(response, getString(R.string.rank_request_fail));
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
	public final void onDataLoaded(List listItems) {
		// A refresh replaces the items; otherwise new items are appended to the current ones.
		if(isRefresh){
			clearItems();
			isRefresh = false;
		}
		addItems(listItems);
		adapter.notifyDataSetChanged();
		if(listView.isRefreshing()){
			listView.onRefreshComplete();
		}
	}


	@Override
	public final void onRequestError(int requestIndex) {
		super.onRequestError(requestIndex);
		updateLoadingState();
	}
	
	
	private void updateLoadingState() {
		if(isRefresh){
			isRefresh = false;
		}
		if(listView != null ){
			if(listView.isRefreshing()){
				listView.onRefreshComplete();
			}
		}
	}


	@Override
	public final void onLoadMore() {}

	protected void onRefreshed() {}

}
