/*
 * Persists the snapshot built by cacheNotices: it clears every stored notice, saves each given
 * notice in order, then sends code 6 to the fragment. A null list leaves storage empty.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.model.Notice;

import java.util.List;

final class SaveNoticesTask extends BackgroundTask {

	final NoticeListFragment fragment;
	private final List notices;
	
	SaveNoticesTask(NoticeListFragment fragment, List list) {
		this.fragment = fragment;
		this.notices = list;
	}

	@Override
	public final void run() {
		this.fragment.noticeManager.clearAll();
		
		if( notices != null )
		for( final Object notice : notices ){
			this.fragment.noticeManager.save((Notice)notice);
		}
		
		this.fragment.sendWhat(6);
	}


}
