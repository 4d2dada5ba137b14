/*
 * Dialog click listener that saves a gender change: when the activity's selected gender differs
 * from the customer's, it shows the loading bar and posts the new value as key/val parameters.
 */
package com.seldador.account;

import android.content.DialogInterface;

import java.util.HashMap;

/**
 * Request 1019 is posted only when the chosen gender differs from the customer's stored gender.
 */
final class GenderChangeListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;
	
	GenderChangeListener(UserInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(activity.selectedGender.intValue() != activity.customer.getGender().intValue()){
			activity.showLoading();
			HashMap params = new HashMap();
			params.put("key", "gender");
			// The value is sent as a decimal string, e.g. 2 becomes "2".
			params.put("val", Integer.valueOf(activity.selectedGender).toString());
			activity.postRequest(1019, "/customer/customerEdit", params);
		}
	}
	

}
