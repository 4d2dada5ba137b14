/*
 * Shows one user's blog list. The nick extra becomes the action bar title, and the customerId
 * extra is passed to a BlogListFragment as its "customerId" argument.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class BlogListActivity extends ActionBarActivity {

	private BlogListFragment fragment;
	private String customerId;
	private String nick;

	public BlogListActivity() {
		super();
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_list);
		// Both extras are null when absent.
		customerId = getIntent().getStringExtra("customerId");
		nick = getIntent().getStringExtra("nick");
		getSupportActionBar().setTitle(nick);
		// The fragment is only added when the layout provides the container and no saved state restores it.
		if (findViewById(R.id.fragment_container) != null && savedInstanceState == null) {
			// When the activity is recreated, the restored fragment is not reassigned, so this
			// field stays null.
			this.fragment = new BlogListFragment();
			Bundle args = new Bundle();
			args.putString("customerId", customerId);
			this.fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, this.fragment).commit();
		}

	}

	public void onPause() {
		super.onPause();
		com.a.a.f.a(this);
	}

	
	public void onResume() {
		super.onResume();
		com.a.a.f.b(this);
	}
}
