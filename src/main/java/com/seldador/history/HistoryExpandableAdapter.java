/*
 * Shows run history as an expandable list. Each group is a GroupTotal with a month's total
 * distance and time, and each child is a Record found at the same indexes in a list of lists. A
 * child row shows the date, distance with an uploaded or warning icon, duration, average speed and
 * a run-mode icon, plus target and status for mode 0 only. Out-of-range positions leave a row's
 * fields unbound. Tapping a child row starts DetailActivity with the record id, which needs the
 * context to be an Activity.
 */
package com.seldador.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.seldador.model.GroupTotal;
import com.seldador.model.Record;
import com.seldador.runner.DetailActivity;
import com.seldador.runner.R;
import com.seldador.util.DateHelper;
import com.seldador.util.DurationFormat;
import com.seldador.util.FloatFormat;
import com.seldador.util.RunDisplay;
import com.seldador.util.DistanceFormatter;

import java.util.ArrayList;

public final class HistoryExpandableAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener {
	
	private LayoutInflater inflater;
	/**
	 * One GroupTotal per group position.
	 */
	private ArrayList groups;
	/**
	 * One list of Record per group, indexed like groups; getChild and getChildrenCount give null
	 * or 0 past its end.
	 */
	private ArrayList children;
	/**
	 * Used for resources, assets and starting DetailActivity; onClick casts it to Activity.
	 */
	private Context context;
	
	public HistoryExpandableAdapter(Context context, ArrayList groups, ArrayList children) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		if (children == null)
			return null;
		if (groupPosition >= children.size())
			return null;
		ArrayList groupChildren = (ArrayList)children.get(groupPosition);
		if (groupChildren == null)
			return null;
		if (childPosition >= groupChildren.size())
			return null;
		return groupChildren.get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		HistoryChildHolder holder = null;
		if (convertView == null) {
			holder = new HistoryChildHolder();
			convertView = inflater.inflate(R.layout.history_expandlist_child, null);
			holder.date = (TextView)convertView.findViewById(R.id.child_date);
			holder.distance = (TextView)convertView.findViewById(R.id.child_distance);
			holder.time = (TextView)convertView.findViewById(R.id.child_time);
			holder.runMode = (TextView)convertView.findViewById(R.id.child_run_mode);
			holder.runTarget = (TextView)convertView.findViewById(R.id.child_run_target);
			holder.runStatus = (TextView)convertView.findViewById(R.id.child_run_status);
			holder.speed = (TextView)convertView.findViewById(R.id.child_speed);
			// Child rows keep their holder under a keyed tag, while group rows use the plain tag.
			convertView.setTag(R.id.tag_list_holder, holder);
			
			// The font is loaded from assets once for each newly inflated child row and is applied
			// only to the distance text.
			Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Haettenschweiler.TTF");
			holder.distance.setTypeface(face);
			
		} else {
			holder = (HistoryChildHolder)convertView.getTag(R.id.tag_list_holder);
		}
		
