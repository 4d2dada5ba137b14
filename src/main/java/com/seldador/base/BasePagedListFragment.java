/*
 * Fixes the lifecycle order that paged lists depend on: initData and initAdapter run before the
 * layout is inflated, so bindListView already finds an adapter. The refreshing flag connects
 * onReload with onItemsLoaded, so only the first page after a reload replaces the rows. Subclasses
 * fill in the hooks; every hook left without an override does nothing.
 */
package com.seldador.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seldador.runner.CustomerRemoteGeneralActivity;
import com.seldador.view.listview.DropDownListView;

import java.util.List;

/**
 * Base of the paged list fragments. onCreateView creates the data and the adapter, inflates the
 * layout into rootView and binds the DropDownListView, then starts the cache load (onRefresh),
 * whose task posts message 7 (onReload: show the cached rows and mark the next page as a
 * replacement). The first resume calls onFirstShow, every resume onVisible. Pulling the list down
 * reloads and asks for the first page again; reaching its end calls loadMore. Replies come in
 * through onServerResponse, finished image downloads through onImageLoaded.
 */
public abstract class BasePagedListFragment extends BaseFragment {

	protected View rootView;
	protected BaseAdapter adapter;
	protected DropDownListView listView;
	/** The next page replaces the rows instead of being appended. */
	protected boolean refreshing;
	/** The server has no further page: load-more does nothing. */
	protected boolean noMoreData;
	protected BaseApp app;
	/**
	 * Makes onFirstShow run on the first onResume only; the flag is never reset.
	 */
	private boolean shown;

	public abstract int getLayoutId();

	public abstract int getListViewId();

	public abstract void initData();

	public abstract void initAdapter();

	public abstract int getItemCount();

	public abstract void clearItems();

	public abstract void addItems(List list);

	/**
	 * Needs rootView and adapter to be set, which onCreateView ensures before calling it.
	 */
	public void bindListView() {
		listView = (DropDownListView) rootView.findViewById(getListViewId());
		listView.attachAdapter(adapter);
		listView.setOnRefreshListener(new ListPullRefreshListener(this));
		listView.setOnLoadMoreListener(new ListEndListener(this));
	}

	/** Starts loading the locally cached rows. */
	public void onRefresh() {
	}

	@Override
	public void onReload() {
		// This does not call super, so BaseFragment's onLoadComplete and refresh hooks are not run
		// for paged lists.
		refreshing = true;
		applyCachedItems();
	}

	/** Shows the cached rows while the list is empty. */
	public void applyCachedItems() {
	}

	public void loadMore() {
	}

	public void onFirstShow() {
	}

	public void onVisible() {
	}

	public void onFragmentPause() {
	}

	public void onFragmentStop() {
	}

	public void beforeRequest() {
		showLoading();
	}

	public void afterRequest() {
		hideLoading();
	}

	/** A page arrived: it replaces the rows after onReload, else it is appended. */
	public void onItemsLoaded(List list) {
		// Only the first page after onReload clears the rows; for later pages refreshing is
		// already false, so they are appended.
		if (refreshing) {
			clearItems();
			refreshing = false;
		}
		addItems(list);
		adapter.notifyDataSetChanged();
		// Ends the pull-down spinner only when one is running; listView may still be null if data
		// arrives before binding.
		if (listView != null && listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		// Passes the page size so that subclasses can decide, for instance, whether a further page
		// exists.
		onLoadFinished(list.size());
	}

	public void onLoadFinished(int size) {
	}

	public void onImageLoaded(String url) {
	}

	@Override
	public void onStatusMessage(String url) {
		// Message 5 carries an image URL, so every status message is taken to be a finished
		// download.
		onImageLoaded(url);
	}

	/** Opens the profile of the customer with that id. */
	public void openCustomerPage(Long id) {
		Intent intent = new Intent(getActivity(), CustomerRemoteGeneralActivity.class);
		// The id must not be null; it is unboxed and passed as the "id" extra.
		intent.putExtra("id", id.longValue());
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once per fragment instance; when the fragment is shown again, the
		// same rootView and its rows are reused.
		if (rootView == null) {
			app = (BaseApp) getActivity().getApplication();
			initData();
			initAdapter();
			rootView = inflater.inflate(getLayoutId(), container, false);
			bindListView();
			onRefresh();
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		// If rootView is still inside a previous container it is removed first, as Android does
		// not allow a view to have two parents.
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onFirstShow runs before the first onVisible, so the first load starts before any
		// visibility handling.
		if (!shown) {
			shown = true;
			onFirstShow();
		}
		onVisible();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The pause and stop hooks run after the framework calls, so subclasses see the fragment
		// already paused or stopped.
		onFragmentPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		onFragmentStop();
	}
}
