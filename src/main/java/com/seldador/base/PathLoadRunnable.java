/*
 * Fills a BaseMapOverlay's path and marker overlays on the overlay's worker thread: run converts
 * each GPoint with CoordinateConvert.fromWgs84ToBd09, gives the path overlay one line graphic per
 * run of non-null points, marks the first and last points, stores the last as the focus, then
 * posts MSG_UPDATE_MAP so the handler calls refreshOverlay. setPoints must precede each run, which
 * clears the points afterward.
 */
package com.seldador.base;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.seldador.map.CoordinateConvert;
import com.seldador.model.GPoint;

import java.util.ArrayList;

/**
 * Thread Runnable for loading path
 *
 */
final class PathLoadRunnable implements Runnable
{
	final BaseMapOverlay overlay;
	
	private ArrayList points;
	
	PathLoadRunnable(BaseMapOverlay overlay)
	{
		this.overlay = overlay;
	}
	
	public final void setPoints(ArrayList points)
	{
		this.points = points;
	}
	
	@Override
	public final void run()
	{
		GraphicsOverlay pathOverlay = overlay.getPathOverlay();  
        ItemizedOverlay itemOverlay = overlay.getItemOverlay();
        
        // Cleared first so getFocus returns null, not a stale point, when there are no points or
        // no path overlay.
        overlay.focusPoint = null;
		
        if (points!= null && pathOverlay != null) {
        	
        	ArrayList<GPoint> gPoints = points;
        	
        	GeoPoint first = null;		// first point
        	GeoPoint last = null;		// last point
        	GeoPoint point = null;
        	
        	// a null entry separates two path segments
        	ArrayList<GeoPoint> features = null;
        	for (int i = 0; i < gPoints.size(); ++i)
        	{
        		GPoint gpsPoint = gPoints.get(i);
        		if (gpsPoint != null)
        		{
        			if (features == null)
        				features = new ArrayList<GeoPoint>();
	        		point = CoordinateConvert.fromWgs84ToBd09(gpsPoint.latitude, gpsPoint.longitude);
	        		if (first == null)
	        			first = point;
	        		last = point;
	        		features.add(point);
        		}
        		else if (features != null)
        		{
        			// A null entry closes the open segment; leading or repeated nulls are ignored
        			// because features is null then.
        			GeoPoint[] data = features.toArray(new GeoPoint[features.size()]);
        			pathOverlay.setData(overlay.mGpsGraphicManager.getLineGraphic(data));
        			features = null;
        		}
        	}
        	
			// The final segment ends without a null entry, so it is drawn here.
			if (features != null)
			{
				GeoPoint[] data = features.toArray(new GeoPoint[features.size()]);
    			pathOverlay.setData(overlay.mGpsGraphicManager.getLineGraphic(data));
			}
        	
        	// With a single point, first and last are the same GeoPoint, so both markers sit on
        	// it.
        	if (itemOverlay != null && first != null){
        		itemOverlay.removeAll();
        		overlay.setItem( itemOverlay, overlay.getStartDrawable(), first);
        		overlay.setItem( itemOverlay, overlay.getEndDrawable(), last);
        	}
        	
        	overlay.focusPoint = last;
        	// update map
        	overlay.mHandler.sendEmptyMessage(BaseMapOverlay.MSG_UPDATE_MAP);
        }
        
        points = null;
	}
}
