package com.seldador.gps;

public interface StateListener {
	/**
	 * Gets no argument and runs before the tracker stores the new state.
	 */
	void onStateChanged();
}
