/*
 * Draws a line chart: four horizontal grid lines, straight segments between CurvePoint values with
 * a dot at each point, and an optional gradient fill under the line. The selected point gets a
 * focus marker with its detail text. setData stores the list, selects the last point and sizes the
 * view; onDraw scales values so the largest fills 80% of the grid height, and selectByX changes
 * the selection from an x coordinate. Point i sits at spacing times (i + 1). The first onDraw
 * after each setData, including the one made in the constructor, notifies the listener once.
 */
package com.seldador.view.curve;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.seldador.runner.R;

import java.util.Collections;
import java.util.List;

public final class CurveChartView
  extends View
{
  /**
   * Enables the gradient-filled area under the line, which is closed and painted on the last
   * segment.
   */
  private boolean fillArea = false;
  private Paint fillPaint;
  private Bitmap focusBitmap;
  /**
   * Marker drawn below a point instead of above it when the point is too close to the top.
   */
  private Bitmap focusReverseBitmap;
  private Paint gridPaint;
  /**
   * Pixel size of one layout unit, read from a dimension resource; every offset, spacing and text
   * size is a multiple of it.
   */
  private float baseUnit = getResources().getDimension(R.dimen.curve_graphic_base_dp);
  private float halfUnit = 0.5F * this.baseUnit;
  private List items;
  private Paint linePaint;
  private CurveListener listener;
  private boolean needsCallback = true;
  /**
   * This initial value is replaced by the last index on every setData that receives a list.
   */
  private int selectedIndex = 1;
  private Bitmap selectedDotBitmap;
  private Paint selectedTextPaint;
  /**
   * Horizontal distance between points, and also the left margin before the first point.
   */
  private float spacing = 4.0F * this.baseUnit;
  private int textColor = Color.WHITE;
  private int lineColor = Color.WHITE;
  private Paint curvePaint;  
  private Bitmap dotBitmap;
  private int curveColor = 1866309224;
  private int accentColor = -2789589;
  /**
   * Rebuilt on every onDraw that has data.
   */
  private Path curvePath;
  private Paint textPaint = new Paint();
  
  public CurveChartView(Context context)
  {
    super(context);
    this.textPaint.setStrokeWidth(this.baseUnit * 0.1F);
    this.textPaint.setTextSize(this.baseUnit * 1.2F);
    this.textPaint.setColor(this.textColor);
    this.linePaint = new Paint();
    this.linePaint.setStrokeWidth(this.baseUnit * 0.2F);
    this.linePaint.setColor(this.lineColor);
    this.linePaint.setAntiAlias(true);
    this.gridPaint = new Paint();
    this.gridPaint.setStyle(Paint.Style.STROKE);
    this.gridPaint.setColor(721420287);
    this.curvePaint = new Paint();
    this.curvePaint.setStrokeWidth(this.baseUnit * 0.4F);
    this.curvePaint.setColor(this.curveColor);
    this.curvePaint.setAntiAlias(true);
    this.selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    this.selectedTextPaint.setColor(this.textColor);
    this.selectedTextPaint.setTextSize(this.baseUnit * 1.2F);
    this.selectedTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    this.selectedTextPaint.setTextAlign(Paint.Align.CENTER);
    this.fillPaint = new Paint();
    this.fillPaint.setAntiAlias(true);
    this.fillPaint.setStrokeWidth(2.0F);
    this.dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_ball_small_white);
    this.selectedDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point);
    this.focusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_focus);
    this.focusReverseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_focus_reverse);
    // Passing null leaves the list unset, so the view takes the screen width and onDraw paints
    // only the grid until real data arrives.
    setData(null);
  }
  
  /**
   * Centres the focus bitmap on x above the point's dot, or switches to the reverse bitmap below
   * the dot when there is no room above. Example: a 60 px tall focus bitmap, a 20 px dot and y =
   * 70 give 70 < 80, so the reverse bitmap's top goes at 90; at y = 200 the focus bitmap's top
   * goes at 120. The label is drawn inside whichever bitmap is used.
   */
  private void drawSelectedMarker(Canvas canvas, float x, float y, int index)
  {
    // Not enough room above the point: draw the marker below it instead
    if (y < this.focusBitmap.getHeight() + this.selectedDotBitmap.getHeight())
    {
      canvas.drawBitmap(this.focusReverseBitmap, x - this.focusReverseBitmap.getWidth() / 2, y + this.selectedDotBitmap.getHeight(), null);
      drawLabel(canvas, ((CurvePoint)this.items.get(index)).detail, x - this.focusReverseBitmap.getWidth() / 2, y + this.selectedDotBitmap.getHeight(), this.focusReverseBitmap.getWidth(), this.focusReverseBitmap.getHeight());
    }
    else
    {
      canvas.drawBitmap(this.focusBitmap, x - this.focusBitmap.getWidth() / 2, y - this.focusBitmap.getHeight() - this.selectedDotBitmap.getHeight(), null);
      drawLabel(canvas, ((CurvePoint)this.items.get(index)).detail, x - this.focusBitmap.getWidth() / 2, y - this.focusBitmap.getHeight() - this.selectedDotBitmap.getHeight(), this.focusBitmap.getWidth(), this.focusBitmap.getHeight());
    }
  }
  
  /**
   * Centres the text horizontally in the given box (the paint is centre-aligned) and puts its
   * baseline one full font line height above the box's bottom.
   */
  private void drawLabel(Canvas canvas, String text, float left, float top, float width, float height)
  {
    Rect textBounds = new Rect();
    this.selectedTextPaint.getTextBounds(text, 0, text.length(), textBounds);
    int textWidth = textBounds.right - textBounds.left;
    Paint.FontMetrics fontMetrics = this.selectedTextPaint.getFontMetrics();
    float textHeight = fontMetrics.bottom - fontMetrics.top;
    canvas.drawText(text, left + width / 2.0F, top + (height - textHeight), this.selectedTextPaint);
  }
  
  /**
   * Same hit rule as the bar chart, but with point i at spacing times (i + 1). Example: 10 px unit
   * (40 px spacing), 40 px wide bitmap, x = 75: point 0 at 40 is 35 away, so it is skipped; point
   * 1 at 80 is 5 away and is picked.
   */
  public final void selectByX(float x)
  {
    int i = 0;
    while (i < this.items.size())
    {
      float pointX = this.spacing + i * this.spacing;
      // Skip points whose centre is farther than half the focus marker from x
      if (!(Math.abs(pointX - x) <= this.focusBitmap.getWidth() / 2))
      {
        i++;
        continue;
      }
      if ((i < this.items.size()) && (i != this.selectedIndex))
      {
        this.selectedIndex = i;
        invalidate();
        if (this.listener != null)
        {
          CurveListener currentListener = this.listener;
          int currentIndex = this.selectedIndex;
        }
      }
      break;
    }
  }
  
  /**
   * The content width is one spacing more than the points need, so the last point, at n times
   * spacing, keeps a spacing of room to its right. 20 points at 40 px give 840 px, less than a
   * 1080 px screen, so the screen width is used. A null list keeps the old items and selection.
   */
  public final void setData(List list)
  {
    int screenWidth = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    float contentWidth = 0.0F;
    if (list != null)
    {
      this.items = list;
      // Selects the last point; an empty list gives -1, which matches no point.
      this.selectedIndex = (-1 + list.size());
      contentWidth = this.items.size() * this.spacing + this.spacing;
    }
    if (contentWidth < screenWidth) {
      setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
    } else {
      setLayoutParams(new RelativeLayout.LayoutParams((int)contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
    this.needsCallback = true;
  }
  
  @Override
  protected final void onDraw(Canvas canvas)
  {
    // The grid area is the height minus 1.5 units at top and bottom, split into three rows. Lines
    // run from 1.5 units above the bottom (i = 0) to 1.5 units below the top (i = 3).
    float rowHeight = (getHeight() - 3.0F * this.baseUnit) / 3.0F;
    for (int i = 0; i <= 3; i++)
    {
      float lineY = getHeight() - (1.5F * this.baseUnit + i * rowHeight);
      canvas.drawLine(0.0F, lineY, getWidth(), lineY, this.gridPaint);
    }
    if ((this.items != null) && (this.items.size() > 0))
    {
      this.curvePath = new Path();
      float maxValue = ((CurvePoint)Collections.max(this.items)).value;
      // Clamping the maximum to at least 1 keeps the scale finite when all values are zero or
      // below one.
      if (maxValue < 1.0D) {
        maxValue = 1.0F;
      }
      // The largest value rises to 80% of the grid height. With a 330 px view, a 10 px unit and a
      // maximum of 60, the scale is 300 * 0.8 / 60 = 4 px per unit, so a value of 30 sits at y =
      // 330 - 15 - 120 = 195.
      float scale = (getHeight() - 3.0F * this.baseUnit) * 0.8F / maxValue;
      // Vertical gradient over the full view height, with alpha falling from 100 to 45 to 10.
      LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 0.0F, getHeight(), new int[] { Color.argb(100, 0, 255, 255), Color.argb(45, 0, 255, 255), Color.argb(10, 0, 255, 255) }, null, Shader.TileMode.CLAMP);
      this.fillPaint.setShader(gradient);
      // Walks segments from point j to j + 1, so n points give n - 1 passes; a single point draws
      // nothing but the grid.
      for (int j = 0; j < -1 + this.items.size(); j++)
      {
        float startX = this.spacing + this.spacing * j;
        float startY = getHeight() - 1.5F * this.baseUnit - ((CurvePoint)this.items.get(j)).value * scale;
        float endX = this.spacing + this.spacing * (j + 1);
        float endY = getHeight() - 1.5F * this.baseUnit - ((CurvePoint)this.items.get(j + 1)).value * scale;
        canvas.drawLine(startX, startY, endX, endY, this.linePaint);
        // The path collects each start point; the last segment adds the end point when the fill is
        // closed.
        this.curvePath.lineTo(startX, startY);
        Bitmap dot = this.dotBitmap;
        if (this.selectedIndex == j)
        {
          // The marker is drawn before the dot so the selected dot sits on top of it.
          drawSelectedMarker(canvas, startX, startY, this.selectedIndex);
          dot = this.selectedDotBitmap;
        }
        canvas.drawBitmap(dot, startX - dot.getWidth() / 2, startY - dot.getHeight() / 2, null);
        // The last segment also draws the final point
        if (j == -2 + this.items.size())
        {
          if (this.fillArea)
          {
            // Closes the fill: through the last point, straight down to the bottom edge, across to
            // the left edge and back to the path's start, then paints it with the gradient.
            this.curvePath.lineTo(endX, endY);
            this.curvePath.lineTo(endX, getHeight());
            this.curvePath.lineTo(0.0F, getHeight());
            this.curvePath.close();
            canvas.drawPath(this.curvePath, this.fillPaint);
          }
          Bitmap lastDot;
          // The final point has no segment of its own, so its dot and, when selected, its marker
          // are drawn here.
          if (this.selectedIndex == j + 1) {
            lastDot = this.selectedDotBitmap;
          } else {
            lastDot = this.dotBitmap;
          }
          canvas.drawBitmap(lastDot, endX - lastDot.getWidth() / 2, endY - lastDot.getHeight() / 2, null);
          if (this.selectedIndex == j + 1) {
            drawSelectedMarker(canvas, endX, endY, this.selectedIndex);
          }
        }
      }
    }
    // Same one-shot notice as in the bar chart: the flag is cleared whether or not a listener is
    // set, and the notice runs even with no data.
    if (this.needsCallback)
    {
      this.needsCallback = false;
      if (this.listener != null)
      {
        this.listener.onDataDrawn();
        if ((this.items != null) && (this.items.size() > 0))
        {
          CurveListener currentListener = this.listener;
          int currentIndex = this.selectedIndex;
        }
      }
    }
  }
  
  /**
   * The listener only ever receives onDataDrawn, from onDraw.
   */
  public final void setListener(CurveListener listener)
  {
    this.listener = listener;
  }
}
