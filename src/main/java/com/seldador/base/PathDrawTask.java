/*
 * Redraws a recorded track on the map's path overlay. It walks the controller's point list and
 * treats null entries as gaps that close a segment. Each point is converted with
 * CoordinateConvert.fromWgs84ToBd09, and each finished segment goes to the overlay as a line
 * graphic. Afterwards the first point is set as the start, and the last as the current location
 * and focus. Finally the controller's handler is asked to update the map.
 */
package com.seldador.base;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.seldador.map.CoordinateConvert;
import com.seldador.model.GPoint;

import java.util.ArrayList;

final class PathDrawTask implements Runnable {
    final MapTrackController controller;

    PathDrawTask(MapTrackController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        GraphicsOverlay pathOverlay = controller.getPathOverlay();
        // focusPoint is cleared first, so it stays null when the early return is taken.
        controller.focusPoint = null;
        if (controller.mPointList == null || pathOverlay == null) {
            return;
        }
        ArrayList segment = null;
        GeoPoint first = null;
        GeoPoint last = null;
        int index = 0;
        // Example: [A, B, null, C] draws segment [A, B] at the null and [C] after the loop, giving
        // first = A and last = C.
        while (index < controller.mPointList.size()) {
            GPoint gpsPoint = (GPoint) controller.mPointList.get(index);
            if (gpsPoint != null) {
                if (segment == null) {
                    segment = new ArrayList();
                }
                last = CoordinateConvert.fromWgs84ToBd09(gpsPoint.latitude, gpsPoint.longitude);
                segment.add(last);
            } else if (segment != null && segment.size() > 0) {
                GeoPoint[] segmentPoints = (GeoPoint[]) segment.toArray(new GeoPoint[segment.size()]);
                pathOverlay.setData(controller.mGpsGraphicManager.getLineGraphic(segmentPoints));
                segment = null;
            }
            index++;
            // Runs after every element. It stays null until the first non-null point sets last,
            // then keeps that point.
            if (first == null) {
                first = last;
            }
        }
        // A non-null segment always holds at least one point, so the trailing segment needs no
        // size check.
        if (segment != null) {
            GeoPoint[] segmentPoints = (GeoPoint[]) segment.toArray(new GeoPoint[segment.size()]);
            pathOverlay.setData(controller.mGpsGraphicManager.getLineGraphic(segmentPoints));
        }
        // With no non-null points, both first and last are null here.
        controller.setStartGround(first);
        controller.setLocation(last, 0.0f);
        controller.focusPoint = last;
        controller.mHandler.sendEmptyMessage(MapTrackController.MSG_UPDATE_MAP);
    }
}
