/*
 * Callback for a Weibo login. The returned bundle is passed to a_2.a, and when the result's a()
 * returns true, the values from c(), d() and b() are used as the token, expiry and account. They
 * are saved to the "login" preferences and passed to doLogin with account type 2. If a() returns
 * false, or the error callback runs, a toast is shown instead.
 */
package com.seldador.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.seldador.common.DataUtils;
import com.seldador.runner.R;

final class WeiboLoginListener implements com.sina.weibo.sdk.a.d
{
	final LoginActivity activity;
	
	WeiboLoginListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void a(Bundle values)
	{
		com.sina.weibo.sdk.a.a_2 accessToken = com.sina.weibo.sdk.a.a_2.a(values);
		if (accessToken.a())
		{
			String token = accessToken.c();
			long expires = accessToken.d();
			String openId = accessToken.b();
			activity.account = openId;
			// As in the QQ flow, the encoded token is used as the login password.
			activity.password = DataUtils.encode(token);
			activity.accountType = 2;
			SharedPreferences.Editor editor = activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
			editor.putString("token", token);
			// The expiry is a long and is stored as its decimal string, because the preferences
			// hold strings.
			editor.putString("expires", Long.valueOf(expires).toString());
			editor.putString("openId", "");
			editor.commit();
			activity.doLogin(activity.account, activity.password, activity.accountType);

		}
		else
		{
			String code = values.getString("code");
			String errorMessage = activity.getString(R.string.msg_loginfail);
			// Any non-empty "code" entry in the bundle is appended to the failure toast on a new
			// line.
			if (!TextUtils.isEmpty(code))
			{
				errorMessage = errorMessage + "\nObtained the code: " + code;
			}
			activity.showToast(errorMessage);
		}
	}

	@Override
	public final void a(com.sina.weibo.sdk.b.c error)
	{
		// The exception's message is shown after the "Auth exception : " prefix.
		activity.showToast("Auth exception : " + error.getMessage());
	}
}
