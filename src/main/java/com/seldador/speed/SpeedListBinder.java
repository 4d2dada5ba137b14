/*
 * Fills a ListView with one row per SpeedEntry and writes a summary entry into the views under the
 * list that carry the row ids. bind builds string maps keyed speedNo, speedTime, speedDistance and
 * speedAvg, binds them to the detail_speed_item layout through a SimpleAdapter, then formats the
 * totals or shows dashes.
 */
package com.seldador.speed;

import android.content.Context;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.seldador.runner.R;
import com.seldador.util.DurationFormat;
import com.seldador.util.DistanceFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SpeedListBinder {
	// fields
	private Context context;
	private ListView listView;
	private ArrayList speeds;
	private SpeedEntry summary;

	public SpeedListBinder(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
	}

	public final void bind(ArrayList speeds, SpeedEntry summary) {
		// With no list view, bind returns without storing the data.
		if (listView == null) {
			return;
		}
		this.speeds = speeds;
		this.summary = summary;

		// 根据当前运动的进度创建表格行
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item;
		// A null list gives an empty adapter; a null field in any entry throws.
		if (this.speeds != null) {
			Iterator<SpeedEntry> iterator = this.speeds.iterator();
			SpeedEntry entry;
			while (iterator.hasNext()) {
				entry = iterator.next(); // 获取元素，移动到下一个元素
				item = new HashMap<String, String>();
				item.put("speedNo", entry.number.toString());
				item.put("speedTime",
						DurationFormat.formatClock(entry.time.intValue() / 1000));
				item.put(
						"speedDistance",
						DistanceFormatter.formatKm(entry.distance
								.intValue())
								+ this.context.getResources().getString(
										R.string.unit_km));
				item.put("speedAvg",
						DurationFormat.formatSplit(entry.avgSpeed.intValue()));
				data.add(item);
			}
		}
		// The keys and view ids pair by position, so both arrays must stay in the same order.
		SimpleAdapter adapter = new SimpleAdapter(
				this.context,
				data,
				R.layout.detail_speed_item,
				new String[] { "speedNo", "speedTime", "speedDistance",
						"speedAvg" }, new int[] { R.id.speedNo,
						R.id.speedTime, R.id.speedDistance, R.id.speedAvg });
		this.listView.setAdapter(adapter);

		// 根据当前运动的进度显示统计数据
		String totalTime;
		String totalDistance;
		String totalSpeed;
		// Without a summary each total shows "--".
		if (this.summary != null) {
			totalTime = DurationFormat.formatClock(this.summary.time.intValue() / 1000);
			totalDistance = DistanceFormatter
					.formatKm(this.summary.distance.intValue())
					+ this.context.getResources().getString(R.string.unit_km);
			totalSpeed = DurationFormat.formatSplit(this.summary.avgSpeed.intValue());
		} else {
			totalTime = "--";
			totalDistance = "--";
			totalSpeed = "--";
		}
		// Each id is looked up among the list view's descendants, so a view with that id must
		// exist there or setText throws.
		TextView totalView = (TextView) listView.findViewById(R.id.speedNo);
		totalView.setText(this.context.getResources().getString(
				R.string.detail_speed_total_title));

		totalView = (TextView) listView.findViewById(R.id.speedTime);
		totalView.setText(totalTime);

		totalView = (TextView) listView.findViewById(R.id.speedDistance);
		totalView.setText(totalDistance);

		totalView = (TextView) listView.findViewById(R.id.speedAvg);
		totalView.setText(totalSpeed);
	}
}
