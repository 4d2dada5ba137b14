package com.seldador.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.seldador.debug.CrashApplication;
import com.seldador.map.GpsDataGraphicManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Basic class for map overlay supporting
 *
 */
public abstract class BaseMapOverlay
{
	/**
	 * Message for updating map
	 */
	final static int MSG_UPDATE_MAP = 0;
	
	/**
	 * Host context
	 */
	private Context mContext;
	
	/**
	 * Graphic drawer
	 */
	GpsDataGraphicManager mGpsGraphicManager;
	
	/**
	 * Thread runnable for loading path
	 */
	private PathLoadRunnable mPathLoader;
	
	/**
	 * Thread executor
	 */
	private ExecutorService mSingleThreadPool;
	
	/**
	 * Last point of the loaded path, to center on.
	 */
	GeoPoint focusPoint;
	
	/**
	 * Handler
	 */
	Handler mHandler;
	
	/**
	 * Constructor
	 * @param ctx	host context
	 */
	public BaseMapOverlay(Context ctx)
	{
		// The handler binds to the constructing thread's Looper, so refreshOverlay runs on that
		// thread. The single-thread pool runs path loads one at a time in order.
		mPathLoader = new PathLoadRunnable(this);
		
		mSingleThreadPool = Executors.newSingleThreadExecutor();
		
		mHandler = new MapOverlayHandler(this);
		
		this.mContext = ctx;
		
		mGpsGraphicManager = new GpsDataGraphicManager();
	}
	
	/**
	 * Returns BMapManager for host context
	 * @return	BMapManager of the application
	 */
	public BMapManager getMapManager(){
		// Requires the application object to be a CrashApplication, or the cast throws.
		return ((CrashApplication)mContext.getApplicationContext()).getMapManager();
	}
	
	/**
	 * Returns End Drawable
	 * @return	End Drawable
	 */
	public abstract Drawable getEndDrawable();
	
	/**
	 * Returns Start Drawable
	 * @return	start Drawable
	 */
	public abstract Drawable getStartDrawable();
	
	/**
	 * Returns Item Overlay
	 * @return	Item Overlay
	 */
	public abstract ItemizedOverlay getItemOverlay();
	


	/**
	 * Returns Path Overlay
	 * @return Path Overlay
	 */
	public abstract GraphicsOverlay getPathOverlay ();
	
	/**
	 * Returns Filter Overlay
	 * @param leftTop		top left corner of the filter rectangle
	 * @param rightTop		top right corner
	 * @param leftBottom	bottom left corner
	 * @param rightBottom	bottom right corner
	 * @return	Filter Overlay
	 */
	protected Graphic getFilterOverlayGraphic(GeoPoint leftTop, GeoPoint rightTop, GeoPoint leftBottom, GeoPoint rightBottom)
	{
		// Yields null when there is no graphic manager.
		return mGpsGraphicManager != null ? mGpsGraphicManager.getRecGraphic(leftTop, rightTop, leftBottom, rightBottom) : null;
	}
	
	/**
	 * Get Focus Point
	 * @return	the GeoPoint which is focused
	 */
	public GeoPoint getFocus()
	{
		return focusPoint;
	}
	
	/**
	 * Add OverlayItem to ItemizedOverlay
	 * @param itemOverlay	ItemizedOverlay 
	 * @param drawable		Drawable for marking
	 * @param geoPoint		GeoPoint on map
	 */
	final void setItem(ItemizedOverlay itemOverlay, Drawable drawable, GeoPoint geoPoint){
		// Any null argument makes this a silent no-op.
		if (drawable == null || geoPoint == null || itemOverlay == null) {
			return ;
		}
		// Title and snippet are left empty; only the marker is shown.
		OverlayItem item = new OverlayItem(geoPoint, "", "");
		item.setMarker(drawable);
		itemOverlay.addItem(item);
	}
	
	/**
	 * Refresh map's overlays.
	 */
	public abstract void refreshOverlay();
	
	/**
	 * Prepare for displaying path in the overlays.
	 * The path is loaded on a background thread, then the overlays are refreshed.
	 * @param points	list of points be showed
	 */
	public void showPath(ArrayList points)
	{
		// A null list is ignored, so the current overlays and focus stay as they are.
		if (points != null)
		{
			mPathLoader.setPoints(points);
			// Loading and conversion run off the calling thread; the overlays are refreshed later
			// through mHandler.
			mSingleThreadPool.execute(mPathLoader);
		}
	}
}
