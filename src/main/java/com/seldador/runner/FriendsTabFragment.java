package com.seldador.runner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Three tabs, friends, friend blogs and notices, whose fragment classes, titles and tags share the
 * same index.
 */
public class FriendsTabFragment extends Fragment implements
		TabHost.OnTabChangeListener {
		
	private FragmentTabHost tabHost;
	private final Class tabFragments[] = {
			FriendListFragment.class,
			BlogTimelineFragment.class,
			NoticeListFragment.class};	
	private final int tabTitles[] = {R.string.friend_list_title, 
			R.string.friend_blog_title, 
			R.string.friend_notice_title};
	private View tabViews[] = new View[tabFragments.length];
	private final String tabTags[] = {"friendList", "friendBlog", "friendNotice"};
	private View rootView;
	
	private void updateTabHighlight(String currentTabTag) {
		for (int i = 0; i < tabTags.length; i++) {
			View view = tabViews[i];
			
			if (view != null) {
				TextView title = (TextView)view.findViewById(R.id.title);
				View mark = view.findViewById(R.id.mark);
				
				if (tabTags[i].equals(currentTabTag)) {
					title.setTextColor(getActivity().getResources().getColor(R.color.friend_tab_selected_color));
					mark.setBackgroundColor(getResources().getColor(R.color.friend_tab_selected_color));
				} else {
					title.setTextColor(getActivity().getResources().getColor(android.R.color.black));
					// Unselected tabs get a semi-transparent grey mark, given as an ARGB value.
					mark.setBackgroundColor(0x85cfcfcf);
				}
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);
		
		switch (requestCode) {
		case 111:
			// Only result 208 of request 111 is passed on, and only if the blog tab fragment
			// exists under the "friendBlog" tag.
			if (208 == resultCode) {
				BlogTimelineFragment blogFragment = (BlogTimelineFragment) getChildFragmentManager().findFragmentByTag(
						"friendBlog");
				if (blogFragment != null) {
					blogFragment.onCommentResult(resultCode);
				}

			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated once and reused, so tabs are set up only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_friends, null);
						
			if (rootView != null) {
				tabHost = (FragmentTabHost) rootView
						.findViewById(android.R.id.tabhost);
				tabHost.setup(getActivity(), getChildFragmentManager());

				int count = tabFragments.length;
				for (int i = 0; i < count; i++) {

					View tabView = getActivity().getLayoutInflater().inflate(
							R.layout.tab_item_friends, null);
					TextView title = (TextView) tabView.findViewById(R.id.title);
					title.setText(getString(tabTitles[i]));
					tabViews[i] = tabView;
					TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i])
							.setIndicator(tabViews[i]);
					tabHost.addTab(tabSpec, tabFragments[i], null);
				}					

				tabHost.setCurrentTabByTag("friendList");
				updateTabHighlight("friendList");
				
				tabHost.setOnTabChangedListener(this);						
			}
		}

		// detach the cached root view from its previous parent
		ViewParent parent = rootView.getParent();
		if (parent != null) {
			((ViewGroup)parent).removeView(rootView);
		}
		
		return rootView;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		updateTabHighlight(tabId);
	}
}
