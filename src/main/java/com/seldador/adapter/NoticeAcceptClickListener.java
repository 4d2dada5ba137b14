package com.seldador.adapter;

import android.view.View;

import com.seldador.model.Notice;

/**
 * Passes the accept view's Notice tag on to dispatchNoticeClick.
 */
final class NoticeAcceptClickListener implements View.OnClickListener {
	final NoticeHolder holder;

	NoticeAcceptClickListener(NoticeHolder noticeHolder) {
		super();
		holder = noticeHolder;
	}

	@Override
	public final void onClick(View view) {
		NoticeAdapter.dispatchNoticeClick(holder.adapter, (Notice)view.getTag());
	}
}
