package com.seldador.base;

import android.os.Handler;

/**
 * Thread Runnable for dynamic page loading
 *
 */
final class PageLoadRunnable implements Runnable
{
	RecordFragment fragment;
	
	/**
	 * Page index to be loaded
	 */
	private int pageIndex;
	
	/**
	 * Constructor
	 * @param fragment	RecordFragment instance
	 */
	PageLoadRunnable(RecordFragment fragment)
	{
		this.fragment = fragment;
		
		pageIndex = 0;
	}
	
	/**
	 * Set page index
	 * @param index	page index to be set
	 */
	public final void setPageIndex(int index)
	{
		pageIndex = index;
	}
	
	/**
	 * Thread running entrance
	 */
	@Override
	public final void run()
	{
		// Runs on the executor thread; only the two messages reach the UI thread.
		Handler handler = fragment.handler;
		if (handler != null)
		{
			handler.sendEmptyMessage(0);
			
			fragment.loadPage(pageIndex);
			
			// Checked again because onDestroy may clear the handler while loadPage runs.
			if (fragment.handler != null)
				handler.sendEmptyMessage(1);
		}
	}
}
