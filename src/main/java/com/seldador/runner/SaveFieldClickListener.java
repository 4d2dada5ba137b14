/*
 * Validates and saves one profile field from EditTextActivity. The activity's key names the field,
 * email and weight values are checked first, and the key and value are posted to
 * /customer/customerEdit.
 */
package com.seldador.runner;

import android.view.View;

import java.util.HashMap;

final class SaveFieldClickListener implements View.OnClickListener {
	private final EditTextActivity activity;
	
	SaveFieldClickListener(EditTextActivity activity) {
		this.activity = activity;
	}
	
	@Override public void onClick(View view) {
		final String newValue = activity.editText.getText().toString();
		/*Email验证*/
		if(activity.key.equals("email")) {//邮箱验证
			// The error text is passed to the check; a false result stops the save before anything
			// is posted.
			if(!activity.isValidEmail(newValue, activity.getString(R.string.reg_err_email))) {
				return;
			}
		}
		
		if(activity.key.equals("weight")) {//体重验证
			Float weight;
			try {
				// Text that Float.valueOf cannot parse shows the same invalid-weight toast that is
				// passed to the range check below.
				weight = Float.valueOf(newValue);
			} catch (NumberFormatException e) {
				activity.showToast(activity.getString(R.string.reg_invalid_weight));
				return;
			}
			if(!activity.checkWeightLimit(weight, activity.getString(R.string.reg_invalid_weight))) {
				return;
			}
		}
		
		/*提交参数*/
		final HashMap postParams = new HashMap();
		postParams.put("key", activity.key);
		postParams.put("val", newValue);
		activity.postRequest(1019, "/customer/customerEdit", postParams);
	}
}
