// Stand-in for the youmi ad SDK's interstitial-ad listener, handed to SpotManager.showSpotAds.
package net.youmi.android.spot;

public interface SpotDialogListener {
	void onShowSuccess();

	void onShowFailed();
}
