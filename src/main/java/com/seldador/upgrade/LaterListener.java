/*
 * Negative button of the upgrade prompt: only closes it, so no download starts.
 */
package com.seldador.upgrade;

import android.content.DialogInterface;

final class LaterListener implements DialogInterface.OnClickListener {
	
	final Upgrader owner;
	
	LaterListener(Upgrader owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
