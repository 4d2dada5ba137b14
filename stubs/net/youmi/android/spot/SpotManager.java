// Stand-in for the youmi ad SDK SpotManager (interstitial ads). No ad service is here: nothing is
// shown, and showSpotAds answers that no ad could be shown.
package net.youmi.android.spot;

import android.content.Context;

public class SpotManager {
	private static SpotManager instance;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void setSpotTimeout(long millis) {
		// No ad is ever loaded, so there is nothing to time out.
	}

	public void showSpotAds(Context context, SpotDialogListener listener) {
		if (listener != null) {
			// Failure is reported synchronously, before showSpotAds returns, unlike the real SDK,
			// which fetches ads over the network.
			listener.onShowFailed();
		}
	}
}
