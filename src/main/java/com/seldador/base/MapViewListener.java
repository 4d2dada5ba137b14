/*
 * Baidu map event listener that shows a tapped point of interest's text and a map-loaded notice as
 * toasts through its controller; other events do nothing.
 */
package com.seldador.base;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

/**
 * 百度地图事件监听
 * */
final class MapViewListener implements MKMapViewListener {

	final MapTrackController controller;
	
	MapViewListener(MapTrackController controller){
		this.controller = controller;
	}

	@Override
	public final void onClickMapPoi(MapPoi poi) {
		// A tap that reports no point of interest shows nothing.
		if (poi != null) {
			controller.showToast(poi.strText);
		}

	}

	@Override
	public final void onGetCurrentMap(Bitmap bitmap) {

	}

	@Override
	public final void onMapAnimationFinish() {

	}

	@Override
	public final void onMapLoadFinish() {

		controller.showToast("\u5730\u56fe\u8f7d\u5165\u5b8c\u6bd5!");
	}

	@Override
	public final void onMapMoveFinish() {

	}

}
