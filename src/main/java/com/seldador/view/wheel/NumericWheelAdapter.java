package com.seldador.view.wheel;

/**
 * The integers 0..max, so that an item's index is its value.
 */
public final class NumericWheelAdapter implements WheelAdapter {
	private final int max;
	private final String format;

	public NumericWheelAdapter(int max) {
		this(max, null);
	}

	public NumericWheelAdapter(int max, String format) {
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return max + 1;
	}

	@Override
	public String getItem(int index) {
		return format != null ? String.format(format, index) : Integer.toString(index);
	}
}
