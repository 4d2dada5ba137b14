/*
 * The header is a TextView whose height follows the finger while the list is pulled down from its
 * top, and the footer is a TextView shown only when a load-more listener is set. Each action
 * checks isRefreshing() first, so a pull, a tap or a scroll to the end does nothing while a
 * refresh or a load-more is running. The owner must call onRefreshComplete when it has its data:
 * that clears both busy flags, collapses the header and resets the footer text.
 */
package com.seldador.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldador.runner.R;

/**
 * ListView with a pull-down header (pull past the threshold and release to refresh) and a load-more
 * footer (tap it, or stop scrolling at the end of the list). While either runs the list is busy
 * until onRefreshComplete.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	private TextView header;
	private TextView footer;
	private ListRefreshListener refreshListener;
	private ListRefreshListener loadMoreListener;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean loadMoreEnabled = true;
	/**
	 * -1 means no pull is being tracked. ACTION_DOWN sets it only when the first row is showing
	 * and the list is not busy.
	 */
	private float downY = -1;
	private int pulled;

	public DropDownListView(Context context) {
		this(context, null);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 dp in pixels; at density 2 this is 24 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setPadding(pad, 0, pad, 0);
		// Height 0 hides the header until a pull gives it a height.
		header.setHeight(0);
		header.setGravity(Gravity.CENTER);
		footer = new TextView(context);
		footer.setPadding(pad, pad, pad, pad);
		footer.setGravity(Gravity.CENTER);
		footer.setText(R.string.list_load_more);
		footer.setOnClickListener(this);
		footer.setVisibility(View.GONE);
		// Both are added as not selectable, so they never act as data rows.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void attachAdapter(BaseAdapter adapter) {
		setAdapter(adapter);
	}

	public void setOnRefreshListener(ListRefreshListener listener) {
		refreshListener = listener;
	}

	/** The footer shows only on lists that load more. */
	public void setOnLoadMoreListener(ListRefreshListener listener) {
		loadMoreListener = listener;
		// Reapplies the stored flag, so the footer appears now that a listener exists.
		setLoadMoreEnabled(loadMoreEnabled);
	}

	/** True while a pull-down refresh or a load-more is running. */
	public boolean isRefreshing() {
		return refreshing || loadingMore;
	}

	public void onRefreshComplete() {
		refreshing = false;
		loadingMore = false;
		header.setHeight(0);
		footer.setText(R.string.list_load_more);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (!enabled) {
			// Disabling also ends a running load-more, so isRefreshing() stops reporting it.
			loadingMore = false;
		}
		footer.setVisibility(enabled && loadMoreListener != null ? View.VISIBLE : View.GONE);
	}

	private void startLoadMore() {
		// Only one load-more at a time: a second tap or scroll while busy is ignored.
		if (loadMoreEnabled && !isRefreshing() && loadMoreListener != null) {
			loadingMore = true;
			footer.setText(R.string.list_loading);
			loadMoreListener.onRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() counts the header and footer, so more than 2 means at least one data row, and
		// the last position is the footer.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 2
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (getFirstVisiblePosition() == 0 && !isRefreshing()) ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0) {
				// The header grows by half the finger travel; a 200 px drag gives 100 px. Dragging
				// upward clamps it at 0.
				pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
				header.setHeight(pulled);
				header.setText(pulled > threshold() ? R.string.list_release : R.string.list_pull);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel counts as a release. Past the threshold the header stays at threshold
			// height, showing the loading text, until onRefreshComplete.
			if (downY >= 0 && pulled > threshold() && refreshListener != null) {
				refreshing = true;
				header.setHeight(threshold());
				header.setText(R.string.list_loading);
				refreshListener.onRefresh();
			} else if (!refreshing) {
				header.setHeight(0);
			}
			downY = -1;
			pulled = 0;
			break;
		}
		// The event always goes on to the ListView, so normal scrolling still works during a pull.
		return super.onTouchEvent(ev);
	}

	private int threshold() {
		// 48 dp; at density 2 this is 96 px, which takes a drag of more than 192 px.
		return (int) (48 * getResources().getDisplayMetrics().density);
	}
}
