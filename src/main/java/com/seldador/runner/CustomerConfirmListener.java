/*
 * Dialog button handler that, when clicked, asks the customer activity it was built with to remove
 * the friend.
 */
package com.seldador.runner;

import android.content.DialogInterface;

final class CustomerConfirmListener implements DialogInterface.OnClickListener {
	final CustomerGeneralActivity activity;

	CustomerConfirmListener(CustomerGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.removeFriend();
	}
}
