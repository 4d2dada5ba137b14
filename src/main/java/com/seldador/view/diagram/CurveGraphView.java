/*
 * Draws a line chart of ColumnarItem values, one point every pointSpacing pixels from the left
 * edge, above a baseline 4 × baseSize from the bottom. setData makes the view as wide as the
 * screen or the points, whichever is wider. onDraw paints dashed gridlines, periodic tick labels
 * and the axes, then the curve segment by segment, with either a gradient fill below it or an icon
 * on each point. The AxisScale shared with AxisLabelView sets each row's value, and getRowHeight
 * and getBottomMargin let that label view line up with the gridlines.
 */
package com.seldador.view.diagram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.seldador.runner.R;
import com.seldador.view.columnar.ColumnarItem;

import java.util.Collections;
import java.util.List;

public final class CurveGraphView extends View {
	private Context context;
	private Paint linePaint;
	private Paint fillPaint;
	private Paint labelPaint;
	private Paint axisPaint; // baseline axis
	/**
	 * Horizontal pixels between neighbouring points, baseSize / 10; it stays 0 if the dimension is
	 * not positive.
	 */
	private float pointSpacing;
	private float baseSize;
	private Bitmap pointIcon;

	private List data;
	private int labelDivisor;
	private int labelPeriod;
	private int lineColor;
	private int textColor;

	private boolean filled;
	/**
	 * Gridline dash pattern: 4.5 px on, 4.5 px off, starting 1.5 px into the pattern.
	 */
	private PathEffect dashEffect = new DashPathEffect(new float[] {
		4.5F, 4.5F, 4.5F, 4.5F
	}, 1.5F);
	private Paint gridPaint;
	AxisScale scale;

	public CurveGraphView(Context context, AxisScale scale, List data) {
		super(context);
		filled = false;
		this.context = context;
		this.scale = scale;
		lineColor = getResources().getColor(R.color.curve_line_color);
		textColor = getResources().getColor(R.color.curve_text_color);
		setData(data);
		baseSize = getResources().getDimension(R.dimen.curve_graphic_base_dp);
		if(baseSize > 0.0F)
			pointSpacing = baseSize / 10F;
		labelDivisor = 1;
		labelPeriod = 60;
		labelPaint = new Paint();
		labelPaint.setStrokeWidth(baseSize * 0.1F);
		labelPaint.setTextSize(baseSize * 1.2F);
		labelPaint.setColor(textColor);
		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(textColor);
		gridPaint.setPathEffect(dashEffect);
		linePaint = new Paint();
		linePaint.setStrokeWidth(baseSize * 0.1F);
		linePaint.setColor(lineColor);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setAntiAlias(true);
		axisPaint = new Paint();
		axisPaint.setStrokeWidth(baseSize * 0.4F);
		axisPaint.setColor(textColor);
		axisPaint.setAntiAlias(true);
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(2.0F);
		pointIcon = BitmapFactory.decodeResource(this.getResources(), 
				R.drawable.icon_point);
	}

	private float getBaselineY() {
		return getHeight() - 4.0F * baseSize;
	}

	public final float getBottomMargin() {
		return 4.0F * baseSize;
	}

	public final void setTextColor(int color) {
		textColor = color;
	}

	public final void setData(List data) {
		this.data = data;
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenWidth = display.getWidth();
		// Example: 300 values at 2 px need 600 px, so on a 1080 px screen the view is 1080 wide,
		// while 900 values make it 1800 wide.
		float graphWidth = this.data.size() * pointSpacing;
		if(graphWidth < screenWidth) {
			RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(screenWidth,
						RelativeLayout.LayoutParams.FILL_PARENT);
			setLayoutParams(params);
		}
		else {
			RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams((int)graphWidth, 
						RelativeLayout.LayoutParams.FILL_PARENT);
			setLayoutParams(params);
		}
		invalidate();
	}

	public final void setFilled(boolean filled) {
		this.filled = filled;
	}

	public final float getRowHeight() {
		int divisions = scale.getDivisions();
		float rulerHeight = 1.0F * baseSize;
		float bottomMargin = 4.0F * baseSize;
		// The view height minus a 1 × baseSize top band and the 4 × baseSize bottom margin, split
		// over the divisions. Height 500, baseSize 10 and 2 divisions give (500 - 10 - 40) / 2 =
		// 225.
		return (getHeight() - rulerHeight - bottomMargin) / divisions;
	}

	public final void setLineColor(int color) {
		lineColor = color;
	}

