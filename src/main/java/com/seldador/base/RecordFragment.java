package com.seldador.base;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.seldador.history.RecordColumn;
import com.seldador.model.Total;
import com.seldador.runner.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Basic Fragment with record info supporting
 */
public abstract class RecordFragment extends Fragment 
{
	/**
	 * View switcher
	 */
	protected ViewSwitcher switcher;
	
	/**
	 * Total entity for displaying summary info
	 */
	protected Total total;
	
	/**
	 * Horizontal scroll view
	 */
	HorizontalScrollView scrollView;
	
	/**
	 * Predefined record types
	 */
	private RecordColumn[] recordTypes = new RecordColumn[] {
			RecordColumn.RECORD_DISTANCE,
			RecordColumn.RECORD_TIME,
			RecordColumn.RECORD_CALORIE,
			RecordColumn.RECORD_MILE_SPEED
	};
	
	/**
	 * Current selected column's index
	 */
	protected int selectedIndex = 0;
	
	/**
	 * Thread executor
	 */
	protected ExecutorService executor;
	
	/**
	 * Thread runnable for dynamic page loading
	 */
	private PageLoadRunnable pageLoader;
	
	/**
	 * Handler for loading state messages
	 */
	Handler handler;
	
	/**
	 * One single-thread executor per fragment, so page loads run one at a time in the order they
	 * are queued. The handler is created here and binds to the constructing thread's Looper.
	 */
	public RecordFragment()
	{		
		executor = Executors.newSingleThreadExecutor();
		
		pageLoader = new PageLoadRunnable(this);
		
		handler = new FragmentHandler(this);
	}
	
	/**
	 * Refresh ui's components
	 */
	protected abstract void refresh();
	
	/**
	 * Load page
	 * @param pageIndex	index of page
	 */
	protected abstract void loadPage(int pageIndex);
	
	/**
	 * Load page asynchronously
	 * @param pageIndex	index of page
	 */
	public final void loadPageAsync(int pageIndex)
	{
		// The runnable reports through the handler: message 0 before loadPage and message 1 after
		// it.
		pageLoader = new PageLoadRunnable(this);
		pageLoader.setPageIndex(pageIndex);
		executor.execute(pageLoader);
	}
	
	/**
	 * Creates the Total entity
	 * @return	Total instance
	 */
	protected abstract Total createTotal();
	
	/**
	 * Returns the root view of this fragment
	 * @return	The root view
	 */
	protected abstract View getRootView();
	
	/**
	 * Initialize View switcher
	 */
	protected final void initSwitcher()
	{
		View rootView = getRootView();
		if (rootView != null)
		{
			// Child 0 is the loading view and child 1 the content, as FragmentHandler switches
			// them; start on the loading view.
			switcher = (ViewSwitcher)rootView.findViewById(R.id.switcher);
			switcher.setDisplayedChild(0);
		}
	}

	/**
	 * Initialize Click Listener
	 */
	protected void initClickListeners()
	{
		View rootView = getRootView();
		if (rootView != null)
		{
			// These four layouts map to selectedIndex 0 to 3, in the same order as recordTypes.
			LinearLayout layoutDistance, layoutTime, layoutCalorie, layoutSpeed;
			layoutDistance = (LinearLayout)rootView.findViewById(R.id.layout_distance);
			layoutTime = (LinearLayout)rootView.findViewById(R.id.layout_time);
			layoutCalorie = (LinearLayout)rootView.findViewById(R.id.layout_calorie);
			layoutSpeed = (LinearLayout)rootView.findViewById(R.id.layout_speed);
			
			layoutDistance.setOnClickListener(new DistanceClickListener(this));
			layoutTime.setOnClickListener(new TimeClickListener(this));
			layoutCalorie.setOnClickListener(new CalorieClickListener(this));
			layoutSpeed.setOnClickListener(new SpeedClickListener(this));		
		}
	}
	
	/**
	 * Initialize Horizontal scroll view
	 */
	protected final void initScrollView()
	{
		View rootView = getRootView();
		if (rootView != null)
		{
			scrollView = (HorizontalScrollView)rootView.findViewById(R.id.scroll);
		}
	}
	
	/**
	 * Initialize Total entity
	 */
	protected final void initTotal()
	{
		this.total = createTotal();
	}
	
	/**
	 * Current selected column's type
	 * @return column's type
	 */
	protected final RecordColumn currentType()
	{
		// An index past the end wraps to 0 and is stored back, so later calls agree.
		if (selectedIndex >= recordTypes.length)
			selectedIndex = 0;
		
		return recordTypes[selectedIndex];
	}
	
	/**
	 * Current selected column's unit
	 * @return column's unit
	 */
	protected final String currentUnit()
	{
		String unit = "";
		
		switch (currentType())
		{
			case RECORD_DISTANCE:
				unit = getActivity().getResources().getString(R.string.unit_km);
				break;
			case RECORD_TIME:
				unit = getActivity().getResources().getString(R.string.unit_time);
				break;
			case RECORD_CALORIE:
				unit = getActivity().getResources().getString(R.string.unit_calorie);
				break;
			case RECORD_MILE_SPEED:
				unit = getActivity().getResources().getString(R.string.unit_mile_speed);
				break;
			// Any other type leaves the unit as an empty string.
			default:
				break;
		}
		
		return unit;
	}
	
	/**
	 * Scroll to the most left of horizontal scroll view
	 */
	protected final void scrollToStart()
	{
		if (scrollView != null)
		{
			// Posting defers the scroll until the view's queue runs, after pending layout.
			scrollView.post(new ScrollRunnable(this));
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// With handler cleared, PageLoadRunnable sends no more messages to this fragment.
		handler = null;
		executor.shutdown();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
}
