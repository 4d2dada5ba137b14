package com.seldador.base;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for the loading state of RecordFragment
 */
final class FragmentHandler extends Handler
{
	RecordFragment fragment;
	
	/**
	 * Constructor
	 * @param fragment	RecordFragment instance
	 */
	FragmentHandler(RecordFragment fragment)
	{
		super();
									
		this.fragment = fragment;
	}
	
	/**
	 * Handle Loading ui messages
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		// Code 0 shows the loading child; code 1 refreshes first, then shows the content child.
		// The switcher is null when there was no root view. Messages still queued when onDestroy
		// cleared the handler are dropped.
		if (fragment.handler == null)
			return;
		switch (msg.what)
		{
		// Loading started
			case 0:
				if (fragment.switcher != null)
					fragment.switcher.setDisplayedChild(0);
				break;
			// Loading over
			case 1:
				fragment.refresh();
				
				if (fragment.switcher != null)
					fragment.switcher.setDisplayedChild(1);
				break;
			default:
				break;
		}
	}
}
