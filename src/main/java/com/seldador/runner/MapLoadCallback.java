package com.seldador.runner;

import com.seldador.base.BackgroundTask;

final class MapLoadCallback extends BackgroundTask {
	final DetailFragment fragment;
	
	MapLoadCallback(DetailFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * The host activity must be a DetailActivity, or the cast fails.
	 */
	@Override public void run() {
		/*重新刷新记录*/
		((DetailActivity)fragment.getActivity()).loadRecord();
		fragment.sendWhat(7);
	}
}
