/*
 * Dialog button handler whose click does nothing and leaves the customer activity unchanged.
 */
package com.seldador.runner;

import android.content.DialogInterface;

final class CustomerCancelListener implements DialogInterface.OnClickListener {
	final CustomerGeneralActivity activity;

	CustomerCancelListener(CustomerGeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
