/*
 * Fragment that hosts two child tabs, week and month rankings, in a FragmentTabHost with custom
 * left and right tab views. Tab i takes its fragment class, title, layout, tag, backgrounds and
 * stored view from index i of the parallel arrays, so those arrays must keep the same length and
 * order. updateTabStyles gives the selected tab the second color and background of its pair and
 * the other tab the first; it runs once at setup and again on each tab change. onActivityResult
 * forwards request 111 with result 208 to a child fragment found by the tag friendBlog.
 */
package com.seldador.runner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

public class RankFragment extends Fragment implements OnTabChangeListener {

	// 主页View
	private View rootView;

	private FragmentTabHost tabHost;

	// 标签页Fragment类
	private final Class[] fragmentClasses = { RankWeekFragment.class, RankMonthFragment.class };

	// 标题
	private final int[] titleResIds = { R.string.rank_week, R.string.rank_month };

	// 背景资源集合
	private final int[] leftTabBackgrounds = { R.drawable.btn_red_left_normal, R.drawable.btn_red_left_selected };
	private final int[] rightTabBackgrounds = { R.drawable.btn_red_right_normal, R.drawable.btn_red_right_selected };
	/**
	 * Row i holds tab i's normal and selected backgrounds at indexes 0 and 1, matching the order
	 * of tabTextColors.
	 */
	private final int[][] tabBackgrounds = { leftTabBackgrounds, rightTabBackgrounds };
	// 标签布局
	private final int[] tabLayouts = { R.layout.tab_item_rank_left, R.layout.tab_item_rank_right };

	// 标签字体颜色
	private final int[] tabTextColors = { R.color.rank_tab_normal_txt_color, R.color.rank_tab_select_txt_color };

	// 标签视图列表
	private View[] tabViews = new View[tabLayouts.length];

	// 标签列表
	private final String[] tabTags = new String[] { "", "rankMonth" };

	private void updateTabStyles(String selectedTag) {
		// The loop runs over tabTags but also indexes tabViews and tabBackgrounds, so all three
		// must have the same length. Views that are still null before setup are skipped.
		int len = tabTags.length;
		for (int i = 0; i < len; i++) {
			View tabView = tabViews[i];
			if (tabView != null) {
				TextView tv = (TextView) tabView.findViewById(R.id.title);
				int[] resArray = tabBackgrounds[i];
				// Selecting rankMonth, for example, gives tab 1 the selected color and background
				// and resets tab 0 to normal.
				if (tabTags[i].equals(selectedTag)) {
					tv.setTextColor(getActivity().getResources().getColor(tabTextColors[1]));
					tv.setBackgroundResource(resArray[1]);
				}
				else {
					tv.setTextColor(getActivity().getResources().getColor(tabTextColors[0]));
					tv.setBackgroundResource(resArray[0]);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 111:
			if (208 == resultCode) {
				// The lookup searches only this fragment's child fragments; if none has the tag
				// friendBlog, the result is dropped.
				BlogTimelineFragment blogListFragment = (BlogTimelineFragment) getChildFragmentManager().findFragmentByTag("friendBlog");
				if (blogListFragment != null) {
					blogListFragment.onCommentResult(resultCode);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			// 指定布局文件
			rootView = inflater.inflate(R.layout.fragment_rank, null);
			// 创建Tab
			{
				if (rootView != null) {
					// 创建切换Host
					tabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
					// setup must run before any addTab. Passing the child fragment manager makes
					// the tab fragments children of this fragment.
					tabHost.setup(getActivity(), getChildFragmentManager());

					int tabCount = fragmentClasses.length;
					for (int i = 0; i < tabCount; i++) {
						// Each inflated tab view is kept in tabViews so that updateTabStyles can
						// restyle it later.
						tabViews[i] = getActivity().getLayoutInflater().inflate(tabLayouts[i], null);
						((TextView) tabViews[i].findViewById(R.id.title)).setText(getString(titleResIds[i]));
						TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(tabViews[i]);
						tabHost.addTab(tabSpec, fragmentClasses[i], null);
					}
					tabHost.setCurrentTabByTag("");
					updateTabStyles("");
					// The listener is set after the tabs are added and first styled, so changes
					// made during setup do not reach onTabChanged.
					tabHost.setOnTabChangedListener(this);
				}
			}
		}

		// 从原父容器中移除，以便复用已创建的View
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onTabChanged(String tabId) {
		updateTabStyles(tabId);
	}

}
