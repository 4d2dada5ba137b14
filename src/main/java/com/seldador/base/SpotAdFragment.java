/*
 * Fragment that shows a spot ad through its activity's SpotManager, with the spot timeout set to
 * 5000 before the fragment finishes creating.
 */
package com.seldador.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.youmi.android.spot.SpotManager;

public class SpotAdFragment extends Fragment {
	
	public final void showSpotAd(){
		SpotManager.getInstance(getActivity()).showSpotAds(getActivity(), new SpotAdListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SpotManager.getInstance(getActivity()).setSpotTimeout(5000L);
		super.onCreate(savedInstanceState);
	}
	
	public static void onAdShown() {}

	public static void onAdShowFailed() {}
	


}
