package com.seldador.gps;

public interface StateListener {
	/**
	 * Gets no argument and runs after the tracker stores the new state.
	 */
	void onStateChanged();
}