	@Override
	protected final void onDraw(Canvas c) {
		if(data == null || data.size() == 0)
			return;
		// The colour setters only store values, so the colours are applied to the paints on every
		// draw.
		labelPaint.setColor(textColor);
		axisPaint.setColor(textColor);
		gridPaint.setColor(textColor);
		float rowHeight = getRowHeight();
		int labelStep = labelPeriod / labelDivisor;
		int divisions = scale.getDivisions();
		// Starts at 1 because row 0 is the baseline, which is drawn solid further down.
		for(int j = 1; j <= divisions; j++) {
			float y = getHeight() - 4F * baseSize - j
					* rowHeight;
			c.drawLine(0.0F, y, getWidth(), y, gridPaint);
		}
		int marker = 0;
		for(int i = 0; i < data.size(); i++) {
			// marker counts from 0 to labelStep and then wraps to 0. With labelStep 60 it reaches
			// 60 at i = 60, 121, 182 and so on, every 61 points.
			if(marker == labelStep && marker != data.size() - 1) {
				float x = i * pointSpacing;
				c.drawLine(x, getHeight() - 2.0F * baseSize, x,
						(getHeight() - 2.0F * baseSize)
								+ 0.5F * baseSize, labelPaint);
				String label = ((ColumnarItem) data.get(i)).label;
				float labelX = x - 2.5F * baseSize;
				float labelY = getHeight();
				if(label != null) {
					c.drawText(label, labelX, labelY, labelPaint);
				}
			}
			marker++;
			if(marker > labelStep)
				marker = 0;
		}

		// A thick axis at the baseline, then the thin line that the ticks hang from.
		c.drawLine(0.0F, getHeight() - 4.0F * baseSize, getWidth(),
				getHeight() - 4.0F * baseSize, axisPaint);
		c.drawLine(0.0F, getHeight() - 2.0F * baseSize, getWidth(),
				getHeight() - 2.0F * baseSize, labelPaint);

		linePaint.setColor(lineColor);
		Path fillPath = new Path();
		// Scales so each value sits at its height on the gridlines, each row being one step of the
		// shared scale. If max is 0 or less, maxRatio stays 0 and the curve lies flat on the baseline.
		float max = ((ColumnarItem) Collections.max(data)).value;
		float maxRatio = 0.0F;
		if(max > 0.0F) {
			float usableHeight = ((getHeight() - 4.0F * baseSize) - 1.0F * baseSize);
			// Example: height 500, baseSize 10, 2 divisions and step 50 give 450 / 100 = 4.5 px
			// per unit, so a value of 90 is drawn 405 px above the baseline.
			maxRatio = usableHeight / (divisions * scale.getStep());
		}
		// A vertical cyan gradient over the full view height, its alpha fading from 100 at the top
		// through 45 halfway to 10 at the bottom.
		LinearGradient shader = new LinearGradient(
			0.0F, 
			0.0F, 
			0.0F, 
			getHeight(), 
			new int[] {
				Color.argb(100, 0, 255, 255),
				Color.argb(45, 0, 255, 255),
				Color.argb(10, 0, 255, 255)
			}, null, Shader.TileMode.CLAMP);
		fillPaint.setShader(shader);
		float heldX = 0.0F;
		float heldY = 0.0F;
		boolean holding = false;
		// Each pass draws the segment from point i to point i + 1, so a single value yields no
		// curve at all.
		for(int i = 0; i < data.size() - 1; i++) {
			float x1 = pointSpacing * i;
			float y1 = getBaselineY() - ((ColumnarItem) data.get(i)).value
					* maxRatio;
			float x2 = pointSpacing * (i + 1);
			float y2 = getBaselineY()
					- ((ColumnarItem) data.get(i + 1)).value
					* maxRatio;

			// The next point's height above the baseline in whole pixels, truncated, so anything
			// under 1 px counts as 0.
			int nextHeight = (int) (((ColumnarItem) data.get(i + 1)).value * maxRatio);
			if(nextHeight == 0 && !holding) {
				heldX = x1;
				heldY = y1;
				holding = true;
			}
			if(nextHeight != 0 && holding) {
				x1 = heldX;
				y1 = heldY;
				holding = false;
			}
			if(nextHeight == 0 && holding) {
				x1 = heldX;
				y1 = heldY;
				holding = false;
			}
			if(!holding) {
				c.drawLine(x1, y1, x2, y2, linePaint);
				fillPath.lineTo(x1, y1);
				// On the last segment the path is closed down to the baseline and back to x = 0,
				// then filled with the gradient.
				if(filled && i == data.size() - 2) {
					fillPath.lineTo(x2, y2);
					fillPath.lineTo(x2, getBaselineY());
					fillPath.lineTo(0.0F, getBaselineY());
					fillPath.close();
					c.drawPath(fillPath, fillPaint);
				}
				// The icon is centred on each segment's end point, so the first point never gets
				// one.
				if(!filled)
					c.drawBitmap(pointIcon, 
							x2-pointIcon.getWidth()/2, 
							y2-pointIcon.getHeight()/2, 
							null);
			}
		}

	}
}