		if (holder != null && children != null) {
			if (groupPosition >= children.size())
				;
			else if (childPosition >= ((ArrayList)children.get(groupPosition)).size())
				;
			else {
				Record record = ((ArrayList<Record>)children.get(groupPosition)).get(childPosition);
				
				String dateText = DateHelper.formatRelativeDate(
						context,
						record.getRecordTime());
				holder.date.setText(dateText);
				
				String distance = DistanceFormatter.formatKm(record.getDistance());
				holder.distance.setText(distance);
				// Draw upload icon
				boolean uploaded = record.isUploaded();
				Resources resources = context.getResources();
				Drawable drawable = uploaded ? resources.getDrawable(R.drawable.logo_cloud_blue) : resources.getDrawable(R.drawable.logo_warning_red);
				holder.distance.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				
				// The result is divided by 1000 before clock formatting; for example, 125000
				// becomes 125.
				String result = DurationFormat.formatClock(record.getResult() / 1000);
				holder.time.setText(result);
				
				String speed = FloatFormat.format(record.getAvgSpeed());
				holder.speed.setText(speed);
				
				// Set run mode icon
				Drawable sportDrawable = RunDisplay.getSportIcon(context, record.getRunMode());
				// With no icon for the mode, a recycled row keeps whatever icon it had before.
				if (sportDrawable != null)
					holder.runMode.setCompoundDrawablesWithIntrinsicBounds(sportDrawable, null, null, null);
				// Target and status are shown only for run mode 0
				if (record.getRunMode() == 0) {
					holder.runTarget.setVisibility(View.VISIBLE);
					holder.runStatus.setVisibility(View.VISIBLE);
					
					String targetText = RunDisplay.getTargetText(
							context,
							record.getRunSubMode(),
							record.getRunTarget());
					holder.runTarget.setText(targetText);
					
					String runStatusText = RunDisplay.getRunStatusText(
							context,
							record.getRunStatus());
					holder.runStatus.setText(runStatusText);
					TextView statusView = holder.runStatus;
					int runStatus = record.getRunStatus();
					// Status 0 uses the done colour, 1 or 2 the dnf colour, and anything else
					// black.
					if (statusView != null) {
						if (runStatus == 0) {
							statusView.setTextColor(context.getResources().getColor(R.color.done_color));
						} else if (runStatus != 1 && runStatus != 2) {
							statusView.setTextColor(context.getResources().getColor(android.R.color.black));
						} else {
							statusView.setTextColor(context.getResources().getColor(R.color.dnf_color));
						}
					}
				} else {
					// Hiding both views here stops a recycled row from showing a mode-0 record's
					// target and status.
					holder.runTarget.setVisibility(View.GONE);
					holder.runStatus.setVisibility(View.GONE);
				}
				
				// Also stored on the holder so the row's record can be identified later.
				holder.recordId = record.getId();
			}
			
		}
		
		// Re-tagged with the current record's id on every bind, so a recycled row opens the record
		// it now shows.
		View itemView = convertView.findViewById(R.id.history_list_child_item_id);
		if (itemView != null && children != null) {
			if (groupPosition >= children.size())
				;
			else if (childPosition >= ((ArrayList)children.get(groupPosition)).size())
				;
			else {
				Record record = ((ArrayList<Record>)children.get(groupPosition)).get(childPosition);
		
				itemView.setTag(record.getId());
				itemView.setOnClickListener(this);
			}
		}
		
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		if (children == null)
			return 0;
		if (groupPosition >= children.size())
			return 0;
		return ((ArrayList)children.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups == null ? null : groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HistoryGroupHolder holder = null;
		if (convertView == null) {
			holder = new HistoryGroupHolder();
			convertView = inflater.inflate(R.layout.history_expandlist_group, null);
			holder.date = (TextView)convertView.findViewById(R.id.group_date);
			holder.distance = (TextView)convertView.findViewById(R.id.group_distance);
			holder.time = (TextView)convertView.findViewById(R.id.group_time);
			
			convertView.setTag(holder);
		} else {
			holder = (HistoryGroupHolder)convertView.getTag();
		}
		
		if (holder != null && groups != null) {
			if (groupPosition >= groups.size())
				;
			else {
				GroupTotal total = (GroupTotal)groups.get(groupPosition);
				
				// The month is shown plus one; for example, a stored month of 0 shows as 1.
				String dateText = String.format(
						context.getResources().getString(R.string.year_month_date),
						total.year, total.month + 1);
				holder.date.setText(dateText);

				String distance = DistanceFormatter.formatKm(total.totalDistance);
				holder.distance.setText(distance);
				
				// Total time is divided by 1000 before clock formatting, the same as each child's
				// result.
				String time = DurationFormat.formatClock((total.totalTime / 1000));
				holder.time.setText(time);
			}
		}
		
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final void onClick(View view) {
		// Only the child item id is handled; taps on any other view id are ignored.
		switch (view.getId()) {
		case R.id.history_list_child_item_id:
			Intent intent = new Intent(context, DetailActivity.class);
			Long recordId = ((Long)view.getTag());
			// The record id is passed as a Long extra under the key "id".
			intent.putExtra("id", recordId);
			((Activity)context).startActivity(intent);
			break;
		}
	}

}
