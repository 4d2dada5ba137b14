/*
 * currentItem is the single state. setCurrentItem wraps it on a cyclic wheel or clamps it, and it
 * is called by setAdapter, refreshItems and touch drags. onDraw draws the current item and the two
 * items on each side, so five rows sit around the vertical middle, with the label appended to the
 * middle row. Because setCurrentItem reads the adapter, call enableCyclic before setAdapter, or
 * call refreshItems afterwards, to rewrap an index that is already stored. With no adapter or no
 * items, the index stays 0 and nothing is drawn.
 */
package com.seldador.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical picker: the current item sits in the middle with its neighbours above and below, and
 * the label is drawn beside it. Dragging up or down moves by one item per item height.
 */
public final class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private String label;
	private int currentItem = 0;
	private boolean cyclic = false;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The Y position at which the last whole step was counted. The unused part of a drag carries
	 * over to the next move event.
	 */
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = 20 * getResources().getDisplayMetrics().density;
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		refreshItems();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void enableCyclic() {
		cyclic = true;
	}

	public void refreshItems() {
		setCurrentItem(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the items wraps on a cyclic wheel and is clamped otherwise. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			currentItem = 0;
		} else if (cyclic) {
			// The double modulo keeps the result non-negative: index -1 with 10 items gives (-1 %
			// 10 + 10) % 10 = 9.
			currentItem = ((index % count) + count) % count;
		} else {
			// For example, index 12 with 10 items becomes 9, and index -3 becomes 0.
			currentItem = Math.max(0, Math.min(index, count - 1));
		}
		invalidate();
	}

	private float itemHeight() {
		// Row pitch is 1.6 times the text size. With 20 dp text at density 2 that is 40 px, so
		// each row is 64 px.
		return itemPaint.getTextSize() * 1.6f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float x = getWidth() / 2f;
		// Moves the baseline down by a third of the text size, so the middle row's glyphs sit near
		// the vertical centre.
		float middle = getHeight() / 2f + itemPaint.getTextSize() / 3f;
		// With integer division, offsets run from -2 to 2.
		for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
			int index = currentItem + offset;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			// On a non-cyclic wheel, rows past either end stay blank.
			if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (offset == 0 && label != null) {
				text = text + " " + label;
			}
			canvas.drawText(text, x, middle + offset * itemHeight(), offset == 0 ? currentPaint : itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Returning true on ACTION_DOWN is what makes the view receive the later MOVE and UP
			// events.
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// A drag upward gives positive steps, which move to later items. The cast truncates:
			// 150 px with 64 px rows gives 2 steps, lastY moves by 128, and 22 px carry over.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				lastY -= steps * itemHeight();
				setCurrentItem(currentItem + steps);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
