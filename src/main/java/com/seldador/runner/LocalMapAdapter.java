/*
 * List adapter over the activity's updateInfos, with one row per offline map element showing its
 * city name, formatted size, progress ratio and whether an update exists. Each row's remove button
 * gets a LocalMapRemoveListener bound to that row's element.
 */
package com.seldador.runner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOLUpdateElement;

public final class LocalMapAdapter extends BaseAdapter {
	final MapDownloadActivity activity;

	public LocalMapAdapter(MapDownloadActivity activity) {

		this.activity = activity;
	}

	public final int getCount() {
		// Reads the activity's list each time it is called, so the count follows whatever
		// updateInfos holds when the list asks.
		return activity.updateInfos.size();
	}

	public final Object getItem(int position) {
		return activity.updateInfos.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// 获取条目对象
		final MKOLUpdateElement element = (MKOLUpdateElement) getItem(position);
		// A fresh row is inflated on every call and convertView is ignored, so a row never keeps
		// another element's text or listener.
		View view = View.inflate(activity, R.layout.offline_localmap_list, null);
		Button button = (Button) view.findViewById(R.id.remove);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView update = (TextView) view.findViewById(R.id.update);
		TextView ratio = (TextView) view.findViewById(R.id.ratio);
		TextView size = (TextView) view.findViewById(R.id.size);
		size.setText(MapDownloadActivity.formatSize(element.size));
		// The ratio is shown as a number with a percent sign appended; for example, 45 becomes
		// "45%".
		ratio.setText(element.ratio + "%");
		title.setText(element.cityName);

		// 如果有更新
		if (element.update) {
			update.setText(activity.getString(R.string.map_city_download_update));
		}
		else {
			update.setText(activity.getString(R.string.map_city_download_latest));
		}

		button.setOnClickListener(new LocalMapRemoveListener(this, element));
		return view;

	}
}
