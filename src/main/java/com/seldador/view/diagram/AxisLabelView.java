/*
 * Draws the value labels beside the curve, one per gridline from the baseline up. It takes the
 * step and division count from the AxisScale it shares with CurveGraphView, and the row height and
 * bottom margin from that view, so each label's text baseline sits on its gridline. CurveDiagram
 * invalidates it after new values change the step.
 */
package com.seldador.view.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.seldador.runner.R;

public final class AxisLabelView extends View {
	private int textColor;
	private Paint paint;
	private CurveGraphView curveView;
	private AxisScale scale;
	private float baseSize;
	
	public AxisLabelView(Context context, CurveGraphView curveView, AxisScale scale) {
		super(context);
		this.curveView = curveView;
		this.scale = scale;
		textColor = getResources().getColor(R.color.curve_text_color);
		baseSize = getResources().getDimension(R.dimen.curve_graphic_base_dp);
		paint = new Paint();
		paint.setStrokeWidth(baseSize * 0.1F);
		paint.setTextSize(baseSize * 1.2F);
		paint.setColor(textColor);
	}

	public final void setTextColor(int color){
		textColor = color;
		if(paint != null)
			paint.setColor(textColor);
	}

	@Override
	protected final void onDraw(Canvas c){
		if(scale == null || paint == null){
			super.onDraw(c);
			return;
		}
		int divisions = scale.getDivisions();
		float step = scale.getStep();
		for(int i = 0; i <= divisions; i++){
			// Label i sits i row heights above the bottom margin. With height 500, margin 40 and
			// row height 225, i = 1 gives y = 235 and text i × step.
			float y = getHeight() - curveView.getRowHeight() * i - curveView.getBottomMargin();
			String label = String.format("%.1f", i * step);
			c.drawText(label, 0.0F, y, paint);
		}

	}
}
