/*
 * Background task that sends RegActivity's built customer through UploadClient.uploadCustomer and
 * returns the result string to that activity as data message 14.
 */
package com.seldador.account;

import com.seldador.base.BackgroundTask;
import com.seldador.util.UploadClient;

final class RegisterTask extends BackgroundTask
{
	final RegActivity activity;

	RegisterTask(RegActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		String result = UploadClient.uploadCustomer(activity, activity.customer);
		activity.sendDataMessage(14, result);
	}
}
