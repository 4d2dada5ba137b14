/*
 * Draws a circular progress ring: a faint full-circle track with an arc over it that starts at the
 * top and sweeps clockwise by the current progress in degrees. onLayout fits square arc bounds to
 * the view, onDraw strokes both arcs into them, and setProgress stores a new sweep and requests a
 * redraw. Both arcs share one stroke width, half the pipe_base_dp dimension.
 */
package com.seldador.view.pipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.seldador.runner.R;

public final class RingProgressView extends View {
    /**
     * ARGB colours: a translucent dark track and a nearly opaque white progress arc.
     */
    private int trackColor = 0x70363636;
    private int progressColor = 0xDDFFFFFF;
    private Paint trackPaint;
    private Paint progressPaint;
    private RectF bounds;
    private float baseWidth;
    private float strokeWidth;
    private float progress = 0.0f;
    
    /**
     * Constructs a new <code>RingProgressView</code>.
     * 
     * @param context The context the view runs in, through which it can access the current theme,
     * resources, etc ...
     */
    public RingProgressView(Context context) {
        super(context);
        progress = 0.0f;
        baseWidth = getResources().getDimension(R.dimen.pipe_base_dp);
        strokeWidth = 0.5f * baseWidth;
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setTextSize(6.0f * baseWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setTextAlign(Paint.Align.CENTER);
        progressPaint.setStyle(Paint.Style.STROKE);
        bounds = new RectF();
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }
    
    /**
     * Set the swept angle of the progress arc, in degrees. Posts a redraw request, so it is
     * safe to call from a different thread than the GUI thread.
     */
    public final void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }
    
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -90 degrees is 12 o'clock and positive sweeps run clockwise. Until onLayout runs, the
        // bounds are an empty rectangle.
        canvas.drawArc(bounds, -90.f, 360.f, false, trackPaint);
        canvas.drawArc(bounds, -90.f, progress, false, progressPaint);
    }
    
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float layoutWidth = getWidth();
        float layoutHeight = getHeight();
        // Half the shorter side minus twice the stroke width leaves room for the stroke inside the
        // view. A 200 × 300 view with stroke 4 gets radius 92 and bounds from (8, 58) to (192,
        // 242).
        float radius = Math.min(layoutWidth, layoutHeight)/2.0f - strokeWidth * 2.0f;
        float centerX = layoutWidth / 2.0f;
        float centerY = layoutHeight / 2.0f;
        if (bounds == null) {
            bounds = new RectF();
        }
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }
}
