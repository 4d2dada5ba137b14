package com.seldador.gps;

/**
 * GPS状态记录，状态变化时通知监听
 */
public final class GpsStateTracker {

	private GpsState state = GpsState.GPS_STATE_STOP;

	public GpsState getState() {
		return this.state;
	}

	public void setState(GpsState state) {
		// Setting the same state again does nothing.
		if (state != this.state) {
			// The new state is stored before the listener is called, so getState() returns it
			// during the callback.
			this.state = state;
			if (this.stateListener != null) {
				this.stateListener.onStateChanged();
			}
		}
	}

	private StateListener stateListener;

	public void setListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}

}
