/*
 * Records the tapped choice of the delete dialog in the fragment's selectedType, where
 * ConfirmClearListener reads it when confirm is pressed.
 */
package com.seldador.runner;

import android.content.DialogInterface;

final class SelectTypeListener implements DialogInterface.OnClickListener {

	final NoticeListFragment fragment;

	SelectTypeListener(NoticeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		fragment.selectedType = position;
	}

}
