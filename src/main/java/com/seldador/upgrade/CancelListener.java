/*
 * Closes the progress dialog and sets the Upgrader's cancelled flag, which the download loop
 * checks after each chunk it writes.
 */
package com.seldador.upgrade;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	
	final Upgrader owner;
	
	CancelListener(Upgrader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelled = true;
	}

}
