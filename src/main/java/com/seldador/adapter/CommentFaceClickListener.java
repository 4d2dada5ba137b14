/*
 * Click handler set on comment rows' face images; it holds the row's CommentHolder and reaches the
 * owning adapter and its listener through it.
 */
package com.seldador.adapter;

import android.view.View;

final class CommentFaceClickListener implements View.OnClickListener {

	CommentFaceClickListener(CommentHolder holder) {
		this.holder = holder;
	}

	public void onClick(View view) {
		CommentAdapter adapter = holder.adapter;
		view.getTag();
		if (adapter.listener != null) {
			CommentItemListener listener = adapter.listener;
		}
	}

	final CommentHolder holder;
}
