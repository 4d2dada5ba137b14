/*
 * Screen for the map SDK's offline city maps. updateInfos holds the SDK's current list of city
 * records and backs LocalMapAdapter. refreshDownloads replaces that list and redraws it, and runs
 * once at creation and again after each download starts. A click on the download button searches
 * for the typed city name and starts downloading the first match.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOfflineMap;
import com.seldador.base.BaseUi;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline city maps: lists the cities the map SDK holds (LocalMapAdapter), removes one
 * (LocalMapRemoveListener) and downloads the city the user names.
 */
public class MapDownloadActivity extends BaseUi implements View.OnClickListener {

	MKOfflineMap offlineMap;
	/**
	 * Package-private so the adapter can read it. refreshDownloads replaces the whole list rather
	 * than changing its contents.
	 */
	List updateInfos = new ArrayList();

	private LocalMapAdapter adapter;
	private EditText cityText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_download);
		offlineMap = new MKOfflineMap();
		cityText = (EditText) findViewById(R.id.content);
		findViewById(R.id.download).setOnClickListener(this);
		adapter = new LocalMapAdapter(this);
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setEmptyView(findViewById(R.id.prompt));
		listView.setAdapter(adapter);
		refreshDownloads();
	}

	/** Reloads the downloaded cities from the offline map and redraws the list. */
	void refreshDownloads() {
		ArrayList infos = offlineMap.getAllUpdateInfo();
		// A null list from the SDK becomes an empty one, so the list shows its empty prompt.
		updateInfos = (infos != null) ? infos : new ArrayList();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Below 1 MiB the size is given in whole kilobytes with the fraction dropped, so 524288 gives
	 * "512K". Larger sizes keep one decimal, so 1572864 gives "1.5M".
	 */
	static String formatSize(int size) {
		if (size < 1024 * 1024) {
			return String.format("%dK", size / 1024);
		}
		return String.format("%.1fM", size / (1024f * 1024f));
	}

	@Override
	public void onClick(View v) {
		ArrayList records = offlineMap.searchCity(cityText.getText().toString().trim());
		if (records == null || records.isEmpty()) {
			showToast(getString(R.string.map_city_not_found));
			return;
		}
		// When the name matches several records, only the first one is downloaded.
		offlineMap.start(((MKOLSearchRecord) records.get(0)).cityID);
		refreshDownloads();
	}
}
