/*
 * Dialog click listener that keeps its UserInfoActivity but ignores every click.
 */
package com.seldador.account;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;
	
	EmptyClickListener(UserInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
