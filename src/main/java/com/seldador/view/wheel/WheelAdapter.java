package com.seldador.view.wheel;

/**
 * Items shown by a WheelView; the item index is the value the callers store.
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);
}
