/*
 * A click handler that keeps the timeline fragment that owns it and starts the blog editor
 * activity from that fragment's host activity.
 */
package com.seldador.runner;

import android.content.Intent;
import android.view.View;

/**
 * The timeline's write button: opens the blog editor.
 */
final class WriteBlogClickListener implements View.OnClickListener {
	final BlogTimelineFragment owner;

	WriteBlogClickListener(BlogTimelineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.startActivity(new Intent(owner.getActivity(), BlogEditActivity.class));
	}
}
