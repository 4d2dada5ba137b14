// Stand-in for the Baidu map SDK 2.x Overlay: what MapView.getOverlays() holds and draws in order.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
	abstract void draw(Canvas canvas, MapView view);
}
