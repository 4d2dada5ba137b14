package com.seldador.view.pipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.seldador.runner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Draws a raised pie by stacking margin + 1 filled arc layers, each one pixel higher than the one
 * before. The lower layers use dark shades and form the side. The last layer uses light shades and
 * forms the top face.
 */
public final class PieChartView extends View {
	private List slices; // The slices to be charted by this view
	private Paint paint; // The paint used to draw the slices
	private int width = 250; // The width of the chart oval
	private int height = 200; // The height of the chart oval
	private int margin = 20; // The thickness of the chart, in layers
	private float startAngle = 300.0F; // The starting angle for the chart
	private float baseSize;
	private static final int colorRedLight = Color.rgb(234, 14, 0);
	private static final int colorGreenLight = Color.rgb(2, 211, 21);
	private static final int colorGrayLight = Color.rgb(179, 179, 179);
	private static final int colorRed = Color.rgb(199, 13, 1);
	private static final int colorGreen = Color.rgb(3, 147, 15);
	private static final int colorGray = Color.rgb(153, 153, 153);
	
	public PieChartView(Context context, List pieSlices) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        baseSize = getResources().getDimension(R.dimen.curve_graphic_base_dp);
		paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
		layoutSlices(pieSlices);
    }
    
	/**
	 * Assign the slices of the chart and calculate the angle ahead of time.
	 * 
	 * @param pieSlices The <code>java.util.List</code> containing the slices to draw in this view.
	 * @see PieSlice
	 */
	private void layoutSlices(List pieSlices){
		// Copies the list so that the sort below does not reorder the caller's list.
		slices = new ArrayList(pieSlices);
		float total = 0.0F;
		for(Iterator iterator = slices.iterator(); iterator.hasNext();){
			PieSlice slice = (PieSlice) iterator.next();
			total += slice.value;
		}
		// Sorts by ascending value, so the largest slice comes last and takes whatever angle is
		// left over.
		Collections.sort(slices);
		float usedAngle = 0.0F;
		for(int i = 0; i < slices.size(); i++){
			PieSlice slice = (PieSlice) slices.get(i);
			// The last slice gets the remainder, so the sweeps always add up to exactly 360. For
			// values 0.1 and 99.9, the first slice is raised to 1 degree and the last gets 359.
			if(i == slices.size() - 1){
				slice.angle = 360F - usedAngle;
			}
			else{
				float angle = slice.value * 360F / total;
				// Keeps a tiny slice visible; the extra degrees come out of the last slice.
				if(angle <= 1.0F)
					angle = 1.0F;
				usedAngle += angle;
				slice.angle = angle;
			}
		}
		
	}



	@Override
	protected final void onDraw(Canvas canvas){
        super.onDraw(canvas);
        float layoutWidth = getWidth();
        float layoutHeight = getHeight();
		// The left edge that centres the oval. A view 450 wide gives (450 - 250) / 2 = 100.
		float ovalLeft = (layoutWidth - width) / 2.0F;
		// The margin is added to the height because the stacked layers make the chart margin
		// pixels taller.
		float ovalTop = (layoutHeight - height - margin) / 2.0F;
		int sliceCount = slices.size();
		for(int layer = 0; layer <= margin; layer++){ // Draw the layers bottom to top; the last one is the top face
            // Every layer restarts at startAngle so that slice edges line up from layer to layer.
            float angle = startAngle;
			for(int sliceIndex = 0; sliceIndex < sliceCount; sliceIndex++) {
                if (layer == margin) { // Top face
                    int color = 0;
                    switch (((PieSlice)slices.get(sliceIndex)).state) {
                    case PIPE_RED:
                        color = colorRedLight;
                        break;
                    case PIPE_GREEN:
                        color = colorGreenLight;
                        break;
                    case PIPE_GRAY:
                        color = colorGrayLight;
                        break;
                    default:
                        color = colorGrayLight;
                    }
                    paint.setColor(color);
                } else { // All other layers shaded darker
                    int color =  0;
                    switch (((PieSlice)slices.get(sliceIndex)).state) {
                    case PIPE_RED:
                        color = colorRed;
                        break;
                        
                    case PIPE_GREEN:
                        color = colorGreen;
                        break;
                        
                    case PIPE_GRAY:
                        color = colorGray;
                        break;
                    default:
                        color = colorGray;
                    }
                    paint.setColor(color);
                }
                // Each layer moves up one pixel, so the top face sits margin pixels above the
                // bottom layer.
                RectF bounds = new RectF(
                        ovalLeft,
                        20.0F + ovalTop - layer,
                        ovalLeft + width,
                        height + (20.0F + ovalTop - layer)
                );
                canvas.drawArc(bounds, angle, ((PieSlice)slices.get(sliceIndex)).angle.floatValue(), true, paint);
                // Keeps the running start angle within [0, 360).
                angle = (angle + ((PieSlice)slices.get(sliceIndex)).angle.floatValue()) % 360F;
            }
        }
    }
}
