/*
 * Submit handler for password recovery. Both inputs are trimmed and each empty one gets its tip;
 * seekPass is called only when both are filled and the email passes isValidEmail.
 */
package com.seldador.account;

import android.view.View;

import com.seldador.runner.R;

final class SeekPassClickListener implements View.OnClickListener
{
	final SeekPassActivity activity;

	SeekPassClickListener(SeekPassActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		String account = activity.accountEdit.getEditableText().toString().trim();
		String email = activity.emailEdit.getEditableText().toString().trim();
		// The tips are set on every click, so a field that is now filled has its earlier tip
		// cleared.
		activity.setTip(activity.accountTip, R.string.seek_pass_account_empty, account.isEmpty());
		activity.setTip(activity.emailTip, R.string.seek_pass_email_empty, email.isEmpty());
		if (!(account.isEmpty() || email.isEmpty()))
		{
			if (!activity.isValidEmail(email, null))
			{
				// A badly formed email replaces the email tip and returns before any request is
				// made.
				activity.setTip(activity.emailTip, R.string.seek_pass_email_err, true);
				return;
			}
			activity.seekPass(account, email);
		}
	}
}
