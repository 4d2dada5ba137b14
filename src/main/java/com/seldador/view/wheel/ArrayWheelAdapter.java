package com.seldador.view.wheel;

/**
 * Shows the given items by their toString(). The byte parameter only tells this constructor apart
 * and is not used.
 */
public final class ArrayWheelAdapter implements WheelAdapter {
	private final Object[] items;

	public ArrayWheelAdapter(Object[] items, byte unused) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index].toString();
	}
}
