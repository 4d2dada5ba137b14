/*
 * Item i shows items[i].toString(). A null element fails when it is shown.
 */
package com.seldador.view.wheel;

/**
 * Shows the given items by their toString().
 */
public final class ArrayWheelAdapter implements WheelAdapter {
	private final Object[] items;

	public ArrayWheelAdapter(Object[] items) {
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
