/*
 * Runs through the fragment's requester to replace cachedNotices with every notice held by
 * NoticeManager, then signals the fragment with code 7, which differs from the 6 that
 * SaveNoticesTask sends.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.model.Notice;

import java.util.List;

final class LoadNoticesTask extends BackgroundTask {

	final NoticeListFragment fragment;

	LoadNoticesTask(NoticeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.cachedNotices.clear();

		List noticeList = this.fragment.noticeManager.getAllNotices();
		
		for( Object notice : noticeList ){
			this.fragment.cachedNotices.add((Notice)notice);
		}
		
		this.fragment.sendWhat(7);
	}

}
