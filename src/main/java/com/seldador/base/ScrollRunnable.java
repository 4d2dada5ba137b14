package com.seldador.base;

/**
 * Runnable for scrolling horizontal scroll view 
 *
 */
final class ScrollRunnable implements Runnable
{
	RecordFragment fragment;
	
	/**
	 * Constructor
	 * @param fragment	RecordFragment instance
	 */
	ScrollRunnable(RecordFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void run()
	{
		// HorizontalScrollView clamps the x offset, so -1 lands at the leftmost position.
		fragment.scrollView.scrollTo(-1, 0);
	}
}
