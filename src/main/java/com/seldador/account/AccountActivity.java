/*
 * Shows the signed-in customer held by the LoginCustomer singleton and signs it out; the logout
 * view is the only one given this listener.
 */
package com.seldador.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldador.base.BaseUi;
import com.seldador.base.LoginChecker;
import com.seldador.model.LoginCustomer;
import com.seldador.runner.R;

/**
 * Shows the logged-in account (name, nick, kind of account) and logs out. Started by More for
 * request 102; a logout finishes with RESULT_OK, upon which the home screen returns to login.
 */
public class AccountActivity extends BaseUi implements View.OnClickListener
{
	/**
	 * Indexed by getAccountType, which LoginActivity sets to 0 for an own account, 1 for QQ and 2
	 * for Weibo, so only those three values have a label here.
	 */
	static final int[] accountKinds = { R.string.account_kind_0, R.string.account_kind_1, R.string.account_kind_2 };

	@Override
	public void onClick(View v)
	{
		// onClick does not check v because logout is its only source; the logged-in flag and the
		// session id are cleared together before the caller is told.
		LoginChecker.setLoggedIn(false);
		LoginCustomer.getInstance().setSid(null);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.activity_account);
		LoginCustomer customer = LoginCustomer.getInstance();
		((TextView) findViewById(R.id.account)).setText(customer.getName());
		((TextView) findViewById(R.id.nick)).setText(customer.getNickName());
		((TextView) findViewById(R.id.account_kind)).setText(accountKinds[customer.getAccountType()]);
		// Only the logout view is wired here; the three text views are filled once from the
		// singleton and are not refreshed while the activity stays open.
		findViewById(R.id.logout).setOnClickListener(this);
	}
}
