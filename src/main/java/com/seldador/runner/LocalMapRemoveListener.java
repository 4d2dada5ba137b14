/*
 * Click listener that removes one city's offline map by its cityID through the activity's
 * offlineMap, then asks the activity to refresh its download list.
 */
package com.seldador.runner;

import android.view.View;

import com.baidu.mapapi.map.MKOLUpdateElement;

final class LocalMapRemoveListener implements View.OnClickListener {
	final LocalMapAdapter adapter;
	private final MKOLUpdateElement element;

	LocalMapRemoveListener(LocalMapAdapter adapter, MKOLUpdateElement element) {
		this.adapter = adapter;
		this.element = element;
	}

	public final void onClick(View v) {
		adapter.activity.offlineMap.remove(element.cityID);
		adapter.activity.refreshDownloads();
	}
}
