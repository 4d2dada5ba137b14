/*
 * Background task that reloads the record through the DetailActivity hosting the fragment, then
 * sends message 7 through the fragment's sendWhat.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;

final class RecordLoadTask extends BackgroundTask {
	final DetailFragment fragment;
	
	RecordLoadTask(DetailFragment fragment){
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
