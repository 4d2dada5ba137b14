/*
 * Click handler that opens DetailTimeActivity from the detail fragment's host activity, using an
 * intent with no extras.
 */
package com.seldador.runner;

import android.content.Intent;
import android.view.View;

final class OpenTimeDetailListener implements View.OnClickListener {
	private final DetailFragment fragment;
	
	OpenTimeDetailListener(DetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override public void onClick(View v) {
		Intent timeDetailIntent = new Intent(fragment.getActivity(), DetailTimeActivity.class);
		fragment.getActivity().startActivity(timeDetailIntent);
	}
}
