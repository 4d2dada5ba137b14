/*
 * Paged list of one customer's runs for a week, with a header showing the week's distance and
 * time. The arguments supply the customer id and both totals. onFirstShow clears the list and asks
 * for the first page, and loadMore pages on from the last run's save time. onServerResponse passes
 * each page to onItemsLoaded, which appends it through addItems to the list the adapter reads.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldador.adapter.WeekRunAdapter;
import com.seldador.base.BasePagedListFragment;
import com.seldador.base.ServerResponse;
import com.seldador.model.SimpleRunning;
import com.seldador.util.DurationFormat;
import com.seldador.util.DistanceFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class WeekRunFragment extends BasePagedListFragment {

	private List items;
	private String customerId;
	private Long weekDistance;
	private Long weekTime;

	/**
	 * Posts under request index 1008, with every parameter sent as a string; a failure to post is
	 * only printed.
	 */
	private void requestWeekList(Integer typeId, String customerId,
			Integer pageId, Long uptime) {
		app.setStartTime(System.currentTimeMillis());
		HashMap params = new HashMap();
		params.put("typeId", typeId.toString());
		params.put("customerId", customerId);
		params.put("pageId", pageId.toString());
		params.put("uptime", uptime.toString());
		try {
			postRequest(1008, "/running/runningWeekList", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the list to idle after a failure: it clears the refreshing flag, ends any
	 * pull-to-refresh in progress and turns load-more off.
	 */
	private void resetLoading() {
		if (refreshing) {
			refreshing = false;
		}
		if (listView != null && listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		listView.setLoadMoreEnabled(false);
	}

	@Override
	public final void onFragmentPause() {

	}

	@Override
	public final void onServerResponse(int requestIndex, ServerResponse response) {
		super.onServerResponse(requestIndex, response);
		switch (requestIndex) {
		case 1008:
			try {
				if (response.getCode().equals("10000")) {
					List list = response.getList("SimpleRunning");
					onItemsLoaded(list);
				} else if (response.getCode().equals("15004")) {
					List newList = new ArrayList();
					onItemsLoaded(newList);
				} else {
					showRequestError(response,
							getString(R.string.blog_list_load_fail));
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(e.getMessage());
				// After the toast, the loading state is reset just as it is for a network error.
				resetLoading();
			}
			break;
		}
	}

	@Override
	public final void applyCachedItems() {

	}

	@Override
	public final void addItems(List list) {
		items.addAll(list);
	}

	@Override
	public final void onFragmentStop() {
	}

	@Override
	public final void onNetworkError(int requestIndex) {
		super.onNetworkError(requestIndex);
		resetLoading();
	}

	@Override
	public final void onImageLoaded(String url) {
	}

	@Override
	public final void initData() {
		items = new ArrayList();
	}

	@Override
	public final void initAdapter() {
		adapter = new WeekRunAdapter(this, items);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_week_run;
	}

	@Override
	public final int getListViewId() {
		return R.id.weekList;
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final void loadMore() {
		// An empty list sends no request; otherwise the last run's save time is the cursor, sent
		// with typeId 1.
		if (items.size() > 0) {
			SimpleRunning lastRun = (SimpleRunning) items.get(items.size() - 1);
			requestWeekList(1, customerId, 1, lastRun
					.getRunSaveTime());
		}
	}

	@Override
	public final void clearItems() {
		items.clear();
	}

	@Override
	public final void onFirstShow() {
		super.onFirstShow();
		// The list is emptied first, so the fresh first page (typeId 0, uptime 0) does not append
		// to stale rows.
		clearItems();
		requestWeekList(0, customerId, 1, Long.valueOf(0));
	}

	@Override
	public final void onRefresh() {

	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The arguments are read on every view creation; Bundle.getLong gives 0 for a missing
		// total.
		customerId = getArguments().getString("customerId");
		weekDistance = getArguments().getLong("weekDistance");
		weekTime = getArguments().getLong("weekTime");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onVisible() {
		super.onVisible();
		if (rootView != null) {
			TextView groupDistance = (TextView) rootView
					.findViewById(R.id.group_distance);
			TextView groupTime = (TextView) rootView
					.findViewById(R.id.group_time);
			groupDistance.setText(DistanceFormatter
					.formatKm(weekDistance.longValue()));
			// weekTime is in milliseconds, so 5,400,000 becomes 5400 seconds before formatting.
			groupTime.setText(DurationFormat
					.formatClock(weekTime.longValue() / 1000));
		}
	}
}
