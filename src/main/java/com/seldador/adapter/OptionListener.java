package com.seldador.adapter;

/**
 * Callbacks for picture selection, image clicks, index choice and delete buttons.
 */
public interface OptionListener {
	void onSelectionChanged(int position, boolean selected);
	void onImageClick(String url);
	void onIndexSelected(int position);
	void onDeleteClick(int position);
}
