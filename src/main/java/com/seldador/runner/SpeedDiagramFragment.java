/*
 * Draws a speed curve for the current record, with one point per path entry. On the first view
 * creation it reads the application's record, turns each non-null GPoint into a ColumnarItem
 * holding its speed and a label with its time as hours and minutes, and passes the list to the
 * CurveDiagram in the layout. The view is then cached; later calls only detach it from any old
 * parent and return it.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.base.BaseApp;
import com.seldador.model.GPoint;
import com.seldador.model.Record;
import com.seldador.view.columnar.ColumnarItem;
import com.seldador.view.diagram.CurveDiagram;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SpeedDiagramFragment extends Fragment {

	private Record record;
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		record = ((BaseApp)getActivity().getApplication()).getRecord();
		
		if(null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_detail_speed_diagram, null);
			if(null != record) {
				List<ColumnarItem> items = new ArrayList<ColumnarItem>();/*曲线数据实体*/
				/*数据解析*/
				for(final GPoint gPoint : (ArrayList<GPoint>) record.getPath()) {
					if(gPoint != null) {//创建节点数据
						final ColumnarItem columnarItem = new ColumnarItem();
						columnarItem.value = gPoint.speed;
						// A zero time leaves the label unset, so that point has a value but no
						// time text.
						if(0 != gPoint.time) {
							long millis = gPoint.time;
							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(millis);
							// In Android's DateFormat, kk is the hour from 1 to 24, so 00:30 shows
							// as "24:30"; Calendar.getInstance applies the device time zone.
							final String format = "kk:mm";
							columnarItem.label = DateFormat.format(format, calendar).toString();
						}
						items.add(columnarItem);
					}
				}
				
				final CurveDiagram curveDiagram = (CurveDiagram) rootView.findViewById(R.id.curveDiagram);
				if(null != curveDiagram) {
					curveDiagram.setValues(items);
				}
			}
		}
		
		// Detaching the cached view from an earlier parent lets the framework add it again without
		// an exception.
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
