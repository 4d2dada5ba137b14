package com.seldador.adapter;

/**
 * Callbacks for picture selection, index choice, page changes and memory logging.
 */
public interface OptionListener {
	void onSelectionChanged(int pic_index, boolean selected);
	void logMemoryUsage(String log_info);
	void onIndexSelected(int page_index);
	void onPageChanged(int firstVisiblePage);
}
