/*
 * Callbacks for run recording: the saved record's id, the GPS outcome and the pause, start and
 * stop changes.
 */
package com.seldador.base;

/**
 * Run state callbacks that RunningActivity passes on to the fragment in its fragment_container.
 */
public interface RunStateListener {

	void onRecordSaved(long recordId);

	void onGpsReady();

	void onGpsRejected();

	void onGpsStarted();

	void onPauseState();

	void onStartState();

	void onStopState();
}
