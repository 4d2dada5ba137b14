/*
 * Forwards the ad dialog's show success or failure to SpotAdFragment's static hooks, so the
 * outcome reaches the fragment class rather than one instance.
 */
package com.seldador.base;

import net.youmi.android.spot.SpotDialogListener;

/**
 * Passes the ad SDK's show result on to SpotAdFragment's static hooks.
 */
final class SpotAdListener implements SpotDialogListener {
	final SpotAdFragment fragment;

	SpotAdListener(SpotAdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShowSuccess() {
		SpotAdFragment.onAdShown();
	}

	@Override
	public void onShowFailed() {
		SpotAdFragment.onAdShowFailed();
	}
}
