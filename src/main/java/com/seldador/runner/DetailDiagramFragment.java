/*
 * Shows a finished record's totals and a pie chart of moving against stopped time. onCreateView
 * takes the record from the application object, fills five text fields from it, then builds green
 * and gray slices from move time divided by result time. The view is built only when rootView is
 * null and is cached afterwards; later calls just detach it from any old parent and return it. The
 * texts and chart therefore keep the values of the record seen on that first build.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldador.base.BaseApp;
import com.seldador.model.Record;
import com.seldador.util.DurationFormat;
import com.seldador.view.pipe.PieChartView;
import com.seldador.view.pipe.PieSlice;
import com.seldador.view.pipe.PipeState;

import java.util.ArrayList;
import java.util.List;

public final class DetailDiagramFragment extends Fragment {
	private TextView timeText, moveText, speedText, moveSpeedText, bestSpeedText;
	private View rootView;
	private Record record;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Fetched on every call, but only read while rootView is being built for the first time.
		record = ((BaseApp)getActivity().getApplication()).getRecord();
		if(null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_detail_diagram, null);
			if(null != rootView) {
				timeText = (TextView) rootView.findViewById(R.id.time_value);
				moveText = (TextView) rootView.findViewById(R.id.move_value);
				speedText = (TextView) rootView.findViewById(R.id.speed_value);
				moveSpeedText = (TextView) rootView.findViewById(R.id.move_speed_value);
				bestSpeedText = (TextView) rootView.findViewById(R.id.best_speed_value);
			}
			
			if(null != record) {
				if(null != timeText) {
					// Integer division by 1000 before clock formatting drops any remainder, e.g.
					// 2400999 becomes 2400.
					timeText.setText(DurationFormat.formatClock(record.getResult()/1000));
				}
				if(null != moveText) {
					moveText.setText(DurationFormat.formatClock(record.getMoveTime()/1000));
				}
				if(null != speedText) {
					speedText.setText(DurationFormat.formatSplit(record.getAvgMileSpeed()));
				}
				if(null != moveSpeedText) {
					moveSpeedText.setText(DurationFormat.formatSplit(record.getAvgMoveMileSpeed()));
				}
				if(null != bestSpeedText) {
					bestSpeedText.setText(DurationFormat.formatSplit(record.getBestMileSpeed()));
				}
			}
			
			
			if(null != record) {
				long moveTime = record.getMoveTime(), resultTime = record.getResult();
				// A zero result skips the chart entirely, so the share below never divides by
				// zero.
				if(0 != resultTime) {
					float green, gray;
					// Move time longer than the result is clamped to a full green share so gray
					// never goes negative. E.g. move 1800000 of 2400000 gives green 0.75 and gray
					// 0.25.
					if(moveTime <= resultTime) {
						green = 1.0f*moveTime/resultTime;
					}
					else {
						green = 1.0f;
					}
					gray = 1.0f - green;

					RelativeLayout curveChart = (RelativeLayout) rootView.findViewById(R.id.curve_chart);
					List<PieSlice> slices = new ArrayList<PieSlice>();
					// A slice is added only for a positive time, so a run with no stops draws only
					// green and a zero move time draws only gray.
					if(moveTime > 0) {
						PieSlice greenSlice = new PieSlice(green, PipeState.PIPE_GREEN);
						slices.add(greenSlice);
					}
					// When move time exceeds the result this is negative, so no gray slice is
					// drawn, matching the clamped green share of 1.0.
					long stopTime = resultTime - moveTime;
					if(stopTime > 0) {
						PieSlice graySlice = new PieSlice(gray, PipeState.PIPE_GRAY);
						slices.add(graySlice);
					}
					PieChartView pieChart = new PieChartView(getActivity(), slices);
					curveChart.addView(pieChart);
				}
			}
			
		}
		
		// The cached rootView may still be attached to the container of an earlier creation;
		// Android's addView throws for a child that already has a parent, so it is detached before
		// being returned.
		ViewGroup parentGroup = (ViewGroup) rootView.getParent();
		if(null != parentGroup) {
			parentGroup.removeView(rootView);
		}
		
		return rootView;
	}

	@Override public void onDestroy() {
		super.onDestroy();
		record = null;
	}
	
}
