/*
 * Dialog button handler for declining a record deletion on the detail screen; its click leaves
 * everything unchanged.
 */
package com.seldador.runner;

import android.content.DialogInterface;

final class DetailDeleteCancelListener implements DialogInterface.OnClickListener {
	final DetailActivity activity;

	DetailDeleteCancelListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
