/*
 * Runs every sign-in path and opens the home screen on success. An own account posts request 1001
 * with the encoded password, while QQ and Weibo sign in through their listeners, which also end in
 * doLogin. onServerResponse copies a successful reply into the LoginCustomer singleton and stores
 * own accounts in the customer table. When the network fails for an own account, LoginTask checks
 * that table and reports back through onLocalLoginChecked.
 */
package com.seldador.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.seldador.base.BaseUi;
import com.seldador.base.LoginChecker;
import com.seldador.base.ServerResponse;
import com.seldador.common.DataUtils;
import com.seldador.db.CustomerStore;
import com.seldador.model.LoginCustomer;
import com.seldador.model.LoginCustomer2;
import com.seldador.model.Webpage;
import com.seldador.runner.MainActivity;
import com.seldador.runner.R;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

/**
 * The launcher: signs in with an own account (on the server, or in the local customer table when
 * the server cannot be reached) or through QQ or Weibo, then opens the home screen.
 */
public class LoginActivity extends BaseUi implements View.OnClickListener
{
	// The ids under which the QQ and Weibo sign-ins know this app (not known here)
	static final String QQ_APP_ID = "runner";
	/**
	 * Passed, along with a listener, to the Weibo sign-in object that onClick creates.
	 */
	static final String WEIBO_APP_KEY = "runner";

	EditText accountInput;
	EditText passwordInput;
	CustomerStore customerStore;
	Tencent tencent;
	// What the last sign-in sent: account (openid or uid for QQ/Weibo), encoded password, type.
	String account;
	String password;
	int accountType;

	/**
	 * Posts the server login. accountType is 0 for an own account, 1 for QQ and 2 for Weibo.
	 */
	void doLogin(String account, String encodedPassword, int accountType)
	{
		// Stored before the request goes out, because onServerResponse and onNetworkError read the
		// type from this field, not from the reply.
		this.accountType = accountType;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", account);
		params.put("pass", encodedPassword);
		params.put("type", String.valueOf(accountType));
		// Request index 1001 is the one that onServerResponse and onNetworkError react to.
		postRequest(1001, "/index/login", params);
	}

	@Override
	public final void onServerResponse(int what, ServerResponse response)
	{
		super.onServerResponse(what, response);
		// The base class sees every reply first; this method acts only on the login.
		if (what != 1001)
		{
			return;
		}
		try
		{
			if (response.getCode().equals("10000"))
			{
				// Every field is copied from the reply into the shared singleton, which the rest
				// of the app reads as the signed-in customer.
				LoginCustomer2 reply = (LoginCustomer2) response.getObject("LoginCustomer2");
				LoginCustomer customer = LoginCustomer.getInstance();
				customer.setId(reply.getId());
				customer.setSid(reply.getSid());
				customer.setName(reply.getName());
				customer.setNickName(reply.getNickName());
				customer.setEmail(reply.getEmail());
				customer.setFaceurl(reply.getFaceurl());
				customer.setGender(reply.getGender());
				customer.setWeight(reply.getWeight());
				customer.setUptime(reply.getUptime());
				customer.setTotalRunDistance(reply.getTotalRunDistance());
				customer.setTotalRunTime(reply.getTotalRunTime());
				customer.setTotalRunCount(reply.getTotalRunCount());
				// The account type comes from this activity's field, so it matches the sign-in
				// that was started.
				customer.setAccountType(accountType);
				Webpage page = (Webpage) response.getObject("Webpage");
				// A reply without a Webpage object clears the product URL rather than leaving an
				// earlier one in place.
				customer.setProductUrl(page == null ? null : page.getUrl());
				// Only own accounts are saved, so the offline lookup in onNetworkError can only
				// ever find an own account.
				if (accountType == 0)
				{
					// Kept for the offline login, with the encoded password that was typed.
					reply.setPassword(password);
					customerStore.saveCustomer(reply);
				}
				// The flag is set before the home screen opens; AccountActivity clears it on
				// logout.
				LoginChecker.setLoggedIn(true);
				openHome();
			}
			else
			{
				showRequestError(response, getString(R.string.msg_loginfail));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			showToast(e.getMessage());
		}
	}

	/**
	 * Without the server an own account is looked up in the local customer table.
	 */
	@Override
	public final void onNetworkError(int what)
	{
		super.onNetworkError(what);
		// QQ and Weibo accounts have no local row to check, so a network error for them only
		// reports the error.
		if (what == 1001 && accountType == 0)
		{
			requester.execute(new LoginTask(this));
		}
	}

	/**
	 * The result of LoginTask: true when the local table holds the account and password.
	 */
	@Override
	public final void onLocalLoginChecked(boolean found)
	{
		if (found)
		{
			// A local match opens the home screen without setting the logged-in flag or filling
			// the singleton.
			openHome();
		}
		else
		{
			showToast(getString(R.string.msg_loginfail));
		}
	}

	private void openHome()
	{
		startActivity(new Intent(this, MainActivity.class));
		// The login screen is finished so that going back from the home screen does not return to
		// it.
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.login:
			// Both fields must be non-empty; otherwise only a toast is shown and nothing is sent.
			if (accountInput.length() == 0 || passwordInput.length() == 0)
			{
				showToast(getString(R.string.login_empty));
				break;
			}
			account = accountInput.getText().toString();
			// The encoded password is kept in the field so that onServerResponse can store it and
			// the offline check can compare it.
			password = DataUtils.encode(passwordInput.getText().toString());
			doLogin(account, password, 0);
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegActivity.class));
			break;
		case R.id.login_seek_pass:
			startActivity(new Intent(this, SeekPassActivity.class));
			break;
		case R.id.login_qq:
			// The QQ sign-in reports to QqLoginListener with this activity.
			tencent.login(this, "all", new QqLoginListener(this));
			break;
		case R.id.login_weibo:
			// Weibo sign-in goes through this object, which is given the app key and a
			// WeiboLoginListener bound to this activity.
			new com.sina.weibo.sdk.a.b(this, WEIBO_APP_KEY, null, "all").a(new WeiboLoginListener(this));
			break;
		}
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.activity_login);
		accountInput = (EditText) findViewById(R.id.login_account);
		passwordInput = (EditText) findViewById(R.id.login_password);
		customerStore = new CustomerStore(this);
		// The Tencent instance is built once per activity, from the application context, and is
		// reused by every QQ login click.
		tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_seek_pass).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
	}
}
