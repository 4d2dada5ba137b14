// Stand-in for the Baidu map SDK 2.x MapView. There is no map renderer or tile data here: it is a
// plain View (usable in layouts) that keeps its controller state (centre, zoom, map type) and its
// overlays, and draws the overlays over a plain background around the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 19;

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean satellite;
	private MKMapViewListener listener;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
		// No zoom buttons are drawn by the stand-in.
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Does nothing in this stub, whereas the SDK's MapView pauses its map drawing here along with
	 * the activity and restarts it in onResume.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		listener = null;
	}

	/** Draws the view as it is now and hands the picture to the registered listener. */
	public boolean getCurrentMap() {
		final MKMapViewListener l = listener;
		if (l == null) {
			return false;
		}
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
				Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onGetCurrentMap(bitmap);
			}
		});
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? 0xff4a5a40 : 0xfff2efe9);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
	}

	/** Pixels per metre at the current zoom (zoom 18 is about 1 m a pixel). */
	float pixelsPerMetre() {
		return (float) Math.pow(2, controller.zoom - 18);
	}

	float x(GeoPoint p) {
		double cos = Math.cos(Math.toRadians(controller.center.getLatitudeE6() / 1E6));
		return getWidth() / 2f + (float) ((p.getLongitudeE6() - controller.center.getLongitudeE6()) * 0.111 * cos)
				* pixelsPerMetre();
	}

	float y(GeoPoint p) {
		return getHeight() / 2f - (float) ((p.getLatitudeE6() - controller.center.getLatitudeE6()) * 0.111)
				* pixelsPerMetre();
	}
}
