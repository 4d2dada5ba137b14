/*
 * Scroll listener that loads more gallery images: when scrolling stops with the last grid item
 * visible, it calls showGallery with the activity's saved paths. onScroll does nothing.
 */
package com.seldador.runner;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class PicScrollListener implements OnScrollListener {
	final PicSelectActivity activity;

	PicScrollListener(PicSelectActivity picSelectActivity) {
		activity = picSelectActivity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is handled; touch scrolling and flinging fall through with no
		// action.
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 判断是否滚动到底部
			if (activity.gridView.getLastVisiblePosition() == activity.gridView.getCount() - 1) {
				// 加载更多功能的代码
				activity.showGallery(activity.savedPaths);
			}
			break;
		}
	}
}
