package com.seldador.runner;

import android.content.Intent;
import android.view.View;

/**
 * The timeline's write button: opens the blog editor.
 */
final class WriteBlogClickListener implements View.OnClickListener {
	final BlogListFragment2 owner;

	WriteBlogClickListener(BlogListFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.startActivity(new Intent(owner.getActivity(), BlogEditActivity.class));
	}
}
