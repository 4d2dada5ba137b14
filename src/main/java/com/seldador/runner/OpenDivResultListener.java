/*
 * Click handler that opens DetailDivResultActivity from the detail fragment's host activity, using
 * an intent with no extras.
 */
package com.seldador.runner;

import android.content.Intent;
import android.view.View;

final class OpenDivResultListener implements View.OnClickListener {
	private final DetailFragment fragment;
	
	OpenDivResultListener(DetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override public void onClick(View v) {
		Intent speedListIntent = new Intent(fragment.getActivity(), DetailDivResultActivity.class);
		fragment.getActivity().startActivity(speedListIntent);
	}
}
