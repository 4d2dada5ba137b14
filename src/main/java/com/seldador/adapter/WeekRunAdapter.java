/*
 * Supplies list rows for a list of SimpleRunning records, each showing a relative date, the
 * distance in a custom font, the duration, the average speed and a sport icon. Only runs in mode 0
 * also show a target and a result status, with the status coloured by result. A row is inflated
 * once with a WeekRunHolder stored under a keyed tag, and reused rows are rebound from that
 * holder.
 */
package com.seldador.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldador.base.BaseFragment;
import com.seldador.model.SimpleRunning;
import com.seldador.runner.R;
import com.seldador.util.DateHelper;
import com.seldador.util.DurationFormat;
import com.seldador.util.FloatFormat;
import com.seldador.util.RunDisplay;
import com.seldador.util.DistanceFormatter;

import java.util.List;

public final class WeekRunAdapter extends BaseAdapter {
	
	private BaseFragment fragment;
	private List items;
	
	public WeekRunAdapter(BaseFragment fragment, List items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the run record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRunning run = (SimpleRunning) items.get(position);
		View view = convertView;
		if(view==null) {
			WeekRunHolder holder = new WeekRunHolder(this);
			// Inflates through the fragment's host context rather than its activity.
			LayoutInflater inflater = (LayoutInflater) fragment.getHostContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.week_run_item, null);
			holder.date = (TextView) view.findViewById(R.id.child_date);
			holder.distance = (TextView) view.findViewById(R.id.child_distance);
			holder.runMode = (TextView) view.findViewById(R.id.child_run_mode);
			holder.runTarget = (TextView) view.findViewById(R.id.child_run_target);
			holder.runStatus = (TextView) view.findViewById(R.id.child_run_status);
			holder.time = (TextView) view.findViewById(R.id.child_time);
			holder.speed = (TextView) view.findViewById(R.id.child_speed);
			if(holder.distance!=null) {
				// The font is loaded once for each inflated row, not on each bind; createFromAsset
				// throws if the asset is missing.
				Typeface typeface = Typeface.createFromAsset(holder.adapter.fragment.getHostContext().getAssets(),
					"fonts/Haettenschweiler.TTF");
				holder.distance.setTypeface(typeface);
			}
			view.setTag(R.id.tag_list_holder, holder);
		} else {
			view.getTag(R.id.tag_list_holder);
		}
		view.setTag(R.id.tag_list_position, position);
		if(view!=null&&run!=null) {
			// None of these holder fields is null-checked, so the layout must contain all seven
			// ids or binding throws.
			WeekRunHolder holder = (WeekRunHolder) view.getTag(R.id.tag_list_holder);
			holder.date.setText(DateHelper.formatRelativeDate(fragment.getHostContext(),
				run.getRunSaveTime().longValue()));
			holder.distance.setText(DistanceFormatter.formatKm(run.getRunDistance().intValue()));
			// Milliseconds divided down to whole seconds: 3,723,456 ms becomes 3723 before
			// formatting.
			holder.time.setText(DurationFormat.formatClock(run.getRunDuringTime().longValue()/1000L));
			holder.speed.setText(FloatFormat.format(run.getRunAvgSpeed()));
			Drawable drawable = RunDisplay.getSportIcon(fragment.getHostContext(), run.getRunMode());
			if(drawable!=null) {
				holder.runMode.setCompoundDrawablesWithIntrinsicBounds(drawable,
						null, null, null);
			}
			// Other modes hide the target and status with GONE, so they take no space; mode 0
			// makes them visible again on reused rows.
			if(run.getRunMode()==0) {
				holder.runTarget.setVisibility(View.VISIBLE);
				holder.runStatus.setVisibility(View.VISIBLE);
				holder.runTarget.setText(RunDisplay.getTargetText(fragment.getHostContext(),
						run.getRunSubMode(), run.getRunTarget()));
				holder.runStatus.setText(RunDisplay.getRunStatusText(
						fragment.getHostContext(), run.getRunResult()));
				holder.runStatus.setTextColor(getStatusTxtColor(run.getRunResult()));
			} else {
				holder.runTarget.setVisibility(View.GONE);
				holder.runStatus.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	/**
	 * Result 0 uses done_color, 1 and 2 use dnf_color and anything else black; a null fragment
	 * returns 0, which is fully transparent as an ARGB colour.
	 */
	private int getStatusTxtColor(int result) {
		if(this.fragment!=null) {
			switch(result) {
			case 0 :
				return this.fragment.getResources().getColor(R.color.done_color);
			case 1 :
			case 2 :
				return this.fragment.getResources().getColor(R.color.dnf_color);
			default :
				return this.fragment.getResources().getColor(android.R.color.black);
			}
		}
		else  {
			return 0;
		}
	}
}
