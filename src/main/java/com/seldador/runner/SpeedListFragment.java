/*
 * Lists the current record's split results with a totals row. On the first view creation it builds
 * a numbered SpeedEntry for each DivResult in the record's split path and adds up distance and
 * time in a summary entry. The summary's average speed comes from the record. A footer row is then
 * added to the ListView, and SpeedListBinder is given the items and the summary. Later calls reuse
 * the cached view.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seldador.base.BaseApp;
import com.seldador.model.DivResult;
import com.seldador.model.Record;
import com.seldador.speed.SpeedEntry;
import com.seldador.speed.SpeedListBinder;

import java.util.ArrayList;

public final class SpeedListFragment extends Fragment {
	private Record record;
	private SpeedListBinder speedAdapter;
	private ArrayList speedItems;
	private ListView speedList;
	private View rootView, footerView;
	private SpeedEntry speedSummary;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		record = ((BaseApp)getActivity().getApplication()).getRecord();
		if(null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_detail_speed, null);
			footerView = inflater.inflate(R.layout.detail_speed_item, null);
			/*填充数据*/
			if(null != record) {
				// With no record, speedItems and speedSummary stay null and the binder below still
				// receives those nulls.
				speedItems = new ArrayList();
				speedSummary = new SpeedEntry();
				speedSummary.avgSpeed = record.getAvgMileSpeed();
				// Numbering starts at 1, so the third split becomes entry 3.
				int counter = 1;
				if(null != record.getDivPath()) {
					for(final DivResult divResult : (ArrayList<DivResult>) record.getDivPath()) {
						// Distance is narrowed to int before it goes into the entry and the sum,
						// so any fractional part is dropped, e.g. 999.9 becomes 999.
						SpeedEntry speedEntry = new SpeedEntry(counter,
								divResult.getTime(),
								(int)divResult.getDistance(),
								divResult.getAvgKmSpeed());
						speedSummary.distance += speedEntry.distance;
						speedSummary.time += speedEntry.time;
						speedItems.add(speedEntry);
						++counter;
					}
				}
			}
			
			/*获取视图对象*/
			speedList = (ListView) rootView.findViewById(R.id.speedList);
			// The footer is added before the binder is created; on older Android versions ListView
			// accepts footers only before an adapter is set.
			speedList.addFooterView(footerView);
			/*适配器绑定*/
			speedAdapter = new SpeedListBinder(getActivity(), speedList);
			speedAdapter.bind(speedItems, speedSummary);
		}
		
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
