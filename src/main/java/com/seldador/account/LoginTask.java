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
		// If either field is empty, no lookup runs and no message reaches the activity.
		if (activity.accountInput.length() > 0 && activity.passwordInput.length() > 0)
		{
			// The local lookup uses the same encoding that registration applied to the password.
			Customer _pCustomer = activity.customerStore.findCustomer(activity.accountInput.getText().toString(), DataUtils.encode(activity.passwordInput.getText().toString()));
			if (_pCustomer != null)
			{
				// Every stored field is copied into the shared LoginCustomer, including sid,
				// uptime and account type.
				LoginCustomer customer = LoginCustomer.getInstance();
				customer.setId(_pCustomer.getId());
				customer.setSid(_pCustomer.getSid());
				customer.setName(_pCustomer.getName());
				customer.setNickName(_pCustomer.getNickName());
				customer.setEmail(_pCustomer.getEmail());
				customer.setTotalRunDistance(_pCustomer.getTotalRunDistance());
				customer.setTotalRunTime(_pCustomer.getTotalRunTime());
				customer.setTotalRunCount(_pCustomer.getTotalRunCount());
				customer.setFaceurl(_pCustomer.getFaceurl());
				customer.setGender(_pCustomer.getGender());
				customer.setWeight(_pCustomer.getWeight());
				customer.setUptime(_pCustomer.getUptime());
				customer.setAccountType(_pCustomer.getAccountType());
				// 存储登录标记
				LoginChecker.setLoggedIn(true);
				activity.sendWhat(10);
			}
			else
			{
				// Message 11 means no local account matched both values.
				activity.sendWhat(11);
			}
		}
	}
}
