/*
 * Click handler that starts DetailSpeedActivity from the given fragment's host activity, using an
 * intent with no extras, so the fragment must still be attached.
 */
package com.seldador.runner;

import android.content.Intent;
import android.view.View;

final class OpenSpeedDetailListener implements View.OnClickListener {
	private final DetailFragment fragment;
	
	OpenSpeedDetailListener(DetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override public void onClick(View v) {
		Intent speedDiagramIntent = new Intent(fragment.getActivity(), DetailSpeedActivity.class);
		fragment.getActivity().startActivity(speedDiagramIntent);
	}
}
