package com.seldador.base;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.seldador.model.RealData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Basic class about Location Tracker
 *
 */
public abstract class LocationTracker
{	
	/**
	 * Status about paused
	 */
	private boolean paused = false;
	
	/**
	 * Status about recording
	 */
	private boolean recording = false;
	
	/**
	 * Elapsed time of recording
	 */
	private long elapsedTime = 0;	
	
	/**
	 * Start time of recording one segment
	 */
	private long segmentStartTime;

	/**
	 * LocationManager
	 */
	public LocationManager locationManager;
	
	/**
	 * List of segments
	 */
	protected ArrayList segments = new ArrayList();
	
	/**
	 * List of current located point
	 */
	protected ArrayList currentSegment;

	/**
	 * Criteria needed for initializing LocationProvider
	 */
	protected Criteria criteria;
	
	/**
	 * Real data indicator for some realtime info
	 */
	private RealData realData;

	/**
	 * Previous location
	 */
	private Location lastLocation;
	
	/**
	 * Update elapsed time of recording
	 */
	private void accumulateElapsed()
	{
		// Zero means no segment is being timed, so nothing is added. Example: start 10,000 ms, now
		// 25,000 ms adds 15,000 and moves start to 25,000.
		if (0 != segmentStartTime)
		{
			long now = Calendar.getInstance().getTimeInMillis();
			
			elapsedTime += (now - segmentStartTime);
			segmentStartTime = now;
		}
	}
	
	/**
	 * Returns List of segments
	 * @return	list of segments
	 */
	public final ArrayList getSegments()
	{
		return segments;
	}
	
	/**
	 * Add one location point
	 * @param newLocation	the new location
	 */
	public final void addLocation(Location newLocation)
	{
		// While paused, points are only forwarded with inSegment false and never stored. Clearing
		// lastLocation keeps the first point after resume from being measured against one from
		// before the pause.
		if (paused)
		{
			// ensure last point is null
			lastLocation = null;
			
			onLocationUpdate(newLocation, false);
		}
		else if (newLocation != null)
		{
			// A null segment means not recording, before start or after stop, so the point is
			// forwarded but not stored.
			if (currentSegment == null)
			{
				onLocationUpdate(newLocation, false);
			}
			else
			{	
				// add new point
				currentSegment.add(newLocation);
				
				// update real-time data
				if (lastLocation != null)
				{
					// The first point of a segment only sets lastLocation. Later points feed
					// distance and time since the previous one, e.g. 50 m over 10,000 ms, to the
					// average speed.
					float distance = lastLocation != null && newLocation != null
							? Math.abs(newLocation.distanceTo(lastLocation)) : 0.0F;
					long time = lastLocation != null && newLocation != null
							? Math.abs(newLocation.getTime() - lastLocation.getTime()) : 0L;
					float speed = newLocation.getSpeed();
					
					if (realData != null)
					{
						realData.updateAvgSpeed(distance, time);
						realData.updateRealSpeed(speed);
					}
				}
				
				lastLocation = newLocation;
				
				onLocationUpdate(newLocation, true);
			}
		}
	}
	
	/**
	 * Callback method
	 * This method will be called when updating the location
	 * @param location		the location which is changing
	 * @param inSegment		whether a segment is being recorded
	 */
	protected abstract void onLocationUpdate(Location location, boolean inSegment);

		
	/**
	 * Returns recording status
	 * @return	true if recording
	 */
	public final boolean isRecording()
	{
		return recording;
	}
	
	/**
	 * Returns paused status
	 * @return	true if paused
	 */
	public final boolean isPaused()
	{
		return paused;
	}
	
	/**
	 * Start recording
	 */
	public final void start()
	{
		// Resets every counter and list; realData is set in the constructor, so clearData has a
		// target.
		if (canStart()) {
			
			// clear segments
			segments.clear();
			
			// clear current segment
			currentSegment = null;
			
			// reset segment time
			segmentStartTime = 0;
			
			// reset elapsed time
			elapsedTime = 0;
			
			// reset realData's value
			realData.clearData();
			
			// make new current segment
			currentSegment = new ArrayList();

			// reset last location
			lastLocation = null;

			// the tracker is not paused
			paused = false;
			
			// the tracker is recording
			recording = true;
			
			// set segment tracker to now
			segmentStartTime =  Calendar.getInstance().getTimeInMillis();
	
			// control from child
			onStart();
		}		
	}
	
	/**
	 * Callback method
	 * This method will be called when starting recording
	 */
	protected abstract void onStart();
	
	/**
	 * Checks whether this tracker can start
	 * @return	true means can start this tracker
	 */
	public abstract boolean canStart();
		
	
	/**
	 * Pause recording
	 */
	public final void pause()
	{
		// Pausing files the open segment and folds the running time into elapsedTime; a null
		// location with inSegment true tells the subclass about the pause.
		if (recording && !paused)
		{
			paused = true;
			
			// add current segment to segment list
			segments.add(currentSegment);
			currentSegment = null;
			
			accumulateElapsed();
		
			onLocationUpdate(null, true);
		}		
	}
	
	/**
	 * Resume recording
	 */
	public final void resume()
	{
		// A new segment and a fresh start time, so time spent paused is never counted.
		if (recording && paused)
		{
			// stop paused
			paused = false;	

			// reset the tracker to now
			segmentStartTime = Calendar.getInstance().getTimeInMillis();
			
			// new current segment
			currentSegment = new ArrayList();
		}
	}
	
	/**
	 * Stop recording
	 */
	public final void stop()
	{
		// While paused the time was already folded in at pause, so it is added only when running.
		if (recording && !paused)
		{
			accumulateElapsed();
		}
		
		// onStop runs before the segment is filed and flags cleared, so the subclass still sees
		// the recording state.
		onStop();
		
		// add current segment to segment list if needed
		if (currentSegment != null)
			segments.add(currentSegment);
		
		currentSegment = null;

		// stop this tracker
		recording = false;

		// stop paused
		paused = false;

		// reset tracker
		segmentStartTime = 0;		
	}

	/**
	 * Callback method
	 * This method will be called when stopping recording
	 */
	protected abstract void onStop();
	
	/**
	 * Returns Criteria of Location Provider
	 * @return	Criteria instance
	 */
	protected abstract Criteria createCriteria();
	
	/**
	 * Constructor
	 * @param context	Host UI's context
	 */
	public LocationTracker(Context context)
	{
		// get LocationManager
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		// get criteria
		criteria = createCriteria();
		
		// make new realData
		realData = new RealData();
	}
	
	/**
	 * Returns RealData instance
	 * @return	RealData instance
	 */
	public final RealData getRealData() {
		return realData;
	}
	
	/**
	 * Returns elapsed time
	 * @return	elapsed time
	 */
	public final long getElapsedTime() {
		long milli = 0;
		
		// While running, the live segment is added: elapsed 30,000 plus now minus start 5,000
		// gives 35,000 ms.
		if (recording && !paused){
			long now = Calendar.getInstance().getTimeInMillis();
			milli = now - segmentStartTime + elapsedTime;
		}
		else {
			milli = elapsedTime;
		}
		
		return milli;
	}
}
