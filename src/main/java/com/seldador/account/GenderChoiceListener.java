/*
 * Stores the index of the option tapped in UserInfoActivity's gender dialog in selectedGender. 0
 * is female and 1 is male, matching the dialog's item order.
 */
package com.seldador.account;

import android.content.DialogInterface;

final class GenderChoiceListener implements DialogInterface.OnClickListener
{
	final UserInfoActivity activity;
	
	GenderChoiceListener(UserInfoActivity activity){
		this.activity = activity;
	}	
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.selectedGender = which;
	}
}
