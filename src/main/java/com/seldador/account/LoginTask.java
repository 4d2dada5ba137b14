/*
 * Checks the typed account and password against locally stored customers. On a match it copies the
 * stored profile into the shared LoginCustomer object, marks the user logged in and signals
 * LoginActivity with 10; when no customer matches it signals 11.
 */
package com.seldador.account;

import com.seldador.base.BackgroundTask;
import com.seldador.base.LoginChecker;
import com.seldador.common.DataUtils;
import com.seldador.model.Customer;
import com.seldador.model.LoginCustomer;

final class LoginTask extends BackgroundTask
{
	final LoginActivity activity;

	LoginTask(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// If either field is empty, nothing is sent, so the activity receives neither 10 nor 11.
		if (activity.accountInput.length() > 0 && activity.passwordInput.length() > 0)
		{
			// The typed password is passed through DataUtils.encode before the lookup. RegActivity
			// stores passwords in the same encoded form, so a stored customer can match.
			Customer stored = activity.customerStore.findCustomer(activity.accountInput.getText().toString(), DataUtils.encode(activity.passwordInput.getText().toString()));
			if (stored != null)
			{
				// Each profile field is copied one by one onto the shared object, so a field
				// missing from this list keeps whatever value that object already had.
				LoginCustomer customer = LoginCustomer.getInstance();
				customer.setId(stored.getId());
				customer.setSid(stored.getSid());
				customer.setName(stored.getName());
				customer.setNickName(stored.getNickName());
				customer.setEmail(stored.getEmail());
				customer.setTotalRunDistance(stored.getTotalRunDistance());
				customer.setTotalRunTime(stored.getTotalRunTime());
				customer.setTotalRunCount(stored.getTotalRunCount());
				customer.setFaceurl(stored.getFaceurl());
				customer.setGender(stored.getGender());
				customer.setWeight(stored.getWeight());
				customer.setUptime(stored.getUptime());
				customer.setAccountType(stored.getAccountType());
				// 存储登录标记
				LoginChecker.setLoggedIn(true);
				activity.sendWhat(10);
			}
			else
			{
				activity.sendWhat(11);
			}
		}
	}
}
