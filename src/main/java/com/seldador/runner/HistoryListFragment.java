/*
 * Fragment that shows run records grouped by month in an expandable list, with a ViewSwitcher on
 * child 0 while a load is pending and child 1 after onLoadComplete. A load runs HistoryLoadTask
 * through requester; that task fills totals and monthLists and sends message 7, and onLoadComplete
 * builds the adapter from those lists. The FlagStore flag history_list_fragment asks for a reload:
 * onCreateView clears it and loads once, and onResume reloads when the flag is set, then clears
 * it. The root view is inflated once and reused on later onCreateView calls.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ViewSwitcher;

import com.seldador.base.BaseFragment;
import com.seldador.db.RunRecordDao;
import com.seldador.history.HistoryExpandableAdapter;
import com.seldador.util.FlagStore;

import java.util.ArrayList;

/**
 * 历史记录条目列表
 */
public class HistoryListFragment extends BaseFragment {
	// 主页View
	private View rootView;

	// 历时记录展示表
	private ExpandableListView listView;

	// 标题列表
	ArrayList totals;
	// 记录列表
	ArrayList monthLists;

	// 数据库访问接口
	RunRecordDao recordDao;

	/**
	 * Set to child 0 by loadRecords and to child 1 by onLoadComplete.
	 */
	private ViewSwitcher switcher;

	private HistoryExpandableAdapter adapter;

	@Override
	public final void onFragmentShown() {
		// 重写空方法
	}

	@Override
	public final void onFragmentHidden() {
		// 重写空方法
	}

	/**
	 * 在后台加载跑步记录
	 */
	private void loadRecords() {
		if (switcher != null) {
			switcher.setDisplayedChild(0);
		}
		// The task reads recordDao from this fragment and writes its results back into totals and
		// monthLists.
		requester.execute(new HistoryLoadTask(this));
	}

	/**
	 * 取消历史记录刷新标志
	 */
	private static void clearHistoryFlag() {
		FlagStore.getInstance().setFlag("history_list_fragment", false);
	}

	@Override
	public final void onLoadComplete() {
		if (listView != null) {
			// A new adapter is built on each completed load because the task replaces totals and
			// monthLists with new lists rather than filling the old ones.
			adapter = new HistoryExpandableAdapter(getActivity(), totals, monthLists);
			listView.setAdapter(adapter);
			listView.expandGroup(0);
		}
		if (switcher != null) {
			switcher.setDisplayedChild(1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			// 指定布局文件
			rootView = inflater.inflate(R.layout.fragment_history_list, null);
			// This must be set before loadRecords runs, because HistoryLoadTask skips reading when
			// recordDao is null and leaves totals and monthLists unchanged.
			recordDao = new RunRecordDao(getActivity());

			// 获得控件
			{
				if (rootView != null) {
					listView = (ExpandableListView) rootView.findViewById(R.id.list_view);
				}
				if (rootView != null) {
					switcher = (ViewSwitcher) rootView.findViewById(R.id.switcher);
					switcher.setDisplayedChild(0);
				}
			}
			// 重置刷新标志，因为已经刷新一次
			clearHistoryFlag();
			// 刷新一次
			loadRecords();
		}

		// 从原父容器中移除，以便复用已创建的View
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消数据库访问接口
		recordDao = null;
		// A load task that starts after this point finds recordDao null and only sends message 7,
		// without filling any lists.
		totals = null;
		monthLists = null;
	}

	@Override
	public void onResume() {
		// On the first resume after onCreateView, the flag has already been cleared there, so no
		// second load happens.
		super.onResume();
		// 如果设置了刷新标志
		if (FlagStore.getInstance().getFlag("history_list_fragment")) {
			// 刷新一次
			loadRecords();
			// 完成刷新后清除标志
			clearHistoryFlag();
		}
	}
}
