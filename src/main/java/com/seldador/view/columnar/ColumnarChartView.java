/*
 * Draws a bar chart: one rounded bar per ColumnarItem, scaled against the largest value, over a
 * fixed-height track. Each bar has its label text below it, and the selected column gets a focus
 * marker above it carrying its detail text. setData stores the list, selects the first column and
 * sizes the view to the wider of the screen and the columns; onDraw paints from that list, and
 * selectByX moves the selection from an x coordinate. Column i is centred at 2.7 base units plus i
 * times the spacing. The first onDraw after each setData notifies the listener once.
 */
package com.seldador.view.columnar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.seldador.runner.R;

import java.util.Collections;
import java.util.List;

public final class ColumnarChartView
  extends View
{
  /**
   * Fill colour of the track drawn behind each bar.
   */
  private int trackColor = 1605020330;
  /**
   * Pixel size of one layout unit, read from a dimension resource; every offset, bar size and text
   * size in this view is a multiple of it.
   */
  private float baseUnit = getResources().getDimension(R.dimen.columnar_base_dp);
  private Bitmap focusBitmap;
  private int barColor = Color.CYAN;
  /**
   * Raw list of ColumnarItem; onDraw and selectByX cast each element, and Collections.max relies
   * on its compareTo.
   */
  private List items;
  private ColumnarListener listener;
  /**
   * Set by setData and cleared by the next onDraw, so onDataDrawn fires once per data set;
   * starting true covers the first draw as well.
   */
  private boolean needsCallback = true;
  private Paint trackPaint;
  private Paint barPaint;
  /**
   * Column that gets the focus marker; setData resets it to 0 whenever it receives a list.
   */
  private int selectedIndex = 0;
  private Paint selectedTextPaint;
  /**
   * Distance between neighbouring column centres; with a 10 px unit the centres sit at 27, 77, 127
   * px and so on.
   */
  private float spacing = 5.0F * this.baseUnit;
  private int textColor = Color.WHITE;
  private Paint textPaint = new Paint();
  
  public ColumnarChartView(Context context, List list)
  {
    super(context);
    this.textPaint.setStrokeWidth(0.1F * this.baseUnit);
    this.textPaint.setTextSize(1.2F * this.baseUnit);
    this.textPaint.setColor(this.textColor);
    this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    this.textPaint.setTextAlign(Paint.Align.CENTER);
    this.trackPaint = new Paint();
    this.trackPaint.setStrokeWidth(this.baseUnit * 0.1F);
    this.trackPaint.setColor(this.trackColor);
    this.trackPaint.setStyle(Paint.Style.FILL);
    this.trackPaint.setAntiAlias(true);
    this.barPaint = new Paint();
    this.barPaint.setStrokeWidth(this.baseUnit * 0.1F);
    this.barPaint.setColor(this.barColor);
    this.barPaint.setStyle(Paint.Style.FILL);
    this.barPaint.setAntiAlias(true);
    this.selectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    this.selectedTextPaint.setColor(this.textColor);
    this.selectedTextPaint.setTextSize(1.2F * this.baseUnit);
    this.selectedTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    this.selectedTextPaint.setTextAlign(Paint.Align.CENTER);
    // The bitmap's width sets the hit range in selectByX, and its height places the detail text in
    // onDraw.
    this.focusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_focus);
    setData(list);
  }
  
  /**
   * Scans columns from the left and takes the first whose centre lies within half the focus
   * bitmap's width of x; if that column is not already selected, it becomes selected and the view
   * redraws. If no column is in range, nothing changes. Example: 10 px unit, 40 px wide bitmap, x
   * = 90: column 0 at 27 is 63 away, so it is skipped; column 1 at 77 is 13 away and is picked.
   */
  public final void selectByX(float x)
  {
    int i = 0;
    while (i < this.items.size())
    {
      float columnX = 2.7F * this.baseUnit + this.spacing * i;
      // Skip columns whose centre is farther than half the focus marker from x
      if (!(Math.abs(columnX - x) <= this.focusBitmap.getWidth() / 2))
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
          ColumnarListener currentListener = this.listener;
          int currentIndex = this.selectedIndex;
        }
      }
      break;
    }
  }
  
  /**
   * A null list keeps the previous items and selection, but the width still falls back to the
   * screen width because the content width stays 0. Otherwise the width is the larger of the
   * screen width and items times spacing: 30 items at a 50 px spacing need 1500 px, which beats a
   * 1080 px screen. The height always matches the parent.
   */
  public final void setData(List list)
  {
    int screenWidth = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    float contentWidth = 0.0F;
    if (list != null)
    {
      this.items = list;
      this.selectedIndex = 0;
      contentWidth = this.items.size() * this.spacing;
    }
    if (contentWidth < screenWidth) {
      setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
    } else {
      setLayoutParams(new RelativeLayout.LayoutParams((int)contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
    // Re-arms the one-shot onDataDrawn notice for the next onDraw.
    this.needsCallback = true;
  }
  
  @Override
  protected final void onDraw(Canvas canvas)
  {
    // Collections.max below throws on an empty list, so nothing is drawn without data.
    if ((this.items != null) && (this.items.size() != 0))
    {
      for (int i = 0; i < this.items.size(); i++)
      {
        String label = ((ColumnarItem)this.items.get(i)).label;
        // Shows only the text after the first '-' of the label; with no '-', indexOf gives -1 and
        // the whole label is shown. The text is centred under its column, 0.1 units above the
        // bottom.
        canvas.drawText(label.substring(1 + label.indexOf("-"), label.length()), 2.7F * this.baseUnit + i * this.spacing, getHeight() - 0.1F * this.baseUnit, this.textPaint);
      }
      // Largest value according to ColumnarItem.compareTo; every bar is scaled against it.
      float maxValue = ((ColumnarItem)Collections.max(this.items)).value;
      for (int j = 0; j < this.items.size(); j++)
      {
        RectF backgroundRect = new RectF();
        // The track spans 1.2 to 4.2 units across the column (3 units wide, centred at 2.7) and
        // from 11 to 2 units above the bottom.
        backgroundRect.set(1.2F * this.baseUnit + j * this.spacing, getHeight() - 11.0F * this.baseUnit, 4.2F * this.baseUnit + j * this.spacing, getHeight() - 2.0F * this.baseUnit);
        canvas.drawRoundRect(backgroundRect, 0.3F * this.baseUnit, 0.3F * this.baseUnit, this.trackPaint);
        float barHeight = 0.0F;
        // When the largest value is 0.1 or less, bars stay at zero height rather than dividing by
        // a zero or tiny maximum.
        if (maxValue > 0.1D) {
          // The tallest bar is 10 units high: with a maximum of 50, a value of 20 and a 10 px
          // unit, the height is 100 / 50 * 20 = 40 px.
          barHeight = 10.0F * this.baseUnit / maxValue * ((ColumnarItem)this.items.get(j)).value;
        }
        RectF barRect = new RectF();
        // Bars rise from 1.5 units above the bottom, so the tallest reaches 11.5 units up, exactly
        // where the focus marker's bottom edge sits.
        barRect.set(1.2F * this.baseUnit + j * this.spacing, getHeight() - (barHeight + 1.5F * this.baseUnit), 4.2F * this.baseUnit + j * this.spacing, getHeight() - 1.5F * this.baseUnit);
        canvas.drawRoundRect(barRect, 0.3F * this.baseUnit, 0.3F * this.baseUnit, this.barPaint);
        if (j != this.selectedIndex) {
          continue;
        }
        float centerX = 2.7F * this.baseUnit + j * this.spacing;
        // The marker's bottom is 11.5 units above the view bottom, just over the tallest bar; the
        // bitmap is centred horizontally on the column.
        float focusBottom = getHeight() - 11.5F * this.baseUnit;
        canvas.drawBitmap(this.focusBitmap, centerX - this.focusBitmap.getWidth() / 2, focusBottom - this.focusBitmap.getHeight(), null);
        String detail = ((ColumnarItem)this.items.get(j)).detail;
        float focusLeft = centerX - this.focusBitmap.getWidth() / 2;
        float focusTop = focusBottom - this.focusBitmap.getHeight();
        float focusWidth = this.focusBitmap.getWidth();
        float focusHeight = this.focusBitmap.getHeight();
        Rect textBounds = new Rect();
        this.selectedTextPaint.getTextBounds(detail, 0, detail.length(), textBounds);
        int textWidth = textBounds.right - textBounds.left;
        Paint.FontMetrics fontMetrics = this.selectedTextPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // With centre alignment the text centres on the marker, and its baseline sits one full
        // font line height above the marker's bottom.
        canvas.drawText(detail, focusLeft + focusWidth / 2.0F, focusTop + (focusHeight - textHeight), this.selectedTextPaint);
      }
    }
    // Runs even with no data; the flag is cleared before the listener check, so a draw with no
    // listener set uses up the notice.
    if (this.needsCallback)
    {
      this.needsCallback = false;
      if (this.listener != null)
      {
        this.listener.onDataDrawn();
        if ((this.items != null) && (this.items.size() != 0))
        {
          ColumnarListener currentListener = this.listener;
          int currentIndex = this.selectedIndex;
        }
      }
    }
  }
  
  /**
   * The listener only ever receives onDataDrawn, from onDraw.
   */
  public final void setListener(ColumnarListener listener)
  {
    this.listener = listener;
  }
}
