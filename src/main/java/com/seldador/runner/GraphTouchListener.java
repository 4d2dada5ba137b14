/*
 * Selects the point under the finger when a touch starts on the month curve.
 */
package com.seldador.runner;

import android.view.MotionEvent;
import android.view.View;

import com.seldador.view.curve.CurveChartView;

final class GraphTouchListener implements View.OnTouchListener {
	
	final GraphFragment graphFragment;
    GraphTouchListener(GraphFragment graphFragment) {
		this.graphFragment = graphFragment;
	}

	@Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            CurveChartView chartView = (CurveChartView)view;
            chartView.selectByX(event.getX());
        }
        // Returns false so the event is not consumed and the chart's own handling still runs.
        return false;
    }
}
