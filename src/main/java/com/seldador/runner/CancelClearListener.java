/*
 * Handles a button click on a dialog belonging to a NoticeListFragment. The fragment is kept from
 * the constructor, and the handler ignores the dialog and the button index.
 */
package com.seldador.runner;

import android.content.DialogInterface;

/**
 * Does nothing. selectedType is reset to 0 the next time the dialog opens.
 */
final class CancelClearListener implements DialogInterface.OnClickListener {

	final NoticeListFragment fragment;

	CancelClearListener(NoticeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
