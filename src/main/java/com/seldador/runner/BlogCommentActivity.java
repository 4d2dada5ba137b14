/*
 * Shows a two-tab screen for comments and praise, with each tab backed by a fragment class in a
 * FragmentTabHost. onCreate builds the tab indicator views and selects the comment tab, and the
 * tab listener keeps the selected title colored through updateTabColors. onResume reads the blog
 * id and the counts from the launching intent and writes the counts into the tab titles.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class BlogCommentActivity extends ActionBarActivity implements TabHost.OnTabChangeListener {

	private FragmentTabHost tabHost;
	/**
	 * tabClasses, tabTitleIds, tabViews and tabTags are parallel arrays indexed by tab position,
	 * so they must keep the same length and order.
	 */
	private final Class[] tabClasses = { CommentListFragment.class, PraiseFragment.class };
	private final int[] tabTitleIds = { R.string.comment_list_comment, R.string.comment_list_praise };
	private View[] tabViews = new View[2];
	private final String[] tabTags = { "comment", "praise" };
	private Long blogId;
	private Integer commentCount;
	private Integer praiseCount;

	private void updateTabColors(String currentTab) {
		int len = tabTags.length;
		for (int i = 0; i < len; i++) {
			if (tabViews[i] != null) {
				TextView titleTextView = (TextView) tabViews[i].findViewById(R.id.title);
				if (tabTags[i].equals(currentTab)) {
					titleTextView.setTextColor(getResources().getColor(R.color.friend_tab_selected_color));
				} else {
					titleTextView.setTextColor(getResources().getColor(android.R.color.black));
				}
			}
		}

	}

	public final Long getBlogId() {
		return this.blogId;
	}

	public BlogCommentActivity() {
		super();
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_comment);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager());
		int len = tabClasses.length;
		for (int i = 0; i < len; i++) {
			tabViews[i] = getLayoutInflater().inflate(R.layout.tab_item_comment, null);
			((TextView) tabViews[i].findViewById(R.id.title)).setText(getString(tabTitleIds[i]));
			tabViews[i].setTag(tabTags[i]);

			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(tabViews[i]);
			tabHost.addTab(tabSpec, tabClasses[i], null);
		}
		// The listener is attached only after this initial selection, so the first coloring comes
		// from the explicit call below and not from onTabChanged.
		tabHost.setCurrentTabByTag("comment");
		updateTabColors("comment");
		tabHost.setOnTabChangedListener(this);
	}

	public void onTabChanged(String currentTab) {
		updateTabColors(currentTab);
	}

	public void onResume() {
		super.onResume();
		// A missing extra leaves blogId at -1 and both counts at 0.
		this.blogId = getIntent().getLongExtra("blogId", -1);
		this.commentCount = getIntent().getIntExtra("commentCount", 0);
		this.praiseCount = getIntent().getIntExtra("praiseCount", 0);
		int len = tabTags.length;
		for (int i = 0; i < len; i++) {
			if (tabViews[i] != null) {
				TextView titleTextView = (TextView) tabViews[i].findViewById(R.id.title);
				// Each title is rebuilt from the string resource plus a space and the count, so a
				// count of 5 gives "<title> 5"; repeated resumes replace the count instead of
				// appending another.
				if (tabViews[i].getTag().equals("comment")) {
					titleTextView.setText(getString(tabTitleIds[i]) + " " + commentCount.toString());
				} else if (tabViews[i].getTag().equals("praise")) {
					titleTextView.setText(getString(tabTitleIds[i]) + " " + praiseCount.toString());
				}
			}
		}
		com.a.a.f.b(this);
	}

	public void onPause() {
		super.onPause();
		com.a.a.f.a(this);
	}
}
