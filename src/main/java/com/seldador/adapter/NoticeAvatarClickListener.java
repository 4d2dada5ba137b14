package com.seldador.adapter;

import android.view.View;

/**
 * Passes the avatar's Long tag, the sender id, to dispatchAvatarClick.
 */
final class NoticeAvatarClickListener implements View.OnClickListener {
	final NoticeHolder holder;

	NoticeAvatarClickListener(NoticeHolder noticeHolder) {
		super();
		holder = noticeHolder;
	}

	@Override
	public final void onClick(View view) {
		NoticeAdapter.dispatchAvatarClick(holder.adapter, (Long)view.getTag());
	}
}
