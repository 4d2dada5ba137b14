// Stand-in for the Baidu map SDK 2.x ItemizedOverlay: keeps its OverlayItems and draws their markers.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
	private final Drawable defaultMarker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView view) {
		this.defaultMarker = defaultMarker;
	}

	public synchronized void addItem(OverlayItem item) {
		items.add(item);
	}

	public synchronized boolean removeAll() {
		items.clear();
		return true;
	}

	/** A copy of the items the overlay holds, for drawing. */
	public synchronized List<OverlayItem> getAllItem() {
		return new ArrayList<OverlayItem>(items);
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		for (OverlayItem item : getAllItem()) {
			Drawable d = item.marker != null ? item.marker : defaultMarker;
			if (d == null || item.point == null) {
				continue;
			}
			int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
			int left = Math.round(view.x(item.point) - item.anchorX * w);
			int top = Math.round(view.y(item.point) - item.anchorY * h);
			d.setBounds(left, top, left + w, top + h);
			d.draw(canvas);
		}
	}
}
