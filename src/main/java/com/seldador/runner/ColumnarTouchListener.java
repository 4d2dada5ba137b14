/*
 * Selects the bar under the finger when a touch starts on the year chart.
 */
package com.seldador.runner;

import android.view.MotionEvent;
import android.view.View;

import com.seldador.view.columnar.ColumnarChartView;

final class ColumnarTouchListener implements View.OnTouchListener {
    
	final ColumnarFragment columnarFragment;
	
    ColumnarTouchListener(ColumnarFragment columnarFragment) {
		this.columnarFragment = columnarFragment;
	}

	@Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            ColumnarChartView chartView = (ColumnarChartView)view;
            chartView.selectByX(event.getX());
        }
        // Returning false leaves the event unconsumed, so the chart's own touch handling still
        // runs.
        return false;
    }
}
