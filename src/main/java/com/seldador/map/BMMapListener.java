/*
 * Callbacks for a bitmap snapshot of the map and for map view refreshes.
 */
package com.seldador.map;

import android.graphics.Bitmap;

public interface BMMapListener {
	public void onGetCurrentMap(Bitmap bitmap);
	public void onMapViewRefresh();
}
