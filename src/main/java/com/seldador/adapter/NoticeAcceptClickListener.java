package com.seldador.adapter;

import android.view.View;

import com.seldador.model.Notice;

/**
 * Passes the accept view's Notice tag on to dispatchAcceptClick.
 */
final class NoticeAcceptClickListener implements View.OnClickListener {
	final NoticeHolder holder;

	NoticeAcceptClickListener(NoticeHolder noticeHolder) {
		super();
		holder = noticeHolder;
	}

	@Override
	public final void onClick(View view) {
		NoticeAdapter.dispatchAcceptClick(holder.adapter, (Notice)view.getTag());
	}
}
