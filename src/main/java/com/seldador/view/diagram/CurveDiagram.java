/*
 * Builds a curve chart from an inflated layout. It reads the line colour, text colour and fill
 * flag from XML attributes, then creates an AxisScale, a CurveGraphView and an AxisLabelView that
 * all hold the same values list. After inflation the graph and label views are placed into the
 * child containers with ids curve and ruler. setValues refills that shared list in place and
 * refreshes all three.
 */
package com.seldador.view.diagram;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seldador.runner.R;
import com.seldador.runner.Styleables;

import java.util.ArrayList;
import java.util.List;

public class CurveDiagram extends LinearLayout {
	private CurveGraphView curveView;
	private AxisLabelView labelView;
	private int lineColor;
	private int textColor;
	private boolean filled;
	private List values;
	private AxisScale scale; 	
	private int unit = 1;
	private int divisions = 2;
	
	public CurveDiagram(Context context, AttributeSet attrs) {
		super(context, attrs);
		values = new ArrayList();
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.CURVE_DIAGRAM);
		// Indices 0, 1 and 2 follow the order of Styleables.CURVE_DIAGRAM; unset attributes
		// fall back to the colour resources.
		lineColor = a.getColor(0, context.getResources().getColor(R.color.curve_line_color));
		textColor = a.getColor(1, context.getResources().getColor(R.color.curve_text_color));
		filled = a.getBoolean(2, false);
		// The list is still empty at this point, so the scale starts with its step of 10.
		scale = new AxisScale(values, unit, divisions);
		curveView = new CurveGraphView(context, scale, values);
		curveView.setTextColor(textColor);
		curveView.setLineColor(lineColor);
		curveView.setFilled(filled);
		labelView = new AxisLabelView(context, curveView, scale);
		labelView.setTextColor(textColor);
		a.recycle();
	}

	public final void setValues(List values) {
		// Clearing and refilling, instead of replacing the field, keeps the list object that the
		// scale and both views already hold.
		this.values.clear();
		this.values.addAll(values);
		if(scale != null)
			scale.setData(this.values);
		if(curveView != null)
			curveView.setData(this.values);
		if(labelView != null)
			labelView.invalidate();
	}
	
	@Override
	protected void onFinishInflate() {
		RelativeLayout curveContainer = (RelativeLayout) findViewById(R.id.curve);
		if(curveContainer != null)
			curveContainer.addView(curveView);
		RelativeLayout rulerContainer = (RelativeLayout) findViewById(R.id.ruler);
		if(rulerContainer != null)
			rulerContainer.addView(labelView);
	}
}
