/*
 * Selects the time column, index 1, of a RecordFragment's summary row on click: it stores the
 * index in the fragment, recolors the four columns so only that one is highlighted, and then
 * refreshes the fragment.
 */
package com.seldador.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldador.runner.R;

/**
 * Click Listener for history column
 *
 */
final class TimeClickListener implements View.OnClickListener
{
	RecordFragment fragment;
	
	/**
	 * Constructor
	 * @param fragment	RecordFragment instance
	 */
	TimeClickListener(RecordFragment fragment)
	{
		this.fragment = fragment;
	}
	
	/**
	 * Handle Click event
	 */
	@Override
	public final void onClick(View v)
	{
		// Index 1 is the time slot both in the arrays below and in the fragment's recordTypes,
		// where currentType returns RECORD_TIME.
		final int columnIndex = 1;
		
		if (columnIndex != fragment.selectedIndex)
		{
			fragment.selectedIndex = columnIndex;
			
			View rootView = fragment.getRootView();
			
			// A missing root view only skips the recoloring; the new index is kept and refresh
			// still runs.
			if (rootView != null)
			{
				LinearLayout[] layouts = new LinearLayout[] {
						(LinearLayout)rootView.findViewById(R.id.layout_distance),
						(LinearLayout)rootView.findViewById(R.id.layout_time),
						(LinearLayout)rootView.findViewById(R.id.layout_calorie),
						(LinearLayout)rootView.findViewById(R.id.layout_speed)
				};
				
				TextView[] texts = new TextView[] {
						(TextView)rootView.findViewById(R.id.distance),
						(TextView)rootView.findViewById(R.id.time),
						(TextView)rootView.findViewById(R.id.calorie),
						(TextView)rootView.findViewById(R.id.speed)
				};
				
				for (int i = 0; i < layouts.length; ++i)
				{
					// The selected column gets the green background and grey-green text; the
					// others turn transparent with white text.
					if (i == fragment.selectedIndex)
					{
						layouts[i].setBackgroundResource(R.drawable.bg_curve_button_heavy_green);
						texts[i].setTextColor(rootView.getContext().getResources().getColor(R.color.grey_green));
					}
					else
					{
						layouts[i].setBackgroundResource(android.R.color.transparent);
						texts[i].setTextColor(rootView.getContext().getResources().getColor(R.color.white));
					}
				}
			}
			
			fragment.refresh();
		}
	}
}
